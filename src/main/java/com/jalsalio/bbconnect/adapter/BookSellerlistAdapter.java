/*
 * Lists vendors with a name search. Tapping a vendor switches the session to that vendor and
 * restarts the app at SplashActivity with a cleared task. mList and valueSearch start as the same
 * list passed to the constructor. getFilter builds a new list of case-insensitive name matches,
 * and publishResults makes it the shown list. onBindViewHolder shows a name only when both name
 * and mobile are present. Each card's click uses the adapter-wide mCommon, which is set whenever a
 * ViewHolder is constructed, to write the vendor's mobile, id, name and a master-user flag.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.SplashActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.SellerListModel;

import java.util.ArrayList;
import java.util.List;

public class BookSellerlistAdapter extends RecyclerView.Adapter<BookSellerlistAdapter.ViewHolder> implements Filterable {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * This is the unfiltered list that every query searches.
     */
    private List<SellerListModel.VendorList> mList = new ArrayList<>();
    /**
     * This is the displayed list, and both positions and the item count refer to it.
     */
    private List<SellerListModel.VendorList> valueSearch = new ArrayList<>();

    /**
     * Each ViewHolder constructor sets this field, and the click handlers of all rows use it, so
     * every row shares whichever Common was built last.
     */
    private Common mCommon;


    public BookSellerlistAdapter(Activity parent, List<SellerListModel.VendorList> sellerList) {
        mContext = parent;
        mList = sellerList;
        valueSearch = sellerList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.seller_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // The try covers the whole bind, so an out-of-range position or a null row is logged
            // rather than thrown.
            final SellerListModel.VendorList tmp = valueSearch.get(position);
            // A vendor with a name but no mobile also has its name row hidden. For example, name
            // "Asha Books" with mobile "" shows no name.
            if (tmp.getVendorName() != null && !tmp.getVendorName().equalsIgnoreCase("") && tmp.getVendorMobile() != null && !tmp.getVendorMobile().equalsIgnoreCase("")) {
                holder.mBookSellerName.setText(tmp.getVendorName());
                holder.mLLNameLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mLLNameLayout.setVisibility(View.GONE);
            }
            holder.mSellerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline, the tap only shows a toast, and no session value or login flag
                    // changes.
                    if (Common.isOnline(mContext)) {
                        try {
                            // All session values are written before startActivity, so they are in
                            // place when SplashActivity starts. IS_MASTER_USER is set to "1" on
                            // every tap.
                            mCommon.setSession(Constant.COMMON_MOBILEKEY, tmp.getVendorMobile());
                            mCommon.setSession(Constant.BOOKSELLER_ID, tmp.getVendorId());
                            mCommon.setSession(Constant.BOOKSELLER_NAME, tmp.getVendorName());
                            mCommon.setSession(Constant.IS_MASTER_USER, "1");
                            Constant.setSellerId(mContext, tmp.getVendorId());
                            // The user is marked as logged in by storing the loggedin string
                            // resource.
                            Constant.setUserLoggedIn(mContext, mContext.getString(R.string.loggedin));
                            Intent i = new Intent(mContext, SplashActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes the activities already in
                            // the task. The app then restarts from SplashActivity with no back
                            // stack leading to this list.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(i);
                        } catch (Exception e) {
                            // An exception stops the remaining steps and is only printed. Session
                            // values written before it stay written, and no message reaches the
                            // user.
                            e.printStackTrace();
                        }
                    } else {
                        Common.showToast(mContext, "Please check your internet connectivity and try again.");
                    }
                }
            });
        } catch (Exception e) {
            Common.writelog("BookSellerListAdapter 219 :", e.getMessage(), mContext);
        }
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
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query brings back the full list. The shown list is replaced only in
                // publishResults, on the UI thread.
                if (charString.isEmpty()) {
                    // For an empty query, the shown list becomes the mList object itself, not a
                    // copy.
                    filterResults.values = mList;
                } else {
                    List<SellerListModel.VendorList> filteredList = new ArrayList<>();
                    for (SellerListModel.VendorList row : mList) {

                        // name match condition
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
                // Only the reference changes and mList is untouched, so clearing the query later
                // shows every vendor again.
                valueSearch = (ArrayList<SellerListModel.VendorList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never reused across different
        // positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MaterialCardView mSellerlayout;
        private TextView mBookSellerName;
        private LinearLayout mLLNameLayout;

        public ViewHolder(View v) {
            super(v);
            try {
                // mCommon is replaced every time a holder is built, not once per adapter.
                mCommon = new Common(mContext);
                mBookSellerName = v.findViewById(R.id.vendorname);
                mSellerlayout = v.findViewById(R.id.sellerlayout);
                mLLNameLayout = v.findViewById(R.id.nameLayout);
            } catch (Exception e) {
                // A view lookup failure is only printed. The holder is still returned with
                // whatever fields were assigned before the failure.
                e.printStackTrace();
            }
        }
    }
}
