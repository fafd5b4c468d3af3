/*
 * Lazily created singleton that only stores the context given to init; mainActive stays null until
 * init runs.
 */
package org.cocos2dx.javascript;

import android.content.Context;

public class MyAdManage {
  private static MyAdManage mInstace = null;
  public Context mainActive = null;

  static public MyAdManage getInstance() {
    // The check and create are not synchronized, so the first call is expected on one thread.
    if (mInstace == null) {
      mInstace = new MyAdManage();
    }
    return mInstace;
  }

  public void init(Context context) {
    this.mainActive = context;
  }
}
