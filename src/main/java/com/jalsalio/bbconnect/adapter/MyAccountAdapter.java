/*
 * Shows account totals as tiles, each with a key as its title and a value as its amount, tinted
 * with a colour from the data when one is given. Rows are read by position from the list passed to
 * the constructor. Any exception during binding, including a colour string that cannot be parsed,
 * is printed and leaves the rest of that row unchanged.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.model.MyAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class use to Set data of mylist state in Recyclerview
 */
public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.ViewHolder> {

    // Variable Declaration
    private Activity  mContext;
    private LayoutInflater mLayoutInflater;
    private List<MyAccountModel.Totalamountlist> mList = new ArrayList<>();

    public MyAccountAdapter(Activity aContext, ArrayList<MyAccountModel.Totalamountlist> aList) {
        this.mContext = aContext;
        this.mList = aList;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.mLayoutInflater.inflate(R.layout.my_acnt_statement_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            final MyAccountModel.Totalamountlist totalamountlist = this.mList.get(position);

            // Missing or empty keys and values are set to "", so a recycled holder does not keep
            // an earlier tile's text.
            if (totalamountlist.getKey() != null && !totalamountlist.getKey().isEmpty()) {
                holder.mTxtTitle.setText(totalamountlist.getKey());
            } else {
                holder.mTxtTitle.setText("");
            }

            if (totalamountlist.getValue() != null && !totalamountlist.getValue().isEmpty()) {
                holder.mTxtAmount.setText(totalamountlist.getValue());
            } else {
                holder.mTxtAmount.setText("");
            }

            // The tint is only changed when a colour string is present. Without one, the layout
            // keeps its current tint, which for a recycled holder is the tint of the row it showed
            // before.
            if (totalamountlist.getBackcolor() != null && !totalamountlist.getBackcolor().isEmpty()) {
                // trim() lets values with spaces, such as " #1E88E5 ", parse. A value that
                // Color.parseColor rejects throws IllegalArgumentException, which the catch below
                // prints.
                holder.mLLDetailsLayout.setBackgroundTintList(ColorStateList.valueOf(
                        Color.parseColor(totalamountlist.getBackcolor().trim())));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list onBindViewHolder reads, so every reported position can be fetched.
        return this.mList.size();
    }

    /**
     * Inner Class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLLDetailsLayout;
        private TextView mTxtTitle;
        private TextView  mTxtAmount;

        public ViewHolder(View aV) {
            super(aV);
            this.mTxtTitle = aV.findViewById(R.id.title);
            this.mTxtAmount = aV.findViewById(R.id.amount);
            this.mLLDetailsLayout = aV.findViewById(R.id.detailsLayout);

        }
    }
}
