// Stand-in, part of the store's billing client (see c_2.java): a result: b() its code, 0 for OK, a() its message.
package com.android.billingclient.api;

public class g {
  private final int code;
  private final String message;

  public g(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int b() {
    return code;
  }

  public String a() {
    return message;
  }
}
