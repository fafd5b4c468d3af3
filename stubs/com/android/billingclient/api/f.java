// Stand-in, part of the store's billing client (see c_2.java): the parameters of a buy, built in place.
package com.android.billingclient.api;

public class f {
  SkuDetails sku;

  public static f b() {
    return new f();
  }

  public f b(SkuDetails skuDetails) {
    sku = skuDetails;
    return this;
  }

  public f a() {
    return this;
  }
}
