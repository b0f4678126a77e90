/*
 * Lists messages with their title, body and sent date, and opens MessageDetailActivity for the row
 * that is tapped. Each shown field goes through Html.fromHtml, so markup in the text is rendered
 * rather than shown as tags. Missing or empty fields are set to "", so a recycled holder never
 * keeps an earlier message's text. Rows are read by position from the list given to the
 * constructor. The tap handler checks connectivity before it starts anything.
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
import com.jalsalio.bbconnect.activity.MessageDetailActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.MessageListModel;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivityAdapter extends RecyclerView.Adapter<MessageListActivityAdapter.ViewHolder> {

    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<MessageListModel.MessageList> mList = new ArrayList<>();
    private Common mCommon;

    public MessageListActivityAdapter(Activity mContext, List<MessageListModel.MessageList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.message_list_raw_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This read is outside any try block, so a position beyond mList's size throws out of
        // onBindViewHolder.
        final MessageListModel.MessageList tmp = mList.get(position);

        if (tmp.getMsgtitle() != null && !tmp.getMsgtitle().isEmpty()) {
            // A title such as "<b>Offer</b>" shows as bold "Offer", not as the literal tags.
            holder.txtTitle.setText(Html.fromHtml(tmp.getMsgtitle()));
        } else {
            holder.txtTitle.setText("");
        }
        if (tmp.getMsg() != null && !tmp.getMsg().isEmpty()) {
            holder.txtDescription.setText(Html.fromHtml(tmp.getMsg()));
        } else {
            holder.txtDescription.setText("");
        }
        if (tmp.getSentdate() != null && !tmp.getSentdate().isEmpty()) {
            holder.txtDate.setText(Html.fromHtml(tmp.getSentdate()));
        } else {
            holder.txtDate.setText("");
        }

        // The listener is set on the whole viewData area and replaced on each bind, so a tap opens
        // the message now bound to the holder.
        holder.viewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Common.isOnline(mContext)) {
                    try {
                        Intent intent = new Intent(mContext, MessageDetailActivity.class);

                        // The raw strings are passed, not the rendered text, so the detail screen
                        // receives the same markup and any nulls unchanged.
                        intent.putExtra("Title", tmp.getMsgtitle());
                        intent.putExtra("Description", tmp.getMsg());
                        intent.putExtra("Date", tmp.getSentdate());

                        mContext.startActivity(intent);
                        ((BaseActivity) mContext).onClickAnimation();
                    } catch (Exception e) {
                        // A failure to start the screen, or a cast failure when the Activity is
                        // not a BaseActivity, is only printed and the tap does nothing further.
                        e.printStackTrace();
                    }

                } else {
                    // The offline message here is a literal string rather than the
                    // msg_no_connection resource.
                    Common.showToast(mContext, "Please check your internet connectivity and try again.");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle, txtDescription, txtDate;
        private View viewData;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each holder creation replaces the adapter-wide mCommon with a new Common for
            // mContext.
            mCommon = new Common(mContext);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtDate = itemView.findViewById(R.id.txtDate);
            viewData = itemView.findViewById(R.id.viewData);
        }
    }
}
