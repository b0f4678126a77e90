/*
 * Runs a book-seller login screen with two modes: the user either enters a pin to fetch a list of
 * book sellers, or fills in a registration form with name, number, state, city and address. The
 * intent extras "isFrom" and "IsFromNavigation" are read in onCreate and decide in init whether
 * the screen opens on the pin entry, straight on the registration form, or straight on a seller
 * list loaded from a stored id. Picking a state fetches that state's cities, and each spinner is
 * backed by a pair of name and id lists that share one index, with index 0 holding a placeholder
 * whose id is "0". Every server call is queued through Retrofit, and the progress bar stays
 * visible until the callback runs. Once a seller list has loaded, the toolbar search view filters
 * it through the list adapter's filter.
 */
package com.jalsalio.bbconnect.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.BookSellerlistAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.SellerListModel;
import com.jalsalio.bbconnect.model.StateModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the screen's mode in view visibility: the pin layout, the registration card and the seller
 * list are shown or hidden in place instead of moving to other activities.
 */
public class PasswordLoginActivity extends BaseActivity {

    private TextInputEditText mTxtInputEdTxtPin;
    private TextView mTxtSubmit, mTxtNewBookSeller;
    private ProgressBar mProgressbar;
    private RecyclerView mBookSellerRecyclerView;
    private BookSellerlistAdapter mBookSellerListAdapter;
    private Common mCommon;

    private  LinearLayout mLLEnterPinLayout;
    private TextInputEditText mTxtInputEdTxtName,mTxtInputEdTxtNumber,mTxtInputEdTxtAddress;
    private Spinner mStateSpinner,mCitySpinner;
    private TextView mTxtRegister;
    private ArrayAdapter<String> mStateAdapter,mCityAdapter;
    /**
     * Holds the id at the state spinner's current position, copied from mStateIdArray by the
     * selection listener; "0" means the placeholder row is selected.
     */
    private String mSelectedStateId="";
    /**
     * Holds the id at the city spinner's current position; getCity also forces it to "0" when the
     * chosen state has no cities.
     */
    private String mSelectedCityId="";
    private MaterialCardView mCardRegistrationLayout;
    /**
     * The value "1" means switch-user mode: the pin entry is hidden, the seller list is loaded
     * with the id from getSellerListIdPwd(), and the search item is shown when the menu is built.
     */
    private String mIsFrom="";
    /**
     * Parallel lists: position i of the state spinner shows mStateNameArray[i], and its id is
     * mStateIdArray[i]; index 0 is the "---- Select State ----" / "0" placeholder pair.
     */
    private List<String> mStateNameArray = new ArrayList<>(),mStateIdArray=new ArrayList<>();
    /**
     * Same pairing for cities, with "---- Select City ----" / "0" at index 0; getState clears both
     * lists so city ids from an earlier state do not remain.
     */
    private List<String> mCityNameArray = new ArrayList<>(),mCityIdArray=new ArrayList<>();
    private LinearLayout mLLCityLayout;
    /**
     * mMenu and mSearch are set only in onCreateOptionsMenu, so they are null until the menu is
     * built, which is why the submit handler checks them for null.
     */
    private Menu mMenu;
    private MenuItem mSearch;
    /**
     * When it equals "IsFromNavigation" (ignoring case), the screen opens on the registration
     * form, back always leaves the activity, and a successful registration goes to the dashboard.
     */
    private String mIsFromNavigation="";
    private SearchView mSearchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);

        // The extras are read before init because init branches on both values; getString with a
        // default of "" turns a missing key into "" instead of null.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                mIsFrom = getIntent().getExtras().getString("isFrom", "");
                mIsFromNavigation = getIntent().getExtras().getString("IsFromNavigation", "");
            }
        } catch (Exception e) {
            Common.writelog("PassWordLoginActivity 70 :", e.getMessage(), this);
        }

        // init must run after setContentView, because every findViewById call inside it needs the
        // inflated layout.
        init();
    }

    public void init() {
        try {
            // The action bar can be absent depending on the theme, so the title and up-arrow setup
            // are skipped in that case.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                setTitle("Login");
                setTitleColor(R.color.white);
            }

            writeActivityName(this);

            mTxtSubmit = findViewById(R.id.submit);
            mProgressbar = findViewById(R.id.progressbar);
            mBookSellerRecyclerView = findViewById(R.id.booksellerlist);
            mCommon = new Common(this);
            mTxtInputEdTxtPin = findViewById(R.id.pin);
            mLLEnterPinLayout=findViewById(R.id.pinLayout);
            mTxtInputEdTxtName = findViewById(R.id.bookseller_input_name);
            mTxtInputEdTxtNumber = findViewById(R.id.bookseller_number);
            mTxtInputEdTxtAddress = findViewById(R.id.bookseller_input_address);
            mTxtRegister = findViewById(R.id.Register);
            mStateSpinner = findViewById(R.id.StateSpinner);
            mCitySpinner = findViewById(R.id.CitySpinner);
            mLLCityLayout=findViewById(R.id.lytSpinnerCity);
            // Checks run in a fixed order (name, number, state, city, address), and only the first
            // failing check is reported, so no request is sent. For example, a number "98765" has
            // length 5, which is under 10, so "Please Enter Valid Number" is shown even if the
            // state is also unset.
            mTxtRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (isOnline()) {
                            if (mTxtInputEdTxtName.getText().toString().equalsIgnoreCase("")) {
                                mTxtInputEdTxtName.setError("Please Enter Name");
                            } else if (mTxtInputEdTxtNumber.getText().toString().equalsIgnoreCase("") || mTxtInputEdTxtNumber.getText().toString().length()<10) {
                                mTxtInputEdTxtNumber.setError("Please Enter Valid Number");
                            } else if (mSelectedStateId == null || mSelectedStateId.equals("0")) {
                                Toast.makeText(PasswordLoginActivity.this, "Please Select State", Toast.LENGTH_SHORT).show();
                            }else if (mSelectedCityId == null || mSelectedCityId.equals("0")) {
                                Toast.makeText(PasswordLoginActivity.this, "Please Select City", Toast.LENGTH_SHORT).show();
                            }else if (mTxtInputEdTxtAddress.getText().toString().equalsIgnoreCase("")) {
                                mTxtInputEdTxtAddress.setError("Please Select city");
                            } else {
                                // getRegister reads the text fields again and sends the current
                                // mSelectedCityId and mSelectedStateId.
                                getRegister();
                            }
                        } else{
                            Common.showToast(PasswordLoginActivity.this,"Please check your internet connectivity and try again.");
                        }

                    }catch (Exception e)
                    {
                        Common.writelog("PassWordLoginActivity 122 :",e.getMessage(),PasswordLoginActivity.this);
                    }
                }
            });

            mTxtNewBookSeller = findViewById(R.id.new_bookseller);
            mCardRegistrationLayout=findViewById(R.id.regstrationLayout);
            // Switches from the pin entry to the registration card and starts loading states; when
            // offline only a toast is shown and the layout stays as it was.
            mTxtNewBookSeller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOnline()) {
                        try {
                            hideKeyboard(PasswordLoginActivity.this);
                            setTitle("Registration");
                            mLLEnterPinLayout.setVisibility(View.GONE);
                            mCardRegistrationLayout.setVisibility(View.VISIBLE);
                            getState();
                        } catch (Exception e) {
                            Common.writelog("PassWordLoginActivity 139 :", e.getMessage(), PasswordLoginActivity.this);
                        }
                    }else{
                        Common.showToast(PasswordLoginActivity.this,"Please check your internet connectivity and try again.");
                    }
                }
            });


            mBookSellerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A non-empty pin is stored trimmed through Constant.setSellerListIdPwd before the
            // list request is made; getBooksellerList itself sends the raw field text unless
            // mIsFrom is "1".
            mTxtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        hideKeyboard(PasswordLoginActivity.this);
                        if (isOnline()) {
                            if (mTxtInputEdTxtPin.getText().toString().equalsIgnoreCase("")) {
                                mTxtInputEdTxtPin.setError("Please Enter Pin");
                            } else {
                                // The menu step has its own try, so an exception there is only
                                // printed and the pin is still stored and the list still
                                // requested.
                                try {
                                    // mSearch is null until onCreateOptionsMenu has run; showing
                                    // it here exposes the search once a list is being requested.
                                    if( mSearch!=null){
                                        mSearch.setVisible(true);
                                    }
                                    if(mMenu!=null) {
                                        mMenu.notify();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Constant.setSellerListIdPwd(PasswordLoginActivity.this,mTxtInputEdTxtPin.getText().toString().trim());
                                getBooksellerList();
                            }
                        } else{
                            Common.showToast(PasswordLoginActivity.this,"Please check your internet connectivity and try again.");
                        }
                    }catch (Exception e)
                    {
                        Common.writelog("PassWordLoginActivity 168 :",e.getMessage(),PasswordLoginActivity.this);
                    }
                }
            });

            // Maps the spinner position to an id through mStateIdArray; choosing a real state
            // shows the city row and requests its cities, while the placeholder "0" leaves the
            // city row as it is.
            mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // An index outside mStateIdArray throws here and lands in the catch below,
                        // which only writes a log.
                        mSelectedStateId = mStateIdArray.get(position);
                        if (!mSelectedStateId.equals("0")) {
                            mLLCityLayout.setVisibility(View.VISIBLE);
                            getCity();
                        }
                    }catch (Exception e)
                    {
                        Common.writelog("PassWordLoginActivity 185 :",e.getMessage(),PasswordLoginActivity.this);
                    }

                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes mCityIdArray, which getCity fills in step with the
                    // names given to the adapter, so the id always matches the visible city name.
                    mSelectedCityId = mCityIdArray.get(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Navigation mode takes precedence over isFrom. For example,
            // IsFromNavigation="isfromnavigation" matches through equalsIgnoreCase and opens
            // registration at once, whatever isFrom holds.
            if(mIsFromNavigation!=null && !mIsFromNavigation.isEmpty() && mIsFromNavigation.equalsIgnoreCase("IsFromNavigation")){
                hideKeyboard(PasswordLoginActivity.this);
                setTitle("Registration");
                mLLEnterPinLayout.setVisibility(View.GONE);
                mCardRegistrationLayout.setVisibility(View.VISIBLE);
                getState();
            }else {
                // In switch-user mode the pin entry is never shown; the list is requested at once
                // with the stored id (see getBooksellerList).
                if (mIsFrom != null && mIsFrom.equalsIgnoreCase("1")) {
                    mLLEnterPinLayout.setVisibility(View.GONE);
                    getBooksellerList();
                    setTitle("Switch User");
                }
            }
        }catch (Exception e)
        {
            Common.printStackTrace(e);
        }
    }

    /**
     * Requests the state list. When the call returns, it reseeds both state lists with the
     * placeholder pair, clears the city lists, and, when the result is "1" and a list is present,
     * appends each state's id and name at matching indexes and gives the spinner a new adapter.
     * Setting that adapter can fire the state selection listener, which is how a later choice
     * reaches getCity.
     */
    private void getState() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<StateModel> call = callRetrofitServices().getStateList();
                call.enqueue(new Callback<StateModel>() {
                    @Override
                    public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                        try {
                            StateModel model = response.body();
                            // The lists are cleared and reseeded before the result flag is
                            // checked, so they are reset even when the server reports failure.
                            mStateNameArray.clear();
                            mStateIdArray.clear();
                            mStateNameArray.add("---- Select State ----");
                            mStateIdArray.add("0");
                            mCityIdArray.clear();
                            mCityNameArray.clear();
                            // Only the result value "1" counts as success; any other value leaves
                            // the spinner with its previous adapter.
                            if (model.getResult() != null && model.getResult().equalsIgnoreCase("1")) {
                                List<StateModel.Getstatelist> stateModelArrayList = model.getGetstatelist();

                                if (stateModelArrayList != null) {

                                    for (int i = 0; i < stateModelArrayList.size(); i++) {
                                        mStateIdArray.add(stateModelArrayList.get(i).getId());
                                        mStateNameArray.add(stateModelArrayList.get(i).getName());
                                    }

                                    // getView is overridden to colour and size (15sp) the view
                                    // shown in the closed spinner; drop-down rows come from
                                    // getDropDownView and keep the layout's own styling. The cast
                                    // assumes the type_spinner_item layout is a TextView.
                                    mStateAdapter = new ArrayAdapter<String>(PasswordLoginActivity.this, R.layout.type_spinner_item, mStateNameArray) {
                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextColor(getResources().getColor(R.color.navigationicon));
                                            ((TextView) v).setTextSize(15);
                                            return v;
                                        }
                                    };

                                    mStateSpinner.setAdapter(mStateAdapter);

                                    mProgressbar.setVisibility(View.GONE);

                                } else {
                                    // A success flag without a list shows the server's response
                                    // text as a toast.
                                    Toast.makeText(PasswordLoginActivity.this, model.getResponse(), Toast.LENGTH_SHORT).show();
                                }
                                mProgressbar.setVisibility(View.GONE);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally {
                            // The finally block hides the progress bar on every path through
                            // onResponse, including exceptions thrown while reading the body.
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(Call<StateModel> call, Throwable t) {
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(PasswordLoginActivity.this, "Please check your internet connectivity and try again.");
                        Common.writelog("PasswordLoginActivity 354 :",t.getMessage(),PasswordLoginActivity.this);
                    }
                });
            }  else{
                Common.showToast(PasswordLoginActivity.this,"Please check your internet connectivity and try again.");
            }
        }catch (Exception e)
        {
            Common.writelog("PasswordLoginActivity 361 :",e.getMessage(),PasswordLoginActivity.this);
        }
    }

    /**
     * Requests the cities for mSelectedStateId and rebuilds the city lists with the placeholder
     * pair at index 0. On result "1" with a list, the cities are appended and a new adapter is
     * set. On any other result the city row is hidden and mSelectedCityId becomes "0", so, for
     * example, a state with no cities stops registration at the "Please Select City" check.
     */
    private void getCity() {
        try {

            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<StateModel> call = callRetrofitServices().getCityList(mSelectedStateId);
                call.enqueue(new Callback<StateModel>() {
                    @Override
                    public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                        try {
                            StateModel model = response.body();
                            // The city lists are cleared on every response, so a state that
                            // returns cities never shows leftovers from the previous state.
                            mCityIdArray.clear();
                            mCityNameArray.clear();
                            mCityNameArray.add("---- Select City ----");
                            mCityIdArray.add("0");
                            if (model.getResult() != null && model.getResult().equalsIgnoreCase("1")) {
                                List<StateModel.Getstatelist> stateModelArrayList = model.getGetstatelist();

                                if (stateModelArrayList != null) {

                                    for (int i = 0; i < stateModelArrayList.size(); i++) {
                                        mCityIdArray.add(stateModelArrayList.get(i).getId());
                                        mCityNameArray.add(stateModelArrayList.get(i).getName());
                                    }


                                    mCityAdapter = new ArrayAdapter<String>(PasswordLoginActivity.this,
                                            R.layout.type_spinner_item, mCityNameArray) {
                                        public View getView(int position, View convertView,
                                                            ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextColor(getResources()
                                                    .getColor(R.color.navigationicon));
                                            ((TextView) v).setTextSize(15);
                                            return v;
                                        }
                                    };
                                    mCitySpinner.setAdapter(mCityAdapter);
                                    // The progress bar is hidden here, again just after the
                                    // if/else, and again in finally; the finally block alone
                                    // covers every path.
                                    mProgressbar.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(PasswordLoginActivity.this, model.getResponse(), Toast.LENGTH_SHORT).show();
                                }
                                mProgressbar.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(PasswordLoginActivity.this, "No City Found", Toast.LENGTH_SHORT).show();
                                mLLCityLayout.setVisibility(View.GONE);
                                mSelectedCityId = "0";
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(Call<StateModel> call, Throwable t) {
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(PasswordLoginActivity.this, "Please check your internet connectivity and try again.");
                        Common.writelog("PasswordLoginActivity 340 :",t.getMessage(),PasswordLoginActivity.this);
                    }
                });
            }  else{
                Common.showToast(PasswordLoginActivity.this,"Please check your internet connectivity and try again.");
            }
        }catch (Exception e)
        {
            Common.writelog("PasswordLoginActivity 347 :",e.getMessage(),PasswordLoginActivity.this);
        }
    }

    /**
     * Sends name, address, number, city id and state id, in that order, to the register call. On
     * result "1" the server message is shown, the text fields are emptied, and the user is sent on
     * to the dashboard in navigation mode or to LoginActivity otherwise. On any other result only
     * the server message is shown and the form keeps its values.
     */
    private void getRegister() {
        try {

            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<StateModel> call = callRetrofitServices().getRegister(mTxtInputEdTxtName.getText().toString()
                        ,mTxtInputEdTxtAddress.getText().toString()
                        ,mTxtInputEdTxtNumber.getText().toString()
                        ,mSelectedCityId,mSelectedStateId);
                call.enqueue(new Callback<StateModel>() {
                    @Override
                    public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                        try {
                            StateModel model = response.body();
                            if (model.getResult().equalsIgnoreCase("1")) {
                                Toast.makeText(PasswordLoginActivity.this, model.getResponse(), Toast.LENGTH_SHORT).show();
                                mTxtInputEdTxtName.setText("");
                                mTxtInputEdTxtNumber.setText("");
                                mTxtInputEdTxtAddress.setText("");
                                mSelectedCityId.equalsIgnoreCase("");
                                mSelectedStateId.equalsIgnoreCase("");
                                if(mIsFromNavigation!=null && !mIsFromNavigation.isEmpty() && mIsFromNavigation.equalsIgnoreCase("IsFromNavigation")){
                                    sendToDashBoard(PasswordLoginActivity.this);
                                }else {
                                    Intent intent = new Intent(PasswordLoginActivity.this, LoginActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity
                                    // in the task to the front and removes the activities above
                                    // it, including this one, instead of stacking a second copy.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                               mProgressbar.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(PasswordLoginActivity.this, model.getResponse(), Toast.LENGTH_SHORT).show();
                            }
                            mProgressbar.setVisibility(View.GONE);
                        }catch (Exception e)
                        {
                            Common.writelog("PasswordLoginActivity 217 :",e.getMessage(),PasswordLoginActivity.this);
                        }
                        finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(Call<StateModel> call, Throwable t) {
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(PasswordLoginActivity.this, "Please check your internet connectivity and try again.");
                        Common.writelog("PasswordLoginActivity 276 :",t.getMessage(),PasswordLoginActivity.this);
                    }
                });
            }  else{
                Common.showToast(PasswordLoginActivity.this,"Please check your internet connectivity and try again.");
            }
        }catch (Exception e)
        {
            Common.writelog("PasswordLoginActivity 283 :",e.getMessage(),PasswordLoginActivity.this);
        }
    }

    /**
     * Chooses the seller id: the pin field text by default, or getSellerListIdPwd() in switch-user
     * mode, where the pin field was never shown. The request also carries the app name, platform
     * and code version constants. On resultflag "1" a new adapter is built around the returned
     * vendors, the list is shown and the pin entry hidden; any other flag shows the model's
     * message.
     */
    private void getBooksellerList() {
        try {

            if (isOnline()) {
                String sellerId=mTxtInputEdTxtPin.getText().toString();
                if(mIsFrom!=null && mIsFrom.equalsIgnoreCase("1")){
                    sellerId=getSellerListIdPwd();
                }

                mProgressbar.setVisibility(View.VISIBLE);
                Call<SellerListModel> call = callRetrofitServices().getSellerList(Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION, sellerId);
                call.enqueue(new Callback<SellerListModel>() {
                    @Override
                    public void onResponse(Call<SellerListModel> call, Response<SellerListModel> response) {
                        try {
                            SellerListModel model = response.body();
                            if (model.getResultflag() != null && model.getResultflag().equalsIgnoreCase("1")) {

                                List<SellerListModel.VendorList> sellerList = model.getVendorList();
                                // A fresh adapter is created on each successful load, and the
                                // search listener always filters whichever adapter is currently in
                                // this field.
                                mBookSellerListAdapter = new BookSellerlistAdapter(PasswordLoginActivity.this, sellerList);
                                mBookSellerRecyclerView.setAdapter(mBookSellerListAdapter);
                                mBookSellerListAdapter.notifyDataSetChanged();
                                mBookSellerRecyclerView.setVisibility(View.VISIBLE);
                                mLLEnterPinLayout.setVisibility(View.GONE);
                            } else {
                                // A failed lookup leaves the pin entry visible, so the user can
                                // correct the pin and submit again.
                                Toast.makeText(PasswordLoginActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            mProgressbar.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onFailure(Call<SellerListModel> call, Throwable t) {
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(PasswordLoginActivity.this, "Please check your internet connectivity and try again.");
                        Common.writelog("PasswordLoginActivity 391 :",t.getMessage(),PasswordLoginActivity.this);
                    }
                });
            }  else{
                Common.showToast(PasswordLoginActivity.this,"Please check your internet connectivity and try again.");
            }
        }catch (Exception e)
        {
            Common.writelog("PasswordLoginActivity 398 :",e.getMessage(),PasswordLoginActivity.this);
        }
    }

    /**
     * The up arrow is routed through onBackPressed so that it closes the registration card before
     * it leaves the screen. The method returns false for every item, so no selection is marked as
     * consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Inflates the menu, connects the search view to the searchable configuration of this
     * activity, and lifts its width limit so that the expanded search can use the whole toolbar.
     * The search item is shown only in switch-user mode at this point; the pin submit handler
     * shows it later for a pin login. The menu is kept in mMenu for that handler.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView = (SearchView) menu.findItem(R.id.action_search_staff).getActionView();
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // newText is text entered by user to SearchView
                try {
                    // Empty query text brings back the full list. Until the first list
                    // response arrives, mBookSellerListAdapter is null, and the catch absorbs the
                    // resulting exception.
                    if (newText != null) {
                        mBookSellerListAdapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false tells the SearchView that the change was not fully handled, so
                // its own default behaviour still runs after the filter is applied.
                return false;
            }
        });

        mSearch = menu.findItem(R.id.action_search_staff);
        // Hiding the item first and then choosing by mode means only isFrom "1" (ignoring case)
        // shows the search; an empty or null value keeps it hidden.
        mSearch.setVisible(false);
        if(mIsFrom!=null && !mIsFrom.isEmpty() && mIsFrom.equalsIgnoreCase("1")) {
            mSearch.setVisible(true);
        }else{
            mSearch.setVisible(false);
        }
        mMenu=menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            menu.findItem(R.id.action_cart);
            MenuItem downloadApp = menu.findItem(R.id.downlaod);
            menu.findItem(R.id.notification_action);
            if (downloadApp != null) {
                downloadApp.setVisible(false);
            }
        }catch (Exception e)
        {
            Common.writelog("PasswordLoginActivity 479 :",e.getMessage(),PasswordLoginActivity.this);
        }
        return true;
    }

    /**
     * In navigation mode back always leaves the activity. Otherwise, an open registration card is
     * closed and the pin entry restored with the "Login" title, so a second back is needed to
     * leave. When neither layout change applies, back uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            if(mIsFromNavigation!=null && !mIsFromNavigation.isEmpty() && mIsFromNavigation.equalsIgnoreCase("IsFromNavigation")){
                super.onBackPressed();
            }else {
                if (mCardRegistrationLayout.getVisibility() == View.VISIBLE) {
                    setTitle("Login");
                    mCardRegistrationLayout.setVisibility(View.GONE);
                    mLLEnterPinLayout.setVisibility(View.VISIBLE);
                } else {
                    super.onBackPressed();
                }
            }
        }catch (Exception e)
        {
            Common.writelog("PasswordLoginActivity 479 :",e.getMessage(),PasswordLoginActivity.this);
        }
    }
}
