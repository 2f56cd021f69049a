/*
 * Checks that a downloaded plugin zip is installed only when its MD5 matches the configured one.
 * Each test builds a one-entry zip, serves it from a local HTTP server and registers a plugin
 * config whose zipurl holds the server URL and an expected MD5. It then runs
 * DownloadProxy.checkUpdate and downloadPlugin and asserts on the result codes the listener
 * collects and on the files left under the plugin path.
 */
package com.minovan.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.minovan.util.statistics.StatisticalEventMgr;
import com.selnevel.utils.JsConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadProxyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The exact bytes the server sends, also hashed by the matching-MD5 test, so both must stay
     * the same array.
     */
    private byte[] zip;

    @Before
    public void serveZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("lib/plugin.jar"));
        out.write("plugin".getBytes("UTF-8"));
        out.close();
        zip = bytes.toByteArray();
        // Port 0 lets the OS pick a free port; proxyFor reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Declaring zip.length as the length sends a fixed-size body rather than a chunked
            // one.
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        StatisticalEventMgr.setActivity(context);
    }

    @After
    public void stopServer() {
        server.stop(0);
        StatisticalEventMgr.clean();
    }

    @Test
    public void zipWithWrongMd5IsNotInstalledAndReportsOneError() throws Exception {
        DownloadProxy proxy = proxyFor("badmd5", "0123456789abcdef0123456789abcdef");
        assertEquals(Arrays.asList(IDownloadSessionListener.DOWNLOADSTATUS_DOWNLOADERROR), download(proxy));
        assertFalse(new File(proxy.getPluginPath() + "plugin.jar").exists());
        // After a failed check neither the extracted jar nor the downloaded zip may remain.
        assertFalse(new File(proxy.getPluginPath() + "badmd5.zip").exists());
    }

    @Test
    public void zipWithMatchingMd5IsInstalled() throws Exception {
        // BigInteger(1, ...) treats the digest as positive, and %032X pads to 32 uppercase hex
        // digits, so a digest whose first byte is 0x00 still yields a full-length string.
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        DownloadProxy proxy = proxyFor("goodmd5", md5);
        assertEquals(Arrays.asList(IDownloadSessionListener.DOWNLOADSTATUS_SUCCESS), download(proxy));
        // The entry was zipped as lib/plugin.jar, yet it is expected directly under
        // getPluginPath().
        assertTrue(new File(proxy.getPluginPath() + "plugin.jar").exists());
    }

    private DownloadProxy proxyFor(String name, String md5) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".zip?size=" + zip.length;
        JsConfig.getInstance().loadPluginConfigByString("{\"layaStorePlugin\":[{\"" + name
                + "\":{\"package\":\"p\",\"zipurl\":\"z," + url + "," + md5 + "\"}}]}");
        DownloadProxy proxy = new DownloadProxy(context, name);
        assertTrue(proxy.checkUpdate());
        return proxy;
    }

    private List<Integer> download(DownloadProxy proxy) throws Exception {
        List<Integer> results = new ArrayList<>();
        IDownloadSessionListener listener = new IDownloadSessionListener() {
            public void onDownloadStart(String name) {}
            public void onDownloadProgress(String name, float value) {}
            public void onDownloadProgress(String url, long downloadSize, long totalSize) {}
            public void onDownloadResult(String name, int statusCode) { results.add(statusCode); }
            public void onPause(String url) {}
            public void onNoEnoughSpace() {}
        };
        // Without a limit on retries downloadPlugin would never return, so it runs on its own thread.
        Thread thread = new Thread(() -> proxy.downloadPlugin(listener));
        // A daemon thread cannot keep the JVM alive if downloadPlugin hangs past the join timeout.
        thread.setDaemon(true);
        thread.start();
        thread.join(10000);
        assertFalse("downloadPlugin did not return", thread.isAlive());
        // Runs whatever is queued on the main looper, so callbacks posted there land in results
        // before it is returned.
        ShadowLooper.idleMainLooper();
        return results;
    }
}
