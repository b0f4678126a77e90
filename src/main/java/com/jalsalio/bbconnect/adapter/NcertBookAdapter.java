/*
 * Binds product entries into cards that show a name, subject, class, price and image, with a
 * quantity field and a pair of buttons that switch from adding to the cart to opening
 * CartActivity. The full list lives in mList and the rows on screen come from valueSearch; both
 * start as the same list, and the Filter from getFilter replaces valueSearch with a subset and
 * redraws. An add-to-cart click validates the quantity, then addToCart posts the request through
 * the hosting BaseActivity's Retrofit service. On a "1" response it raises the stored cart count
 * by one, notifies the registered listener and swaps the row's buttons. The Activity passed in
 * must be a BaseActivity, since the click handlers and the request cast it to one.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.CartActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.listner.UpdatedCartCounterListner;
import com.jalsalio.bbconnect.model.AddToCartModel;
import com.jalsalio.bbconnect.model.NcertModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NcertBookAdapter extends RecyclerView.Adapter<NcertBookAdapter.ViewHolder> {

    /**
     * Host activity, cast to BaseActivity for the seller id, cart count, keyboard hiding, image
     * zoom and the Retrofit service.
     */
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private Common mCommon;
    /**
     * Unfiltered source list; every non-empty query is matched against this list, never against
     * valueSearch.
     */
    private List<NcertModel.Productlist> mList = new ArrayList<>();
    /**
     * Rows actually bound and counted by getItemCount; starts as the same list object as mList and
     * is replaced by each published filter result.
     */
    private List<NcertModel.Productlist> valueSearch= new ArrayList<>();
    /**
     * Last query text, written by performFiltering; an empty string means no filter.
     */
    private String charString="";
    private UpdatedCartCounterListner mOnCartCount;
    /**
     * Never changed in this class; it is passed as addToCart's guid argument, which the request
     * built there does not use.
     */
    private String mGuid="";

    public NcertBookAdapter(Activity mContext, List<NcertModel.Productlist> productlist) {
        this.mContext = mContext;
        this.mList = productlist;
        this.valueSearch=productlist;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Optional; when unset, a successful add still updates the stored count but no one is told.
     */
    public void setUpdatedCartCounterListner(UpdatedCartCounterListner listner) {
        this.mOnCartCount = listner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.ncert_book_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
          // Positions index valueSearch, so after filtering a position refers to the filtered
          // subset rather than to mList.
          final NcertModel.Productlist   tmp=valueSearch.get(position);

            holder.mNcertbookLayout.setVisibility(View.VISIBLE);
            // The holder may have shown another product here, whose add swapped the buttons, so
            // a different product starts from add-to-cart.
            if (!Objects.equals(holder.mProductid, tmp.getProductid())) {
                holder.mBtnAddToCart.setVisibility(View.VISIBLE);
                holder.mBtnGoToCart.setVisibility(View.GONE);
            }
            holder.mProductid = tmp.getProductid();

            // A null or empty name is written as blank text so the recycled row does not keep an
            // earlier product's name.
            if(tmp.getProductname()==null||tmp.getProductname().equalsIgnoreCase("")){
                holder.mTxtProductname.setText("");
            }else {
                holder.mTxtProductname.setText(tmp.getProductname());
            }

            // Both rows are hidden only when subject and class are both null; otherwise each gets
            // a bold label followed by its value through Html.fromHtml.
            if(tmp.getSubjectName()==null&&tmp.getClassname()==null){
                holder.mTxtSubject.setVisibility(View.GONE);
                holder.mTxtClass.setVisibility(View.GONE);
            }else {
                holder.mTxtSubject.setText(Html.fromHtml("<b> Subject : </b>"+tmp.getSubjectName()));
                holder.mTxtClass.setText(Html.fromHtml("<b> Class : </b>"+tmp.getClassname()));
            }


            // A null or empty price clears the field instead of showing the label alone.
            if(tmp.getProductPrice() ==null||tmp.getProductPrice().equalsIgnoreCase("")){
                holder.mTxtPrice.setText("");
            }else {
                holder.mTxtPrice.setText(Html.fromHtml("<b>Price : </b>"+tmp.getProductPrice()));
            }

            // A URL loads as a center-cropped bitmap with the not-available drawable as
            // placeholder and error image; a null or empty URL loads that drawable directly, so
            // the view still gets replaced content.
            if(tmp.getProductimage()!=null && !tmp.getProductimage().isEmpty()){
                Glide.with(mContext)
                        .asBitmap()
                        .load(tmp.getProductimage())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image_not_available)
                        .error(R.drawable.image_not_available)
                        .into(holder.mImgProduct);
            }else {
                Glide.with(mContext)
                        .asBitmap()
                        .load(R.drawable.image_not_available)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image_not_available)
                        .error(R.drawable.image_not_available)
                        .into(holder.mImgProduct);

            }

            // Tapping the image asks the host to show it enlarged, passing the URL exactly as
            // stored, even when it is null or empty.
            holder.mImgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity)mContext).setAlertZoom(mContext, tmp.getProductimage());
                }

            });

           holder.mBtnAddToCart.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // Connectivity is checked at click time; addToCart checks it again before
                   // sending.
                   if(Common.isOnline(mContext)) {
                       try {
                           // Example: "" shows the enter-quantity toast, "501" the limit toast,
                           // "12" is sent, and "abc" throws NumberFormatException in parseInt,
                           // which is logged and sends nothing.
                           String quantity = holder.mEdtQuantity.getText().toString();

                           if (quantity.equalsIgnoreCase("")) {
                               Common.showToast(mContext, "Please Enter Quanitity");

                           } else if (quantity.length() == 0) {
                               return;
                           } else {

                               try {
                                   if (Integer.parseInt(quantity) > 500) {
                                       Common.showToast(mContext, "Not more than 500");
                                   } else {
                                       // The buttons swap in addToCart once the add succeeds.
                                       addToCart(((BaseActivity) mContext).getSellerId(),mGuid,tmp.getProductid(), quantity, holder);
                                       ((BaseActivity)mContext).hideKeyboard(mContext);
                                   }
                               } catch (NumberFormatException ex) {
                                   Common.writelog("NcerBookAdapter 116",ex.getMessage(), mContext);
                               }
                           }
                       }catch (NumberFormatException ex) {
                           Common.writelog("NcerBookAdapter 120", ex.getMessage(), mContext);
                       }

                   }else {
                       Common.showToast(mContext, "Please check your internet connectivity and try again.");
                   }

               }
           });

           holder.mBtnGoToCart.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   if(Common.isOnline(mContext)) {
                       try {

                           ((BaseActivity) mContext).hideKeyboard(mContext);
                           // CLEAR_TOP with SINGLE_TOP makes an existing CartActivity in the task
                           // come forward and receive the intent, after the activities above it
                           // are finished, instead of a second copy being created.
                           Intent intent = new Intent(mContext, CartActivity.class);
                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                           mContext.startActivity(intent);

                       }catch (Exception ex) {
                           Common.writelog("NcerBookAdapter 131", ex.getMessage(), mContext);
                       }

                   }else {
                       Common.showToast(mContext, "Please check your internet connectivity and try again.");
                   }

               }
           });
        }catch (Exception e){
            // Any exception during binding is logged and the remaining steps for this row are
            // skipped, so the holder keeps whatever was already set.
            Common.writelog("NcerBookAdapter 137",e.getMessage(),mContext);
        }
    }



    /**
     * The request carries sellerId, the literal "1", productid and quantity; it is enqueued, so
     * the result arrives later on the callback, and holder is the one captured at click time.
     */
    private void addToCart(String sellerId, String guid, String productid,String quantity, final ViewHolder holder) {
        if (Common.isOnline(mContext)) {
            try {
                ((BaseActivity) mContext).callRetrofitServices().addToCart(sellerId, "1", productid,quantity).enqueue(new Callback<AddToCartModel>() {
                    @Override
                    public void onResponse(Call<AddToCartModel> call, Response<AddToCartModel> response) {
                        try {
                            AddToCartModel addToCartModel = response.body();

                            // A null body or null response field throws inside this try, so the
                            // outcome is only a log entry and the buttons stay as they are.
                            if (addToCartModel.getResponse().equalsIgnoreCase("1")) {
                                // Example: a stored count of "4" becomes "5", and the listener
                                // then gets the value read back from BaseActivity; a non-numeric
                                // stored count throws here and is logged without swapping the
                                // buttons.
                                int count = Integer.parseInt(((BaseActivity) mContext).getCartCount());
                                Constant.setCartCount(mContext, String.valueOf(count + 1));
                                if (mOnCartCount != null) {
                                    mOnCartCount.onCartCount(((BaseActivity) mContext).getCartCount());
                                }
                                holder.mBtnAddToCart.setVisibility(View.GONE);
                                holder.mBtnGoToCart.setVisibility(View.VISIBLE);
                                Common.showToast(mContext, "Product Added to Cart");

                            } else {
                                // Any other response code shows the server's own message.
                                Common.showToast(mContext, addToCartModel.getMessage());
                            }
                        } catch (Exception e) {
                            Common.writelog("NcertBookAdapter 162 :", e.getMessage(), mContext);
                        }

                    }

                    @Override
                    public void onFailure(Call<AddToCartModel> call, Throwable t) {
                        // Network failures are only logged; the user sees no toast.
                        Common.writelog("NcertBookAdapter 168 :", t.getMessage(), mContext);
                    }
                });
            } catch (Exception e) {
                Common.writelog("NcertBookAdapter 175 :", e.getMessage(), mContext);
            }
        } else {
            Common.showToast(mContext, "Please check your internet connectivity and try again.");
        }
    }

    /**
     * Returns a new Filter on every call. performFiltering runs on the Filter's worker thread and
     * only builds the result; publishResults, on the UI thread, sets valueSearch from it.
     */
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                try {
                    charString = charSequence.toString();
                    // An empty query restores the full mList as the result.
                    if (charString.isEmpty()) {

                        results.values = mList;
                    } else {

                        List<NcertModel.Productlist> filteredList = new ArrayList<>();
                        for (NcertModel.Productlist item : mList) {
                            // Items with a null subject or null class never match a non-empty
                            // query; the rest match when the lower-cased query appears in the
                            // subject, then the product name, then the class. Example: "sci"
                            // matches subject "Science".
                            if (item.getSubjectName() != null && item.getSubjectName() != "") {
                                if (item.getClassname() != null && item.getClassname() != "") {

                                    if (item.getSubjectName().toLowerCase().contains(charString.toLowerCase())) {
                                        filteredList.add(item);
                                    }
                                    else if (item.getProductname() != null && item.getProductname().toLowerCase().contains(charString.toLowerCase())) {
                                        filteredList.add(item);
                                    }
                                    else if (item.getClassname().toLowerCase().contains(charString.toLowerCase())) {
                                   filteredList.add(item);
                                    }
                                }
                            }
                        }
                        results.values = filteredList;
                    }
                } catch (Exception e) {
                    Common.showLog("Excep:170", e.getMessage());
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // notifyDataSetChanged redraws every row, because the new list can differ from the
                // old one in both length and order.
                valueSearch = (ArrayList<NcertModel.Productlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Each position is its own view type, so RecyclerView gives a pooled holder back only to the
     * position it was created for; after filtering that position can hold another product, which
     * is why onBindViewHolder compares product ids.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return valueSearch.size();
    }

    /**
     * Besides the row's views, mProductid keeps the id last bound, so onBindViewHolder can tell
     * when the row shows a different product.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  mTxtSubject, mTxtClass,mTxtPrice,mTxtDiscount,mTxtProductname;
        private ImageView mImgProduct;
        private MaterialCardView mNcertbookLayout;
        private EditText mEdtQuantity;
        private AppCompatButton mBtnGoToCart,mBtnAddToCart;
        private String mProductid;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            try {
                // Writes the adapter's shared mCommon field, so each newly created holder replaces
                // the previous instance.
                mCommon = new Common(mContext);

                mTxtSubject = itemView.findViewById(R.id.Subject);
                mTxtClass = itemView.findViewById(R.id.Class);
                mTxtPrice = itemView.findViewById(R.id.Price);

                mImgProduct = itemView.findViewById(R.id.productImg);
                mNcertbookLayout = itemView.findViewById(R.id.ncertbook);
                mTxtProductname = itemView.findViewById(R.id.productname);
                mEdtQuantity = itemView.findViewById(R.id.Quantity);
                mBtnAddToCart = itemView.findViewById(R.id.addtocart);
                mBtnGoToCart = itemView.findViewById(R.id.gotocart);

            }catch (Exception e)
        {
            Common.writelog("NcerBookAdapter 240",e.getMessage(),mContext);
        }
        }
    }
}
