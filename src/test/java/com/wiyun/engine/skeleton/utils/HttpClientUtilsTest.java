package com.wiyun.engine.skeleton.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class HttpClientUtilsTest {

    @Test
    public void signDataSortsTheKeysAndLeavesOutTheSignature() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", null);
        params.put("sign", "x");
        params.put("sign_type", "MD5");
        assertEquals("a=1&b=2&c=SIGN_KEY_PLACEHOLDER", HttpClientUtils.getSignData(params));
    }

    @Test
    public void md5GivesTheKnownDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.toMD5("abc"));
        assertNull(MD5.toMD5(null));
    }

    @Test
    public void httpPostSendsTheFormAndReturnsTheBodyOnlyOn200() throws Exception {
        final String[] received = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                received[1] = body.toString("UTF-8");
                byte[] answer = "订单".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500,
                        answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, String> form = new HashMap<String, String>();
            form.put("name", "张三");
            assertEquals("订单", HttpClientUtils.httpPost(base + "/ok", form));
            assertEquals("application/x-www-form-urlencoded; charset=UTF-8", received[0]);
            assertEquals("name=%E5%BC%A0%E4%B8%89", received[1]);
            assertNull(HttpClientUtils.httpPost(base + "/fail", form));
        } finally {
            server.stop(0);
        }
    }
}
