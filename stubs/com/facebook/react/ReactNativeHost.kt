// Stand-in for React Native's ReactNativeHost (stubs/, see README.md).
package com.facebook.react

import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext

abstract class ReactNativeHost protected constructor(private val application: Application) {
  protected abstract fun getPackages(): List<ReactPackage>

  /**
   * Built once on first use; React Native goes through ReactInstanceManager instead.
   */
  internal val reactContext: ReactApplicationContext by lazy {
    ReactApplicationContext(application).also { context ->
      for (module in getPackages().flatMap { it.createNativeModules(context) }) {
        context.nativeModules[module.getName()] = module
      }
    }
  }
}
