/*
 * Gives React exactly one DeviceProbeModule, built on the context React passes in;
 * MainApplication's host lists this package.
 */
package com.galtalix

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Registers DeviceProbeModule with the React context, so that JS reaches it as "DeviceProbe". */
class DeviceProbePackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(DeviceProbeModule(reactContext))
}
