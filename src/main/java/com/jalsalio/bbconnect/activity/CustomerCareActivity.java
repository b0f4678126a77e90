/*
 * Loads the customer care list from the service and shows it in a RecyclerView, or shows an
 * empty-folder layout when the reply is not a success. onCreate calls init first, because
 * getCustomerCareList uses the progress bar, the RecyclerView and the empty layout that init
 * binds. It then starts one asynchronous request, whose callback builds a new adapter over the
 * returned list.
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

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.CustomerCareAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.CustomerCareModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerCareActivity extends BaseActivity {

    private RecyclerView mCustomerCareRecyclerView;
    private ProgressBar mProgressbar;
    private CustomerCareAdapter mCustomerCareAdapter;
    private Common mCommon;
    private LinearLayout empty_folder_lyt_file_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_care);
        init();
        getCustomerCareList();
    }

    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Customer Care");
            }
            writeActivityName(this);

            mCommon = new Common(this);
            mCustomerCareRecyclerView = findViewById(R.id.CustomerCareView);
            mProgressbar = findViewById(R.id.progressBar);

            // Only the layout manager is set here. The RecyclerView has no adapter until a
            // successful reply arrives, so it draws nothing before then.
            mCustomerCareRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);

        } catch (Exception e) {
            Common.writelog("CustomerCareFragment 66 : ", e.getMessage(), CustomerCareActivity.this);
        }
    }

    /**
     * Offline, only a toast is shown and no request is made. Otherwise the progress bar stays
     * visible until one of the callbacks hides it.
     */
    private void getCustomerCareList() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<CustomerCareModel> customerCare = callRetrofitServices().getCustomerCare(Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                customerCare.enqueue(new Callback<CustomerCareModel>() {
                    @Override
                    public void onResponse(Call<CustomerCareModel> call, Response<CustomerCareModel> response) {
                        try {
                            CustomerCareModel customerCareModel = response.body();
                            // A null body (an HTTP error) shows the empty layout without a toast.
                            if (customerCareModel != null && customerCareModel.getResponse() != null && customerCareModel.getResponse().equalsIgnoreCase("1")) {
                                // A fresh adapter is made on each success, over the list object
                                // taken from the response. The empty layout is only shown in the
                                // else branch, so a success with an empty list shows neither items
                                // nor the empty layout.
                                List<CustomerCareModel.Listfull> listfull = customerCareModel.getListfull();
                                mCustomerCareAdapter = new CustomerCareAdapter(CustomerCareActivity.this, listfull);
                                mCustomerCareRecyclerView.setAdapter(mCustomerCareAdapter);
                                mCustomerCareAdapter.notifyDataSetChanged();
                            } else {
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                                if (customerCareModel != null) {
                                    // When a body arrives whose response is not "1", the server's
                                    // own message is shown as a short toast.
                                    Toast.makeText(CustomerCareActivity.this, customerCareModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog("CustomerCareFragment 64 : ", e.getMessage(), CustomerCareActivity.this);
                        } finally {
                            // The finally block hides the progress bar even when building the
                            // adapter throws, so the spinner never stays on after a reply.
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerCareModel> call, Throwable t) {
                        // On transport failure the empty layout stays hidden. Only the progress
                        // bar is cleared and the error is logged.
                        Common.writelog("CustomerCareFragment 100 : ", t.getMessage(), CustomerCareActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("CustomerCareFragment 110 : ", e.getMessage(), CustomerCareActivity.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Order of exit: the keyboard is hidden, the activity is finished, the exit animation is
        // applied, then the default back handling runs.
        hideKeyboard(CustomerCareActivity.this);
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The Up arrow goes through onBackPressed, so it exits the same way as the back key.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }
}
