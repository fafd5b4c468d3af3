// Stand-in, part of the store's billing client (see c_2.java): a product, read from its JSON (the catalog's entry).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
  private final JSONObject json;

  /**
   * Takes a JSONObject, not the library's JSON string.
   */
  SkuDetails(JSONObject json) {
    this.json = json;
  }

  public String b() {
    return json.optString("price");
  }

  public String c() {
    return json.optString("productId");
  }

  public String d() {
    return json.optString("title");
  }
}
