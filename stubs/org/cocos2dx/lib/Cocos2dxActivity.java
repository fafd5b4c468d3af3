// Stand-in for the Cocos2d-x engine's activity: no GL view or script engine, only the call the game's Java code makes.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
  /**
   * Runs on the UI thread here, not the engine's GL thread.
   */
  public void runOnGLThread(Runnable runnable) {
    runOnUiThread(runnable);
  }
}
