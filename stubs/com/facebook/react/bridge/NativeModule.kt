// Stand-in for React Native's NativeModule (stubs/, see README.md).
package com.facebook.react.bridge

interface NativeModule {
  /** The name that JS reaches this module under. */
  fun getName(): String
}
