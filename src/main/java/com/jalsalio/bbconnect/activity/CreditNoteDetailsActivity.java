/*
 * Shows the line items of one credit note. The caller passes invoice header values, a date range,
 * a source flag and a list position as string extras, and the screen refetches the whole credit
 * note list for that range. It then displays the creditlist of the entry at that position.
 * onCreate reads the extras, init binds the views and attaches an adapter to mCreditData, and
 * getCreditDataDetails refills that same list in place and notifies the adapter. A toggle button
 * collapses and expands the item list.
 */
package com.jalsalio.bbconnect.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.CreditNoteDetailsAdapter;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.CreditNoteModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditNoteDetailsActivity extends BaseActivity {

    private ProgressBar mProgressbar;
    private RecyclerView mCreditDetailsRecyclerView;
    /**
     * Backing list shared with mCreditNoteDetailsAdapter. It is only cleared and refilled, never
     * reassigned, because a new list object would not be seen by the adapter created in init.
     */
    private ArrayList<CreditNoteModel.Creditlist> mCreditData = new ArrayList<>();
    private CreditNoteDetailsAdapter mCreditNoteDetailsAdapter;
    /**
     * All values start as empty strings, so the isEmpty checks below never meet null. mPosition
     * must hold a decimal index into the fetched credit note list; for example, "2" selects the
     * third entry.
     */
    private String mInvoiceNo = "", mCdNo = "", mDate = "", mTotal = "", mStartDate = "", mEndDate = "", mIsFrom = "", mPosition = "";
    private TextView mTxtInvoiceNo, mTxtCdNo, mTxtInvoiceDate, mTxtTotalAmount, mNodatatxt;
    /**
     * Holds the whole fetched list, but only the selected entry's items reach the screen.
     */
    private ArrayList<CreditNoteModel.Creditnotelist> mCreditNoteList = new ArrayList<>();
    private ImageView mBtnShowHide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_note_details);
        // Extras are read before init because init puts mInvoiceNo in the toolbar title, and the
        // request needs the dates, flag and position. The keys, "TotalAmouunt" among them, must
        // match the caller's spelling exactly, or the defaults are used.
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                mInvoiceNo = getIntent().getExtras().getString("InvoiceNo", "");
                mCdNo = getIntent().getExtras().getString("CdNo", "");
                mTotal = getIntent().getExtras().getString("TotalAmouunt", "0");
                mDate = getIntent().getExtras().getString("Date", "");
                mStartDate = getIntent().getExtras().getString("mTxtDate", "");
                mEndDate = getIntent().getExtras().getString("mTxtEndDate", "");
                mIsFrom = getIntent().getExtras().getString("IsFrom", "");
                mPosition = getIntent().getExtras().getString("Position", "");
            } catch (Exception e) {
                Common.writelog("CreditNoteActivity 56 :", e.getMessage(), CreditNoteDetailsActivity.this);
            }
        }
        // init must run first, because getCreditDataDetails uses mProgressbar, the header
        // TextViews and the adapter that init creates.
        init();
        getCreditDataDetails();
    }

    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Invoice No :" + mInvoiceNo);
            }
            writeActivityName(this);

            // This line needs the intent to carry extras. Without them, getExtras() returns null,
            // and the exception skips the rest of init, leaving the views below unbound.
            mIsFrom = getIntent().getExtras().getString("IsFrom", "");
            mProgressbar = findViewById(R.id.progressBar);
            mTxtInvoiceNo = findViewById(R.id.Invoiceid);
            mTxtCdNo = findViewById(R.id.CdNo);
            mTxtInvoiceDate = findViewById(R.id.Date);
            mTxtTotalAmount = findViewById(R.id.total);
            mNodatatxt = findViewById(R.id.nodatatxt);

            mCreditDetailsRecyclerView = findViewById(R.id.productdetail);
            mCreditDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mCreditDetailsRecyclerView.setVisibility(View.VISIBLE);
            mCreditNoteDetailsAdapter = new CreditNoteDetailsAdapter(this, mCreditData);
            mCreditDetailsRecyclerView.setAdapter(mCreditNoteDetailsAdapter);
            // Nested scrolling is off, so the item list moves with its enclosing layout instead of
            // scrolling on its own.
            mCreditDetailsRecyclerView.setNestedScrollingEnabled(false);



            mBtnShowHide = findViewById(R.id.btnShowHide);
            // The toggle reads the list's current visibility instead of keeping a flag, and sets
            // the icon to match: add_show_icon while collapsed, remove_hide_icon while expanded.
            mBtnShowHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mCreditDetailsRecyclerView.getVisibility() == View.VISIBLE) {
                            mBtnShowHide.setBackgroundResource(R.drawable.add_show_icon);
                            mCreditDetailsRecyclerView.setVisibility(View.GONE);
                        } else {
                            mBtnShowHide.setBackgroundResource(R.drawable.remove_hide_icon);
                            mCreditDetailsRecyclerView.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        Common.writelog("CreditNoteActivity 98 :", e.getMessage(), CreditNoteDetailsActivity.this);
                    }
                }
            });

        } catch (Exception e) {
            Common.writelog("CreditNoteActivity 104 :", e.getMessage(), CreditNoteDetailsActivity.this);
        }
    }

    /**
     * Fetches the credit notes for mStartDate to mEndDate with the seller id chosen by mIsFrom. It
     * then fills the header texts and mCreditData from the entry at mPosition. Offline, it only
     * shows a toast, and the progress bar is never shown.
     */
    private void getCreditDataDetails() {
        try {
            if (isOnline()) {
                String sellerId = null;
                try {
                    sellerId = getSellerId();
                    // IsFrom "1" replaces the default seller id with the book seller id. If either
                    // lookup throws, the request still goes out with whatever value was set by
                    // then, which may be null.
                    if (mIsFrom != null && mIsFrom.equalsIgnoreCase("1")) {
                        sellerId = getBookSellerId();
                    }
                } catch (Exception e) {
                    Common.writelog("CreditNoteActivity 118 :", e.getMessage(), CreditNoteDetailsActivity.this);
                }
                mProgressbar.setVisibility(View.VISIBLE);
                Call<CreditNoteModel> creditNote = callRetrofitServices().getCreditNote(sellerId, mStartDate, mEndDate, Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
                creditNote.enqueue(new Callback<CreditNoteModel>() {
                    @Override
                    public void onResponse(Call<CreditNoteModel> call, Response<CreditNoteModel> response) {

                        CreditNoteModel creditNoteModel = response.body();

                        // Success needs a body whose response field equals "1", ignoring case. Any
                        // other body, or a null body from an HTTP error, hides the main layout and
                        // shows the no-data text instead.
                        if (creditNoteModel != null && creditNoteModel.getResponse() != null && !creditNoteModel.getResponse().isEmpty() && creditNoteModel.getResponse().equalsIgnoreCase("1")) {

                            try {
                                // Both lists are cleared before refilling, so a repeated response
                                // replaces the items instead of appending duplicates.
                                mCreditNoteList.clear();
                                mCreditData.clear();
                                if (creditNoteModel.getCreditnotelist() != null && creditNoteModel.getCreditnotelist().size() > 0) {
                                    try {
                                        mCreditNoteList.addAll(creditNoteModel.getCreditnotelist());
                                        // Each header text is set only when its extra is
                                        // non-empty, so a missing extra leaves the layout's own
                                        // text. The total is shown bare, without a label.
                                        if (mInvoiceNo != null && !mInvoiceNo.isEmpty()) {
                                            mTxtInvoiceNo.setText("Invoice No :" + mInvoiceNo);
                                        }
                                        if (mCdNo != null && !mCdNo.isEmpty()) {
                                            mTxtCdNo.setText("Cd No :" + mCdNo);
                                        }
                                        if (mDate != null && !mDate.isEmpty()) {
                                            mTxtInvoiceDate.setText("Invoice Date :" + mDate);
                                        }
                                        if (mTotal != null && !mTotal.isEmpty()) {
                                            mTxtTotalAmount.setText(mTotal);
                                        }
                                        // Example: mPosition "1" picks the second note and copies
                                        // its creditlist items into mCreditData. An empty or
                                        // non-numeric mPosition throws NumberFormatException,
                                        // caught just below after the headers are already set. An
                                        // index past the end of the list throws an exception that
                                        // the outer catch prints. In both cases the item list
                                        // stays empty.
                                        mCreditData.addAll(creditNoteModel.getCreditnotelist().get(Integer.parseInt(mPosition)).getCreditlist());
                                        mCreditNoteDetailsAdapter.notifyDataSetChanged();
                                    } catch (NumberFormatException ex) {
                                        Common.writelog("CreditNoteActivity 145 :", ex.getMessage(), CreditNoteDetailsActivity.this);
                                    }
                                }
                            } catch (Exception e) {
                                Common.printStackTrace(e);
                            }
                            // Reached even when the item copy above failed, so the main layout can
                            // show headers with no items.
                            findViewById(R.id.NLMainLayout).setVisibility(View.VISIBLE);
                            mNodatatxt.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.NLMainLayout).setVisibility(View.GONE);
                            mNodatatxt.setVisibility(View.VISIBLE);
                        }
                        mProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<CreditNoteModel> call, Throwable t) {
                        // A transport failure only hides the progress bar and logs. The main
                        // layout and the no-data text keep the visibility they already had.
                        Common.writelog("CreditNoteActivity 187 :", t.getMessage(), CreditNoteDetailsActivity.this);
                        mProgressbar.setVisibility(View.GONE);
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("CreditNoteActivity 187 :", e.getMessage(), CreditNoteDetailsActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar Up arrow takes the same exit path as the back key.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            Common.writelog("CreditNoteActivity 118 :", e.getMessage(), CreditNoteDetailsActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back closes the screen, then hideKeyboard and onBackClickAnimation run for the exit.
            // An exception in any of these steps is logged, not thrown.
            super.onBackPressed();
            hideKeyboard(CreditNoteDetailsActivity.this);
            finish();
            onBackClickAnimation();
        } catch (Exception e) {
            Common.writelog("CreditNoteActivity 129 :", e.getMessage(), CreditNoteDetailsActivity.this);
        }
    }
}
