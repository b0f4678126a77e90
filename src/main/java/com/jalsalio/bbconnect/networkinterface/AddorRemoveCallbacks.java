/*
 * Declares the two callbacks fired when a product is added or removed.
 */
package com.jalsalio.bbconnect.networkinterface;

public interface AddorRemoveCallbacks {
    void onAddProduct();
    void onRemoveProduct();
}
