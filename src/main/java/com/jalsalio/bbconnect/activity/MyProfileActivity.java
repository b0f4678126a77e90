/*
 * Loads the current seller's profile with one Retrofit call and shows its entries in a vertical
 * list. When the call does not succeed, it shows an empty-folder layout and the server's message
 * instead. onCreate runs init before getProfile because the request code uses the progress bar,
 * list and empty layout that init looks up. Each successful response builds a new ProfileAdaper
 * over the returned list instead of updating an existing one.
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
import com.jalsalio.bbconnect.adapter.ProfileAdaper;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.ProfileModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileActivity extends BaseActivity {

    private RecyclerView mRecyclerViewMyProfile;
    /**
     * Prefix for log entries, joined with a location marker in each writelog call.
     */
    private String tag = "ProfileFragmnet";
    private  Common mCommon;
    private ProgressBar mProgressbar;
    private ProfileAdaper mProfileAdaper;
    private LinearLayout empty_folder_lyt_file_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        init();
        getProfile();

    }

    private void init() {
        try
        {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("My Profile");
            }
            this.writeActivityName(this);
            mCommon = new Common(MyProfileActivity.this);
            mRecyclerViewMyProfile =  findViewById(R.id.MyProfileview);
            // A LinearLayoutManager with no orientation argument gives a vertical list.
            mRecyclerViewMyProfile.setLayoutManager(new LinearLayoutManager(this));
            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);
            mProgressbar = findViewById(R.id.progressbar);




        }catch (Exception e)
        {
            Common.writelog(tag + "75 :", e.getMessage(), MyProfileActivity.this);

        }

    }

    private void getProfile() {
       try
       {
           // Offline, no request is made and only a toast is shown; the empty layout stays as init
           // left it.
           if (isOnline())
           {

               mProgressbar.setVisibility(View.VISIBLE);
               Call<ProfileModel> call = callRetrofitServices().getProfile(getSellerId(),Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
               call.enqueue(new Callback<ProfileModel>() {
                   @Override
                   public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                       try
                       {
                           ProfileModel mData = response.body();
                           // A response code of "1" means success. Any other code shows the empty
                           // layout and a toast with the server's message.
                           if (mData.getResponse() != null && mData.getResponse().equalsIgnoreCase("1"))
                           {
                               List<ProfileModel.Booksellerprofilelist> mprofilelist = mData.getBooksellerprofilelists();

                               // A fresh adapter is created and attached on every success,
                               // wrapping the list returned in the body.
                               mProfileAdaper = new ProfileAdaper(MyProfileActivity.this, mprofilelist);
                                mRecyclerViewMyProfile.setAdapter(mProfileAdaper);
                               mProfileAdaper.notifyDataSetChanged();
                               mProgressbar.setVisibility(View.GONE);
                           }
                           else {
                               empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                               Toast.makeText(MyProfileActivity.this,mData.getMessage(), Toast.LENGTH_SHORT).show();
                           }
                           mProgressbar.setVisibility(View.GONE);
                       }catch (Exception ex)
                       {
                           Common.writelog(tag + "115 :", ex.getMessage(), MyProfileActivity.this);

                       }
                       finally {
                           // The finally block hides the progress bar on every path, including
                           // when handling the body throws.
                           mProgressbar.setVisibility(View.GONE);
                       }
                   }

                   @Override
                   public void onFailure(Call<ProfileModel> call, Throwable t) {
                       // A transport failure shows the connectivity toast and logs the error, but
                       // leaves the empty layout hidden.
                       mProgressbar.setVisibility(View.GONE);
                       Common.showToast(MyProfileActivity.this, "Please check your internet connectivity and try again.");
                       Common.writelog(tag + "115 :", t.getMessage(), MyProfileActivity.this);

                   }
               });

           }
           else
           {
               Common.showToast(MyProfileActivity.this, "Please check your internet connectivity and try again.");
           }
       }catch (Exception e)
       {
           Common.writelog(tag + "123 :", e.getMessage(), MyProfileActivity.this);
       }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show. No items are inflated here, so its content
        // comes only from the superclass.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Home goes through onBackPressed so the keyboard and animation handling below
                    // also apply to the up button.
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

        // The keyboard is hidden first, and finish and the back animation run before the default
        // back handling.
        hideKeyboard(this);
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }
}
