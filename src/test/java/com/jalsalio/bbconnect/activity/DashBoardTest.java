/*
 * Exercises the dashboard screen, its drawer, the daily special message, the update dialog, the
 * exit prompt, the WhatsApp choice dialog and the message screens under Robolectric, against the
 * fake server held in mServer. Each test logs a seller in with loggedIn and then launches the
 * screen. Most tests first mark the special message as shown today, so its dialog cannot cover the
 * one under test. Dialogs are read through ShadowDialog's latest dialog, and screens that a click
 * starts are checked with nextScreen or follow. ShadowDialog.reset is called between two launches
 * in one test, so the earlier dialog is not taken for the new one.
 */
package com.jalsalio.bbconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8 dashboard, J9 WhatsApp choice, J10 messages. */
public class DashBoardTest extends AppTest {

    /**
     * The tiles may arrive after launch, so this waits until the tile adapter holds at least one
     * item; callers can then click rows at once.
     */
    private DashBoardActivity openDashBoard(String sellerId, String name, String mobile) {
        loggedIn(sellerId, name, mobile);
        DashBoardActivity dashBoard = launch(DashBoardActivity.class);
        RecyclerView tiles = dashBoard.findViewById(R.id.menu_view);
        waitFor(() -> tiles.getAdapter().getItemCount() > 0);
        return dashBoard;
    }

    /** The once-a-day special message counts as shown today, so it stays out of the way. */
    private void specialMessageShownToday() {
        // Formats the date with the default locale; it has to read as today for the dashboard to
        // skip the dialog on launch.
        Constant.setDialogDisplayDate(mApp, new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()));
    }

    private Dialog shownDialog() {
        // Both checks are needed: a dialog that was created but has since been dismissed does not
        // end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCartBadgeFallsToZeroWhenTheDashboardComesBackAfterTheCartWasEmptied() {
        specialMessageShownToday();
        loggedIn("101", "Sharma Book Depot", "9876543210");
        Constant.setCartCount(mApp, "2");
        // Built with an ActivityController instead of launch, so the same instance can be paused
        // and resumed and its badge read again.
        org.robolectric.android.controller.ActivityController<DashBoardActivity> screen =
                org.robolectric.Robolectric.buildActivity(DashBoardActivity.class, new Intent(mApp, DashBoardActivity.class)).setup();
        assertBadge(screen.get(), 2);
        // An empty count string must show as a badge of zero once the screen resumes.
        Constant.setCartCount(mApp, "");
        screen.pause().resume();
        // Lets work posted during onResume finish before the badge is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertBadge(screen.get(), 0);
    }

    @Test
    public void tilesAndDrawerRowsOpenTheirScreens() {
        specialMessageShownToday();
        // Sets the master user flag, which gives the drawer the Switch User row opened at position
        // 1 below.
        new com.jalsalio.bbconnect.common.Common(mApp).setSession(Constant.IS_MASTER_USER, "1");
        DashBoardActivity dashBoard = openDashBoard("101", "Sharma Book Depot", "9876543210");
        RecyclerView tiles = dashBoard.findViewById(R.id.menu_view);
        // Each tile is clicked, and a started screen is checked for, before the next tile is
        // clicked, so every tile must start a screen of its own.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            row(dashBoard, R.id.menu_view, i).findViewById(R.id.layout).performClick();
            assertNotNull("tile " + i, nextScreen(dashBoard));
        }
        // The last tile opens the web view, with the page address in its URL extra.
        row(dashBoard, R.id.menu_view, tiles.getAdapter().getItemCount() - 1).findViewById(R.id.layout).performClick();
        Intent web = nextScreen(dashBoard);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.store.example/", web.getStringExtra("URL"));

        ListView drawer = dashBoard.findViewById(R.id.navigationmenu);
        assertEquals("Sharma Book Depot", ((TextView) drawer.findViewById(R.id.txtName)).getText().toString());
        // Expects the header rows, three more rows and one row per tile; for example, with one
        // header and 6 tiles the drawer holds 10 rows.
        waitFor(() -> drawer.getAdapter().getCount() == drawer.getHeaderViewsCount() + 3 + tiles.getAdapter().getItemCount());
        // Position 0 is left unclicked; every row from 1 on must start a screen.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            drawer.performItemClick(null, i, i);
            assertNotNull("drawer row " + i, nextScreen(dashBoard));
        }
        // Row 1 is Switch User: it opens the PIN login with isFrom set to 1.
        drawer.performItemClick(null, 1, 1);
        Intent switchUser = nextScreen(dashBoard);
        assertEquals(PasswordLoginActivity.class.getName(), switchUser.getComponent().getClassName());
        assertEquals("1", switchUser.getStringExtra("isFrom"));
    }

    @Test
    public void specialMessageShowsOncADayAndItsYesOpensTheMessages() {
        // No display date is stored here, so the special message appears on this launch.
        DashBoardActivity dashBoard = openDashBoard("101", "Sharma Book Depot", "9876543210");
        Dialog special = shownDialog();
        // The message must contain the amount that the fake server supplies.
        assertTrue(((TextView) special.findViewById(R.id.dialogMessage)).getText().toString().contains("5654.50"));
        special.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(MessageListActivity.class.getName(), nextScreen(dashBoard).getComponent().getClassName());

        // After the reset, a null latest dialog means the second launch on the same day created no
        // dialog.
        ShadowDialog.reset();
        launch(DashBoardActivity.class);
        // The condition holds at once; the call only gives the launch's pending work a chance to
        // run before the check.
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deviceCheckShowsTheOptionalAndTheForcedUpdate() {
        specialMessageShownToday();
        // With the versions 1.0 and 1.2 the update is optional; with 1.1 and 1.2, further down, it
        // is forced.
        mServer.setAppVersions("1.0", "1.2");
        DashBoardActivity optional = openDashBoard("101", "Sharma Book Depot", "9876543210");
        Dialog update = shownDialog();
        assertEquals("Update information", ((TextView) update.findViewById(R.id.dialogTitle)).getText().toString());
        // Dismissing the optional update closes only the dialog, and the dashboard stays.
        update.findViewById(R.id.dialogNegativeButton).performClick();
        assertFalse(update.isShowing());
        assertFalse(optional.isFinishing());

        ShadowDialog.reset();
        mServer.setAppVersions("1.1", "1.2");
        DashBoardActivity forced = launch(DashBoardActivity.class);
        // Dismissing the forced update finishes the dashboard.
        shownDialog().findViewById(R.id.dialogNegativeButton).performClick();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        specialMessageShownToday();
        DashBoardActivity dashBoard = openDashBoard("102", "Gupta Pustak Bhandar", "9123456780");
        dashBoard.onBackPressed();
        AlertDialog exit = (AlertDialog) shownDialog();
        // The negative answer keeps the screen open; the positive one, below, finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !exit.isShowing());
        assertFalse(dashBoard.isFinishing());
        dashBoard.onBackPressed();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(dashBoard::isFinishing);
    }

    @Test
    public void whatsAppChoiceIsStored() {
        DashBoardActivity dashBoard = openDashBoard("102", "Gupta Pustak Bhandar", "9123456780");
        click(dashBoard, R.id.llBottomView);
        Dialog choice = shownDialog();
        choice.findViewById(R.id.btnSave).performClick();
        // Saving with neither box checked shows this toast and leaves the dialog open.
        assertEquals("Please select any one option Accept & Dont's Accept", ShadowToast.getTextOfLatestToast());
        ((CheckBox) choice.findViewById(R.id.chkDontApprove)).setChecked(true);
        choice.findViewById(R.id.btnSave).performClick();
        waitFor(() -> !choice.isShowing());
        // The fake server records the opt-out against that seller's mobile.
        assertEquals("OPTOUT", mServer.whatsAppChoice("9123456780"));
    }

    @Test
    public void bellListsTheMessagesAndARowOpensOne() {
        specialMessageShownToday();
        DashBoardActivity dashBoard = openDashBoard("101", "Sharma Book Depot", "9876543210");
        clickMenu(dashBoard, R.id.notification_action);
        MessageListActivity list = follow(dashBoard, MessageListActivity.class);
        View first = row(list, R.id.recyclerView, 0);
        String title = ((TextView) first.findViewById(R.id.txtTitle)).getText().toString();
        // The detail screen must show the title of the clicked row and a message body that is not
        // empty.
        first.findViewById(R.id.viewData).performClick();
        MessageDetailActivity detail = follow(list, MessageDetailActivity.class);
        assertEquals(title, ((TextView) detail.findViewById(R.id.Title)).getText().toString());
        assertFalse(((TextView) detail.findViewById(R.id.Msg)).getText().toString().isEmpty());
    }

    @Test
    public void sellerWithoutMessagesSeesTheNoDataText() {
        // Seller 103 has no messages on the fake server, so the no-data text must become visible.
        loggedIn("103", "Verma Stationers", "9988776655");
        MessageListActivity list = launch(MessageListActivity.class);
        waitFor(() -> list.findViewById(R.id.nodatatxt).getVisibility() == View.VISIBLE);
    }
}
