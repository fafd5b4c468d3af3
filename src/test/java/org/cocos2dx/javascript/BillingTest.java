/*
 * Tests MyBillingClient against the stub billing store: each test launches AppActivity, which
 * leaves the store connected, then drives the store through its owned list, its purchases listener
 * and c(), which disconnects it. Results are read from two logs, the bridge's log of the scripts
 * it was handed and MyBillingClient's own tag. Because the stub answers synchronously, every
 * assertion can follow its call directly.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
  private c_2 store;

  @Before
  public void start() {
    Robolectric.buildActivity(AppActivity.class).setup();
    // The c_2 the singleton built during init; tests reach into its public owned list and
    // listener.
    store = MyBillingClient.getInstance().mBillingClient;
  }

  // Only test code makes the store paid: it gives the store an owned purchase.
  private Purchase paid(String sku, String token, boolean acknowledged) throws Exception {
    Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token
        + "\",\"purchaseState\":1,\"acknowledged\":" + acknowledged + "}");
    store.owned.add(purchase);
    return purchase;
  }

  /**
   * Collects only the message text of each log entry under the tag, in order, so tests can compare
   * lists of strings.
   */
  private static List<String> logs(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /**
   * The scripts handed to the bridge, which the stub logs under its tag instead of running them.
   */
  private static List<String> scripts() {
    return logs(Cocos2dxJavascriptJavaBridge.TAG);
  }

  @Test
  public void getInitOkOnceConnected() {
    assertTrue(MyBillingClient.getInitOK());
    // getInitOK turns false after c(), so it follows the store's live connection rather than a
    // flag set once.
    store.c();
    assertFalse(MyBillingClient.getInitOK());
  }

  @Test
  public void productInfoListsWhatTheStoreAnswered() {
    assertTrue(MyBillingClient.getInAppInfo().startsWith(
        "{\"ret\":true,\"datas\":[{\"sku\":\"shop_gold_1\",\"price\":\"$0.99\",\"Title\":\"100 Gold\"},"));
    // Split yields one more piece than there are matches, so seven "sku" keys mean seven in-app
    // products were listed.
    assertEquals(7, MyBillingClient.getInAppInfo().split("\"sku\"").length - 1);
    // The expected order is catalog.json's, kept by the stub's LinkedHashMap.
    assertEquals("{\"ret\":true,\"datas\":[{\"sku\":\"month_vip\",\"price\":\"$4.99\",\"Title\":\"VIP for a month\"},"
        + "{\"sku\":\"year_vip\",\"price\":\"$39.99\",\"Title\":\"VIP for a year\"}]}", MyBillingClient.getSubsInfo());
    store.c();
    assertEquals("{\"ret\":false}", MyBillingClient.getSubsInfo());
  }

  @Test
  public void bySkuBuysListedProductsOnly() {
    // Counts the entries already there, so only the lines this test adds are checked.
    int started = logs(MyBillingClient.TAG_NAME).size();
    MyBillingClient.bySku("inapp", "shop_gold_9");
    MyBillingClient.bySku("gold", "shop_gold_2");
    // An unlisted SKU and an unknown type ("gold") add no log line, so neither reaches the store's
    // buy call, whose failure would be logged.
    assertEquals(started, logs(MyBillingClient.TAG_NAME).size());
    MyBillingClient.bySku("inapp", "shop_gold_2");
    // A listed product reaches the stub's buy, whose failure message is logged, and no purchase
    // appears.
    assertTrue(logs(MyBillingClient.TAG_NAME).get(started).endsWith("no purchase of shop_gold_2"));
    assertTrue(store.owned.isEmpty());
  }

  @Test
  public void purchasesMadeAreConsumedOrAcknowledged() throws Exception {
    Purchase gold = paid("shop_gold_3", "t1", false);
    Purchase vip = paid("month_vip", "t2", false);
    // Reports both purchases as a successful update, as the store would after a buy.
    store.purchasesListener.a(new g(0, ""), Arrays.asList(gold, vip));
    // The in-app purchase goes to onCocosPurchasesUpdated and the new subscription to
    // onCocosSetVIP, each with the purchase's JSON.
    assertEquals(Arrays.asList("G_BillingHandler.onCocosPurchasesUpdated(" + gold.b() + ")",
        "G_BillingHandler.onCocosSetVIP(" + vip.b() + ")"), scripts());
    // The gold purchase was consumed and left the owned list; the subscription stays, now
    // acknowledged.
    assertEquals(Arrays.asList(vip), store.owned);
    assertTrue(vip.f());
  }

  @Test
  public void failedOrUnknownPurchasesReachNoScript() throws Exception {
    Purchase gold = paid("shop_gold_3", "t1", false);
    // A failed result (code 6) must reach no script even though the purchase is owned.
    store.purchasesListener.a(new g(6, "error"), Arrays.asList(gold));
    store.owned.clear();
    // With owned cleared the consume finds no token, so the stub answers code 8 and the failure is
    // only logged.
    store.purchasesListener.a(new g(0, ""), Arrays.asList(gold));
    assertTrue(scripts().isEmpty());
    assertTrue(logs(MyBillingClient.TAG_NAME).contains("#### onConsumeResponse fail : 8"));
  }

  @Test
  public void queryPurchasesReportsWhatTheStoreOwns() throws Exception {
    Purchase gold = paid("shop_gold_1", "t1", false);
    Purchase vip = paid("month_vip", "t2", false);
    Purchase yearVip = paid("year_vip", "t3", true);
    // Owned purchases are reported by type: an unacknowledged subscription gets onCocosSetVIP, an
    // acknowledged one onCocosHasVIP.
    MyBillingClient.queryPurchases();
    assertEquals(Arrays.asList("G_BillingHandler.onCocosPurchasesUpdated(" + gold.b() + ")",
        "G_BillingHandler.onCocosSetVIP(" + vip.b() + ")", "G_BillingHandler.onCocosHasVIP(" + yearVip.b() + ")"),
        scripts());
    store.c();
    MyBillingClient.queryPurchases();
    // No new scripts after disconnecting, although the subscription would now come back
    // acknowledged, so a query made while disconnected reports nothing.
    assertEquals(3, scripts().size());
  }
}
