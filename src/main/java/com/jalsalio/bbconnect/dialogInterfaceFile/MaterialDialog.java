/*
 * Builds a dialog backed by an AlertDialog whose content view comes from the inherited createView.
 * Callers chain setters on MaterialDialog.Builder and call build(), which passes all eight
 * collected values to the protected constructor. The constructor hands them to AbstractDialog
 * first, then inflates the view and keeps the created AlertDialog in the inherited mDialog.
 */
package com.jalsalio.bbconnect.dialogInterfaceFile;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog extends AbstractDialog {
    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * Builder.build().
     */
    protected MaterialDialog(Activity activity, String title, String message, boolean cancelable, DialogButton positiveBtn, DialogButton negativeBtn, int animationResId, String animationFile) {
        super(activity, title, message, cancelable, positiveBtn, negativeBtn, animationResId, animationFile);

        // createView runs only after super has received the title, message, buttons and animation.
        // The view must be set before create(), because the builder applies it only when creating.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(createView(activity.getLayoutInflater(), /*parent*/null));
        alertDialogBuilder.setCancelable(cancelable);
        // The AlertDialog is stored in the inherited mDialog field. The builder itself is not
        // kept.
        mDialog = alertDialogBuilder.create();
    }

    /**
     * Builder class for constructing {@link MaterialDialog} instances.
     *
     */
    public static class Builder {
        private Activity activity;
        private String title;
        private String message;
        /**
         * Defaults to false, so a dialog built without setCancelable cannot be cancelled by the
         * back key.
         */
        private boolean isCancelable;
        private DialogButton positiveButton;
        private DialogButton negativeButton;
        /**
         * Kept at NO_RESOURCE when setAnimation(int) is never called; the button setters without an
         * icon pass the same NO_RESOURCE.
         */
        private int animationResId = NO_RESOURCE;
        private String animationFile;

        /**
         * Creates a builder for an MaterialDialog that uses the default alert dialog theme.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * Icon-less variant. Calling either positive setter again replaces the earlier button.
         */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            return setPositiveButton(text, NO_RESOURCE, listener);
        }

        public Builder setPositiveButton(String text, int iconResId, OnClickListener listener) {
            this.positiveButton = new DialogButton(text, iconResId, listener);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            return setNegativeButton(text, NO_RESOURCE, listener);
        }

        public Builder setNegativeButton(String text, int iconResId, OnClickListener listener) {
            this.negativeButton = new DialogButton(text, iconResId, listener);
            return this;
        }


        public Builder setAnimation(int animationResId) {
            this.animationResId = animationResId;
            return this;
        }

        /**
         * The string goes to animationFile while the int overload sets animationResId. Both fields
         * are kept separately and both reach the constructor.
         */
        public Builder setAnimation(String url) {
            this.animationFile = url;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(activity, title, message, isCancelable, positiveButton, negativeButton, animationResId, animationFile);
        }
    }
}
