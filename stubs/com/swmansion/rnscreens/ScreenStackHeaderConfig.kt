// Stand-in for react-native-screens' ScreenStackHeaderConfig (stubs/, see README.md).
package com.swmansion.rnscreens

import android.content.Context
import android.widget.FrameLayout

/**
 * Bare FrameLayout; no header toolbar.
 */
class ScreenStackHeaderConfig(context: Context) : FrameLayout(context)
