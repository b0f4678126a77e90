/*
 * Holds the app's shared constants: web-service base addresses, service method names, fixed
 * request values, preference key names, a user message and download folder paths. It also has
 * static setters that each write one value into a single private preferences file. Every setter
 * gets that file through getAppPreferences, so all of them share the store named by PREF_NAME.
 * Each write ends with apply(), which updates the in-memory preferences at once and saves to disk
 * in the background, so a later read through getAppPreferences already sees the new value.
 */
package com.jalsalio.bbconnect.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class Constant {

    /**
     * The base address ends with a slash, and the method names below have no leading slash, so the
     * two can be joined directly.
     */
    public static final String BASE_URL = "https://seller.store.example/sellerservice.asmx/";
    public static final String HOME_URL = "https://www.store.example/";
    public static final String BASE_URL_WHATSAPP = "http://wa.store.example/api/";


    //Preferences Key
    public static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    /**
     * Key for the login state; setUserLoggedIn stores it as a string, not a boolean.
     */
    public static final String USER_LOGIN_KEY = "loginbookbazaarConnectkeys";

    /**
     * A preferences file name separate from PREF_NAME; none of the setters in this class write to
     * it.
     */
    public static final String PREF_NAME_FIRST = "BBConnect_Welcome";

    public static final String GET_DASHBOARD_MENU = "geticonlist";
    public static final String GET_VERIFY_MOBILE_OTP = "VerifyMobileOTP";
    public static final String GET_MESSAGELIST = "paymentReminderlist";
    public static final String GET_MY_ORDER_LIST = "booksellerorderhistory";
    public static final String GET_MY_ACCOUNT = "accountstatement";
    public static final String GET_MY_SALES_PERSON = "mysalesperson";
    public static final String GET_NCERT_PRODUCT_LIST = "GetNcertProductList";
    public static final String GET_MENU_LIST = "getmenulist";
    public static final String GET_STATE_LIST = "statelist";
    public static final String GET_CITY_BY_STATE_ID = "getcitylistbystateid";
    public static final String GET_BOOKSELLER_REGISTRATION = "booksellerregistration";
    public static final String GET_CHECK_BOOKSELLER_DEVICE = "checkbooksellerdevice";
    public static final String GET_MOBILE = "AdminLogin";
    public static final String GET_QUERY_STATUS = "QueryStatus";
    public static final String GET_BOOKSELLERQUERY_TYPE = "BooksellerQueryType";
    public static final String GET_INSERT_BOOKSELLER_QUERY = "insertbooksellerquery";
    public static final String GET_CUSTOMER_CARE = "customercare";
    public static final String GET_BOOKSELLER_INVOICE = "booksellerinvoice";
    public static final String GET_BOOKSELLER_REQUEST_UPLOAD_DOCUMENT_ORDER = "GetBooksellerRequestedUploadDocumentsOrder";
    public static final String GET_BOOKSELLER_REQUESTED_ORDERS = "GetBooksellerRequestedOrders";
    public static final String GET_S3_DETAILS = "GetS3Details";
    public static final String GET_BOOKSELLER_ORDER_REQUEST = "booksellerorderRequest";
    public static final String GET_SAVE_BOOKSELLER_ORDER_IMAGE = "savebooksellerorderimage";
    public static final String GET_BOOKSELLER_RETURN_REQUEST = "BookSellerReturnRequest";
    public static final String GET_BOOKSELLER_PURCHASE_RETURN_REQUEST = "BooksellerPurchasereturnrequest";
    public static final String GET_CREDITED_NOTELIST = "getbooksellerCreditnote";
    public static final String GET_BOOKSELLER_CART_PRODUCT = "GetBooksellerCartProduct";
    public static final String GET_UPDATE_BOOKSELLER_CART_ITEM = "UpdateBooksellerCartItem";
    public static final String GET_ADD_TO_CART = "AddToCartBookseller";
    public static final String GET_BOOKSELLER_PROFILE = "GetBookSelleProfile";
    public static final String GET_SEARCH = "GetSearchResultByCache";
    /**
     * Unlike the other method names, these two include a path segment ahead of the method.
     */
    public static final String GET_APPROVAL_DATA = "SessionMessage/SetSessionOPTIN";
    public static final String GET_DONT_APPROVAL_DATA = "SessionMessage/SetSessionOPTOUT";
    public static final String GET_BOOKSELLER_LIST_FROM_PASSWORD = "GetBookSellerListFromPassword";

    /**
     * Fixed request values, kept as strings so they can be passed straight into string parameters.
     */
    public static final String APP_NAME = "1";

    public static final String PLATFORM = "1";
    public static final String CODE_VERSION = "2";

    public static final String NAVID = "navId";

    public static final String MSG_NO_INTERNET = "Please check your internet connectivity and try again.";
    public static final String PERMISSION_KEY = "permissionkey";

    /**
     * Relative folder fragments; they have no storage root, so callers must prefix one.
     */
    public static final String DATA_FOLDER = "/Android/data/com.jalsalio.bbconnect/files";
    public static final String PDF_FOLDER = "/PDFs/";

    /**
     * Built once, when the class is first loaded, from the public Downloads directory plus a
     * "BBConnect" subfolder; the field is not final, so code can reassign it while the app runs.
     */
    public static String FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "BBConnect";

    /**
     * Starts with the same value as FILE_PATH but is final, so it keeps the value computed when
     * the class loaded.
     */
    public static final String PDF_FILE_PATH_11 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "BBConnect";
    public static final String LOG_FILE_PATH_11 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "BBConnect";

    /**
     * A process-wide mutable value that starts empty; it lives only in memory, so it is back to
     * empty after the process restarts.
     */
    public static String sToken = "";
    public static String sDeviceType = "ANDROID";
    /**
     * From here on, most fields are key names inside the PREF_NAME file, not the stored values
     * themselves.
     */
    public static String COMMON_MOBILEKEY = "user_Mob";
    public static String BOOKSELLER_ID = "id";
    public static String IS_MASTER_USER = "master_user";
    public static String BOOKSELLER_NAME = "name";
    public static String FCM_ID = "fcm_id";

    public static String PREF_NAME = "bookseller.pref";

    /**
     * These keys are distinct from BOOKSELLER_ID ("id"), so setBookSellerId and setSellerId write
     * separate entries.
     */
    public static String BOOKSELLER_SELLER_ID = "bookSeller_ID";
    public static String BOOKSELLER_SELLER_NUMBER = "bookSeller_Number";
    public static String BOOKSELLER_SELLER_NAME = "bookSeller_Name";
    public static String BOOKSELLER_LIST_ID_PWD = "bookseller_id_pwd";
    public static String LAST_INVOICE_DIALOG_DISPLAY = "lastinvoicedialog_display";

    /**
     * Markers that tell which screen an action came from; they are compared as strings.
     */
    public static String ISFROM_DASHBOARD = "2";
    public static String ISFROM_NAVIGATION_DRAWER = "1";

    public static String CART_COUNT = "cart_count";
    /**
     * Zero equals the value of Context.MODE_PRIVATE; this is an instance field, so it needs a
     * Constant object to read it.
     */
    public int PRIVATE_MODE = 0;

    /**
     * Overwrites any earlier login state under USER_LOGIN_KEY; passing null through putString
     * removes the entry instead.
     */
    public static void setUserLoggedIn(Context context, String loginState) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(USER_LOGIN_KEY, loginState);
        editor.apply();
    }

    /**
     * Stored as a boolean in the PREF_NAME file, not in the PREF_NAME_FIRST file.
     */
    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    /**
     * Android returns the same cached instance for a given file name within a process, so calling
     * this for every write is cheap and all writes go to one shared object.
     */
    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Stores the permission alert state as a string, replacing any earlier value.
     */
    public static void setPermissionAlert(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(PERMISSION_KEY, data);
        editor.apply();
    }

    public static void setSellerId(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(BOOKSELLER_ID, data);
        editor.apply();
    }

    public static void setBookSellerId(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(BOOKSELLER_SELLER_ID, data);
        editor.apply();
    }

    public static void setBookSellerNumber(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(BOOKSELLER_SELLER_NUMBER, data);
        editor.apply();
    }

    public static void setBookSellerName(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(BOOKSELLER_SELLER_NAME, data);
        editor.apply();
    }

    /**
     * Stores a single string under BOOKSELLER_LIST_ID_PWD; any structure the string carries has to
     * be encoded and decoded by the caller.
     */
    public static void setSellerListIdPwd(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(BOOKSELLER_LIST_ID_PWD, data);
        editor.apply();
    }

    /**
     * Stores the date as given; no format is checked here, so readers must use the same format the
     * caller chose.
     */
    public static void setDialogDisplayDate(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(LAST_INVOICE_DIALOG_DISPLAY, data);
        editor.apply();
    }

    /**
     * The count is kept as a string, so a caller that needs a number has to parse it back.
     */
    public static void setCartCount(Context context, String data) {
        SharedPreferences.Editor editor = Constant.getAppPreferences(context).edit();
        editor.putString(CART_COUNT, data);
        editor.apply();
    }
}
