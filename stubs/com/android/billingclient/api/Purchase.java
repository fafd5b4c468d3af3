// Stand-in, part of the store's billing client (see c_2.java): a purchase, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
  private final String originalJson;
  private final JSONObject json;
  boolean acknowledged;

  /**
   * Takes only the JSON; the library's constructor also takes a signature.
   */
  public Purchase(String originalJson) throws JSONException {
    this.originalJson = originalJson;
    this.json = new JSONObject(originalJson);
    this.acknowledged = json.optBoolean("acknowledged");
  }

  public String a() {
    return json.optString("productId");
  }

  public String b() {
    return originalJson;
  }

  public int c() {
    return json.optInt("purchaseState");
  }

  public String d() {
    return json.optString("purchaseToken");
  }

  public boolean f() {
    return acknowledged;
  }
}
