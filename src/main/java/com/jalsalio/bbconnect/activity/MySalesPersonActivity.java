/*
 * Shows the salesperson list for the bookseller id held in the session. onCreate sets up the
 * action bar and views in init, then sends one asynchronous request. The callback either binds a
 * new adapter to the returned list or shows the empty layout. The progress bar is shown before the
 * request and hidden in each callback. The up arrow and the device back button both leave through
 * onBackPressed, which hides the keyboard, finishes and plays the back animation.
 */
package com.jalsalio.bbconnect.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.SalesPersonAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.SalesPersonModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySalesPersonActivity extends BaseActivity {

    private Common mCommon;
    private RecyclerView mRecyclerViewMySalesPerson;
    private ProgressBar mProgressbar;
    private LinearLayout empty_folder_lyt_file_detail;
    /**
     * Only assigned on a successful response, and replaced by a new adapter each time that
     * happens.
     */
    private SalesPersonAdapter mSalesPersonAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sales_person);
        // init must run first, because getSalesPerson uses mCommon, the progress bar and the
        // recycler view that init sets up.
        init();
        getSalesPerson();
    }

    /**
     * If any lookup here throws, the exception is only logged, so fields after that point stay
     * null and the later steps fail inside their own catch blocks.
     */
    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("My Sales Person");
            }
            writeActivityName(this);
            mCommon = new Common(this);
            mProgressbar = findViewById(R.id.progressBar);
            mRecyclerViewMySalesPerson = findViewById(R.id.MySalesPersonView);
            mRecyclerViewMySalesPerson.setLayoutManager(new LinearLayoutManager(this));
            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);
        } catch (Exception e) {
            Common.writelog(" 58 :", e.getMessage(), this);
        }
    }

    /**
     * Adds no menu items of its own, so the action bar shows only what the superclass adds plus
     * the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * The up arrow arrives as android.R.id.home and is sent to onBackPressed, so it behaves like
     * the device back button; the superclass result is returned for every item.
     */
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
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }

    /**
     * The request carries the session's bookseller id and the app name, platform and code version
     * constants. Offline, only a toast is shown: no request is sent and the progress bar stays
     * hidden.
     */
    private void getSalesPerson() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<SalesPersonModel> call = callRetrofitServices().getMySalesPerson(mCommon.getSession(Constant.BOOKSELLER_ID), Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                call.enqueue(new Callback<SalesPersonModel>() {
                    @Override
                    public void onResponse(Call<SalesPersonModel> call, Response<SalesPersonModel> response) {
                        try {
                            // Retrofit gives a null body for a non-2xx HTTP status, which takes
                            // the else branch below.
                            SalesPersonModel mSalesPersonModel = response.body();
                            Gson gson = new Gson();
                            String json = gson.toJson(mSalesPersonModel);
                            // Only a response field equal to "1", ignoring case, counts as
                            // success. Anything else, including a null field, shows the empty
                            // layout and a toast with the server's message; no body (an HTTP
                            // error) shows the empty layout alone.
                            if (mSalesPersonModel != null && mSalesPersonModel.getResponse() != null && mSalesPersonModel.getResponse().equalsIgnoreCase("1")) {
                                List<SalesPersonModel.Listqurestatus> listqurestatuses = mSalesPersonModel.getListqurestatus();
                                // The list from the response is handed straight to a new adapter
                                // rather than merged into an earlier one.
                                mSalesPersonAdapter = new SalesPersonAdapter(MySalesPersonActivity.this, listqurestatuses);
                                mRecyclerViewMySalesPerson.setAdapter(mSalesPersonAdapter);
                                mSalesPersonAdapter.notifyDataSetChanged();
                            } else {
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                                if (mSalesPersonModel != null) {
                                    Toast.makeText(MySalesPersonActivity.this, mSalesPersonModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog(" 117 :", e.getMessage(), MySalesPersonActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<SalesPersonModel> call, Throwable t) {
                        Common.writelog(" 123 :", t.getMessage(), MySalesPersonActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(MySalesPersonActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog(" 130 :", e.getMessage(), this);
        }
    }
}
