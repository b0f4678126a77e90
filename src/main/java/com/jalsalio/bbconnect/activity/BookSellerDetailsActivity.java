/*
 * Fetches a menu list and a book seller list from the server, shows each in its own RecyclerView,
 * and filters the seller list from a toolbar search field as the user types. init binds the views
 * and a bottom sheet, then starts both requests. Both go through Retrofit's enqueue, so they run
 * at the same time and their replies can come back in either order. The two requests share one
 * progress bar: each shows it when it starts and hides it when its own reply or failure is
 * handled. The isFrom string from the launching intent is passed unchanged to both adapters. Back
 * and the toolbar home button first collapse an expanded bottom sheet, and leave the screen only
 * when the sheet is not expanded.
 */
package com.jalsalio.bbconnect.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.BookSellerDetailsListAdapter;
import com.jalsalio.bbconnect.adapter.SelectTypeAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.MenuModel;
import com.jalsalio.bbconnect.model.SellerListModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookSellerDetailsActivity extends BaseActivity {
    private Common mCommon;
    private ProgressBar mProgressbar;
    private RecyclerView mRecyclerBookSellerDetailsView;
    private BookSellerDetailsListAdapter mBookSellerDetailsListAdapter;
    private SearchView mSearchView;
    /**
     * Replaced in init by the launching intent's "isFrom" extra. getStringExtra returns null when
     * that extra is absent, so this field can end up null, not empty.
     */
    private String isFrom = "";
    private SelectTypeAdapter mSelectTypeAdapter;
    private RecyclerView mRecyclerSelectTypeView;
    private String TAG = "BookSellerDetailsActivity";
    /**
     * Bound in init. setCollapsed and onBackPressed read its state, so both depend on init having
     * run without an exception.
     */
    private BottomSheetBehavior behavior;
    private View bottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_seller_details);
        // init has to come after setContentView, because each findViewById in it looks in this
        // layout.
        init();

    }

    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("BookSeller Details");
            }
            writeActivityName(BookSellerDetailsActivity.this);
            isFrom = getIntent().getStringExtra("isFrom");

            bottomSheet = findViewById(R.id.bottom_sheet);
            // BottomSheetBehavior.from throws if the view's layout params carry no bottom sheet
            // behavior. Any exception from here on goes to the catch below and skips the rest of
            // init, including both requests.
            behavior = BottomSheetBehavior.from(bottomSheet);
            mCommon = new Common(BookSellerDetailsActivity.this);
            mProgressbar = findViewById(R.id.progressbar);
            mRecyclerBookSellerDetailsView = findViewById(R.id.BookSellerDetails);
            mRecyclerBookSellerDetailsView.setLayoutManager(new LinearLayoutManager(BookSellerDetailsActivity.this));

            mRecyclerSelectTypeView = findViewById(R.id.selectType);
            mRecyclerSelectTypeView.setLayoutManager(new LinearLayoutManager(BookSellerDetailsActivity.this));

            // Both calls only enqueue their requests and return, so the seller request starts
            // without waiting for the menu reply.
            getMenuList();

            getBooksellerList();

        } catch (Exception e) {
            Common.writelog("BookSellerDetailsActivity 77", e.getMessage(), BookSellerDetailsActivity.this);
        }
    }

    private void getMenuList() {
        // Offline, the user sees a toast and the menu list stays empty. Nothing here asks again
        // later.
        if (mCommon.isInternetConnected()) {
            try {
                mProgressbar.setVisibility(View.VISIBLE);
                // Retrofit on Android runs these callbacks on the main thread, which is what lets
                // them change views directly.
                callRetrofitServices().getMenu(Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<MenuModel>() {
                    @Override
                    public void onResponse(Call<MenuModel> call, Response<MenuModel> response) {
                        try {
                            // body() is null for a non-2xx reply. The resulting exception is
                            // logged in the catch, which hides the progress bar and says so.
                            MenuModel mSelectTypeModel = response.body();
                            // A response of "1", in any letter case, counts as success. Any other
                            // value, or null, shows the server's message in a toast and leaves the
                            // list without an adapter.
                            if (mSelectTypeModel.getResponse() != null &&
                                    mSelectTypeModel.getResponse().equalsIgnoreCase("1")) {
                                List<MenuModel.Menulist> list = mSelectTypeModel.getMenulist();

                                // A new adapter is built on each reply, not updated in place. The
                                // same isFrom value goes to the seller adapter.
                                mSelectTypeAdapter = new SelectTypeAdapter(BookSellerDetailsActivity.this, list, isFrom);
                                mRecyclerSelectTypeView.setAdapter(mSelectTypeAdapter);
                                mSelectTypeAdapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(BookSellerDetailsActivity.this, mSelectTypeModel.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            mProgressbar.setVisibility(View.GONE);
                            Common.showToast(BookSellerDetailsActivity.this, "Please check your internet connectivity and try again.");
                            Common.writelog("BookSellerDetailsActivity 103", e.getMessage(), BookSellerDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<MenuModel> call, Throwable t) {
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(BookSellerDetailsActivity.this, "Please check your internet connectivity and try again.");
                        Common.writelog("BookSellerDetailsActivity 109", t.getMessage(), BookSellerDetailsActivity.this);
                    }
                });
            } catch (Exception e) {
                // This catch only covers exceptions thrown while building or enqueuing the call.
                // Exceptions inside the callbacks happen later and are handled in their own catch
                // blocks.
                Common.showLog(TAG, e.getMessage());
            }

        } else {
            Common.showToast(BookSellerDetailsActivity.this, "Please check your internet connectivity and try again.");
        }
    }

    private void getBooksellerList() {
        // This check uses isOnline from BaseActivity, while the menu request uses
        // mCommon.isInternetConnected. Either way, the offline path only shows a toast.
        if (isOnline()) {
            mProgressbar.setVisibility(View.VISIBLE);
            callRetrofitServices().getSellerList(Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION, getSellerListIdPwd()).enqueue(
                    new Callback<SellerListModel>() {
                        @Override
                        public void onResponse(Call<SellerListModel> call, Response<SellerListModel> response) {
                            try {
                                SellerListModel mSelectModel = response.body();
                                // Same success rule as the menu request, but it reads resultflag,
                                // not response.
                                if (mSelectModel.getResultflag() != null &&
                                        mSelectModel.getResultflag().equalsIgnoreCase("1")) {
                                    List<SellerListModel.VendorList> list = mSelectModel.getVendorList();
                                    mBookSellerDetailsListAdapter = new BookSellerDetailsListAdapter(BookSellerDetailsActivity.this,
                                            list, isFrom);
                                    mRecyclerBookSellerDetailsView.setAdapter(mBookSellerDetailsListAdapter);
                                    mBookSellerDetailsListAdapter.notifyDataSetChanged();
                                    // The list is made visible only on success. With any other
                                    // flag it keeps the visibility the layout gave it.
                                    mRecyclerBookSellerDetailsView.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(BookSellerDetailsActivity.this, mSelectModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                mProgressbar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                mProgressbar.setVisibility(View.GONE);
                                Common.showToast(BookSellerDetailsActivity.this, "Please check your internet connectivity and try again.");
                                Common.writelog("BookSellerDetailsActivity 144", e.getMessage(), BookSellerDetailsActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<SellerListModel> call, Throwable t) {
                            mProgressbar.setVisibility(View.GONE);
                            Common.showToast(BookSellerDetailsActivity.this, "Please check your internet connectivity and try again.");
                            Common.writelog("BookSellerDetailsActivity 150", t.getMessage(), BookSellerDetailsActivity.this);
                        }
                    });
        } else {
            Common.showToast(BookSellerDetailsActivity.this, "Please check your internet connectivity and try again.");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.message, menu);
            SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // Expects the message menu to contain action_search_staff with a SearchView as its
            // action view. If not, the exception is logged, and the menu still shows because true
            // is returned below.
            mSearchView = (SearchView) menu.findItem(R.id.action_search_staff).getActionView();
            mSearchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            // With Integer.MAX_VALUE as the width limit, the expanded search field can fill the
            // whole toolbar.
            mSearchView.setMaxWidth(Integer.MAX_VALUE);

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling, which
                    // uses the searchable info set above. Filtering happens only in
                    // onQueryTextChange.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    try {
                        // Clearing the field filters with empty text, which brings back the full
                        // list. If text is typed before the seller list arrives, the adapter is
                        // still null, and the exception is printed and ignored.
                        if (newText != null) {
                            // Each keystroke filters again from the whole current text. For
                            // example, typing "ram" runs filters for "r", "ra" and "ram". How
                            // items match is decided by the adapter's filter.
                            mBookSellerDetailsListAdapter.getFilter().filter(newText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });


        } catch (Exception e) {
            Common.writelog("BookSellerDetailsActivity 185", e.getMessage(), BookSellerDetailsActivity.this);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            menu.findItem(R.id.action_cart);
            MenuItem downloadbook = menu.findItem(R.id.downlaod);
            menu.findItem(R.id.notification_action);
            // findItem returns null when the inflated menus have no download item, so the item is
            // hidden only when it exists. Android calls this again after each
            // invalidateOptionsMenu.
            if (downloadbook != null) {
                downloadbook.setVisible(false);
            }

        } catch (Exception e) {
            Common.writelog("BookSellerDetailsActivity 199", e.getMessage(), BookSellerDetailsActivity.this);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {

            // Home goes through onBackPressed, so it also collapses an expanded sheet before
            // leaving. The superclass call below still runs for every item.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        }
        catch (Exception e)
        {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    public void setCollapsed() {
        try {
            // Only a fully expanded sheet is collapsed. Any other state, such as dragging or
            // settling, is left as it is.
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            Common.writelog("BookSellerDetailsActivity 244", e.getMessage(), BookSellerDetailsActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                // super.onBackPressed finishes the activity first, then onBackClickAnimation from
                // BaseActivity runs.
                super.onBackPressed();
                onBackClickAnimation();
            }
        } catch (Exception e) {
            Common.writelog("BookSellerDetailsActivity 258", e.getMessage(), BookSellerDetailsActivity.this);
        }
    }
}
