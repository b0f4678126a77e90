/*
 * Loads and shows a seller's invoices for a date range chosen by the user. onCreate reads the
 * "isFrom" and "IsNotification" extras, init wires up the views and listeners, and getInvoiceList
 * then makes the first request. The search button and swipe-to-refresh both call getInvoiceList
 * again, which sends whatever dd-MM-yyyy text the two date views hold at that moment. The start
 * and end date pickers write into those same views and share the one cal Calendar field. An isFrom
 * of "1" switches the request to the book seller's id and shows the name card, and an
 * IsNotification of "1" makes back open the dashboard instead.
 */
package com.jalsalio.bbconnect.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.InvoiceListAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.InvoiceListModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInvoiceActivity extends BaseActivity {

    private Common mCommon;
    private TextView mInvoiceNumber, mOrderId, mSubOrder, mItems, mTotalAmount, mTransport, mSearch;
    private RecyclerView mInvoiceListView;
    private InvoiceListAdapter mInvoiceListAdapter;
    private LinearLayout mLLHeaderLayout;
    private ProgressBar mProgressbar;
    private TextView mTxtDate;
    private TextView mTxtEndDate;
    private DatePickerDialog datePickerDialog;
    /**
     * Formats both shown dates as dd-MM-yyyy in the default locale. Because getInvoiceList sends
     * the view text unchanged, this is also the date format the service receives.
     */
    private DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    private Date currentDate;
    private String mCurrentFormattedDate = "";
    private LinearLayout empty_folder_lyt_file_detail;
    private View mllDate;
    private View mllEndDate;
    private String isFrom = "";
    private String isFromNotification = "";

    /**
     * Both picker listeners set and read this single Calendar. day, month and year are captured
     * once when the activity is built, so the end picker always opens at that date and not at the
     * date currently shown.
     */
    private Calendar cal = Calendar.getInstance();
    private int day = cal.get(Calendar.DAY_OF_MONTH);
    private int month = cal.get(Calendar.MONTH);
    private int year = cal.get(Calendar.YEAR);
    private MaterialCardView mCardNameLayout;
    private TextView mTxtBookSellerName;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invoice);
        // The extras are read before init because init uses isFrom to decide whether the name card
        // is shown. A missing key yields "", so it never matches "1".
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFrom = getIntent().getExtras().getString("isFrom", "");
            isFromNotification = getIntent().getExtras().getString("IsNotification", "");
        }
        // init must run first, because getInvoiceList reads the date views, the progress bar and
        // mSwipeLayout, and init is what assigns them.
        init();
        getInvoiceList();
    }

    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Invoice");
            }
            writeActivityName(this);
            mCommon = new Common(this);
            mSwipeLayout=findViewById(R.id.swiperefreshLayout);
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // When offline, the spinner is stopped here. When online, it is stopped by
                        // the finally block in getInvoiceList.
                        if (isOnline()) {
                            getInvoiceList();
                        } else {
                            Common.showToast(MyInvoiceActivity.this, getString(R.string.msg_no_connection));
                            mSwipeLayout.setRefreshing(false);
                        }


                    } catch (Exception e) {
                        Common.writelog("DashBoardActivity", "InitListioner 174::" + e.getMessage(), MyInvoiceActivity.this);
                    }
                }
            });
            mTxtBookSellerName = findViewById(R.id.vendorname);
            mCardNameLayout = findViewById(R.id.nameCardLayout);
            // "1" is compared case-insensitively. Any other value, including "", hides the card.
            if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                mCardNameLayout.setVisibility(View.VISIBLE);
                mTxtBookSellerName.setText(getBookSellerName());
            } else {
                mCardNameLayout.setVisibility(View.GONE);
            }

            mInvoiceNumber = findViewById(R.id.myinvoice);
            mLLHeaderLayout = findViewById(R.id.ProuctLayout);
            mOrderId = findViewById(R.id.orderid);
            mSubOrder = findViewById(R.id.suborder);
            mItems = findViewById(R.id.itemsQuantity);
            mTotalAmount = findViewById(R.id.totalAmount);
            mTransport = findViewById(R.id.transport);
            mInvoiceListView = findViewById(R.id.InvoiceListView);
            mInvoiceListView.setLayoutManager(new LinearLayoutManager(this));
            mProgressbar = findViewById(R.id.progressbar);
            mSearch = findViewById(R.id.search);
            mSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnline()) {
                        try {
                            // The empty view is hidden before reloading. It reappears only when
                            // the response is not "1" or has no body; onFailure leaves it hidden.
                            empty_folder_lyt_file_detail.setVisibility(View.GONE);
                            getInvoiceList();
                        } catch (Exception e) {
                            Common.writelog("94", e.getMessage(), MyInvoiceActivity.this);
                        }
                    } else {
                        Common.showToast(MyInvoiceActivity.this, "Please check your internet connectivity and try again.");
                    }
                }
            });
            mllDate = findViewById(R.id.llDate);
            mllEndDate = findViewById(R.id.llEndDate);
            mTxtDate = findViewById(R.id.txtDate);
            mTxtEndDate = findViewById(R.id.txtEndDate);
            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);
            // The start date begins at the fixed text "01-04-2019" and the end date at today, both
            // in targetFormat.
            mTxtDate.setText("01-04-2019");
            currentDate = Calendar.getInstance().getTime();
            mCurrentFormattedDate = targetFormat.format(currentDate);
            mTxtEndDate.setText(mCurrentFormattedDate);
            mllDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Each time, the start picker opens preselected at 2019, month 3, day 1.
                        // DatePicker months are 0-based, so month 3 is April. The preselection
                        // ignores the date currently shown.
                        datePickerDialog = new DatePickerDialog(MyInvoiceActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                try {
                                    // Here year, month and dayOfMonth are the listener's
                                    // parameters, which shadow the fields, and the time is set to
                                    // midnight. For example, picking (2020, 4, 15) gives
                                    // "15-05-2020".
                                    cal.set(year, month, dayOfMonth, 0, 0, 0);
                                    Date date = cal.getTime();
                                    String date1 = targetFormat.format(date);
                                    mTxtDate.setText(date1);
                                } catch (Exception e) {
                                    Common.writelog("MyInvoiceActivity 120", e.getMessage(), MyInvoiceActivity.this);

                                }
                            }
                        }, 2019, 3, 1);
                        // Dates after now cannot be picked. Nothing checks that the start date is
                        // on or before the end date.
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    } catch (Exception e) {
                        Common.writelog("MyInvoiceActivity 123", e.getMessage(), MyInvoiceActivity.this);

                    }
                }
            });
            mllEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        datePickerDialog = new DatePickerDialog(MyInvoiceActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // This does the same conversion as the start picker but writes to
                                // the end date view. It overwrites the shared cal, though not the
                                // day, month and year fields.
                                cal.set(year, month, dayOfMonth, 0, 0, 0);
                                Date date = cal.getTime();
                                String date1 = targetFormat.format(date);
                                mTxtEndDate.setText(date1);
                            }
                        }, year, month, day);
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    } catch (Exception e) {
                        Common.writelog("148 :", e.getMessage(), MyInvoiceActivity.this);
                    }
                }
            });
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /**
     * Fills in the column labels above the list. Html.fromHtml turns the <br> into a line break,
     * so the order label spans two lines.
     */
    public void setHeaderData() {
        try {
            mInvoiceNumber.setText("Invoice");
            mOrderId.setText(Html.fromHtml("Order/ <br> SubOrder"));
            mItems.setText("Qty");
            mTotalAmount.setText("Total Amt");
            mTransport.setText("Transport");

        } catch (Exception e) {

            Common.printStackTrace(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar up arrow goes through onBackPressed, so the notification routing applies
            // to it too.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        //To open dashboard activity from notification.
        if (isFromNotification != null && !isFromNotification.isEmpty() && isFromNotification.equalsIgnoreCase("1")) {
            sendToDashBoard(MyInvoiceActivity.this);
            finish();
        } else {
            finish();
            onBackClickAnimation();
            super.onBackPressed();
        }
    }

    private void getInvoiceList() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                // The seller id is getSellerId unless isFrom is "1", in which case getBookSellerId
                // replaces it. If either call throws, the error is logged and the request still
                // goes out with whatever id was set, possibly null.
                String mSellerId = null;
                try {
                    mSellerId = getSellerId();
                    if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                        mSellerId = getBookSellerId();
                    }

                } catch (Exception e) {
                    Common.writelog("MyInvoiceActivity 200", e.getMessage(), MyInvoiceActivity.this);
                }
                // The request carries the seller id, the start and end date text exactly as shown,
                // and the app name, platform and code version constants.
                Call<InvoiceListModel> callGetInvoice = callRetrofitServices().getInvoice(mSellerId, mTxtDate.getText().toString(), mTxtEndDate.getText().toString(), Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                // enqueue returns at once and the callbacks run later. Retrofit on Android
                // delivers them on the main thread, which is why they can touch views directly.
                callGetInvoice.enqueue(new Callback<InvoiceListModel>() {
                    @Override
                    public void onResponse(Call<InvoiceListModel> call, Response<InvoiceListModel> response) {
                        final InvoiceListModel mGetInvoice = response.body();
                        // Only a response value of "1" shows the list. Any other value, or no body
                        // (an HTTP error), hides the list and header and shows the empty view.
                        if (mGetInvoice != null && mGetInvoice.getResponse().equalsIgnoreCase("1")) {
                            try {
                                List<InvoiceListModel.Invoicelist> mList = mGetInvoice.getInvoicelist();
                                // Each successful load builds a new adapter over the returned
                                // list, replacing the old one. isFrom is passed on so the adapter
                                // can vary its rows by caller.
                                mInvoiceListAdapter = new InvoiceListAdapter(MyInvoiceActivity.this, mList, isFrom);
                                mInvoiceListView.setAdapter(mInvoiceListAdapter);
                                mInvoiceListAdapter.notifyDataSetChanged();
                                mLLHeaderLayout.setVisibility(View.VISIBLE);
                                setHeaderData();
                                mInvoiceListView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Common.writelog("MyInvoiceActivity 220", e.getMessage(), MyInvoiceActivity.this);
                            }
                        } else {
                            mInvoiceListView.setVisibility(View.GONE);
                            mLLHeaderLayout.setVisibility(View.GONE);
                            empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);

                        }
                        // The progress bar is hidden after every response, whether it succeeded or
                        // not.
                        mProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<InvoiceListModel> call, Throwable t) {
                        // On a network failure, the list, header and empty view keep their
                        // previous state; only the toast and the log record the failure.
                        Common.writelog("MyInvoiceActivity 218", t.getMessage(), MyInvoiceActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(MyInvoiceActivity.this, "Please check your internet connectivity and try again.");
                    }
                });

            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("MyInvoiceActivity 226", e.getMessage(), this);
        } finally {
           // This finally block runs as soon as enqueue returns, before any response arrives, so
           // the swipe spinner stops right after the request is sent.
           if(mSwipeLayout.isRefreshing()){
               mSwipeLayout.setRefreshing(false);
           }
        }
    }
}
