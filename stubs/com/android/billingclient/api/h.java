// Stand-in, part of the store's billing client (see c_2.java): the parameters of a consumption, built in place.
package com.android.billingclient.api;

public class h {
  String token;

  public static h b() {
    return new h();
  }

  public h b(String purchaseToken) {
    token = purchaseToken;
    return this;
  }

  public h a() {
    return this;
  }
}
