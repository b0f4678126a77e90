/*
 * Shows a list of normal orders in a RecyclerView, one row per order, and opens that order's
 * detail screen when a row is tapped. The constructor keeps the caller's list and the Activity,
 * which serves both as the inflation context and as the launcher for the detail screen.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the text views once;
 * onBindViewHolder then fills them from the order at that position. getItemCount reports the list
 * size, so the caller must notify the adapter before changes to the list show on screen.
 */
package com.jalsalio.bbconnect.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.ProductDetailActivity_new;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.NormalOderModel;

import java.util.ArrayList;
import java.util.List;

public class NormalOrderAdapter extends RecyclerView.Adapter<NormalOrderAdapter.ViewHolder> {

  private List<NormalOderModel.Orderlist> mList = new ArrayList<>();
  private LayoutInflater mLayoutInflater;
  private Activity mContext;
  private FragmentTransaction ft;
  private String tag = "NormalOrderAdapter ";
  private Common mCommon;

  public NormalOrderAdapter(Activity context, List<NormalOderModel.Orderlist> list) {
    mContext = context;
    // The list is stored by reference, not copied, so the caller and the adapter share the same
    // items; a null list would fail as soon as getItemCount is called.
    mList = list;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.normal_odrer_layout, parent, false);
    return new ViewHolder(view);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    // Every field below follows one pattern: the text is set only for a non-null, non-empty value
    // and cleared otherwise. Clearing matters because holders are reused for other rows and would
    // otherwise keep the previous order's text. For example, an order id of 1024 shows as Order Id
    // : 1024.
    final NormalOderModel.Orderlist tmp = mList.get(position);
    if (tmp.getOrderid() != null && !tmp.getOrderid().equalsIgnoreCase("")) {
      holder.mTxtOrderID.setText("Order Id : " + tmp.getOrderid());
    } else {
      holder.mTxtOrderID.setText("");
    }

    if (tmp.getOrderdate() != null && !tmp.getOrderdate().equalsIgnoreCase("")) {
      // Unlike the id line, no space follows the colon, so the date is appended directly after it.
      holder.mTxtDate.setText("Ordered On :" + tmp.getOrderdate());
    } else {
      holder.mTxtDate.setText("");
    }

    if (tmp.getOrdertotalqty() != null && !tmp.getOrdertotalqty().equalsIgnoreCase("")) {
      // Quantity and the amount rows get only a colon prefix and carry no caption of their own, so
      // a quantity of 3 shows as : 3.
      holder.mTxtQuantity.setText(": " + tmp.getOrdertotalqty());
    } else {
      holder.mTxtQuantity.setText("");
    }

    if (tmp.getTotalpayableamount() != null && !tmp.getTotalpayableamount().equalsIgnoreCase("")) {
      holder.mTxtPayableAmount.setText(": " + tmp.getTotalpayableamount());
    } else {
      holder.mTxtPayableAmount.setText("");
    }

    if (tmp.getOrdertotal() != null && !tmp.getOrdertotal().equalsIgnoreCase("")) {
      holder.mTxtTotalAmount.setText(": " + tmp.getOrdertotal());
    } else {
      holder.mTxtTotalAmount.setText("");
    }

    if (tmp.getTotalsave() != null && !tmp.getTotalsave().equalsIgnoreCase("")) {
      holder.mTxtDiscount.setText(": " + tmp.getTotalsave());
    } else {
      holder.mTxtDiscount.setText("");
    }

    if (tmp.getShipingcharge() != null && !tmp.getShipingcharge().equalsIgnoreCase("")) {
      holder.mTxtShipping.setText(": " + tmp.getShipingcharge());
    } else {
      holder.mTxtShipping.setText("");
    }

    // Status is shown exactly as received, with no prefix.
    if (tmp.getStatus() != null && !tmp.getStatus().equalsIgnoreCase("")) {
      holder.mTxtStatus.setText(tmp.getStatus());
    } else {
      holder.mTxtStatus.setText("");
    }

    // A new listener is set on every bind and replaces the one from the row this holder showed
    // before, so the captured order always matches the current position.
    holder.mViewDataLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a connection, the detail screen is not opened and only a toast is shown.
        if (Common.isOnline(mContext)) {
          try {
            Intent intent = new Intent(mContext, ProductDetailActivity_new.class);
            intent.putExtra("orderId", tmp.getOrderid());
            // With CLEAR_TOP and SINGLE_TOP, an existing detail screen in the task is brought
            // forward with the activities above it removed. It then receives the new order id as a
            // new intent instead of being created again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The BaseActivity cast that follows runs after the screen has started. If mContext is
            // not a BaseActivity, the resulting exception is caught and logged, and the new screen
            // stays open.
            mContext.startActivity(intent);
            ((BaseActivity) mContext).onClickAnimation();
          } catch (Exception e) {
            Common.writelog(tag + " 127 :", e.getMessage(), mContext);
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
   * This is an inner class, so it can reach mContext and the shared mCommon.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView mTxtOrderID, mTxtDate, mTxtQuantity, mTxtPayableAmount, mTxtTotalAmount, mTxtDiscount, mTxtShipping, mTxtStatus;
    private LinearLayout mViewDataLayout;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);

      // A wrong view id makes findViewById return null rather than throw, so it surfaces later as
      // a NullPointerException in onBindViewHolder, outside this try.
      try {
        // Each new holder replaces the adapter-wide mCommon instance.
        mCommon = new Common(mContext);
        mTxtOrderID = itemView.findViewById(R.id.OrderId);
        mTxtDate = itemView.findViewById(R.id.Date);
        mTxtTotalAmount = itemView.findViewById(R.id.total);
        mTxtQuantity = itemView.findViewById(R.id.Quantity);
        mTxtShipping = itemView.findViewById(R.id.Shipping);
        mTxtStatus = itemView.findViewById(R.id.Status);
        mTxtDiscount = itemView.findViewById(R.id.discount);
        mTxtPayableAmount = itemView.findViewById(R.id.payableamount);
        mViewDataLayout = itemView.findViewById(R.id.viewData);
      } catch (Exception e) {
        Common.writelog(tag + " 169 :", e.getMessage(), mContext);
      }

    }
  }
}
