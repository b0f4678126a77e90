/*
 * Collects a six-digit one-time code for a mobile number, confirms it with a server, and then
 * opens the splash screen as a logged-in user. onCreate reads the number from the "Number" extra,
 * and init wires six single-digit boxes whose text watchers move focus forward and back. When the
 * device is connected, they call verify once all six boxes hold a non-blank value. verify joins
 * the boxes and sends the code with the number through callRetrofitServices; a reply whose
 * verified flag is "1" stores session and seller data and restarts the task at SplashActivity. A
 * 60-second countdown gates the resend link, which asks for a new code through login, and an SMS
 * receiver registered between onResume and onPause fills the boxes from an incoming message.
 */
package com.jalsalio.bbconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.MobileOtp;
import com.jalsalio.bbconnect.model.modelotp;

import retrofit2.Call;
import retrofit2.Callback;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class OtpvalidationActivity extends BaseActivity {

    /**
     * mNumber stays "" in this class; it is the fallback for the "Number" extra and the value
     * login compares the resend reply's name against. mOtpFromLogin is read only in verify.
     */
    private String mNumber="",mOtpFromLogin = "";

    /**
     * Number parsed from the extra; sent with both the resend request and the verify request, and
     * stored in the session on success. It is empty when parsing fails.
     */
    private String mMobile="";
    private TextView mTxtmobile,mTxtnumber,mTxtVerify,mTxtCounter,mBtnResend;
    /**
     * Static, so these fields belong to the class rather than to one screen; each init rebinds
     * them to the newest layout, and every watcher, key listener and receivedSms reads them at the
     * moment it runs.
     */
    private static EditText edtotp,editverify,otp1,otp2,otp3,otp4,otp5,otp6;
    private Button mBtnverify;
    private Common mCommon;
    private ProgressBar mProgressbar;
    /**
     * Class simple name, used as the log tag in receivedSms.
     */
    private String tag = OtpvalidationActivity.class.getSimpleName();
    private String mOtpSentText =  "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpvalidation);
        try {
            Bundle extras = getIntent().getExtras();
            // getString returns mNumber ("") when the key is missing; when there are no extras at
            // all, the call throws and the catch below runs.
            mOtpSentText = extras.getString("Number", mNumber);
            // mMobile is the text after the marker, so "Otp Sent on 12345" gives "12345". If the
            // extra lacks the marker, split yields one element and index 1 throws; if there are no
            // extras, getString throws. Both are caught and mMobile stays "".
            mMobile= mOtpSentText.split("Otp Sent on ")[1];
        }
        catch (Exception e)
        {
            Common.printStackTrace(e);
        }
        // init runs after the parse so the number label can show mMobile; it also runs when
        // parsing failed, leaving that label empty.
        init();
    }

    private void init() {
        try {
            mCommon = new Common(OtpvalidationActivity.this);
            if (null != getSupportActionBar()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Verify Account");
            }

            writeActivityName(OtpvalidationActivity.this);

            mTxtmobile = findViewById(R.id.textmobile);
            mTxtnumber = findViewById(R.id.number);
            mTxtnumber.setText(mMobile);

            edtotp = findViewById(R.id.editOtp);
            mBtnverify = findViewById(R.id.btnVerify);
            mTxtCounter = findViewById(R.id.textView4);

            mProgressbar = findViewById(R.id.progressbar);

            mBtnResend = findViewById(R.id.btnResend);
            // The listener only fires once the link is clickable, and startCountdown's onFinish is
            // what makes it clickable again.
            mBtnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnline())
                    {
                        try {
                            getResendOtpDetail();
                        }catch (Exception e){}
                    }
                    else {
                        Common.showToast(OtpvalidationActivity.this,"Please check your internet connectivity and try again.");
                    }
                }
            });
            // Must come after setOnClickListener, because setting a click listener on a View makes
            // it clickable; without this line the link would work before the first countdown ends.
            mBtnResend.setClickable(false);
            mBtnResend.setTextColor(getResources().getColor(R.color.bolgque));

            // Starts the first 60-second window as soon as the screen opens.
            startCountdown();

            otp1 = findViewById(R.id.otp1);
            otp2 = findViewById(R.id.otp2);
            otp3 = findViewById(R.id.otp3);
            otp4 = findViewById(R.id.otp4);
            otp5 = findViewById(R.id.otp5);
            otp6 = findViewById(R.id.otp6);
            editverify = findViewById(R.id.editOtp);

            // The six watchers share one pattern: when box N gains a digit, focus moves to box
            // N+1, and if every box then holds a non-blank value, verify runs. afterTextChanged on
            // boxes 2 to 6 moves focus back one box when that box becomes empty, so deleting walks
            // left; box 1 has no box before it.
            otp1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Runs before the edit is applied, so it sees the old text: a box that already
                    // had a digit keeps focus while it is being changed.
                    if(!otp1.getText().toString().trim().equalsIgnoreCase("")){
                        otp1.requestFocus();
                    }
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!otp1.getText().toString().trim().equalsIgnoreCase("")) {
                            otp2.requestFocus();
                            // Checking all six here means the last box to be filled, whichever it
                            // is, triggers verification; e.g. with boxes "4","8","2","9","","3",
                            // nothing happens until box 5 gets "1", and then box 5's watcher calls
                            // verify, which sends "482913".
                            if(!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase("")) {
                                // Automatic verification only starts when connected; offline
                                // nothing is shown here, while the Verify button shows a toast
                                // instead.
                                if (mCommon.isInternetConnected()) {
                                    verify();
                                }

                            }

                        } else {
                            otp1.requestFocus();
                        }
                    } catch (Exception e) { }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            otp2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(!otp2.getText().toString().trim().equalsIgnoreCase("")){
                        otp2.requestFocus();
                    }
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try
                    {
                        if(!otp2.getText().toString().trim().equalsIgnoreCase(""))
                        {
                            otp3.requestFocus();
                            if(!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase(""))
                            {
                                if (mCommon.isInternetConnected()) {
                                    verify();
                                }

                            }
                        }
                        else
                        {
                            otp2.requestFocus();
                        }
                    }
                    catch(Exception e){}
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // When box 2 is cleared, focus returns to box 1 so the next delete or digit
                    // lands there.
                    if(otp2.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        otp1.requestFocus();
                    }
                }
            });
            // Returning false leaves the key event unconsumed, so the box still applies the delete
            // itself and this listener only moves focus. Without an ACTION_DOWN check, it runs for
            // both the press and the release of the key.
            otp2.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        otp1.requestFocus();

                    }
                    return false;
                }
            });

            otp3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(!otp3.getText().toString().trim().equalsIgnoreCase("")){
                        otp3.requestFocus();
                    }
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try
                    {
                        if(!otp3.getText().toString().trim().equalsIgnoreCase(""))
                        {
                            otp4.requestFocus();
                            if(!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase(""))
                            {
                                if (mCommon.isInternetConnected()) {
                                    verify();
                                }

                            }
                        }
                        else
                        {
                            otp3.requestFocus();
                        }
                    }
                    catch(Exception e){}
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(otp3.getText().toString().trim().equalsIgnoreCase("")){
                        otp2.requestFocus();
                    }
                }
            });
            otp3.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL ) {
                        otp2.requestFocus();
                    }
                    return false;
                }
            });

            otp4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(!otp4.getText().toString().trim().equalsIgnoreCase("")){
                        otp4.requestFocus();
                    }
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try
                    {
                        if(!otp4.getText().toString().trim().equalsIgnoreCase(""))
                        {
                            otp5.requestFocus();
                            if(!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase(""))
                            {
                                if (mCommon.isInternetConnected()) {
                                    verify();
                                }
                            }
                        }
                        else
                            {
                            otp4.requestFocus();
                        }
                    }
                    catch(Exception e){}
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(otp4.getText().toString().trim().equalsIgnoreCase("")){
                        otp3.requestFocus();
                    }
                }
            });
            otp4.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Unlike the other boxes' key listeners, only the press is acted on, so the
                    // focus change happens once per delete key.
                    if (event.getAction()== KeyEvent.ACTION_DOWN)
                    {
                        if (keyCode == KeyEvent.KEYCODE_DEL )
                        {
                            otp3.requestFocus();
                        }
                    }

                    return false;
                }
            });

            otp5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(!otp5.getText().toString().trim().equalsIgnoreCase("")){
                        otp5.requestFocus();
                    }
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try
                    {
                        if(!otp5.getText().toString().trim().equalsIgnoreCase(""))
                        {
                            otp6.requestFocus();
                            if(!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase(""))
                            {
                                if (mCommon.isInternetConnected()) {
                                    verify();
                                }

                            }

                        }
                        else
                        {
                            otp5.requestFocus();
                        }
                    }
                    catch(Exception e){}
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(otp5.getText().toString().trim().equalsIgnoreCase("")){
                        otp4.requestFocus();
                    }
                }
            });
            otp5.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL ) {
                        otp4.requestFocus();
                    }
                    return false;
                }
            });

            otp6.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(!otp6.getText().toString().trim().equalsIgnoreCase("")){
                        otp6.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try
                    {
                        if(!otp6.getText().toString().trim().equalsIgnoreCase(""))
                        {
                            // As the last box, it keeps focus instead of moving on.
                            otp6.requestFocus();
                            if(!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase(""))
                            {
                                if (mCommon.isInternetConnected()) {
                                    verify();
                                }

                            }
                        }
                        else
                        {
                            otp6.requestFocus();
                        }
                    }
                    catch(Exception e){}
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if(otp6.getText().toString().trim().equalsIgnoreCase("")){
                        otp5.requestFocus();
                    }

                }
            });
            otp6.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL ) {
                        otp5.requestFocus();
                    }
                    return false;
                }
            });

            // Manual path to the same verify the watchers use, with an explicit offline toast.
            mBtnverify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnline())
                    {
                        try {
                            verify();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        Common.showToast(OtpvalidationActivity.this,"Please check your internet connectivity and try again.");
                    }
                }
            });
        }
        catch(Resources.NotFoundException e)
        {
            // Only resource lookup failures are caught here; any other exception from init
            // propagates out of onCreate.
            Common.writelog("OtpValidationActivity 431 :", e.getMessage(), this);
        }
    }



    /**
     * Restarts the countdown and disables the link before the request, so the link cannot be
     * pressed again until the new timer's onFinish re-enables it; login then sends the request.
     */
    private void getResendOtpDetail() {
        try
        {
            startCountdown();
            mBtnResend.setClickable(false);

            mBtnResend.setTextColor(getResources().getColor(R.color.lightbrown));

            login();
        }
        catch(Exception e)
        {
            Common.writelog("OtpValidationActivity 436:", e.getMessage(), this);
        }

    }



    /**
     * Requests a new OTP for mMobile. The request runs only when online; otherwise a toast is
     * shown.
     */
    public void login() {
        try {
            if (Common.isOnline(OtpvalidationActivity.this)) {

                // The progress bar is hidden after the body check, and when the request or the
                // body handling fails.
                mProgressbar.setVisibility(View.VISIBLE);
                // mMobile is the number parsed in onCreate; the "0" and the Constant values are
                // passed as they stand.
                Call<MobileOtp> call = callRetrofitServices().getMobileOtp(mMobile, "0", Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);

                // Retrofit on Android delivers these callbacks on the main thread, so they can
                // update the views directly.
                call.enqueue(new Callback<MobileOtp>() {
                    @Override
                    public void onResponse(Call<MobileOtp> call, Response<MobileOtp> response) {
                        try {
                            // A null body makes this line throw, and the catch hides the progress
                            // bar and shows the connectivity toast. When the reply's name equals
                            // mNumber, verify runs with whatever the boxes hold at that moment.
                            if (response.body().getName().equalsIgnoreCase(mNumber)) {
                                verify();
                                Toast.makeText(OtpvalidationActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            mProgressbar.setVisibility(View.GONE);
                            Common.showToast(OtpvalidationActivity.this, "Please check your internet connectivity and try again.");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MobileOtp> call, Throwable t) {
                        // Network or conversion failure: the progress bar is hidden, the user sees
                        // the connectivity toast, and the message is logged.
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(OtpvalidationActivity.this, "Please check your internet connectivity and try again.");
                        Common.writelog("OtpValidationActivity 473 :", t.getMessage(), OtpvalidationActivity.this);
                    }
                });


            } else {
                Common.showToast(OtpvalidationActivity.this, "Please check your internet connectivity and try again.");
            }
        }
        catch(Exception e)
        {
            // Catches failures while building or queuing the call; the progress bar may already be
            // visible at that point.
            Common.writelog("OtpValidationActivity 473 :", e.getMessage(), this);
        }
    }


    public void startCountdown() {
        try {
            // Runs for 60000 ms with a tick every 1000 ms; onTick gets the remaining milliseconds,
            // and integer division drops the fraction, so l = 45800 shows "After 45 seconds". Each
            // call starts a new, independent timer.
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {
                    mTxtCounter.setText("After " + l / 1000 + " seconds you can Resend OTP.");
                }
                @Override
                public void onFinish() {
                    mTxtCounter.setText("Click below Resend link If you did not get OTP.");
                    mBtnResend.setVisibility(View.VISIBLE);
                    // onFinish is the only place in this class that makes the resend link
                    // clickable again.
                    mBtnResend.setClickable(true);
                    mBtnResend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }.start();
        }
        catch(Exception e){}
    }
    /**
     * Joins the six boxes into one code and sends it with mMobile to the OTP check. It is called
     * from the Verify button, the box watchers and the resend response, so it may run more than
     * once for the same code.
     */
    private void verify() {

        try
        {
            // Checked again here because verify is also reached from the resend reply, which makes
            // no connectivity check of its own.
            if (mCommon.isInternetConnected())
            {
                String otp_1 = otp1.getText().toString().trim();
                String otp_2 = otp2.getText().toString().trim();
                String otp_3 = otp3.getText().toString().trim();
                String otp_4 = otp4.getText().toString().trim();
                String otp_5 = otp5.getText().toString().trim();
                String otp_6 = otp6.getText().toString().trim();

                // Stays false unless the joined code fails the length check; only then is the
                // request skipped.
                boolean rejected=false;
                // Joined in box order, and blank boxes add nothing, so five filled boxes give a
                // five-character string.
                String otp=otp_1+otp_2+otp_3+otp_4+otp_5+otp_6;
                // When mOtpFromLogin equals this literal, it is sent in place of the typed digits,
                // a success toast shows before any reply, and the length check is skipped.
                if (mOtpFromLogin!=null&&mOtpFromLogin.equals("123456")) {
                    otp =mOtpFromLogin;
                    Toast.makeText(OtpvalidationActivity.this,"Login Successfully",Toast.LENGTH_SHORT).show();

                }

                else
                {
                    // Requires exactly six characters after trimming; e.g. "48291" (length 5)
                    // shows the toast and no request is made, and a box holding two characters
                    // makes the length 7, which is rejected too.
                    if (TextUtils.isEmpty(otp)||(otp.trim().length() != 6)) {
                        Toast.makeText(OtpvalidationActivity.this, "Please Enter OTP Number.", Toast.LENGTH_SHORT).show();
                        rejected=true;

                    }

                }

                if(!rejected)
                {
                    // Shown before the request is queued; both callbacks below hide it.
                    mProgressbar.setVisibility(View.VISIBLE);

                    // mMobile comes from the intent extra and is "" if parsing failed in onCreate.
                    Call<modelotp> call = callRetrofitServices().verifyMobileOtp(mMobile,otp);

                    call.enqueue(new Callback<modelotp>()
                    {
                        @Override
                        public void onResponse(Call<modelotp> call, Response<modelotp> response)
                        {
                            try
                            {
                                modelotp objResponse = response.body();
                                // Each check guards against a null: a missing body, a missing
                                // flag, or any flag other than "1" (compared ignoring case) falls
                                // through to the message branch.
                                if(null!=objResponse && null!=objResponse.getIsVerified() && objResponse.getIsVerified().equalsIgnoreCase("1"))
                                {
                                    // The session values are written before the intent starts, so
                                    // the mobile number, seller id and seller name are stored
                                    // before SplashActivity opens; the Constant calls then record
                                    // the seller id and the logged-in marker.
                                    mCommon.setSession(Constant.COMMON_MOBILEKEY, mMobile);
                                    mCommon.setSession(Constant.BOOKSELLER_ID, objResponse.getBooksellerId());
                                    mCommon.setSession(Constant.BOOKSELLER_NAME, objResponse.getBooksellername());
                                    Constant.setSellerId(OtpvalidationActivity.this,objResponse.getBooksellerId());
                                    Constant.setUserLoggedIn(OtpvalidationActivity.this,getString(R.string.loggedin));
                                    Intent intent = new Intent(OtpvalidationActivity.this, SplashActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes every activity in
                                    // the task, this one included, so pressing back on the splash
                                    // screen cannot return to code entry.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    onClickAnimation();
                                }
                                else if(null!=objResponse && null!=objResponse.getMessage() && !objResponse.getMessage().isEmpty())
                                {
                                    // A reply that has neither a success flag nor a message shows
                                    // nothing; only the progress bar is hidden.
                                    Toast.makeText(OtpvalidationActivity.this, objResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // Hidden after either outcome of the response; onFailure hides
                                // it too, but not when the body handling throws.
                                mProgressbar.setVisibility(View.GONE);
                            }
                            catch (Exception e)
                            {
                                // Only logged: no toast is shown, and the progress bar keeps
                                // whatever state it had.
                                Common.writelog("OtpValidationActivity 542 :", e.getMessage(), OtpvalidationActivity.this);
                            }
                        }
                        @Override
                        public void onFailure(Call<modelotp> call, Throwable t) {
                            mProgressbar.setVisibility(View.GONE);
                            Common.showToast(OtpvalidationActivity.this, "Please check your internet connectivity and try again.");
                            Common.writelog("OtpValidationActivity 549 :", t.getMessage(), OtpvalidationActivity.this);
                        }
                    });
                }
            }
            else
            {
                Common.showToast(OtpvalidationActivity.this, "Please check your internet connectivity and try again.");
            }

        }
        catch (Exception e)
        {
            Common.writelog("OtpValidationActivity 558 :", e.getMessage(), this);
        }

    }
    @Override
    public void onBackPressed() {
        // Only delegates, so back leaves the screen the usual way.
        super.onBackPressed();
    }

    /**
     * Receives the SMS that LoginActivity's SMS retriever waits for, while this screen is shown,
     * and hands the six-digit code in it on to receivedSms.
     */
    private final BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // EXTRA_SMS_MESSAGE holds the full SMS text; a null message is treated as empty,
                // so find simply fails.
                String message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                // find takes the first run of six digits anywhere in the text; for "Code 4829131"
                // it yields "482913", the first six of the seven digits.
                Matcher code = Pattern.compile("\\d{6}").matcher(message != null ? message : "");
                if (code.find()) {
                    // receivedSms fills the boxes, and box 6's watcher then triggers verify.
                    receivedSms(code.group());
                }
            } catch (Exception e) {
                Common.writelog("OtpValidationActivity 580 :", e.getMessage(), OtpvalidationActivity.this);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // SMS_RETRIEVED_ACTION is broadcast by Google Play services, another app, so on API 33 and
        // above the receiver is registered with RECEIVER_EXPORTED to receive it; older versions
        // take no flag.
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSmsReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mSmsReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay balanced. Messages that arrive while the screen is
        // paused are not seen here.
        unregisterReceiver(mSmsReceiver);
        super.onPause();
    }

    /**
     * Puts one character in each box, with everything past the fifth going to box 6. Each setText
     * fires that box's watchers, so focus moves forward and the all-filled check runs after each
     * box is set. If boxes 2 to 6 already held digits, the earlier setText calls also call verify,
     * with a mix of old and new digits.
     */
    public void receivedSms(String otp) {
        try {
            if (otp != null && !otp.isEmpty()) {
                otp1.setText(otp.substring(0,1));
                otp2.setText(otp.substring(1,2));
                otp3.setText(otp.substring(2,3));
                otp4.setText(otp.substring(3,4));
                otp5.setText(otp.substring(4,5));
                // For "482913" the boxes get "4","8","2","9","1","3". A code shorter than six
                // characters makes a substring call throw after some boxes are already set; the
                // catch logs the error and leaves those boxes filled.
                otp6.setText(otp.substring(5,otp.length()));
            }
        }
        catch (Exception e)
        {
            // Logged both to the log output and, through writelog, with the tag and the exception
            // message.
            Common.showLog(tag,"ReceiveSMSRead Error:"+e.getMessage());
            Common.writelog(tag,"recivedSms() 312 :OPT Set in the EditText: Error: "+e.getMessage(),this);
        }
    }

}
