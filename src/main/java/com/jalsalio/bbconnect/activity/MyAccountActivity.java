/*
 * Shows an account statement. One RecyclerView lists the totals (Totalamountlist) and a second
 * lists the detail rows (Accountdetaillist), both filled from a single Retrofit response. init()
 * first builds both adapters around two lists and only then starts the request, whose callback
 * appends to those lists and notifies the adapters. An "isFrom" extra of "1" switches the screen
 * to a book seller: the name card is shown, that seller's id is sent instead of the user's own,
 * and the flag is passed to the details adapter. An "IsNotification" extra of "1" makes back open
 * the dashboard.
 */
package com.jalsalio.bbconnect.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.MyAccountAdapter;
import com.jalsalio.bbconnect.adapter.MyAccountDetailsAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.MyAccountModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAccountActivity extends BaseActivity {
    private RecyclerView mStatementRecyclerview, mAcntDetailsRecyclerView;
    private MyAccountAdapter mMyAccountAdapter;
    private MyAccountDetailsAdapter mMyAccountDetailsAdapter;
    /**
     * Owned by this activity and shared with MyAccountAdapter. The callback appends to it and then
     * notifies, so it must not be reassigned.
     */
    private ArrayList<MyAccountModel.Totalamountlist> mStateMentData = new ArrayList<>();
    /**
     * Shared the same way with MyAccountDetailsAdapter.
     */
    private ArrayList<MyAccountModel.Accountdetaillist> mStateMentDetailsData = new ArrayList<>();
    private LinearLayout mLLHeaderLayout;
    private ProgressBar mProgressbar;
    private TextView mNodatatxt;
    private TextView mTxtBookSellerName, mTxtDate, mTxtDebit, mTxtCredit;

    private MaterialCardView mCardNameLayout;

    /**
     * "1" (ignoring case) selects book-seller mode. Any other value, including the "" default,
     * shows the user's own account.
     */
    private String isFrom = "";
    private String isFromNotification = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFrom = getIntent().getExtras().getString("isFrom", "");
            isFromNotification = getIntent().getExtras().getString("IsNotification", "");
        }
        init();
    }

    /**
     * This method is used to initialize all UI view and controls...
     */
    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("My Account");
            }
            writeActivityName(this);
            mTxtBookSellerName = findViewById(R.id.vendorname);
            mCardNameLayout = findViewById(R.id.nameCardLayout);

            // In book-seller mode the name card shows getBookSellerName(). Otherwise the card is
            // hidden so no stale name appears.
            if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                mCardNameLayout.setVisibility(View.VISIBLE);
                mTxtBookSellerName.setText(getBookSellerName());
            } else {
                mCardNameLayout.setVisibility(View.GONE);
            }
            mTxtDate = findViewById(R.id.Date);
            mTxtDebit = findViewById(R.id.debit);
            mTxtCredit = findViewById(R.id.credit);

            mNodatatxt = findViewById(R.id.nodatatxt);
            mLLHeaderLayout = findViewById(R.id.headerLayout);
            mStatementRecyclerview = findViewById(R.id.statementRecyclerView);
            // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
            // attached to only one RecyclerView.
            RecyclerView.LayoutManager accountManager = new LinearLayoutManager(this);
            mStatementRecyclerview.setLayoutManager(accountManager);
            mStatementRecyclerview.setVisibility(View.VISIBLE);
            mMyAccountAdapter = new MyAccountAdapter(this, mStateMentData);
            mStatementRecyclerview.setAdapter(mMyAccountAdapter);
            mStatementRecyclerview.setNestedScrollingEnabled(false);

            mAcntDetailsRecyclerView = findViewById(R.id.DetailsRecyclerview);
            RecyclerView.LayoutManager accountDetailsManager = new LinearLayoutManager(this);
            mAcntDetailsRecyclerView.setLayoutManager(accountDetailsManager);
            mAcntDetailsRecyclerView.setVisibility(View.VISIBLE);
            mMyAccountDetailsAdapter = new MyAccountDetailsAdapter(this, mStateMentDetailsData, isFrom);
            mAcntDetailsRecyclerView.setAdapter(mMyAccountDetailsAdapter);
            mAcntDetailsRecyclerView.setNestedScrollingEnabled(false);

            mProgressbar = findViewById(R.id.progressbar);
            // Called last, because the callback uses the header layout, the no-data text, the
            // progress bar and both adapters created above.
            getMyAccountDetails();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown whatever the base class returned.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) onBackPressed();
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // From a notification, back goes to the dashboard and finishes with no animation.
        // Otherwise the default back handling runs, then finish and the transition animation.
        if (isFromNotification != null && !isFromNotification.isEmpty() && isFromNotification.equalsIgnoreCase("1")) {
            sendToDashBoard(MyAccountActivity.this);
            finish();
        } else {
            super.onBackPressed();
            finish();
            onBackClickAnimation();
        }
    }

    /**
     * <p>
     * This method is used for getting AccountDetailList from server and display to recyclerView.
     */
    private void getMyAccountDetails() {
        try {
            if (isOnline()) {
                // The user's own seller id is the default. In book-seller mode it is replaced with
                // the book seller's id, so the same endpoint returns that seller's statement.
                String sellerid = getSellerId();
                if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                    sellerid = getBookSellerId();
                }
                mProgressbar.setVisibility(View.VISIBLE);
                Call<MyAccountModel> call = callRetrofitServices().getMyAccountData(sellerid,
                        Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                call.enqueue(new Callback<MyAccountModel>() {
                    @Override
                    public void onResponse(Call<MyAccountModel> call, Response<MyAccountModel> response) {
                        try {
                            MyAccountModel mDetails = response.body();
                            // Success needs a non-null body whose response equals "1" ignoring
                            // case. A null body, as Retrofit gives for non-2xx replies, falls to
                            // the else branch.
                            if (mDetails != null && mDetails.getResponse() != null &&
                                    mDetails.getResponse().equalsIgnoreCase("1")) {
                                // The lists are appended to, not cleared. This request runs once
                                // per activity instance, from init(). A null list here throws, and
                                // the catch then only logs the error.
                                mStateMentData.addAll(mDetails.getTotalamountlist());
                                mStateMentDetailsData.addAll(mDetails.getAccountdetaillist());
                                mMyAccountAdapter.notifyDataSetChanged();
                                mMyAccountDetailsAdapter.notifyDataSetChanged();
                                // The Date/Debit/Credit header is shown and labelled only when
                                // data arrived.
                                mLLHeaderLayout.setVisibility(View.VISIBLE);
                                setHeaderData();
                            } else {
                                // On a non-"1" reply the header is hidden and the no-data text
                                // shown. Both RecyclerViews stay visible but empty.
                                mLLHeaderLayout.setVisibility(View.GONE);
                                mNodatatxt.setVisibility(View.VISIBLE);
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog("getMyAccountDetails 166 :", e.getMessage(), MyAccountActivity.this);
                        } finally {
                            // The finally block hides the progress bar even when the success
                            // branch throws part way through.
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyAccountModel> call, Throwable t) {
                        // A network failure is only logged and the spinner hidden. No toast or
                        // no-data text is shown, so the screen stays blank.
                        Common.writelog("getMyAccountDetails 174 :", t.getMessage(), MyAccountActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Offline, only a toast is shown and the progress bar is never made visible.
                Common.showToast(MyAccountActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("getMyAccountDetails 182 :", e.getMessage(), MyAccountActivity.this);
        }
    }

    /**
     * The column labels are fixed strings set from code after a successful load, not values from
     * the server.
     */
    public void setHeaderData() {
        try {
            mTxtDate.setText("Date");
            mTxtDebit.setText("Debit");
            mTxtCredit.setText("Credit");
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }
}
