package com.wiyun.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the update server stand-in's folder, as the README's static server does. */
    private void pointAtStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File("stubs/update-server" + exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void setServer(String url) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("update_server", url);
    }

    private void initializeAndWait() throws InterruptedException {
        WiGameBootstrap.initialize(app, "key1", "secret1", "chan1");
        if (UpdateChecker.worker != null) {
            UpdateChecker.worker.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateReloadsAddsAndDropsPlugins() throws Exception {
        pointAtStandIn();
        initializeAndWait();

        File dir = app.getDir(PluginLoader.PLUGIN_DIR, Context.MODE_PRIVATE);
        List<String> files = Arrays.asList(dir.list());
        assertTrue(files.containsAll(Arrays.asList("plugins.txt", "wigame.jar", "push.jar", "added.jar")));
        assertFalse(files.contains("extension.jar"));
        assertEquals("2", PluginLoader.getInstance(app).version);

        List<String> calls = WiGameBootstrapTest.pluginCalls();
        List<String> afterUpdate = calls.subList(calls.indexOf("ExtraPlugin: init") + 1, calls.size());
        assertEquals(Arrays.asList("GameSdkPlugin: init key1 secret1", "PushPlugin: deinit", "PushPlugin: init",
                "ExtraPlugin: deinit", "AddedPlugin: init"), afterUpdate);
        assertTrue(WiGameBootstrap.pluginClasses.containsKey("added"));
        assertFalse(WiGameBootstrap.pluginClasses.containsKey("extra"));

        long nextCheck = app.getSharedPreferences(UpdateChecker.PREFS_NAME, Context.MODE_PRIVATE).getLong("lastcheck", 0);
        assertTrue(nextCheck > System.currentTimeMillis() + 23 * 60 * 60 * 1000L);
        SdkState.reset();
        WiGameBootstrap.initialize(app, "key1", "secret1", "chan1");
        assertNull(UpdateChecker.worker);
    }

    @Test
    public void unreachableServerChangesNothing() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        setServer("http://127.0.0.1:" + closed.getLocalPort() + "/");
        initializeAndWait();

        assertEquals("1", PluginLoader.getInstance(app).version);
        assertTrue(WiGameBootstrap.pluginClasses.containsKey("extra"));
        assertEquals(0, app.getSharedPreferences(UpdateChecker.PREFS_NAME, Context.MODE_PRIVATE).getLong("lastcheck", 0));
    }
}
