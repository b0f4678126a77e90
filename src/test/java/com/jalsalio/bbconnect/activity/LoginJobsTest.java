/*
 * Runs the login flows against the fake server mServer: OTP request and verification, the hidden
 * PIN login, and registering a new seller. requestOtp and openPinLogin bring a test from a fresh
 * login screen to the OTP screen or the PIN screen. typeCode fills the six OTP boxes one digit at
 * a time, and stored reads back what the app wrote to its preferences. A successful login is
 * followed through the splash screen to the dashboard with follow. Registration calls
 * selectWhenLoaded so that the state and the city are picked only after each spinner's items have
 * settled.
 */
package com.jalsalio.bbconnect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J5 OTP verification, J6 PIN login, J7 registration. */
public class LoginJobsTest extends AppTest {

    /**
     * One box per digit, in order: typeCode writes digit i into BOXES[i].
     */
    private static final int[] BOXES = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};

    private OtpvalidationActivity requestOtp(String mobile) {
        LoginActivity login = openLogin();
        type(login, R.id.editMobilenumber, mobile);
        click(login, R.id.btnContinue);
        return follow(login, OtpvalidationActivity.class);
    }

    private void typeCode(OtpvalidationActivity otp, String code) {
        // The code must have at least six characters; a shorter one makes substring throw.
        for (int i = 0; i < 6; i++) {
            type(otp, BOXES[i], code.substring(i, i + 1));
        }
    }

    private String stored(String key) {
        // A key that was never written reads as an empty string.
        return Constant.getAppPreferences(mApp).getString(key, "");
    }

    @Test
    public void rightOtpLogsInAndTheSplashOpensTheDashboard() {
        OtpvalidationActivity otp = requestOtp("9876543210");
        assertEquals("9876543210", ((android.widget.TextView) otp.findViewById(R.id.number)).getText().toString());
        // The fake server keeps the code it issued, so the test types the real one.
        typeCode(otp, mServer.lastCode("9876543210"));
        // Verifying leads to the splash screen, which then opens the dashboard.
        follow(follow(otp, SplashActivity.class), DashBoardActivity.class);
        assertEquals("101", stored(Constant.BOOKSELLER_ID));
        assertEquals("9876543210", stored(Constant.COMMON_MOBILEKEY));
        assertEquals(mApp.getString(R.string.loggedin), stored(Constant.USER_LOGIN_KEY));
    }

    @Test
    public void wrongOtpShowsTheServersMessageAndResendIssuesANewCode() {
        OtpvalidationActivity otp = requestOtp("9876543210");
        String first = mServer.lastCode("9876543210");
        // Picks a code that differs from the issued one: 111111 when the issued code is 000000,
        // otherwise 000000.
        typeCode(otp, first.equals("000000") ? "111111" : "000000");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Advances the main looper by 61 seconds before the resend, so any delay the screen counts
        // down before a resend has run out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(otp, R.id.btnResend);
        // Waits until the server has issued a code different from the first.
        waitFor(() -> !first.equals(mServer.lastCode("9876543210")));
        typeCode(otp, mServer.lastCode("9876543210"));
        follow(otp, SplashActivity.class);
    }

    @Test
    public void smsRetrievedBroadcastFillsTheBoxesAndVerifies() {
        OtpvalidationActivity otp = requestOtp("9876543210");
        // Sends the SMS Retriever broadcast with a success status and the text that the server
        // sent.
        mApp.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, mServer.lastSms("9876543210")));
        follow(otp, SplashActivity.class);
        // The last box holds the sixth character of the code, for example "6" from "123456", which
        // shows the code was spread over the boxes.
        assertEquals(mServer.lastCode("9876543210").substring(5), ((android.widget.EditText) otp.findViewById(R.id.otp6)).getText().toString());
    }

    private PasswordLoginActivity openPinLogin() {
        LoginActivity login = openLogin();
        // The PIN login opens after seven taps on the hidden image.
        for (int tap = 0; tap < 7; tap++) {
            click(login, R.id.imgHidden);
        }
        return follow(login, PasswordLoginActivity.class);
    }

    @Test
    public void pinListsItsSellersAndPickingOneLogsInAsThatSeller() {
        PasswordLoginActivity pin = openPinLogin();
        type(pin, R.id.pin, "1234");
        click(pin, R.id.submit);
        // Row 1 is the second seller on the PIN's list; picking it stores 102 as the seller id.
        row(pin, R.id.booksellerlist, 1).findViewById(R.id.sellerlayout).performClick();
        follow(follow(pin, SplashActivity.class), DashBoardActivity.class);
        assertEquals("102", stored(Constant.BOOKSELLER_ID));
        // The PIN used for the list is stored as well.
        assertEquals("1234", stored(Constant.BOOKSELLER_LIST_ID_PWD));
    }

    @Test
    public void wrongPinGetsTheMessage() {
        PasswordLoginActivity pin = openPinLogin();
        type(pin, R.id.pin, "9999");
        click(pin, R.id.submit);
        waitFor(() -> "Invalid PIN".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Picks the item once the spinner has held the same items for a while: under Robolectric the
     * state spinner reports a selection twice, so the cities load twice. The spinner tells the
     * screen at its next layout pass.
     */
    private void selectWhenLoaded(Spinner spinner, int count, int position) {
        // One-element arrays let the lambda carry values from one poll to the next.
        Object[] last = {null};
        int[] stable = {0};
        waitFor(() -> {
            Object adapter = spinner.getAdapter();
            // A poll counts as steady only when the adapter is the same object as at the last
            // poll, holds count items and no layout is pending. Any other poll resets the count to
            // zero.
            boolean same = adapter != null && adapter == last[0] && spinner.getAdapter().getCount() == count && !spinner.isLayoutRequested();
            stable[0] = same ? stable[0] + 1 : 0;
            last[0] = adapter;
            // Needs 25 steady polls in a row, so a second load that puts in a new adapter starts
            // the count again.
            return stable[0] >= 25;
        });
        spinner.setSelection(position);
        // Waits for the layout pass that passes the new selection on to the screen.
        waitFor(() -> !spinner.isLayoutRequested());
    }

    private PasswordLoginActivity register(String mobile) {
        PasswordLoginActivity reg = openPinLogin();
        click(reg, R.id.new_bookseller);
        // Picks state 1 of 5, then city 2 of the 4 cities loaded for it.
        selectWhenLoaded(reg.findViewById(R.id.StateSpinner), 5, 1);
        selectWhenLoaded(reg.findViewById(R.id.CitySpinner), 4, 2);
        type(reg, R.id.bookseller_input_name, "Nayak Book House");
        type(reg, R.id.bookseller_number, mobile);
        type(reg, R.id.bookseller_input_address, "12 Station Road");
        click(reg, R.id.Register);
        return reg;
    }

    @Test
    public void registrationStoresTheSellerAndRefusesARepeatedMobile() {
        PasswordLoginActivity reg = register("9000000002");
        // A successful registration returns to the login screen and shows a toast.
        follow(reg, LoginActivity.class);
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The newly registered mobile can now request an OTP.
        requestOtp("9000000002");
        assertNotNull(mServer.lastCode("9000000002"));

        // Registering the same mobile again is refused, and no screen is started.
        PasswordLoginActivity again = register("9000000002");
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("already registered"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void stateWithoutCitiesSaysSoAndDropsTheCityOfTheEarlierState() {
        PasswordLoginActivity reg = openPinLogin();
        click(reg, R.id.new_bookseller);
        selectWhenLoaded(reg.findViewById(R.id.StateSpinner), 5, 1);
        selectWhenLoaded(reg.findViewById(R.id.CitySpinner), 4, 2);
        // State 4 has no cities: the screen says so and hides the city row. The registration then
        // asks for a city, which shows that the city picked for the earlier state was dropped.
        selectWhenLoaded(reg.findViewById(R.id.StateSpinner), 5, 4);
        waitFor(() -> "No City Found".equals(ShadowToast.getTextOfLatestToast())
                && reg.findViewById(R.id.lytSpinnerCity).getVisibility() != android.view.View.VISIBLE);
        type(reg, R.id.bookseller_input_name, "Goa Book House");
        type(reg, R.id.bookseller_number, "9000000003");
        type(reg, R.id.bookseller_input_address, "1 Beach Road");
        click(reg, R.id.Register);
        assertEquals("Please Select City", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingThePinListsSearchShowsAllSellersAgain() {
        PasswordLoginActivity pin = openPinLogin();
        type(pin, R.id.pin, "1234");
        click(pin, R.id.submit);
        // Reaching row 1 first means both sellers are listed before the search starts.
        row(pin, R.id.booksellerlist, 1);
        androidx.appcompat.widget.SearchView search = CareScreensTest.find(pin.getWindow().getDecorView(),
                androidx.appcompat.widget.SearchView.class);
        androidx.recyclerview.widget.RecyclerView.Adapter<?> list =
                ((androidx.recyclerview.widget.RecyclerView) pin.findViewById(R.id.booksellerlist)).getAdapter();
        // The query narrows the list to one seller; an empty query must bring both back.
        search.setQuery("sharma", false);
        waitFor(() -> list.getItemCount() == 1);
        search.setQuery("", false);
        waitFor(() -> list.getItemCount() == 2);
    }

    @Test
    public void verifyAndResendThatFailHideTheProgressAndSaySo() {
        OtpvalidationActivity otp = requestOtp("9876543210");
        android.view.View progress = otp.findViewById(R.id.progressbar);
        String offline = OFFLINE;
        // Makes the fake server fail adminlogin calls. The resend below must then hide the
        // progress bar and show the OFFLINE text.
        mServer.failing.add("adminlogin");
        // Each reset comes before one action, so the toast checked is the one that action raised.
        ShadowToast.reset();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(otp, R.id.btnResend);
        waitFor(() -> progress.getVisibility() == android.view.View.GONE && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());

        // With the network down, verifying the right code and resending must both fail the same
        // way.
        networkDown();
        ShadowToast.reset();
        typeCode(otp, mServer.lastCode("9876543210"));
        waitFor(() -> progress.getVisibility() == android.view.View.GONE && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(otp, R.id.btnResend);
        waitFor(() -> progress.getVisibility() == android.view.View.GONE && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
    }
}
