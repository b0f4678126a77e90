/*
 * Shows a seller's orders in one RecyclerView, which alternates between a menu layout and one of
 * two order lists fetched from the server. Tapping either menu row calls a Retrofit endpoint
 * asynchronously. When the server answers "1", the callback builds a new adapter for that list,
 * hides the menu layout, retitles the action bar and sets mListShown to 1. onBackPressed reads
 * that flag: with a list showing it returns to the menu, otherwise it leaves according to the
 * extras read in onCreate. init must run before either fetch, because the fetches and their
 * callbacks use the views it looks up.
 */
package com.jalsalio.bbconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.NormalOrderAdapter;
import com.jalsalio.bbconnect.adapter.RequestedOrderAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.NormalOderModel;
import com.jalsalio.bbconnect.model.RequestedOrderModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The single RecyclerView serves both lists, so whichever fetch succeeded last decides which
 * adapter it holds.
 */
public class RequestedOrderActivity extends BaseActivity {

    /**
     * Serves both as the default action bar title, which onBackPressed restores, and as the prefix
     * of every log entry written here.
     */
    private String tag = "Requested Order";
    private Common mCommon;
    private RecyclerView mRequestOrderRecyclerView;
    private LinearLayout mMainlayout;
    private LinearLayout mUploadedOrder, mNormalorder;
    private ProgressBar mProgressbar;
    private RequestedOrderAdapter mRequestedOrderAdapter;
    private NormalOrderAdapter mNormalOrderAdapter;
    /**
     * A value of "1" opens the normal order list at once and makes back go to DashBoardActivity.
     * getStringExtra can replace this default with null, so every later check tests for null
     * first.
     */
    private String mIsFrom = "";
    /**
     * Any non-empty value makes back go through sendToDashBoard instead of the default back
     * behaviour.
     */
    private String isFromNotification = "";
    /**
     * Set to 1 while a list is visible and to 0 while the menu is visible. onCreate sets it to 1
     * before the fetch returns, so a back press during loading takes the menu branch instead of
     * leaving.
     */
    private int mListShown = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requested_order);
        init();
        // getExtras is null when the launching intent carried no extras; in that case the menu
        // layout shows and nothing is fetched.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mIsFrom = getIntent().getStringExtra("isFrom");
            Bundle bundle = getIntent().getExtras();
            // The default "" covers a missing key, so only a real value marks a launch from a
            // notification.
            isFromNotification = bundle.getString("IsNotification", "");
            if (mIsFrom != null && mIsFrom.equalsIgnoreCase("1")) {
                mListShown = 1;
                getNormalOrder();
            }
        }
    }

    /**
     * Looks up the views and wires the two menu rows. A failure is logged rather than thrown out
     * of onCreate, and any field after the failing step stays unassigned.
     */
    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(tag);
            }
            writeActivityName(this);
            mCommon = new Common(this);
            mRequestOrderRecyclerView = findViewById(R.id.requestOrderListView);
            mMainlayout = findViewById(R.id.Mainlayout);
            mUploadedOrder = findViewById(R.id.ulpoadedorder);
            mNormalorder = findViewById(R.id.normalorder);
            mUploadedOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each fetch checks connectivity again, but checking here shows the toast
                        // without entering the fetch.
                        if (isOnline()) {
                            getRequestedOrder();
                        } else {
                            Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
                        }
                    } catch (Exception e) {
                        Common.writelog(tag + "114 : ", e.getMessage(), RequestedOrderActivity.this);
                    }
                }
            });
            mNormalorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (isOnline()) {
                            getNormalOrder();
                        } else {
                            Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
                        }
                    } catch (Exception e) {
                        Common.writelog(tag + "125 : ", e.getMessage(), RequestedOrderActivity.this);
                    }
                }
            });
            mProgressbar = findViewById(R.id.progressBar);
            // The vertical layout manager is set once and kept when the adapter is swapped between
            // the two lists.
            mRequestOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        } catch (Exception e) {
            Common.writelog(tag + "131 : ", e.getMessage(), RequestedOrderActivity.this);
        }
    }

    /**
     * Sends the seller id, an empty second argument and the app constants. The result arrives in
     * the callback, which Retrofit runs on the Android main thread, so it can touch views
     * directly.
     */
    private void getNormalOrder() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                callRetrofitServices().getNormalOrder(getSellerId(), "", Constant.APP_NAME, Constant.PLATFORM,
                        Constant.CODE_VERSION).enqueue(new Callback<NormalOderModel>() {
                    @Override
                    public void onResponse(Call<NormalOderModel> call,
                                           Response<NormalOderModel> response) {
                        try {
                            NormalOderModel normalOderModel = response.body();
                            // "1" marks success. A null or any other response code shows the
                            // server's message instead. A missing body makes getResponse throw,
                            // which lands in the catch below and shows the connectivity toast.
                            if (normalOderModel.getResponse() != null && normalOderModel.getResponse().equalsIgnoreCase("1")) {
                                List<NormalOderModel.Orderlist> orders = normalOderModel.getOrderlist();
                                // A fresh adapter replaces whatever adapter was attached, so only
                                // this fetch's orders are listed.
                                mNormalOrderAdapter = new NormalOrderAdapter(RequestedOrderActivity.this, orders);
                                mRequestOrderRecyclerView.setAdapter(mNormalOrderAdapter);
                                mNormalOrderAdapter.notifyDataSetChanged();
                                mRequestOrderRecyclerView.setVisibility(View.VISIBLE);
                                mMainlayout.setVisibility(View.GONE);
                                getSupportActionBar().setTitle("Normal Orders");
                                // Marks a list as visible, so the next back press returns to the
                                // menu rather than leaving the screen.
                                mListShown = 1;
                            } else {
                                mProgressbar.setVisibility(View.GONE);
                                Toast.makeText(RequestedOrderActivity.this, normalOderModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog(tag + "166 : ", e.getMessage(), RequestedOrderActivity.this);
                            Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
                        } finally {
                            // Runs on every path, including exceptions, so the spinner never stays
                            // visible after a response.
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalOderModel> call, Throwable t) {
                        Common.writelog(tag + "172 : ", t.getMessage(), RequestedOrderActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception ex) {
            Common.writelog(tag + "180 : ", ex.getMessage(), RequestedOrderActivity.this);
        }
    }

    /**
     * Follows the same flow as getNormalOrder, with three differences: the id comes from the
     * session stored under BOOKSELLER_ID, the response items are Imglist entries for
     * RequestedOrderAdapter, and the success title is "Uploaded Orders".
     */
    private void getRequestedOrder() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                callRetrofitServices().getRequestedOrder(
                        mCommon.getSession(Constant.BOOKSELLER_ID), Constant.APP_NAME, Constant.PLATFORM,
                        Constant.CODE_VERSION).enqueue(new Callback<RequestedOrderModel>() {
                    @Override
                    public void onResponse(Call<RequestedOrderModel> call,
                                           Response<RequestedOrderModel> response) {
                        try {
                            RequestedOrderModel requestedOrderModel = response.body();
                            if (requestedOrderModel.getResponse() != null && requestedOrderModel.getResponse().equalsIgnoreCase("1")) {
                                List<RequestedOrderModel.Imglist> data = requestedOrderModel.getImglist();
                                mRequestedOrderAdapter = new RequestedOrderAdapter(RequestedOrderActivity.this, data);
                                mRequestOrderRecyclerView.setAdapter(mRequestedOrderAdapter);
                                mRequestedOrderAdapter.notifyDataSetChanged();
                                mRequestOrderRecyclerView.setVisibility(View.VISIBLE);
                                mListShown = 1;
                                mMainlayout.setVisibility(View.GONE);
                                getSupportActionBar().setTitle("Uploaded Orders");
                            } else {
                                Toast.makeText(RequestedOrderActivity.this, requestedOrderModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // Unlike getNormalOrder, a parsing error here is only printed to the
                            // stack trace, not written through Common.writelog.
                            e.printStackTrace();
                            Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
                        } finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestedOrderModel> call,
                                          Throwable t) {
                        Common.writelog(tag + "220 : ", t.getMessage(), RequestedOrderActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(RequestedOrderActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog(tag + "227 : ", e.getMessage(), RequestedOrderActivity.this);
        }
    }


    /**
     * Returning true lets the options menu display; this screen adds no items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // android.R.id.home is the up arrow enabled in init. Routing it through onBackPressed
            // makes up and back behave the same, and the superclass still receives the item
            // afterwards.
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
        try {
            // With a list showing, back only switches to the menu layout and the activity stays
            // open.
            if (mListShown == 1) {
                mMainlayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle(tag);
                mRequestOrderRecyclerView.setVisibility(View.GONE);
                mListShown = 0;
            } else {
                if (mIsFrom != null && mIsFrom.equalsIgnoreCase("1")) {
                    // Taken when the screen was opened with isFrom "1". CLEAR_TOP with SINGLE_TOP
                    // reuses a DashBoardActivity already in the task and closes the activities
                    // above it. This branch does not call finish itself.
                    Intent intent = new Intent(RequestedOrderActivity.this, DashBoardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    if (isFromNotification != null && !isFromNotification.equalsIgnoreCase("")) {
                        // Taken after a notification launch: the dashboard is started and this
                        // screen is closed.
                        sendToDashBoard(this);
                        finish();
                    } else {
                        // Taken for an ordinary launch: default back handling, then the exit
                        // animation from BaseActivity.
                        super.onBackPressed();
                        finish();
                        onBackClickAnimation();                }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
