/*
 * Callback interface that hands an implementer the updated cart count as text.
 */
package com.jalsalio.bbconnect.listner;

public interface UpdatedCartCounterListner {

 public void onCartCount(String cartCount);

}
