/*
 * Tests the master user's drawer rows and push notifications. dashboardOfMasterUser stores a
 * logged-in seller, the PIN 1234, the master user flag and today's special message date, then
 * launches the dashboard and waits for its drawer. openDrawerRow finds a drawer row by its menu
 * id, clicks it and follows to the expected screen. push hands a data bundle to
 * MyFirebaseMessagingService.onMessageReceived. pushedIntent first clears all notifications, so
 * the single one left can be read back together with its content intent. The tests launch the
 * target screens from these intents and check what they show.
 */
package com.jalsalio.bbconnect.activity;

import static com.jalsalio.bbconnect.activity.CareScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.messaging.RemoteMessage;
import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.MyFirebaseMessagingService;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.DashBoardModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J25 (the master user's Switch User and BookSeller Detail) and J11 (push notifications). */
public class MasterUserAndPushTest extends AppTest {

    @Test
    public void bookSellerDetailOpensAMenuScreenShowingTheChosenSellersData() {
        DashBoardActivity dashboard = dashboardOfMasterUser();
        BookSellerDetailsActivity details = openDrawerRow(dashboard, "1001", BookSellerDetailsActivity.class);
        RecyclerView sellers = details.findViewById(R.id.BookSellerDetails);
        RecyclerView menu = details.findViewById(R.id.selectType);
        // Two sellers and four menu entries must be listed before anything is clicked.
        waitFor(() -> sellers.getChildCount() == 2 && menu.getChildCount() == 4);
        assertEquals("[Sharma Book Depot, Gupta Pustak Bhandar]", texts(sellers).toString());

        // Picking the second seller expands the bottom sheet; one second of looper time lets the
        // expansion settle before its state is read.
        assertTrue(sellers.getChildAt(1).findViewById(R.id.sellerlayout).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View sheet = details.findViewById(R.id.bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        assertEquals("[My Order, My Invoice, Sales Return, My Account]", texts(menu).toString());

        // Menu entry 1 is My Invoice. Its intent carries isFrom 1, and launching it shows the
        // picked seller's name and invoices.
        assertTrue(menu.getChildAt(1).findViewById(R.id.details).performClick());
        Intent intent = nextScreen(details);
        assertEquals(MyInvoiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("isFrom"));
        MyInvoiceActivity invoices = launch(MyInvoiceActivity.class, intent);
        RecyclerView list = invoices.findViewById(R.id.InvoiceListView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Gupta Pustak Bhandar", ((TextView) invoices.findViewById(R.id.vendorname)).getText().toString());
        String shown = texts(list).toString();
        assertTrue(shown, shown.contains("INV-2026-0041"));
    }

    @Test
    public void clearingTheBookSellerDetailSearchShowsAllSellersAgain() {
        BookSellerDetailsActivity details = openDrawerRow(dashboardOfMasterUser(), "1001", BookSellerDetailsActivity.class);
        RecyclerView sellers = details.findViewById(R.id.BookSellerDetails);
        // Waits for both sellers, so the search below starts from the full list.
        waitFor(() -> sellers.getAdapter() != null && sellers.getAdapter().getItemCount() == 2);
        SearchView search = CareScreensTest.find(details.getWindow().getDecorView(), SearchView.class);
        // The query leaves one seller; clearing it must restore both.
        search.setQuery("gupta", false);
        waitFor(() -> sellers.getAdapter().getItemCount() == 1);
        search.setQuery("", false);
        waitFor(() -> sellers.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDrawerRowReusedForAnotherKindOfIconShowsOnlyItsOwn() {
        ListView drawer = dashboardOfMasterUser().findViewById(R.id.navigationmenu);
        // Positions of the Switch User row, whose id is 1000, and of the first row with an id
        // shorter than four characters; each stays -1 until found.
        int builtIn = -1;
        int served = -1;
        for (int position = 0; position < drawer.getAdapter().getCount(); position++) {
            Object row = drawer.getAdapter().getItem(position);
            if (row instanceof DashBoardModel.Iconmenulist) {
                String id = ((DashBoardModel.Iconmenulist) row).getId();
                if (id.equals("1000")) {
                    builtIn = position;
                } else if (id.length() < 4 && served < 0) {
                    served = position;
                }
            }
        }
        // The served row's logo is set after getView returns, so the test waits for it.
        View row = drawer.getAdapter().getView(served, null, drawer);
        ImageView logo = row.findViewById(R.id.imgLogo);
        waitFor(() -> logo.getDrawable() != null);
        // Reusing the same view for the built-in row must clear the logo and show that row's own
        // title.
        drawer.getAdapter().getView(builtIn, row, drawer);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logo.getDrawable());
        assertEquals("Switch User", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        // Reusing the view for the served row again brings its logo back, with no background left
        // on the image.
        drawer.getAdapter().getView(served, row, drawer);
        waitFor(() -> logo.getDrawable() != null);
        assertNull(logo.getBackground());
    }

    @Test
    public void switchUserListsTheSellersOfTheStoredPinAndSwitchesToThePickedOne() {
        DashBoardActivity dashboard = dashboardOfMasterUser();
        PasswordLoginActivity login = openDrawerRow(dashboard, "1000", PasswordLoginActivity.class);
        RecyclerView sellers = login.findViewById(R.id.booksellerlist);
        // Both sellers of the stored PIN must be listed, under the Switch User title.
        waitFor(() -> sellers.getChildCount() == 2);
        assertEquals("Switch User", login.getTitle().toString());
        assertEquals("[Sharma Book Depot, Gupta Pustak Bhandar]", texts(sellers).toString());

        // Picking the second seller logs in as that seller by way of the splash screen, which
        // stores its id and name.
        assertTrue(sellers.getChildAt(1).findViewById(R.id.sellerlayout).performClick());
        follow(login, SplashActivity.class);
        assertEquals("102", Constant.getAppPreferences(mApp).getString(Constant.BOOKSELLER_ID, ""));
        assertEquals("Gupta Pustak Bhandar", Constant.getAppPreferences(mApp).getString(Constant.BOOKSELLER_NAME, ""));
    }

    @Test
    public void drawerRowsOfTheCareMenuEntriesOpenTheirScreens() {
        DashBoardActivity dashboard = dashboardOfMasterUser();
        // Drawer rows with ids 7 to 10 open the complaint, customer care, sales person and profile
        // screens.
        openDrawerRow(dashboard, "7", ComplainAndQueryActivity.class);
        openDrawerRow(dashboard, "8", CustomerCareActivity.class);
        openDrawerRow(dashboard, "9", MySalesPersonActivity.class);
        openDrawerRow(dashboard, "10", MyProfileActivity.class);
    }

    @Test
    public void pushForTheLoggedInSellerOpensItsScreenAndBackReturnsToTheDashboard() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        // The package must declare MyFirebaseMessagingService for the messaging event action.
        List<ResolveInfo> receivers = mApp.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mApp.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), receivers.get(0).serviceInfo.name);
        // A push meant for another seller posts no notification.
        push("102", "7");
        assertEquals(0, notifications().size());

        // A push for the logged-in seller posts one notification. Its title is the header, and its
        // text is the message with the bold markup removed.
        Intent intent = pushedIntent("101", "7");
        Notification notification = notifications().get(0);
        assertEquals("Query update", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your query has been resolved.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("1", intent.getStringExtra("IsNotification"));
        ComplainAndQueryActivity queries = launch(ComplainAndQueryActivity.class, intent);
        RecyclerView list = queries.findViewById(R.id.QueryList);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("Resolved"));

        // Going back from a screen opened by a notification starts the dashboard and finishes that
        // screen.
        queries.onBackPressed();
        Intent back = nextScreen(queries);
        assertEquals(DashBoardActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(queries.isFinishing());
    }

    @Test
    public void eachPushTypeOpensItsScreenAndAnyOtherTheDashboard() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        // Each pair gives a push type and the screen its notification opens; types 3 and 99 fall
        // back to the dashboard.
        Object[][] screens = {{"1", MyOrderHistoryActivity.class}, {"2", MyInvoiceActivity.class}, {"4", SalesReturnActivity.class},
                {"5", MyAccountActivity.class}, {"7", ComplainAndQueryActivity.class}, {"1000", MessageListActivity.class},
                {"3", DashBoardActivity.class}, {"99", DashBoardActivity.class}};
        for (Object[] screen : screens) {
            Intent intent = pushedIntent("101", (String) screen[0]);
            // The type is the assertion message, so a failure names the type that went wrong.
            assertEquals((String) screen[0], ((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            assertEquals("1", intent.getStringExtra("IsNotification"));
        }
    }

    /** Logged in as seller 101 after a PIN login with 1234: the dashboard with the master user's drawer rows. */
    private DashBoardActivity dashboardOfMasterUser() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        // Stores the PIN whose sellers the Switch User row lists.
        Constant.setSellerListIdPwd(mApp, "1234");
        Constant.getAppPreferences(mApp).edit().putString(Constant.IS_MASTER_USER, "1").apply();
        // Marks the special message as shown today, so its dialog does not cover the drawer.
        Constant.setDialogDisplayDate(mApp, new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));
        DashBoardActivity dashboard = launch(DashBoardActivity.class);
        ListView drawer = dashboard.findViewById(R.id.navigationmenu);
        // Waits until the drawer holds more than three rows, so the id-based lookups below can
        // find their rows.
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > 3);
        return dashboard;
    }

    private <T extends Activity> T openDrawerRow(DashBoardActivity dashboard, String id, Class<T> screen) {
        ListView drawer = dashboard.findViewById(R.id.navigationmenu);
        for (int position = 0; position < drawer.getAdapter().getCount(); position++) {
            Object row = drawer.getAdapter().getItem(position);
            // Matches rows by menu id; rows of any other type are skipped.
            if (row instanceof DashBoardModel.Iconmenulist && id.equals(((DashBoardModel.Iconmenulist) row).getId())) {
                assertTrue(drawer.performItemClick(null, position, drawer.getAdapter().getItemId(position)));
                return follow(dashboard, screen);
            }
        }
        // Fails the test when no row has that id.
        throw new AssertionError("no drawer row " + id);
    }

    /** Delivers a data message as the host does. */
    private void push(String sellerId, String type) {
        // empid names the seller the push is for, type picks the screen, and header and message
        // become the notification's title and text.
        Bundle data = new Bundle();
        data.putString("empid", sellerId);
        data.putString("type", type);
        data.putString("header", "Query update");
        data.putString("message", "Your query has been <b>resolved</b>.");
        // Robolectric creates the service and runs its onCreate before the message is delivered.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** Pushes for that seller and type and gives the intent of the notification it posted, the only one shown. */
    private Intent pushedIntent(String sellerId, String type) {
        ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push(sellerId, type);
        // Exactly one notification must be posted; a push for a seller who is not logged in fails
        // here.
        assertEquals(1, notifications().size());
        // The saved intent is the one the notification's pending intent would start.
        return shadowOf(notifications().get(0).contentIntent).getSavedIntent();
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
