/*
 * Binds a list of credit-note summaries into credit_note_layout rows and opens
 * CreditNoteDetailsActivity when a row is tapped. Each bind fills four labelled text fields from
 * the row's model, and clears or hides any field whose value is null or empty so recycled rows
 * show no stale data. The tap handler checks connectivity through the host BaseActivity. It then
 * forwards the row's values along with the date range and isFrom string given to the constructor.
 * Those three strings are set once and shared by every row.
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

public class CreditNoteActivityAdapter extends RecyclerView.Adapter<CreditNoteActivityAdapter.ViewHolder> {
    private Activity mContext;
    /**
     * Replaced by the constructor's list, which is stored by reference, not copied. That list must
     * not be null, since getItemCount reads its size.
     */
    private List<CreditNoteModel.Creditnotelist> mList=new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Common mCommon;
    private String mTxtDate = "";
    private String mTxtToEndDate = "";
    /**
     * Passed through unchanged as the IsFrom extra on every tap. Nothing else reads it.
     */
    private String isFrom="";

    /**
     * Parameter order differs from field order: "from" becomes mTxtDate, "endDate" becomes
     * mTxtToEndDate.
     */
    public CreditNoteActivityAdapter(Activity context, List<CreditNoteModel.Creditnotelist> rowItem, String from, String endDate, String isFrom) {
        this.mContext = context;
        this.mList= rowItem;
        this.mTxtDate = from;
        this.isFrom=isFrom;
        this.mTxtToEndDate = endDate;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =mLayoutInflater.inflate(R.layout.credit_note_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Each field below is set in both branches because holders are recycled: an empty value
        // must overwrite text left over from the row the holder showed before.
        final CreditNoteModel.Creditnotelist tmp = mList.get(position);
        if (tmp.getInvoice() != null && !tmp.getInvoice().isEmpty()) {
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
            // No space follows the colon, so a date value V shows as "Ordered On :V".
            viewHolder.mDate.setText("Ordered On :"+tmp.getCdDate());}
        else {
            viewHolder.mDate.setText("");
        }

        if (tmp.getTotalamount() != null && !tmp.getTotalamount().isEmpty()) {
            // For example, a total of "150" shows ": 150" and makes llAmount visible again after a
            // recycled empty row hid it.
            viewHolder.total.setText(": " + tmp.getTotalamount());
            viewHolder.llAmount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.total.setText("");
            viewHolder.llAmount.setVisibility(View.GONE);
        }

        viewHolder.viewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast needs mContext to be a BaseActivity. It sits outside the try, so any
                // other Activity would throw from the click.
                if (((BaseActivity) mContext).isOnline()) {
                    try {
                        // A row with no id does nothing on tap. The id only gates the launch and
                        // is not itself put in the intent.
                        if (tmp.getId() != null && !tmp.getId().isEmpty()) {
                            Intent intent = new Intent(mContext, CreditNoteDetailsActivity.class);
                            intent.putExtra("InvoiceNo", tmp.getInvoice());
                            intent.putExtra("CdNo", tmp.getCdNo());
                            intent.putExtra("TotalAmouunt", tmp.getTotalamount());
                            intent.putExtra("Date", tmp.getCdDate());
                            intent.putExtra("mTxtDate", mTxtDate);
                            intent.putExtra("mTxtEndDate", mTxtToEndDate);
                            intent.putExtra("IsFrom", isFrom);
                            // This is the bind-time position captured by the listener and sent as
                            // a string, so 3 becomes "3".
                            intent.putExtra("Position", "" + position);
                            mContext.startActivity(intent);
                            ((BaseActivity) mContext).onClickAnimation();
                        }
                    } catch (Exception e) {
                        // Any exception while building or starting the intent is only logged, and
                        // the tap then has no visible effect.
                        Common.writelog("CreditNoteActivityAdapter 93 :", e.getMessage(), mContext);
                    }
                } else {
                    Common.showToast(mContext, "Please check your internet connectivity and try again.");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner class, so it can reach the adapter's mContext and mCommon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtInvoiceId;
        private TextView mTxtCdNo;
        private TextView mDate;
        private TextView total;
        private View llAmount;
        private LinearLayout viewData;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                // Each new holder replaces the adapter's single mCommon instance.
                mCommon = new Common(mContext);
                mTxtInvoiceId = itemView.findViewById(R.id.Invoiceid);
                mTxtCdNo = itemView.findViewById(R.id.CdNo);
                mDate = itemView.findViewById(R.id.Date);
                total = itemView.findViewById(R.id.total);
                viewData = itemView.findViewById(R.id.viewData);
                llAmount=itemView.findViewById(R.id.llAmount);

            } catch (Exception e) {
                Common.writelog("CartListAdapter 122 :", e.getMessage(), mContext);

            }


        }
    }
}
