/*
 * Lists complaint and query status entries and lets them be filtered by a search string. The
 * constructor's list is kept whole in mQueryLists. valueSearch holds the entries on screen and
 * drives both binding and the item count. getFilter builds the matched list off the UI thread,
 * then swaps valueSearch in publishResults and refreshes every row.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.QueryStatusModel;

import java.util.ArrayList;
import java.util.List;

public class ComplainAndQueryStatusListAdapter extends RecyclerView.Adapter<ComplainAndQueryStatusListAdapter.ViewHolder> {

    private List<QueryStatusModel.Listqurestatus> mQueryLists = new ArrayList<>();
    /**
     * Starts as the same list object as mQueryLists, so all entries show until a filter runs.
     */
    private List<QueryStatusModel.Listqurestatus> valueSearch = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Activity mContext;
    /**
     * Last search text, written by performFiltering on the filter's worker thread.
     */
    private String mCharString;

    public ComplainAndQueryStatusListAdapter(Activity mContext, List<QueryStatusModel.Listqurestatus> mQueryLists) {
        this.mContext = mContext;
        this.mQueryLists = mQueryLists;
        this.valueSearch=mQueryLists;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.query_status_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Rows are read from the filtered list, so a position refers to what is shown and not to
        // the full list.
        final QueryStatusModel.Listqurestatus tmp=valueSearch.get(position);
        try {
            if ((tmp.getQuerytype() != null) && (!tmp.getQuerytype().equalsIgnoreCase(""))) {

                holder.mTxtType.setText("Type : " + tmp.getQuerytype());
            } else {
                holder.mTxtType.setText("");
            }

            if ((tmp.getComplaint() != null) && (!tmp.getComplaint().equalsIgnoreCase(""))) {

                // Only the label is bold; the complaint text follows it in normal weight inside an
                // ExpandableTextView.
                holder.mExpTxtComplaint.setText(Html.fromHtml("<b>Complaint :</b> " + tmp.getComplaint()));
            } else {
                holder.mExpTxtComplaint.setText("");
            }

            if ((tmp.getStatus() != null) && (!tmp.getStatus().equalsIgnoreCase(""))) {

                // The bold tag is never closed, so fromHtml renders the whole status in bold.
                holder.mTxtStatus.setText(Html.fromHtml("<b>" + tmp.getStatus()));
            } else {
                holder.mTxtStatus.setText("");
            }

            if ((tmp.getQueryDate() != null) && (!tmp.getQueryDate().equalsIgnoreCase(""))) {

                holder.mTxtDate.setText(Html.fromHtml("<b>Complained On :</b>  " + tmp.getQueryDate().trim()));
            } else {
                holder.mTxtDate.setText("");
            }

        } catch (Exception e) {
            Common.writelog("ComplainAndQueryAdapter 56 : ", e.getMessage(), mContext);
        }
    }

    @Override
    public int getItemCount() {
        return valueSearch.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                mCharString = charSequence.toString();
                // Runs on a worker thread: the result goes only into filterResults, and
                // valueSearch is assigned in publishResults on the UI thread.
                List<QueryStatusModel.Listqurestatus> result;

                // An empty query hands back the full list object itself, which restores every
                // entry.
                if (mCharString.isEmpty()) {

                    result = mQueryLists;
                } else {

                    List<QueryStatusModel.Listqurestatus> filteredList = new ArrayList<>();

                    for (QueryStatusModel.Listqurestatus tmp : mQueryLists) {

                        // An entry is kept if the query appears, case-insensitively, anywhere in
                        // its date, type, status or complaint. For example, "pen" keeps an entry
                        // whose status is "Pending".
                        if (tmp.getQueryDate().toLowerCase().contains(mCharString.toLowerCase()) ||
                                tmp.getQuerytype().toLowerCase().contains(mCharString.toLowerCase()) ||
                                tmp.getStatus().toLowerCase().contains(mCharString.toLowerCase()) ||
                                tmp.getComplaint().toLowerCase().contains(mCharString.toLowerCase())) {

                            filteredList.add(tmp);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // valueSearch is assigned only here, on the UI thread, right before the refresh.
                valueSearch = (List<QueryStatusModel.Listqurestatus>) filterResults.values;
                // A full refresh is used because the new list can differ from the old one in any
                // way, in both size and order.
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtDate, mTxtType, mTxtStatus, mTxtName;
        private ExpandableTextView mExpTxtComplaint;

        public ViewHolder(View itemView) {
            super(itemView);

            try {

                mTxtType = itemView.findViewById(R.id.Type);
                mExpTxtComplaint = itemView.findViewById(R.id.Complaint);
                mTxtStatus = itemView.findViewById(R.id.Status);
                mTxtDate = itemView.findViewById(R.id.Date);

            } catch (Exception e) {
                Common.writelog("ComplainAndQueryAdapter 110 : ", e.getMessage(), mContext);
            }
        }
    }
}
