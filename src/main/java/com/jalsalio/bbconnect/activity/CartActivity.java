/*
 * Shows the seller's cart with its price summary and an order button, and places the order after
 * the user confirms in a dialog. init binds the views and requests the cart. On a success flag the
 * reply fills the list and the total, saving and shipping rows. On any other flag it shows the
 * empty-cart view, hides the order button and the grand total, and resets the stored cart count.
 * Tapping Yes in the dialog calls placeOrder. On success that resets the stored cart count and
 * opens the placed-order screen with the server's response flag and order id. onAddProduct and
 * onRemoveProduct only rebuild the options menu.
 */
package com.jalsalio.bbconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.CartListAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.dialogInterfaceFile.AbstractDialog;
import com.jalsalio.bbconnect.dialogInterfaceFile.DialogInterface;
import com.jalsalio.bbconnect.dialogInterfaceFile.MaterialDialog;
import com.jalsalio.bbconnect.listner.UpdatedCartCounterListner;
import com.jalsalio.bbconnect.model.GetCartDetailsModel;
import com.jalsalio.bbconnect.model.RequestedOrderModel;
import com.jalsalio.bbconnect.networkinterface.AddorRemoveCallbacks;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends BaseActivity implements AddorRemoveCallbacks {
    private TextView mTxtAddItemsToCart, mTxtThankyou, mTxtSaveorder, mTxtTotal, mTxtGrandTotal, mTxtSaving, mTxtShipping;
    /**
     * Given a fixed value in init and sent to getCart together with the seller id.
     */
    private String mGuid = "";
    private String mIsFrom = "";
    /**
     * mLLShipping here and mLlShipping below are both looked up from R.id.llShipping, so they
     * point to the same view. getCart changes that view's visibility through mLLShipping.
     */
    private LinearLayout mEmptyCart, mLlGrandTotal, mLLShipping;
    private ProgressBar mProgressbar;
    private RecyclerView mRecyclerViewCartList;
    private CartListAdapter mCartListAdapter;
    private Common mCommon;
    /**
     * Null unless setUpdatedCartCounterListner has been called. getCart checks for null, and
     * notifies the listener only on the empty-cart path.
     */
    private UpdatedCartCounterListner mOnCartCount;
    private View mLlTotal, mLlSaving, mLlShipping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        init();

    }

    /**
     * Can be set at any time. Only later getCart replies see the new listener.
     */
    public void setUpdatedCartCounterListner(UpdatedCartCounterListner mOnCartCount) {
        this.mOnCartCount = mOnCartCount;
    }

    private void init() {
        try {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("My Cart");
            }

            writeActivityName(CartActivity.this);


            // mGuid has to be set before getCart at the end of init, which sends it.
            mGuid = "abc";
            mTxtThankyou = findViewById(R.id.thankYou);
            mCommon = new Common(CartActivity.this);
            mTxtSaveorder = findViewById(R.id.saveorder);
            mLLShipping = findViewById(R.id.llShipping);
            // isOnline is checked once before the dialog opens and again in placeOrder, which runs
            // only after the user taps Yes.
            mTxtSaveorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isOnline()) {
                            new MaterialDialog.Builder(CartActivity.this)
                                    .setTitle("Confirm?")
                                    .setMessage("Are you sure you want to Place Order?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", R.drawable.ic_assignment_turned_in_black_24dp, new AbstractDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            try {
                                                // placeOrder only enqueues the request and returns,
                                                // so the dialog closes right away while the order
                                                // request is still running.
                                                placeOrder();
                                                dialogInterface.dismiss();
                                            } catch (Exception e) {
                                                Common.writelog("CartActivity 115 :", e.getMessage(), CartActivity.this);
                                            }
                                        }
                                    })
                                    .setNegativeButton("No", R.drawable.ic_close, new AbstractDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            try {
                                                Common.showToast(mContext, "Cancelled!");
                                                dialogInterface.dismiss();
                                            } catch (Exception e) {
                                                Common.writelog("CartListAdapter 126 :", e.getMessage(), CartActivity.this);
                                            }
                                        }
                                    }).build().show();

                        } else {
                            Common.showToast(CartActivity.this, "Please check your internet connectivity and try again.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mEmptyCart = findViewById(R.id.empty_cart);
            mProgressbar = findViewById(R.id.progressbar);
            mRecyclerViewCartList = findViewById(R.id.cartlist);
            mTxtGrandTotal = findViewById(R.id.PaybleAmount);
            mLlGrandTotal = findViewById(R.id.gtotalLayout);

            mRecyclerViewCartList.setLayoutManager(new LinearLayoutManager(CartActivity.this));

            mLlTotal = findViewById(R.id.llTotal);
            mTxtTotal = findViewById(R.id.txtTotal);

            mLlSaving = findViewById(R.id.llSaving);
            mTxtSaving = findViewById(R.id.txtSaving);

            mLlShipping = findViewById(R.id.llShipping);
            mTxtShipping = findViewById(R.id.txtShipping);


            // Runs last, after every view that the callback touches has been bound.
            getCart();

        } catch (Exception e) {
            Common.writelog("Exception 76", e.getMessage(), CartActivity.this);
        }
    }

    /**
     * Public, so it can be called again to reload the cart. Each success builds a new adapter from
     * the latest reply.
     */
    public void getCart() {

        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                callRetrofitServices().getCart(getSellerId(), mGuid).enqueue(new
                        Callback<GetCartDetailsModel>() {
                            @Override
                            public void onResponse(Call<GetCartDetailsModel> call, Response<GetCartDetailsModel> response) {
                                try {
                                    GetCartDetailsModel mGetCartDetailsModel = response.body();
                                    // Only "1", in any letter case, fills the screen. Any other
                                    // flag is treated as an empty cart, not an error, and no toast
                                    // is shown.
                                    if (mGetCartDetailsModel.getResponse().equalsIgnoreCase("1")) {
                                        mRecyclerViewCartList.setVisibility(View.VISIBLE);

                                        // If totalpayable is "250.00", the text is the Rs string
                                        // resource, a space, then "250.00". Null or empty gives
                                        // the resource followed by " 0.00".
                                        if (mGetCartDetailsModel.getTotalpayable() != null &&
                                                !mGetCartDetailsModel.getTotalpayable().equalsIgnoreCase("")) {

                                            mTxtGrandTotal.setText(getResources().getString(R.string.Rs) + " " + mGetCartDetailsModel.getTotalpayable());
                                        } else {
                                            mTxtGrandTotal.setText(getResources().getString(R.string.Rs) + " 0.00");
                                        }


                                        if (mGetCartDetailsModel.getGrandtotal() != null && !mGetCartDetailsModel.getGrandtotal().equalsIgnoreCase("")) {
                                            // Unlike the other rows, no space goes between the Rs
                                            // string and the amount. A null or empty grand total
                                            // clears the text.
                                            mTxtTotal.setText(getResources().getString(R.string.Rs) + mGetCartDetailsModel.getGrandtotal());
                                        } else {
                                            mTxtTotal.setText("");
                                        }

                                        // The saving row is hidden only when totalsave is null or
                                        // exactly "0". A value of "0.00" still shows as "- ", the
                                        // Rs string, " 0.00".
                                        if (mGetCartDetailsModel.getTotalsave() != null && !mGetCartDetailsModel.getTotalsave().equalsIgnoreCase("0")) {
                                            mLlSaving.setVisibility(View.VISIBLE);
                                            mTxtSaving.setText("- " + getResources().getString(R.string.Rs)
                                                    + " " + mGetCartDetailsModel.getTotalsave());
                                        } else {
                                            mLlSaving.setVisibility(View.GONE);
                                            mTxtSaving.setText(getResources().getString(R.string.Rs) + " 0.00");
                                        }

                                        // Same rule as the saving row, with a "+ " prefix. Null or
                                        // exactly "0" hides the shipping row.
                                        if (mGetCartDetailsModel.getShippingcharge() != null
                                                && !mGetCartDetailsModel.getShippingcharge().equalsIgnoreCase("0")) {
                                            mLLShipping.setVisibility(View.VISIBLE);
                                            mTxtShipping.setText("+ " + getResources().getString(R.string.Rs) + " " +
                                                    mGetCartDetailsModel.getShippingcharge());
                                        } else {
                                            mLLShipping.setVisibility(View.GONE);
                                            mTxtShipping.setText(getResources().getString(R.string.Rs) + " 0.00");
                                        }

                                        // The list and adapter are replaced on every success.
                                        // Items that are added or removed later do not refresh
                                        // these totals unless getCart runs again.
                                        List<GetCartDetailsModel.Booksellercartlist> list =
                                                mGetCartDetailsModel.getBooksellercartlist();
                                        mCartListAdapter = new CartListAdapter(CartActivity.this, list);
                                        mRecyclerViewCartList.setAdapter(mCartListAdapter);
                                        mCartListAdapter.notifyDataSetChanged();
                                        mRecyclerViewCartList.setVisibility(View.VISIBLE);

                                    } else {
                                        // The list and the summary rows keep whatever state they
                                        // were in before. Only the empty view, the order button
                                        // and the grand total change here.
                                        mEmptyCart.setVisibility(View.VISIBLE);
                                        mTxtSaveorder.setVisibility(View.GONE);
                                        // The stored count is reset first, so the listener gets
                                        // the value getCartCount reads back after the reset.
                                        Constant.setCartCount(CartActivity.this, "");
                                        if (mOnCartCount != null) {
                                            mOnCartCount.onCartCount(getCartCount());
                                        }
                                        mLlGrandTotal.setVisibility(View.GONE);
                                    }
                                    mProgressbar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    Common.writelog("CartActivity 165 :", e.getMessage(), CartActivity.this);
                                } finally {
                                    // finally hides the progress bar after a success flag, another
                                    // flag or an exception. onFailure never reaches this block, so
                                    // it hides the bar itself.
                                    mProgressbar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<GetCartDetailsModel> call, Throwable t) {
                                Common.writelog("CartActivity 172 :", t.getMessage(), CartActivity.this);
                                mProgressbar.setVisibility(View.GONE);
                                Common.showToast(CartActivity.this, "Please check your internet connectivity and try again.");
                            }
                        });
            } else {
                // The same message is shown twice, once through Common.showToast and once through
                // a direct Toast.
                Common.showToast(CartActivity.this, "Please check your internet connectivity and try again.");
                Toast.makeText(CartActivity.this, "Please check your internet connectivity and try again.",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Common.writelog("CartActivity 180 :", e.getMessage(), CartActivity.this);
        }

    }

    private void placeOrder() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                // The success flag and progress bar handling match getCart. Here too, onFailure
                // hides the bar and tells the user.
                callRetrofitServices().getPlacedOrder(getSellerId(),
                        Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<RequestedOrderModel>() {
                    @Override
                    public void onResponse(Call<RequestedOrderModel> call,
                                           Response<RequestedOrderModel> response) {
                        try {
                            RequestedOrderModel model = response.body();
                            // Same success rule as the cart request. Any other flag shows the
                            // server's message, and the user stays on the cart.
                            if (model.getResponse() != null &&
                                    model.getResponse().equalsIgnoreCase("1")) {
                                Constant.setCartCount(CartActivity.this, "");
                                Intent intent = new Intent(CartActivity.this,
                                        PlacedOrderResponseActivity.class);
                                // With CLEAR_TOP and SINGLE_TOP, if the placed-order screen is
                                // already in the task, the activities above it are closed and that
                                // instance receives the intent instead of a new screen being
                                // created.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The receiving screen reads these two extras by the keys
                                // "Response" and "orderId".
                                intent.putExtra("Response", model.getResponse());
                                intent.putExtra("orderId", model.getOrderid());
                                Constant.setCartCount(CartActivity.this, "");
                                startActivity(intent);
                                // onClickAnimation from BaseActivity runs right after
                                // startActivity. The cart activity is not finished here.
                                onClickAnimation();
                            } else {
                                Toast.makeText(CartActivity.this, model.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog("Exception 104", e.getMessage(), CartActivity.this);
                        } finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestedOrderModel> call, Throwable t) {
                        Common.writelog("CartActivity 115 :", t.getMessage(), CartActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(CartActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(CartActivity.this,
                        "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("CartActivity 117 :", e.getMessage(), CartActivity.this);
        }

    }

    @Override
    public void onAddProduct() {
        // Both adapter callbacks only ask Android to rebuild the options menu, which calls
        // onCreateOptionsMenu and onPrepareOptionsMenu again. The cart list and totals are not
        // fetched again here.
        invalidateOptionsMenu();
    }

    @Override
    public void onRemoveProduct() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is sent to onBackPressed. Every item, home included, returns false, and the
        // superclass handler is never called from here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after super.onBackPressed, then onBackClickAnimation from BaseActivity
        // runs.
        CartActivity.this.finish();
        onBackClickAnimation();
    }
}
