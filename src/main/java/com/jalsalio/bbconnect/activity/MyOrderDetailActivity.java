/*
 * Shows the detail screen for one order. onCreate reads the order id, sub-order id, status id and
 * source flag from the intent extras. init binds the views and the product list adapter, and
 * getMyOrderDetailData then asks the Retrofit service for the order and fills the header fields
 * and product rows from the first order returned. The adapter shares mOrderDetailData with this
 * class, so rows appear only after the callback appends to that list and notifies the adapter. An
 * isFrom value of "1" decides both which seller id is sent and whether the seller-name card is
 * shown. The static expand and collapse helpers animate a view's height through slideAnimator.
 */
package com.jalsalio.bbconnect.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.MyOrderDetailAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.MyOrderListModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderDetailActivity extends BaseActivity {

    private RecyclerView mProductRecyclerView;
    /**
     * The adapter is given this same list instance in init, so the list must be filled in place
     * and followed by notifyDataSetChanged; replacing it would leave the adapter showing the old
     * list.
     */
    private ArrayList<MyOrderListModel.Orderdetaillist> mOrderDetailData = new ArrayList<>();
    private MyOrderDetailAdapter mAdapter;
    private ImageView mBtnShowHide;
    private ProgressBar mProgressbar;
    private String TAG = "MyOrderDetailActivity";
    private String isFrom = "";
    private String mOrderId = "", mSubOrderId = "", mDate = "", mTotal = "", mQuantity = "", mShipping = "", mStatus = "";
    /**
     * Stays "0" when no StatusId extra is passed, and is sent as the status value in the request.
     */
    private String mSelectedStatusId = "0";
    private TextView mTxtOrderId, mTxtSubOrderId, mTxtDate, mTxtTotal, mTxtQuantity, mTxtShipping, mTxtStatus, mNodatatxt, mTxtBookSellerName;
    /**
     * Cleared at the start of each successful response and then given every returned order, though
     * only the first order's values reach the screen.
     */
    private ArrayList<MyOrderListModel.OrderList> mMyOrderList = new ArrayList<>();
    private MaterialCardView mCardNameLayout;

    /**
     * Grows v from 0 to its natural height. Measuring with UNSPECIFIED in both directions gives
     * the height the content wants with no parent limit, so content needing 300px animates from 0
     * to 300. The view is made visible first so each frame's height takes effect.
     */
    public static void expand(final View v) {
        v.setVisibility(View.VISIBLE);
        final int targetHeight;

        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        targetHeight = v.getMeasuredHeight();

        slideAnimator(v, 0, targetHeight).start();


    }

    /**
     * Shrinks v from its current laid-out height to 0 and sets it GONE only when the animation
     * ends, so it stays visible while shrinking. If v has not been laid out yet, getHeight is 0
     * and the animation runs from 0 to 0.
     */
    public static void collapse(final View v) {
        int initialHeight = v.getHeight();

        ValueAnimator animator = slideAnimator(v, initialHeight, 0);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }


            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }       // not used
        });
        animator.start();
    }

    /**
     * Builds an animator but does not start it, so collapse can attach its end listener before
     * starting. On each frame, the interpolated int becomes the view's layout height.
     */
    private static ValueAnimator slideAnimator(final View v, int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (int) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                // Setting the params again is what requests a new layout; changing only the height
                // field would not redraw the view at the new size.
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        // Every extra has a default, so a missing key leaves an empty string, or "0" for the
        // status id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mOrderId = getIntent().getExtras().getString("OrderId", "");
            mSubOrderId = getIntent().getExtras().getString("SubOrderId", "");
            mSelectedStatusId = getIntent().getExtras().getString("StatusId", "0");
            isFrom = getIntent().getExtras().getString("isFrom", "");
        }

        init();
        // init must run first because the response callback uses the progress bar, text views and
        // adapter that init assigns.
        getMyOrderDetailData();
    }

    private void init() {

        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Order Detail");
            }
            writeActivityName(this);

            // Replaces the value read in onCreate; getStringExtra returns null when the key is
            // absent, which is why the checks below test for null.
            isFrom = getIntent().getStringExtra("isFrom");

            mTxtBookSellerName = findViewById(R.id.vendorname);
            mCardNameLayout = findViewById(R.id.nameCardLayout);
            // The same "1" check in getMyOrderDetailData sends getBookSellerId instead of
            // getSellerId, so the seller card and the request stay consistent.
            if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                mCardNameLayout.setVisibility(View.VISIBLE);
                mTxtBookSellerName.setText(getBookSellerName());
            } else {
                mCardNameLayout.setVisibility(View.GONE);
            }

            mProgressbar = findViewById(R.id.progressBar);

            mTxtOrderId = findViewById(R.id.OrderId);
            mTxtSubOrderId = findViewById(R.id.txtSubOrderId);
            mTxtDate = findViewById(R.id.Date);
            mTxtTotal = findViewById(R.id.total);
            mTxtQuantity = findViewById(R.id.Quantity);
            mTxtShipping = findViewById(R.id.Shipping);
            mTxtStatus = findViewById(R.id.Status);
            mNodatatxt = findViewById(R.id.nodatatxt);

            mProductRecyclerView = findViewById(R.id.productdetail);
            mProductRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mProductRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = new MyOrderDetailAdapter(this, mOrderDetailData);
            mProductRecyclerView.setAdapter(mAdapter);
            // Lets the list scroll together with its enclosing layout instead of scrolling on its
            // own.
            mProductRecyclerView.setNestedScrollingEnabled(false);

            mBtnShowHide = findViewById(R.id.btnShowHide);
            // Toggles the list instantly and swaps the icon: add_show_icon while hidden and
            // remove_hide_icon while shown. The list starts out visible.
            mBtnShowHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProductRecyclerView.getVisibility() == View.VISIBLE) {
                        mBtnShowHide.setBackgroundResource(R.drawable.add_show_icon);
                        mProductRecyclerView.setVisibility(View.GONE);
                    } else {
                        mBtnShowHide.setBackgroundResource(R.drawable.remove_hide_icon);
                        mProductRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (Exception e) {
            Common.printStackTrace(e);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the options menu be displayed; no items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            // Sends the toolbar up arrow through onBackPressed, so the keyboard hiding and the
            // exit animation also apply to it.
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
        super.onBackPressed();
        hideKeyboard(this);
        finish();
        onBackClickAnimation();
    }

    /**
     * Call this method for getting my order detail data
     */
    private void getMyOrderDetailData() {

        try {
            // When offline, only a toast is shown; the progress bar and the layouts keep their
            // current state.
            if (isOnline()) {
                // The seller id defaults to the logged-in seller and is swapped for the book
                // seller's id when isFrom is "1".
                String mSellerId = getSellerId();
                if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                    mSellerId = getBookSellerId();
                }
                mProgressbar.setVisibility(View.VISIBLE);
                // The two empty strings leave those parameters blank; the order id, sub-order id
                // and status id from the extras are sent as filters.
                callRetrofitServices().getMyOrderList(mSellerId, "", "", mOrderId, mSubOrderId, mSelectedStatusId, Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<MyOrderListModel>() {
                    @Override
                    public void onResponse(Call<MyOrderListModel> call, Response<MyOrderListModel> response) {
                        MyOrderListModel model = response.body();
                        // The response counts as a success only when its response field equals
                        // "1", ignoring case. A null body, for example on an HTTP error, takes the
                        // no-data branch.
                        if (model != null && model.getResponse() != null && !model.getResponse().isEmpty() && model.getResponse().equalsIgnoreCase("1")) {
                            try {
                                mMyOrderList.clear();
                                if (model.getOrderList() != null && model.getOrderList().size() > 0) {
                                    mMyOrderList.addAll(model.getOrderList());
                                    // Date, total, quantity, status and shipping come only from
                                    // the first order in the list.
                                    mDate = model.getOrderList().get(0).getOrderdate();
                                    mTotal = model.getOrderList().get(0).getOrdertotal();
                                    mQuantity = model.getOrderList().get(0).getOrdertotalqty();
                                    mStatus = model.getOrderList().get(0).getStatus();
                                    mShipping = model.getOrderList().get(0).getShipingcharge();

                                    // Each label is written only when its value is non-empty, so a
                                    // missing value leaves the text the layout already has.
                                    if (mOrderId != null && !mOrderId.isEmpty()) {
                                        mTxtOrderId.setText("Order Id :" + mOrderId);
                                    }
                                    if (mSubOrderId != null && !mSubOrderId.isEmpty()) {
                                        mTxtSubOrderId.setText("SubOrder Id :" + mSubOrderId);
                                    }
                                    if (mDate != null && !mDate.isEmpty())
                                        mTxtDate.setText("Ordered On :" + mDate);

                                    if (mStatus != null && !mStatus.isEmpty())
                                        mTxtStatus.setText(mStatus);

                                    // Quantity, amount and shipping each hide their whole row when
                                    // the value is null or empty, so no bare label appears.
                                    if (mQuantity != null && !mQuantity.isEmpty()) {
                                        mTxtQuantity.setText(": " + mQuantity);
                                        findViewById(R.id.llQty).setVisibility(View.VISIBLE);
                                    } else
                                        findViewById(R.id.llQty).setVisibility(View.GONE);

                                    if (mTotal != null && !mTotal.isEmpty()) {
                                        mTxtTotal.setText(": " + mTotal);
                                        findViewById(R.id.llAmount).setVisibility(View.VISIBLE);
                                    } else
                                        findViewById(R.id.llAmount).setVisibility(View.GONE);

                                    if (mShipping != null && !mShipping.isEmpty()) {
                                        mTxtShipping.setText(": " + mShipping);
                                        findViewById(R.id.llShippingCharge).setVisibility(View.VISIBLE);
                                    } else
                                        findViewById(R.id.llShippingCharge).setVisibility(View.GONE);

                                    // Appends the first order's product lines to the list shared
                                    // with the adapter, then notifies the adapter so the rows
                                    // draw. If getOrderdetaillist returns null, addAll throws and
                                    // the catch below logs it.
                                    mOrderDetailData.addAll(model.getOrderList().get(0).getOrderdetaillist());
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                Common.printStackTrace(e);
                            }
                            // Runs even when the order list is empty or an exception was caught,
                            // so the success flag alone decides that the main layout is shown.
                            findViewById(R.id.NLMainLayout).setVisibility(View.VISIBLE);
                            mNodatatxt.setVisibility(View.GONE);

                        } else {
                            findViewById(R.id.NLMainLayout).setVisibility(View.GONE);
                            mNodatatxt.setVisibility(View.VISIBLE);
                        }
                        mProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<MyOrderListModel> call, Throwable t) {
                        // On failure only the spinner is hidden; neither the main layout nor the
                        // no-data text changes visibility.
                        mProgressbar.setVisibility(View.GONE);
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }

    }
}
