/*
 * Supplies the React host, whose only package is DeviceProbePackage, and on process start runs
 * CookieWarm.warm on a new thread.
 */
package com.galtalix

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(DeviceProbePackage())
      }

  override fun onCreate() {
    super.onCreate()
    // In the background, so that start-up does not wait for it.
    Thread { CookieWarm.warm() }.start()
  }
}
