/*
 * Stand-in for the usage-data server's AnonymousUsageDataCollector.php and
 * AnonymousAnswerCollector.php, which can't be had here. It takes the app's POSTs at
 * /DroneBattery/ and those names, keeps and prints the form field "data" of each one, and
 * answers 200. Point the app at it with the JVM's settings
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 *
 * Run alone: java stubs/usagedata/UsageDataCollector.java 8080
 */
package usagedata;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UsageDataCollector {

    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public UsageDataCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler collect = exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            for (String field : body.split("&")) {
                if (field.startsWith("data=")) {
                    String data = URLDecoder.decode(field.substring("data=".length()), UTF_8);
                    System.out.println("Received: " + data);
                    received.add(data);
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        };
        server.createContext("/DroneBattery/AnonymousUsageDataCollector.php", collect);
        server.createContext("/DroneBattery/AnonymousAnswerCollector.php", collect);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new UsageDataCollector(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port();
        System.out.println("Collecting usage data on port " + port);
    }
}
