// Stand-in, part of the store's billing client (see c_2.java): the listener of the client's connection.
package com.android.billingclient.api;

public interface e {
  void a(g billingResult);

  void b();
}
