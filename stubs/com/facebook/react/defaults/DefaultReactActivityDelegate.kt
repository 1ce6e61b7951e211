// Stand-in for React Native's DefaultReactActivityDelegate (stubs/, see README.md).
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

/**
 * Ignores fabricEnabled, which React Native's uses.
 */
class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  @Suppress("UNUSED_PARAMETER") fabricEnabled: Boolean,
) : ReactActivityDelegate(activity, mainComponentName)
