/*
 * Declares the HTTP GET endpoints the app calls, as a Retrofit service interface whose
 * implementation Retrofit builds at runtime. Each method only builds a Call. Nothing goes over the
 * network until the caller runs execute() or enqueue(), and a Call runs once, so a retry needs
 * clone(). Each argument is sent as a URL-encoded query parameter under the key in its @Query
 * annotation, not under the Java parameter name, and Retrofit leaves out any parameter whose value
 * is null. The response body is turned into the named model class by the converter set on the
 * Retrofit instance, and several endpoints share one model class.
 */
package com.jalsalio.bbconnect.networkinterface;

import com.jalsalio.bbconnect.model.AddToCartModel;
import com.jalsalio.bbconnect.model.CommonModel;
import com.jalsalio.bbconnect.model.CreditNoteModel;
import com.jalsalio.bbconnect.model.CustomerCareModel;
import com.jalsalio.bbconnect.model.DashBoardModel;
import com.jalsalio.bbconnect.model.GetCartDetailsModel;
import com.jalsalio.bbconnect.model.InvoiceListModel;
import com.jalsalio.bbconnect.model.MenuModel;
import com.jalsalio.bbconnect.model.MessageListModel;
import com.jalsalio.bbconnect.model.MobileOtp;
import com.jalsalio.bbconnect.model.MyAccountModel;
import com.jalsalio.bbconnect.model.MyOrderListModel;
import com.jalsalio.bbconnect.model.NcertModel;
import com.jalsalio.bbconnect.model.NormalOderModel;
import com.jalsalio.bbconnect.model.ProfileModel;
import com.jalsalio.bbconnect.model.QueryListModel;
import com.jalsalio.bbconnect.model.QueryStatusModel;
import com.jalsalio.bbconnect.model.RequestedOrderModel;
import com.jalsalio.bbconnect.model.SalesPersonModel;
import com.jalsalio.bbconnect.model.Sales_Return_Model;
import com.jalsalio.bbconnect.model.SearchProductModel;
import com.jalsalio.bbconnect.model.SellerListModel;
import com.jalsalio.bbconnect.model.StateModel;
import com.jalsalio.bbconnect.model.UploadPhotosModel;
import com.jalsalio.bbconnect.model.modelotp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * These paths have no leading slash, so they resolve against the path of the base URL.
 * Retrofit.Builder rejects a base URL that does not end with a slash.
 */
public interface RetrofitInterface {

    /**
     * The Java parameters os and code go out under the keys appPlatform and CodeVersion. Many
     * later methods end with this same trio of app keys.
     */
    @GET("AdminLogin")
    Call<MobileOtp> getMobileOtp(@Query("mobile") String mobile,
                                 @Query("isDebug") String isDebug,
                                 @Query("appName") String appName,
                                 @Query("appPlatform") String os,
                                 @Query("CodeVersion") String code);

    /**
     * Only the search phrase and classids are sent, with no app keys. Both strings go out as
     * given, so any list format inside classids is up to the caller.
     */
    @GET("GetSearchResultByCache")
    Call<SearchProductModel> getSearch(@Query("searchphrase") String searchproduct,
                                       @Query("classids") String classids);

    /**
     * Sends only mobile and otp. The reply is parsed into modelotp, a different type from the
     * MobileOtp that getMobileOtp returns.
     */
    @GET("VerifyMobileOTP")
    Call<modelotp> verifyMobileOtp(@Query("mobile") String mobile,
                                   @Query("otp") String otp);

    /**
     * The booksellerid key is filled from the parameter named bookseller, and the app keys follow
     * in the same order as in getMobileOtp.
     */
    @GET("geticonlist")
    Call<DashBoardModel> getDashboardMenu(@Query("booksellerid") String bookseller,
                                          @Query("appName") String appName,
                                          @Query("appPlatform") String os,
                                          @Query("CodeVersion") String code);

    /**
     * With no arguments, the request URL is the bare path. Its StateModel reply type is shared
     * with getRegister, getReturnProduct and getCityList.
     */
    @GET("statelist")
    Call<StateModel> getStateList();

    /**
     * Only the three app keys are sent, so the reply can vary by app name, platform and code
     * version but not by bookseller.
     */
    @GET("getmenulist")
    Call<MenuModel> getMenu(@Query("appName") String appName,
                            @Query("appPlatform") String os,
                            @Query("CodeVersion") String code);

    @GET("GetBookSelleProfile")
    Call<ProfileModel> getProfile(@Query("booksellerid") String booksellerId,
                                  @Query("appName") String appName,
                                  @Query("appPlatform") String os,
                                  @Query("CodeVersion") String code);

    /**
     * fromdate and todate pass through as strings with no format check here, so the caller must
     * supply the format the server parses.
     */
    @GET("getbooksellerCreditnote")
    Call<CreditNoteModel> getCreditNote(@Query("booksellerid") String booksellerId,
                                        @Query("fromdate") String fromdate,
                                        @Query("todate") String todate,
                                        @Query("appName") String appName,
                                        @Query("appPlatform") String os,
                                        @Query("CodeVersion") String code);

    /**
     * Same keys in the same order as getCreditNote; only the path and reply type differ.
     */
    @GET("booksellerinvoice")
    Call<InvoiceListModel> getInvoice(@Query("booksellerid") String bookseller,
                                      @Query("fromdate") String fromdate,
                                      @Query("todate") String todate,
                                      @Query("appName") String appName,
                                      @Query("appPlatform") String os,
                                      @Query("CodeVersion") String code);

    /**
     * CustomerCareModel is also the reply type of getDevice, so a change to that model affects
     * both endpoints.
     */
    @GET("customercare")
    Call<CustomerCareModel> getCustomerCare(@Query("appName") String appName,
                                            @Query("appPlatform") String os,
                                            @Query("CodeVersion") String code);

    /**
     * The path contains a slash but still resolves relative to the base URL. Only mode and
     * mobilenumber are sent, with no app keys.
     */
    @GET("SessionMessage/SetSessionOPTIN")
    Call<CommonModel> getWhatsAppApproval(@Query("mode") String mode,
                                          @Query("mobilenumber") String mobile);

    /**
     * Mirrors getWhatsAppApproval on the OPTOUT path, with the same two keys and the same
     * CommonModel reply.
     */
    @GET("SessionMessage/SetSessionOPTOUT")
    Call<CommonModel> getWhatsAppDontApproval(@Query("mode") String mode,
                                              @Query("mobilenumber") String mobile);

    /**
     * Takes a date range like getInvoice but sends none of the app keys.
     */
    @GET("BooksellerPurchasereturnrequest")
    Call<Sales_Return_Model> getProductReturnList(@Query("booksellerid") String bookseller,
                                                  @Query("fromdate") String fromdate,
                                                  @Query("todate") String todate);

    /**
     * Returns the same RequestedOrderModel as getRequestedOrder, so one model parses replies from
     * two different paths.
     */
    @GET("booksellerorderRequest")
    Call<RequestedOrderModel> getPlacedOrder(@Query("booksellerid") String booksellerId,
                                             @Query("appName") String appName,
                                             @Query("appPlatform") String os,
                                             @Query("CodeVersion") String code);

    @GET("GetBooksellerRequestedUploadDocumentsOrder")
    Call<RequestedOrderModel> getRequestedOrder(@Query("booksellerid") String booksellerId,
                                                @Query("appName") String appName,
                                                @Query("appPlatform") String os,
                                                @Query("CodeVersion") String code);

    /**
     * No bookseller key is sent, so the list depends only on the app keys.
     */
    @GET("GetNcertProductList")
    Call<NcertModel> getNcertBooks(@Query("appName") String appName,
                                   @Query("appPlatform") String os,
                                   @Query("CodeVersion") String code);


    /**
     * The booksellerid key takes the parameter named bookseller, and the reply is parsed into
     * MessageListModel.
     */
    @GET("paymentReminderlist")
    Call<MessageListModel> getMessageList(@Query("booksellerid") String bookseller,
                                          @Query("appName") String appName,
                                          @Query("appPlatform") String os,
                                          @Query("CodeVersion") String code);


    /**
     * Retrofit adds query parameters in declaration order, so password comes after the app keys in
     * the query string.
     */
    @GET("GetBookSellerListFromPassword")
    Call<SellerListModel> getSellerList(@Query("appName") String appName,
                                        @Query("appPlatform") String os,
                                        @Query("CodeVersion") String code,
                                        @Query("password") String password);

    /**
     * imgpath and comment travel URL-encoded in the query string, not in a request body. The reply
     * type UploadPhotosModel is shared with getS3Details.
     */
    @GET("savebooksellerorderimage")
    Call<UploadPhotosModel> uploadOrder(@Query("booksellerid") String bookseller,
                                        @Query("imgpath") String imgpath,
                                        @Query("comment") String comment,
                                        @Query("appName") String appName,
                                        @Query("appPlatform") String os,
                                        @Query("CodeVersion") String code);

    /**
     * This is the widest request here, with nine keys. Passing null for orderid, suborderid or
     * status leaves that key out of the URL instead of sending an empty value.
     */
    @GET("booksellerorderhistory")
    Call<MyOrderListModel> getMyOrderList(@Query("booksellerid") String booksellerid,
                                          @Query("fromdate") String fromdate,
                                          @Query("todate") String todate,
                                          @Query("orderid") String orderid,
                                          @Query("suborderid") String suborderid,
                                          @Query("status") String status,
                                          @Query("appName") String appName,
                                          @Query("appPlatform") String os,
                                          @Query("CodeVersion") String code);

    /**
     * Sends booksellerid and orderid plus the app keys, and parses the reply into NormalOderModel.
     */
    @GET("GetBooksellerRequestedOrders")
    Call<NormalOderModel> getNormalOrder(@Query("booksellerid") String bookseller,
                                         @Query("orderid") String orderid,
                                         @Query("appName") String appName,
                                         @Query("appPlatform") String os,
                                         @Query("CodeVersion") String code);


    /**
     * Submits the complaint over GET, so its text is URL-encoded into the query string. The reply
     * reuses QueryListModel from getQueryTypes.
     */
    @GET("insertbooksellerquery")
    Call<QueryListModel> sendQuery(@Query("booksellerid") String booksellerId,
                                   @Query("queryid") String queryid,
                                   @Query("complaint") String complaint,
                                   @Query("appName") String appName,
                                   @Query("appPlatform") String os,
                                   @Query("CodeVersion") String code);

    /**
     * Sends only the app keys and shares its reply type with sendQuery.
     */
    @GET("BooksellerQueryType")
    Call<QueryListModel> getQueryTypes(@Query("appName") String appName,
                                       @Query("appPlatform") String os,
                                       @Query("CodeVersion") String code);

    /**
     * Registration sends name, address, mobile, cityid and stateid with no app keys. Its reply is
     * parsed as StateModel, the same type used for the state and city lists.
     */
    @GET("booksellerregistration")
    Call<StateModel> getRegister(@Query("name") String name,
                                 @Query("address") String address,
                                 @Query("mobile") String mobile,
                                 @Query("cityid") String cityid,
                                 @Query("stateid") String stateid);

    /**
     * Sends seven keys. appVersion is a key of its own, separate from CodeVersion, and Deviceid
     * and FCMId go out with exactly that casing.
     */
    @GET("checkbooksellerdevice")
    Call<CustomerCareModel> getDevice(@Query("booksellerid") String booksellerId,
                                      @Query("Deviceid") String deviceid,
                                      @Query("FCMId") String fcmid,
                                      @Query("appVersion") String appversion,
                                      @Query("appName") String appName,
                                      @Query("appPlatform") String os,
                                      @Query("CodeVersion") String code);


    /**
     * The whole return request goes in the single data string. Its contents are built by the
     * caller, and this interface does not shape them.
     */
    @GET("BookSellerReturnRequest")
    Call<StateModel> getReturnProduct(@Query("booksellerid") String booksellerid,
                                      @Query("data") String data);

    @GET("mysalesperson")
    Call<SalesPersonModel> getMySalesPerson(@Query("booksellerid") String booksellerId,
                                            @Query("appName") String appName,
                                            @Query("appPlatform") String os,
                                            @Query("CodeVersion") String code);

    /**
     * Cart endpoints use the key booksellerId with a capital I, unlike booksellerid elsewhere,
     * together with Guid. quantity is a String, so the caller converts numbers before the call.
     */
    @GET("AddToCartBookseller")
    Call<AddToCartModel> addToCart(@Query("booksellerId") String booksellerId,
                                   @Query("Guid") String guid,
                                   @Query("productId") String productId,
                                   @Query("quantity") String quantity);

    /**
     * Reads the cart identified by booksellerId and Guid, with no product keys.
     */
    @GET("GetBooksellerCartProduct")
    Call<GetCartDetailsModel> getCart(@Query("booksellerId") String booksellerId,
                                      @Query("Guid") String guid);

    /**
     * Same four keys and AddToCartModel reply as addToCart; only the path differs.
     */
    @GET("UpdateBooksellerCartItem")
    Call<AddToCartModel> updateCartItem(@Query("booksellerId") String booksellerId,
                                        @Query("Guid") String guid,
                                        @Query("productId") String productId,
                                        @Query("quantity") String quantity);

    /**
     * Keyed only by stateid, with no app keys. The reply shares StateModel with getStateList.
     */
    @GET("getcitylistbystateid")
    Call<StateModel> getCityList(@Query("stateid") String stateid);


    /**
     * Sends no date range, unlike getInvoice and getCreditNote; only booksellerid and the app keys
     * go out.
     */
    @GET("accountstatement")
    Call<MyAccountModel> getMyAccountData(@Query("booksellerid") String booksellerid,
                                          @Query("appName") String appName,
                                          @Query("appPlatform") String os,
                                          @Query("CodeVersion") String code);

    /**
     * isFrom passes through as a plain string. The reply is parsed into UploadPhotosModel, as in
     * uploadOrder.
     */
    @GET("GetS3Details")
    Call<UploadPhotosModel> getS3Details(@Query("booksellerid") String booksellerid,
                                         @Query("isFrom") String isFrom,
                                         @Query("appName") String appName,
                                         @Query("appPlatform") String os,
                                         @Query("CodeVersion") String code);

    /**
     * The reply is parsed into QueryStatusModel rather than the QueryListModel used by sendQuery
     * and getQueryTypes.
     */
    @GET("QueryStatus")
    Call<QueryStatusModel> getQueryStatus(@Query("booksellerid") String booksellerId,
                                          @Query("appName") String appName,
                                          @Query("appPlatform") String os,
                                          @Query("CodeVersion") String code);

}
