/*
 * Runs the seller's home screen: a two-column grid and a slide-out drawer list, both filled from
 * one dashboard-menu server call. At creation, init wires the views and listeners and asks for
 * notification permission when needed. It then queues a device registration (push token and app
 * version), whose reply may raise an update prompt, and loads the menu, which pull-to-refresh
 * reloads. A bottom view opens a consent dialog whose choice goes to one of two approval
 * endpoints. The toolbar holds a cart item, with its icon drawn from the stored cart count, and a
 * notification item.
 */
package com.jalsalio.bbconnect.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.MyApplication;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.DashBoardActivityAdapter;
import com.jalsalio.bbconnect.adapter.SlideDrawerMenuListAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.common.Converter;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.dialogInterfaceFile.AbstractDialog;
import com.jalsalio.bbconnect.dialogInterfaceFile.DialogInterface;
import com.jalsalio.bbconnect.dialogInterfaceFile.MaterialDialog;
import com.jalsalio.bbconnect.model.CommonModel;
import com.jalsalio.bbconnect.model.CustomerCareModel;
import com.jalsalio.bbconnect.model.DashBoardModel;
import com.jalsalio.bbconnect.networkinterface.AddorRemoveCallbacks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes cart add and remove callbacks through AddorRemoveCallbacks, and handles each one by
 * rebuilding the options menu.
 */
public class DashBoardActivity extends BaseActivity implements AddorRemoveCallbacks {

    private static int cart_count = 0;
    private Toolbar mToolbar;
    private MenuItem mCartMenu, mNotification;
    private RecyclerView mHomeMenuRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private DashBoardActivityAdapter mDashBoardAdapter;
    private ProgressBar mProgressBar;
    /**
     * Backs the grid adapter, while mIconMenuList backs the drawer adapter. Both adapters hold
     * these exact list objects, so the lists are cleared and refilled in place and never
     * reassigned, and each refill is followed by notifyDataSetChanged.
     */
    private ArrayList<DashBoardModel.Iconmenulist> mIconList = new ArrayList<>();
    private ArrayList<DashBoardModel.Iconmenulist> mIconMenuList = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    private ListView mMainMenuList;
    private SlideDrawerMenuListAdapter mMenuAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private Common mCommon;
    private LinearLayout empty_folder_lyt_file_detail,mLlBottomView;
    /**
     * getStringExtra gives null when extras exist but carry no "isFrom" key, so readers must allow
     * for null as well as "".
     */
    private String mIsFrom = "";
    /**
     * Set once in init. It is compared as a string with the stored dialog display date so that the
     * special message is shown at most once per calendar day. A screen left open past midnight
     * keeps the earlier day's value.
     */
    private String mTodayDate = "";
    /**
     * Formats as two-digit day, two-digit month and four-digit year joined by hyphens. Both sides
     * of the daily comparison use this same format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    private NavigationView navigationView;
    private MaterialDialog mSimpleDialog;
    private Menu mMenu;
    private String mFcmId = "";
    /**
     * A new dialog is built on every bottom-view tap. The approval callbacks dismiss it only after
     * a successful reply.
     */
    private AlertDialog mShowRequestActionDialog;
    /**
     * Written by both approval callbacks. Each reply overwrites the previous one.
     */
    private CommonModel tmpData = null;
    /**
     * Request code passed to requestPermissions for the notification permission prompt.
     */
    public int NOTIFICATION_PERMISSION_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Reads extras only when the launching intent carries any. Otherwise mIsFrom stays "".
        if (getIntent() != null && getIntent().getExtras() != null) {
            mIsFrom = getIntent().getStringExtra("isFrom");
        }
        init();
    }

    private void init() {
        try {
            Common.writelog("test", "test", this);
            mToolbar = findViewById(R.id.toolbar1);
            setSupportActionBar(mToolbar);
            setTitle("Home");
            writeActivityName(this);
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
            // Must run before any drawer use: it sets mDrawerLayout, which the drawer item click
            // and onBackPressed both rely on.
            getNavigationBar();
            // Created before sendRegistration and getDashBoardMenu run at the end of init, because
            // both read and write the session through it.
            mCommon = new Common(this);
            mSwipeLayout = findViewById(R.id.swiperefreshLayout);
            mProgressBar = findViewById(R.id.progressbar);
            mHomeMenuRecyclerView = findViewById(R.id.menu_view);
            mGridLayoutManager = new GridLayoutManager(this, 2);
            mHomeMenuRecyclerView.setLayoutManager(mGridLayoutManager);
            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);
            // The adapter starts on the empty list. getDashBoardMenu fills that list later.
            mDashBoardAdapter = new DashBoardActivityAdapter(this, mIconList);
            mHomeMenuRecyclerView.setAdapter(mDashBoardAdapter);
            mLlBottomView = findViewById(R.id.llBottomView);

            mMainMenuList = findViewById(R.id.navigationmenu);
            mMenuAdapter = new SlideDrawerMenuListAdapter(this, mIconMenuList);
            mMainMenuList.setAdapter(mMenuAdapter);
            // The header is added only when a seller name is stored. Because of this, drawer click
            // positions can be shifted by one, and the click handler subtracts the header count.
            if (getSellerName() != null && !getSellerName().isEmpty()) {
                ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.nav_header_main, mMainMenuList, false);
                TextView mUserName = headerView.findViewById(R.id.txtName);
                mUserName.setText(getSellerName());
                mMainMenuList.addHeaderView(headerView);
            }
            mMainMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        MyApplication.clearStack();
                        mDrawerLayout.closeDrawer(Gravity.START);
                        // Sets the master flag to "1" before navigating. On the next menu load,
                        // getDashBoardMenu reads this flag to decide whether to add its three
                        // fixed drawer entries.
                        mCommon.setSession(Constant.IS_MASTER_USER, "1");
                        // List positions include the optional header view
                        final int mPosition = position - mMainMenuList.getHeaderViewsCount();
                        // Rows whose item has a null or empty id do nothing. For example, with a
                        // header present, a tap on list position 3 reads mIconMenuList index 2.
                        if (mIconMenuList.get(mPosition).getId() != null && !mIconMenuList.get(mPosition).getId().isEmpty()) {

                            // Only rows with a non-negative adapter id navigate.
                            if (id > -1) {
                                navigate(DashBoardActivity.this, mIconMenuList.get(mPosition).getId(), Constant.ISFROM_DASHBOARD, mIconMenuList.get(mPosition).getIsNative(), mIconMenuList.get(mPosition).getRedirectURL(), mIconMenuList.get(mPosition).getStringName());
                            }
                        }
                    } catch (Exception ex) {
                        Common.printStackTrace(ex);
                    }
                }
            });
            try {
                // Today's date is captured here once. A formatting failure leaves mTodayDate as
                // "", so the daily-dialog comparison then never matches a stored date.
                Calendar calc_date = Calendar.getInstance();
                Date convertedCurrentDate = calc_date.getTime();
                mTodayDate = dateFormat.format(convertedCurrentDate);
            } catch (Exception ex) {
                Common.printStackTrace(ex);
            }

            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    try {
                        // When offline, the refresh spinner is stopped right here. When online,
                        // the finally block of getDashBoardMenu stops it.
                        if (isOnline()) {
                            getDashBoardMenu();
                        } else {
                            Common.showToast(DashBoardActivity.this, getString(R.string.msg_no_connection));
                            mSwipeLayout.setRefreshing(false);
                        }

                    } catch (Exception e) {
                        Common.writelog("DashBoardActivity", "InitListioner 174::" + e.getMessage(), DashBoardActivity.this);
                    }
                }
            });

            mLlBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
                        View dialogView = getLayoutInflater().inflate(R.layout.whatsapp_approve_dialog, null);
                        mBuilder.setView(dialogView);

                        // Not cancelable, so only the close icon or a successful save removes the
                        // dialog.
                        mBuilder.setCancelable(false);

                        mShowRequestActionDialog = mBuilder.create();

                        TextView mTxtMsg = dialogView.findViewById(R.id.txtMessage);
                        mTxtMsg.setText("Enable update regarding order, account statement and other important communications");
                        final CheckBox chkApproved = dialogView.findViewById(R.id.chkApprove);
                        final CheckBox chkDontApproved = dialogView.findViewById(R.id.chkDontApprove);
                        final TextView btnSave = dialogView.findViewById(R.id.btnSave);
                        ImageView btnClose = dialogView.findViewById(R.id.btnClose);

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mShowRequestActionDialog.dismiss();
                            }
                        });

                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With neither box checked, only a toast appears. If both are
                                // checked, the approve branch wins because it is tested first.
                                if (!(chkApproved.isChecked()) && !(chkDontApproved.isChecked())) {
                                    Common.showToast(mContext, "Please select any one option Accept & Dont's Accept");
                                } else if (chkApproved.isChecked()) {
                                    getApprovalData("2");
                                } else if (chkDontApproved.isChecked()) {
                                    getDontApprovalData();
                                }
                            }
                        });
                        // The animation style is set on the window before show so that it applies
                        // to this showing.
                        mShowRequestActionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        mShowRequestActionDialog.show();
                    } catch (Exception e) {
                        Common.printStackTrace(e);
                    }
                }
            });
            // Checked only on API 26 and up. There, notifications count as off when the app-level
            // switch is off or any channel is blocked. The permission itself is requested only on
            // API 33 and up, and only when it is not yet granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !areNotificationsEnabled(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
                }
            }
            // getToken completes asynchronously. The getDevice call inside sendRegistration
            // therefore sends whatever FCM_ID is already in the session, which is the token saved
            // on an earlier launch, or nothing on a first launch.
            sendRegistration();
            // Queued right after the registration call. The two requests run independently, and
            // neither waits for the other's reply.
            getDashBoardMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When online, starts an asynchronous token fetch that saves a non-empty token to the session,
     * then at once queues the device registration with the seller id, device id, stored token, app
     * version and app constants. A reply of "3" or "4" opens the update prompt. When offline,
     * nothing is queued and only a toast appears.
     */
    private void sendRegistration() {
        try {
            if (isOnline()) {
                try {
                    FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    if (!task.isSuccessful()) {
                                        // On failure, only a log is written. The token stored in
                                        // the session stays as it was.
                                        Common.showLog("Fetching FCM registration token failed", task.getException().toString());
                                        return;
                                    }
                                    // Get new FCM registration token
                                    String token = task.getResult();
                                    Common.showLog("FCMID : ", token);
                                    // Only a non-empty token replaces the stored one, so the
                                    // registration on a later launch sends the newest token
                                    // received.
                                    if (token != null && !token.isEmpty()) {
                                        mFcmId = token;
                                        mCommon.setSession(Constant.FCM_ID, mFcmId);
                                    }
                                }
                            });
                } catch (Exception e) {
                    Common.printStackTrace(e);
                }
                String appVersion = Common.getAppVersion(this);
                // The FCM id is read from the session, not from mFcmId.
                callRetrofitServices().getDevice(getSellerId(), Common.getDeviceId(this), mCommon.getSession(Constant.FCM_ID), appVersion, Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<CustomerCareModel>() {
                    @Override
                    public void onResponse(Call<CustomerCareModel> call, Response<CustomerCareModel> response) {
                        try {
                            CustomerCareModel tmpData = response.body();
                            // Any reply other than "3" or "4" does nothing. A null body, as
                            // Retrofit returns for a non-2xx reply, throws inside this try and is
                            // only logged.
                            if (tmpData.getResponse() != null && !tmpData.getResponse().isEmpty() && (tmpData.getResponse().equalsIgnoreCase("3") || tmpData.getResponse().equalsIgnoreCase("4"))) {
                                showAppVersionUpdateAlert(tmpData.getResponse());
                            }
                        } catch (Exception ex) {
                            Common.writelog("Exception 160 :", ex.getMessage(), DashBoardActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerCareModel> call, Throwable t) {
                        Common.writelog("Exception 166 :", t.getMessage(), DashBoardActivity.this);
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("Exception 173 :", e.getMessage(), this);
        }
    }

    /**
     * flag is the server response that triggered the prompt. With "4", Cancel just closes the
     * dialog. With any other value (only "3" reaches here), Cancel sends the user to the home
     * screen and finishes this activity, so the app cannot be used without updating.
     */
    public void showAppVersionUpdateAlert(final String flag) {
        try {
            mSimpleDialog = new MaterialDialog.Builder(this).setTitle("Update information")
                    .setMessage("Download the latest version for an improved and enhanced experience with added features.").setCancelable(false)
                    .setPositiveButton("Update", new AbstractDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                try {
                                    // The store app's market scheme is tried first. If no activity
                                    // handles it, the web store page opens instead. The dialog is
                                    // dismissed only after one of these starts; if both fail, the
                                    // outer catch logs and the dialog stays open.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalsalio.bookseller")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalsalio.bookseller")));
                                }
                                dialog.dismiss();
                            } catch (Exception e) {
                                Common.printStackTrace(e);
                            }
                        }

                    }).setNegativeButton("Cancel", new AbstractDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (flag.equalsIgnoreCase("4")) {
                                    dialog.dismiss();
                                } else {
                                    // Brings the launcher to the front in a new task. finish then
                                    // closes this screen, so the app leaves the foreground without
                                    // the update.
                                    Intent startIntent = new Intent(Intent.ACTION_MAIN);
                                    startIntent.addCategory(Intent.CATEGORY_HOME);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startIntent);
                                    finish();
                                    dialog.dismiss();
                                }
                            } catch (Exception ex) {
                                Common.writelog("Exception 216 :", ex.getMessage(), DashBoardActivity.this);
                            }
                        }
                    }).build();
            mSimpleDialog.show();
        } catch (Exception ex) {
            Common.writelog("StartupActivity_PostExecute:", "Exception:" + ex.getMessage() + "_Stacktrace:" + ex.getStackTrace(), this);
            Common.writelog("SplashActivity", "Exception:1743 AddMultipleGCMRegistration " + ex.getMessage() + "::::" + ex.getStackTrace(), this);
        }
    }

    /**
     * Links the drawer to the toolbar through an ActionBarDrawerToggle. syncState makes the
     * toolbar icon match the drawer's current open or closed state. If no drawer layout is found,
     * the toggle is still built but no listener is attached.
     */
    private void getNavigationBar() {
        try {
            mDrawerLayout = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            if (mDrawerLayout != null)
                mDrawerLayout.setDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
            navigationView = findViewById(R.id.navigation_view);
        } catch (Exception ex) {
            Common.writelog("DashBoardActivity", "getNavigationBar() 292: Error: " + ex.getMessage(), this);
        }
    }

    /**
     * When online, shows the progress bar and requests the seller's menu. A reply of "1" clears
     * both lists, may show the special message, fills the grid with the server's items, and fills
     * the drawer with the optional master entries followed by the same items. Any other reply
     * shows the empty layout and the server's message. Since the lists are cleared only on
     * success, a failed load leaves the previous items on screen.
     */
    private void getDashBoardMenu() {
        try {
            if (isOnline()) {
                mProgressBar.setVisibility(View.VISIBLE);
                callRetrofitServices().getDashboardMenu(getSellerId(), Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION).enqueue(new Callback<DashBoardModel>() {
                    @Override
                    public void onResponse(Call<DashBoardModel> call, Response<DashBoardModel> response) {
                        DashBoardModel tmpData = response.body();
                        try {
                            if (tmpData != null && tmpData.getResponse() != null && !tmpData.getResponse().isEmpty() && tmpData.getResponse().equalsIgnoreCase("1")) {
                                mIconList.clear();
                                mIconMenuList.clear();

                                if (tmpData.getSpecialmessage() != null && !tmpData.getSpecialmessage().isEmpty()) {
                                    // A stored date equal to today skips the dialog. Otherwise
                                    // showPendingAmountDialog shows it and saves today's date, so
                                    // a second refresh on the same day finds a match and skips it.
                                    if (getDialogDisplayDate() != null && !getDialogDisplayDate().isEmpty() && getDialogDisplayDate().equalsIgnoreCase(mTodayDate)) {
                                        Common.showLog("DialogDisplay", "AllreadyDisplayOneTime");
                                    } else {
                                        showPendingAmountDialog(tmpData.getSpecialmessage());
                                    }
                                }
                                try {
                                    mIconList.addAll(tmpData.getIconmenulist());
                                    mDashBoardAdapter.notifyDataSetChanged();
                                    // With the master flag at "1", three fixed entries with ids
                                    // "1000", "1001" and "1002" go to the top of the drawer, ahead
                                    // of the server items. The grid never gets them. For example,
                                    // five server items give five grid tiles and eight drawer
                                    // rows.
                                    if (mCommon.getSession(Constant.IS_MASTER_USER) != null && !mCommon.getSession(Constant.IS_MASTER_USER).isEmpty() && mCommon.getSession(Constant.IS_MASTER_USER).equalsIgnoreCase("1")) {
                                        DashBoardModel mData = new DashBoardModel();
                                        DashBoardModel.Iconmenulist currentData = mData.new Iconmenulist();
                                        currentData.setBackgroundcolor("");
                                        currentData.setId("1000");
                                        currentData.setStringName("Switch User");
                                        currentData.setImagepath("");
                                        mIconMenuList.add(currentData);

                                        DashBoardModel mData1 = new DashBoardModel();
                                        DashBoardModel.Iconmenulist currentData1 = mData1.new Iconmenulist();
                                        currentData1.setBackgroundcolor("");
                                        currentData1.setId("1001");
                                        currentData1.setStringName("BookSeller Detail");
                                        currentData1.setImagepath("");
                                        mIconMenuList.add(currentData1);

                                        DashBoardModel mData2 = new DashBoardModel();
                                        DashBoardModel.Iconmenulist currentData2 = mData2.new Iconmenulist();
                                        currentData2.setBackgroundcolor("");
                                        currentData2.setId("1002");
                                        currentData2.setStringName(getString(R.string.new_registration));
                                        currentData2.setImagepath("");
                                        mIconMenuList.add(currentData2);
                                    }
                                    mIconMenuList.addAll(tmpData.getIconmenulist());
                                    mMenuAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    Common.printStackTrace(ex);
                                }
                                empty_folder_lyt_file_detail.setVisibility(View.GONE);
                            } else {
                                // When the body itself is null, the message lookup on the next
                                // line throws. The catch below logs it, and the progress bar is
                                // still hidden after the catch.
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                                Toast.makeText(DashBoardActivity.this, tmpData.getMessage(), Toast.LENGTH_SHORT).show();
                                mProgressBar.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            Common.writelog("DashBoardFragment 204 :", ex.getMessage(), DashBoardActivity.this);
                        }
                        // Runs on every response path, so the progress bar is hidden whether the
                        // reply succeeded, failed its checks or threw.
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<DashBoardModel> call, Throwable t) {
                        mProgressBar.setVisibility(View.GONE);
                        Common.showToast(DashBoardActivity.this, "Please check your internet connectivity and try again.");
                        Common.writelog("DashBoardFragment 204 :", t.getMessage(), DashBoardActivity.this);
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        } finally {
            // The finally block runs as soon as the call is queued, not when the reply arrives.
            // The swipe spinner therefore stops at once, and the progress bar shows the ongoing
            // load.
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * When online, shows a blocking progress dialog and sends a fixed "Test" value with the stored
     * mobile number to the approval endpoint. A reply of "1" shows the server message and closes
     * the consent dialog. Any other reply shows the message but keeps the dialog open for another
     * try.
     */
    private void getApprovalData(String flag) {
        try {
            if (isOnline()) {
                final ProgressDialog dialog = new ProgressDialog(mContext);
                dialog.setMessage("Please Wait...");
                dialog.setCancelable(false);
                dialog.show();
                // The number is built by prepending "91" to the stored mobile number, for example
                // "12345" becomes "9112345".
                callRetrofitServicesWhatsApp().getWhatsAppApproval("Test", "91" + getMobileNumber()).enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        tmpData = response.body();
                        try {
                            if (tmpData != null && tmpData.getResponse() != null && !tmpData.getResponse().isEmpty() && tmpData.getResponse().equalsIgnoreCase("1")) {
                                if (tmpData != null && tmpData.getMessage() != null && !tmpData.getMessage().isEmpty()) {
                                    Common.showToast(DashBoardActivity.this, tmpData.getMessage());
                                }
                                if (mShowRequestActionDialog != null && mShowRequestActionDialog.isShowing()) {
                                    mShowRequestActionDialog.dismiss();
                                }
                            } else {
                                if (tmpData != null && tmpData.getMessage() != null && !tmpData.getMessage().isEmpty()) {
                                    Common.showToast(DashBoardActivity.this, tmpData.getMessage());
                                }
                            }
                        } catch (Exception ex) {
                            Common.writelog("DashBoardApproval 464 :", ex.getMessage(), DashBoardActivity.this);
                        }
                        // The progress dialog is dismissed on every reply and on failure. A
                        // failure only logs and shows the user nothing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        Common.writelog("DashBoardApproval 464 :", t.getMessage(), DashBoardActivity.this);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /**
     * Follows the same flow as getApprovalData, including the number format, the dialog handling
     * and the dismissal on success, but sends to the don't-approve endpoint.
     */
    private void getDontApprovalData() {
        try {
            if (isOnline()) {
                final ProgressDialog dialog = new ProgressDialog(mContext);
                dialog.setMessage("Please Wait...");
                dialog.setCancelable(false);
                dialog.show();
                callRetrofitServicesWhatsApp().getWhatsAppDontApproval("Test", "91" + getMobileNumber()).enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        tmpData = response.body();
                        try {
                            if (tmpData != null && tmpData.getResponse() != null && !tmpData.getResponse().isEmpty() && tmpData.getResponse().equalsIgnoreCase("1")) {
                                if (tmpData != null && tmpData.getMessage() != null && !tmpData.getMessage().isEmpty()) {
                                    Common.showToast(DashBoardActivity.this, tmpData.getMessage());
                                }
                                if (mShowRequestActionDialog != null && mShowRequestActionDialog.isShowing()) {
                                    mShowRequestActionDialog.dismiss();
                                }
                            } else {
                                if (tmpData != null && tmpData.getMessage() != null && !tmpData.getMessage().isEmpty()) {
                                    Common.showToast(DashBoardActivity.this, tmpData.getMessage());
                                }
                            }
                        } catch (Exception ex) {
                            Common.writelog("DashBoardApproval 464 :", ex.getMessage(), DashBoardActivity.this);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        Common.writelog("DashBoardApproval 464 :", t.getMessage(), DashBoardActivity.this);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The badge is redrawn whenever the stored count is a non-empty string, "0" for an
            // emptied cart included. A non-numeric count makes parseInt throw, and the outer catch
            // handles it.
            if (mCartMenu != null && getCartCount() != null && !getCartCount().isEmpty()) {
                // mCartMenu is non-null only after onCreateOptionsMenu has run, which also sets
                // mMenu. That makes this lookup from the saved menu valid, and it means the very
                // first resume, before the menu exists, skips the redraw.
                mCartMenu = mMenu.findItem(R.id.action_cart);
                mCartMenu.setIcon(Converter.convertLayoutToImage(this, Integer.parseInt(getCartCount()), R.drawable.cart));
                Common.showLog("389 :", String.valueOf(Integer.parseInt(getCartCount())));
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
     * Inflates the cart menu and draws the cart icon from the stored count. A null, empty or
     * non-numeric count makes parseInt throw, and the catch then skips the rest of the setup,
     * including the notification item's listener. mMenu is still saved and true is still returned,
     * so the menu shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            super.onCreateOptionsMenu(menu);
            getMenuInflater().inflate(R.menu.cartmenu, menu);
            mCartMenu = menu.findItem(R.id.action_cart);
            mCartMenu.setIcon(Converter.convertLayoutToImage(this, Integer.parseInt(getCartCount()), R.drawable.cart));
            mCartMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        Intent i = new Intent(DashBoardActivity.this, CartActivity.class);
                        startActivity(i);
                        onClickAnimation();
                    } catch (Exception ex) {
                        Common.writelog("Exception 311 :", ex.getMessage(), DashBoardActivity.this);
                    }
                    // Returning false leaves the click unconsumed, so the normal menu-item
                    // handling still runs after the new screen starts.
                    return false;
                }
            });

            mNotification = menu.findItem(R.id.notification_action);
            mNotification.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        Intent i = new Intent(DashBoardActivity.this, MessageListActivity.class);
                        startActivity(i);
                        onClickAnimation();
                    } catch (Exception ex) {
                        Common.writelog("Exception 311 :", ex.getMessage(), DashBoardActivity.this);
                    }
                    return false;
                }
            });
        } catch (Exception ex) {
            Common.writelog("Exception 313 :", ex.getMessage(), this);
        }
        mMenu = menu;
        return true;
    }

    @Override
    public void onAddProduct() {
        try {
            // The counter is static and shared across instances. invalidateOptionsMenu rebuilds
            // the menu through onCreateOptionsMenu, which reads the count from getCartCount.
            cart_count = cart_count + 1;
            invalidateOptionsMenu();
        } catch (Exception ex) {
            Common.writelog("Exception 329 :", ex.getMessage(), this);
        }
    }

    @Override
    public void onRemoveProduct() {
        try {
            cart_count = cart_count - 1;
            invalidateOptionsMenu();
        } catch (Exception ex) {
            Common.writelog("Exception 339 :", ex.getMessage(), this);
        }
    }

    /**
     * An open drawer is closed first. Otherwise either value of mIsFrom leads to the same exit
     * confirmation. The default back behavior is not called, so only the dialog's Yes button
     * leaves.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            if (mIsFrom != null && mIsFrom.equalsIgnoreCase("1")) {
                showExitAlertDialog();
            } else {
                showExitAlertDialog();
            }
        }
    }

    /**
     * Yes finishes this activity. No only dismisses the dialog.
     */
    public void showExitAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardActivity.this);
        builder.setTitle(R.string.msg_alert);
        builder.setMessage(R.string.msg_exit);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setPositiveButton(getString(R.string.msg_yes), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
                DashBoardActivity.this.finish();
            }
        });

        builder.setNegativeButton(getString(R.string.msg_no), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Today's date is saved before the dialog is built, so the message counts as shown for today
     * even when building or showing the dialog fails. Yes opens the message list only when online,
     * and No just closes the dialog.
     */
    public void showPendingAmountDialog(String message) {
        try {
            Constant.setDialogDisplayDate(this, mTodayDate);
            new MaterialDialog.Builder(this)
                    .setTitle(getString(R.string.msg_alert)).setMessage(message).setCancelable(false)
                    .setPositiveButton("Yes", new AbstractDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (isOnline()) {
                                Intent i = new Intent(DashBoardActivity.this, MessageListActivity.class);
                                startActivity(i);
                                onClickAnimation();
                            }
                        }

                    }).setNegativeButton("No", new AbstractDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show();
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    /**
     * On API 26 and up, returns false when the app-level switch is off or any channel has
     * importance NONE, and true when there are no channels at all. For example, three channels
     * with one blocked give false. Below API 26, the compat check decides.
     */
    public boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            if (!mNotificationManager.areNotificationsEnabled()) {
                return false;
            }
            List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
            return true;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }
}
