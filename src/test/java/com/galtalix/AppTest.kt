/*
 * Robolectric checks on the started app: the root view's module name, DeviceProbe lookup through
 * the React context, the manifest's title, theme and icon, the cookie warm-up and its failure
 * mark, and two view helpers. Each test's activity comes from setup, which runs create through
 * resume, so the context already records it as current.
 */
package com.galtalix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.webkit.CookieManager
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager
import com.swmansion.rnscreens.ScreenStackHeaderConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  @Test
  fun startsReactRootWithDeviceProbeAndManifestResources() {
    assertTrue(activity.application is MainApplication)
    assertEquals("galtalix", rootView(activity).jsModuleName)
    val context = activity.reactActivityDelegate.currentReactContext!!
    assertTrue(context.getNativeModule("DeviceProbe") is DeviceProbeModule)
    assertSame(activity, context.currentActivity)

    val info = activity.packageManager.getActivityInfo(activity.componentName, 0)
    assertEquals(activity.getString(R.string.app_name), activity.title)
    assertEquals(R.style.AppTheme, info.themeResource)
    assertEquals(R.mipmap.ic_launcher, activity.applicationInfo.icon)
    // Every field of every generated R class must resolve by its own name and class name to the
    // same id, so a resource missing from the package fails with that field's name as the message.
    for (type in R::class.java.declaredClasses) {
      for (field in type.declaredFields) {
        assertEquals(field.name, activity.resources.getIdentifier(field.name, type.simpleName, "com.galtalix"), field.getInt(null))
      }
    }
  }

  @Test
  fun warmsCookieManagerAtStart() {
    awaitCookieWarm()
    assertTrue(CookieWarm.ms >= 0)
    assertTrue(CookieWarm.doneAtEpochMs > 0)
  }

  @Test
  @Config(shadows = [FailingCookieManager::class])
  fun cookieWarmMarksFailure() {
    // The shadow below makes CookieManager.getInstance throw; warm must not let that escape and is
    // expected to record -2 in ms.
    CookieWarm.warm()
    assertEquals(-2L, CookieWarm.ms)
  }

  @Test
  fun viewHelpers() {
    val config = ScreenStackHeaderConfig(activity)
    // Before the view is attached it has no root insets; once added to the activity it reports the
    // decor view's.
    assertNull(rootWindowInsets(config))
    activity.addContentView(config, ViewGroup.LayoutParams(10, 10))
    assertNotNull(rootWindowInsets(config))
    assertEquals(activity.window.decorView.rootWindowInsets, rootWindowInsets(config))

    val button = RNGestureHandlerButtonViewManager.ButtonViewGroup(activity)
    val drawable = ColorDrawable(Color.RED)
    setForeground(button, drawable)
    assertSame(drawable, button.foreground)
    setForeground(button, null)
    assertNull(button.foreground)
  }
}

/**
 * Robolectric shadow applied only to cookieWarmMarksFailure through its Config, making every
 * CookieManager.getInstance call throw.
 */
@Implements(CookieManager::class)
class FailingCookieManager {
  companion object {
    @JvmStatic
    @Implementation
    fun getInstance(): CookieManager = throw IllegalStateException("no WebView")
  }
}
