/*
 * Shows a bookseller's cart lines in a RecyclerView. Each row has product text, an image, an
 * editable quantity, a Save button and a delete icon. onBindViewHolder fills a row and attaches
 * click handlers: Save leads to saveQuantity, and delete leads to deleteItem after a confirm
 * dialog. Both methods send updateCartItem through the host Activity's Retrofit service and show
 * the Activity's shared progress bar while the call runs. The host must be a BaseActivity, and
 * success paths also cast it to CartActivity (and, for delete, AddorRemoveCallbacks). The progress
 * bar, mGuid and mCommon are only set once onCreateViewHolder has run, so no request can start
 * before a row exists.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.CartActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.dialogInterfaceFile.AbstractDialog;
import com.jalsalio.bbconnect.dialogInterfaceFile.DialogInterface;
import com.jalsalio.bbconnect.dialogInterfaceFile.MaterialDialog;
import com.jalsalio.bbconnect.model.AddToCartModel;
import com.jalsalio.bbconnect.model.GetCartDetailsModel;
import com.jalsalio.bbconnect.networkinterface.AddorRemoveCallbacks;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> {

    /**
     * Holds the caller's list object itself, not a copy, so the removal in deleteItem also shrinks
     * the list the Activity passed in.
     */
    private List<GetCartDetailsModel.Booksellercartlist> mCartList = new ArrayList<>();

    /**
     * Cast to BaseActivity by every click handler and network callback, and to CartActivity and
     * AddorRemoveCallbacks after a successful request, so the adapter only works inside an
     * Activity of those types.
     */
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private MaterialDialog mSimpleDialog;
    private Common mCommon;
    /**
     * Found in the Activity's layout rather than the row, so every row shares this one bar; it is
     * shown before each updateCartItem call and hidden in that call's callbacks.
     */
    private ProgressBar mProgressbar;
    /**
     * Passed as the second argument of every updateCartItem request; it receives its value in
     * onCreateViewHolder.
     */
    private  String mGuid = "";
    private TextView tv2;

    /**
     * The Activity is kept for inflating rows, finding Activity views, casting to its interfaces
     * and showing toasts.
     */
    public CartListAdapter(Activity context, List<GetCartDetailsModel.Booksellercartlist> aCartList) {
        this.mContext = context;
        this.mCartList = aCartList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        final View view = mLayoutInflater.inflate(R.layout.cart_list_adapter, parent, false);
        mGuid = "abc";
        tv2 = mContext.findViewById(R.id.tv2);
        // These adapter-wide fields are reassigned every time a holder is created; findViewById on
        // the Activity searches its whole window, so each row ends up with the same progress bar.
        mProgressbar = mContext.findViewById(R.id.progressbar);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // If anything throws here, binding stops at that point and the error is only logged, so
        // later fields and listeners keep whatever an earlier binding of this recycled holder
        // left.
        try {

            final GetCartDetailsModel.Booksellercartlist tmp = mCartList.get(position);

            // Every text field follows this pattern. A null or empty value clears the view,
            // because holders are reused and would otherwise show the previous row's text. Other
            // values pass through Html.fromHtml so entities and tags from the server are rendered.
            if ((tmp.getProductname() != null) && (!tmp.getProductname().isEmpty())) {
                holder.mTxtProductName.setText(Html.fromHtml(tmp.getProductname().trim()));
            } else {
                holder.mTxtProductName.setText("");
            }

            if ((tmp.getPublisher() != null) && (!tmp.getPublisher().isEmpty())) {
                // Adding the Spanned result to a String keeps only its plain text, so tags are
                // removed but no styling survives on these labelled fields.
                holder.mTxtPublisher.setText("Pubisher : " + Html.fromHtml(tmp.getPublisher().trim()));
            } else {
                holder.mTxtPublisher.setText("");
            }

            if ((tmp.getPrice() != null) && (!tmp.getPrice().isEmpty())) {
                holder.mTxtPrice.setText("Mrp : " + Html.fromHtml(tmp.getPrice().trim()));
            } else {
                holder.mTxtPrice.setText("");
            }

            if ((tmp.getDiscount() != null) && (!tmp.getDiscount().isEmpty())) {
                // Unlike the other labelled fields, the discount text is not trimmed before
                // conversion.
                holder.mTxtDiscount.setText("Discount : " + Html.fromHtml(tmp.getDiscount()));
            } else {
                holder.mTxtDiscount.setText("");
            }

            if ((tmp.getTamount() != null) && (!tmp.getTamount().isEmpty())) {
                holder.mTxtTotalAmount.setText("Total Amt : " + Html.fromHtml(tmp.getTamount().trim()));
            } else {
                holder.mTxtTotalAmount.setText("");
            }

            if ((tmp.getTotalsellingprice() != null) && (!tmp.getTotalsellingprice().isEmpty())) {
                holder.mTxtTSellingPrice.setText("Payable Amt: " + Html.fromHtml(tmp.getTotalsellingprice().trim()));
            } else {
                holder.mTxtTSellingPrice.setText("");
            }

            if ((tmp.getQty() != null) && (!tmp.getQty().isEmpty())) {
                // The quantity is set raw, without a label, because Save reads this same text back
                // and sends it as the new quantity.
                holder.mEdTxtQuantity.setText(tmp.getQty());
            } else {
                holder.mEdTxtQuantity.setText("");
            }

            // With DiskCacheStrategy.ALL, Glide caches both the downloaded image and the decoded
            // bitmap on disk. The placeholder shows while loading and the error drawable shows if
            // the load fails.
            if (tmp.getProductImage() != null && !tmp.getProductImage().equalsIgnoreCase("")) {
                Glide.with(mContext).asBitmap().load(tmp.getProductImage()).
                        centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.loading_text).error(R.drawable.image_not_available).into(holder.mProductImg);
            }

            // Each listener captures tmp and position from this binding. Listeners are replaced on
            // every rebind, so a click always acts on the item that was last bound to the holder.
            holder.mProductImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) mContext).setAlertZoom(mContext, tmp.getProductImage());

                }
            });

            holder.mImgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // Connectivity is checked here before the dialog is shown, and checked
                        // again inside deleteItem when the request is built.
                        if (((BaseActivity) mContext).isOnline()) {

                            try {
                                // The dialog is not cancelable, so it can only be closed through
                                // Remove or Cancel.
                                mSimpleDialog = new MaterialDialog.Builder(mContext)
                                        .setTitle("Message")
                                        .setMessage("Are you sure want to Remove this from Cart?")
                                        .setCancelable(false)
                                        .setPositiveButton("Remove", R.drawable.ic_delete,
                                                new AbstractDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {

                                                        try {

                                                            // Quantity 0 is sent for a full delete. Save uses
                                                            // the same updateCartItem call with the typed
                                                            // quantity. mCommon is set in the ViewHolder
                                                            // constructor, so it exists by the time any row can
                                                            // be clicked.
                                                            deleteItem(mCommon.getSession(Constant.BOOKSELLER_ID), mGuid, tmp.getProductid(), 0, position);
                                                            ((BaseActivity) mContext).hideKeyboard(mContext);

                                                            // Dismissing right after deleteItem does not wait
                                                            // for the server, because enqueue returns at once
                                                            // and the result arrives later in the callback.
                                                            dialogInterface.dismiss();

                                                        } catch (Exception e) {
                                                            Common.writelog("CartListAdapter 115 :", e.getMessage(), mContext);
                                                        }
                                                    }
                                                }).setNegativeButton("Cancel", R.drawable.ic_close,
                                                new AbstractDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {

                                                        try {
                                                            Common.showToast(mContext, "Cancelled!");
                                                            dialogInterface.dismiss();
                                                        } catch (Exception e) {
                                                            Common.writelog("CartListAdapter 126 :", e.getMessage(), mContext);
                                                        }
                                                    }
                                                }).build();

                                // Show Dialog
                                mSimpleDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // No dialog appears when offline; the user only sees this toast.
                            Common.showToast(mContext, "Please check your internet connectivity and try again.");
                        }

                    } catch (Exception e) {
                        Common.writelog("CartListAdapter 131 :", e.getMessage(), mContext);
                    }
                }
            });

            holder.mBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        if (((BaseActivity) mContext).isOnline()) {

                            // Only an empty field is refused. Any other text, numeric or not, is
                            // passed on as typed and left for the server to judge.
                            if (holder.mEdTxtQuantity.getText().toString().equalsIgnoreCase("")) {

                                Common.showToast(mContext, "Sorry You can't Enter Null Value");

                            } else {

                                // The quantity goes out as the field's string, while deleteItem
                                // converts its int quantity with String.valueOf.
                                saveQuantity(mCommon.getSession(Constant.BOOKSELLER_ID), mGuid, tmp.getProductid(),
                                        holder.mEdTxtQuantity.getText().toString());
                                ((BaseActivity) mContext).hideKeyboard(mContext);
                            }

                        } else {
                            Common.showToast(mContext, "Please check your internet connectivity and try again.");
                        }

                    } catch (Exception e) {
                        Common.writelog("CartListAdapter 146 :", e.getMessage(), mContext);
                    }
                }
            });

        } catch (Exception e) {
            Common.writelog("CartListAdapter 147 :", e.getMessage(), mContext);
        }
    }


    /**
     * Removes a whole cart line through updateCartItem with the given quantity. It then updates the
     * local list, the stored cart count and the Activity.
     */
    private void deleteItem(String aSellerId, String aGuid, String aProductId, int aQty, final int aPosition) {

        try {

            if (((BaseActivity) mContext).isOnline()) {
                // Retrofit on Android delivers callbacks on the main thread, so the callbacks
                // below can update views directly.
                mProgressbar.setVisibility(View.VISIBLE);

                ((BaseActivity) mContext).callRetrofitServices().updateCartItem(aSellerId, aGuid, aProductId, String.valueOf(aQty)).enqueue(new Callback<AddToCartModel>() {
                    @Override
                    public void onResponse(Call<AddToCartModel> call, Response<AddToCartModel> response) {
                        try {

                            AddToCartModel resp = response.body();

                            // The server reports success with the string "1"; for any other value
                            // its message is shown and the list is left unchanged.
                            if (resp.getResponse().equalsIgnoreCase("1")) {

                                // The stored count is a string, so it is parsed, reduced by one
                                // and stored again; for example "3" becomes "2".
                                int mCount = Integer.parseInt(((BaseActivity) mContext).getCartCount());
                                Constant.setCartCount(mContext, String.valueOf(mCount - 1));

                                Common.showToast(mContext, "Item Deleted SuccessFully");

                                // After the removal, notifyItemRemoved animates the row away and
                                // notifyItemRangeChanged rebinds the rows after it, so their
                                // listeners capture their new positions. For example, deleting
                                // position 1 of 4 leaves the former items 2 and 3 at positions 1
                                // and 2.
                                mCartList.remove(aPosition);
                                notifyItemRemoved(aPosition);
                                notifyItemRangeChanged(aPosition, mCartList.size());

                                ((CartActivity) mContext).getCart();
                                ((AddorRemoveCallbacks) mContext).onRemoveProduct();


                            } else {
                                Common.showToast(mContext, resp.getMessage());
                            }

                            mProgressbar.setVisibility(View.GONE);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<AddToCartModel> call, Throwable t) {
                        // Runs on network errors or when the response cannot be converted, so the
                        // bar is hidden and a connectivity toast is shown.
                        Common.writelog("CartListAdapter 160 :", t.getMessage(), mContext);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(mContext, "Please check your internet connectivity and try again.");
                    }
                });


            } else {
                Common.showToast(mContext, "Please check your internet connectivity and try again.");
            }

        } catch (Exception e) {
            Common.writelog("CartListAdapter 268 :", e.getMessage(), mContext);
        }

    }

    /**
     * Sends the edited quantity for one product through the same updateCartItem call used for
     * deleting. On success the Activity reloads the whole cart; this list is not changed here.
     */
    private void saveQuantity(String aSellerId, String aGuid, String aProductId, String aQty) {
        try {

            if (((BaseActivity) mContext).isOnline()) {
                // Shown before the request and hidden in the finally block or in onFailure, so
                // every callback path clears it.
                mProgressbar.setVisibility(View.VISIBLE);

                ((BaseActivity) mContext).callRetrofitServices().updateCartItem(aSellerId, aGuid, aProductId, aQty).enqueue(new Callback<AddToCartModel>() {
                    @Override
                    public void onResponse(Call<AddToCartModel> call, Response<AddToCartModel> response) {
                        try {

                            AddToCartModel resp = response.body();

                            // Success uses the same "1" check as deleteItem. The local list is not
                            // touched because getCart reloads the whole cart, prices included.
                            if (resp.getResponse().equalsIgnoreCase("1")) {

                                Common.showToast(mContext, "Saved Succesfully");

                                ((CartActivity) mContext).getCart();
                            } else {
                                Common.showToast(mContext, resp.getMessage());
                            }


                        } catch (Exception ex) {
                            Common.writelog("CartListAdapter 188 :", ex.getMessage(), mContext);
                        } finally {
                            // finally hides the bar whether the response succeeded, carried an
                            // error message or threw while being read.
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToCartModel> call, Throwable t) {
                        Common.writelog("CartListAdapter 188 :", t.getMessage(), mContext);
                        mProgressbar.setVisibility(View.GONE);
                        Common.showToast(mContext, "Please check your internet connectivity and try again.");
                    }
                });

            } else {
                Common.showToast(mContext, "Please check your internet connectivity and try again.");
            }

        } catch (Exception e) {
            Common.writelog("CarListAdapter 206 :", e.getMessage(), mContext);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the whole list, because this adapter has no filtering.
        return mCartList.size();
    }

    /**
     * Holds the row's views. Its constructor also assigns the adapter-wide mCommon, so that field
     * is set only once a holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtProductName, mTxtPublisher, mTxtPrice, mTxtDiscount, mTxtTotalAmount, mTxtTSellingPrice, mBtnSave;
        private EditText mEdTxtQuantity;
        private ImageView mImgDelete, mProductImg;
        private MaterialCardView mCardCartlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            try {

                // A new Common is built for every holder, and each one replaces the adapter-wide
                // field.
                mCommon = new Common(mContext);
                mTxtProductName = itemView.findViewById(R.id.ProductName);
                mTxtPublisher = itemView.findViewById(R.id.Publisher);
                mTxtPrice = itemView.findViewById(R.id.Price);
                mTxtDiscount = itemView.findViewById(R.id.Discount);
                mTxtTotalAmount = itemView.findViewById(R.id.TotalAmount);
                mTxtTSellingPrice = itemView.findViewById(R.id.TotalsellingAmount);
                mEdTxtQuantity = itemView.findViewById(R.id.Quantity);
                mBtnSave = itemView.findViewById(R.id.Save);
                mImgDelete = itemView.findViewById(R.id.Delete);
                mCardCartlayout = itemView.findViewById(R.id.cartlayout);
                mProductImg = itemView.findViewById(R.id.productImg);

            } catch (Exception e) {
                Common.writelog("CarListAdapter 259 :", e.getMessage(), mContext);
            }
        }
    }


}
