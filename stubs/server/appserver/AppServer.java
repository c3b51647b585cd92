/*
 * Stand-in of the app's server, for runs and tests on this machine (the real one can't be had).
 * It listens on 127.0.0.1, port 443 over TLS and port 80 in plain HTTP; stubs/hosts points the
 * hosts the app names (api.example, api.updates.example) at it through the JVM's jdk.net.hosts.file.
 *   GET /client/apk/get.do?version=N  (TLS) update check: resultCode "100" with message, downloadUrl
 *                                     and versionName when N is below the latest version, else "101"
 *   GET /client/apk/download.do       (TLS) the latest build's file
 *   GET /mobo/client/typefeedback/add.do?...  (HTTP) feedback: 200 when content is present, else
 *                                     400; each feedback's parameters are kept and printed
 * The TLS key is the build's target/appserver.p12 (password appserver; another path in the system
 * property appserver.keystore), which the tests' JVM also takes as its trust store.
 * Start: java stubs/server/appserver/AppServer.java LATEST_VERSION_CODE LATEST_VERSION_NAME [APK_FILE]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServer {
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final HttpsServer tlsServer;

    public AppServer(int latestVersion, String latestName, byte[] apk) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/client/apk/get.do", exchange -> {
            int asked = Integer.parseInt(query(exchange).getOrDefault("version", "0"));
            String reply = asked < latestVersion
                    ? "{\"resultCode\":\"100\",\"message\":\"Version " + latestName + " is out.\","
                        + "\"downloadUrl\":\"https://api.updates.example/client/apk/download.do\","
                        + "\"versionName\":\"" + latestName + "\"}"
                    : "{\"resultCode\":\"101\"}";
            send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
        });
        tlsServer.createContext("/client/apk/download.do", exchange -> send(exchange, 200, apk));
        server.createContext("/mobo/client/typefeedback/add.do", exchange -> {
            Map<String, String> params = query(exchange);
            String content = params.get("content");
            if (content == null || content.isEmpty()) {
                send(exchange, 400, new byte[0]);
                return;
            }
            feedback.add(params);
            System.out.println("feedback: " + params);
            send(exchange, 200, new byte[0]);
        });
        server.start();
        tlsServer.start();
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
    }

    private static SSLContext tlsContext() throws IOException {
        char[] password = "appserver".toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("appserver.keystore", "target/appserver.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        byte[] apk = args.length > 2 ? Files.readAllBytes(Paths.get(args[2])) : new byte[64 * 1024];
        new AppServer(Integer.parseInt(args[0]), args[1], apk);
        System.out.println("app server on 127.0.0.1:443 (TLS) and :80, latest version " + args[0] + " (" + args[1] + ")");
    }
}
