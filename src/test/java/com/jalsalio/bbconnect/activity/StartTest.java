/*
 * Drives the app's start-up screens under Robolectric and checks where each one leads. Each test
 * starts a screen, acts on it through the inherited helpers (launch, follow, click, type, waitFor)
 * and then asserts on the next started activity, the latest dialog or toast, the preferences that
 * Constant reads and writes, or what mServer holds. Those preferences keep their values across
 * launches within one test, so the flag set by the intro decides what the second splash launch
 * shows.
 */
package com.jalsalio.bbconnect.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1-J4: the launcher's splash, the intro, the permission prompt, the OTP request and the privacy policy. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheIntroThenLoginAndASecondLaunchSkipsIt() {
        SplashActivity splash = launch(SplashActivity.class);
        AppIntroActivity intro = follow(splash, AppIntroActivity.class);
        click(intro, R.id.txtIntroNext);
        click(intro, R.id.txtIntroNext);
        follow(intro, LoginActivity.class);
        // Going through the intro must clear the first-launch flag. The default of true passed
        // here makes a missing key fail the assertion just as an uncleared flag would.
        assertFalse(Constant.getAppPreferences(mApp).getBoolean(Constant.IS_FIRST_TIME_LAUNCH, true));

        // The second launch in the same test sees the cleared flag, so the splash starts no
        // activity and shows a dialog instead, the permission prompt examined in the next test.
        SplashActivity second = launch(SplashActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionPromptAsksForRealPermissionsThenMovesOnToLogin() {
        // Marking the first launch as done beforehand skips the intro, so the splash goes straight
        // to its permission dialog.
        Constant.setFirstTimeLaunch(mApp, false);
        SplashActivity splash = launch(SplashActivity.class);
        android.app.AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("App Permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, so the permission request is recorded
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // assertArrayEquals also checks the order. WRITE_EXTERNAL_STORAGE is requested here, yet
        // the next test skips the prompt without granting it.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked);
        // Accepting the prompt stores the string "true". The default "" makes an unset key fail.
        assertEquals("true", Constant.getAppPreferences(mApp).getString(Constant.PERMISSION_KEY, ""));

        // A zero-filled int array means every permission came back as PERMISSION_GRANTED (0). That
        // result, delivered with request code 1, is what sends the splash on to login.
        splash.onRequestPermissionsResult(1, asked, new int[asked.length]);
        follow(splash, LoginActivity.class);
    }

    @Test
    public void permissionPromptIsSkippedWhenNothingIsMissing() {
        Constant.setFirstTimeLaunch(mApp, false);
        // Every requested permission except WRITE_EXTERNAL_STORAGE is granted, and that is enough
        // for the splash to open login with no dialog.
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        follow(launch(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void registeredMobileGetsAnOtpAndOpensTheOtpScreen() {
        LoginActivity login = openLogin();
        type(login, R.id.editMobilenumber, "9876543210");
        click(login, R.id.btnContinue);

        Intent otp = nextScreen(login);
        assertEquals(OtpvalidationActivity.class.getName(), otp.getComponent().getClassName());
        // The "Number" extra carries the whole message text, not just the digits.
        assertEquals("Otp Sent on 9876543210", otp.getStringExtra("Number"));
        // mServer holds a code of six characters for this number, which shows the request reached
        // it.
        assertEquals(6, mServer.lastCode("9876543210").length());
    }

    @Test
    public void emptyShortAndUnknownNumbersGetTheirMessages() {
        LoginActivity login = openLogin();
        // Three inputs in order: empty, a 5-digit number, then a ten-digit number the server
        // rejects. Each has its own toast.
        click(login, R.id.btnContinue);
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editMobilenumber, "98765");
        click(login, R.id.btnContinue);
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editMobilenumber, "9000000001");
        click(login, R.id.btnContinue);
        // This message comes back from the network, so it is awaited rather than asserted at once.
        waitFor(() -> "Invalid number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(mServer.lastCode("9000000001"));
    }

    @Test
    public void privacyPolicyOpensInADialogAndCloses() {
        LoginActivity login = openLogin();
        click(login, R.id.txtMessage2);
        // txtMessage2 opens a plain Dialog rather than an AlertDialog, so ShadowDialog is used to
        // fetch it.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.webDetail);
        // The WebView's shadow only records the last URL it was given. The check is that the
        // policy page's address was handed to it.
        assertEquals("https://www.store.example/Privacy-policy.aspx", shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }
}
