// Stand-in, part of the store's billing client (see c_2.java): the parameters of an acknowledgement, built in place.
package com.android.billingclient.api;

public class a_2 {
  String token;

  public static a_2 b() {
    return new a_2();
  }

  public a_2 b(String purchaseToken) {
    token = purchaseToken;
    return this;
  }

  public a_2 a() {
    return this;
  }
}
