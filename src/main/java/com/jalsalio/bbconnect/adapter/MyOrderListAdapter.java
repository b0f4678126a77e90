/*
 * Binds order rows from a list of MyOrderListModel.OrderList into a RecyclerView and opens
 * MyOrderDetailActivity when a row is tapped. Rows are inflated in onCreateViewHolder and their
 * views are found once in ViewHolder. onBindViewHolder then fills them from the item at the given
 * position and attaches a tap listener. A tap checks connectivity, then passes the order id, the
 * sub-order id and the selected option id given to the constructor as extras. Failures while
 * building a holder, binding or handling a tap are caught and sent to Common.writelog with a fixed
 * tag instead of being thrown.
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
import com.jalsalio.bbconnect.activity.MyOrderDetailActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.MyOrderListModel;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.ViewHolder> {
    private Activity mContext;
    private List<MyOrderListModel.OrderList> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Common mCommon;
    private String mSelectedOptionId = "0";

    /**
     * The list is held by reference, so getItemCount and binding see the caller's later edits once
     * RecyclerView is notified. selectedOptionId is never shown; it is only forwarded as the
     * StatusId extra.
     */
    public MyOrderListAdapter(Activity context, List<MyOrderListModel.OrderList> list, String selectedOptionId) {
        mContext = context;
        mList = list;
        mSelectedOptionId = selectedOptionId;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public MyOrderListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.myodrer_list_raw_layout, parent, false);
        return new MyOrderListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderListAdapter.ViewHolder holder, int position) {
        // Because of this catch, a failing item leaves its row partly filled, possibly with the
        // previous order's values from recycling, instead of crashing the list; the error is only
        // logged.
        try {
            // Each field is set in both branches so that a recycled row drops values from the
            // order it showed before. For example, an order with a null shipingcharge blanks
            // Shipping and hides llShippingCharge.
            final MyOrderListModel.OrderList tmp = mList.get(position);

            if (tmp.getOrderid() != null && !tmp.getOrderid().isEmpty()) {
                holder.mTxtOrderID.setText("Order Id : " + tmp.getOrderid());
            } else {
                holder.mTxtOrderID.setText("");
            }
            if (tmp.getSuborderid() != null && !tmp.getSuborderid().isEmpty()) {
                holder.mTxtSubOrderId.setText("SubOrder Id : " + tmp.getSuborderid());
            } else {
                holder.mTxtSubOrderId.setText("");
            }
            if (tmp.getStatus() != null && !tmp.getStatus().isEmpty()) {
                holder.mTxtStatus.setText(tmp.getStatus());
            } else {
                holder.mTxtStatus.setText("");
            }
            if (tmp.getOrderdate() != null && !tmp.getOrderdate().isEmpty()) {
                holder.mTxtDate.setText("Ordered On :" + tmp.getOrderdate());
            } else {
                holder.mTxtDate.setText("");
            }
            // Only the quantity, total and shipping rows are hidden when empty; the other fields
            // just show blank text.
            if (tmp.getOrdertotalqty() != null && !tmp.getOrdertotalqty().isEmpty()) {
                holder.mTxtQuantity.setText(": " + tmp.getOrdertotalqty());
                holder.llQty.setVisibility(View.VISIBLE);
            } else {
                holder.mTxtQuantity.setText("");
                holder.llQty.setVisibility(View.GONE);
            }
            if (tmp.getOrdertotal() != null && !tmp.getOrdertotal().isEmpty()) {
                holder.mTxtTotal.setText(": " + tmp.getOrdertotal());
                holder.llAmount.setVisibility(View.VISIBLE);
            } else {
                holder.mTxtTotal.setText("");
                holder.llAmount.setVisibility(View.GONE);
            }
            if (tmp.getShipingcharge() != null && !tmp.getShipingcharge().isEmpty()) {
                holder.mTxtShipping.setText(": " + tmp.getShipingcharge());
                holder.llShippingCharge.setVisibility(View.VISIBLE);
            } else {
                holder.mTxtShipping.setText("");
                holder.llShippingCharge.setVisibility(View.GONE);
            }

            // The listener captures this item and a rebind replaces it, so a tap acts on the order
            // currently shown.
            holder.viewData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Common.isOnline(mContext)) {
                        try {


                            // With no order id the tap does nothing and shows no message.
                            if (tmp.getOrderid() != null && !tmp.getOrderid().isEmpty()) {

                                Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                                intent.putExtra("OrderId", tmp.getOrderid());
                                intent.putExtra("SubOrderId", tmp.getSuborderid());
                                intent.putExtra("StatusId", mSelectedOptionId);
                                // startActivity runs before the cast, so a host that is not a
                                // BaseActivity still opens the detail screen, and the resulting
                                // ClassCastException is logged by the catch below.
                                mContext.startActivity(intent);
                                ((BaseActivity) mContext).onClickAnimation();
                            }

                        } catch (Exception e) {
                            Common.writelog("MyOrderListAdapter 112", e.getMessage(), mContext);
                        }

                    } else {
                        // Offline taps only show this toast; nothing is launched.
                        Common.showToast(mContext, "Please check your internet connectivity and try again.");
                    }
                }
            });

        } catch (Exception ex) {
            Common.writelog("MyOrderListAdapter 117", ex.getMessage(), mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtOrderID, mTxtDate, mTxtQuantity, mTxtTotal, mTxtSubOrderId, mTxtShipping, mTxtStatus;
        private LinearLayout viewData;
        private View llShippingCharge, llQty, llAmount;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // If a step here throws, the remaining view fields stay null. The later bind then
            // fails inside its own try, so the row is left unfilled and both errors are logged.
            try {
                mCommon = new Common(mContext);
                mTxtOrderID = itemView.findViewById(R.id.OrderId);
                mTxtSubOrderId = itemView.findViewById(R.id.txtSubOrderId);
                mTxtDate = itemView.findViewById(R.id.Date);
                mTxtTotal = itemView.findViewById(R.id.total);
                mTxtQuantity = itemView.findViewById(R.id.Quantity);
                mTxtShipping = itemView.findViewById(R.id.Shipping);
                mTxtStatus = itemView.findViewById(R.id.Status);
                viewData = itemView.findViewById(R.id.viewData);
                llShippingCharge = itemView.findViewById(R.id.llShippingCharge);
                llQty = itemView.findViewById(R.id.llQty);
                llAmount = itemView.findViewById(R.id.llAmount);

            } catch (Exception ex) {
                Common.writelog("MyOrderListAdapter 148", ex.getMessage(), mContext);
            }
        }
    }
}
