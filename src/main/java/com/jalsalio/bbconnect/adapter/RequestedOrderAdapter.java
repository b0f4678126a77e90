/*
 * Lists requested orders in a RecyclerView. Each row shows id, date, status and an optional
 * comment, plus an image view that opens the order's file in a web view screen. The holder looks
 * up its views once, and onBindViewHolder fills them from the item at the given position. The
 * click listener is set again on each bind so that it refers to the current item. When offline, a
 * tap shows only a toast.
 */
package com.jalsalio.bbconnect.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.WebviewActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.RequestedOrderModel;

import java.util.ArrayList;
import java.util.List;

public class RequestedOrderAdapter extends RecyclerView.Adapter<RequestedOrderAdapter.ViewHolder> {

    private List<RequestedOrderModel.Imglist> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Activity mContext;
    private FragmentTransaction ft;
    private String tag = "RequestedOrderAdapter";
    private Common mCommon;

    public RequestedOrderAdapter(Activity context, List<RequestedOrderModel.Imglist> list) {
        mContext = context;
        // The caller's list is kept by reference, not copied, so the caller must notify the
        // adapter after changing it.
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.requested_order_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Id and date get their label only when they are non-null and non-empty, and are cleared
        // otherwise so a reused holder loses the previous row's values. For example, an id of 57
        // shows as Order Id : 57.
        final RequestedOrderModel.Imglist tmp = mList.get(position);
        if (tmp.getId()!= null && !tmp.getId().equalsIgnoreCase("")){
            holder.mTxtOrderID.setText("Order Id : "+ tmp.getId());
        }else{
            holder.mTxtOrderID.setText("");
        }

        if (tmp.getOrderdate()!=null && !tmp.getOrderdate().equalsIgnoreCase("")){
            holder.mTxtOrderDate.setText("Ordered On : "+ tmp.getOrderdate());
        }else{
            holder.mTxtOrderDate.setText("");
        }

        // Status has no emptiness check, so its label is always shown, and Java string
        // concatenation turns a null status into the text null.
        holder.mTxtStatus.setText("Status :" + tmp.getStatus());

        // Only a null comment hides the view. An empty comment keeps it visible with just the
        // Comments : label.
        if (tmp.getComment() == null){
            holder.mExpandableTxtView.setVisibility(View.GONE);
        }else{
            // Visibility is set in both branches because a recycled holder may have been hidden
            // for an earlier row.
            holder.mExpandableTxtView.setVisibility(View.VISIBLE);
            holder.mExpandableTxtView.setText("Comments :  "+tmp.getComment());
        }

        // Only the image view is clickable, and the captured item is the one bound in this call.
        holder.mShowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(mContext)){
                    try{
                        // The web view screen receives the file path under URL, a fixed title and
                        // the item's flag under data.
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("URL",tmp.getFilepath());
                        intent.putExtra("Title", "My Order");
                        intent.putExtra("data", tmp.getFlag());
                        // The BaseActivity cast after startActivity throws inside this try when
                        // mContext is another type of Activity. The exception is logged, and the
                        // web view screen stays open.
                        mContext.startActivity(intent);
                        ((BaseActivity) mContext).onClickAnimation();
                    }catch (Exception e){
                        Common.writelog(tag+" 100 :", e.getMessage(), mContext);
                    }
                }
                else{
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
        private TextView mTxtOrderID, mTxtOrderDate , mTxtStatus;
        private ExpandableTextView mExpandableTxtView;
        private com.google.android.material.card.MaterialCardView mMaterialCardView;
        private ImageView mShowImageView;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);

        try {
          // Each new holder replaces the adapter-wide mCommon instance.
          mCommon = new Common(mContext);
          // A wrong id leaves the field null instead of throwing, so the failure appears later in
          // onBindViewHolder.
          mTxtOrderID = itemView.findViewById(R.id.OrderId);
          mTxtOrderDate = itemView.findViewById(R.id.Date);
          mTxtStatus = itemView.findViewById(R.id.Status);
          mExpandableTxtView = itemView.findViewById(R.id.comments);
          mMaterialCardView = itemView.findViewById(R.id.requested_card);
          mShowImageView = itemView.findViewById(R.id.view);
        } catch (Exception e) {
          Common.writelog(tag+" 129 :", e.getMessage(), mContext);
        }

        }
    }
}
