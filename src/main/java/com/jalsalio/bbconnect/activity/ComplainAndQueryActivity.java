/*
 * Lets a signed-in seller pick a query type, write a message and send it as a complaint or query,
 * then view their past queries with a status list they can filter from a search box in the
 * toolbar. onCreate reads the "IsNotification" extra, and init wires the views and listeners. init
 * then loads either the query types for the spinner (getQueryType) or, when opened from a
 * notification, the status list (getMyQueries). Submitting calls sendQuery, which on success calls
 * getMyQueries. The shared field flag records whether the list has replaced the form, and
 * onBackPressed uses it to step back to the form before leaving the screen.
 */
package com.jalsalio.bbconnect.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.ComplainAndQueryStatusListAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.QueryListModel;
import com.jalsalio.bbconnect.model.QueryStatusModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Methods called without a receiver, such as isOnline, callRetrofitServices, getSellerId,
 * hideKeyboard and sendToDashBoard, are inherited from BaseActivity or its ancestors, so this
 * class relies on them for connectivity checks, the Retrofit service and the seller id.
 */
public class ComplainAndQueryActivity extends BaseActivity {

    private Common mCommon;
    private Spinner mQuerySpinner;
    /**
     * Parallel to mQueryIdArray: the entry at index i here is the label for the id at the same
     * index, and spinner positions index both lists.
     */
    private List<String> mQueryNameArray = new ArrayList<>();
    /**
     * Holds "0" at index 0 for the placeholder row, followed by server ids in the order they
     * arrived.
     */
    private List<String> mQueryIdArray = new ArrayList<>();
    private ArrayAdapter<String> mQueryAdapter;
    private LinearLayout mComplainLayout;
    private AppCompatButton mBtnSubmitQuery, mBtnMyQueries;
    private EditText mEdtQuery;
    private RecyclerView mQueryListView;
    private RelativeLayout rootlayout;
    /**
     * Backing list for the status adapter; getMyQueries clears and refills this same instance on
     * each response.
     */
    private List<QueryStatusModel.Listqurestatus> mQueryLists = new ArrayList<>();
    private ComplainAndQueryStatusListAdapter mQueryStatusListAdapter;
    /**
     * mSearch is assigned only in onCreateOptionsMenu, so it stays null until the options menu has
     * been created.
     */
    private MenuItem mNotificationMenu, mSearch, mDownloadMenu, mCartMenu;
    private SearchView searchView;
    /**
     * mStrSelectedQueryId starts empty and is set by the spinner listener; isFromNotification
     * holds "1" when the screen was launched from a notification.
     */
    private String mStrSelectedQueryId = "", mStrMessage = "", isFromNotification = "";
    private LinearLayout empty_folder_lyt_file_detail;
    private SearchView mSearchView;
    /**
     * 0 while the form is showing, 1 once a list request has been made; onBackPressed reads it to
     * decide between returning to the form and leaving.
     */
    private int flag = 0;
    private ImageView mArrowimg;
    private ProgressBar mProgressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complain_and_query);

        // An intent started without extras has a null bundle, hence both checks; a missing key
        // falls back to "".
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFromNotification = getIntent().getExtras().getString("IsNotification", "");
        }

        init();
    }

    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Complain And Query");
            }

            writeActivityName(ComplainAndQueryActivity.this);
            mCommon = new Common(this);

            mQuerySpinner = findViewById(R.id.QuerySpinner);
            mComplainLayout = findViewById(R.id.ComplainLayout);
            rootlayout = findViewById(R.id.rootlayout);

            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);

            mProgressbar= findViewById(R.id.progressbar);

            mBtnSubmitQuery = findViewById(R.id.SubmitQuery);
            mEdtQuery = findViewById(R.id.Query);
            mArrowimg =findViewById(R.id.arrowimg);

            mArrowimg.setVisibility(View.VISIBLE);

            mBtnMyQueries = findViewById(R.id.MyQueries);
            mQueryListView = findViewById(R.id.QueryList);
            // The RecyclerView shows no rows until it has a layout manager, so it is set before
            // any adapter arrives.
            mQueryListView.setLayoutManager(new LinearLayoutManager(ComplainAndQueryActivity.this));

            mBtnSubmitQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Validation runs in order: the query type check first, then the message;
                        // only when both pass is a request sent. The message is not trimmed, so
                        // text made only of spaces counts as entered.
                        if (mQuerySpinner.getSelectedItem().toString().trim() == "---- Select Query ----") {

                            Toast.makeText(ComplainAndQueryActivity.this, "Please Select Query", Toast.LENGTH_SHORT).show();
                        } else if (mEdtQuery.getText().toString().equals("")) {

                            mEdtQuery.setError("Please Enter Your Query");
                        } else {

                            try {
                                if (isOnline()) {
                                    try {

                                        // Setting flag here means Back returns to the form, even
                                        // if the request fails.
                                        flag = 1;
                                        // The form is swapped for the list before the request
                                        // finishes, and the list fills in when getMyQueries
                                        // responds.
                                        mComplainLayout.setVisibility(View.GONE);
                                        mQueryListView.setVisibility(View.VISIBLE);
                                        // sendQuery reads mStrMessage rather than the field, so
                                        // the text is captured here before the call.
                                        mStrMessage = mEdtQuery.getText().toString();
                                        sendQuery();
                                    } catch (Exception e) {
                                        // Failures anywhere in the click handler are only logged;
                                        // the user sees no message unless the offline branch ran.
                                        Common.writelog("ComplainAndQueryFragment 170 :", e.getMessage(), ComplainAndQueryActivity.this);
                                    }
                                } else {
                                    Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
                                }

                            } catch (Exception e) {
                                Common.writelog("ComplainAndQueryFragment 176 :", e.getMessage(), ComplainAndQueryActivity.this);

                            }
                        }
                    } catch (Exception e) {
                        Common.writelog("ComplainAndQueryFragment 178 :", e.getMessage(), ComplainAndQueryActivity.this);

                    }
                }
            });

            mBtnMyQueries.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isOnline()) {
                            // flag is set before the request is queued, so Back returns to the
                            // form even when the status request fails.
                            flag = 1;
                            getMyQueries();
                            // The keyboard is dismissed because the form is about to be replaced
                            // by the list.
                            hideKeyboard(ComplainAndQueryActivity.this);
                            mSearchView.setVisibility(View.VISIBLE);
                        } else {
                            Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
                        }
                    } catch (Exception e) {
                        Common.writelog("ComplainAndQueryFragment 195 :", e.getMessage(), ComplainAndQueryActivity.this);

                    }
                }
            });

            mQuerySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The position maps straight into the id list. For example, if the server
                        // returns types A with id 5 and B with id 9, names are [placeholder, A, B]
                        // and ids are ["0", "5", "9"], so choosing position 2 sets "9".
                        mStrSelectedQueryId = mQueryIdArray.get(position);
                    } catch (Exception e) {
                        Common.writelog("ComplainAndQueryFragment 206 :", e.getMessage(), ComplainAndQueryActivity.this);

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            // Only a value of "1", compared case-insensitively, opens the status list first; any
            // other value or an empty extra loads the query types for the form.
            if (isFromNotification != null && !isFromNotification.isEmpty() && isFromNotification.equalsIgnoreCase("1")) {
                getMyQueries();
            } else {

                getQueryType();
            }

        } catch (Exception e) {
            Common.writelog("ComplainAndQueryFragment 192 :", e.getMessage(), ComplainAndQueryActivity.this);

        }
    }

    private void getQueryType() {
        try {
            if (isOnline()) {
                // The progress bar is hidden again in the finally block or in onFailure, so each
                // outcome clears it.
                mProgressbar.setVisibility(View.VISIBLE);
                callRetrofitServices().getQueryTypes(Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<QueryListModel>() {
                    @Override
                    public void onResponse(Call<QueryListModel> call, Response<QueryListModel> response) {
                        try {
                            QueryListModel mQueryListModel = response.body();
                            // The placeholder is added before the response is checked, so it
                            // always sits at index 0. Nothing here clears these lists, so each
                            // call appends to what is already there.
                            mQueryNameArray.add("---- Select Query ----");
                            mQueryIdArray.add("0");
                            // The server signals success with a response value of "1"; the spinner
                            // adapter is attached only when that holds and the type list is
                            // non-null.
                            if (mQueryListModel.getResponse() != null && mQueryListModel.getResponse().equalsIgnoreCase("1")) {
                                List<QueryListModel.Listqer> queryLists = mQueryListModel.getListqer();
                                if (queryLists != null) {
                                    for (int i = 0; i < queryLists.size(); i++) {
                                        mQueryIdArray.add(queryLists.get(i).getId());
                                        mQueryNameArray.add(queryLists.get(i).getName());
                                    }

                                    // getView is overridden to set the text color and size of the
                                    // collapsed spinner row; the drop-down rows keep the layout's
                                    // own styling because getDropDownView is not overridden.
                                    mQueryAdapter = new ArrayAdapter<String>(ComplainAndQueryActivity.this, R.layout.type_spinner_item, mQueryNameArray) {

                                        public View getView(int position, View convertView, ViewGroup parent) {

                                            View view = super.getView(position, convertView, parent);
                                            TextView tv = (TextView) view;
                                            tv.setTextColor(getResources().getColor(R.color.navigationicon));
                                            tv.setTextSize(15);
                                            return view;
                                        }
                                    };
                                    mQuerySpinner.setAdapter(mQueryAdapter);
                                    mProgressbar.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            Common.writelog("ComplainAndQueryFragment 313 :", e.getMessage(), ComplainAndQueryActivity.this);

                        } finally {
                            // Runs on every path, including when a null body makes getResponse
                            // throw and the catch only logs.
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(Call<QueryListModel> call, Throwable t) {
                        Common.writelog("ComplainAndQueryFragment 319 :", t.getMessage(), ComplainAndQueryActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("ComplainAndQueryFragment 326 :", e.getMessage(), ComplainAndQueryActivity.this);

        }
    }

    private void sendQuery() {
        try {
            if (isOnline()) {

                mProgressbar.setVisibility(View.VISIBLE);
                // Sends the seller id, the selected type id and the message captured at click
                // time, along with the app name, platform and code version constants shared by the
                // other requests.
                callRetrofitServices().sendQuery(getSellerId(), mStrSelectedQueryId, mStrMessage,Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<QueryListModel>() {
                    @Override
                    public void onResponse(Call<QueryListModel> call, Response<QueryListModel> response) {
                        try {
                            QueryListModel mQueryListModel = response.body();
                            if (mQueryListModel.getResponse() != null && mQueryListModel.getResponse().equalsIgnoreCase("1")) {

                                // On success the status list is fetched again so the new query
                                // appears; on failure the server's message is shown as a toast
                                // instead.
                                getMyQueries();
                            } else {
                                Toast.makeText(ComplainAndQueryActivity.this, mQueryListModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            mProgressbar.setVisibility(View.GONE);
                            // The form is reset after any parsed response: the text is cleared and
                            // the spinner is moved back to the placeholder at position 0.
                            mEdtQuery.getText().clear();
                            mQuerySpinner.setSelection(0);

                        } catch (Exception e) {
                            Common.writelog("ComplainAndQueryFragment 262 :", e.getMessage(), ComplainAndQueryActivity.this);

                        } finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<QueryListModel> call, Throwable t) {
                        Common.writelog("ComplainAndQueryFragment 269 :", t.getMessage(), ComplainAndQueryActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("ComplainAndQueryFragment 277 :", e.getMessage(), ComplainAndQueryActivity.this);

        }
    }

    private void getMyQueries() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                callRetrofitServices().getQueryStatus(getSellerId(),Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<QueryStatusModel>() {
                    @Override
                    public void onResponse(Call<QueryStatusModel> call, Response<QueryStatusModel> response) {
                        try {
                            QueryStatusModel mQueryListModel = response.body();
                            // The list is cleared before the response is checked, so a failed
                            // response leaves no stale rows behind.
                            mQueryLists.clear();
                            if (mQueryListModel.getResponse() != null && mQueryListModel.getResponse().equalsIgnoreCase("1")) {
                                mComplainLayout.setVisibility(View.GONE);
                                mQueryListView.setVisibility(View.VISIBLE);
                                mQueryLists.addAll(mQueryListModel.getListqurestatus());
                                // A new adapter is built on each response around the same list
                                // instance, and the search filter later works against this
                                // adapter.
                                mQueryStatusListAdapter = new ComplainAndQueryStatusListAdapter(ComplainAndQueryActivity.this, mQueryLists);
                                mQueryListView.setAdapter(mQueryStatusListAdapter);
                                mQueryStatusListAdapter.notifyDataSetChanged();
                                // The search action is revealed only once rows have loaded,
                                // because the filter needs mQueryStatusListAdapter to exist.
                                mSearch.setVisible(true);
                            } else {
                                // A non-success response hides the form and shows the empty-state
                                // layout instead of the list, along with the server's message.
                                Common.showToast(ComplainAndQueryActivity.this, mQueryListModel.getMessage());
                                mComplainLayout.setVisibility(View.GONE);
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);

                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog("ComplainAndQueryFragment 224 :", e.getMessage(), ComplainAndQueryActivity.this);
                        } finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(Call<QueryStatusModel> call, Throwable t) {
                        Common.writelog("ComplainAndQueryFragment 230 :", t.getMessage(), ComplainAndQueryActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                Common.showToast(ComplainAndQueryActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("ComplainAndQueryFragment 237 :", e.getMessage(), ComplainAndQueryActivity.this);

        }
    }

    /**
     * The search item starts hidden and is made visible by getMyQueries once data has loaded.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating outside the try block keeps the menu items in place even if setting up the
        // search view throws.
        getMenuInflater().inflate(R.menu.message, menu);
        try {

            SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            // Retrieve the SearchView and plug it into SearchManager
            mSearchView = (SearchView) menu.findItem(R.id.action_search_staff).getActionView();
            mSearch = menu.findItem(R.id.action_search_staff);

            // Hidden at first, so the search cannot be used before any list exists.
            mSearch.setVisible(false);
            mSearchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            // Lifting the width cap lets the expanded search box span the whole toolbar.
            mSearchView.setMaxWidth(Integer.MAX_VALUE);

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView's default behavior;
                    // filtering happens only as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        // Clearing the box filters with empty text, which brings back the full
                        // list.
                        if (newText != null) {
                            // The adapter's Filter runs the match and refreshes the rows itself;
                            // each keystroke starts a new filter pass on the text typed so far.
                            mQueryStatusListAdapter.getFilter().filter(newText);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // The inflated menu carries items this screen does not use; they are looked up here so
            // they can be hidden each time the menu is prepared.
            mCartMenu = menu.findItem(R.id.action_cart);
            mDownloadMenu = menu.findItem(R.id.downlaod);
            mNotificationMenu = menu.findItem(R.id.notification_action);

            if (mCartMenu != null && mDownloadMenu != null && mNotificationMenu != null) {
                mCartMenu.setVisible(false);
            }
            mDownloadMenu.setVisible(false);
            mNotificationMenu.setVisible(false);

        } catch (Exception e) {
            Common.writelog("ComplainAndQueryFragment 132 :", e.getMessage(), ComplainAndQueryActivity.this);

        }
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        try {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same two-stage
            // back behavior as the system Back key.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception ex) {
            Common.printStackTrace(ex);
        }
        // The superclass still receives every item, including home, after the local handling
        // above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            // With the list showing, Back restores the form, hides the list, the empty-state
            // layout and the search action, resets the background to white and clears flag,
            // staying on this screen.
            if (flag == 1) {
                mComplainLayout.setVisibility(View.VISIBLE);
                empty_folder_lyt_file_detail.setVisibility(View.GONE);
                mQueryListView.setVisibility(View.GONE);
                mSearch.setVisible(false);
                rootlayout.setBackgroundColor(getResources().getColor(R.color.white));
                flag = 0;
            } else {
                // A screen opened from a notification goes to the dashboard on exit, not back to
                // whatever was under it.
                if (isFromNotification != null && !isFromNotification.isEmpty() && isFromNotification.equalsIgnoreCase("1")) {
                    sendToDashBoard(ComplainAndQueryActivity.this);
                    finish();
                } else {
                    // finish and the exit animation follow the normal back handling.
                    super.onBackPressed();
                    finish();
                    onBackClickAnimation();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
