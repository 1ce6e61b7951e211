/*
 * Two top-level helpers: one reads rootWindowInsets from a screen header config, the other sets or
 * clears a button view's foreground drawable.
 */
package com.galtalix

import android.graphics.drawable.Drawable
import android.view.WindowInsets
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager
import com.swmansion.rnscreens.ScreenStackHeaderConfig

fun rootWindowInsets(config: ScreenStackHeaderConfig): WindowInsets? {
    return config.rootWindowInsets
}

fun setForeground(group: RNGestureHandlerButtonViewManager.ButtonViewGroup, drawable: Drawable?) {
    group.foreground = drawable
}
