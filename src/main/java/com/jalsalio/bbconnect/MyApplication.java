/*
 * Keeps one process-wide list of activities that can all be finished at once, and saves camera
 * bitmaps as JPEG files in a BBConnect/UploadedCamera folder under the download image folder.
 * savepic shrinks oversized bitmaps through scaleDown before writing them.
 */
package com.jalsalio.bbconnect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.multidex.MultiDexApplication;

import com.jalsalio.bbconnect.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyApplication extends MultiDexApplication
{
    /**
     * Static, so the whole process shares this list; clearStack is the only code here that reads
     * it or empties it.
     */
    public static ArrayList<Activity> mActivityList = new ArrayList<Activity>();
    /**
     * Finishes each listed activity, then empties the list so the finished activities are no
     * longer held.
     */
    public static void clearStack() {
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        mActivityList.clear();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    public File savepic(Bitmap b, Context context) {
        File imageFile = null;
        File myDir = new File(BaseActivity.createDownloadImageFolder(context) + File.separator + "BBConnect" + File.separator + "UploadedCamera" + File.separator);
        Bitmap argbCopy = null;
        Common.showLog("BeforeImageHeight:Width=", b.getHeight() + " : " + b.getWidth());
        // Only bitmaps wider than 1200 or taller than 1000 are shrunk, so an 1100 x 900 image is
        // written at its own size.
        if (b.getWidth() > 1200 || b.getHeight() > 1000) {
            b = scaleDown(b);
        }
        Common.showLog("AfterImage Height:Width=", b.getHeight() + " : " + b.getWidth());
        myDir.mkdirs();
        String fname = System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);

        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            // The file is written once more from an ARGB_8888 copy; a failure here is only logged
            try {
                argbCopy = b.copy(Bitmap.Config.ARGB_8888, true);
                fOut = new FileOutputStream(file);
                argbCopy.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (Exception e) {
                Common.printStackTrace(e);
            }
            imageFile = file;
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile;
    }

    /**
     * Scales both sides by one ratio so the image fits a 1000 x 1000 box with its aspect ratio
     * kept; for 2000 x 1500 the ratio is min(0.5, 0.667) = 0.5, which gives 1000 x 750.
     */
    public Bitmap scaleDown(Bitmap realImage) {
        double ratio = Math.min(
                (double) 1000 / realImage.getWidth(),
                (double) 1000 / realImage.getHeight());
        int width = (int) Math.round(ratio * realImage.getWidth());
        int height = (int) Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width,
                height, true);
    }
}
