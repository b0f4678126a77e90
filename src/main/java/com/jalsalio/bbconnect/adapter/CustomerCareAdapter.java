/*
 * Shows customer-care entries, each as a heading plus a two-column list of key and value lines
 * built from the entry's nested status pairs. Keys and values go line by line into two separate
 * TextViews, so the i-th key lines up with the i-th value.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.CustomerCareModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerCareAdapter extends RecyclerView.Adapter<CustomerCareAdapter.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<CustomerCareModel.Listfull> mList = new ArrayList<>();

    public CustomerCareAdapter(Activity context, List<CustomerCareModel.Listfull> rowItem) {
        this.mContext = context;
        this.mList = rowItem;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.customer_care_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    CustomerCareModel.Listfull listfull= mList.get(position);
    holder.mTxtHeading.setText(listfull.getDetail());
        // This list must be non-null. size() below is outside the try, so a null list throws out
        // of the bind.
        List<CustomerCareModel.Listqurestatus> listqurestatus = listfull.getListqurestatus();
        String keys = "",values="";
        // Cleared first, so an entry without pairs does not keep a reused holder's pairs.
        holder.mTxtKey.setText(keys);
        holder.mTxtValue.setText(values);
        for (int i = 0; i < listqurestatus.size(); i++) {
            try {
                CustomerCareModel.Listqurestatus tmp = listqurestatus.get(i);
                // Each pair adds one line to both strings. For example, pairs (A,1) and (B,2) give
                // "A\nB\n" and "1\n2\n", each with a trailing newline.
                keys = keys + tmp.getKey() + "\n";
                values = values +tmp.getValue()+ "\n";
                // The text is set on every pass, so lines up to the last good pair stay shown if a
                // later pair throws.
                holder.mTxtKey.setText(keys);
                holder.mTxtValue.setText( values);
            } catch (Exception e) {
                // A failing pair is logged and skipped, and the loop goes on with the next pair.
                Common.writelog("CustomerCareAdapter 53 : ", e.getMessage(), mContext);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtHeading;
        private TextView mTxtKey;
        private TextView mTxtValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                mTxtHeading = itemView.findViewById(R.id.heading);
                mTxtKey = itemView.findViewById(R.id.tv1);
                mTxtValue = itemView.findViewById(R.id.tv2);
            } catch (Exception e) {
                Common.writelog("CustomerCareAdapter 80 : ", e.getMessage(), mContext);
            }
        }
    }
}
