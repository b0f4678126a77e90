/*
 * Shows a list of orders in a RecyclerView, one row per MyOrderListModel.OrderList, and opens
 * MyOrderDetailActivity for the tapped order. The caller passes the host Activity, the list, a
 * selected option id and an isFrom value. onCreateViewHolder inflates a row and ViewHolder looks
 * up its views once; onBindViewHolder then fills them from the item at each position. The tap
 * listener set at bind time checks connectivity before it launches the detail screen, passing the
 * order ids and the two constructor values as extras.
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

public class MyOrderListActivityAdapter extends RecyclerView.Adapter<MyOrderListActivityAdapter.ViewHolder> {
    private Activity mContext;
    private List<MyOrderListModel.OrderList> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Common mCommon;
    private String mSelectedOptionId="0";
    private String isFrom = "";

    /**
     * selectedOptionId and isFrom are not read during binding; they are only passed on as extras
     * when a row is tapped.
     */
    public MyOrderListActivityAdapter(Activity context, List<MyOrderListModel.OrderList> list,String selectedOptionId, String isFrom) {
        mContext = context;
        // The caller's list is kept by reference, not copied, so getItemCount and binding see
        // later changes to it, though RecyclerView still has to be notified to redraw.
        mList = list;
        mSelectedOptionId=selectedOptionId;
        this.isFrom = isFrom;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public MyOrderListActivityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row take its layout params from it.
        View view = mLayoutInflater.inflate(R.layout.myodrer_list_raw_layout, parent, false);
        return new MyOrderListActivityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderListActivityAdapter.ViewHolder holder, int position) {
        // Every field below is set in both branches because rows are recycled, and without the
        // else branch a row would keep text or visibility from the order it showed before. For
        // example, an order with ordertotalqty "" hides llQty even if the previous order in that
        // row had shown it.
        final MyOrderListModel.OrderList tmp = mList.get(position);
        if (tmp.getOrderid() != null && !tmp.getOrderid().isEmpty()) {
            holder.mTxtOrderId.setText("Order Id : " + tmp.getOrderid());
        } else {
            holder.mTxtOrderId.setText("");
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
        // Quantity, total and shipping hide their whole label row when empty, while id, sub-order
        // id, status and date only blank their text.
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

        // The listener captures this position's item and each rebind replaces it, so a tap acts on
        // the order the row currently shows.
        holder.viewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(mContext)) {
                    try {


                        // A null or empty order id makes the tap do nothing, with no message, even
                        // when online.
                        if (tmp.getOrderid() != null && !tmp.getOrderid().isEmpty()) {

                            Intent intent=new Intent(mContext,MyOrderDetailActivity.class);
                            intent.putExtra("OrderId",tmp.getOrderid());
                            intent.putExtra("SubOrderId",tmp.getSuborderid());
                            intent.putExtra("StatusId",mSelectedOptionId);
                            intent.putExtra("isFrom", isFrom);
                            // startActivity runs before the cast to BaseActivity, so a host of
                            // another Activity type still opens the detail screen, and the
                            // ClassCastException is only printed by the catch below.
                            mContext.startActivity(intent);
                            ((BaseActivity)mContext).onClickAnimation();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // When offline nothing is launched; only this toast is shown.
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
     * An inner class rather than a static one, so its constructor can reach mContext and the
     * adapter's mCommon; the views are found once per inflated row and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtOrderId,mTxtDate,mTxtQuantity,mTxtTotal,mTxtSubOrderId,mTxtShipping,mTxtStatus;
        private LinearLayout viewData;
        private View llShippingCharge,llQty,llAmount;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCommon = new Common(mContext);
            mTxtOrderId = itemView.findViewById(R.id.OrderId);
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

        }
    }
}
