// Stand-in for React Native's ReactContext (stubs/, see README.md).
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

open class ReactContext(base: Context) : ContextWrapper(base) {
  internal val nativeModules = HashMap<String, NativeModule>()

  var currentActivity: Activity? = null
    private set

  fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]

  /**
   * Only records the activity, unlike React Native, which also notifies lifecycle listeners.
   */
  fun onHostResume(activity: Activity?) {
    currentActivity = activity
  }

  fun onHostPause() {
    currentActivity = null
  }
}
