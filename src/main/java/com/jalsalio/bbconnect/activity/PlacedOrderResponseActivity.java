/*
 * Shows the result of placing an order, using an order id and a response code taken from the
 * launching intent to fill the text and pick a success or failure image. From here the user can go
 * back to the dashboard, with the home button or with back, or open the order's detail screen.
 * Both buttons check connectivity first and pass isFrom "1", so the next screen knows it was
 * reached from this flow. The intent field is shared and reassigned by whichever handler runs.
 */
package com.jalsalio.bbconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;

public class PlacedOrderResponseActivity extends BaseActivity {


    private AppCompatButton mBtnHome,mBtnOrderDetails;
    private MaterialCardView mPlaceorderResponseCardView;
    private String mResponse = "";
    /**
     * Reassigned by each click handler and by onBackPressed; it holds only the most recently built
     * navigation intent.
     */
    private Intent intent = null;
    private TextView mTxtOrderId;
    private String mOrderId = "";
    private ImageView mImgResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placed_order_response);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The order id is read here, before init(), because init() shows it. The response code
            // is read inside init() itself.
            mOrderId = getIntent().getExtras().getString("orderId", "");

        }
        init();
    }

    public void init() {
        try {
            setTitle(getString(R.string.app_name));
            if (getIntent() != null && getIntent().getExtras() != null) {
                mResponse = getIntent().getExtras().getString("Response", "");
            }
            mTxtOrderId = findViewById(R.id.orderid);
            // The order id view's text is replaced only when an id is present, so a missing or
            // empty extra leaves the layout's own text in place.
            if (mOrderId != null && !mOrderId.equalsIgnoreCase(""))
                mTxtOrderId.setText(mOrderId);
            writeActivityName(PlacedOrderResponseActivity.this);
            mPlaceorderResponseCardView = findViewById(R.id.SuccesfulLayout);
            mImgResponse = findViewById(R.id.imgresponse);
            mBtnHome = findViewById(R.id.home);
            mBtnOrderDetails = findViewById(R.id.orders);
            // The result card is made visible whatever the response code is; only the image
            // differs.
            mPlaceorderResponseCardView.setVisibility(View.VISIBLE);
            // Only a response of "1" shows the success image. Anything else shows the failure
            // image, including the empty default when no extras or no "Response" extra arrived.
            if (mResponse.equalsIgnoreCase("1")) {
                mImgResponse.setBackgroundResource(R.drawable.right);
            } else {
                mImgResponse.setBackgroundResource(R.drawable.wrong);
            }
            mBtnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnline()) {
                        intent = new Intent(PlacedOrderResponseActivity.this, DashBoardActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a dashboard instance already in the
                        // task and removes the activities above it, instead of stacking a new
                        // dashboard.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isFrom", "1");
                        startActivity(intent);
                        onClickAnimation();
                    } else {
                        Common.showToast(PlacedOrderResponseActivity.this, "Please check your internet connectivity and try again.");
                    }
                }
            });

            mBtnOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnline()) {
                        intent = new Intent(PlacedOrderResponseActivity.this, ProductDetailActivity_new.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isFrom", "1");
                        // The detail screen uses this id for its server request, and isFrom "1"
                        // makes its back action return to the dashboard rather than here.
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                        onClickAnimation();
                    } else {
                        Common.showToast(PlacedOrderResponseActivity.this, "Please check your internet connectivity and try again.");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        try {
            intent = new Intent(PlacedOrderResponseActivity.this, DashBoardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isFrom", "1");
            startActivity(intent);
            onBackClickAnimation();

            // Runs after the dashboard has been started, and finishes this screen so the user
            // cannot return to the order result.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
