/*
 * Shows the product lines of one order. Each row gives the name, MRP, quantity, selling price,
 * offer and total amount, each behind a bold label. The label and value are joined into one HTML
 * string and rendered by Html.fromHtml, so the label shows bold and the value plain. A missing or
 * empty value clears the whole field, label included, so no bare labels appear and recycled
 * holders drop earlier text. Rows are read by position from the constructor's list, and any
 * exception while filling the text is sent to Common.writelog.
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
import com.jalsalio.bbconnect.model.MyOrderListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class use to Set data of pre order state in Recyclerview
 */
public class MyOrderDetailAdapter extends RecyclerView.Adapter<MyOrderDetailAdapter.ViewHolder> {
    // Variable Declaration
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<MyOrderListModel.Orderdetaillist> mList = new ArrayList<>();

    public MyOrderDetailAdapter(final Activity mContext,
                                final List<MyOrderListModel.Orderdetaillist> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup aParent, final int aViewType) {
        View view = this.mLayoutInflater.inflate(R.layout.myorder_details_raw_layout,
                aParent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder aHolder, final int aPosition) {
        // This read sits outside the try block, so a position beyond mList's size throws out of
        // onBindViewHolder instead of being logged.
        final MyOrderListModel.Orderdetaillist orderdetaillist = this.mList.get(aPosition);
        try {
            if (orderdetaillist.getProductname() != null && !orderdetaillist.getProductname()
                    .isEmpty()) {
                // The value is inserted into the HTML as it is, so markup or entities inside it
                // are interpreted too. A product name of "Nuts &amp; Bolts" shows as "Nuts &
                // Bolts".
                aHolder.mTxtProductName.setText(Html.fromHtml("<b>P.Name :</b>" + "   " +
                        orderdetaillist.getProductname()));
            } else {
                aHolder.mTxtProductName.setText("");
            }
            if (orderdetaillist.getMrp() != null && !orderdetaillist.getMrp()
                    .isEmpty()) {
                // An MRP of "120.00" shows as a bold "MRP :" label followed by the plain value.
                aHolder.mTxtProductMrp.setText(Html.fromHtml("<b>MRP :</b>" + "  " +
                        orderdetaillist.getMrp()));

            } else {
                aHolder.mTxtProductMrp.setText("");
            }
            if (orderdetaillist.getQty() != null && !orderdetaillist.getQty()
                    .isEmpty()) {
                aHolder.mTxtProductqty.setText(Html.fromHtml("<b>Qty :</b>" + "  " +
                        orderdetaillist.getQty()));
            } else {
                aHolder.mTxtProductqty.setText("");
            }

            if (orderdetaillist.getSellingprice() != null && !orderdetaillist
                    .getSellingprice().isEmpty()) {
                aHolder.mTxtProductSellingPrice.setText(Html.fromHtml("<b>S.Price :</b>" + "  " +
                        orderdetaillist.getSellingprice()));
            } else {
                aHolder.mTxtProductSellingPrice.setText("");
            }
            // The offer is shown only when present, and otherwise cleared, so a recycled row never
            // shows an earlier product's offer.
            if (orderdetaillist.getOffer() != null && !orderdetaillist.getOffer().isEmpty()) {
                aHolder.mTxtProductOffer.setText(Html.fromHtml("<b>Offer :</b>" + "  " +
                        orderdetaillist.getOffer()));
            } else {
                aHolder.mTxtProductOffer.setText("");
            }
            if (orderdetaillist.getTotalamount() != null && !orderdetaillist.getTotalamount()
                    .isEmpty()) {
                // The total is shown as the model supplies it; it is not computed here from
                // quantity and price.
                aHolder.mTxtProducttotalAmount.setText(Html.fromHtml("<b>Total Amt :</b>" + "  " +
                        orderdetaillist.getTotalamount()));
            } else {
                aHolder.mTxtProducttotalAmount.setText("");
            }

        } catch (Exception aE) {
            // Catches any exception thrown while filling the row's text and logs it through
            // Common.writelog.
            Common.writelog("MyOrderDetailAdapter 77", aE.getMessage(), this.mContext);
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

        private TextView mTxtProductName;
        private TextView mTxtProductMrp;
        private TextView mTxtProductqty;
        private TextView mTxtProductSellingPrice;
        private TextView mTxtProductOffer;
        private TextView mTxtProducttotalAmount;

        public ViewHolder(View aV) {
            super(aV);
            // The view lookups are wrapped so that a failure is logged. If any lookup fails, the
            // fields after it stay null and binding them later throws inside onBindViewHolder's
            // try block.
            try {
                this.mTxtProductMrp = aV.findViewById(R.id.mrp);
                this.mTxtProducttotalAmount = aV.findViewById(R.id.totalamount);
                this.mTxtProductqty = aV.findViewById(R.id.qty);
                this.mTxtProductSellingPrice = aV.findViewById(R.id.sellingprice);
                this.mTxtProductOffer = aV.findViewById(R.id.offer);
                this.mTxtProductName = aV.findViewById(R.id.productname);
            } catch (Exception aE) {
                Common.writelog("MyOrderDetailAdapter 99",
                        aE.getMessage(), MyOrderDetailAdapter.this.mContext);
            }
        }
    }
}
