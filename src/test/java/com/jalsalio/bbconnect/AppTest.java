package com.jalsalio.bbconnect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.jalsalio.bbconnect.activity.LoginActivity;
import com.jalsalio.bbconnect.common.Converter;
import com.jalsalio.bbconnect.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.SellerServer;

/**
 * The host's part for the tests: the seller-service stand-in, Firebase started as its provider
 * would, and helpers that drive the real screens with the main looper paused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected SellerServer mServer;
    protected Application mApp;

    @Before
    public void startHost() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = SellerServer.start();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(mApp);
    }

    @After
    public void stopHost() throws Exception {
        Glide.tearDown();
        mServer.stop();
    }

    /**
     * Runs the main looper, 20 ms of the device's clock at a time, until the condition holds as
     * the app's callbacks arrive.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The service out of reach, as on a lost connection: the app's requests fail unanswered. */
    protected void networkDown() {
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(mApp, screen));
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen the activity asked for next, once it has asked. */
    protected Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen the activity asked for, with the intent it gave. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity activity, Class<T> expected) {
        Intent intent = nextScreen(activity);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list, once the list holds it, scrolled to and laid out. */
    protected View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    protected View row(RecyclerView list, int position) {
        waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.scrollToPosition(position);
            int width = list.getWidth() > 0 ? list.getWidth() : 720;
            int height = list.getHeight() > 0 ? list.getHeight() : 1280;
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The message of every request that fails or gets no answer. */
    protected static final String OFFLINE = "Please check your internet connectivity and try again.";

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The toolbar's cart icon shows that count. */
    protected void assertBadge(Activity activity, int count) {
        waitFor(() -> activity.findViewById(R.id.action_cart) != null);
        ActionMenuItemView item = activity.findViewById(R.id.action_cart);
        BitmapDrawable expected = (BitmapDrawable) Converter.convertLayoutToImage(activity, count, R.drawable.cart);
        assertTrue(((BitmapDrawable) item.getItemData().getIcon()).getBitmap().sameAs(expected.getBitmap()));
    }

    /** Taps an item of the screen's options menu (the toolbar's icons). */
    protected void clickMenu(Activity activity, int itemId) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Past the intro and the permission prompt, as after an earlier launch. */
    protected void launchedBefore() {
        Constant.setFirstTimeLaunch(mApp, false);
        Constant.setPermissionAlert(mApp, "true");
    }

    /** The login screen of a later launch, with Play services' dialog dismissed. */
    protected LoginActivity openLogin() {
        launchedBefore();
        LoginActivity login = launch(LoginActivity.class);
        dismissPlayServicesDialog();
        return login;
    }

    /** Logged in as the stand-in's seller, as OtpvalidationActivity leaves it. */
    protected void loggedIn(String sellerId, String name, String mobile) {
        launchedBefore();
        Constant.getAppPreferences(mApp).edit()
                .putString(Constant.COMMON_MOBILEKEY, mobile)
                .putString(Constant.BOOKSELLER_ID, sellerId)
                .putString(Constant.BOOKSELLER_NAME, name)
                .apply();
        Constant.setUserLoggedIn(mApp, mApp.getString(R.string.loggedin));
    }

    /** Robolectric's device has no Play services: their own dialog shows; dismiss it as a user would. */
    protected void dismissPlayServicesDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
