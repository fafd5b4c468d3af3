// Stand-in, part of the store's billing client (see c_2.java): the listener of purchases made.
package com.android.billingclient.api;

import java.util.List;

public interface k {
  void a(g billingResult, List<Purchase> purchases);
}
