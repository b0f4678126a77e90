/*
 * Lists the line items of one credit note in myorder_details_raw_layout rows, one row per entry of
 * the list given at construction. Each bind writes up to five labelled values (product name, MRP,
 * quantity, discount and total) as HTML, so the label part is bold. It blanks any field whose
 * value is null or empty. All binding for a row shares one try block, so an exception stops the
 * remaining fields of that row from being set.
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
import com.jalsalio.bbconnect.model.CreditNoteModel;

import java.util.ArrayList;
import java.util.List;

public class CreditNoteDetailsAdapter extends RecyclerView.Adapter<CreditNoteDetailsAdapter.ViewHolder> {

    private Activity mContext;
    /**
     * Overwritten by the constructor argument. getItemCount needs that list to be non-null.
     */
    private List<CreditNoteModel.Creditlist> mCreditDetailList =new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public CreditNoteDetailsAdapter(Activity context, List<CreditNoteModel.Creditlist> rowItem) {

        this.mContext = context;
        this.mCreditDetailList= rowItem;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.myorder_details_raw_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final CreditNoteModel.Creditlist creditlist=mCreditDetailList.get(position);
        try {
            if (creditlist.getProductname() != null && !creditlist.getProductname().isEmpty()) {
                // The value is joined into the HTML string after the bold label. For example, the
                // name "Soap" gives a bold "P.Name :", then three spaces, then "Soap"; the other
                // fields use two spaces.
                viewHolder.mProductName.setText(Html.fromHtml("<b>P.Name :</b>" + "   " + creditlist.getProductname()));
            } else {
                // Cleared rather than skipped so a recycled holder does not keep the previous
                // item's name. The same holds for each field below.
                viewHolder.mProductName.setText("");
            }
            if (creditlist.getMrp() != null && !creditlist.getMrp().isEmpty()) {
                viewHolder.mProductMrp.setText(Html.fromHtml("<b>MRP :</b>" + "  " + creditlist.getMrp()));
            } else {
                viewHolder.mProductMrp.setText("");
            }
            if (creditlist.getQty() != null && !creditlist.getQty().isEmpty()) {
                viewHolder.mProductqty.setText(Html.fromHtml("<b>Qty :</b>" + "  " + creditlist.getQty()));
            } else {
                viewHolder.mProductqty.setText("");
            }
            if (creditlist.getDiscount() != null && !creditlist.getDiscount().isEmpty()) {
                viewHolder.mProductOffer.setText(Html.fromHtml("<b>Discount :</b>" + "  " + creditlist.getDiscount()));
            } else {
                viewHolder.mProductOffer.setText("");
            }
            if (creditlist.getTotal() != null && !creditlist.getTotal().isEmpty()) {
                viewHolder.mProducttotalAmount.setText(Html.fromHtml("<b>Total Amt :</b>" + "  " + creditlist.getTotal()));
            } else {
                viewHolder.mProducttotalAmount.setText("");
            }

        }catch (Exception e){
            // The error is only logged, so fields after the failing one keep whatever the holder
            // showed before.
            Common.writelog("CartNoteDetailsAdapter 98 :", e.getMessage(), mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mCreditDetailList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mProductMrp;
        private TextView mProductqty;
        private TextView mProductOffer;
        private TextView mProductName;
        private TextView mProductSellingPrice;
        private TextView mProducttotalAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                mProductMrp=itemView.findViewById(R.id.mrp);
                mProducttotalAmount=itemView.findViewById(R.id.totalamount);
                mProductqty=itemView.findViewById(R.id.qty);
                mProductSellingPrice=itemView.findViewById(R.id.sellingprice);
                mProductOffer=itemView.findViewById(R.id.offer);
                mProductName=itemView.findViewById(R.id.productname);
            }catch (Exception e) {
                // If a lookup throws, the fields not yet assigned stay null. Later binds of this
                // holder then fail into the catch in onBindViewHolder.
                Common.writelog("CartNoteDetailsAdapter 98 :", e.getMessage(), mContext);
            }
        }
    }
}
