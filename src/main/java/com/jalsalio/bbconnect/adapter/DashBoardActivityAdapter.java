/*
 * Draws the dashboard's icon menu. Each dashboard_layout tile gets a tint colour, a label and an
 * icon image loaded by Glide, all taken from one menu entry. Tapping a tile hands the entry's id,
 * native flag, redirect URL and name to BaseActivity.navigate with the dashboard source constant,
 * but only while the device is online. getItemViewType returns the position, so RecyclerView
 * reuses a holder only for the same position.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.DashBoardModel;

import java.util.ArrayList;
import java.util.List;

public class DashBoardActivityAdapter extends RecyclerView.Adapter {
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<DashBoardModel.Iconmenulist> mMenuList=new ArrayList<>();

    public DashBoardActivityAdapter(Activity context, List<DashBoardModel.Iconmenulist> rowItem) {
        this.mContext = context;
        this.mMenuList= rowItem;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.dashboard_layout, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final DashBoardModel.Iconmenulist tmp = mMenuList.get(position);
        // A null entry is skipped, which leaves the tile unbound.
        if(tmp != null) {
            try {
                // Color.parseColor throws for a colour string it cannot read. The catch below then
                // skips the text, icon and click listener of that tile.
                if (holder instanceof CustomViewHolder ) {
                    ((CustomViewHolder)holder).mLayoutBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tmp.getBackgroundcolor())));
                    ((CustomViewHolder) holder).mTxtMenuName.setText(tmp.getStringName());
                    // DiskCacheStrategy.ALL keeps both the fetched source and the decoded bitmap
                    // on disk, so an icon can reload from disk after its first load.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(tmp.getImagepath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((CustomViewHolder) holder).mImgIcon);

                    ((CustomViewHolder) holder).mLayoutBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cast requires the host to be a BaseActivity. Offline taps only
                            // show a toast.
                            if(((BaseActivity)mContext).isOnline()){
                                ((BaseActivity)mContext).navigate(mContext, tmp.getId(), Constant.ISFROM_DASHBOARD, tmp.getIsNative(), tmp.getRedirectURL(),tmp.getStringName());
                            }else{
                                Common.showToast(mContext,"Please check your internet connectivity and try again.");
                            }
                        }
                    });

                }
            } catch (Exception e) {
                Common.printStackTrace(e);
            }
        }

    }


    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position means holders are never shared between positions, so
        // onCreateViewHolder runs for each position shown. The viewType itself is not read there.
        return position;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtMenuName;
        private ImageView mImgIcon;
        private LinearLayout mLayoutBackground;

        public CustomViewHolder(View itemView) {
            super(itemView);
            try {
               mTxtMenuName=itemView.findViewById(R.id.name);
               mImgIcon=itemView.findViewById(R.id.v_img);
               mLayoutBackground=itemView.findViewById(R.id.layout);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
