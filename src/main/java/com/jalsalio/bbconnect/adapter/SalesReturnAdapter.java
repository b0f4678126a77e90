/*
 * Lists products with their total quantity and an editable return quantity, caps each entry at
 * returnCount percent of that product's total, and on Save sends every non-zero entry to the
 * server in one request. mList holds all rows and valueSearch holds the rows shown. Both start as
 * the same list, and the filter only keeps references to mList's objects, so entries typed into a
 * filtered row are still seen by Save, which walks mList. The Save button and progress bar belong
 * to the hosting activity and are looked up when holders are created. The network call goes
 * through BaseActivity, so the activity must be one.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.Sales_Return_Model;
import com.jalsalio.bbconnect.model.StateModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesReturnAdapter extends RecyclerView.Adapter<SalesReturnAdapter.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * isFrom picks which seller id is sent; returnCount is a whole-number percentage string that
     * is parsed on every edit.
     */
    private String isFrom = "", returnCount="";
    private List<Sales_Return_Model.Listproduct> mList = new ArrayList<>();
    private List<Sales_Return_Model.Listproduct> valueSearch = new ArrayList<>();
    private Common mCommon;
    /**
     * Shared by all rows, it holds only the entry parsed most recently, not a total.
     */
    private int mReturnEnteredCount = 0;
    private String charString;
    private AppCompatButton mBtnSave;
    private ProgressBar mProgressbar;

    public SalesReturnAdapter(Activity mContext, List<Sales_Return_Model.Listproduct> mList, String mIsFrom, String returnCount) {
        this.mContext = mContext;
        this.mList = mList;
        this.isFrom = mIsFrom;
        this.returnCount = returnCount;
        // Before any filtering, the shown rows and the full list are the same list object.
        this.valueSearch = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.return_product_layout, parent, false);
        // These views live in the activity layout, not in the row, and are looked up again for
        // each new holder.
        mBtnSave = mContext.findViewById(R.id.Save);
        mProgressbar = mContext.findViewById(R.id.progressbar);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mTxtProductName.setText(valueSearch.get(position).getProductname());
        holder.mTxtQuantity.setText(valueSearch.get(position).getTotalquantity());
        // The previous bind's watcher is taken off before the field shows this row's own quantity,
        // so watchers do not pile up and the text set here is not taken as an entry.
        holder.returnQuantity.removeTextChangedListener(holder.mWatcher);
        holder.returnQuantity.setText(valueSearch.get(position).getPrevretquantity());
        // The watcher captures this position. The value returned by setPrevretquantity is parsed
        // as the entered count, and empty text counts as 0.
        holder.mWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The raw text is stored on the row's model before parsing, so a non-numeric
                    // entry stays stored even when parsing fails below.
                    String returnQuantity = valueSearch.get(position).setPrevretquantity(holder.returnQuantity.getText().toString());
                    if(!returnQuantity.equalsIgnoreCase("")) {
                        mReturnEnteredCount = Integer.parseInt(returnQuantity);
                    } else {
                        mReturnEnteredCount = 0;
                    }
                    // the entered quantity may not exceed returnCount percent of the total quantity
                    int mQuantity = Integer.parseInt(valueSearch.get(position).getTotalquantity());
                    // Example: returnCount "20" gives 0.2, and a total of 7 gives 7 * 0.2 = 1.4,
                    // which the int cast cuts to 1; typing 3 then rewrites the field to "1".
                    Float returnFraction = (Integer.parseInt(returnCount)/100.0F);
                    int allowedReturnQuantity = (int)(mQuantity * returnFraction);
                    if(mReturnEnteredCount > allowedReturnQuantity) {
                        // setText fires this watcher again, which stores the capped value and
                        // stops because that value no longer exceeds the limit.
                        holder.returnQuantity.setText(String.valueOf(allowedReturnQuantity));
                    }

                }
                catch (NumberFormatException e) {
                    Common.writelog("SalesReturnAdapter 93 :",e.getMessage(),mContext);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        holder.returnQuantity.addTextChangedListener(holder.mWatcher);

        // The click handler is set again on every bind. Each handler reads the full list rather
        // than this position, so the last one set behaves like any other.
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Common.isOnline(mContext)) {
                    try {
                        String notEmptyString = "";
                        // Walks mList, not valueSearch, so rows hidden by the current filter are
                        // still sent.
                        for(int i=0;i<mList.size();i++) {
                            if (mList.get(i).getPrevretquantity() != null && !mList.get(i).getPrevretquantity().isEmpty()
                                    && !mList.get(i).getPrevretquantity().equals("0")) {
                                // Each entry is productid@#totalquantity@#prevretquantity, and
                                // entries are joined by @@@@. For example, products 5 (total 10,
                                // return 2) and 8 (total 4, return 1) give 5@#10@#2@@@@8@#4@#1.
                                if (notEmptyString == "") {
                                    notEmptyString = mList.get(i).getProductid() + "@#" + mList.get(i).getTotalquantity() + "@#" + mList.get(i).getPrevretquantity();
                                } else {
                                    notEmptyString = notEmptyString + "@@@@" + mList.get(i).getProductid() + "@#" + mList.get(i).getTotalquantity() + "@#" + mList.get(i).getPrevretquantity();
                                }
                            }
                        }
                        // If no row has a non-zero entry, the empty string is still sent.
                        getReturnDone(notEmptyString);
                    }catch (Exception e) {
                        Common.writelog("SalesReturnAdapter 111 :",e.getMessage(),mContext);
                    }
                }else {
                    Common.showToast(mContext, "Please check your internet connectivity and try again.");
                }
            }
        });
    }

    private void getReturnDone(String returnEntries) {
        try {
            if(((BaseActivity) mContext).isOnline()) {
                String sellerId = ((BaseActivity) mContext).getSellerId();
                // When opened from the navigation drawer, the request uses the book seller id
                // instead of the seller id.
                if (isFrom.equalsIgnoreCase(Constant.ISFROM_NAVIGATION_DRAWER)) {
                    sellerId = ((BaseActivity) mContext).getBookSellerId();
                }
                // Shown before the call is queued; every path of the callback hides it again.
                mProgressbar.setVisibility(View.VISIBLE);
                ((BaseActivity) mContext).callRetrofitServices().getReturnProduct(sellerId,returnEntries)
                        .enqueue(new Callback<StateModel>() {
                    @Override
                    public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                        try{
                            StateModel mReturnProductModel = response.body();
                            // Both outcomes show the server's message. A null body throws here and
                            // is logged, and the finally block still hides the progress bar.
                            if(mReturnProductModel.getResult().equalsIgnoreCase("1")) {
                                Common.showToast(mContext,mReturnProductModel.getMessage());
                                mProgressbar.setVisibility(View.GONE);
                            }else {
                                Common.showToast(mContext,mReturnProductModel.getMessage());
                            }
                            mProgressbar.setVisibility(View.GONE);
                        }catch (Exception ex) {
                            Common.writelog("SalesReturnAdapter 132 :",ex.getMessage(),mContext);
                        } finally {
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<StateModel> call, Throwable t) {
                        mProgressbar.setVisibility(View.GONE);
                        Common.writelog("SalesReturnAdapter 138 :",t.getMessage(),mContext);
                    }
                });
            }else {
                Common.showToast(mContext, "Please check your internet connectivity and try again.");
            }
        }catch (Exception e) {
            Common.writelog("SalesReturnAdapter 155 :",e.getMessage(),mContext);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the shown rows, so a filter changes how many rows are bound.
        return valueSearch.size();
    }

    public Filter getFilter() {
        // A new Filter is built on each call; it records the query in charString and writes the
        // result to valueSearch.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the filter keeps rows whose
                // product name contains the query, ignoring case, and skips rows with no name.
                // This runs on a worker thread, so valueSearch is assigned only in publishResults.
                charString = charSequence.toString();
                List<Sales_Return_Model.Listproduct> result;
                if (charString.isEmpty()) {
                    result = mList;
                } else {
                    List<Sales_Return_Model.Listproduct> filteredList = new ArrayList<>();
                    for (Sales_Return_Model.Listproduct listModel : mList) {
                        if (listModel.getProductname() != null && listModel.getProductname()!="") {
                            String productName = listModel.getProductname().toLowerCase();
                            if (productName.contains(charString.toLowerCase())) {
                                filteredList.add(listModel);
                            }
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list swap and the refresh happen on the main thread, after performFiltering
                // finishes.
                valueSearch = (ArrayList<Sales_Return_Model.Listproduct>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type ties each holder to one position, because
        // RecyclerView recycles holders only within a view type; as a result, a holder is created
        // for each distinct position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtProductName, mTxtQuantity;
        private EditText returnQuantity;
        /**
         * The watcher attached by the last bind, kept so the next bind can remove it.
         */
        private TextWatcher mWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                // Replaces the adapter-wide Common each time a holder is created.
                mCommon        = new Common(mContext);
                mTxtProductName = itemView.findViewById(R.id.productname);
                mTxtQuantity   = itemView.findViewById(R.id.Quantity);
                returnQuantity = itemView.findViewById(R.id.returnQuantity); 
            } catch(Exception e) {
                Common.writelog("SalesReturnAdapter 216 :",e.getMessage(),mContext);
            }
        }
    }
}
