/*
 * Stand-in for the ISDK account server (a game's server, not rebuilt here): a small HTTP server on
 * this machine. It keeps open id to cnmaster rows, filled by whoever starts it, answers
 * /account/cnmaster from them and deletes the row of the open id that /account/unbind names.
 * The SDK finds it through the "ISDK_SERVER_URL" meta-data.
 */
package com.ixraro.isdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServerStub {

    private final HttpServer server;
    private final Map<String, String> cnmasters = new ConcurrentHashMap<>();

    public AccountServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/account/cnmaster", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONArray rows = new JSONArray();
                try {
                    for (String openId : readForm(exchange).get("open_oids").split("\\|")) {
                        if (cnmasters.containsKey(openId)) {
                            rows.put(new JSONObject().put("open_oid", openId).put("cnmaster", cnmasters.get(openId)));
                        }
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                answer(exchange, rows.toString());
            }
        });
        server.createContext("/account/unbind", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cnmasters.remove(readForm(exchange).get("open_id"));
                answer(exchange, "{\"code\":0}");
            }
        });
        server.start();
    }

    public void putCnMaster(String openId, String cnmaster) {
        cnmasters.put(openId, cnmaster);
    }

    public boolean hasCnMaster(String openId) {
        return cnmasters.containsKey(openId);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int idx = pair.indexOf('=');
            if (idx > 0) {
                form.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
