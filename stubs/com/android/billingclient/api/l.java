// Stand-in, part of the store's billing client (see c_2.java): the parameters of a query of product details, with their builder a_2.
package com.android.billingclient.api;

import java.util.List;

public class l {
  List<String> ids;
  String type;

  public static a_2 c() {
    return new a_2();
  }

  public static class a_2 {
    private final l params = new l();

    public a_2 b(List<String> skuList) {
      params.ids = skuList;
      return this;
    }

    public a_2 c(String skuType) {
      params.type = skuType;
      return this;
    }

    public l a() {
      return params;
    }
  }
}
