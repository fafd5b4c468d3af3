// Stand-in, part of the store's billing client (see c_2.java): the listener of a query of the purchases owned.
package com.android.billingclient.api;

import java.util.List;

public interface j {
  void a(g billingResult, List<Purchase> purchases);
}
