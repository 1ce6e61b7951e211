/*
 * Exposes a React Native module named DeviceProbe with two promise methods that fill a
 * WritableNativeMap for JS. read collects build info, memory page size, the current display's
 * refresh rate and supported modes, and the CookieWarm timing fields. probeNetwork first records
 * the active network through putNetworkEnv. It then times DNS, a TCP connect to the first resolved
 * address and a TLS handshake on that socket, then two HTTPS requests through oneHttps. read
 * rejects its promise when something throws, while probeNetwork always resolves, with an error
 * field and whatever timings were already written.
 */
package com.galtalix

import android.content.Context
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import android.view.Display
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class DeviceProbeModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "DeviceProbe"

  /** 当前进程的 Display：有 Activity 用 activity.display；否则 DisplayManager 取默认。 */
  private fun display(): Display? {
    // currentActivity is null when no Activity is attached, so the DisplayManager fallback below
    // covers that case and an Activity without a display.
    val activity = currentActivity
    if (activity != null) {
      val d = activity.display
      if (d != null) return d
    }
    val dm = reactContext.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
    return dm?.getDisplay(Display.DEFAULT_DISPLAY)
  }

  @ReactMethod
  fun read(promise: Promise) {
    val out = WritableNativeMap()
    try {
      out.putString("brand", Build.BRAND)
      out.putString("model", Build.MODEL)
      out.putInt("sdkInt", Build.VERSION.SDK_INT)
      out.putString("release", Build.VERSION.RELEASE) // "12" 等可读版本，sdkInt 是其编码
      // 内存页大小；API 28 以下填 0
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // sysconf returns a Long, which is narrowed to Int because the map key is written with
        // putInt.
        out.putInt("pageSizeBytes", Os.sysconf(OsConstants._SC_PAGESIZE).toInt())
      } else {
        // Zero means the size is unknown, not a real page size.
        out.putInt("pageSizeBytes", 0)
      }

      // 每条 supportedMode = 一套"官方认可的 (分辨率, 刷新率)"
      val modes = WritableNativeArray()
      val d = display()
      // Without a display, refreshRate is 0.0, the source is "unavailable" and supportedModes is
      // still written as an empty array, so JS always gets these keys.
      if (d == null) {
        out.putString("error", "拿不到 Display")
        out.putDouble("refreshRate", 0.0)
        out.putString("refreshRateSource", "unavailable")
      } else {
        // d.refreshRate 是屏幕当前刷新率；mode.refreshRate 只是该模式的标称刷新率。
        out.putDouble("refreshRate", d.refreshRate.toDouble())
        // The label depends only on SDK level, "app-frame-rate" on API 31 and up. The number
        // itself is d.refreshRate in both cases.
        out.putString("refreshRateSource", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "app-frame-rate" else "display-mode")
        for (mode in d.supportedModes) {
          val m = WritableNativeMap()
          m.putString("modeId", mode.modeId.toString())
          m.putInt("width", mode.physicalWidth)
          m.putInt("height", mode.physicalHeight)
          m.putDouble("refreshRate", mode.refreshRate.toDouble())
          modes.pushMap(m)
        }
      }
      out.putArray("supportedModes", modes)

      // CookieManager 预热结果；ms < 0 说明还没结束或失败。
      out.putDouble("cookieWarmMs", CookieWarm.ms.toDouble())
      // Both values are sent as doubles. A value of -1 means warming has not finished. After a
      // failed warm, ms is -2, while doneAt keeps -1 or the time of an earlier successful warm.
      out.putDouble("cookieWarmDoneAtMs", CookieWarm.doneAtEpochMs.toDouble())

      promise.resolve(out)
    } catch (e: Throwable) {
      // Any failure rejects with code "probe_failed", so JS gets no partial map from read.
      promise.reject("probe_failed", e)
    }
  }

  /**
   * 一次网络探针：分解 DNS / TCP / TLS 各阶段耗时 + 协商命中的 TLS 协议·cipher。
   * httpsMs 拆两次：第 1 次冷连接，第 2 次看连接复用后的稳态。
   */
  @ReactMethod
  fun probeNetwork(host: String, port: Int, promise: Promise) {
    val out = WritableNativeMap()
    out.putString("host", host)
    out.putInt("port", port)
    // Declared outside the try so the finally block can close the socket even when connect or the
    // handshake throws.
    var sock: Socket? = null
    try {
      putNetworkEnv(out)

      var t = SystemClock.elapsedRealtime()
      // An unresolvable host throws here and lands in the catch, so the map then has only host,
      // port, the network fields and error.
      val addrs = InetAddress.getAllByName(host) // DNS
      out.putDouble("dnsMs", (SystemClock.elapsedRealtime() - t).toDouble())
      out.putArray("addresses", WritableNativeArray().also { a ->
        for (addr in addrs) a.pushString(addr.hostAddress ?: "?")
      })

      t = SystemClock.elapsedRealtime()
      sock = Socket()
      // Only the first resolved address is tried, with an 8000 ms connect timeout. Later addresses
      // are listed but never connected.
      sock.connect(InetSocketAddress(addrs[0], port), 8000) // TCP 握手
      out.putDouble("tcpMs", (SystemClock.elapsedRealtime() - t).toDouble())

      t = SystemClock.elapsedRealtime()
      val ssf = SSLSocketFactory.getDefault() as SSLSocketFactory
      // The TLS socket wraps the already connected sock. Because autoClose is false, ssl.close()
      // leaves sock open for the finally block to close.
      val ssl = ssf.createSocket(sock, host, port, false) as SSLSocket // TLS 握手
      // An explicit handshake makes tlsMs cover the whole handshake instead of deferring it to the
      // first read or write.
      ssl.startHandshake()
      out.putDouble("tlsMs", (SystemClock.elapsedRealtime() - t).toDouble())
      out.putString("tlsProtocol", ssl.session.protocol) // 如 TLSv1.3
      out.putString("tlsCipher", ssl.session.cipherSuite)
      ssl.close()

      // These two timings are taken back to back on fresh HttpsURLConnection objects and share
      // nothing with the raw socket above.
      out.putDouble("httpsFreshMs", oneHttps(host, port).toDouble())
      out.putDouble("httpsAgainMs", oneHttps(host, port).toDouble())

      promise.resolve(out)
    } catch (e: Throwable) {
      // Gives, for example, "UnknownHostException: <message>". Keys written before the failure
      // stay in the map.
      out.putString("error", "${e.javaClass.simpleName}: ${e.message}")
      promise.resolve(out) // 探针失败不算测挂，结果里带 error 即可
    } finally {
      sock?.close()
    }
  }

  /**
   * Writes a "network" message and skips transports and link fields when there is no
   * ConnectivityManager or no active network. batterySaver is written in every case.
   */
  private fun putNetworkEnv(out: WritableNativeMap) {
    val cm = reactContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val network = cm?.activeNetwork
    if (cm == null || network == null) {
      out.putString("network", "拿不到 activeNetwork")
    } else {
      val active = mutableListOf<String>()
      val caps = cm.getNetworkCapabilities(network)
      if (caps != null) {
        // A network can have several transports. For example, a VPN over Wi-Fi yields ["wifi",
        // "vpn"], in this list's order.
        listOf(
          "wifi" to NetworkCapabilities.TRANSPORT_WIFI,
          "cellular" to NetworkCapabilities.TRANSPORT_CELLULAR,
          "ethernet" to NetworkCapabilities.TRANSPORT_ETHERNET,
          "vpn" to NetworkCapabilities.TRANSPORT_VPN,
        ).forEach { (name, transport) -> if (caps.hasTransport(transport)) active.add(name) }
        out.putBoolean("validated", caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
      }
      // Written even when capabilities are null, as an empty array.
      out.putArray("transports", stringArray(active))

      cm.getLinkProperties(network)?.let { lp ->
        out.putArray("dnsServers", stringArray(lp.dnsServers.map { it.hostAddress ?: "?" }))
        out.putInt("mtu", lp.mtu)
        out.putBoolean("privateDnsActive", lp.isPrivateDnsActive)
        // privateDnsSpec is present only when a private DNS hostname is set.
        lp.privateDnsServerName?.let { out.putString("privateDnsSpec", it) }
        // Produces a single entry. A PAC URL wins over host:port, so host "p" with port 8080 gives
        // "p:8080", and neither gives "DIRECT".
        lp.httpProxy?.let { proxy ->
          out.putArray(
            "proxies",
            stringArray(
              listOf(
                proxy.pacFileUrl?.let { "PAC:$it" }
                  ?: proxy.host?.let { "${it}:${proxy.port}" }
                  ?: "DIRECT"
              )
            )
          )
        }
      }
    }

    val pm = reactContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
    // Reported as false when PowerManager is unavailable.
    out.putBoolean("batterySaver", pm?.isPowerSaveMode ?: false)
  }

  private fun stringArray(values: List<String>): WritableNativeArray =
    WritableNativeArray().also { out -> values.forEach { out.pushString(it) } }

  @Throws(IOException::class)
  private fun oneHttps(host: String, port: Int): Long {
    val t = SystemClock.elapsedRealtime()
    // Always requests the /healthz path on the given port.
    val c = URL("https://$host:$port/healthz").openConnection() as HttpsURLConnection
    try {
      c.connectTimeout = 8000
      c.readTimeout = 8000
      c.requestMethod = "GET"
      // Reading the status sends the request and waits for the status line without reading the
      // body. A non-2xx code does not throw here.
      c.responseCode // 强制发送并收到状态行，测到首字节为止
    } finally {
      // Runs even if the request throws; the IOException then reaches probeNetwork's catch.
      c.disconnect()
    }
    return SystemClock.elapsedRealtime() - t
  }
}
