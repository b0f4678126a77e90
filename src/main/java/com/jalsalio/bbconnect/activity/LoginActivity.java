/*
 * Runs the first step of phone login. The user types a mobile number, and the server is asked to
 * send an OTP; a reply whose name matches the expected "Otp Sent on <number>" text moves on to
 * OtpvalidationActivity. onCreate starts the Play services SMS Retriever before init wires the
 * views, so listening for the OTP SMS begins as soon as the screen opens. The continue button
 * validates the number, then login sends the request and handles the reply, with mMobile and
 * mOtpSentText as the state these steps share. The version label also opens PasswordLoginActivity
 * after repeated taps, and the policy text opens a web page in a dialog.
 */
package com.jalsalio.bbconnect.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.MobileOtp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private ProgressBar mProgressbar;
    private TextView mTxtLogin;
    private TextInputEditText mMobileNumber;
    private LinearLayout mLoginLayout;
    private TextView mBtnLogin, mImgHidden,mTxtMessage2;
    private Common mCommon;
    private String mMobile, mOtpSentText;
    private float height;
    /**
     * Tap counter for the version label. Every tap schedules its own reset to 0 three seconds
     * later.
     */
    private int mMultiClickCount = 0;
    private int RESOLVE_HINT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The retriever is started before init because it needs no views, only this activity as
        // context.
        startSmsReceiver();
        init();
    }

    private void init() {
        try {
            setTitle("Login");
            writeActivityName(this);

            mCommon = new Common(LoginActivity.this);
            mImgHidden = findViewById(R.id.imgHidden);
            mTxtMessage2 = findViewById(R.id.txtMessage2);

            try {
                mImgHidden.setText("Version : " + "1.4" + " (" + 5 + ")");
            } catch (Exception e) {
                Common.printStackTrace(e);
                mImgHidden.setText("Version : 1.0");
            }
            mTxtMessage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(LoginActivity.this);
                    showTermsConditionsDialog("https://www.store.example/Privacy-policy.aspx");
                }
            });

            // More than five taps within three seconds open the password login
            mImgHidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Trace: taps one to six raise the count from 0 to 6. The seventh tap sees
                        // 6, which is over 5, and opens the screen, then the count becomes 1.
                        // Because each tap posts its own reset, the reset from the first tap
                        // zeroes the count three seconds after that tap, however many taps came
                        // later.
                        if (mMultiClickCount > 5) {
                            mMultiClickCount = 0;
                            Intent intent = new Intent(LoginActivity.this, PasswordLoginActivity.class);
                            startActivity(intent);
                            onClickAnimation();
                        }
                        mMultiClickCount++;
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                mMultiClickCount = 0;
                            }
                        };
                        // A new Handler is made per tap on the thread running the click, the main
                        // thread. The resets therefore run on the same thread as the clicks and
                        // never race them.
                        handler.postDelayed(r, 3000);
                    } catch (Exception e) {
                        Common.printStackTrace(e);
                    }
                }
            });


            mProgressbar = findViewById(R.id.progressbar);
            mTxtLogin = findViewById(R.id.logintext);
            mMobileNumber = findViewById(R.id.editMobilenumber);

            mLoginLayout = findViewById(R.id.mobilelayout);
            mBtnLogin = findViewById(R.id.btnContinue);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            height = size.y - 10;

            mTxtLogin.setText(Html.fromHtml("Enter your registered mobile number"));


            mBtnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(LoginActivity.this);
                    // Offline taps show a toast and never reach validation or the request.
                    if (isOnline()) {
                        try {
                            // mOtpSentText is the expected server reply, not the bare number.
                            // It is compared against the reply, stored in the session and passed
                            // on as-is.
                            mOtpSentText = "Otp Sent on " + mMobileNumber.getText().toString().trim();
                            mMobile = mMobileNumber.getText().toString().trim();
                            // mMobile is set three times, including inside the validation. The
                            // request always uses the trimmed text from the time of the tap.
                            if (mobileNumberValidation()) {
                                mMobile = mMobileNumber.getText().toString().trim();
                                login();
                            }
                        } catch (Exception e) {
                            Common.writelog("LoginActivity 165 :", e.getMessage(), LoginActivity.this);
                        }
                    } else {
                        Common.showToast(LoginActivity.this, "Please check your internet connectivity and try again.");
                    }
                }
            });
        } catch (Exception e) {
            Common.writelog("LoginActivity 167 :", e.getMessage(), LoginActivity.this);
        }
    }

    /**
     * Returns true for any trimmed text of ten or more characters. Empty text and shorter text
     * each get their own toast. As a side effect it sets mMobile. Example: " 12345 " trims to five
     * characters and fails with the valid-number toast.
     */
    private boolean mobileNumberValidation() {
        mMobile = mMobileNumber.getText().toString().trim();
        if (mMobile.isEmpty()) {
            Common.showToast(this, "Please enter mobile number");
            return false;
        } else if (mMobile.length() < 10) {
            Common.showToast(this, "Please enter valid mobile number");
            return false;
        }
        return true;
    }

    // Start listening for the incoming OTP SMS
    private void startSmsReceiver() {
        try {
            // Both listeners only log. A failure to start the retriever does not block the button
            // path, which never depends on it.
            SmsRetrieverClient client = SmsRetriever.getClient(this);

            Task<Void> task = client.startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Common.showLog("282:", "Successfully started retriever");
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Common.showLog("289:", "Failed to start retriever");
                }
            });
        } catch (Exception e) {
            Common.writelog("LoginActivity 292 :", e.getMessage(), LoginActivity.this);
        }
    }

    /**
     * Sends mMobile to getMobileOtp and checks the reply. Success requires the reply name to equal
     * mOtpSentText, ignoring case; for example, typing 1234567890 expects "Otp Sent on
     * 1234567890". Any other name, or a null body, shows "Invalid number".
     */
    public void login() {
        try {
            if (isOnline()) {
                mProgressbar.setVisibility(View.VISIBLE);
                Call<MobileOtp> call = callRetrofitServices().getMobileOtp(mMobile, "0", Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);

                call.enqueue(new Callback<MobileOtp>() {
                    @Override
                    public void onResponse(Call<MobileOtp> call, Response<MobileOtp> response) {
                        try {
                            MobileOtp mobileOtp = response.body();
                            if (mobileOtp != null && mobileOtp.getName() != null && !mobileOtp.getName().isEmpty()
                                    && mobileOtp.getName().equalsIgnoreCase(mOtpSentText)) {
                                mCommon.setSession(Constant.COMMON_MOBILEKEY, mOtpSentText);
                                // The login state is set to the notloggedin string resource before
                                // OtpvalidationActivity opens. This screen is not finished, so it
                                // stays on the back stack behind the OTP screen.
                                Constant.setUserLoggedIn(LoginActivity.this, getString(R.string.notloggedin));
                                Intent intent = new Intent(LoginActivity.this, OtpvalidationActivity.class);
                                intent.putExtra("Number", mOtpSentText);
                                startActivity(intent);
                                onClickAnimation();
                            } else {
                                Toast.makeText(LoginActivity.this, "Invalid number", Toast.LENGTH_SHORT).show();
                            }
                            // The progress bar is hidden on both branches and again in the catch,
                            // so it never stays visible after a reply.
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            mProgressbar.setVisibility(View.GONE);
                            Common.writelog("LoginActivity 354 :", e.getMessage(), LoginActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<MobileOtp> call, Throwable t) {
                        // A transport failure only hides the progress bar and logs. The user gets
                        // no toast.
                        mProgressbar.setVisibility(View.GONE);
                        Common.writelog("LoginActivity 360 :", t.getMessage(), LoginActivity.this);
                    }
                });
            } else {
                Common.showToast(this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog("LoginActivity 367 :", e.getMessage(), LoginActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back closes this screen. Any exception from the default handling or finish is
            // logged, not thrown.
            super.onBackPressed();
            finish();
        } catch (Exception e) {
            Common.writelog("LoginActivity 383 :", e.getMessage(), LoginActivity.this);
        }
    }

    /**
     * Builds an AlertDialog around a WebView, with a progress bar and a close icon from
     * terms_and_conditions_dialog_layout. A URL containing "http" is loaded as given; that test
     * also matches "https". Any other string loads a fixed fallback page instead.
     */
    public void showTermsConditionsDialog(String strUrl) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View convertView = getLayoutInflater().inflate(R.layout.terms_and_conditions_dialog_layout, null);
            builder.setView(convertView);
            final AlertDialog alertDialog = builder.create();

            final ProgressBar mDialogProgressBar = convertView.findViewById(R.id.dialogProgressbar);
            WebView webView = convertView.findViewById(R.id.webDetail);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mDialogProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The bar is hidden only when progress is 100, so a finish reported at lower
                    // progress leaves it visible until a later finish reaches 100.
                    if (view.getProgress() == 100) {
                        mDialogProgressBar.setVisibility(View.GONE);
                    }
                }
            });

            if (strUrl.contains("http") || strUrl.contains("https")) {
                webView.loadUrl(strUrl);
            } else {
                webView.loadUrl("https://www.store.example");
            }

            ImageView btnClose = convertView.findViewById(R.id.btnClose);
            // The close icon dismisses the dialog. Back and outside taps follow the AlertDialog
            // defaults, since the builder sets nothing for them.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

}
