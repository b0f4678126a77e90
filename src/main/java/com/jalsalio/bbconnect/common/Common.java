package com.jalsalio.bbconnect.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens and adapters: the session kept in the Constant.PREF_NAME
 * preferences (the same file MyFirebaseMessagingService reads the seller id from), connectivity,
 * logging, toasts, the device and app details sent to the server, and the file helpers of the
 * order-document upload.
 */
public class Common {

    private static final String TAG = "BBConnect";
    /**
     * Name of the log file writelog appends to, in the app-specific external files folder.
     */
    private static final String LOG_FILE_NAME = "BBConnectLog.txt";
    /**
     * Difference between .NET ticks (100 ns since 0001-01-01) and the Unix epoch, in ticks.
     */
    private static final long TICKS_AT_EPOCH = 621355968000000000L;
    private static final long TICKS_PER_MILLISECOND = 10000L;

    private Context mContext;

    public Common(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the stored session value for the key, or "" when nothing is stored.
     */
    public String getSession(String key) {
        try {
            return Constant.getAppPreferences(mContext).getString(key, "");
        } catch (Exception e) {
            writelog("Common 64 :", e.getMessage(), mContext);
        }
        return "";
    }

    /**
     * Stores the session value for the key in the Constant.PREF_NAME preferences.
     */
    public void setSession(String key, String value) {
        try {
            SharedPreferences.Editor editor = Constant.getAppPreferences(mContext).edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            writelog("Common 78 :", e.getMessage(), mContext);
        }
    }

    public boolean isInternetConnected() {
        return isOnline(mContext);
    }

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        return false;
    }

    /**
     * Writes the message to logcat and appends it, with the time, to the log file in the
     * app-specific external files folder. It is called from catch blocks, so it never throws:
     * any failure here is dropped.
     */
    public static void writelog(String tag, String message, Context context) {
        try {
            String text = String.valueOf(tag) + " " + String.valueOf(message);
            Log.e(TAG, text);
            if (context != null) {
                String time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                FileWriter writer = new FileWriter(new File(BaseActivity.createDownloadImageFolder(context), LOG_FILE_NAME), true);
                try {
                    writer.write(time + " : " + text + "\n");
                } finally {
                    writer.close();
                }
            }
        } catch (Throwable t) {
            // Logging must never break the caller's catch block.
        }
    }

    public static void showLog(String tag, String message) {
        try {
            Log.d(String.valueOf(tag), String.valueOf(message));
        } catch (Throwable t) {
            // Logging must never break the caller.
        }
    }

    public static void showToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    public static void printStackTrace(Exception e) {
        try {
            if (e != null) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Logging must never break the caller.
        }
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.versionName != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
            writelog("Common 167 :", e.getMessage(), context);
        }
        return "";
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            writelog("Common 179 :", e.getMessage(), context);
        }
        return "";
    }

    /**
     * The current time as .NET ticks (100-nanosecond intervals since 0001-01-01 UTC), used to make
     * unique file names.
     */
    public static Object getTimeTicks() {
        return TICKS_AT_EPOCH + System.currentTimeMillis() * TICKS_PER_MILLISECOND;
    }

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            writelog("Common 206 :", e.getMessage(), activity);
        }
    }

    /**
     * Saves the bitmap as a JPEG named by getTimeTicks in the PDFs folder of the app-specific
     * external files folder (the folder the upload reads and cleans), and returns its file Uri.
     */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        try {
            File folder = new File(context.getExternalFilesDir(null) + Constant.PDF_FOLDER);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, getTimeTicks() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            writelog("Common 229 :", e.getMessage(), context);
        }
        return null;
    }

    /**
     * The file path of a file Uri, or of a content Uri whose provider reports MediaStore's DATA
     * column.
     */
    public String getRealPathFromURI(Uri uri) {
        try {
            if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            writelog("Common 256 :", e.getMessage(), mContext);
        }
        return null;
    }

    /**
     * A readable local path for a picked document: its content is copied, under its own name
     * (with ".pdf" added when the name lacks it, as SelectOrderTypeActivity shows and uploads it),
     * into the PDFs folder of the app-specific external files folder, which is where the upload
     * reads it from (scoped storage leaves other paths unreadable). Returns null when the document
     * cannot be read.
     */
    public String getPath(Uri uri) {
        try {
            String name = getFileName(uri);
            if (name == null || name.isEmpty()) {
                name = getTimeTicks() + ".pdf";
            } else if (!name.contains(".pdf")) {
                name = name + ".pdf";
            }
            File file = new File(mContext.getExternalFilesDir(null) + Constant.PDF_FOLDER, name);
            copyFile(mContext, uri, file);
            return file.getPath();
        } catch (Exception e) {
            writelog("Common 298 :", e.getMessage(), mContext);
        }
        return null;
    }

    /**
     * Copies the content at uri into the file, creating its folder when needed.
     */
    public static void copyFile(Context context, Uri uri, File destination) throws IOException {
        File folder = destination.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The display name of a content Uri, or the last path segment of any other Uri.
     */
    private String getFileName(Uri uri) {
        String name = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                Cursor cursor = mContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    try {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index >= 0 && cursor.moveToFirst()) {
                            name = cursor.getString(index);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            if (name == null) {
                name = uri.getLastPathSegment();
            }
            if (name != null && name.contains("/")) {
                name = name.substring(name.lastIndexOf('/') + 1);
            }
        } catch (Exception e) {
            writelog("Common 329 :", e.getMessage(), mContext);
        }
        return name;
    }
}
