// Stand-in for React Native's ReactApplication (stubs/, see README.md).
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
}
