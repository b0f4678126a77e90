/*
 * Shows one row per invoice in a RecyclerView and opens the invoice's download link in
 * WebviewActivity when its number is tapped. The constructor stores the caller's list under both
 * mList and valueSearch. Binding and counting read valueSearch, so the rows always follow that
 * list as it currently stands. onCreateViewHolder inflates invoice_list_layout, ViewHolder caches
 * the text views, and onBindViewHolder fills them and attaches the tap handler. Exceptions from
 * binding, tapping and view lookup are passed to Common.writelog rather than thrown.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.WebviewActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.InvoiceListModel;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<InvoiceListModel.Invoicelist> mList = new ArrayList<>();
    /**
     * The list that rows are drawn from; the constructor points it at the same list object as
     * mList.
     */
    private List<InvoiceListModel.Invoicelist> valueSearch = new ArrayList<>();
    private Common mCommon;
    /**
     * Passed unchanged to WebviewActivity as the "isFrom" extra of every invoice it opens.
     */
    private String isFrom = "";

    public InvoiceListAdapter(final Activity mContext, final List<InvoiceListModel.Invoicelist> mList,String isFrom) {
        this.mContext = mContext;
        this.mList = mList;
        this.isFrom = isFrom;
        this.valueSearch = mList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup aParent, final int aViewType) {
        View view = this.mLayoutInflater.inflate(R.layout.invoice_list_layout, aParent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder aHolder, final int aPosition) {
        try {
            // A position beyond valueSearch's size throws here, and the exception is logged below,
            // so the holder keeps whatever text it showed before.
            final InvoiceListModel.Invoicelist tmp = this.valueSearch.get(aPosition);

            // With order id "A1" and sub order "B2" the cell shows "A1/" with "B2" on the next
            // line. Without a sub order id it shows the order id alone.
            if (!(tmp.getSubOrderid() == null || tmp.getSubOrderid().equalsIgnoreCase("") ||
                    tmp.getSubOrderid().isEmpty())) {
                aHolder.mOrderId.setText(Html.fromHtml(tmp.getOrderid() + "/<br>" +
                        tmp.getSubOrderid()));
            } else {
                aHolder.mOrderId.setText(tmp.getOrderid());
            }

            aHolder.mInvoiceNumber.setText(tmp.getInvoicenumber());
            aHolder.mItems.setText(tmp.getTotalQty());
            aHolder.mTotalAmount.setText(tmp.getTotalamount());
            aHolder.mTransport.setText(tmp.getTransportName());

            // A new listener replaces the old one on every bind, and it captures tmp, so a
            // recycled holder always opens the invoice of the row it now shows.
            aHolder.mInvoiceNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        // When offline, the tap only shows the no-connection toast and starts
                        // nothing.
                        if (Common.isOnline(InvoiceListAdapter.this.mContext)) {
                            Intent intent = new Intent(InvoiceListAdapter.this.mContext,
                                    WebviewActivity.class);
                            intent.putExtra("URL", tmp.getDownloadinvoice());
                            intent.putExtra("Title", tmp.getInvoicenumber());
                            intent.putExtra("isFrom", isFrom);
                            intent.putExtra("data", "1");
                            // The cast after startActivity needs the adapter's Activity to be a
                            // BaseActivity for the transition animation. If it is not, the new
                            // screen has already been started and the ClassCastException is logged
                            // by the catch below.
                            InvoiceListAdapter.this.mContext.startActivity(intent);
                            ((BaseActivity) InvoiceListAdapter.this.mContext).onClickAnimation();
                        } else {
                            Common.showToast(InvoiceListAdapter.this.mContext,
                                    InvoiceListAdapter.this.mContext
                                    .getString(R.string.msg_no_connection));
                        }
                    } catch (Exception aE) {
                        Common.writelog("MyInvoiceAdapter 76 : ", aE.getMessage(),
                                InvoiceListAdapter.this.mContext);
                    }
                }
            });

        } catch (Exception aE) {
            Common.writelog("MyInvoiceAdapter 83 : ", aE.getMessage(), mContext);
        }

    }

    @Override
    public int getItemCount() {
        // Counts valueSearch, the same list onBindViewHolder reads, so every reported position can
        // be fetched.
        return this.valueSearch.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, so RecyclerView reuses a holder only for
        // the same position. With 3 invoices there are view types 0, 1 and 2.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mOrderId, mSubOrder, mInvoiceNumber, mTransport, mItems, mTotalAmount;

        public ViewHolder(View aV) {
            super(aV);
            try {
                // Every holder creation replaces the adapter-wide mCommon with a new Common built
                // on the same Activity.
                mCommon = new Common(mContext);
                mInvoiceNumber = aV.findViewById(R.id.myinvoice);
                mOrderId = aV.findViewById(R.id.orderid);
                mSubOrder = aV.findViewById(R.id.suborder);
                mItems = aV.findViewById(R.id.itemsQuantity);
                mTotalAmount = aV.findViewById(R.id.totalAmount);
                mTransport = aV.findViewById(R.id.transport);

            } catch (Exception aE) {
                Common.writelog("MyInvoiceAdapter 114 : ", aE.getMessage(),
                        InvoiceListAdapter.this.mContext);
            }
        }
    }
}
