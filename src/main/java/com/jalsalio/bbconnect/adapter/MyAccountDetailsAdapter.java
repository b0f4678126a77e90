/*
 * Shows account statement lines, each with a date, reference number, debit and credit, and makes
 * the reference number tappable. A tap opens WebviewActivity with the row's reference link and
 * forwards mIsFrom as the "isFrom" extra. Rows are read by position from the constructor's list.
 * Each field falls back to "" when it is missing or empty. The tap handler casts the Activity to
 * BaseActivity for both the connectivity check and the transition animation.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.WebviewActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.MyAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class use to Set data of mylist state in Recyclerview
 */
public class MyAccountDetailsAdapter extends RecyclerView.Adapter<MyAccountDetailsAdapter.ViewHolder> {

    // Variable Declaration
    private Activity mContext;
    /**
     * Passed unchanged to WebviewActivity as the "isFrom" extra; it is set only in the
     * constructor.
     */
    private String  mIsFrom = "";
    private LayoutInflater mLayoutInflater;
    private List<MyAccountModel.Accountdetaillist> mList = new ArrayList<>();

    public MyAccountDetailsAdapter(Activity aActivity,
                                   ArrayList<MyAccountModel.Accountdetaillist> aList,
                                   String aFrom) {
        this.mContext = aActivity;
        this.mList = aList;
        this.mIsFrom = aFrom;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.mLayoutInflater.inflate(R.layout.my_acnt_details_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // A position beyond mList's size throws here, and the catch below prints it, leaving
            // the holder's earlier text in place.
            final MyAccountModel.Accountdetaillist tmp = this.mList.get(position);

            // Clearing each field when its value is missing keeps a recycled holder from showing
            // an earlier row's data.
            if (tmp.getTrndate() != null && !tmp.getTrndate().isEmpty()) {
                holder.mTxtDate.setText(tmp.getTrndate());
            } else {
                holder.mTxtDate.setText("");
            }

            if (tmp.getReferenceNO() != null && !tmp.getReferenceNO().isEmpty()) {
                holder.mTxtReference.setText(tmp.getReferenceNO());
            } else {
                holder.mTxtReference.setText("");
            }

            // A row usually fills only one of debit or credit; the other is set to "".
            if (tmp.getDabit() != null && !tmp.getDabit().isEmpty()) {
                holder.mTxtDebit.setText(tmp.getDabit());
            } else {
                holder.mTxtDebit.setText("");
            }

            if (tmp.getCredit() != null && !tmp.getCredit().isEmpty()) {
                holder.mTxtCredit.setText(tmp.getCredit());
            } else {
                holder.mTxtCredit.setText("");
            }

            // Only rows with a reference number get a click action. It opens getReference() as the
            // URL, with the reference number as the title. Other rows drop a reused holder's action.
            if (tmp.getReferenceNO() != null && !tmp.getReferenceNO().isEmpty()) {
                // The listener captures tmp, so each tap opens the statement line currently bound
                // to this holder.
                holder.mTxtReference.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Connectivity comes from BaseActivity.isOnline(), so the adapter's
                        // Activity must be a BaseActivity. That cast runs inside the click
                        // callback, outside the bind method's try block.
                        if (((BaseActivity) MyAccountDetailsAdapter.this.mContext).isOnline()) {
                            Intent intent = new Intent(MyAccountDetailsAdapter.this.mContext,
                                    WebviewActivity.class);
                            intent.putExtra("URL", tmp.getReference());
                            intent.putExtra("Title", tmp.getReferenceNO());
                            intent.putExtra("isFrom", mIsFrom);
                            MyAccountDetailsAdapter.this.mContext.startActivity(intent);
                            ((BaseActivity) MyAccountDetailsAdapter.this.mContext).onClickAnimation();
                        } else {
                            // When offline, nothing is started and only the no-connection toast is
                            // shown.
                            Common.showToast(MyAccountDetailsAdapter.this.mContext,
                                MyAccountDetailsAdapter.this.mContext.getString(R.string.msg_no_connection));
                        }
                    }
                });
            } else {
                holder.mTxtReference.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list onBindViewHolder reads, so every reported position exists.
        return this.mList.size();
    }

    /**
     * Inner Class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtDate;
        private TextView mTxtReference;
        private TextView mTxtDebit;
        private TextView mTxtCredit;

        public ViewHolder(View aV) {
            super(aV);
            this.mTxtDate = aV.findViewById(R.id.Date);
            this.mTxtReference = aV.findViewById(R.id.refrence);
            this.mTxtDebit = aV.findViewById(R.id.debit);
            this.mTxtCredit = aV.findViewById(R.id.credit);
        }
    }
}
