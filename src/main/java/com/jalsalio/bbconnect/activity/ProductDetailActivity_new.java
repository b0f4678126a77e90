/*
 * Fetches one order from the server and shows its summary values and its line items. onCreate
 * reads orderId and isFrom from the intent. init then binds the views, attaches the adapter to
 * mOrderDetailData and starts getNormalOrder. That method enqueues an asynchronous request whose
 * callback fills the summary views, refills the list and notifies the adapter. Each amount row is
 * hidden when its value is null or empty. Back navigation depends on isFrom: "1" opens the
 * dashboard, and any other value closes this screen.
 */
package com.jalsalio.bbconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.Product_detail_adapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.NormalOderModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailActivity_new extends BaseActivity {

    private TextView mTxtTotal, mTxtQuantity, mTxtShipping, mTxtDate, mTxtStatus, mTxtDiscount,
            mTxtPayableAmount, mTxtOrderId;

    /**
     * This one list instance is handed to the adapter in init and is only cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<NormalOderModel.Orderdetaillist> mOrderDetailData = new ArrayList<>();
    private RecyclerView mProductDetailRecyclerView;
    private Product_detail_adapter mProductDetailAdapter;
    private String tag = "ProductDetailActivity_New";
    private ProgressBar mProgressbar;
    private ImageView mBtnShowHide;
    private String mOrderId = "";
    /**
     * "1" when the order-placed screen opened this screen. It decides where back navigation goes.
     */
    private String mIsFrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_prouduct_detail_fragment);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mOrderId = getIntent().getExtras().getString("orderId", "");
            mIsFrom = getIntent().getExtras().getString("isFrom", "");
        }
        init();
    }

    private void init() {
        try {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Order Detail");

            }
            writeActivityName(ProductDetailActivity_new.this);
            mProgressbar = findViewById(R.id.progressBar);
            mTxtOrderId = findViewById(R.id.OrderId);
            mTxtTotal = findViewById(R.id.total);
            mTxtQuantity = findViewById(R.id.Quantity);
            mTxtShipping = findViewById(R.id.Shipping);
            mTxtDate = findViewById(R.id.Date);
            mTxtStatus = findViewById(R.id.Status);
            mTxtDiscount = findViewById(R.id.discount);
            mTxtPayableAmount = findViewById(R.id.payableamount);

            mProductDetailRecyclerView = findViewById(R.id.productdetail);
            mProductDetailRecyclerView.setLayoutManager(new LinearLayoutManager(ProductDetailActivity_new.this));
            mProductDetailRecyclerView.setVisibility(View.VISIBLE);
            // The adapter starts over the empty list, so no rows show until the request callback
            // fills the list and notifies it.
            mProductDetailAdapter = new Product_detail_adapter(ProductDetailActivity_new.this, mOrderDetailData);
            mProductDetailRecyclerView.setAdapter(mProductDetailAdapter);

            mBtnShowHide = findViewById(R.id.btnShowHide);
            mBtnShowHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon shows the action the next tap will take: while the items are
                    // visible it becomes the show icon, and while they are hidden it becomes the
                    // hide icon.
                    if (mProductDetailRecyclerView.getVisibility() == View.VISIBLE) {
                        mBtnShowHide.setBackgroundResource(R.drawable.add_show_icon);
                        mProductDetailRecyclerView.setVisibility(View.GONE);
                    } else {
                        mBtnShowHide.setBackgroundResource(R.drawable.remove_hide_icon);
                        mProductDetailRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The request is started only after every view is bound, because the callback writes
            // straight into those views.
            getNormalOrder();
        } catch (Exception ex) {
            // Any exception during setup is logged here, and in that case the request may never be
            // sent.
            Common.writelog(tag, "onCreateOptionsMenu() 143 From:Ex:" + ex.getMessage(), ProductDetailActivity_new.this);
        }
    }

    private void getNormalOrder() {
        try {
            // When offline, only a toast is shown; the progress bar is never displayed and nothing
            // is requested.
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<NormalOderModel> call;
                // mOrderId may be the empty default if the intent carried no orderId extra. The
                // seller id and the app constants come from shared helpers.
                call = callRetrofitServices().getNormalOrder(getSellerId(), mOrderId,
                        Constant.APP_NAME, Constant.PLATFORM,
                        Constant.CODE_VERSION);

                // On Android, Retrofit delivers this callback on the main thread, which is why the
                // views can be updated directly inside it.
                call.enqueue(new Callback<NormalOderModel>() {
                    @Override
                    public void onResponse(Call<NormalOderModel> call, Response<NormalOderModel> response) {
                        try {
                            NormalOderModel normalOderModel = response.body();
                            // The list is emptied before the response code is checked, so any
                            // earlier items are dropped whatever the outcome.
                            mOrderDetailData.clear();
                            // Only a response of "1" fills the screen. Any other value, including
                            // null, shows the server's message as a toast instead.
                            if (normalOderModel.getResponse() != null &&
                                    normalOderModel.getResponse().equalsIgnoreCase("1")) {

                                // Only the first entry of the order list is read, for the header
                                // values and for the line items alike.
                                if (normalOderModel.getOrderlist().get(0).getOrderid() != null
                                        && !normalOderModel.getOrderlist().get(0).getOrderid().isEmpty())
                                    mTxtOrderId.setText("Order Id :"+normalOderModel.getOrderlist().get(0).getOrderid());

                                if (normalOderModel.getOrderlist().get(0).getOrderdate() != null
                                        && !normalOderModel.getOrderlist().get(0).getOrderdate().isEmpty())
                                    mTxtDate.setText("Ordered On :"+normalOderModel.getOrderlist().get(0).getOrderdate());

                                if (normalOderModel.getOrderlist().get(0).getStatus() != null
                                        && !normalOderModel.getOrderlist().get(0).getStatus().isEmpty())
                                    mTxtStatus.setText(normalOderModel.getOrderlist().get(0).getStatus());
                                if (normalOderModel.getOrderlist().get(0).getOrdertotalqty() != null
                                        && !normalOderModel.getOrderlist().get(0).getOrdertotalqty().isEmpty()) {
                                    // For example, an ordertotalqty of "3" shows ": 3" and reveals
                                    // the llQty row, while "" or null hides that row.
                                    mTxtQuantity.setText(": " + normalOderModel.getOrderlist().get(0).getOrdertotalqty());
                                    findViewById(R.id.llQty).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.llQty).setVisibility(View.GONE);
                                }

                                if (normalOderModel.getOrderlist().get(0).getTotalpayableamount() != null
                                        && !normalOderModel.getOrderlist().get(0).getTotalpayableamount().isEmpty()) {
                                    mTxtPayableAmount.setText(": " + normalOderModel.getOrderlist().get(0).getTotalpayableamount());
                                    findViewById(R.id.llPaybleAmount).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.llPaybleAmount).setVisibility(View.GONE);
                                }

                                if (normalOderModel.getOrderlist().get(0).getTotalsave() != null
                                        && !normalOderModel.getOrderlist().get(0).getTotalsave().isEmpty()) {
                                    mTxtDiscount.setText(": " + normalOderModel.getOrderlist().get(0).getTotalsave());
                                    findViewById(R.id.llDiscount).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.llDiscount).setVisibility(View.GONE);
                                }

                                if (normalOderModel.getOrderlist().get(0).getOrdertotal() != null
                                        && !normalOderModel.getOrderlist().get(0).getOrdertotal().isEmpty()) {
                                    mTxtTotal.setText(": " + normalOderModel.getOrderlist().get(0).getOrdertotal());
                                    findViewById(R.id.llAmount).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.llAmount).setVisibility(View.GONE);
                                }

                                if (normalOderModel.getOrderlist().get(0).getShipingcharge() != null
                                        && !normalOderModel.getOrderlist().get(0).getShipingcharge().isEmpty()) {
                                    mTxtShipping.setText(": " + normalOderModel.getOrderlist().get(0).getShipingcharge());
                                    findViewById(R.id.llShippingCharge).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.llShippingCharge).setVisibility(View.GONE);
                                }
                                // The first order's line items are appended to the list that was
                                // just cleared.
                                mOrderDetailData.addAll(normalOderModel.getOrderlist().get(0).getOrderdetaillist());

                                // Without this call the adapter would not show the newly added
                                // items.
                                mProductDetailAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(ProductDetailActivity_new.this,
                                        normalOderModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            // The finally block below hides the bar again, which covers the path
                            // where an exception skips this line.
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // A failure while reading the body is logged and shows the same
                            // connectivity message that is used for the offline and
                            // network-failure cases.
                            Common.writelog(tag + "166 : ", e.getMessage(), ProductDetailActivity_new.this);
                            Common.showToast(ProductDetailActivity_new.this, "Please check your internet connectivity and try again.");
                        } finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalOderModel> call, Throwable t) {
                        // Reached on transport failure, when no HTTP response arrived.
                        Common.writelog(tag + "172 : ", t.getMessage(), ProductDetailActivity_new.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(ProductDetailActivity_new.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(ProductDetailActivity_new.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog(tag + "180 : ", e.getMessage(), ProductDetailActivity_new.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the options menu show. No menu items are inflated here.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();
            // android.R.id.home is the action bar up arrow enabled in init, and it uses the same
            // back logic. The item is then still passed to super.
            if (id == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // When reached from the order-placed flow, back opens the dashboard. The flags reuse an
        // existing dashboard instance and clear the activities above it.
        if(mIsFrom != null && mIsFrom.equalsIgnoreCase("1")){
            Intent intent = new Intent(this, DashBoardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            onBackClickAnimation();
        }else {
            // Otherwise the keyboard is hidden before the screen closes, and the usual back
            // handling follows.
            hideKeyboard(ProductDetailActivity_new.this);
            finish();
            onBackClickAnimation();
            super.onBackPressed();
        }
    }


}
