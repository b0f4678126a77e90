package com.jalsalio.bbconnect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jalsalio.bbconnect.activity.BookSellerDetailsActivity;
import com.jalsalio.bbconnect.activity.ComplainAndQueryActivity;
import com.jalsalio.bbconnect.activity.CustomerCareActivity;
import com.jalsalio.bbconnect.activity.DashBoardActivity;
import com.jalsalio.bbconnect.activity.MyAccountActivity;
import com.jalsalio.bbconnect.activity.MyInvoiceActivity;
import com.jalsalio.bbconnect.activity.MyOrderHistoryActivity;
import com.jalsalio.bbconnect.activity.MyProfileActivity;
import com.jalsalio.bbconnect.activity.MySalesPersonActivity;
import com.jalsalio.bbconnect.activity.PasswordLoginActivity;
import com.jalsalio.bbconnect.activity.RequestedOrderActivity;
import com.jalsalio.bbconnect.activity.SalesReturnActivity;
import com.jalsalio.bbconnect.activity.SelectOrderTypeActivity;
import com.jalsalio.bbconnect.activity.WebviewActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.common.ImageZoom;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.networkinterface.RetrofitInterface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every screen: the Retrofit services, the values stored in the Constant.PREF_NAME
 * preferences, menu navigation, screen transitions, the keyboard, the product image zoom and the
 * file helpers of the order-document upload.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screen each menu id opens, for the entries other than the drawer's fixed "1000" and
     * "1002". Types 1, 2, 4, 5 and 7 of the push notifications are the same modules. An entry
     * whose "isnativ" is "0" is a web page: navigate opens its link in WebviewActivity.
     */
    private static final Map<String, Class<? extends Activity>> MENU_SCREENS = new HashMap<>();

    static {
        MENU_SCREENS.put("1", MyOrderHistoryActivity.class);
        MENU_SCREENS.put("2", MyInvoiceActivity.class);
        MENU_SCREENS.put("3", SelectOrderTypeActivity.class);
        MENU_SCREENS.put("4", SalesReturnActivity.class);
        MENU_SCREENS.put("5", MyAccountActivity.class);
        MENU_SCREENS.put("6", RequestedOrderActivity.class);
        MENU_SCREENS.put("7", ComplainAndQueryActivity.class);
        MENU_SCREENS.put("8", CustomerCareActivity.class);
        MENU_SCREENS.put("9", MySalesPersonActivity.class);
        MENU_SCREENS.put("10", MyProfileActivity.class);
        MENU_SCREENS.put("1001", BookSellerDetailsActivity.class);
    }

    private static RetrofitInterface sRetrofitServices;
    private static RetrofitInterface sRetrofitServicesWhatsApp;

    /**
     * The activity itself, for code of the screens that needs a Context or an Activity.
     */
    protected Activity mContext = this;

    /**
     * The seller web service (Constant.BASE_URL) with Gson answers.
     */
    public RetrofitInterface callRetrofitServices() {
        if (sRetrofitServices == null) {
            sRetrofitServices = createRetrofitServices(Constant.BASE_URL);
        }
        return sRetrofitServices;
    }

    /**
     * The WhatsApp opt-in service (Constant.BASE_URL_WHATSAPP) with Gson answers.
     */
    public RetrofitInterface callRetrofitServicesWhatsApp() {
        if (sRetrofitServicesWhatsApp == null) {
            sRetrofitServicesWhatsApp = createRetrofitServices(Constant.BASE_URL_WHATSAPP);
        }
        return sRetrofitServicesWhatsApp;
    }

    private static RetrofitInterface createRetrofitServices(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    public boolean isOnline() {
        return Common.isOnline(this);
    }

    public void hideKeyboard(Activity activity) {
        new Common(activity).hideKeyboard(activity);
    }

    /**
     * Transition of a screen opened forward: the new one slides in from the right.
     */
    public void onClickAnimation() {
        overridePendingTransition(R.anim.screen_enter_from_right, R.anim.screen_exit_to_left);
    }

    /**
     * Transition of going back: the previous screen slides in from the left.
     */
    public void onBackClickAnimation() {
        overridePendingTransition(R.anim.screen_enter_from_left, R.anim.screen_exit_to_right);
    }

    /**
     * Records in the log which screen was opened.
     */
    public void writeActivityName(Activity activity) {
        Common.writelog("ActivityName :", activity.getClass().getSimpleName(), activity);
    }

    /**
     * True until the intro records the first launch through Constant.setFirstTimeLaunch.
     */
    public boolean isFirstTimeLaunch() {
        return Constant.getAppPreferences(this).getBoolean(Constant.IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * True when the stored login state is R.string.loggedin (OTP verified or seller chosen).
     */
    public boolean checkUserLogin() {
        String login = Constant.getAppPreferences(this).getString(Constant.USER_LOGIN_KEY, "");
        return login != null && login.equals(getString(R.string.loggedin));
    }

    /**
     * "false" until the permission prompt's Continue stores "true".
     */
    public String isShowingPermissionAlert() {
        return getStoredString(Constant.PERMISSION_KEY, "false");
    }

    /**
     * Whether the app may write to shared storage (WRITE_EXTERNAL_STORAGE).
     */
    public boolean isStoragePermissionGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The logged-in seller's id.
     */
    public String getSellerId() {
        return getStoredString(Constant.BOOKSELLER_ID, "");
    }

    public String getSellerName() {
        return getStoredString(Constant.BOOKSELLER_NAME, "");
    }

    /**
     * The logged-in mobile number alone. Until the OTP is verified the login screen stores the
     * server's "Otp Sent on <number>" text under the same key, so that prefix is removed.
     */
    public String getMobileNumber() {
        String number = getStoredString(Constant.COMMON_MOBILEKEY, "");
        String prefix = "Otp Sent on ";
        if (number.toLowerCase().startsWith(prefix.toLowerCase())) {
            number = number.substring(prefix.length());
        }
        return number.trim();
    }

    /**
     * The PIN last entered on the password login, which lists the sellers of a master user.
     */
    public String getSellerListIdPwd() {
        return getStoredString(Constant.BOOKSELLER_LIST_ID_PWD, "");
    }

    /**
     * The dd-MM-yyyy date on which the special message dialog was last shown.
     */
    public String getDialogDisplayDate() {
        return getStoredString(Constant.LAST_INVOICE_DIALOG_DISPLAY, "");
    }

    /**
     * The stored cart count, always a whole number: "0" when it is missing, empty (CartActivity
     * stores "" for an empty cart) or not a number.
     */
    public String getCartCount() {
        String count = getStoredString(Constant.CART_COUNT, "0").trim();
        try {
            return String.valueOf(Integer.parseInt(count));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * The id of the seller a master user picked on BookSeller Details.
     */
    public String getBookSellerId() {
        return getStoredString(Constant.BOOKSELLER_SELLER_ID, "");
    }

    /**
     * The name of the seller a master user picked on BookSeller Details.
     */
    public String getBookSellerName() {
        return getStoredString(Constant.BOOKSELLER_SELLER_NAME, "");
    }

    private String getStoredString(String key, String defaultValue) {
        String value = Constant.getAppPreferences(this).getString(key, defaultValue);
        return value != null ? value : defaultValue;
    }

    /**
     * Goes back to the dashboard: an open dashboard is brought back and the screens above it are
     * closed, otherwise a new one is started.
     */
    public void sendToDashBoard(Activity activity) {
        try {
            Intent intent = new Intent(activity, DashBoardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            onBackClickAnimation();
        } catch (Exception e) {
            Common.writelog("BaseActivity 250 :", e.getMessage(), activity);
        }
    }

    /**
     * Opens the screen of a dashboard tile or drawer entry. The drawer's fixed "1000" (Switch
     * User) opens the password login's seller list, "1002" (New Registration) its registration
     * form; an entry that is not native ("0") opens its link in WebviewActivity; any other id opens
     * the screen MENU_SCREENS gives it, with isFrom as the "isFrom"
     * extra. isNative, redirectURL and stringName are the entry's "isnativ", "link" and name.
     */
    public void navigate(Activity context, String id, String isFrom, String isNative, String redirectURL, String stringName) {
        try {
            Intent intent = null;
            if (id.equalsIgnoreCase("1000")) {
                intent = new Intent(context, PasswordLoginActivity.class);
                intent.putExtra("isFrom", "1");
            } else if (id.equalsIgnoreCase("1002")) {
                intent = new Intent(context, PasswordLoginActivity.class);
                intent.putExtra("IsFromNavigation", "IsFromNavigation");
            } else if ("0".equals(isNative)) {
                intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("URL", redirectURL);
                intent.putExtra("Title", stringName);
            } else if (MENU_SCREENS.containsKey(id)) {
                intent = new Intent(context, MENU_SCREENS.get(id));
                intent.putExtra("isFrom", isFrom);
            }
            if (intent != null) {
                context.startActivity(intent);
                onClickAnimation();
            } else {
                Common.showLog("navigate", "No screen for menu id " + id + " (" + stringName + ")");
            }
        } catch (Exception e) {
            Common.writelog("BaseActivity 280 :", e.getMessage(), context);
        }
    }

    /**
     * A menu entry picked in BookSeller Details' bottom sheet: opens its screen like navigate,
     * with the isFrom the sheet passes ("1", the screens then show the picked seller).
     */
    public void bottomSheetClickListener(Activity context, String id, String isFrom, String isNative, String redirectURL, String stringName) {
        navigate(context, id, isFrom, isNative, redirectURL, stringName);
    }

    /**
     * Shows the picture at url in a dialog where it can be zoomed; the dialog closes with its
     * close icon, back or a tap outside.
     */
    public void setAlertZoom(Activity context, String url) {
        try {
            View dialogView = context.getLayoutInflater().inflate(R.layout.image_zoom_dialog, null);
            ImageZoom mImgZoom = dialogView.findViewById(R.id.imgZoom);
            ImageView mImgClose = dialogView.findViewById(R.id.imgZoomClose);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.loading_text)
                    .error(R.drawable.image_not_available)
                    .into(mImgZoom);
            dialog.show();
        } catch (Exception e) {
            Common.writelog("BaseActivity 318 :", e.getMessage(), context);
        }
    }

    /**
     * The app-specific external files folder (created when missing; the internal files folder
     * when there is no external storage), under which the camera pictures are saved.
     */
    public static String createDownloadImageFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getPath();
    }

    /**
     * Copies the content at uri into the file, creating its folder when needed.
     */
    public void copyFileToDataFolder(Uri uri, File destination, Activity activity) {
        try {
            Common.copyFile(activity, uri, destination);
        } catch (Exception e) {
            Common.writelog("BaseActivity 365 :", e.getMessage(), activity);
        }
    }

    /**
     * Deletes the local copies of an uploaded order document: the files in the PDFs folder of the
     * app-specific external files folder and the saved camera pictures.
     */
    public void deleteFilesFromFolderAfterUpload() {
        try {
            deleteFilesIn(new File(getExternalFilesDir(null) + Constant.PDF_FOLDER));
            deleteFilesIn(new File(createDownloadImageFolder(this) + File.separator + "BBConnect" + File.separator + "UploadedCamera"));
        } catch (Exception e) {
            Common.writelog("BaseActivity 378 :", e.getMessage(), this);
        }
    }

    private void deleteFilesIn(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
