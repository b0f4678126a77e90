/*
 * Shows a seller's order history for a date range and a status filter, fetched through one
 * Retrofit call and shown either as a one-column list or as a web page when the server returns a
 * URL. onCreate reads the isFrom and IsNotification extras before init, because init and every
 * fetch depend on them. An isFrom of "1" shows the book seller's name and queries by the book
 * seller id instead of the seller id. init wires the views, seeds the date labels and the status
 * spinner, then fetches once. The response handler refills the shared mMyOrderList and hands off
 * to setWebviewData or setRecyclerViewData, which swap visibility between the web view and the
 * search card with its list.
 */
package com.jalsalio.bbconnect.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.MyOrderListActivityAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.fragments.DatePickerFragment;
import com.jalsalio.bbconnect.model.MyOrderListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderHistoryActivity extends BaseActivity {

    private View mMainView;

    /**
     * Renders mMyOrderList, the same list object the response handler clears and refills, so
     * notifyDataSetChanged is needed after each refill.
     */
    private MyOrderListActivityAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;

    private RecyclerView mRecyclerView;
    private TextView mNodatatxt;
    private ProgressBar mProgressbar;
    private WebView mWebView;
    private CardView mCardSearchView;
    private MaterialCardView mCardNameLayout;

    private SwipeRefreshLayout mSwipeLayout;
    private TextView mTxtBookSellerName;
    /**
     * Non-empty only while web view mode is active: the response handler sets it from the server
     * URL and setRecyclerViewData resets it to empty.
     */
    private String mUrl = "";

    // Search
    private DatePickerFragment dtPickerFragment;
    private View mLLSearch;
    private TextView mTxtFromDate, txtTodate;
    private TextView btnSearch;
    private View llfromdate, lltodate;
    /**
     * Seed values for the date pickers; the request reads the date label texts instead of these
     * fields.
     */
    private String mFromDate = "";
    private String mToDate = "";
    /**
     * Sent empty on every request; nothing in this class assigns them another value.
     */
    private String mOrderId = "";
    private String mSubOrderId = "";
    private String isFromNotification = "";
    private  String isFrom = "";

    private Spinner mStatusSpinner;
    private ArrayAdapter<String> mStatusAdapter;
    /**
     * Sent as the status filter on the next fetch; set by the spinner listener and reset by
     * setStatusData.
     */
    private String mSelectedStatusId = "0";//0=>All,1=>Pending,2=>Completed

    private ArrayList<MyOrderListModel.OrderList> mMyOrderList = new ArrayList<>();
    /**
     * Day-month-year pattern used to write today's date into the To label; the fifth of March
     * renders as 05-03 followed by the four-digit year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Parallel lists: index i of the names matches index i of the ids, which is how onItemSelected
     * maps a spinner position to an id.
     */
    private List<String> mStatusNameArray = new ArrayList<>();
    private List<String> mStatusIdArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_history);
        // Missing extras leave both flags empty, which selects the default seller id, hides the
        // name card and keeps the normal back behaviour.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFrom = getIntent().getExtras().getString("isFrom", "");
            isFromNotification = getIntent().getExtras().getString("IsNotification", "");

        }
        init();
    }

    public void init() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("My Order");
        }
        this.writeActivityName(MyOrderHistoryActivity.this);

        mProgressbar = findViewById(R.id.progressBar);
        mTxtBookSellerName = findViewById(R.id.vendorname);

        mCardNameLayout = findViewById(R.id.nameCardLayout);
        mSwipeLayout = findViewById(R.id.swiperefreshLayout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // getMyOrderData is skipped when offline, so the spinner has to be stopped
                    // here.
                    if (isOnline())
                        getMyOrderData();
                    else {
                        Common.showToast(MyOrderHistoryActivity.this, getString(R.string.msg_no_connection));
                        mSwipeLayout.setRefreshing(false);
                    }
                } catch (Exception ex) {
                    Common.writelog("DashBoardActivity", "InitListioner 174::" + ex.getMessage(), MyOrderHistoryActivity.this);
                }
            }
        });

        if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
            mCardNameLayout.setVisibility(View.VISIBLE);
            mTxtBookSellerName.setText(getBookSellerName());
        } else {
            mCardNameLayout.setVisibility(View.GONE);
        }

        // WebView
        mWebView = findViewById(R.id.webview);
        mCardSearchView = findViewById(R.id.CardSearchView);

        // Recycler Views
        mRecyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single-column list.
        mGridLayoutManager = new GridLayoutManager(MyOrderHistoryActivity.this, 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter receives the status id value current at this point, "0"; later spinner
        // selections reassign only this field, not the value the adapter already holds.
        mAdapter = new MyOrderListActivityAdapter(MyOrderHistoryActivity.this, mMyOrderList, mSelectedStatusId, isFrom);
        mRecyclerView.setAdapter(mAdapter);

        mNodatatxt = findViewById(R.id.nodatatxt);

        // Search filter views
        mLLSearch = findViewById(R.id.llFilter);
        llfromdate = findViewById(R.id.llfromDate);
        lltodate = findViewById(R.id.lltodate);
        btnSearch = findViewById(R.id.btnSearch);

        mTxtFromDate = findViewById(R.id.txtfromDate);
        txtTodate = findViewById(R.id.txttoDate);

        mStatusSpinner = findViewById(R.id.spnStatus);

        try {
            // The To date defaults to today and the From date to a fixed start. Both are written
            // to the labels as well because the request reads the labels.
            Date currentDate = Calendar.getInstance().getTime();
            mToDate = dateFormat.format(currentDate);
            mFromDate = "01-04-2019";
            mTxtFromDate.setText("01-04-2019");
            txtTodate.setText(mToDate);

        } catch (Exception e) {
            Common.printStackTrace(e);
        }

        llfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label view is handed to the picker along with a seed date string; the next
                // fetch reads that label's text, not mFromDate.
                if (mTxtFromDate.getText() != null && !mTxtFromDate.getText().toString().isEmpty() && mTxtFromDate.getText().equals("Select Date")) {
                    dtPickerFragment = new DatePickerFragment().newInstance(mTxtFromDate, mFromDate, "", "");
                }
                else
                {
                    dtPickerFragment = new DatePickerFragment().newInstance(mTxtFromDate, mTxtFromDate.getText().toString(), "", "");
                }
                dtPickerFragment.show(getSupportFragmentManager(), "");
            }
        });

        lltodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtTodate.getText() != null && !txtTodate.getText().toString().isEmpty() && txtTodate.getText().equals("Select Date")) {
                    // Same as the From picker, through the three-argument newInstance overload.
                    dtPickerFragment = new DatePickerFragment().newInstance(txtTodate, mToDate, "");
                }
                else
                {
                    dtPickerFragment = new DatePickerFragment().newInstance(txtTodate, txtTodate.getText().toString(), "");
                }
                dtPickerFragment.show(getSupportFragmentManager(), "");
            }
        });

        // Backed by mStatusNameArray, so setStatusData can fill that list later and just call
        // notifyDataSetChanged. Only getView is overridden, so the restyling applies to the closed
        // spinner and not to the drop-down rows.
        mStatusAdapter = new ArrayAdapter<String>(MyOrderHistoryActivity.this, R.layout.spinner_layout, mStatusNameArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                try {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.textbg));
                    ((TextView) v).setTextSize(15);
                } catch (Exception ex) {

                    Common.writelog("My Order", "Ex 144:" + ex.getMessage(), MyOrderHistoryActivity.this);
                }
                return v;
            }
        };
        mStatusSpinner.setAdapter(mStatusAdapter);
        mStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into mStatusIdArray; picking "Pending" at position
                // 1 sets the id to "1", which takes effect on the next fetch.
                mSelectedStatusId = mStatusIdArray.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Toggles the filter panel: a tap while it is hidden opens it, and a tap while it is open
        // hides it and fetches with the chosen dates and status. Offline taps only show a toast
        // and leave the panel as it is.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    if (mLLSearch.getVisibility() == View.VISIBLE) {
                        mLLSearch.setVisibility(View.GONE);
                        btnSearch.setText("View Search");
                        getMyOrderData();
                    } else {
                        mLLSearch.setVisibility(View.VISIBLE);
                        btnSearch.setText("Search");
                    }

                } else {
                    Common.showToast(MyOrderHistoryActivity.this, "Please check your internet connectivity and try again.");

                }

            }
        });

        // setStatusData must run after mStatusAdapter exists, since it notifies it, and before the
        // first fetch so the status starts at "0".
        setStatusData();
        getMyOrderData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;

                default:
                    break;

            }

        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        // Home is routed to onBackPressed, and the return value still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When opened with IsNotification "1", back goes to the dashboard through sendToDashBoard.
        // Otherwise it runs the default back, finishes and plays the back animation.
        if (isFromNotification != null && !isFromNotification.isEmpty() && isFromNotification.equalsIgnoreCase("1")) {
            sendToDashBoard(this);
            finish();
        } else {
            super.onBackPressed();
            finish();
            onBackClickAnimation();
        }
    }

    private void setStatusData() {
        try {

            mStatusIdArray.clear();
            mStatusNameArray.clear();
            // Adds All, Pending and Completed in that order, so spinner positions 0, 1 and 2 map
            // to ids "0", "1" and "2".
            for (int iCount = 0; iCount < 3; iCount++) {
                if (iCount == 0) {
                    mStatusIdArray.add("0");
                    mStatusNameArray.add("All");
                }
                if (iCount == 1) {
                    mStatusIdArray.add("1");
                    mStatusNameArray.add("Pending");
                }
                if (iCount == 2) {
                    mStatusIdArray.add("2");
                    mStatusNameArray.add("Completed");
                }

            }
            // Resets the filter to All whenever the lists are rebuilt.
            mSelectedStatusId = mStatusIdArray.get(0);
            mStatusAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Common.showLog("My Order setStatusData()", ex.getMessage());

        }
    }

    private void setWebviewData() {
        try {
            // An empty or null URL does nothing, leaving the current views unchanged.
            if (mUrl != null && !mUrl.isEmpty()) {
                mCardSearchView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        mProgressbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The bar is hidden only when getProgress reports 100; for any other value
                        // it stays visible.
                        if (view.getProgress() == 100) {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                });

                // code for zoom view
                mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setDisplayZoomControls(false);

                mWebView.loadUrl(mUrl);

            }
        } catch (Exception ex) {
            Common.printStackTrace(ex);
        }
    }

    private void setRecyclerViewData() {
        try {
            // Clearing mUrl marks list mode, and the search card is shown again so filtering stays
            // available.
            mUrl = "";
            mWebView.setVisibility(View.GONE);
            mCardSearchView.setVisibility(View.VISIBLE);
            // Set recyclerView View
            if (mMyOrderList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mNodatatxt.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mNodatatxt.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            Common.printStackTrace(ex);
        }
    }

    private void getMyOrderData() {
        try {
            if (isOnline()) {
                // The id sent is the book seller id when isFrom is "1", otherwise the seller id.
                final String mSellerId = getSellerId();
                final String mSwSellerId;
                if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                    mSwSellerId = getBookSellerId();
                }
                else
                    {
                mSwSellerId = mSellerId;
            }
                mProgressbar.setVisibility(View.VISIBLE);
            // The dates are the trimmed label texts, so whatever the pickers wrote there is sent
            // as it is.
            Call<MyOrderListModel> call = callRetrofitServices().getMyOrderList(mSwSellerId, mTxtFromDate.getText().toString().trim(), txtTodate.getText().toString().trim(), mOrderId, mSubOrderId, mSelectedStatusId, Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);

            call.enqueue(new Callback<MyOrderListModel>() {
                @Override
                public void onResponse(Call<MyOrderListModel> call, Response<MyOrderListModel> response) {
                    MyOrderListModel mData = response.body();
                    // A response code of "1" means success. A null body, an empty code or any
                    // other code falls to the else branch, which shows the no-data state.
                    if (mData != null &&
                            mData.getResponse() != null && !mData.getResponse().isEmpty() && mData.getResponse().equalsIgnoreCase("1")) {
                        try {
                            // The list is refilled before the URL check. In URL mode the adapter
                            // is still notified even though the list stays hidden behind the web
                            // view.
                            mMyOrderList.clear();

                            if (mData.getOrderList() != null) {
                                mMyOrderList.addAll(mData.getOrderList());
                            }
                            // When a URL is present, the web view is shown and the filled order
                            // list is hidden.
                            if (mData.getUrl() != null && !mData.getUrl().isEmpty()) {
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.GONE);
                                mNodatatxt.setVisibility(View.GONE);
                                mUrl = mData.getUrl();
                                // PDF files are shown through the Google Docs viewer
                                if (mUrl.contains(".pdf")) {
                                    mUrl = "https://docs.google.com/gview?embedded=true&url=" + mUrl;
                                }
                                setWebviewData();
                            } else
                                setRecyclerViewData();


                        } catch (Exception ex) {
                            Common.printStackTrace(ex);
                        }


                    } else {
                        mCardSearchView.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mNodatatxt.setVisibility(View.VISIBLE);

                    }
                    // Reached on both branches, so every response hides the progress bar.
                    mProgressbar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<MyOrderListModel> call, Throwable t) {
                    // A failed call only hides the progress bar; the list and the other views keep
                    // their previous state.
                    mProgressbar.setVisibility(View.GONE);
                }
            });

        } else {
            Common.showToast(MyOrderHistoryActivity.this, "Please check your internet connectivity and try again.");
        }

    }catch(
    Exception ex)
    {
        Common.printStackTrace(ex);
    }finally{
        // Runs as soon as the request is queued or skipped, not when the response arrives, so the
        // swipe spinner stops before the data is shown.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }
}

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on every resume.
        setTitle("My Order");

    }

}
