/*
 * Drives the bookseller's ordering screens end to end under Robolectric: the NCERT list, the
 * other-books search by text and by voice, the cart, the placed-order result, the requested orders
 * and an order's detail lines. Each test logs in seller "101" and may first seed cart lines or
 * orders through a Retrofit client aimed at the same base URL the app uses. It then checks both
 * what the screens show and what the server side holds through mServer.cartOf. Failures come from
 * adding an endpoint name to mServer.failing or from calling networkDown, and the failing set is
 * cleared again before a later success is expected.
 */
package com.jalsalio.bbconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.networkinterface.RetrofitInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** J12-J15: NCERT order, other books, the cart and placing the order, the requested orders. */
public class OrderBooksTest extends AppTest {

    /**
     * Walks from the dashboard tile through the order-type chooser to the NCERT list, filters it,
     * opens and closes an image zoom, then adds three copies of one book.
     */
    @Test
    public void ncertOrderAddsTheBookToTheCartAndTheBadgeCountsIt() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        SelectOrderTypeActivity select = fromDashboard("Place Order", SelectOrderTypeActivity.class);
        click(select, R.id.NcertCard);
        NcertOrderActivity ncert = follow(select, NcertOrderActivity.class);
        RecyclerView list = ncert.findViewById(R.id.NerctBookRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The search view sits in the options menu, so it only exists once the menu has been
        // built; looking it up earlier would give null.
        waitFor(() -> ncert.findViewById(R.id.action_search_staff) != null);
        ((SearchView) ncert.findViewById(R.id.action_search_staff)).setQuery("science", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        View row = row(list, "Science Textbook for Class 10");
        row.findViewById(R.id.productImg).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        zoom.findViewById(R.id.imgZoomClose).performClick();

        ((EditText) row.findViewById(R.id.Quantity)).setText("3");
        row.findViewById(R.id.addtocart).performClick();
        waitFor(() -> "Product Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
        // The server cart maps product ids to quantities; the science book is N102 here.
        assertEquals(Integer.valueOf(3), mServer.cartOf("101").get("N102"));
        // The count is of cart lines, not copies: three copies of one book give "1".
        assertEquals("1", ncert.getCartCount());
        assertBadge(ncert, 1);
    }

    /**
     * Searches other books by typed text and by a recognized spoken phrase, then adds two copies
     * of one result to the cart.
     */
    @Test
    public void otherBooksAreFoundByTextAndByVoiceAndAddedToTheCart() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        // The microphone needs RECORD_AUDIO, granted up front so a press starts listening instead
        // of asking for the permission.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SelectOrderTypeActivity select = launch(SelectOrderTypeActivity.class);
        click(select, R.id.other);
        OtherBookOrderActivity other = follow(select, OtherBookOrderActivity.class);
        RecyclerView list = other.findViewById(R.id.recycler);

        type(other, R.id.text, "mathematics");
        click(other, R.id.search);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The five titles are compared as a list, so the screen must keep the order in which the
        // search returned them.
        assertEquals(Arrays.asList("Mathematics Textbook for Class 10", "Mathematics Part I for Class 12",
                "Objective Mathematics for Engineering Entrance", "All In One Mathematics Class 10",
                "Mathematics for Class 10"), names(list, R.id.SearchName));

        View mic = other.findViewById(R.id.Audio);
        // The mic reacts to touch events rather than to a click, so a down and an up are
        // dispatched by hand.
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        // Two candidates are delivered; only the first, "physics", should land in the text field
        // and start the search, which then yields two books.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("physics", "fizz ix")));
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("physics", ((EditText) other.findViewById(R.id.text)).getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Physics Part I for Class 12", "Concepts of Physics Volume 1"), names(list, R.id.SearchName));

        View row = row(list, "Concepts of Physics Volume 1");
        ((EditText) row.findViewById(R.id.txtCount)).setText("2");
        row.findViewById(R.id.Add).performClick();
        waitFor(() -> "Product Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
        // The 2 typed into txtCount is what the server records for P201.
        assertEquals(Integer.valueOf(2), mServer.cartOf("101").get("P201"));
        assertBadge(other, 1);
    }

    /**
     * Seeds two lines, checks the price summary, changes one quantity, deletes the other line,
     * places the order and follows it to its detail and then home.
     */
    @Test
    public void cartChangesAQuantityRemovesALineAndPlacesTheOrderThenShowsItAndGoesHome() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        addToCart("N101", "4");
        addToCart("P201", "2");
        CartActivity cart = launch(CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.cartlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The summary mixes formats: the total has no space after the rupee sign, the payable
        // amount has one, and saving and shipping carry "- " and "+ ". The figures agree: 1110.00
        // less 124.00 plus 50.00 is 1036.00.
        assertEquals("\u20B91110.00", text(cart, R.id.txtTotal));
        assertEquals("- \u20B9 124.00", text(cart, R.id.txtSaving));
        assertEquals("+ \u20B9 50.00", text(cart, R.id.txtShipping));
        assertEquals("\u20B9 1036.00", text(cart, R.id.PaybleAmount));

        View physics = row(list, "Concepts of Physics Volume 1");
        ((EditText) physics.findViewById(R.id.Quantity)).setText("5");
        physics.findViewById(R.id.Save).performClick();
        // Raising the physics line from 2 to 5 copies lifts the payable amount to 2133.50, and
        // with that change the shipping row is hidden.
        waitFor(() -> "\u20B9 2133.50".equals(text(cart, R.id.PaybleAmount)));
        assertEquals(View.GONE, cart.findViewById(R.id.llShipping).getVisibility());
        assertEquals(Integer.valueOf(5), mServer.cartOf("101").get("P201"));

        row(list, "Mathematics Textbook for Class 10").findViewById(R.id.Delete).performClick();
        // Deleting asks for confirmation; nothing is removed until the dialog's positive button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        // With the mathematics line gone, the total of 2125.00 is the five physics copies alone.
        waitFor(() -> "\u20B92125.00".equals(text(cart, R.id.txtTotal)));
        assertEquals(1, list.getAdapter().getItemCount());
        // The spinner must be hidden again once the delete has finished.
        assertEquals(View.GONE, cart.findViewById(R.id.progressbar).getVisibility());

        click(cart, R.id.saveorder);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        PlacedOrderResponseActivity placed = follow(cart, PlacedOrderResponseActivity.class);
        String orderId = text(placed, R.id.orderid);
        // Placing the order empties the server cart, and the result screen's stored count reads
        // "0".
        assertTrue(mServer.cartOf("101").isEmpty());
        assertEquals("0", placed.getCartCount());

        click(placed, R.id.orders);
        ProductDetailActivity_new detail = follow(placed, ProductDetailActivity_new.class);
        RecyclerView lines = detail.findViewById(R.id.productdetail);
        waitFor(() -> lines.getAdapter().getItemCount() == 1);
        // The detail header has no space after the colon, unlike the "Order Id : " rows in the
        // requested list.
        assertEquals("Order Id :" + orderId, text(detail, R.id.OrderId));
        // Only the physics line was ordered, so the quantity is 5 and the payable amount 1962.50.
        assertEquals(": 5", text(detail, R.id.Quantity));
        assertEquals(": 1962.50", text(detail, R.id.payableamount));
        assertTrue(holds(row(lines, "Concepts of Physics Volume 1"), "QTY : 5"));

        click(placed, R.id.home);
        DashBoardActivity home = follow(placed, DashBoardActivity.class);
        assertBadge(home, 0);
    }

    /**
     * Places an order straight through the service before the screen opens, then finds it among
     * the normal orders and opens its lines.
     */
    @Test
    public void requestedOrdersListThePlacedOrderAndARowOpensItsLines() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        addToCart("P203", "2");
        String orderId = api().getPlacedOrder("101", "1", "1", "2").execute().body().getOrderid();
        RequestedOrderActivity requested = fromDashboard("Requested Orders", RequestedOrderActivity.class);
        click(requested, R.id.normalorder);
        RecyclerView list = requested.findViewById(R.id.requestOrderListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Mainlayout is hidden once the normal-order list is shown; the offline test below expects
        // it to stay visible when the load fails.
        assertEquals(View.GONE, requested.findViewById(R.id.Mainlayout).getVisibility());

        // Rows are matched on "Order Id : " with a space before the id, and the row's viewData
        // control opens the lines.
        row(list, "Order Id : " + orderId).findViewById(R.id.viewData).performClick();
        ProductDetailActivity_new detail = follow(requested, ProductDetailActivity_new.class);
        RecyclerView lines = detail.findViewById(R.id.productdetail);
        waitFor(() -> lines.getAdapter().getItemCount() == 1);
        assertEquals("Order Id :" + orderId, text(detail, R.id.OrderId));
        assertTrue(holds(row(lines, "Advanced Learner's Dictionary"), "QTY : 2"));
    }

    /**
     * Checks the NCERT quantity limits and the other-books empty-phrase and no-match cases, and
     * that none of the refused attempts reached the server cart.
     */
    @Test
    public void bookScreensRefuseEmptyOrTooLargeQuantitiesAndShowSearchesWithoutMatch() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        NcertOrderActivity ncert = launch(NcertOrderActivity.class);
        RecyclerView books = ncert.findViewById(R.id.NerctBookRecyclerView);
        waitFor(() -> books.getAdapter().getItemCount() == 6);
        View row = row(books, "Physics Part I for Class 12");
        row.findViewById(R.id.addtocart).performClick();
        // An empty quantity and 501 are refused at once, with no wait, while exactly 500 is
        // accepted: the upper limit is inclusive.
        assertEquals("Please Enter Quanitity", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.Quantity)).setText("501");
        row.findViewById(R.id.addtocart).performClick();
        assertEquals("Not more than 500", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.Quantity)).setText("500");
        row.findViewById(R.id.addtocart).performClick();
        waitFor(() -> "Product Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(500), mServer.cartOf("101").get("N105"));

        OtherBookOrderActivity other = launch(OtherBookOrderActivity.class);
        click(other, R.id.search);
        // An empty phrase is reported as an error on the input layout, not as a toast.
        assertEquals("Please Enter BookName", ((TextInputLayout) other.findViewById(R.id.textInputLayout)).getError().toString());
        type(other, R.id.text, "atlas");
        click(other, R.id.search);
        // A phrase with no match shows the empty view and a toast quoting the phrase, and leaves
        // the list with zero rows.
        waitFor(() -> other.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        assertEquals("No books found for \"atlas\"", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Only the 500 copies of N105 reached the cart; the refused attempts added no line.
        assertEquals(1, mServer.cartOf("101").size());
    }

    /**
     * Checks the cart's quantity checks and the cancel path of the delete dialog before removing
     * the only line.
     */
    @Test
    public void cartRefusesAnEmptyOrWrongQuantityAndEmptiesWhenItsLastLineIsRemoved() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        addToCart("P204", "1");
        CartActivity cart = launch(CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.cartlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View line = row(list, "High School English Grammar");
        EditText quantity = line.findViewById(R.id.Quantity);
        quantity.setText("");
        line.findViewById(R.id.Save).performClick();
        // An empty field is refused at once; a negative number is reported only after a wait, and
        // either way the server keeps quantity 1.
        assertEquals("Sorry You can't Enter Null Value", ShadowToast.getTextOfLatestToast());
        quantity.setText("-2");
        line.findViewById(R.id.Save).performClick();
        waitFor(() -> "Please enter a valid quantity".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(1), mServer.cartOf("101").get("P204"));

        line.findViewById(R.id.Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNegativeButton).performClick();
        // The negative button keeps the line and only toasts "Cancelled!".
        assertEquals("Cancelled!", ShadowToast.getTextOfLatestToast());
        line.findViewById(R.id.Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        // Removing the last line shows the empty-cart view, hides the place-order button and drops
        // the count to "0".
        waitFor(() -> cart.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.saveorder).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.progressbar).getVisibility());
        assertEquals("0", cart.getCartCount());
        assertTrue(mServer.cartOf("101").isEmpty());
    }

    /**
     * Loads the NCERT list with the product-list endpoint failing, recovers by refresh, fails
     * again by refresh, and finally refreshes with the network down.
     */
    @Test
    public void ncertLoadsThatFailEndWithTheEmptyViewOrAMessageAndARefreshBringsTheBooksBack() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        // Registered before launch so that the very first load fails.
        mServer.failing.add("getncertproductlist");
        NcertOrderActivity ncert = launch(NcertOrderActivity.class);
        RecyclerView books = ncert.findViewById(R.id.NerctBookRecyclerView);
        View empty = ncert.findViewById(R.id.empty_folder_lyt_file_detail);
        waitFor(() -> ncert.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // After a failed load the shimmer placeholder must be gone as well as the spinner, leaving
        // only the empty view.
        assertEquals(View.GONE, ncert.findViewById(R.id.shimmer_view_container).getVisibility());

        mServer.failing.clear();
        refresh(ncert);
        waitFor(() -> books.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, empty.getVisibility());
        // Fetching row 0 confirms that the refreshed adapter really yields a row view.
        row(books, 0);

        mServer.failing.add("getncertproductlist");
        refresh(ncert);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // A failed refresh must remove the rows already shown, not just lay the empty view over
        // them.
        waitFor(() -> books.getChildCount() == 0);

        networkDown();
        refresh(ncert);
        // With the network down the refresh ends with the OFFLINE text and the spinner still has
        // to be hidden.
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, ncert.findViewById(R.id.progressbar).getVisibility());
    }

    /**
     * Checks that a row swaps its add button for a go-to-cart button only after a successful add,
     * that another book keeps offering add, and that an empty query restores all six books.
     */
    @Test
    public void ncertRowsOfferTheCartOnlyForAnAddedBookAndAClearedSearchShowsEveryBook() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        NcertOrderActivity ncert = launch(NcertOrderActivity.class);
        RecyclerView books = ncert.findViewById(R.id.NerctBookRecyclerView);
        waitFor(() -> books.getAdapter().getItemCount() == 6);
        View maths = row(books, 0);
        assertTrue(holds(maths, "Mathematics Textbook for Class 10"));
        ((EditText) maths.findViewById(R.id.Quantity)).setText("0");
        maths.findViewById(R.id.addtocart).performClick();
        // Zero is refused only after a wait, unlike the empty and 501 cases, and the row keeps
        // offering add.
        waitFor(() -> "Please enter a valid quantity".equals(ShadowToast.getTextOfLatestToast()));
        assertOffers(maths, R.id.addtocart, R.id.gotocart);
        ((EditText) maths.findViewById(R.id.Quantity)).setText("2");
        maths.findViewById(R.id.addtocart).performClick();
        waitFor(() -> "Product Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertOffers(maths, R.id.gotocart, R.id.addtocart);

        waitFor(() -> ncert.findViewById(R.id.action_search_staff) != null);
        SearchView search = ncert.findViewById(R.id.action_search_staff);
        search.setQuery("science", false);
        waitFor(() -> books.getAdapter().getItemCount() == 1);
        View science = row(books, 0);
        assertTrue(holds(science, "Science Textbook for Class 10"));
        // The science book now sits at position 0, where the mathematics book was, yet still
        // offers add, so the swapped buttons follow the book and not the position.
        assertOffers(science, R.id.addtocart, R.id.gotocart);

        search.setQuery("", false);
        waitFor(() -> books.getAdapter().getItemCount() == 6);
    }

    /**
     * Uses a controller so that the same NCERT instance can be stopped and brought back after the
     * cart is emptied on another screen.
     */
    @Test
    public void ncertBadgeFallsToZeroWhenTheCartIsEmptiedMeanwhile() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        addToCart("N101", "2");
        ActivityController<NcertOrderActivity> screen = Robolectric.buildActivity(NcertOrderActivity.class).setup();
        NcertOrderActivity ncert = screen.get();
        assertBadge(ncert, 1);

        ncert.findViewById(R.id.action_cart).performClick();
        // Pausing and stopping the list stand in for the cart covering it, so the later restart is
        // a return to this same instance.
        screen.pause().stop();
        CartActivity cart = follow(ncert, CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.cartlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        waitFor(() -> cart.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE);

        // The restarted instance must redraw the badge from the count now stored, which is 0 after
        // the delete.
        screen.restart().start().resume();
        assertBadge(ncert, 0);
    }

    /**
     * Covers the add/go-to-cart swap on search results, a voice search with no match, a failed
     * search and an offline search.
     */
    @Test
    public void otherBooksSearchesThatFailEndTheSpinnerAndOnlyAnAddedBookOffersTheCart() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        OtherBookOrderActivity other = launch(OtherBookOrderActivity.class);
        RecyclerView list = other.findViewById(R.id.recycler);
        search(other, "physics");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        ((EditText) first.findViewById(R.id.txtCount)).setText("0");
        first.findViewById(R.id.Add).performClick();
        // On this screen zero is reported as "Invalid number", not in the NCERT screen's wording.
        waitFor(() -> "Invalid number".equals(ShadowToast.getTextOfLatestToast()));
        assertOffers(first, R.id.Add, R.id.GotoCart);
        ((EditText) first.findViewById(R.id.txtCount)).setText("1");
        first.findViewById(R.id.Add).performClick();
        waitFor(() -> "Product Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertOffers(first, R.id.GotoCart, R.id.Add);

        // The cancel control is pressed before each new search.
        click(other, R.id.cancel);
        search(other, "mathematics");
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The first mathematics result offers add again; the go-to-cart state did not carry over
        // from the physics results.
        assertOffers(row(list, 0), R.id.Add, R.id.GotoCart);

        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View mic = other.findViewById(R.id.Audio);
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("atlas")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        waitFor(() -> other.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility() == View.VISIBLE);
        // The no-match voice search must also remove the five mathematics rows that were showing.
        waitFor(() -> list.getChildCount() == 0);

        // Failing the search endpoint makes the physics search end with the spinner hidden, the
        // empty view shown and no rows.
        mServer.failing.add("getsearchresultbycache");
        click(other, R.id.cancel);
        search(other, "physics");
        waitFor(() -> other.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, other.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        mServer.failing.clear();
        networkDown();
        click(other, R.id.cancel);
        search(other, "physics");
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, other.findViewById(R.id.progressbar).getVisibility());
    }

    /**
     * Checks that the screen releases its speech recognizer when the microphone grant makes it
     * build a new one, and again when the screen is destroyed.
     */
    @Test
    public void otherBooksReleaseTheSpeechRecognizerWhenRebuiltAfterTheMicrophoneGrantAndWhenClosed() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        ActivityController<OtherBookOrderActivity> screen = Robolectric.buildActivity(OtherBookOrderActivity.class).setup();
        OtherBookOrderActivity other = screen.get();
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Without the permission, a press on the mic requests RECORD_AUDIO instead of listening.
        other.findViewById(R.id.Audio).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        ShadowActivity.PermissionsRequest request = shadowOf(other).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission callback is called by hand with the same request code and a grant result,
        // as the system would deliver it.
        other.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        SpeechRecognizer second = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // A new recognizer replaces the first, and the first must be destroyed rather than left
        // running.
        assertNotSame(first, second);
        assertTrue(shadowOf(first).isDestroyed());

        // Destroying the screen must release the second recognizer too.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(second).isDestroyed());
    }

    /**
     * With the network down, a quantity change, a delete and placing the order must each end with
     * the OFFLINE text and the spinner hidden, while the server keeps quantity 1.
     */
    @Test
    public void cartRequestsThatFailEndTheSpinnerWithAMessage() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        addToCart("P204", "1");
        CartActivity cart = launch(CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.cartlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View line = row(list, "High School English Grammar");
        networkDown();

        ((EditText) line.findViewById(R.id.Quantity)).setText("2");
        line.findViewById(R.id.Save).performClick();
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cart.findViewById(R.id.progressbar).getVisibility());

        // Resetting makes the next wait see a new OFFLINE toast, not the one the previous step
        // left behind.
        ShadowToast.reset();
        line.findViewById(R.id.Delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cart.findViewById(R.id.progressbar).getVisibility());

        ShadowToast.reset();
        click(cart, R.id.saveorder);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        waitFor(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cart.findViewById(R.id.progressbar).getVisibility());
        assertEquals(Integer.valueOf(1), mServer.cartOf("101").get("P204"));
    }

    // ---- helpers ----


    /** A pull on the screen's list, as the swipe layout reports it when the user lets go. */
    private void refresh(Activity activity) throws Exception {
        // The swipe layout keeps its listener in the private field mListener, read by reflection
        // so onRefresh can be called without a simulated drag; if no listener was set, the read
        // gives null and the call throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefreshLayout))).onRefresh();
        // Idling the main looper runs the work the refresh posted before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Other books: a search for the phrase. */
    private void search(OtherBookOrderActivity other, String phrase) {
        type(other, R.id.text, phrase);
        click(other, R.id.search);
    }

    /** The row shows the one button and hides the other. */
    private void assertOffers(View row, int shown, int hidden) {
        // Hidden means GONE, so a button that is only INVISIBLE fails the check.
        assertEquals(View.VISIBLE, row.findViewById(shown).getVisibility());
        assertEquals(View.GONE, row.findViewById(hidden).getVisibility());
    }

    /** The screen the dashboard's tile of that name opens. */
    private <T extends Activity> T fromDashboard(String tile, Class<T> screen) {
        DashBoardActivity dashboard = launch(DashBoardActivity.class);
        RecyclerView tiles = dashboard.findViewById(R.id.menu_view);
        // Tiles arrive through the adapter, so the wait for a first item comes before the named
        // tile is looked up, and the click goes to that tile's layout view.
        waitFor(() -> tiles.getAdapter().getItemCount() > 0);
        row(tiles, tile).findViewById(R.id.layout).performClick();
        return follow(dashboard, screen);
    }

    /** The seller service as the app calls it, for a cart or an order made before the job starts. */
    private RetrofitInterface api() {
        // A new client is built on each call against Constant.BASE_URL with Gson, so tests reach
        // the same service the screens use.
        return new Retrofit.Builder().baseUrl(Constant.BASE_URL).addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitInterface.class);
    }

    /** A line added as the book screens add it (their cart count goes up with it). */
    private void addToCart(String productId, String qty) throws Exception {
        // The service answers "1" on success; the seller id is fixed at "101", matching each
        // test's login.
        assertEquals("1", api().addToCart("101", "abc", productId, qty).execute().body().getResponse());
        // The stored CART_COUNT goes up by one for each line added; with nothing stored it counts
        // from "0", so the first call stores "1".
        Constant.setCartCount(mApp, String.valueOf(Integer.parseInt(Constant.getAppPreferences(mApp).getString(Constant.CART_COUNT, "0")) + 1));
    }

    private MotionEvent touch(int action) {
        // Down time and event time are both now, and the touch lands at (10, 10) with no modifier
        // keys.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    /** The rows' product names, without the label before them. */
    private List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (String text : texts(list, id)) {
            // Everything up to the first colon is dropped and the rest is trimmed, so "Name :
            // Physics" gives "Physics"; with no colon, indexOf gives -1, the cut starts at 0 and
            // the whole text is kept.
            names.add(text.substring(text.indexOf(':') + 1).trim());
        }
        return names;
    }

    /** The row of the list whose texts hold the text, scrolled to as a user would. */
    private View row(RecyclerView list, String text) {
        // Rows are tried in adapter order and matched by substring, so the first row containing
        // the phrase wins, even if it holds a longer title.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (holds(row, text)) {
                return row;
            }
        }
        // A phrase that no row contains fails the test, with the phrase in the message.
        throw new AssertionError("no row with " + text);
    }

    private List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's view with that id must be a TextView, or the cast fails.
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private boolean holds(View view, String text) {
        // Searches the view tree depth first; a TextView matches when its text contains the phrase
        // anywhere.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The toolbar's cart icon is the badge drawn for that count. */
    // ---- failures and odd starts ----

    /** The result screen opened with an order id but no "Response" extra still leads on to that order. */
    @Test
    public void placedOrderScreenWithoutAResponseStillOpensTheOrder() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        addToCart("P203", "2");
        String orderId = api().getPlacedOrder("101", "1", "1", "2").execute().body().getOrderid();
        PlacedOrderResponseActivity placed = launch(PlacedOrderResponseActivity.class,
                new android.content.Intent(mApp, PlacedOrderResponseActivity.class).putExtra("orderId", orderId));
        assertEquals(orderId, text(placed, R.id.orderid));
        click(placed, R.id.orders);
        ProductDetailActivity_new detail = follow(placed, ProductDetailActivity_new.class);
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.productdetail)).getAdapter().getItemCount() == 1);
        assertEquals("Order Id :" + orderId, text(detail, R.id.OrderId));
    }

    /** Normal orders that cannot be reached end the spinner and say so; the two entries stay. */
    @Test
    public void normalOrdersThatCannotLoadEndTheSpinnerAndSaySo() {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        RequestedOrderActivity requested = launch(RequestedOrderActivity.class);
        // The network goes down only after launch, so only the normal-order load is affected.
        networkDown();
        click(requested, R.id.normalorder);
        waitFor(() -> requested.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // The entries stay visible after the failed load, unlike a successful load, which hides
        // them.
        assertEquals(View.VISIBLE, requested.findViewById(R.id.Mainlayout).getVisibility());
    }

    /** An order's detail that the server fails (HTTP 500) or that cannot be reached ends its spinner and says so. */
    @Test
    public void orderDetailThatCannotLoadEndsTheSpinnerAndSaysSo() throws Exception {
        loggedIn("101", "Sharma Book Depot", "9876543210");
        addToCart("P203", "2");
        String orderId = api().getPlacedOrder("101", "1", "1", "2").execute().body().getOrderid();
        android.content.Intent open = new android.content.Intent(mApp, ProductDetailActivity_new.class).putExtra("orderId", orderId);
        // A server failure on this endpoint is reported with the same OFFLINE text as a missing
        // network.
        mServer.failing.add("getbooksellerrequestedorders");
        ProductDetailActivity_new failed = launch(ProductDetailActivity_new.class, open);
        waitFor(() -> failed.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.productdetail)).getAdapter().getItemCount());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        networkDown();
        // The same intent is reused, so the network is the only difference between the two
        // launches.
        ProductDetailActivity_new unreachable = launch(ProductDetailActivity_new.class, open);
        waitFor(() -> unreachable.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }
}
