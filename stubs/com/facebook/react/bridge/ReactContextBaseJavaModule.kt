// Stand-in for React Native's ReactContextBaseJavaModule (stubs/, see README.md).
package com.facebook.react.bridge

import android.app.Activity

abstract class ReactContextBaseJavaModule(private val reactContext: ReactApplicationContext) : NativeModule {
  val currentActivity: Activity?
    get() = reactContext.currentActivity
}
