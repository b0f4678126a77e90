/*
 * Binds search result items into rows that show name, publisher, MRP and discount, each with a
 * quantity field and a pair of buttons that switch from adding to the cart to opening
 * CartActivity. The list passed in is read directly, with no filtering. An add click needs a
 * non-empty quantity and a connection; addToCart then sends the seller id, mGuid, the item's
 * search id and the quantity through the hosting BaseActivity's Retrofit service. A "1" response
 * raises the stored cart count by one, notifies the listener if one is set, and swaps the row's
 * buttons. The Activity passed in must be a BaseActivity for these casts to succeed.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.CartActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.listner.UpdatedCartCounterListner;
import com.jalsalio.bbconnect.model.AddToCartModel;
import com.jalsalio.bbconnect.model.SearchProductModel;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.ViewHolder> {

    /**
     * Host activity, cast to BaseActivity for the seller id, connectivity, cart count and the
     * Retrofit service.
     */
    private Activity mContext;
    private Common mCommon;
    private LayoutInflater mViewInflater;
    /**
     * The caller's list itself, indexed by position and sized by getItemCount.
     */
    private ArrayList<SearchProductModel.SearchItemList> mSearchArrayList = new ArrayList<>();
    private UpdatedCartCounterListner mOnCartCount;
    private String mGuid="";
    /**
     * Log tag for every writelog call in this adapter.
     */
    private String tag = "DocumentAdapter";

    public NewOrderAdapter(Activity mContext, ArrayList<SearchProductModel.SearchItemList> searchArray) {
        this.mContext = mContext;
        this.mSearchArrayList = searchArray;

    }
    private int i=0;

    /**
     * Optional; without it, a successful add still updates the stored count but no one is
     * notified.
     */
    public void setUpdatedCartCounterListner(UpdatedCartCounterListner listner) {

        this.mOnCartCount = listner;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflates from the parent's context rather than from the stored activity.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ordr_adapter, parent, false);
        mViewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mGuid stays "" until the first holder is created, then becomes "abc". That value is sent
        // as the guid of every add-to-cart request made afterwards.
        mGuid="abc";
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            SearchProductModel.SearchItemList item = mSearchArrayList.get(position);
            // The holder may have shown another product here, whose add swapped the buttons, so
            // a different product starts from add-to-cart.
            if (!Objects.equals(holder.mSearchId, item.getSearchId())) {
                holder.mBtnAddtocart.setVisibility(View.VISIBLE);
                holder.mBtnGotoCart.setVisibility(View.GONE);
            }
            holder.mSearchId = item.getSearchId();
            // A null or empty name, publisher, MRP or discount clears its field.
            if(item.getSearchName()!=null&&!item.getSearchName().equalsIgnoreCase("")&&!item.getSearchName().isEmpty()) {
                holder.mTxtSearchName.setText(Html.fromHtml("<b>P.Name :</b>   " + item.getSearchName()));
            }else {
                holder.mTxtSearchName.setText("");
            }
            if(item.getPublisherName()!=null&&!item.getPublisherName().equalsIgnoreCase("")&&!item.getPublisherName().isEmpty()) {
                holder.mTxtPublisherName.setText(Html.fromHtml("<b>Publisher Name :</b>   " + item.getPublisherName()));
            }else {
                holder.mTxtPublisherName.setText("");
            }
            if(item.getMRP()!=null&&!item.getMRP().equalsIgnoreCase("")&&!item.getMRP().isEmpty()) {
                holder.mTxtMRP.setText(Html.fromHtml("<b>MRP :</b>   " + item.getMRP()));
            }else {
                holder.mTxtMRP.setText("");
            }

            if(item.getDiscount()!=null&&!item.getDiscount().equalsIgnoreCase("")&&!item.getDiscount().isEmpty()) {
                holder.mTxtDiscount.setText(Html.fromHtml("<b>Discount :</b>   " + item.getDiscount()));
            }else {
                holder.mTxtDiscount.setText("");
            }

            holder.mBtnAddtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Connectivity comes from the host's isOnline here, while go-to-cart uses
                        // Common.isOnline.
                        if (((BaseActivity) mContext).isOnline()) {
                            // Only an empty quantity is refused here; there is no numeric check or
                            // upper limit, so any other text goes into the request.
                            if (holder.mEdtCount.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(mContext, "Please Enter Quanitity", Toast.LENGTH_SHORT).show();

                            } else {
                                // The buttons swap in addToCart once the add succeeds.
                                addToCart(((BaseActivity) mContext).getSellerId(), mGuid, item.getSearchId(), holder.mEdtCount.getText().toString(), holder);
                            }
                        } else {
                            Common.showToast(mContext, "Please check your internet connectivity and try again.");
                        }

                    } catch (Exception e) {
                        Common.writelog(tag, e.getMessage(), mContext);
                    }

                }
            });

            holder.mBtnGotoCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Common.isOnline(mContext)) {
                        try {

                            // CLEAR_TOP with SINGLE_TOP brings an existing CartActivity in the
                            // task forward to receive the intent instead of creating a second one.
                            Intent intent = new Intent(mContext, CartActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Common.writelog(tag, e.getMessage(), mContext);
                        }
                    } else {
                        Common.showToast(mContext, "Please check your internet connectivity and try again.");
                    }
                }
            });
        }

        catch (Exception e){
            // Any exception during binding is logged and the rest of the binding for this row is
            // skipped.
            Common.writelog(tag, e.getMessage(), mContext);
        }
    }

    /**
     * Checks connectivity again, then enqueues the request; the callback runs when it completes
     * and updates the holder captured at click time.
     */
    private void addToCart(String sellerId, String guid, String searchId,String count, final ViewHolder holder) {

        try{
            if(((BaseActivity)mContext).isOnline()){

                ((BaseActivity)mContext).callRetrofitServices().addToCart(sellerId,guid,searchId,count).enqueue(new Callback<AddToCartModel>() {
                    @Override
                    public void onResponse(Call<AddToCartModel> call, Response<AddToCartModel> response) {
                        try {
                            // A null body or null response field throws inside this try and only
                            // produces a log entry.
                            AddToCartModel cart = response.body();

                            if (cart.getResponse().equalsIgnoreCase("1")) {
                                // Example: a stored count of "2" becomes "3", and the listener
                                // receives the value read back from BaseActivity; a non-numeric
                                // stored count throws and is logged, leaving the buttons
                                // unchanged.
                                int count = Integer.parseInt(((BaseActivity) mContext).getCartCount());
                                Constant.setCartCount(mContext, String.valueOf(count + 1));

                                if(mOnCartCount!=null) {
                                    mOnCartCount.onCartCount(((BaseActivity) mContext).getCartCount());
                                }
                                holder.mBtnAddtocart.setVisibility(View.GONE);
                                holder.mBtnGotoCart.setVisibility(View.VISIBLE);
                                Common.showToast(mContext,"Product Added to Cart");
                            } else {
                                // Every response other than "1" shows this fixed toast, whatever
                                // the server says.
                                Common.showToast(mContext,"Invalid number");
                            }
                        }catch (Exception ex){
                            Common.writelog(tag,ex.getMessage(),mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToCartModel> call, Throwable t) {
                        // Network failures are only logged; the user sees no toast.
                        Common.writelog(tag,t.getMessage(),mContext);
                    }
                });
            }else {
                Common.showToast(mContext, "Please check your internet connectivity and try again.");
            }

        }catch (Exception e){
            Common.writelog(tag,e.getMessage(),mContext);
        }
    }



    @Override
    public int getItemCount() {

        return mSearchArrayList.size();
    }

    /**
     * Each position is its own view type, so a pooled holder returns only to its own position; the
     * search id check in onBindViewHolder still resets the buttons if the item at that position
     * has changed.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Besides the row's views, mSearchId keeps the id last bound, which onBindViewHolder compares
     * to decide whether to reset the buttons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtSearchName, mTxtPublisherName,mTxtMRP,mTxtDiscount;
        private Button mBtnAddtocart,mBtnGotoCart;
        private EditText mEdtCount;
        private String mSearchId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            try{
                // Writes the adapter's shared mCommon field, so each new holder replaces the
                // previous instance.
                mCommon = new Common(mContext);

                mTxtSearchName = itemView.findViewById(R.id.SearchName);
                mTxtPublisherName = itemView.findViewById(R.id.PublisherName);
                mTxtMRP = itemView.findViewById(R.id.MRP);
                mTxtDiscount = itemView.findViewById(R.id.Discount);
                mEdtCount=itemView.findViewById(R.id.txtCount);
                mBtnAddtocart = itemView.findViewById(R.id.Add);
                mBtnGotoCart = itemView.findViewById(R.id.GotoCart);

            }catch (Exception e){
                Common.writelog(tag,e.getMessage(),mContext);
            }



        }
    }
}
