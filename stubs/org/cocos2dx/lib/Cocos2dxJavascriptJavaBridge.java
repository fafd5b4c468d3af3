// Stand-in for the Cocos2d-x engine's bridge to the game's scripts: there is no script engine, so it logs the script it is handed.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
  public static final String TAG = "evalString";

  /**
   * Logs the script instead of running it, unlike the engine's bridge.
   */
  public static void evalString(String script) {
    Log.d(TAG, script);
  }
}
