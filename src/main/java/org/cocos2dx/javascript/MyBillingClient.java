/*
 * Connects a billing client built from c_2, then, once the connection callback reports 0, loads
 * details for seven in-app SKUs and two subscription SKUs and hands purchases back to the game's
 * JavaScript through G_BillingHandler. Purchases arrive through purchasesUpdatedListener or
 * through queryPurchases. Entries whose c() is 1 go to handlePurchase, or to
 * handlePurchaseDingYue. Each of those builds a listener that carries the purchase, and its
 * callback evaluates a JS call containing that purchase's b() string on the GL thread. All state
 * lives on the singleton, so init must run before the static entry points, which read
 * mBillingClient.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyBillingClient {
  /**
   * Created by getInstance; every static method reaches the client and the cached lists through
   * this one instance.
   */
  private static MyBillingClient mInstace = null;
  /**
   * Set by init; bySku casts it to Activity to launch the purchase flow, so init needs an Activity
   * for purchases to start.
   */
  public Context mainActive = null;
  /**
   * Replaced on every startBilling; its d() result gates queryPurchases, bySku, both info getters
   * and getInitOK.
   */
  public c_2 mBillingClient = null;
  /**
   * Filled only by a successful in-app details query; until then it stays null, getInAppInfo
   * returns ret false and bySku("inapp", ...) does nothing.
   */
  public List<SkuDetails> mInAppDetailsList = null;
  /**
   * Filled only by a successful subscription details query; until then getSubsInfo returns ret
   * false and bySku("subs", ...) does nothing.
   */
  public List<SkuDetails> mSubsDetailsList = null;
  static public final String TAG_NAME = "mz2222";

  /**
   * Consume callback. setPurchase must be called before the request is sent, because the posted
   * Runnable reads mPurchase when it runs.
   */
  public class myListener implements i {
    public Purchase mPurchase = null;

    @Override
    public void onConsumeResponse(g billingResult, String purchaseToken) {
      // Any nonzero result is only logged, so JS hears about an in-app purchase only after a
      // consume returns 0.
      if (billingResult.b() == 0) {
        ((AppActivity) MyAdManage.getInstance().mainActive).runOnGLThread(new Runnable() {
          @Override
          public void run() {
            Cocos2dxJavascriptJavaBridge.evalString("G_BillingHandler.onCocosPurchasesUpdated(" + mPurchase.b() + ")");
          }
        });
      } else {
        Log.d(TAG_NAME, "#### onConsumeResponse fail : " + billingResult.b());
      }
    }

    public void setPurchase(Purchase purchase) {
      mPurchase = purchase;
    }
  };

  /**
   * Acknowledge callback for subscriptions, paired with handlePurchaseDingYue; on a 0 result it
   * tells JS through onCocosSetVIP instead of onCocosPurchasesUpdated.
   */
  public class myListenerDingYue  implements b_2 {
    public Purchase mPurchase = null;

    @Override
    public void onAcknowledgePurchaseResponse(g billingResult) {
      if (billingResult.b() == 0) {
        Log.d(TAG_NAME, "#### onAcknowledgePurchaseResponse() is ok");
        ((AppActivity) MyAdManage.getInstance().mainActive).runOnGLThread(new Runnable() {
          public void run() {
            Cocos2dxJavascriptJavaBridge.evalString("G_BillingHandler.onCocosSetVIP(" + mPurchase.b() + ")");
          }
        });
      } else {
        Log.d(TAG_NAME, "#### onAcknowledgePurchaseResponse fail : " + billingResult.b());
      }
    }

    public void setPurchase(Purchase purchase) {
      mPurchase = purchase;
    }
  };
// 处理订阅监听

  void handlePurchaseDingYue(Purchase item) {
    Log.d(TAG_NAME, "#### ********** handlePurchaseDingYue() **************");
    // Sends an acknowledge request, keyed by the purchase's d() value, only when c() is 1 and f()
    // is false. Otherwise nothing is sent and onCocosSetVIP never fires for this purchase, which
    // is why queryPurchases reports subscriptions whose f() is true through onCocosHasVIP.
    myListenerDingYue listener = new myListenerDingYue();
    listener.setPurchase(item);

    if (item.c() == 1) {
      if (!item.f()) {
        a_2 ack_purchase = a_2.b().b(item.d()).a();
        mBillingClient.a(ack_purchase, listener);

      }
    }

  }

  /**
   * Consumes whatever purchase it is given and does not test c() itself; both callers pass only
   * entries whose c() is 1. JS learns the outcome only through myListener.
   */
  void handlePurchase(Purchase item) {
    h consumeParams = h.b().b(item.d()).a();
    myListener listener = new myListener();
    listener.setPurchase(item);
    mBillingClient.b(consumeParams, listener);
  }

  /**
   * Called from the connection callback in startBilling. It sends two independent asynchronous
   * queries, so the in-app and subscription lists may fill in either order, and one list stays
   * null if its query fails.
   */
  public void queryDetails() {
    Log.d(TAG_NAME, "#### ********** get inapp info **************");
    List<String> skuList = new ArrayList<>();
    skuList.add("shop_gold_1");
    skuList.add("shop_gold_2");
    skuList.add("shop_gold_3");
    skuList.add("shop_gold_4");
    skuList.add("shop_gold_5");
    skuList.add("shop_gold_6");
    skuList.add("shop_gold_7");
    l.a_2 params = l.c();
    params.b(skuList).c("inapp");
    mBillingClient.h(params.a(),
        new m() {
          @Override
          public void a(
              g billingResult,
              List<SkuDetails> skuDetailsList) {
            if (billingResult.b() == 0) {
              mInAppDetailsList = skuDetailsList;
              MyBillingClient.getInAppInfo();
            } else {
              Log.d(TAG_NAME, "#### get inapp info onSkuDetailsResponse fail:" + billingResult.a());
            }
          }
        });
    /// get subs  info
    Log.d(TAG_NAME, "#### ********** get subs info **************");
    List<String> skuList2 = new ArrayList<>();
    skuList2.add("month_vip");
    skuList2.add("year_vip");
    l.a_2 params2 = l.c();
    params2.b(skuList2).c("subs");
    mBillingClient.h(params2.a(),
        new m() {
          @Override
          public void a(
              g billingResult,
              List<SkuDetails> skuDetailsList) {
            if (billingResult.b() == 0) {
              mSubsDetailsList = skuDetailsList;
              MyBillingClient.getSubsInfo();
            } else {
              Log.d(TAG_NAME, "#### get inapp subs onSkuDetailsResponse fail:" + billingResult.a());
            }
          }
        });
  }

  /**
   * Receives the outcome of flows started by bySku. A purchase whose b() string contains
   * "month_vip" is acknowledged as a subscription; every other purchase with c() equal to 1 is
   * consumed.
   */
  private k purchasesUpdatedListener = new k() {
    @Override
    public void a(g billingResult, List<Purchase> purchases) {
      Log.d(TAG_NAME, "#### -------- onPurchasesUpdated().--------");
      // A null list with a 0 result also falls through to the logging branch.
      if (billingResult.b() == 0 && purchases != null) {
        Log.d(TAG_NAME, "#### onPurchasesUpdated() == .OK");
        for (Purchase item : purchases) {
          item.a();
          Log.d(TAG_NAME, "#### originalJson:" + item.b());
          if (item.c() == 1) {
            if (item.b().contains("month_vip")) {
              Log.d(TAG_NAME, "#### onPurchasesUpdated is vip??");
              getInstance().handlePurchaseDingYue(item);
            } else {
              MyBillingClient.getInstance().handlePurchase(item);
            }
          }
        }
      } else {
        // handle any other error codes.
        Log.d(TAG_NAME, "#### onPurchasesUpdated(). fail getResponseCode: " + billingResult.b() + "getDebugMessage:" +
            billingResult.a());
      }
    }
  };

  /**
   * Replays purchases the user already holds. In-app entries with c() equal to 1 are consumed
   * again through handlePurchase. Subscriptions with f() false are acknowledged, and those with
   * f() true are reported directly to onCocosHasVIP. Returns at once while d() is false.
   */
  public static void queryPurchases() {
    if (!getInstance().mBillingClient.d()) {
      Log.d(TAG_NAME, "queryPurchases: BillingClient is not ready");
      return;
    }
    /// QUERY  INAPP
    getInstance().mBillingClient.g("inapp", (new j() {
      @Override
      public void a(g billingResult, List<Purchase> purchases) {
        String resultInfo = null;
        if (billingResult.b() == 0) {
          if (purchases.size() > 0) {
            for (Purchase txac : purchases) {
              if (txac.c() == 1) {
                Log.d(TAG_NAME, "#### queryPurchases() INAPP : Purchase has PURCHASED");
                //sdk consume  后台
                MyBillingClient.getInstance().handlePurchase(txac);
              }
            }
          } else {
            resultInfo = "#### queryPurchases() : INAPP purchases.size() = " + purchases.size();
          }
        } else {
          resultInfo = "#### queryPurchases() : with no purchases";
        }
        if (resultInfo != null) {
          Log.d(TAG_NAME, resultInfo);
        }
      }
    }));

    /// QUERY SUBS
    getInstance().mBillingClient.g("subs", (new j() {
      @Override
      public void a(g billingResult, List<Purchase> purchases) {
        String resultInfo = null;
        if (billingResult.b() == 0) {
          if (purchases.size() > 0) {
            for (Purchase txac : purchases) {
              if (txac.c() == 1) {
                // 查询  已经订阅
                if (!txac.f()) {
                  // 尚未确认的订阅，先确认
                  Log.d(TAG_NAME, "#### queryPurchases() SUBS : Purchase has PURCHASED");
                  MyBillingClient.getInstance().handlePurchaseDingYue(txac);
                } else {
                  // 查询  已订阅得结果
                  Log.d(TAG_NAME, "#### queryPurchasesAsync()=> yijing ding yue VIP: = " + txac.b());
                  // Sent on every query, so JS can receive onCocosHasVIP for the same subscription
                  // more than once.
                  runJSCallBack("G_BillingHandler.onCocosHasVIP(" + txac.b() + ")");
                }
              }
            }
          } else {
            resultInfo = "#### queryPurchases() :SUBS  purchases.size() = " + purchases.size();
          }
        } else {
          resultInfo = "#### queryPurchases() : with no purchases";
        }
        if (resultInfo != null) {
          Log.d(TAG_NAME, resultInfo);
        }
      }
    }));
  }

  /**
   * Picks a cached list by strClass ("inapp" or "subs") and finds myGoods by c(). Any other class,
   * a null or empty list, or a missing SKU returns silently. Example: bySku("subs", "year_vip")
   * searches mSubsDetailsList and launches the flow for the matching entry.
   */
  public static void bySku(String strClass, String myGoods) {
    if (!getInstance().mBillingClient.d()) {
      return;
    }
    List<SkuDetails> mlist = null;
    if (strClass.equals("inapp")) {
      mlist = getInstance().mInAppDetailsList;
    } else if (strClass.equals("subs")) {
      mlist = getInstance().mSubsDetailsList;
    }
    if (mlist == null || mlist.size() == 0) {
      return;
    }
    SkuDetails skuDetails = null;
    for (SkuDetails candidate : mlist) {
      if (myGoods.equals(candidate.c())) {
        skuDetails = candidate;
        break;
      }
    }
    if (skuDetails == null) {
      return;
    }

    f billingFlowParams = f.b()
        .b(skuDetails)
        .a();
    g billingResult = getInstance().mBillingClient.e(
        (Activity) getInstance().mainActive, billingFlowParams);
    // Only the launch result is checked here; the purchase outcome arrives later in
    // purchasesUpdatedListener.
    if (billingResult.b() != 0) {
      Log.d(TAG_NAME, "#### bySku() =>  getResponseCode : " + billingResult.b() + "getDebugMessage " +
          billingResult.a());
    }
  }

  /**
   * Builds JSON by concatenation. One item yields
   * {"ret":true,"datas":[{"sku":"...","price":"...","Title":"..."}]}, and a loaded but empty list
   * yields {"ret":true,"datas":[]}.
   */
  public static String getInAppInfo() {
    if (!getInstance().mBillingClient.d()) {
      return "{\"ret\":false}";
    }
    if (getInstance().mInAppDetailsList == null) {
      return "{\"ret\":false}";
    }
    String retInfo = "{\"ret\":true,\"datas\":[";
    int count = 0;
    for (SkuDetails myDetail : getInstance().mInAppDetailsList) {
      String mySku = myDetail.c();
      String myPrice = myDetail.b();
      String myTitle = myDetail.d();
      // count only decides whether a comma goes before the entry, so no comma follows the last
      // one.
      if (count != 0) {
        retInfo = retInfo + ",";
      }
      retInfo = retInfo + "{\"sku\":\"" + mySku + "\"";
      retInfo = retInfo + ",\"price\":\"" + myPrice + "\"";
      retInfo = retInfo + ",\"Title\":\"" + myTitle + "\"}";
      count++;
    }
    retInfo = retInfo + "]}";
    return retInfo;
  }

  /**
   * Same format and checks as getInAppInfo, read from mSubsDetailsList.
   */
  public static String getSubsInfo() {
    if (!getInstance().mBillingClient.d()) {
      return "{\"ret\":false}";
    }
    if (getInstance().mSubsDetailsList == null) {
      return "{\"ret\":false}";
    }
    String retInfo = "{\"ret\":true,\"datas\":[";
    int count = 0;
    for (SkuDetails myDetail : getInstance().mSubsDetailsList) {
      String mySku = myDetail.c();
      String myPrice = myDetail.b();
      String myTitle = myDetail.d();
      if (count != 0) {
        retInfo = retInfo + ",";
      }
      retInfo = retInfo + "{\"sku\":\"" + mySku + "\"";
      retInfo = retInfo + ",\"price\":\"" + myPrice + "\"";
      retInfo = retInfo + ",\"Title\":\"" + myTitle + "\"}";
      count++;
    }
    retInfo = retInfo + "]}";
    return retInfo;
  }

  /**
   * The script is queued for the GL thread, so it runs after the billing callback returns, not
   * inside it.
   */
  private static void runJSCallBack(String script) {
    ((AppActivity) MyAdManage.getInstance().mainActive).runOnGLThread(new Runnable() {
      public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(script);
      }
    });
  }

  /**
   * Requires init to have run, since mBillingClient is null before that.
   */
  public static boolean getInitOK() {
    return getInstance().mBillingClient.d();
  }

  public void init(Context context) {
    this.mainActive = context;
    this.startBilling();
  }

  /**
   * Ends a client whose d() is true before building a new one, so a repeated init does not keep
   * the old connection. A 0 result in the new client's callback starts queryDetails. The empty b()
   * override means nothing here reconnects.
   */
  public void startBilling() {
    if (mBillingClient != null) {
      if (mBillingClient.d()) {
        mBillingClient.c();
      }
    }
    mBillingClient = null;
    Log.d(TAG_NAME, "#### onBilling  init()");
    mBillingClient = c_2.f(this.mainActive).c(purchasesUpdatedListener).b().a();

    mBillingClient.i(new e() {
      @Override
      public void a(g billingResult) {
        if (billingResult.b() == 0) {
          MyBillingClient.this.queryDetails();
        } else {
          Log.d(TAG_NAME, "#### BillingResponseCode. getResponseCode : " + billingResult.b() +
              "getDebugMessage " +
              billingResult.a());
        }
      }

      @Override
      public void b() {
      }
    });
  }

  /**
   * Created on first call without running init, so mainActive and mBillingClient stay null until
   * init is called.
   */
  public static MyBillingClient getInstance() {
    if (mInstace == null) {
      mInstace = new MyBillingClient();
    }
    return mInstace;
  }
}
