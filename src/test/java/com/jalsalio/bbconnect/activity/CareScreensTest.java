/*
 * Drives the complaint and query, customer care, sales person and profile screens against the test
 * server, and checks what they show through the visible texts rather than through view ids. texts
 * walks the view tree depth-first, skips any hidden view together with everything under it, and
 * keeps the non-empty text of each TextView that is not an EditText, so typed input never shows up
 * in the result. find uses the same walk to return the first view of a given class. The tests
 * cover normal data, seller 103 with no data, HTTP errors through mServer.failing, and a dropped
 * network.
 */
package com.jalsalio.bbconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.adapter.CustomerCareAdapter;
import com.jalsalio.bbconnect.model.CustomerCareModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J21-J24: complaints and queries, customer care, the sales person and the profile. */
public class CareScreensTest extends AppTest {

    @Test
    public void complaintSubmittedAppearsPendingInTheSearchableStatusList() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        ComplainAndQueryActivity screen = launch(ComplainAndQueryActivity.class);
        Spinner types = screen.findViewById(R.id.QuerySpinner);
        // The six query types come from the server; the wait makes sure position 3 exists before
        // it is selected.
        waitFor(() -> types.getCount() == 6);

        // Checks run in order: with no type picked the screen shows a toast; with a type but no
        // text it sets an error on the query field.
        click(screen, R.id.SubmitQuery);
        assertEquals("Please Select Query", ShadowToast.getTextOfLatestToast());
        types.setSelection(3);
        click(screen, R.id.SubmitQuery);
        assertEquals("Please Enter Your Query", ((EditText) screen.findViewById(R.id.Query)).getError().toString());

        type(screen, R.id.Query, "Three copies of the Class 9 atlas are misprinted.");
        click(screen, R.id.SubmitQuery);
        RecyclerView list = screen.findViewById(R.id.QueryList);
        // After the submit, the list holds the new query plus one other, and the new query comes
        // first.
        waitFor(() -> list.getChildCount() == 2);
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        // Position 3 is "Payment / Account"; a new query is Pending and carries today's date as
        // dd-MM-yyyy.
        assertEquals("[Type : Payment / Account, Pending, Complaint : Three copies of the Class 9 atlas are misprinted., "
                + "Complained On : " + today + "]", texts(list.getChildAt(0)).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ComplainLayout).getVisibility());

        // The search filters both queries by their text; "pend" keeps only the new Pending one,
        // and clearing the search brings both back.
        find(screen.getWindow().getDecorView(), SearchView.class).setQuery("pend", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(texts(list).contains("Complaint : Three copies of the Class 9 atlas are misprinted."));
        find(screen.getWindow().getDecorView(), SearchView.class).setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void customerCareShowsTheContactGroups() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        CustomerCareActivity screen = launch(CustomerCareActivity.class);
        RecyclerView list = screen.findViewById(R.id.CustomerCareView);
        waitFor(() -> list.getChildCount() == 3);
        // Each group row shows its heading, then a column of keys and a column of values, each
        // line ending in a newline.
        assertEquals("[Order Support, Phone\nEmail\nTiming\n, +91 20 4000 1100\norders@store.example\nMon-Sat 10:00-18:00\n]",
                texts(list.getChildAt(0)).toString());
        assertEquals("Accounts", texts(list.getChildAt(1)).get(0));
        assertEquals("App Support", texts(list.getChildAt(2)).get(0));
    }

    @Test
    public void mySalesPersonShowsTheSellersSalesPerson() {
        loggedIn("102", "Gupta Pustak Bhandar", "9123456780");
        MySalesPersonActivity screen = launch(MySalesPersonActivity.class);
        RecyclerView list = screen.findViewById(R.id.MySalesPersonView);
        waitFor(() -> list.getChildCount() == 4);
        // The sales person shows as four rows, each a label followed by its value.
        assertEquals("[Name, Neha Srivastava, Mobile, 9415098765, Email, neha.srivastava@store.example, Region, North Zone]",
                texts(list).toString());
    }

    @Test
    public void myProfileShowsTheSellersProfileAndBankDetails() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        MyProfileActivity screen = launch(MyProfileActivity.class);
        RecyclerView list = screen.findViewById(R.id.MyProfileview);
        waitFor(() -> list.getChildCount() == 1);
        List<String> shown = texts(list);
        // Each profile and bank value is shown with a leading ": ", and each must appear among the
        // visible texts.
        for (String value : new String[]{": Sharma Book Depot", ": 12 MG Road, Camp, Pune 411001, Maharashtra", ": 9876543210",
                ": sharmabooks@example.com", ": Rajesh Sharma", ": State Bank of India", ": Camp, Pune", ": 30211234567", ": SBIN0000575"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }
    }

    @Test
    public void aProfileThatFailsToLoadHidesTheProgressAndSaysSo() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        networkDown();
        MyProfileActivity profile = launch(MyProfileActivity.class);
        waitFor(() -> profile.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSellerWithoutDataGetsEachScreensEmptyState() {
        loggedIn("103", "Verma Stationers", "9988776655");
        ComplainAndQueryActivity queries = launch(ComplainAndQueryActivity.class);
        click(queries, R.id.MyQueries);
        waitFor(() -> "No queries found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, queries.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility());
        // Back while the list is shown returns to the complaint form and does not finish the
        // screen.
        queries.onBackPressed();
        assertEquals(View.VISIBLE, queries.findViewById(R.id.ComplainLayout).getVisibility());
        assertFalse(queries.isFinishing());

        MySalesPersonActivity salesPerson = launch(MySalesPersonActivity.class);
        waitFor(() -> "No sales person is assigned to you yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, salesPerson.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility());

        MyProfileActivity profile = launch(MyProfileActivity.class);
        RecyclerView list = profile.findViewById(R.id.MyProfileview);
        waitFor(() -> list.getChildCount() == 1);
        // Seller 103's profile hides the bank detail block but still shows the profile itself.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.BanDetaiLayout).getVisibility());
        assertTrue(texts(list).contains(": Sunil Verma"));
    }

    @Test
    public void aQueryThatCannotBeSentEndsTheSpinnerAndTellsTheUser() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        ComplainAndQueryActivity screen = launch(ComplainAndQueryActivity.class);
        Spinner types = screen.findViewById(R.id.QuerySpinner);
        waitFor(() -> types.getCount() == 6);
        types.setSelection(3);
        type(screen, R.id.Query, "Three copies of the Class 9 atlas are misprinted.");
        networkDown();
        click(screen, R.id.SubmitQuery);
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void salesPersonAnsweredWithAnHttpErrorOrUnreachableEndsTheSpinner() {
        loggedIn("102", "Gupta Pustak Bhandar", "9123456780");
        // The failure is added before launch because the screen asks for its data on start.
        mServer.failing.add("mysalesperson");
        MySalesPersonActivity failed = launch(MySalesPersonActivity.class);
        waitFor(() -> failed.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        waitFor(() -> failed.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        networkDown();
        MySalesPersonActivity unreachable = launch(MySalesPersonActivity.class);
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unreachable.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aReusedCustomerCareRowWithoutLinesShowsNoneOfTheOldOnes() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        CustomerCareActivity screen = launch(CustomerCareActivity.class);
        // The second group has an empty listqurestatus; binding it into the holder used by the
        // first must leave only the "Holidays" heading, with none of the first group's lines.
        CustomerCareAdapter adapter = new CustomerCareAdapter(screen, new Gson().fromJson("{\"response\":\"1\",\"listfull\":["
                + "{\"detail\":\"Order Support\",\"listqurestatus\":[{\"key\":\"Phone\",\"value\":\"+91 20 4000 1100\"}]},"
                + "{\"detail\":\"Holidays\",\"listqurestatus\":[]}]}", CustomerCareModel.class).getListfull());
        CustomerCareAdapter.ViewHolder holder = adapter.createViewHolder(screen.findViewById(R.id.CustomerCareView), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("[Holidays]", texts(holder.itemView).toString());
    }

    /** The texts of the shown text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree, so text inside a GONE layout never
        // shows up.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts are left out, so typed input and hints do not mix with shown data.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of that type under view. */
    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so find returns the view when it already
        // has the type, and null when nothing under it matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
