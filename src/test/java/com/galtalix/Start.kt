/*
 * Runnable example plus helpers shared by the other tests: start launches MainActivity and prints
 * the root module name and both DeviceProbe results, while rootView, settle and awaitCookieWarm
 * reach the root view, turn a promise into a return value and wait for the warm-up.
 */
package com.galtalix

import android.view.ViewGroup
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Start example (README): launches the app and calls DeviceProbe by name as JS would. */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun start() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    println("root started under: " + rootView(activity).jsModuleName)
    val probe = activity.reactActivityDelegate.currentReactContext!!.getNativeModule("DeviceProbe") as DeviceProbeModule
    println("read: " + settle { probe.read(it) })
    // Host and port come from the probe.host and probe.port system properties, defaulting to
    // localhost and 443.
    val host = System.getProperty("probe.host", "localhost")
    println("probeNetwork: " + settle { probe.probeNetwork(host, Integer.getInteger("probe.port", 443), it) })
  }
}

/**
 * The React root is the first child of the content view, where the delegate's setContentView put
 * it.
 */
fun rootView(activity: MainActivity) =
    activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView

/** Returns what the promise resolved with (as JS gets it), or "code: error". */
fun settle(call: (Promise) -> Unit): Any? {
  var settled: Any? = null
  call(object : Promise {
    override fun resolve(value: Any?) { settled = (value as? WritableNativeMap)?.toHashMap() ?: value }
    override fun reject(code: String, throwable: Throwable?) { settled = "$code: $throwable" }
  })
  // Only a promise settled before call returns is seen; otherwise this returns null.
  return settled
}

/** Waits for the warm-up that MainApplication starts in the background. */
fun awaitCookieWarm() = repeat(500) { if (CookieWarm.doneAtEpochMs < 0) Thread.sleep(10) }
