// Stand-in for the app's remote server (IP echo, country lookup, ads file and JSON file lists),
// which no machine here reaches: a JDK HTTP server on this machine answering GetData's requests
// from the files of one folder. Start: java -cp target/classes com.bramerel.frame.network.LocalServer [port] [folder]
package com.bramerel.frame.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class LocalServer {

    /**
     * Serves the folder on 127.0.0.1 at the port (0 takes a free one).
     * GET / answers the caller's address; POST /json.gp?ip=X answers the country of X, looked up
     * by longest address prefix in the folder's geo.txt (lines "prefix code", e.g. "203.0.113. ZZ");
     * any other GET answers the file at that path below the folder.
     */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/")) {
                    send(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/json.gp")) {
                    String ip = query(exchange.getRequestURI().getRawQuery(), "ip");
                    String code = country(new File(folder, "geo.txt"), ip);
                    // Answers only the request and the country code, with null when geo.txt has no
                    // matching prefix, where geoPlugin's json.gp also sends fields such as
                    // geoplugin_countryName and geoplugin_city.
                    String json = "{\"geoplugin_request\":\"" + ip + "\",\"geoplugin_countryCode\":"
                            + (code == null ? "null" : "\"" + code + "\"") + "}";
                    send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                } else {
                    File file = new File(folder, path.substring(1)).getCanonicalFile();
                    if (!file.isFile() || !file.getPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, path.endsWith(".json") ? "application/json" : "application/octet-stream", Files.readAllBytes(file.toPath()));
                    }
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static String query(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /**
     * The code of the longest prefix of ip listed in the table; null when none matches.
     */
    public static String country(File table, String ip) throws IOException {
        String code = null;
        int best = -1;
        List<String> lines = table.isFile() ? Files.readAllLines(table.toPath()) : java.util.Collections.<String>emptyList();
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && ip.startsWith(parts[0]) && parts[0].length() > best) {
                best = parts[0].length();
                code = parts[1];
            }
        }
        return code;
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : ".").getCanonicalFile();
        HttpServer server = start(port, folder);
        System.out.println("Serving " + folder + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
