/*
 * Replacement for the vendor's customer-registration server, which can't be had: a small HTTP
 * server on this machine that takes the POSTed registration form, records it, and answers 204.
 * Runs and tests start it and point the app's setting (gettoknowit.crm.url) at it.
 */
package com.velnenor.crmserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomerRegistrationServer {

    private final HttpServer mServer;
    private final List<Map<String, String>> mRegistrations = new CopyOnWriteArrayList<>();

    /** Starts the server on a free loopback port. */
    public CustomerRegistrationServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/customer", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                mRegistrations.add(parseForm(exchange.getRequestBody()));
                status = 204;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/customer";
    }

    /** @return the registrations received so far, each as its form fields. */
    public List<Map<String, String>> getRegistrations() {
        return mRegistrations;
    }

    public void stop() {
        mServer.stop(0);
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        Map<String, String> fields = new HashMap<>();
        for (String pair : buffer.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
