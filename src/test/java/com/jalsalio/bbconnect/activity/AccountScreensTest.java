/*
 * Drives the order history, invoice, account statement and sales return screens against the test
 * seller server: a seller is logged in, a screen is launched, dates are set through the screen's
 * own date picker dialogs, search is pressed and the test waits until the list holds the expected
 * number of rows. Where a row opens another screen, the started intent is followed to that screen,
 * or only its intent is read. Some tests make a named endpoint fail through mServer.failing or
 * take the network down, and check that the progress bar ends and the empty view shows. Others
 * bind an adapter directly from a JSON string to check how a reused row is bound a second time.
 */
package com.jalsalio.bbconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.InvoiceListAdapter;
import com.jalsalio.bbconnect.adapter.MyAccountDetailsAdapter;
import com.jalsalio.bbconnect.adapter.SalesReturnAdapter;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.fragments.DatePickerFragment;
import com.jalsalio.bbconnect.model.InvoiceListModel;
import com.jalsalio.bbconnect.model.MyAccountModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import server.SellerServer;

/** J17-J20: order history, invoices, the account statement, sales returns and credit notes. */
public class AccountScreensTest extends AppTest {

    /**
     * Base of the document URLs the server hands out; each document adds a type folder and a file
     * name, e.g. DOCS + "invoice/INV-2026-0013.pdf" for the invoice opened below.
     */
    private static final String DOCS = "http://seller.store.example/documents/";

    @Test
    public void orderHistoryPicksOrdersByDatesAndStatusAndOpensTheDetail() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyOrderHistoryActivity history = launch(MyOrderHistoryActivity.class);
        // Waits for the screen's first load to end before the dates change, so the rows counted
        // later come from the search and not from that first answer.
        settled(history, R.id.progressBar);
        // pickDate takes a 1-based month, so 1, 1, 2026 is 1 January 2026 and 30, 11, 2026 is 30
        // November 2026.
        pickDate(history, R.id.llfromDate, 1, 1, 2026);
        pickDate(history, R.id.lltodate, 30, 11, 2026);
        ((Spinner) history.findViewById(R.id.spnStatus)).setSelection(1);
        click(history, R.id.btnSearch);
        // rows gives -1 while the list is hidden or has no adapter, so this waits for a shown list
        // of exactly one row and does not pass on a list that is hidden.
        waitFor(() -> rows(history, R.id.recyclerView) == 1);
        assertEquals("SubOrder Id : 5002-1", text(row(history, R.id.recyclerView, 0), R.id.txtSubOrderId));

        row(history, R.id.recyclerView, 0).findViewById(R.id.viewData).performClick();
        // follow is given the class the tap must start, and the detail screen is checked on that
        // instance.
        MyOrderDetailActivity detail = follow(history, MyOrderDetailActivity.class);
        waitFor(() -> rows(detail, R.id.productdetail) == 2);
        assertEquals("Order Id :5002", text(detail, R.id.OrderId));
        assertEquals("Pending", text(detail, R.id.Status));
        assertEquals(": 50.00", text(detail, R.id.Shipping));
        // The charge of 50.00 is shown with a leading ": ", and its row is visible for this order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llShippingCharge).getVisibility());
    }

    @Test
    public void invoicesInTheRangeOpenTheirDocument() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyInvoiceActivity invoices = launch(MyInvoiceActivity.class);
        settled(invoices, R.id.progressbar);
        pickDate(invoices, R.id.llDate, 21, 1, 2026);
        pickDate(invoices, R.id.llEndDate, 31, 3, 2026);
        click(invoices, R.id.search);
        waitFor(() -> rows(invoices, R.id.InvoiceListView) == 1);
        View row = row(invoices, R.id.InvoiceListView, 0);
        assertEquals("INV-2026-0013", text(row, R.id.myinvoice));

        row.findViewById(R.id.myinvoice).performClick();
        // Tapping the invoice number starts WebviewActivity for that invoice.
        WebviewActivity web = follow(invoices, WebviewActivity.class);
        String url = DOCS + "invoice/INV-2026-0013.pdf";
        // The web view does not load the PDF itself: it loads the Google Docs viewer with
        // embedded=true and the document URL as its url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + url,
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // Fetches the same URL straight from the test server and checks that the first four bytes
        // are the PDF header "%PDF", so the path the screen passed on leads to a real document.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void accountStatementShowsTotalsAndLinesAndALineOpensItsDocument() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyAccountActivity account = launch(MyAccountActivity.class);
        // The statement has two lists: the details list has one row per transaction (four here),
        // and the statement list holds the summary rows, starting with the opening balance.
        waitFor(() -> rows(account, R.id.DetailsRecyclerview) == 4);
        assertEquals("Opening Balance", text(row(account, R.id.statementRecyclerView, 0), R.id.title));
        assertEquals("6273.50", text(row(account, R.id.statementRecyclerView, 1), R.id.amount));
        assertEquals("3119.00", text(row(account, R.id.statementRecyclerView, 2), R.id.amount));
        assertEquals("5654.50", text(row(account, R.id.statementRecyclerView, 3), R.id.amount));

        View creditNote = row(account, R.id.DetailsRecyclerview, 3);
        assertEquals("CN-2026-003", text(creditNote, R.id.refrence));
        assertEquals("119.00", text(creditNote, R.id.credit));
        // The tap is checked only through the intent it queues; nextScreen takes that intent, and
        // its "URL" extra holds the credit note's full document URL.
        creditNote.findViewById(R.id.refrence).performClick();
        Intent web = nextScreen(account);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(DOCS + "creditnote/CN-2026-003.pdf", web.getStringExtra("URL"));
    }

    @Test
    public void salesReturnListsCreditNotesAndSavesANewReturn() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        SalesReturnActivity returns = launch(SalesReturnActivity.class);
        settled(returns, R.id.progressbar);
        // Only the end date is set here; the start date keeps whatever value the screen gives it.
        pickDate(returns, R.id.llEndDate, 31, 3, 2026);
        click(returns, R.id.search);
        waitFor(() -> rows(returns, R.id.salesReturnView) == 1);
        row(returns, R.id.salesReturnView, 0).findViewById(R.id.viewData).performClick();
        CreditNoteDetailsActivity note = follow(returns, CreditNoteDetailsActivity.class);
        waitFor(() -> rows(note, R.id.productdetail) == 1);
        assertEquals("Cd No :CN-2026-003", text(note, R.id.CdNo));
        assertEquals("Qty : 2", text(row(note, R.id.productdetail, 0), R.id.qty));

        // NewReturn refills the same list, this time with returnable products, four for seller
        // 101.
        click(returns, R.id.NewReturn);
        waitFor(() -> rows(returns, R.id.salesReturnView) == 4);
        // Quantity shows how much of the product can still be returned: 20 before the return
        // below, and 17 once 3 have been returned.
        assertEquals("20", text(row(returns, R.id.salesReturnView, 0), R.id.Quantity));
        ((EditText) row(returns, R.id.salesReturnView, 0).findViewById(R.id.returnQuantity)).setText("3");
        click(returns, R.id.Save);
        waitFor(() -> "Your return request has been submitted".equals(ShadowToast.getTextOfLatestToast()));
        // The server records each posted return; the first one must carry the logged-in seller,
        // product "N101" and the typed quantity 3.
        SellerServer.ReturnRequest saved = mServer.returnRequests().get(0);
        assertEquals("101", saved.sellerId);
        assertEquals("N101", saved.lines.get(0).product);
        assertEquals(3, saved.lines.get(0).qty);

        click(returns, R.id.search);
        // Both conditions are needed: the list already has four rows with the old value 20, so the
        // row count alone would pass before the new answer arrives.
        waitFor(() -> rows(returns, R.id.salesReturnView) == 4
                && "17".equals(text(row(returns, R.id.salesReturnView, 0), R.id.Quantity)));
    }

    @Test
    public void endDatePickerOpensOnTheDateItsFieldShows() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        SalesReturnActivity returns = launch(SalesReturnActivity.class);
        click(returns, R.id.llEndDate);
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar today = Calendar.getInstance();
        // The field shows today as dd-MM-yyyy with a 1-based month, while DatePicker months are
        // 0-based; that is why the text uses MONTH + 1 and the picker is checked against MONTH
        // itself.
        assertEquals(String.format("%02d-%02d-%04d", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.YEAR)), text(returns, R.id.txtEndDate));
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }

    @Test
    public void anEmptyRangeShowsEachScreensNoDataViewAndANewSearchClearsIt() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyOrderHistoryActivity history = launch(MyOrderHistoryActivity.class);
        settled(history, R.id.progressBar);
        // July 2026 gives no results for seller 101 on any of these screens, so each one must show
        // its own empty view.
        pickDate(history, R.id.llfromDate, 1, 7, 2026);
        pickDate(history, R.id.lltodate, 31, 7, 2026);
        click(history, R.id.btnSearch);
        waitFor(() -> history.findViewById(R.id.nodatatxt).getVisibility() == View.VISIBLE);

        MyInvoiceActivity invoices = launch(MyInvoiceActivity.class);
        settled(invoices, R.id.progressbar);
        pickDate(invoices, R.id.llDate, 1, 7, 2026);
        pickDate(invoices, R.id.llEndDate, 31, 7, 2026);
        click(invoices, R.id.search);
        waitFor(() -> invoices.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        // In the empty case the invoice list is hidden, not just emptied.
        assertEquals(View.GONE, invoices.findViewById(R.id.InvoiceListView).getVisibility());

        SalesReturnActivity returns = launch(SalesReturnActivity.class);
        settled(returns, R.id.progressbar);
        pickDate(returns, R.id.llDate, 1, 7, 2026);
        click(returns, R.id.search);
        waitFor(() -> returns.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        // After the empty result, a range that has a return must bring back the list and hide the
        // empty view again.
        assertEquals("No returns found for these dates", ShadowToast.getTextOfLatestToast());
        pickDate(returns, R.id.llDate, 1, 3, 2026);
        click(returns, R.id.search);
        waitFor(() -> rows(returns, R.id.salesReturnView) == 1);
        assertEquals(View.GONE, returns.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility());

        // Seller 103 has no statement lines, so the account screen shows its no-data text and
        // hides the header.
        loggedIn("103", "Verma Stationers", "9988776655");
        MyAccountActivity account = launch(MyAccountActivity.class);
        waitFor(() -> account.findViewById(R.id.nodatatxt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, account.findViewById(R.id.headerLayout).getVisibility());
    }

    @Test
    public void returnQuantitiesAreCappedAndAnEmptySaveIsRefused() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        SalesReturnActivity returns = launch(SalesReturnActivity.class);
        settled(returns, R.id.progressbar);
        click(returns, R.id.NewReturn);
        waitFor(() -> rows(returns, R.id.salesReturnView) == 4);
        // Saving before any quantity is typed must be refused with a toast, and nothing may reach
        // the server.
        click(returns, R.id.Save);
        waitFor(() -> "Please enter the quantity to return".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mServer.returnRequests().isEmpty());

        EditText quantity = row(returns, R.id.salesReturnView, 1).findViewById(R.id.returnQuantity);
        quantity.setText("12");
        // The field caps what is typed at that row's quantity: 12 typed into row 1 is shown as 4.
        assertEquals("4", quantity.getText().toString());
    }

    @Test
    public void menuIdsOpenTheScreensAndIsFromOneShowsThePickedSeller() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        // A picked seller, 102, is stored next to the logged-in seller 101; screens started with
        // isFrom "1" must work for the picked seller, as the vendor name, orders, invoices and
        // saved return below show.
        Constant.setBookSellerId(mApp, "102");
        Constant.setBookSellerName(mApp, "Gupta Pustak Bhandar");
        MyAccountActivity own = launch(MyAccountActivity.class);
        Class<?>[] screens = {MyOrderHistoryActivity.class, MyInvoiceActivity.class, SalesReturnActivity.class, MyAccountActivity.class};
        String[] ids = {"1", "2", "4", "5"};
        for (int i = 0; i < ids.length; i++) {
            // navigate maps menu id 1 to order history, 2 to invoices, 4 to sales return and 5 to
            // the account screen, and each intent it starts must carry isFrom "1".
            own.navigate(own, ids[i], "1", "1", "", "");
            Intent next = nextScreen(own);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("isFrom"));
        }

        // One intent is reused through setClass for each screen, so the isFrom "1" extra goes to
        // all four launches.
        Intent onBehalf = new Intent(mApp, MyOrderHistoryActivity.class).putExtra("isFrom", "1");
        MyOrderHistoryActivity history = launch(MyOrderHistoryActivity.class, onBehalf);
        assertEquals("Gupta Pustak Bhandar", text(history, R.id.vendorname));
        waitFor(() -> rows(history, R.id.recyclerView) == 1);
        row(history, R.id.recyclerView, 0).findViewById(R.id.viewData).performClick();
        MyOrderDetailActivity detail = follow(history, MyOrderDetailActivity.class);
        waitFor(() -> rows(detail, R.id.productdetail) == 2);
        assertEquals("SubOrder Id :5003-1", text(detail, R.id.txtSubOrderId));

        MyInvoiceActivity invoices = launch(MyInvoiceActivity.class, onBehalf.setClass(mApp, MyInvoiceActivity.class));
        waitFor(() -> rows(invoices, R.id.InvoiceListView) == 1);
        assertEquals("INV-2026-0041", text(row(invoices, R.id.InvoiceListView, 0), R.id.myinvoice));

        MyAccountActivity account = launch(MyAccountActivity.class, onBehalf.setClass(mApp, MyAccountActivity.class));
        // For seller 102 the details list has two lines, and the fourth summary row reads 0.00.
        waitFor(() -> rows(account, R.id.DetailsRecyclerview) == 2);
        assertEquals("0.00", text(row(account, R.id.statementRecyclerView, 3), R.id.amount));

        SalesReturnActivity returns = launch(SalesReturnActivity.class, onBehalf.setClass(mApp, SalesReturnActivity.class));
        settled(returns, R.id.progressbar);
        click(returns, R.id.NewReturn);
        waitFor(() -> rows(returns, R.id.salesReturnView) == 2);
        ((EditText) row(returns, R.id.salesReturnView, 0).findViewById(R.id.returnQuantity)).setText("2");
        click(returns, R.id.Save);
        waitFor(() -> !mServer.returnRequests().isEmpty());
        // The return is filed under the picked seller 102, not the logged-in 101.
        assertEquals("102", mServer.returnRequests().get(0).sellerId);
    }

    @Test
    public void invoicesAnsweredWithAnHttpErrorShowTheEmptyView() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyInvoiceActivity invoices = launch(MyInvoiceActivity.class);
        settled(invoices, R.id.progressbar);
        // The failure is added after the first load has settled, so only the search request gets
        // the HTTP error.
        mServer.failing.add("booksellerinvoice");
        click(invoices, R.id.search);
        waitFor(() -> invoices.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invoices.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, invoices.findViewById(R.id.InvoiceListView).getVisibility());
    }

    @Test
    public void anInvoiceWithoutSubOrderShowsItsOrderId() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyInvoiceActivity invoices = launch(MyInvoiceActivity.class);
        // The invoice has an empty SubOrderid, so the order id column must show Orderid "5009".
        InvoiceListAdapter adapter = new InvoiceListAdapter(invoices, new Gson().fromJson("{\"response\":\"1\",\"invoicelist\":"
                + "[{\"Invoicenumber\":\"INV-2026-0050\",\"Orderid\":\"5009\",\"SubOrderid\":\"\"}]}", InvoiceListModel.class).getInvoicelist(), "");
        // The holder is created and bound by hand, so the check needs no layout pass over the
        // screen's list.
        InvoiceListAdapter.ViewHolder holder = adapter.createViewHolder(invoices.findViewById(R.id.InvoiceListView), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("5009", text(holder.itemView, R.id.orderid));
    }

    @Test
    public void aStatementLineWithoutReferenceInAReusedRowOpensNothing() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyAccountActivity account = launch(MyAccountActivity.class);
        // Two lines are bound into the same holder: a credit note with a reference, then an
        // adjustment with none. This checks that the second bind does not keep the first line's
        // click target.
        MyAccountDetailsAdapter adapter = new MyAccountDetailsAdapter(account, new ArrayList<>(new Gson().fromJson("{\"response\":\"1\","
                + "\"accountdetaillist\":[{\"trndate\":\"10-03-2026\",\"type\":\"Credit Note\",\"reference\":\"" + DOCS + "creditnote/CN-2026-003.pdf\","
                + "\"referenceNO\":\"CN-2026-003\",\"credit\":\"119.00\"},{\"trndate\":\"01-04-2026\",\"type\":\"Adjustment\",\"dabit\":\"10.00\"}]}",
                MyAccountModel.class).getAccountdetaillist()), "");
        MyAccountDetailsAdapter.ViewHolder holder = adapter.createViewHolder(account.findViewById(R.id.DetailsRecyclerview), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Drains the intents the screen has queued so far, so the assertNull below sees only what
        // the tap starts.
        while (shadowOf(account).getNextStartedActivity() != null) {
            // the screens asked for before this row was tapped
        }
        holder.itemView.findViewById(R.id.refrence).performClick();
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void orderHistoryAnsweredWithAPageHidesTheList() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyOrderHistoryActivity history = launch(MyOrderHistoryActivity.class);
        settled(history, R.id.progressBar);
        pickDate(history, R.id.llfromDate, 1, 1, 2026);
        pickDate(history, R.id.lltodate, 30, 11, 2026);
        click(history, R.id.btnSearch);
        waitFor(() -> rows(history, R.id.recyclerView) == 3);

        // With orderHistoryUrl set, the server answers the search with a document URL instead of a
        // list; the screen must then show its web view and hide the list.
        mServer.orderHistoryUrl = DOCS + "orders/5002.pdf";
        click(history, R.id.btnSearch);
        click(history, R.id.btnSearch);
        waitFor(() -> history.findViewById(R.id.webview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void orderHistoryDatePickedAfterARotationFillsTheField() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        ActivityController<MyOrderHistoryActivity> screen = Robolectric.buildActivity(MyOrderHistoryActivity.class,
                new Intent(mApp, MyOrderHistoryActivity.class)).setup();
        settled(screen.get(), R.id.progressBar);
        click(screen.get(), R.id.llfromDate);
        // Rebuilds the activity while the date picker fragment is open; the fragment comes back in
        // the new fragment manager, and its OK must fill the new screen's field.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MyOrderHistoryActivity history = screen.get();
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DatePickerFragment) {
                DatePickerDialog dialog = (DatePickerDialog) ((DatePickerFragment) fragment).getDialog();
                // Month 0 is January, so OK must write "01-01-2026".
                dialog.updateDate(2026, 0, 1);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01-01-2026", text(history, R.id.txtfromDate));
    }

    @Test
    public void salesReturnListsEndTheirLoadingOnAnHttpErrorOrALostConnection() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        SalesReturnActivity returns = launch(SalesReturnActivity.class);
        settled(returns, R.id.progressbar);
        // Each failure is added just before the request it targets: first the credit note search,
        // then the new-return product list. Each must end with the empty view shown and the
        // progress bar hidden.
        mServer.failing.add("getbooksellercreditnote");
        click(returns, R.id.search);
        waitFor(() -> returns.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        settled(returns, R.id.progressbar);
        mServer.failing.add("booksellerpurchasereturnrequest");
        click(returns, R.id.NewReturn);
        waitFor(() -> returns.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        settled(returns, R.id.progressbar);

        networkDown();
        click(returns, R.id.search);
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        settled(returns, R.id.progressbar);
        // Clears the earlier offline toast, so the next wait can only pass on the toast from the
        // new screen's own first load.
        ShadowToast.reset();
        SalesReturnActivity previous = launch(SalesReturnActivity.class);
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        settled(previous, R.id.progressbar);
    }

    @Test
    public void returnQuantityFieldsShowAndKeepTheirOwnRowsQuantity() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        SalesReturnActivity returns = launch(SalesReturnActivity.class);
        settled(returns, R.id.progressbar);
        click(returns, R.id.NewReturn);
        waitFor(() -> rows(returns, R.id.salesReturnView) == 4);
        EditText second = row(returns, R.id.salesReturnView, 1).findViewById(R.id.returnQuantity);
        // Values are typed into two rows and then row 1 is cleared, so row 1 must stay empty and
        // not take row 0's 5.
        second.setText("3");
        ((EditText) row(returns, R.id.salesReturnView, 0).findViewById(R.id.returnQuantity)).setText("5");
        second.setText("");
        assertEquals("", second.getText().toString());

        RecyclerView list = returns.findViewById(R.id.salesReturnView);
        String secondName = text(row(list, 1), R.id.productname);
        ((SalesReturnAdapter) list.getAdapter()).getFilter().filter(secondName);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(secondName, text(row(list, 0), R.id.productname));
        assertEquals("", ((EditText) row(list, 0).findViewById(R.id.returnQuantity)).getText().toString());
    }

    /** Opens the date field's picker, sets the day as a user would and presses OK. */
    private void pickDate(Activity activity, int field, int day, int month, int year) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, hence month - 1.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the date-set callback has filled the field before
        // the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's request has been answered (its progress bar hidden again). */
    private void settled(Activity activity, int progress) {
        // Passes as soon as the view is GONE, so it returns at once if the progress bar is hidden
        // already.
        waitFor(() -> activity.findViewById(progress).getVisibility() == View.GONE);
    }

    /**
     * Gives -1, not 0, for a hidden list or one with no adapter, so a wait for a count cannot pass
     * on a list the user does not see.
     */
    private static int rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view.getVisibility() == View.VISIBLE && view.getAdapter() != null ? view.getAdapter().getItemCount() : -1;
    }
}
