package com.jalsalio.bbconnect.dialogInterfaceFile;

/**
 * This interface represents a DialogInterface.
 *
 */
public interface DialogInterface {
    /**
     * Cancels the dialog.
     */
    void cancel();

    /**
     * Dismisses the dialog.
     */
    void dismiss();
}
