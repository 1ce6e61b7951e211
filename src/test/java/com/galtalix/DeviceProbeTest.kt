/*
 * Tests that reach DeviceProbeModule as the app does, through the started activity's React
 * context, and settle its promises synchronously. read is checked against shadowed display modes
 * and page size, with and without a resumed activity or display service; probeNetwork against a
 * local HTTPS server and against a closed port with no active network.
 */
package com.galtalix

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.system.OsConstants
import android.view.Display
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.*
import java.security.KeyStore
import javax.net.ssl.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowOs

@RunWith(RobolectricTestRunner::class)
class DeviceProbeTest {
  private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
  private val context = controller.get().reactActivityDelegate.currentReactContext!!
  private val probe = context.getNativeModule("DeviceProbe") as DeviceProbeModule

  @Test
  fun readReportsDeviceDisplayModesAndCookieWarm() {
    // Display 0 gets two modes; read must list them in order, with modeId as a string and refresh
    // rate as a double.
    ShadowDisplayManager.setSupportedModes(0, Display.Mode(1, 1080, 2400, 60f), Display.Mode(2, 720, 1600, 120f))
    ShadowOs.setSysconfValue(OsConstants._SC_PAGESIZE, 16384)
    awaitCookieWarm()
    val expected = mapOf(
        "brand" to Build.BRAND, "model" to Build.MODEL, "sdkInt" to 35, "release" to Build.VERSION.RELEASE,
        "pageSizeBytes" to 16384, "refreshRate" to controller.get().display!!.refreshRate.toDouble(),
        "refreshRateSource" to "app-frame-rate",
        "supportedModes" to listOf(
            mapOf("modeId" to "1", "width" to 1080, "height" to 2400, "refreshRate" to 60.0),
            mapOf("modeId" to "2", "width" to 720, "height" to 1600, "refreshRate" to 120.0)))
    // With the activity resumed, then with none: DisplayManager's default display.
    repeat(2) {
      // filterKeys drops keys outside expected, such as the cookie warm fields, which vary and are
      // checked on the next line.
      val result = settle { probe.read(it) } as Map<*, *>
      assertEquals(expected, result.filterKeys { it in expected })
      assertTrue((result["cookieWarmMs"] as Double) >= 0 && (result["cookieWarmDoneAtMs"] as Double) > 0)
      controller.pause()
    }
  }

  @Test
  fun readWithoutDisplayResolvesAndRejectsOnThrow() {
    // Wraps the real context so that only the display service lookup is replaced, by returning or
    // throwing from displayService.
    fun probeWith(displayService: () -> Any?) = DeviceProbeModule(object : ReactApplicationContext(context) {
      override fun getSystemService(name: String): Any? =
          if (name == Context.DISPLAY_SERVICE) displayService() else super.getSystemService(name)
    })
    // A missing display service still resolves, with an error key, zero refresh rate, unavailable
    // source and no modes.
    val result = settle { probeWith { null }.read(it) } as Map<*, *>
    assertTrue(result.containsKey("error"))
    assertEquals(listOf(0.0, "unavailable", emptyList<Any>()), listOf(result["refreshRate"], result["refreshRateSource"], result["supportedModes"]))
    // A throw rejects with code probe_failed; settle prints the exception, which has no message
    // here, so only its class name follows.
    assertEquals("probe_failed: java.lang.IllegalStateException", settle { probeWith { throw IllegalStateException() }.read(it) })
  }

  @Test
  fun probeNetworkTimesEachStageAgainstLocalHttps() {
    // A keystore from the test resources serves as both key and trust store, and setDefault makes
    // it the process default so connections on the default context trust the local certificate.
    val password = "changeit".toCharArray()
    val keys = KeyStore.getInstance("PKCS12")
    keys.load(DeviceProbeTest::class.java.getResourceAsStream("/localhost.p12"), password)
    val keyManagers = KeyManagerFactory.getInstance("PKIX").apply { init(keys, password) }.keyManagers
    val trustManagers = TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers
    val tls = SSLContext.getInstance("TLS").apply { init(keyManagers, trustManagers, null) }
    SSLContext.setDefault(tls)
    // Port 0 on loopback lets the system pick a free port, read back from server.address.
    val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.httpsConfigurator = HttpsConfigurator(tls)
    var healthChecks = 0
    // Status 204 with length -1 sends no body; the counter must reach 2, matching the two HTTPS
    // stages timed below.
    server.createContext("/healthz") { healthChecks++; it.sendResponseHeaders(204, -1); it.close() }
    server.start()
    try {
      val result = settle { probe.probeNetwork("localhost", server.address.port, it) } as Map<*, *>
      assertNull(result["error"])
      assertEquals(listOf(listOf("cellular"), false, false), listOf(result["transports"], result["validated"], result["batterySaver"]))
      assertEquals(listOf("127.0.0.1"), result["addresses"])
      for (stage in listOf("dnsMs", "tcpMs", "tlsMs", "httpsFreshMs", "httpsAgainMs")) assertTrue(stage, (result[stage] as Double) >= 0)
      assertTrue(result["tlsProtocol"].toString().startsWith("TLSv1") && result.containsKey("tlsCipher"))
      assertEquals(2, healthChecks)
    } finally {
      server.stop(0)
    }
  }

  @Test
  fun probeNetworkWithoutNetworkKeepsStagesReachedOnFailure() {
    shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    // Binding port 0 and closing at once yields a loopback port with nothing listening, so
    // connecting fails with ConnectException.
    val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    val result = settle { probe.probeNetwork("127.0.0.1", closedPort, it) } as Map<*, *>
    assertTrue(result["error"].toString().startsWith("ConnectException: "))
    assertEquals(listOf("127.0.0.1"), result["addresses"])
    assertTrue(result.keys.containsAll(listOf("dnsMs", "network", "batterySaver")))
    // Stages reached before the failure stay in the result beside the error; there is no tcpMs,
    // and with no active network no transports.
    assertFalse(result.containsKey("tcpMs") || result.containsKey("transports"))
  }
}
