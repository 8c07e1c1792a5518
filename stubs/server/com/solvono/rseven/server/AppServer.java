/*
 * Replacement for the app's server (not to be had here), run on this machine by the tests and the
 * start command. It answers from the files under its data folder, by the form fields it is sent:
 *   POST api/queryConfigByKey  key               -> data/queryConfigByKey/<key>.json
 *   POST api/getPolicyInfo     umengid,channelId -> data/getPolicyInfo/<umengid>-<channelId>.json
 *   GET  m/<page>                                -> data/m/<page>
 * A POST with no data file gets {"code":404}; a missing page gets HTTP 404.
 */
package com.solvono.rseven.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class AppServer {
    private static HttpServer server;

    private AppServer() {
    }

    /** Starts the server at the address in -Drseven.server, from the data in -Drseven.server.data, once. */
    public static synchronized void ensureStarted() throws IOException {
        if (server != null) {
            return;
        }
        URI address = URI.create(System.getProperty("rseven.server"));
        Path data = Paths.get(System.getProperty("rseven.server.data"));
        try {
            server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        } catch (BindException alreadyRunning) {
            return;  // started by another class loader of this JVM
        }
        server.createContext("/api/queryConfigByKey", exchange ->
                answer(exchange, data.resolve("queryConfigByKey").resolve(name(form(exchange).get("key")) + ".json")));
        server.createContext("/api/getPolicyInfo", exchange -> {
            Map<String, String> form = form(exchange);
            answer(exchange, data.resolve("getPolicyInfo").resolve(name(form.get("umengid")) + "-" + name(form.get("channelId")) + ".json"));
        });
        server.createContext("/m/", exchange ->
                answer(exchange, data.resolve("m").resolve(name(exchange.getRequestURI().getPath().substring(3)))));
        server.start();
    }

    /** A file name made of the field: no folders, so nothing outside the data folder is read. */
    private static String name(String field) {
        return String.valueOf(field).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, Path file) throws IOException {
        boolean found = Files.isRegularFile(file);
        boolean api = exchange.getRequestURI().getPath().startsWith("/api/");
        byte[] body = found ? Files.readAllBytes(file)
                : api ? "{\"code\":404,\"msg\":\"no data for these fields\"}".getBytes(StandardCharsets.UTF_8) : new byte[0];
        String fileName = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", fileName.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found || api ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
