/*
 * Lists the line items of one order in a RecyclerView, one row per product, with bold captions
 * before each value. onCreateViewHolder inflates a row whose holder looks up its six text views
 * once, and onBindViewHolder fills them from the item at the given position. getItemCount reports
 * the size of the caller's list. Rows have no click handling.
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
import com.jalsalio.bbconnect.model.NormalOderModel;

import java.util.ArrayList;
import java.util.List;

public class Product_detail_adapter extends RecyclerView.Adapter<Product_detail_adapter.ViewHolder> {

  private List<NormalOderModel.Orderdetaillist> mList = new ArrayList<>();
  private LayoutInflater mLayoutInflater;
  private Activity mContext;
  private String value = "";

  public Product_detail_adapter(Activity context, List<NormalOderModel.Orderdetaillist> list) {
    mContext = context;
    // The list is stored by reference, not copied, so later changes by the caller appear only once
    // the adapter is notified.
    mList = list;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  @NonNull
  @Override
  public Product_detail_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.product_details_layout, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final Product_detail_adapter.ViewHolder holder, int position) {

    // Each field is shown only when it is non-null and non-empty, and cleared otherwise, so a
    // reused holder does not keep the previous item's text.
    final NormalOderModel.Orderdetaillist orderDetail = mList.get(position);

    if (orderDetail.getProductname() != null && !orderDetail.getProductname().equalsIgnoreCase("")) {
      // Html.fromHtml renders the caption in bold. The value is parsed as HTML too, so markup or
      // entities inside it are interpreted rather than shown literally. For example, a product
      // name Pen gives a bold P.Name : followed by Pen.
      holder.mTxtProductName.setText(Html.fromHtml("<b>P.Name :</b>" + "   " + orderDetail.getProductname() ));
    } else {
      holder.mTxtProductName.setText("");
    }

    // Name and MRP are inserted untrimmed, while quantity, selling price, offer and total amount
    // below are trimmed before display.
    if (orderDetail.getMrp() != null && !orderDetail.getMrp().equalsIgnoreCase("")) {
      holder.mTxtMrp.setText(Html.fromHtml("<b>MRP :</b>" + "   " +  orderDetail.getMrp() ));
    } else {
      holder.mTxtMrp.setText("");
    }

    if (orderDetail.getQty() != null && !orderDetail.getQty().equalsIgnoreCase("")) {
      holder.mTxtQty.setText(Html.fromHtml("<b>QTY :</b>" + "   " +  orderDetail.getQty().trim() ));
    } else {
      holder.mTxtQty.setText("");
    }

    if (orderDetail.getSellingprice() != null && !orderDetail.getSellingprice().equalsIgnoreCase("")) {
      holder.mTxtSellingPrice.setText(Html.fromHtml("<b>S.Price :</b>" + "   " +  orderDetail.getSellingprice().trim() ));
    } else {
      holder.mTxtSellingPrice.setText("");
    }

    if (orderDetail.getOffer() != null && !orderDetail.getOffer().equalsIgnoreCase("")) {
      holder.mTxtOffer.setText(Html.fromHtml("<b>Offer :</b>" + "   " +  orderDetail.getOffer().trim() ));
    } else {
      holder.mTxtOffer.setText("");
    }

    if (orderDetail.getTotalamount() != null && !orderDetail.getTotalamount().equalsIgnoreCase("")) {
      holder.mTxtTotalAmt.setText(Html.fromHtml("<b>Total Amt :</b>" + "   " +  orderDetail.getTotalamount().trim() ));
    } else {
      holder.mTxtTotalAmt.setText("");
    }


  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    TextView mTxtMrp, mTxtTotalAmt, mTxtQty, mTxtSellingPrice, mTxtOffer, mTxtProductName;

    public ViewHolder(@androidx.annotation.NonNull View itemView) {
      super(itemView);

      try {
        // A wrong id leaves the field null rather than throwing here, so the failure appears in
        // onBindViewHolder instead.
        mTxtMrp = itemView.findViewById(R.id.mrp);
        mTxtTotalAmt = itemView.findViewById(R.id.totalamount);
        mTxtQty = itemView.findViewById(R.id.qty);
        mTxtSellingPrice = itemView.findViewById(R.id.sellingprice);
        mTxtOffer = itemView.findViewById(R.id.offer);
        mTxtProductName = itemView.findViewById(R.id.productname);
      } catch (Exception e) {
        Common.writelog("ProductDetails_Adapter", e.getMessage(), mContext);
      }
    }
  }
}
