// Stand-in for React Native's ReactRootView (stubs/, see README.md).
package com.facebook.react

import android.content.Context
import android.widget.FrameLayout

class ReactRootView(context: Context) : FrameLayout(context) {
  var jsModuleName: String? = null
    private set

  fun startReactApplication(moduleName: String?) {
    // Only records the name; nothing runs.
    jsModuleName = moduleName
  }
}
