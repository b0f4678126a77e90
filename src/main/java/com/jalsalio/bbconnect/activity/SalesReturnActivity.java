/*
 * Shows a seller's credit notes or returnable products for a date range, in one shared list. It
 * starts in credit-note mode (flag 0) and loads that list on create. The New Return button
 * switches to product mode (flag 1), and the refresh gesture and the search button then repeat
 * whichever fetch the flag selects. Both fetches read the start and end dates straight from the
 * two date text views, which the date pickers fill in dd-MM-yyyy form. Each fetch puts a new
 * adapter on the same RecyclerView and switches the list, product header and empty layout between
 * shown and hidden.
 */
package com.jalsalio.bbconnect.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.CreditNoteActivityAdapter;
import com.jalsalio.bbconnect.adapter.SalesReturnAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.CreditNoteModel;
import com.jalsalio.bbconnect.model.Sales_Return_Model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("StaticFieldLeak")
public class SalesReturnActivity extends BaseActivity {

    private AppCompatButton mBtnReturn, mBtnSave;
    private ProgressBar mProgressbar;
    private LinearLayout mProductLayout, empty_folder_lyt_file_detail;
    private TextView mTxtDate, mTxtEndDate, mTxtSpecialMessage, search, mTxtBookSellerName;
    /**
     * Shared by both date pickers and the default end date, so every date sent to the server uses
     * this dd-MM-yyyy pattern.
     */
    private DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * isFrom "1" means the screen acts for a book seller: it shows the name card and uses the book
     * seller id in both requests; returnCount is taken from the product response and handed to its
     * adapter.
     */
    private String mTitle = "", mCurrentFormattedDate = "", isFrom = "", returnCount = "";
    private SwipeRefreshLayout mSwipeLayout;
    private View mllDate, mllEndDate;
    private Date currentDate;
    private MaterialCardView mCardNameLayout;
    private DatePickerDialog datePickerDialog;
    private Common mCommon;
    /**
     * cal is read once, when the activity is built, to fill day, month and year; the pickers later
     * overwrite cal, but these three ints keep the construction-time date that the end picker
     * opens on.
     */
    private Calendar cal = Calendar.getInstance();
    private int day = cal.get(Calendar.DAY_OF_MONTH);
    private int month = cal.get(Calendar.MONTH);
    private int year = cal.get(Calendar.YEAR);
    private String TAG = "SalesReturnFragment";
    private SearchView searchView;
    private String isFromNotification = "";
    private RecyclerView mSalesReturnRecyclerView;
    private SalesReturnAdapter mSalesReturnAdapter;
    private CreditNoteActivityAdapter mCreditNoteAdapter;
    private ArrayList<CreditNoteModel.Creditnotelist> mMyCreditList = new ArrayList<>();
    /**
     * 0 selects the credit-note fetch and 1 the return-product fetch for refresh and search; it is
     * private, and nothing in this class sets it back to 0 once New Return has set it.
     */
    private int flag = 0;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return);
        // The extras must be read before init, because init uses isFrom to show or hide the name
        // card.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFrom = getIntent().getExtras().getString("isFrom", "");
            isFromNotification = getIntent().getExtras().getString("IsNotification", "");
        }
        init();
        // The first load is always the credit-note list, matching flag's starting value of 0.
        getCreditNoteList();
    }

    private void init() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Previous Returns");
        }
        writeActivityName(this);

        mSwipeLayout = findViewById(R.id.swiperefreshLayout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (isOnline()) {
                        // Refresh repeats the fetch for the current mode, using whatever dates the
                        // two text views hold now.
                        if (flag == 1) {
                            getReturnProductList();
                        } else {
                            getCreditNoteList();
                        }
                    } else {
                        Common.showToast(SalesReturnActivity.this, getString(R.string.msg_no_connection));
                        // Offline, no fetch runs, so nothing else would stop the spinner; it is
                        // stopped here.
                        mSwipeLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    Common.writelog("DashBoardActivity", "InitListioner 174::" + e.getMessage(), SalesReturnActivity.this);
                }
            }
        });

        mTxtBookSellerName = findViewById(R.id.vendorname);
        mCardNameLayout = findViewById(R.id.nameCardLayout);
        // The equalsIgnoreCase call is made on isFrom, so the null check keeps a missing value
        // from throwing.
        if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
            mCardNameLayout.setVisibility(View.VISIBLE);
            mTxtBookSellerName.setText(getBookSellerName());
        } else {
            mCardNameLayout.setVisibility(View.GONE);
        }

        mCommon = new Common(this);
        mllDate = findViewById(R.id.llDate);
        mllEndDate = findViewById(R.id.llEndDate);
        mTxtDate = findViewById(R.id.txtDate);
        mTxtEndDate = findViewById(R.id.txtEndDate);

        mTxtSpecialMessage = findViewById(R.id.specialMessage);
        mSalesReturnRecyclerView = findViewById(R.id.salesReturnView);
        mProductLayout = findViewById(R.id.ProuctLayout);
        mSalesReturnRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBtnSave = findViewById(R.id.Save);
        mBtnReturn = findViewById(R.id.NewReturn);
        // Enters product mode: Save is shown, New Return hides itself, the start date goes back to
        // its default, and the product list is fetched with that start and the current end date.
        mBtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnReturn.setVisibility(View.GONE);
                    empty_folder_lyt_file_detail.setVisibility(View.GONE);
                    mTxtDate.setText("01-04-2019");
                    getReturnProductList();
                    // getReturnProductList does not read flag, so setting it after the call still
                    // loads products; later refreshes and searches use it.
                    flag = 1;
                } else {
                    Common.showToast(SalesReturnActivity.this, "Please check your internet connectivity and try again.");
                }
            }
        });
        // Search re-runs the current mode's fetch, so a new date range takes effect only when this
        // or refresh is pressed.
        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isOnline()) {
                    try {
                        if (flag == 1) {
                            getReturnProductList();
                        } else {
                            getCreditNoteList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Common.showToast(SalesReturnActivity.this, "Please check your internet connectivity and try again.");
                }
            }
        });

        mProgressbar = findViewById(R.id.progressbar);
        empty_folder_lyt_file_detail = findViewById(R.id.empty_folder_lyt_file_detail);
        // The default start is fixed, and the end defaults to today's date in the same format, so
        // the first credit-note request covers that start up to today.
        mTxtDate.setText("01-04-2019");
        currentDate = Calendar.getInstance().getTime();
        mCurrentFormattedDate = targetFormat.format(currentDate);
        mTxtEndDate.setText(mCurrentFormattedDate);

        mllDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(SalesReturnActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Hours, minutes and seconds are zeroed, but only the date part reaches
                        // the text through targetFormat.
                        cal.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
                        Date date = cal.getTime();
                        String formattedDate = targetFormat.format(date);
                        mTxtDate.setText(formattedDate);
                    }
                }, 2019, 3, 1);
                // Capping at the current time stops either date being set in the future.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        mllEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(SalesReturnActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        cal.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
                        Date date1 = cal.getTime();
                        String formattedDate1 = targetFormat.format(date1);
                        mTxtEndDate.setText(formattedDate1);
                    }
                }, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();
            // The toolbar Up arrow follows the same path as the system back key, including the
            // notification case.
            if (id == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception ex) {
            Common.printStackTrace(ex);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        // Launched from a notification with "1", back goes to the dashboard and finishes; any
        // other launch does the normal back and plays the back animation.
        if (isFromNotification != null && !isFromNotification.isEmpty() && isFromNotification.equalsIgnoreCase("1")) {
            sendToDashBoard(SalesReturnActivity.this);
            finish();
        } else {
            super.onBackPressed();
            finish();
            onBackClickAnimation();
        }
    }

    /**
     * Runs only when online; it shows the progress bar, queues the request and returns, and the
     * callback later fills the list or the empty layout.
     */
    private void getReturnProductList() {
        if (isOnline()) {
            try {
                String sellerId = getSellerId();
                if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                    sellerId = getBookSellerId();
                }
                mProgressbar.setVisibility(View.VISIBLE);
                // The dates are sent exactly as the text views show them, in dd-MM-yyyy form.
                Call<Sales_Return_Model> call = callRetrofitServices().getProductReturnList(sellerId, mTxtDate.getText().toString(), mTxtEndDate.getText().toString());
                call.enqueue(new Callback<Sales_Return_Model>() {
                    @Override
                    public void onResponse(Call<Sales_Return_Model> call, Response<Sales_Return_Model> response) {
                        Sales_Return_Model mSalesReturnModel = response.body();
                        // Only a result of "1" counts as success. Any other value shows the server
                        // message and swaps the list for the empty layout; no body (an HTTP error)
                        // swaps it without a message.
                        if (mSalesReturnModel != null && mSalesReturnModel.getResult().equalsIgnoreCase("1")) {
                            returnCount = mSalesReturnModel.getReturnCount();
                            List<Sales_Return_Model.Listproduct> list_products = mSalesReturnModel.getBookseller().getListproduct();
                            // A new adapter is made on every success, replacing whichever adapter
                            // the list held, so it swaps out a credit-note list too.
                            mSalesReturnAdapter = new SalesReturnAdapter(SalesReturnActivity.this, list_products, isFrom, returnCount);
                            mSalesReturnRecyclerView.setAdapter(mSalesReturnAdapter);
                            mSalesReturnAdapter.notifyDataSetChanged();
                            mProductLayout.setVisibility(View.VISIBLE);
                            mTxtSpecialMessage.setVisibility(View.VISIBLE);
                            mTxtSpecialMessage.setText(mSalesReturnModel.getSpecialmessage());
                            mSalesReturnRecyclerView.setVisibility(View.VISIBLE);
                            empty_folder_lyt_file_detail.setVisibility(View.GONE);
                        } else {
                            if (mSalesReturnModel != null) {
                                Toast.makeText(SalesReturnActivity.this, mSalesReturnModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                            mProductLayout.setVisibility(View.GONE);
                            mTxtSpecialMessage.setVisibility(View.GONE);
                            mSalesReturnRecyclerView.setVisibility(View.GONE);
                            // On a failed result the Save button that New Return showed is hidden
                            // again along with the list.
                            mBtnSave.setVisibility(View.GONE);

                        }
                        mProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Sales_Return_Model> call, Throwable t) {
                        // A network failure only hides the progress bar and shows a toast; the
                        // list and layouts stay as they were.
                        Common.writelog(TAG + "221", t.getMessage(), SalesReturnActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(SalesReturnActivity.this, "Please check your internet connectivity and try again.");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This finally block runs as soon as the call is queued, not when the response
                // comes, so the swipe spinner stops at once and the progress bar covers the wait.
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        } else {
            Common.showToast(this, "Please check your internet connectivity and try again.");
        }
    }

    /**
     * Same flow as the product fetch, but the request also carries the app name, platform and code
     * version constants.
     */
    private void getCreditNoteList() {
        if (isOnline()) {
            try {
                String sellerId = getSellerId();
                if (isFrom != null && isFrom.equalsIgnoreCase("1")) {
                    sellerId = getBookSellerId();
                }
                mProgressbar.setVisibility(View.VISIBLE);
                Call<CreditNoteModel> mCall = callRetrofitServices().getCreditNote(sellerId, mTxtDate.getText().toString(), mTxtEndDate.getText().toString(), Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                mCall.enqueue(new Callback<CreditNoteModel>() {
                    @Override
                    public void onResponse(Call<CreditNoteModel> call, Response<CreditNoteModel> response) {
                        CreditNoteModel mCreditNoteModel = response.body();
                        // This endpoint reports success through getResponse rather than getResult;
                        // "1" means the list came back. No body (an HTTP error) shows the empty
                        // layout without a message.
                        if (mCreditNoteModel != null && mCreditNoteModel.getResponse().equalsIgnoreCase("1")) {
                            List<CreditNoteModel.Creditnotelist> list_products = mCreditNoteModel.getCreditnotelist();
                            // The adapter receives the date range that was used for this request,
                            // read again from the text views.
                            mCreditNoteAdapter = new CreditNoteActivityAdapter(SalesReturnActivity.this, list_products, mTxtDate.getText().toString(), mTxtEndDate.getText().toString(), isFrom);
                            mSalesReturnRecyclerView.setAdapter(mCreditNoteAdapter);
                            mCreditNoteAdapter.notifyDataSetChanged();
                            // The product header is hidden because it belongs to product mode; the
                            // special message view is left as it was.
                            mProductLayout.setVisibility(View.GONE);
                            mSalesReturnRecyclerView.setVisibility(View.VISIBLE);
                            empty_folder_lyt_file_detail.setVisibility(View.GONE);
                        } else {
                            if (mCreditNoteModel != null) {
                                Toast.makeText(SalesReturnActivity.this, mCreditNoteModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            empty_folder_lyt_file_detail.setVisibility(View.VISIBLE);
                            mBtnSave.setVisibility(View.GONE);
                            mSalesReturnRecyclerView.setVisibility(View.GONE);
                        }
                        mProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<CreditNoteModel> call, Throwable t) {
                        Common.writelog(TAG + "265", t.getMessage(), SalesReturnActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(SalesReturnActivity.this, "Please check your internet connectivity and try again.");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(this, "Please check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
