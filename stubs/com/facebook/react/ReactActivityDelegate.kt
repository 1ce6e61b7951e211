// Stand-in for React Native's ReactActivityDelegate (stubs/, see README.md).
package com.facebook.react

import android.os.Bundle
import com.facebook.react.bridge.ReactContext

open class ReactActivityDelegate(private val activity: ReactActivity, val mainComponentName: String?) {
  var currentReactContext: ReactContext? = null
    private set

  fun onCreate(savedInstanceState: Bundle?) {
    // Set at once here; React Native's stays null until its instance loads.
    currentReactContext = (activity.application as ReactApplication).reactNativeHost.reactContext
    activity.setContentView(ReactRootView(activity).apply { startReactApplication(mainComponentName) })
  }

  fun onResume() {
    currentReactContext?.onHostResume(activity)
  }

  fun onPause() {
    currentReactContext?.onHostPause()
  }
}
