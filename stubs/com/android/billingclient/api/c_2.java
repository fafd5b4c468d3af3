// Stand-in for the store's billing client, under the names the game was built against; billing is not rebuilt.
// It connects at once and answers product details from catalog.json beside it. The store is unpaid: a buy completes
// no purchase and the store owns none; only test code adds one to owned or hands one to purchasesListener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class c_2 {
  private static final g OK = new g(0, "");
  private static final Map<String, JSONObject> CATALOG = new LinkedHashMap<>();
  public final List<Purchase> owned = new ArrayList<>();
  public k purchasesListener;
  private boolean connected;

  static {
    try (InputStream in = c_2.class.getResourceAsStream("catalog.json")) {
      JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      for (int n = 0; n < products.length(); n++) {
        CATALOG.put(products.getJSONObject(n).getString("productId"), products.getJSONObject(n));
      }
    } catch (Exception ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  public static c_2 f(Context context) {
    return new c_2();
  }

  public c_2 c(k listener) {
    purchasesListener = listener;
    return this;
  }

  public c_2 b() {
    return this;
  }

  public c_2 a() {
    return this;
  }

  /**
   * Connects and reports OK before returning; the library's client connects asynchronously.
   */
  public void i(e listener) {
    connected = true;
    listener.a(OK);
  }

  public boolean d() {
    return connected;
  }

  public void c() {
    connected = false;
  }

  /**
   * Answers from catalog.json at once, where the library's client asks the store.
   */
  public void h(l params, m listener) {
    List<SkuDetails> details = new ArrayList<>();
    for (JSONObject product : CATALOG.values()) {
      if (params.type.equals(product.optString("type")) && params.ids.contains(product.optString("productId"))) {
        details.add(new SkuDetails(product));
      }
    }
    listener.a(OK, details);
  }

  /**
   * Always returns code 3 and opens no purchase screen, where the library's client launches the
   * store's buy flow.
   */
  public g e(Activity activity, f params) {
    return new g(3, "the store is unpaid: no purchase of " + params.sku.c());
  }

  public void g(String type, j listener) {
    List<Purchase> purchases = new ArrayList<>();
    for (Purchase purchase : owned) {
      JSONObject product = CATALOG.get(purchase.a());
      if (product != null && type.equals(product.optString("type"))) {
        purchases.add(purchase);
      }
    }
    listener.a(OK, purchases);
  }

  public void a(a_2 params, b_2 listener) {
    Purchase purchase = find(params.token);
    if (purchase != null) {
      purchase.acknowledged = true;
    }
    listener.onAcknowledgePurchaseResponse(result(purchase));
  }

  public void b(h params, i listener) {
    Purchase purchase = find(params.token);
    owned.remove(purchase);
    listener.onConsumeResponse(result(purchase), params.token);
  }

  private Purchase find(String token) {
    for (Purchase purchase : owned) {
      if (purchase.d().equals(token)) {
        return purchase;
      }
    }
    return null;
  }

  private static g result(Purchase purchase) {
    return purchase != null ? OK : new g(8, "the store owns no purchase with this token");
  }
}
