/*
 * Chooses the app's first screen. A first launch goes straight to the intro screen. Other launches
 * may first explain permissions once and then request the missing ones; otherwise, or afterwards,
 * init routes to the dashboard after a two-second delay when the user is logged in with a stored
 * mobile key, and to login at once when not. onRequestPermissionsResult calls init whatever the
 * user granted, so the routing never depends on the grants. Whether the explanation is needed
 * comes from isShowingPermissionAlert, which the dialog's Continue button sets to "true".
 */
package com.jalsalio.bbconnect.activity;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;

@SuppressLint("StaticFieldLeak")
public class SplashActivity extends BaseActivity {

    /**
     * The delay in milliseconds before the dashboard opens, used only on the logged-in path.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private Common mCommon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // A first launch goes to the intro and skips both the permission step and the login check.
        if (!isFirstTimeLaunch()) {
            checkPermissionStatus();
        } else {
            startActivity(new Intent(SplashActivity.this, AppIntroActivity.class));
            finish();
            onClickAnimation();
        }
    }

    private void init() {
        // init Common class
        try {
            mCommon = new Common(SplashActivity.this);
            writeActivityName(this);
            // Both a logged-in state and a non-empty mobile key are needed for the dashboard; if
            // either fails, login opens with no delay.
            if (checkUserLogin() && mCommon.getSession(Constant.COMMON_MOBILEKEY) != null && !mCommon.getSession(Constant.COMMON_MOBILEKEY).isEmpty()) {
                // The Handler is made on the main thread here, so the delayed run starts the
                // dashboard on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(SplashActivity.this, DashBoardActivity.class);
                        startActivity(mainIntent);
                        finish();
                        onClickAnimation();
                    }
                }, SPLASH_DISPLAY_LENGTH);
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
                onClickAnimation();
            }
        } catch (Exception ex) {
            Common.writelog("SplashActivity 72", ex.getMessage(), SplashActivity.this);
        }
    }

    public void checkPermissionStatus() {
        try {
            // The dialog is only considered while the stored flag is "false"; any other value, and
            // an empty one, skips straight to init.
            if (!isShowingPermissionAlert().isEmpty() && isShowingPermissionAlert().equalsIgnoreCase("false")) {
                // Runtime permission checks start at API 23; below that the app goes straight to
                // init.
                if (Build.VERSION.SDK_INT >= 23) {
                    // This string is only tested for being empty, so the missing separators in the
                    // first two appends do not change the result.
                    String permissions;
                    permissions = "";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            permissions = permissions + POST_NOTIFICATIONS;
                        }
                        if (checkSelfPermission(READ_MEDIA_IMAGES) != PERMISSION_GRANTED) {
                            permissions = permissions + READ_MEDIA_IMAGES;
                        }
                    }

                    // WRITE_EXTERNAL_STORAGE is checked here only below Android 11.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
                            permissions = permissions + "," + WRITE_EXTERNAL_STORAGE;
                        }
                    }
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissions = permissions + "," + READ_EXTERNAL_STORAGE;
                    }
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        permissions = permissions + "," + Manifest.permission.CAMERA;
                    }
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        permissions = permissions + "," + Manifest.permission.RECORD_AUDIO;
                    }
                    // If anything is missing, the dialog is shown and routing waits for the
                    // permission result; it cannot be cancelled, so Continue is the only way on.
                    if (!permissions.equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        builder
                                .setTitle("App Permission")
                                .setCancelable(false)
                                .setMessage("For better user experience allow " + getString(R.string.app_name) + " app to access File storage.\n\n" + getString(R.string.app_name) + " app never uses your personal data.")
                                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remember that the permission alert has been shown
                                        Constant.setPermissionAlert(SplashActivity.this, "true");
                                        try {
                                            String missingPermissions = "";
                                            // first records whether a name has been appended yet,
                                            // so a comma goes in front of every name but the
                                            // first, keeping the later split free of empty
                                            // entries.
                                            Boolean first = false;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                    if (first) {
                                                        missingPermissions = missingPermissions + "," + POST_NOTIFICATIONS;
                                                    } else {
                                                        missingPermissions = missingPermissions + POST_NOTIFICATIONS;
                                                        first = true;
                                                    }
                                                }
                                                if (checkSelfPermission(READ_MEDIA_IMAGES) != PERMISSION_GRANTED) {
                                                    if (first) {
                                                        missingPermissions = missingPermissions + "," + READ_MEDIA_IMAGES;
                                                    } else {
                                                        missingPermissions = missingPermissions + READ_MEDIA_IMAGES;
                                                        first = true;
                                                    }
                                                }
                                            }

                                            // From Android 11 on, storage access is tested through
                                            // isStoragePermissionGranted instead of
                                            // checkSelfPermission.
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                if (!isStoragePermissionGranted(SplashActivity.this)) {
                                                    // Here the missing storage access is requested under
                                                    // the WRITE_EXTERNAL_STORAGE name, whatever
                                                    // isStoragePermissionGranted tested.
                                                    missingPermissions = missingPermissions + (first ? "," : "") + WRITE_EXTERNAL_STORAGE;
                                                    first = true;
                                                }
                                            } else {
                                                if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                    if (first) {
                                                        missingPermissions = missingPermissions + "," + WRITE_EXTERNAL_STORAGE;
                                                    } else {
                                                        missingPermissions = missingPermissions + WRITE_EXTERNAL_STORAGE;
                                                        first = true;
                                                    }
                                                }
                                            }

                                            if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                if (first) {
                                                    if (missingPermissions.isEmpty()) {
                                                        missingPermissions = missingPermissions + READ_EXTERNAL_STORAGE;
                                                    } else {
                                                        missingPermissions = missingPermissions + "," + READ_EXTERNAL_STORAGE;
                                                    }
                                                } else {
                                                    missingPermissions = missingPermissions + READ_EXTERNAL_STORAGE;
                                                    first = true;
                                                }
                                            }

                                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                                if (first) {
                                                    if (missingPermissions.isEmpty()) {
                                                        missingPermissions = missingPermissions + Manifest.permission.CAMERA;
                                                    } else {
                                                        missingPermissions = missingPermissions + "," + Manifest.permission.CAMERA;
                                                    }
                                                } else {
                                                    missingPermissions = missingPermissions + Manifest.permission.CAMERA;
                                                    first = true;
                                                }
                                            }

                                            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                                if (first) {
                                                    if (missingPermissions.isEmpty()) {
                                                        missingPermissions = missingPermissions + Manifest.permission.RECORD_AUDIO;

                                                    } else {
                                                        missingPermissions = missingPermissions + "," + Manifest.permission.RECORD_AUDIO;
                                                    }
                                                } else {
                                                    missingPermissions = missingPermissions + Manifest.permission.RECORD_AUDIO;
                                                    first = true;
                                                }
                                            }

                                            // Example: with only CAMERA and RECORD_AUDIO missing,
                                            // the string is
                                            // "android.permission.CAMERA,android.permission.RECORD_AUDIO",
                                            // which splits into a two-item array.
                                            String[] perArray = missingPermissions.split(",");
                                            // Request code 1 is not checked when the result
                                            // arrives; the answer comes back through
                                            // onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(SplashActivity.this, perArray, 1);

                                        } catch (Exception e) {
                                            Common.writelog("SplashActivity 175 :", e.getMessage(), SplashActivity.this);
                                        }
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        init();
                    }
                } else {
                    //for less then Marshmallow
                    init();
                }
            } else {
                init();
            }
        } catch (Exception e) {
            Common.writelog("SplashActivity 199 :", e.getMessage(), SplashActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routing goes on whether each permission was granted or refused.
        init();
    }
}
