package com.jalsalio.bbconnect.dialogInterfaceFile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;

/**
 * Base of the app's dialogs: a title, a message, an optional header picture and up to two
 * buttons, shown in the AlertDialog a subclass puts in mDialog.
 */
public abstract class AbstractDialog implements DialogInterface {

    /**
     * Value of a resource id that was not given (no icon, no picture).
     */
    static final int NO_RESOURCE = -111;

    protected AlertDialog mDialog;
    protected Activity mActivity;
    protected String title;
    protected String message;
    protected boolean mCancelable;
    protected DialogButton mPositiveButton;
    protected DialogButton mNegativeButton;
    protected int mAnimationResId;
    protected String mAnimationFile;

    /**
     * Interface definition for a callback to be invoked when a button of the dialog is clicked.
     */
    public interface OnClickListener {
        /**
         * @param dialog the dialog whose button was clicked
         * @param which  android.content.DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE
         */
        void onClick(DialogInterface dialog, int which);
    }

    protected AbstractDialog(Activity activity, String title, String message, boolean cancelable, DialogButton positiveButton, DialogButton negativeButton, int animationResId, String animationFile) {
        this.mActivity = activity;
        this.title = title;
        this.message = message;
        this.mCancelable = cancelable;
        this.mPositiveButton = positiveButton;
        this.mNegativeButton = negativeButton;
        this.mAnimationResId = animationResId;
        this.mAnimationFile = animationFile;
    }

    /**
     * Builds the dialog's content: title and message (hidden when null), the picture from
     * animationResId or the animationFile URL (hidden when neither is given) and the two buttons
     * (hidden when null; a button's icon is its resource unless that is NO_RESOURCE).
     */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View dialogView = inflater.inflate(R.layout.abstract_dialog_layout, container, false);
        try {
            TextView mTitleView = dialogView.findViewById(R.id.dialogTitle);
            TextView mMessageView = dialogView.findViewById(R.id.dialogMessage);
            ImageView mAnimationView = dialogView.findViewById(R.id.dialogAnimation);
            Button mPositiveView = dialogView.findViewById(R.id.dialogPositiveButton);
            Button mNegativeView = dialogView.findViewById(R.id.dialogNegativeButton);

            if (title != null) {
                mTitleView.setText(title);
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }

            if (message != null) {
                mMessageView.setText(message);
                mMessageView.setVisibility(View.VISIBLE);
            } else {
                mMessageView.setVisibility(View.GONE);
            }

            if (mAnimationResId != NO_RESOURCE) {
                mAnimationView.setImageResource(mAnimationResId);
                mAnimationView.setVisibility(View.VISIBLE);
            } else if (mAnimationFile != null && !mAnimationFile.isEmpty()) {
                Glide.with(mActivity).load(mAnimationFile).into(mAnimationView);
                mAnimationView.setVisibility(View.VISIBLE);
            } else {
                mAnimationView.setVisibility(View.GONE);
            }

            setButton(mPositiveView, mPositiveButton, android.content.DialogInterface.BUTTON_POSITIVE);
            setButton(mNegativeView, mNegativeButton, android.content.DialogInterface.BUTTON_NEGATIVE);
        } catch (Exception e) {
            Common.writelog("AbstractDialog 101 :", e.getMessage(), mActivity);
        }
        return dialogView;
    }

    private void setButton(Button view, final DialogButton button, final int which) {
        if (button == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(button.getTitle());
        if (button.getIcon() != NO_RESOURCE) {
            view.setCompoundDrawablesWithIntrinsicBounds(button.getIcon(), 0, 0, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.getOnClickListener() != null) {
                    button.getOnClickListener().onClick(AbstractDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Displays the dialog.
     */
    public void show() {
        try {
            if (mDialog != null) {
                mDialog.show();
            } else {
                Common.showLog("AbstractDialog", "Called show on a null AlertDialog");
            }
        } catch (Exception e) {
            Common.writelog("AbstractDialog 139 :", e.getMessage(), mActivity);
        }
    }

    @Override
    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
