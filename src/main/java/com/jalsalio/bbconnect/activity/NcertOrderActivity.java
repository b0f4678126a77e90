/*
 * Shows NCERT books in a searchable list with swipe-to-refresh and a cart badge. init binds one
 * adapter to the field listfull and loads the books through getNcertBooks, whose callback clears
 * and refills that same list and then notifies the adapter. onCreateOptionsMenu inflates the menu,
 * keeps it in mMenu and mCartMenu, and passes search text to the adapter's filter. The cart
 * listener and onResume redraw the cart icon from getCartCount() through Converter. The shimmer
 * placeholder and the progress bar are hidden when a response or failure arrives.
 */
package com.jalsalio.bbconnect.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.NcertBookAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.common.Converter;
import com.jalsalio.bbconnect.common.ImageZoom;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.listner.UpdatedCartCounterListner;
import com.jalsalio.bbconnect.model.NcertModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NcertOrderActivity extends BaseActivity {

    /**
     * Log tag used by the refresh listener's error log.
     */
    private static final String TAG = "NCertOrderActivity";
    private NcertBookAdapter mNcertBookAdapter;
    private RecyclerView mNcertBookRecyclerView;
    private ProgressBar mProgressbar;
    private Menu mMenu;
    private LinearLayout empty_folder_lyt_file_detail;
    private SearchView searchView;
    private SearchView mSearchView;
    private MenuItem mSearch;
    private ImageZoom photoView;
    private View mView;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    /**
     * The list given to the adapter in init. It is never reassigned, only cleared and refilled in
     * getNcertBooks, so the adapter stays bound to the same object.
     */
    private List<NcertModel.Productlist> listfull = new ArrayList<>();
    private SwipeRefreshLayout mSwipeLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    private MenuItem mCartMenu;
    private MenuItem mDownloadMenu;
    private MenuItem mNotificationMenu;
    private Common mCommon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncert_order);
        init();
    }

    private void init() {
        try {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Ncert Books");
            }
            writeActivityName(this);

            mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

            mSwipeLayout = findViewById(R.id.swiperefreshLayout);
            // When offline, the swipe spinner is stopped here. When online, it is stopped in the
            // finally block of getNcertBooks.
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if (isOnline()) {
                            getNcertBooks();
                        } else {
                            Common.showToast(NcertOrderActivity.this, getString(R.string.msg_no_connection));
                            mSwipeLayout.setRefreshing(false);

                        }
                    } catch (Exception e) {
                        Common.writelog(TAG, "InitListioner 174::" + e.getMessage(), NcertOrderActivity.this);
                    }
                }
            });

            mCommon = new Common(this);
            mProgressbar = findViewById(R.id.progressbar);
            mNcertBookRecyclerView = findViewById(R.id.NerctBookRecyclerView);
            mNcertBookRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is bound to the still-empty list before the first request, so the
            // recycler view has an adapter while loading.
            mNcertBookAdapter = new NcertBookAdapter(this, listfull);
            mNcertBookRecyclerView.setAdapter(mNcertBookAdapter);
            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);

            // Called with a count by the adapter. This handler only redraws the badge from
            // getCartCount().
            mNcertBookAdapter.setUpdatedCartCounterListner(new UpdatedCartCounterListner() {
                @Override
                public void onCartCount(String count) {
                    try {

                        // The count argument is ignored, and getCartCount() is read instead. The
                        // badge is only updated once onCreateOptionsMenu has set mCartMenu, and
                        // only for a non-empty count other than "0".
                        if (mCartMenu != null && getCartCount() != null && !getCartCount().isEmpty() && !getCartCount().equalsIgnoreCase("0")) {
                            // The item is looked up again from mMenu. mMenu is set at the end of
                            // onCreateOptionsMenu, just after mCartMenu, so it is present once
                            // mCartMenu is.
                            mCartMenu = mMenu.findItem(R.id.action_cart);

                            // getCartCount() must hold a numeric string. Integer.parseInt throws
                            // NumberFormatException otherwise, and the outer catch absorbs it.
                            mCartMenu.setIcon(Converter.convertLayoutToImage(NcertOrderActivity.this, Integer.parseInt(NcertOrderActivity.this.getCartCount()), R.drawable.cart));
                            Common.showLog("389 :", String.valueOf(Integer.parseInt(NcertOrderActivity.this.getCartCount())));
                            // This makes the menu be built again through onCreateOptionsMenu and
                            // onPrepareOptionsMenu, and the icon is then drawn again from
                            // getCartCount() there.
                            invalidateOptionsMenu();
                            try {
                                mMenu.notifyAll();
                            } catch (Exception e) {
                                Common.printStackTrace(e);
                            }


                        }
                    } catch (Exception e) {
                        Common.printStackTrace(e);
                    }
                }
            });

            // First load, run once the adapter and listener are in place.
            getNcertBooks();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This request sends only the app name, platform and code version constants, with no session
     * id. The finally block runs as soon as the call is queued, not when it completes, so the
     * swipe spinner stops at once and the progress bar shows the load instead.
     */
    private void getNcertBooks() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<NcertModel> call = callRetrofitServices().getNcertBooks(Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                call.enqueue(new Callback<NcertModel>() {
                    @Override
                    public void onResponse(Call<NcertModel> call, Response<NcertModel> response) {
                        try {
                            NcertModel mNcertModel = response.body();
                            // The list is cleared before the response is checked, so a response
                            // other than "1", or an HTTP error with no body, leaves the list empty
                            // and drops the earlier results.
                            listfull.clear();
                            if (mNcertModel != null && mNcertModel.getResponse() != null && mNcertModel.getResponse().equalsIgnoreCase("1")) {

                                listfull.addAll(mNcertModel.getProductlist());
                                empty_folder_lyt_file_detail.setVisibility(View.GONE);
                            } else {
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                                if (mNcertModel != null) {
                                    Common.showToast(NcertOrderActivity.this, mNcertModel.getMessage());
                                }
                            }

                            // Notified in both branches, so an emptied list is also redrawn.
                            mNcertBookAdapter.notifyDataSetChanged();
                            // The shimmer is stopped and hidden on the first result. Later
                            // refreshes repeat these calls on a view that is already gone.
                            mShimmerViewContainer.stopShimmer();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog("NcertBookFragmnet 114 :", e.getMessage(), NcertOrderActivity.this);
                        }
                    }

                    // Unlike onResponse, the list is not cleared here, so results from an earlier
                    // load stay on screen, and the empty layout is not shown.
                    @Override
                    public void onFailure(Call<NcertModel> call, Throwable t) {
                        Common.writelog("NcertBookFragmnet 120 :", t.getMessage(), NcertOrderActivity.this);
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(NcertOrderActivity.this, "Please check your internet connectivity and try again.");

                    }
                });
            } else {
                // Offline, the shimmer and progress bar are left as they are, and no request is
                // sent.
                Common.showToast(mContext, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("NcertOrderActivity 127 :", e.getMessage(), this);
        } finally {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }


    /**
     * getCartCount() must give a numeric string when the menu is built. The parse below sits
     * outside any try, so a non-numeric value throws out of menu creation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        mSearchView = (SearchView) menu.findItem(R.id.action_search_staff).getActionView();
        mSearch = menu.findItem(R.id.action_search_staff);
        mSearch.setVisible(true);
        mCartMenu = menu.findItem(R.id.action_cart);
        mCartMenu.setVisible(true);
        // Here the badge is set for any count, including "0", which the listener skips.
        mCartMenu.setIcon(Converter.convertLayoutToImage(NcertOrderActivity.this, Integer.parseInt(NcertOrderActivity.this.getCartCount()), R.drawable.cart));
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search view take the full toolbar width instead of the default cap.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submitted query to SearchView's default handling.
                // Filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {

                    // Every change reaches the filter. Clearing the search box filters with
                    // empty text, which shows the full list again.
                    if (newText != null) {
                        mNcertBookAdapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Opens the cart screen. Returning false lets the click also reach onOptionsItemSelected,
        // where it falls into the default case.
        mCartMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    Intent intent = new Intent(NcertOrderActivity.this, CartActivity.class);
                    //Bring the cart screen to the front, clearing the activities above it
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    onClickAnimation();
                } catch (Exception e) {
                    Common.writelog(" 179 :", e.getMessage(), NcertOrderActivity.this);
                }

                return false;
            }
        });
        // Kept for the cart listener and onResume, which look up the cart item from it.
        mMenu = menu;
        return true;
    }

    /**
     * Runs after each menu build or invalidateOptionsMenu, and hides the download and notification
     * items from the shared menu resource. If the download item is missing, setVisible throws and
     * the error is only logged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            mDownloadMenu = menu.findItem(R.id.downlaod);
            mDownloadMenu.setVisible(false);

            mNotificationMenu = menu.findItem(R.id.notification_action);
            if (mDownloadMenu != null && mNotificationMenu != null) {
                mNotificationMenu.setVisible(false);
            }
        } catch (Exception e) {
            Common.writelog("NcertOrderActivity 132 :", e.getMessage(), this);
        }

        return true;
    }

    /**
     * The up arrow is sent to onBackPressed; the superclass result is returned for every item.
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
    public void onResume() {
        super.onResume();
        try {
            // Refreshes the badge on return, for example from the cart, also when the cart was
            // emptied. Before the menu exists, mCartMenu is null and this block is skipped.
            if (mCartMenu != null && getCartCount() != null && !getCartCount().isEmpty()) {
                mCartMenu = mMenu.findItem(R.id.action_cart);
                mCartMenu.setIcon(Converter.convertLayoutToImage(NcertOrderActivity.this, Integer.parseInt(NcertOrderActivity.this.getCartCount()), R.drawable.cart));
                Common.showLog("257 :", String.valueOf(Integer.parseInt(NcertOrderActivity.this.getCartCount())));
                // Rebuilds the menu, as in the cart listener, so the badge drawn in
                // onCreateOptionsMenu replaces the one set just above.
                invalidateOptionsMenu();
                try {
                    mMenu.notifyAll();
                } catch (Exception e) {
                    Common.printStackTrace(e);
                }

            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /**
     * Hides the keyboard, finishes the activity and plays the back animation before the superclass
     * handles back.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }
}
