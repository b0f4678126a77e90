/*
 * Fetches the seller's message list with an asynchronous Retrofit call and shows it in a
 * one-column RecyclerView, or shows a no-data text instead. The adapter is built in init() around
 * mMessageList. The callback clears and refills that same list and then asks setRecyclerViewData
 * to toggle visibility and notify the adapter. An "IsNotification" extra of "1" makes back open
 * the dashboard instead of returning to the previous screen.
 */
package com.jalsalio.bbconnect.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.MessageListActivityAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.MessageListModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private MessageListActivityAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    private ProgressBar mProgressbar;
    private TextView mNodatatxt;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place
     * rather than replaced, or the adapter would keep showing the old rows.
     */
    private ArrayList<MessageListModel.MessageList> mMessageList = new ArrayList<>();

    /**
     * Holds "1" (compared ignoring case) when the screen was opened from a notification;
     * onBackPressed branches on it.
     */
    private String isFromNotification = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_activity);
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFromNotification = getIntent().getExtras().getString("IsNotification", "");
        }
        init();
    }

    /**
     * This method is used to initialize all UI view and controls...
     */
    public void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Message List");
        }
        writeActivityName(this);
        mProgressbar = findViewById(R.id.progressBar);
        mRecyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid lay items out as a single vertical column.
        mGridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new MessageListActivityAdapter(this, mMessageList);
        mRecyclerView.setAdapter(mAdapter);

        mNodatatxt = findViewById(R.id.nodatatxt);
        // The request is started last, because its callback touches the progress bar, the list and
        // the no-data text, which must already be found.
        getMessageList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                // The keyboard is hidden before leaving so it does not stay open over the next
                // screen.
                hideKeyboard(MessageListActivity.this);
                onBackPressed();
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * <p>
     * This method is used to set data to recyclerView.
     */
    private void setRecyclerViewData() {
        try {
            // A successful reply with no messages shows the no-data text. The adapter is notified
            // only when there are rows to show.
            if (mMessageList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mNodatatxt.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mNodatatxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /**
     * This method is used to display List of message.
     */
    private void getMessageList() {
        try {
            // When offline only a toast is shown; the progress bar is never made visible and the
            // list keeps its current state.
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                // The request is keyed by the seller id plus the app name, platform and code
                // version constants.
                Call<MessageListModel> call = callRetrofitServices().getMessageList(getSellerId(), Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                call.enqueue(new Callback<MessageListModel>() {
                    @Override
                    public void onResponse(Call<MessageListModel> call, Response<MessageListModel> response) {
                        MessageListModel messageListModel = response.body();
                        // Success requires a non-null body whose response field equals "1"
                        // ignoring case. A null body, which Retrofit returns for non-2xx replies,
                        // or any other value, shows the no-data text.
                        if (messageListModel != null && messageListModel.getResponse() != null
                                && !messageListModel.getResponse().isEmpty()
                                && messageListModel.getResponse().equalsIgnoreCase("1")) {
                            try {
                                // Clearing before adding keeps a repeated load from duplicating
                                // rows. A null message list leaves the list empty, which then
                                // shows the no-data text.
                                mMessageList.clear();
                                if (messageListModel.getMessageList() != null) {
                                    mMessageList.addAll(messageListModel.getMessageList());
                                }
                                setRecyclerViewData();
                            } catch (Exception e) {
                                Common.printStackTrace(e);
                            }
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            mNodatatxt.setVisibility(View.VISIBLE);
                        }
                        // The progress bar is hidden after both the success and the no-data
                        // branch.
                        mProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<MessageListModel> call, Throwable t) {
                        // On failure the progress bar is hidden and the user told; list and
                        // no-data visibility stay as they were.
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(MessageListActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(MessageListActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        // From a notification, back opens the dashboard and finishes without the default back
        // handling or the animation. Otherwise the default back runs, then finish and the
        // transition animation.
        if (isFromNotification != null && !isFromNotification.isEmpty() && isFromNotification.equalsIgnoreCase("1")) {
            sendToDashBoard(MessageListActivity.this);
            finish();
        } else {
            super.onBackPressed();
            finish();
            onBackClickAnimation();
        }
    }
}
