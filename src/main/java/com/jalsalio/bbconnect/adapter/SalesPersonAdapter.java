/*
 * Binds a list of key/value pairs to RecyclerView rows inflated from sales_person_layout, showing
 * the key in bold in tv1 and the value in tv2. The adapter reads the list passed to its
 * constructor directly, so later changes to that list appear only after the caller notifies the
 * adapter. A row whose key or value is null or empty shows a blank key and no value.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.SalesPersonModel;

import java.util.ArrayList;
import java.util.List;

public class SalesPersonAdapter extends RecyclerView.Adapter<SalesPersonAdapter.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<SalesPersonModel.Listqurestatus> mList = new ArrayList<>();
    String value = "";

    public SalesPersonAdapter(Activity mContext,List<SalesPersonModel.Listqurestatus> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.sales_person_layout, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
       SalesPersonModel.Listqurestatus mModel = mList.get(position);

       // Both key and value must be non-null and non-empty; comparing with an empty string while
       // ignoring case is only an emptiness test.
       if(mModel.getKey()!=null && !mModel.getKey().equalsIgnoreCase("") && mModel.getValue()!=null && !mModel.getValue().equalsIgnoreCase("")){
               // The bold tag is never closed, but Html.fromHtml still renders the whole key in
               // bold.
               holder.mTxtKey.setText(Html.fromHtml("<b>" + mModel.getKey()));
                holder.mTxtValue.setText(mModel.getValue());
                // Visibility is restored because a recycled holder may have been hidden by an
                // earlier row whose key or value was missing.
                holder.mTxtValue.setVisibility(View.VISIBLE);
        }else {
           holder.mTxtKey.setText("");
           holder.mTxtValue.setVisibility(View.GONE);
       }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtKey,mTxtValue;
        public ViewHolder(View itemView) {
            super(itemView);
            try {
                mTxtKey      = itemView.findViewById(R.id.tv1);
                mTxtValue      = itemView.findViewById(R.id.tv2);
            } catch(Exception e) {
                Common.writelog("SalesPersonAdapter 76", e.getMessage(),mContext);
            }
        }
    }
}
