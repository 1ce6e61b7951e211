/*
 * Starts the React Native UI. The activity renders the JS component registered as "galtalix"
 * through a DefaultReactActivityDelegate, whose new-architecture flag comes from
 * DefaultNewArchitectureEntryPoint.
 */
package com.galtalix

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * JS 模块名。必须和 AppRegistry.registerComponent(...) 的第一个参数一致。
   */
  override fun getMainComponentName(): String = "galtalix"

  /**
   * 创建 ReactActivityDelegate；是否启用 fabric 取自 DefaultNewArchitectureEntryPoint.fabricEnabled。
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

}
