// Stand-in for React Native's ReactPackage (stubs/, see README.md).
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Lacks createViewManagers, which React Native's declares.
 */
interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}
