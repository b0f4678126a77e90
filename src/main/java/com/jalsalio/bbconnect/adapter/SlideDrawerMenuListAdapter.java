/*
 * Feeds an AdapterView with drawer menu rows, each an icon and a title taken from a
 * DashBoardModel.Iconmenulist. getView reuses the recycled row when one is given, inflates
 * home_menu_raw_layout only otherwise, and then binds the item at that position. Three fixed ids
 * get bundled icons, and other items load their image path through Glide when one is given, so a
 * reused row must first be cleared of its old picture.
 */
package com.jalsalio.bbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.model.DashBoardModel;

import java.util.ArrayList;

public class SlideDrawerMenuListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DashBoardModel.Iconmenulist> items;

    public SlideDrawerMenuListAdapter(Context context, ArrayList<DashBoardModel.Iconmenulist> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // One row per item in the list given to the constructor.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an item's id changes if items before it are
        // added or removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when nothing is recycled keeps scrolling from building a new view for
        // every row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_menu_raw_layout, parent, false);
        }

        try{
            DashBoardModel.Iconmenulist menuItemModel = items.get(position);
            ImageView mImgLogo  = convertView.findViewById(R.id.imgLogo);
            TextView mTitle     = convertView.findViewById(R.id.txtTitle);
            convertView.findViewById(R.id.rlMainView);

            // Ids 1000, 1001 and 1002 use bundled drawables set as the background. Any other id
            // loads menuimagepath with Glide, caching both the source and the decoded image on
            // disk. A recycled row first drops the picture and background of its earlier item.
            Glide.with(mContext).clear(mImgLogo);
            mImgLogo.setBackgroundResource(0);
            // A null id throws here and skips the rest of the binding.
            if(menuItemModel.getId().equalsIgnoreCase("1000")) {
                mImgLogo.setBackgroundResource(R.drawable.ic_swap_horiz_black_24dp);
            }else if(menuItemModel.getId().equalsIgnoreCase("1001")) {
                mImgLogo.setBackgroundResource(R.drawable.ic_master_black_24dp);
            }else if(menuItemModel.getId().equalsIgnoreCase("1002")) {
                mImgLogo.setBackgroundResource(R.drawable.acount);
            } else if (menuItemModel.getMenuimagepath() != null && !menuItemModel.getMenuimagepath().isEmpty()) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(menuItemModel.getMenuimagepath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mImgLogo);
            }
            // The title is set only when non-empty; otherwise it is cleared.
            if (menuItemModel.getStringName() != null && !menuItemModel.getStringName().isEmpty()) {
                mTitle.setText(menuItemModel.getStringName());
            } else {
                mTitle.setText("");
            }
        } catch (Exception e){
            // Errors are only printed; the row is still returned, so the list keeps its size.
            e.printStackTrace();
        }
        return convertView;
    }
}
