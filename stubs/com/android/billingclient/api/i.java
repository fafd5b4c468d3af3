// Stand-in, part of the store's billing client (see c_2.java): the listener of a consumption.
package com.android.billingclient.api;

public interface i {
  void onConsumeResponse(g billingResult, String purchaseToken);
}
