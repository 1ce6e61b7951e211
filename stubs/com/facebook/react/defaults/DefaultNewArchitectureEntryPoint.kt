// Stand-in for React Native's DefaultNewArchitectureEntryPoint (stubs/, see README.md).
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  /**
   * Fixed false here.
   */
  val fabricEnabled: Boolean = false
}
