// Stand-in, part of the store's billing client (see c_2.java): the listener of an acknowledgement.
package com.android.billingclient.api;

public interface b_2 {
  void onAcknowledgePurchaseResponse(g billingResult);
}
