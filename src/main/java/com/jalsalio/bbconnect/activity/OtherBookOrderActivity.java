/*
 * Lets the user search books by a typed or spoken phrase, lists the matching items in one column,
 * and keeps a cart badge in the toolbar up to date. The phrase always passes through
 * edtSearchPhrase: the search button or a speech result puts it there, and searchProducts then
 * sends it with classids to getSearch. The async reply refills mSearchArrayLists, a list the
 * activity shares with NewOrderAdapter, and then switches which of the list, the empty layout and
 * the search or cancel button is visible. The adapter's cart callback and onResume redraw the cart
 * icon through the stored menu, so both do nothing until onCreateOptionsMenu has run.
 */
package com.jalsalio.bbconnect.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.NewOrderAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.common.Converter;
import com.jalsalio.bbconnect.listner.UpdatedCartCounterListner;
import com.jalsalio.bbconnect.model.SearchProductModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherBookOrderActivity extends BaseActivity {

    /**
     * Set at the end of onCreateOptionsMenu; the cart callback and onResume look up the cart item
     * again through it.
     */
    private Menu menu;

    private MenuItem downloadMenu, menuSearch, notificationMenu;

    private ImageView imgview;

    private RecyclerView mOtherBookOrderRecyclerView;

    private SearchView searchView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Holds a reference to mSearchArrayLists, so after the list changes the code must call
     * notifyDataSetChanged before the rows match.
     */
    private NewOrderAdapter orderAdapter;
    private ProgressBar mProgressbar;
    private ImageView mImageAudio;
    private TextInputEditText edtSearchPhrase;

    private LinearLayout empty_folder_lyt_file_detail;

    private Common mCommon;

    private Button btnSearch, btnCancel;
    private MenuItem cartMenu;

    private TextInputLayout mTextInputLayout;
    /**
     * Ties the RECORD_AUDIO request made from the microphone touch handler to its answer in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Owned by the activity and shared with each adapter that init builds. It is cleared before
     * each refill, so results are replaced and never merged.
     */
    private ArrayList<SearchProductModel.SearchItemList> mSearchArrayLists = new ArrayList<>();
    private int flag = 0;
    /**
     * Sent as the second argument of every getSearch call; the shown code never changes it from
     * "0".
     */
    private String classids = "0";
    /**
     * Made in init and destroyed when init runs again or the screen is destroyed.
     */
    private SpeechRecognizer mSpeechRecognizer;


    /**
     * Views, listeners and the recognizer exist only after init, so this order must hold before
     * any search or touch event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_book_order);
        init();
    }

    /**
     * Runs from onCreate and again after the microphone permission is granted; each run finds the
     * views again, builds a new adapter over the same list, replaces the SpeechRecognizer with a
     * new one and sets every listener again.
     */
    private void init() {

        try {

            // The action bar may be absent, depending on the theme, so it is only set up when
            // present.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Other Books");
            }

            writeActivityName(OtherBookOrderActivity.this);

            mCommon = new Common(this);
            edtSearchPhrase = findViewById(R.id.text);


            btnSearch = findViewById(R.id.search);
            btnCancel = findViewById(R.id.cancel);

            // Cancel returns the screen to its starting state: it swaps the buttons back, empties
            // the field and the shared list, and hides the results.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        btnCancel.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.VISIBLE);
                        edtSearchPhrase.setText("");
                        mSearchArrayLists.clear();
                        mTextInputLayout.setHint("Enter Your BookName...");
                        mOtherBookOrderRecyclerView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Common.writelog("OtherBookOrderActivity 93 :", e.getMessage(), OtherBookOrderActivity.this);
                    }
                }
            });
            empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);
            imgview = findViewById(R.id.imgview);
            mImageAudio = findViewById(R.id.Audio);
            mTextInputLayout = findViewById(R.id.textInputLayout);

            mProgressbar = findViewById(R.id.progressbar);
            mOtherBookOrderRecyclerView = findViewById(R.id.recycler);
            // A span count of 1 makes the grid act as a plain vertical list.
            mGridLayoutManager = new GridLayoutManager(OtherBookOrderActivity.this, 1);

            mOtherBookOrderRecyclerView.setLayoutManager(mGridLayoutManager);
            orderAdapter = new NewOrderAdapter(OtherBookOrderActivity.this, mSearchArrayLists);

            mOtherBookOrderRecyclerView.setAdapter(orderAdapter);

            // The adapter calls this when the cart changes. The cart string it passes is ignored,
            // and the count is read again from getCartCount.
            orderAdapter.setUpdatedCartCounterListner(new UpdatedCartCounterListner() {
                @Override
                public void onCartCount(String cart) {
                    try {
                        // cartMenu is only non-null once the menu exists. A count of "0" is
                        // skipped here, while onResume still refreshes the icon for zero.
                        if (cartMenu != null && getCartCount() != null && !getCartCount().isEmpty()
                                && !getCartCount().equalsIgnoreCase("0")) {


                            cartMenu = menu.findItem(R.id.action_cart);
                            // For example, a count of "3" parses to 3, and that number is drawn
                            // onto the cart drawable to form the badge icon.
                            cartMenu.setIcon(Converter.convertLayoutToImage(OtherBookOrderActivity.this,
                                    Integer.parseInt(getCartCount()), R.drawable.cart));
                            Common.showLog("389 :", String.valueOf(Integer.parseInt(getCartCount())));
                            // This rebuilds the menu, so onCreateOptionsMenu draws the badge again
                            // from the current count.
                            invalidateOptionsMenu();
                            try {
                                menu.notifyAll();
                            } catch (Exception e) {
                                Common.printStackTrace(e);
                            }
                        }
                    } catch (Exception e) {
                        Common.printStackTrace(e);
                    }

                }
            });

            // init can run a second time after the permission grant. The earlier recognizer is
            // released before it is replaced, so one instance stays live.
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.destroy();
            }
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            // The touch listener captures this intent and reuses it for every startListening call.
            final Intent mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            // Recognition follows the device locale, so spoken titles are matched in the user's
            // language.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

            // Only onResults acts. Errors, partial results and audio levels are ignored, so a
            // failed recognition leaves the field empty under the "Listening..." hint.
            mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle bundle) {

                }

                @Override
                public void onBeginningOfSpeech() {

                }

                @Override
                public void onRmsChanged(float v) {

                }

                @Override
                public void onBufferReceived(byte[] bytes) {

                }

                @Override
                public void onEndOfSpeech() {

                }

                @Override
                public void onError(int i) {

                }

                @Override
                public void onResults(Bundle bundle) {

                    //getting all the matches
                    ArrayList<String> matches = bundle
                            .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                    //displaying the first match
                    if (matches != null) {

                        // When offline, the recognized text is dropped and not written into the
                        // field, and only the toast shows.
                        if (isOnline()) {

                            try {

                                // The recognizer lists candidates best first, so index 0 is the
                                // top guess. searchProducts then reads it back from the field.
                                edtSearchPhrase.setText(matches.get(0));
                                searchProducts();
                                flag = 1;

                            } catch (Exception e) {
                                Common.writelog("OtherBookOrderActivity 170", e.getMessage(), OtherBookOrderActivity.this);
                            }

                        } else
                            Common.showToast(OtherBookOrderActivity.this, "Please check your internet connectivity and try again.");
                    }


                }

                @Override
                public void onPartialResults(Bundle bundle) {

                }

                @Override
                public void onEvent(int i, Bundle bundle) {

                }
            });

            // Press and hold: ACTION_DOWN clears the field and starts listening, and ACTION_UP
            // stops it so the recognizer can deliver onResults.
            mImageAudio.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (ContextCompat.checkSelfPermission(OtherBookOrderActivity.this,
                                android.Manifest.permission.RECORD_AUDIO)
                                == PackageManager.PERMISSION_GRANTED) {


                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                                    edtSearchPhrase.setText("");
                                    mTextInputLayout.setHint("Listening...");
                                    break;
                                case MotionEvent.ACTION_UP:
                                    mSpeechRecognizer.stopListening();
                                    edtSearchPhrase.setHint("Enter Your BookName");
                                    break;
                            }


                        } else {

                            // From API 23, RECORD_AUDIO must be granted at runtime, so the touch
                            // only asks for it. Below 23 it is granted at install, and the code
                            // listens just as in the granted branch.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);
                                return false;
                            } else {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                                        edtSearchPhrase.setText("");
                                        mTextInputLayout.setHint("Listening...");
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        mSpeechRecognizer.stopListening();
                                        edtSearchPhrase.setHint("Enter Your BookName");
                                        break;
                                }
                            }


                        }
                    } catch (Exception e) {
                        Common.printStackTrace(e);
                    }
                    return false;


                }
            });

            // A blank phrase only sets an error on the input layout. Otherwise the old results are
            // cleared and the keyboard is hidden before the request starts.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isOnline()) {

                        try {


                            if (edtSearchPhrase.getText().toString().equals("")) {
                                mTextInputLayout.setError("Please Enter BookName");
                            } else if (isOnline()) {
                                mSearchArrayLists.clear();
                                mCommon.hideKeyboard(OtherBookOrderActivity.this);

                                flag = 1;
                                searchProducts();

                            } else
                                Common.showToast(OtherBookOrderActivity.this, "Please check your internet connectivity and try again.");

                        } catch (Exception e) {
                            Common.writelog("OtherBookOrderActivity 257 :", e.getMessage(), OtherBookOrderActivity.this);
                        }

                    } else
                        Common.showToast(OtherBookOrderActivity.this, "Please check your internet connectivity and try again.");
                }
            });
        } catch (Exception e) {
            Common.writelog("OtherBookOrderActivity 258 :", e.getMessage(), OtherBookOrderActivity.this);
        }
    }

    /**
     * Shows the progress bar, sends the current field text with classids, and updates the views in
     * the callbacks. Retrofit delivers these on the Android main thread, so they can touch views
     * directly.
     */
    private void searchProducts() {

        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);


                Call<SearchProductModel> connection = callRetrofitServices().getSearch(edtSearchPhrase.getText().toString(), classids);

                connection.enqueue(new Callback<SearchProductModel>() {
                    @Override
                    public void onResponse(Call<SearchProductModel> call, Response<SearchProductModel> response) {

                        try {
                            SearchProductModel model = response.body();

                            // Cleared whatever the outcome, so a failed or empty search never
                            // shows rows left from the previous one.
                            mSearchArrayLists.clear();
                            // Only "1" counts as success; any other value, or an HTTP error with
                            // no body, shows the empty layout, with the server's message if any.
                            if (model != null && model.getResponse() != null && model.getResponse().equalsIgnoreCase("1")) {

                                List<SearchProductModel.SearchList> searchList = model.getSearchList();

                                // Each group's item list is appended to one flat list. For
                                // example, groups of 2 and 3 items give 5 rows in group order.
                                for (int i = 0; i < searchList.size(); i++) {

                                    mSearchArrayLists.addAll(searchList.get(i).getSearchItemList());
                                    orderAdapter.notifyDataSetChanged();
                                    mOtherBookOrderRecyclerView.setVisibility(View.VISIBLE);
                                    btnCancel.setVisibility(View.VISIBLE);
                                    btnSearch.setVisibility(View.GONE);
                                    empty_folder_lyt_file_detail.setVisibility(View.GONE);


                                }


                            } else {
                                // The list was just cleared, so this removes any old rows before
                                // the empty layout is shown.
                                orderAdapter.notifyDataSetChanged();
                                empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);

                                // Cancel is shown even when nothing was found, so the user can
                                // reset the field and search again.
                                btnCancel.setVisibility(View.VISIBLE);
                                btnSearch.setVisibility(View.GONE);
                                if (model != null) {
                                    Common.showToast(OtherBookOrderActivity.this, model.getMessage());
                                }

                            }
                            // Only reached when no exception was thrown above; an exception leaves
                            // the progress bar visible.
                            mProgressbar.setVisibility(View.GONE);

                        } catch (Exception e) {
                            Common.writelog("OtherBookOrderActivity 282 :", e.getMessage(), OtherBookOrderActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchProductModel> call, Throwable t) {
                        // Called for network errors or an unreadable body; HTTP error codes arrive
                        // in onResponse with a null body instead.
                        Common.writelog("OtherBookOrderActivity 292 :", t.getMessage(), OtherBookOrderActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(OtherBookOrderActivity.this, "Please check your internet connectivity and try again.");
                    }
                });
            } else {
                // Reached when the connection drops between the caller's own online check and this
                // one.
                Common.showToast(OtherBookOrderActivity.this, "Please check your internet connectivity and try again.");
            }

        } catch (Exception e) {
            Common.writelog("OtherBookOrderActivity 295 :", e.getMessage(), OtherBookOrderActivity.this);
        }
    }

    /**
     * Also runs again after each invalidateOptionsMenu, so the badge is redrawn from the current
     * cart count every time.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search action view is looked up, but its item is hidden at once, so the toolbar
        // offers no search here.
        searchView = (SearchView) menu.findItem(R.id.action_search_staff).getActionView();
        menuSearch = menu.findItem(R.id.action_search_staff);
        menuSearch.setVisible(false);

        cartMenu = menu.findItem(R.id.action_cart);
        cartMenu.setVisible(true);
        // Unlike the other icon updates this call has no guard or catch, so getCartCount() must
        // return a numeric string whenever the menu is built.
        cartMenu.setIcon(Converter.convertLayoutToImage(OtherBookOrderActivity.this, Integer.parseInt(getCartCount()), R.drawable.cart));


        // Opens the cart screen. Returning false lets the menu framework go on with its normal
        // handling of the item.
        cartMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                try {


                    Intent intent = new Intent(OtherBookOrderActivity.this, CartActivity.class);
                    startActivity(intent);
                    onClickAnimation();

                } catch (Exception e) {
                    Common.writelog("OtherBookOrderActivity 312 :", e.getMessage(), OtherBookOrderActivity.this);

                }
                return false;
            }
        });

        this.menu = menu;
        return true;
    }

    /**
     * Runs before each showing of the menu and hides the download and notification items, which
     * this screen does not use.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {

            downloadMenu = menu.findItem(R.id.downlaod);
            downloadMenu.setVisible(false);

            notificationMenu = menu.findItem(R.id.notification_action);

            if (downloadMenu != null && notificationMenu != null) {

                notificationMenu.setVisible(false);
            }

        } catch (Exception e) {
            Common.writelog("ComplainAndQueryFragment 132 :", e.getMessage(), this);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            // The toolbar up arrow goes through onBackPressed, so it gets the same keyboard hiding
            // and exit animation as the back key.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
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
            // The count can change in CartActivity, also to zero, so the icon is refreshed each
            // time this screen comes back to the front.
            if (cartMenu != null && getCartCount() != null && !getCartCount().isEmpty()) {


                // The item is looked up again because invalidateOptionsMenu may have rebuilt the
                // menu, which would leave the old cartMenu stale.
                cartMenu = menu.findItem(R.id.action_cart);
                cartMenu.setIcon(Converter.convertLayoutToImage(OtherBookOrderActivity.this,
                        Integer.parseInt(getCartCount()), R.drawable.cart));
                Common.showLog("389 :", String.valueOf(Integer.parseInt(getCartCount())));
                invalidateOptionsMenu();
                try {
                    menu.notifyAll();
                } catch (Exception e) {
                    Common.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer's connection to the speech service before the activity goes
        // away.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden first so it does not stay open over the previous screen.
        hideKeyboard(this);
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS:
                    // If the request was interrupted, grantResults is empty, and the array index
                    // throws into the catch below, which logs it.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Rebuild the screen now that the microphone may be used
                        init();
                    } else {
                        // Permission Denied
                        Common.showToast(this, "RECORD_AUDIO permission Denied");
                    }
                    break;
                default:
                    // Passes any other request codes on to the default handling.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            Common.writelog("onRequestPermissionsResult()", "Error:437:" + e.getMessage(), this);
            Common.showLog("onRequestPermisResult()", "Error:439:" + e.getMessage());
        }
    }
}
