package com.jalsalio.bbconnect.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsalio.bbconnect.R;

/**
 * Draws the toolbar's cart icon with its count badge into a Drawable for MenuItem.setIcon.
 */
public class Converter {

    /**
     * Inflates the badge layout with the given icon and count, lays it out at its own size and
     * draws it into a bitmap. The badge is hidden when the count is 0 or less.
     */
    public static Drawable convertLayoutToImage(Context context, int count, int drawableId) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.cart_badge_icon_layout, null);
            ImageView mImgIcon = view.findViewById(R.id.badgeIcon);
            TextView mTxtCount = view.findViewById(R.id.badgeCount);
            mImgIcon.setImageResource(drawableId);
            if (count > 0) {
                mTxtCount.setText(String.valueOf(count));
                mTxtCount.setVisibility(View.VISIBLE);
            } else {
                mTxtCount.setVisibility(View.GONE);
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            Common.writelog("Converter 47 :", e.getMessage(), context);
        }
        // Without the badge the plain icon is still shown.
        return ContextCompat.getDrawable(context, drawableId);
    }
}
