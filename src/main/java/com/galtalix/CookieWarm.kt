package com.galtalix

import android.os.SystemClock
import android.webkit.CookieManager

/**
 * 暖 WebView 的 CookieManager 单例。
 *
 * CookieManager.getInstance() 首次调用会触发 Chromium 原生初始化，耗时较长；
 * 本类提前调用一次，并记录耗时与完成时刻供观测。
 */
object CookieWarm {
  /**
   * epoch-millis（System.currentTimeMillis）；-1 = 未预热完成。
   * 用 epoch 是为了 JS 侧能直接与自己的时间戳比较。
   */
  @Volatile
  var doneAtEpochMs: Long = -1

  /** 预热耗时毫秒；-1 未预热完成；-2 失败被 Throwable 接住。观测用。 */
  @Volatile
  var ms: Long = -1

  /**
   * 预热一次 CookieManager。每次调用都会重新计时并覆盖结果。
   */
  fun warm() {
    // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock changes
    // during the call.
    val t0 = SystemClock.elapsedRealtime()
    try {
      CookieManager.getInstance()
      ms = SystemClock.elapsedRealtime() - t0
      // ms is written before doneAtEpochMs, so a reader who sees doneAtEpochMs set also sees the
      // final ms.
      doneAtEpochMs = System.currentTimeMillis()
    } catch (_: Throwable) {
      // 不抛，只标记失败
      ms = -2
    }
  }
}
