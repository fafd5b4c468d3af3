// Stand-in, part of the store's billing client (see c_2.java): the listener of a query of product details.
package com.android.billingclient.api;

import java.util.List;

public interface m {
  void a(g billingResult, List<SkuDetails> skuDetailsList);
}
