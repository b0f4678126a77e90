/*
 * Shows each menu entry's name as a tappable row. When the device is online and the entry has a
 * non-empty id, a tap hands the id, native flag, link and name to the hosting BaseActivity's
 * bottom-sheet handler, marked as coming from the navigation drawer, and then collapses the
 * BookSellerDetailsActivity. When offline, a tap only shows a no-connection toast. The context is
 * therefore cast to both activity types.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.activity.BookSellerDetailsActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.MenuModel;

import java.util.List;

public class SelectTypeAdapter extends RecyclerView.Adapter<SelectTypeAdapter.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    Common mCommon;
    private List<MenuModel.Menulist> mList;
    private String mIsFrom = "";

    public SelectTypeAdapter(Activity mContext, List<MenuModel.Menulist> mList, String mIsFrom) {
        this.mContext = mContext;
        this.mList = mList;
        this.mIsFrom = mIsFrom;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.select_type_layout, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Final so the click listener set below acts on the entry bound at this moment.
        final MenuModel.Menulist item = mList.get(position);
        holder.mTxtDetails.setText(item.getName());
        holder.mTxtDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(((BaseActivity)mContext).isOnline()){
                        // Entries without an id ignore the tap.
                        if(item.getId() != null && !item.getId().isEmpty() ) {
                            ((BaseActivity) mContext).bottomSheetClickListener(mContext, item.getId(),
                                    Constant.ISFROM_NAVIGATION_DRAWER, item.getIsnativ(), item.getLink(), item.getName());
                            ((BookSellerDetailsActivity)mContext).setCollapsed();
                        }
                    } else Common.showToast(mContext, mContext.getString(R.string.msg_no_connection));
                } catch (Exception e) {
                    // Any failure in the handler, including a context of another activity type, is
                    // printed rather than thrown.
                    Common.printStackTrace(e);
                }
            }
        });
        
    }
    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so its size is the row count.
        return mList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtDetails;
        public ViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter's shared Common with each new holder.
            mCommon  = new Common(mContext);
            mTxtDetails      = itemView.findViewById(R.id.details);
        }
    }	
}
