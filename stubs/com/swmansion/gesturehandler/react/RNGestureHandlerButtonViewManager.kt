// Stand-in for react-native-gesture-handler's RNGestureHandlerButtonViewManager (stubs/, see README.md).
package com.swmansion.gesturehandler.react

import android.content.Context
import android.widget.FrameLayout

class RNGestureHandlerButtonViewManager {
  /**
   * Bare FrameLayout; no button behavior.
   */
  class ButtonViewGroup(context: Context) : FrameLayout(context)
}
