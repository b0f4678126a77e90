package com.jalsalio.bbconnect.dialogInterfaceFile;

/**
 * Interface used to allow the creator of a dialog to run some code when the
 * dialog is canceled.
 */
public interface OnCancelListener {
    /**
     * This method will be invoked when the dialog is canceled.
     */
    void onCancel(DialogInterface dialog);
}
