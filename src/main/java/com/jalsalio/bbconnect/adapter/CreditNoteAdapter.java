/*
 * Shows credit-note summaries as credit_note_layout rows and opens CreditNoteDetailsActivity for a
 * tapped row, passing the start and end dates fixed at construction. Binding writes each labelled
 * field from the model. It blanks any field whose value is null or empty, or hides the whole
 * amount row, so recycled holders never show an earlier row's data. The tap path checks
 * connectivity through the host BaseActivity before building the intent. Unlike
 * CreditNoteActivityAdapter, it puts no IsFrom extra.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.CreditNoteDetailsActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.CreditNoteModel;

import java.util.ArrayList;
import java.util.List;

public class CreditNoteAdapter extends RecyclerView.Adapter<CreditNoteAdapter.ViewHolder> {
    private Activity mContext;
    private List<CreditNoteModel.Creditnotelist> mList=new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Common mCommon;
    private String mTxtDate = "";
    private String mTxtToEndDate = "";

    /**
     * from and endDate are kept as they are and sent as the mTxtDate and mTxtEndDate extras on
     * every tap. rowItem is stored by reference and must not be null, since getItemCount reads its
     * size.
     */
    public CreditNoteAdapter(Activity context, List<CreditNoteModel.Creditnotelist> rowItem, String from, String endDate) {
        this.mContext = context;
        this.mList= rowItem;
        this.mTxtDate = from;
        this.mTxtToEndDate = endDate;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.credit_note_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Both branches set each view, because a recycled holder would otherwise keep the previous
        // row's text or visibility.
        final CreditNoteModel.Creditnotelist tmp = mList.get(position);

        if(tmp.getInvoice() != null && !tmp.getInvoice().isEmpty()){
            viewHolder.mTxtInvoiceId.setText("Invoice"+" : "+tmp.getInvoice());
        }else {
            viewHolder.mTxtInvoiceId.setText("");
        }


        if(tmp.getCdNo() != null && !tmp.getCdNo().isEmpty()){
            viewHolder.mTxtCdNo.setText("Cd No"+" : "+tmp.getCdNo());
        }else {
            viewHolder.mTxtCdNo.setText("");
        }

        if(tmp.getCdDate() != null && !tmp.getCdDate().isEmpty()){
            viewHolder.mDate.setText("Ordered On :"+tmp.getCdDate());}
        else {
            viewHolder.mDate.setText("");
        }

        if (tmp.getTotalamount() != null && !tmp.getTotalamount().isEmpty()) {
            // For example, a total of "150" shows ": 150" and makes llAmount visible, while null
            // or "" hides the whole amount row.
            viewHolder.total.setText(": " + tmp.getTotalamount());
            viewHolder.llAmount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.total.setText("");
            viewHolder.llAmount.setVisibility(View.GONE);
        }


        viewHolder.viewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast. The cast requires the host to be a BaseActivity
                // and sits outside the try.
                if(((BaseActivity)mContext).isOnline()) {
                    try{
                        // An empty id makes the tap do nothing. The id is checked but not passed
                        // on.
                        if(tmp.getId() != null && !tmp.getId().isEmpty()) {
                            Intent intent = new Intent(mContext, CreditNoteDetailsActivity.class);
                            intent.putExtra("InvoiceNo",tmp.getInvoice());
                            intent.putExtra("CdNo",tmp.getCdNo());
                            intent.putExtra("TotalAmouunt",tmp.getTotalamount());
                            intent.putExtra("Date",tmp.getCdDate());
                            intent.putExtra("mTxtDate", mTxtDate);
                            intent.putExtra("mTxtEndDate", mTxtToEndDate);
                            // This is the position captured at bind time, as a string, so 0
                            // becomes "0".
                            intent.putExtra("Position","" + position);
                            mContext.startActivity(intent);
                            ((BaseActivity)mContext).onClickAnimation();
                        }
                    }catch (Exception e) {
                        // Failures while building or starting the intent are logged and swallowed.
                        Common.writelog("CartListAdapter 93 :", e.getMessage(), mContext);

                    }
                }else{
                    Common.showToast(mContext,"Please check your internet connectivity and try again.");
                }
        }
        });

}

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtInvoiceId;
        private TextView mTxtCdNo;
        private TextView mDate;
        private TextView total;
        private View llAmount;

        private LinearLayout viewData;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try{
                // This runs as each holder is made, so mCommon ends up pointing to the instance
                // built by the latest holder.
                mCommon = new Common(mContext);
                mTxtInvoiceId=itemView.findViewById(R.id.Invoiceid);
                mTxtCdNo=itemView.findViewById(R.id.CdNo);
                mDate=itemView.findViewById(R.id.Date);
                total=itemView.findViewById(R.id.total);
                viewData = itemView.findViewById(R.id.viewData);
                llAmount=itemView.findViewById(R.id.llAmount);
            }catch (Exception e) {
                // A lookup failure is only logged, and the fields not yet assigned stay null for
                // binding.
                Common.writelog("CartListAdapter 118 :", e.getMessage(), mContext);

            }

        }

    }
}
