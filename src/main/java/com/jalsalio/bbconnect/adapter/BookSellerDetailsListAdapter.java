/*
 * Shows a searchable list of vendors, and tapping a card opens or closes a bottom sheet in the
 * host activity. The constructor gives the same list object to both mList and valueSearch, so they
 * are one list until the first filter result is published. getFilter keeps the vendors whose names
 * contain the query, ignoring case, and swaps that result into valueSearch, which onBindViewHolder
 * and getItemCount read. A tap while the sheet is not expanded stores the vendor's id, mobile and
 * name through Constant and then expands the sheet. A tap while it is expanded only collapses it.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.SellerListModel;

import java.util.ArrayList;
import java.util.List;

public class BookSellerDetailsListAdapter extends RecyclerView.Adapter<BookSellerDetailsListAdapter.ViewHolder> implements Filterable {
    /**
     * This is the host activity. It inflates rows, supplies the bottom_sheet view, is cast to
     * BaseActivity for hideKeyboard, and is passed as context to Constant and the log.
     */
    private Activity mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * This is the unfiltered list. Each query scans it from scratch, so a new query is never
     * applied to an already narrowed result.
     */
    private List<SellerListModel.VendorList> mList = new ArrayList<>();
    /**
     * This is the list actually shown. Positions in onBindViewHolder and getItemCount index into
     * this list, not into mList.
     */
    private List<SellerListModel.VendorList> valueSearch = new ArrayList<>();

    private Common mCommon;
    private String mIsFrom = "";
    /**
     * The sheet behavior is looked up again from the activity's bottom_sheet view on each tap, so
     * it always belongs to the current layout.
     */
    private BottomSheetBehavior behavior;
    public BookSellerDetailsListAdapter(Activity parent, List<SellerListModel.VendorList> sellerList, String isFrom) {
        mContext = parent;
        mList = sellerList;
        valueSearch = sellerList;
        mIsFrom = isFrom;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.seller_list_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The row comes from the filtered list. After typing "sha", position 0 is the first vendor
        // whose name contains "sha", not the first vendor overall.
        final SellerListModel.VendorList tmp = valueSearch.get(position);
        // A null or empty vendor name hides the whole name row instead of showing a blank label.
        // The card stays tappable.
        if (tmp.getVendorName() != null && !tmp.getVendorName().isEmpty()) {
            holder.mTxtBookSellerName.setText(tmp.getVendorName());
            holder.mLLNameLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mLLNameLayout.setVisibility(View.GONE);
        }

        holder.mSellerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The lookup and the BaseActivity cast sit inside the try. A missing
                    // bottom_sheet view or a host that is not a BaseActivity ends in a log entry
                    // instead of a crash.
                    View bottomSheet = mContext.findViewById(R.id.bottom_sheet);
                    behavior = BottomSheetBehavior.from(bottomSheet);
                    // When the sheet is expanded, the tap only closes it and leaves the previously
                    // stored seller unchanged. Only a tap while the sheet is not expanded selects
                    // this vendor.
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        ((BaseActivity) mContext).hideKeyboard(mContext);
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        // The seller details are written before setState is called, so they are
                        // already stored when the sheet changes state.
                        Constant.setBookSellerId(mContext, tmp.getVendorId());
                        Constant.setBookSellerNumber(mContext, tmp.getVendorMobile());
                        Constant.setBookSellerName(mContext, tmp.getVendorName());
                        ((BaseActivity) mContext).hideKeyboard(mContext);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                } catch (Exception ex) {
                    // Only the exception message is logged, under a fixed tag string.
                    Common.writelog("BookSellerDetailsListAdapter 75", ex.getMessage(), mContext);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return valueSearch.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Both the query and each name are lower-cased before contains is checked. The
                // query "SHA" matches "Asha Books", and vendors with a null name never match a
                // non-empty query.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query brings back the full list. The shown list is replaced only in
                // publishResults, on the UI thread.
                if (charString.isEmpty()) {
                    filterResults.values = mList;
                } else {
                    List<SellerListModel.VendorList> filteredList = new ArrayList<>();
                    for (SellerListModel.VendorList row : mList) {
                        if (row.getVendorName() != null
                                && row.getVendorName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the valueSearch reference is replaced, so mList stays whole for the next
                // query. notifyDataSetChanged then rebinds every visible row.
                valueSearch = (ArrayList<SellerListModel.VendorList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. A holder is therefore reused
        // only at the same position, and onCreateViewHolder runs for each new position shown.
        return position;
    }

    /**
     * This is an inner class so that it can reach mContext and the adapter's mCommon field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private MaterialCardView mSellerlayout;
        private TextView mTxtBookSellerName;
        private LinearLayout mLLNameLayout;
        public ViewHolder(View v) {
            super(v);
            try {
                // Building a holder assigns a new Common to the adapter-wide field, so the most
                // recently built holder decides which instance the field holds.
                mCommon = new Common(mContext);
                mTxtBookSellerName = v.findViewById(R.id.vendorname);
                mSellerlayout = v.findViewById(R.id.sellerlayout);
                mLLNameLayout = v.findViewById(R.id.nameLayout);
            } catch (Exception ex) {
                Common.writelog("BookSellerDetailsListAdapter 142", ex.getMessage(), mContext);
            }
        }
    }

}
