/*
 * STAND-IN for the catalogue's server, which is not part of this project.
 *
 * Serves, on localhost, the files of a folder (the catalogue update, the
 * news feed and the pictures they name) and the billing addresses
 * /billing/{game id}. Billing answers unpaid (HTTP 402) unless a test has
 * marked the game paid with POST /control/paid/{game id}; a paid game's
 * answer is its download link.
 *
 *   java stubs/CatalogueServer.java [port] [folder]     (8321 stubs/www)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class CatalogueServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        File folder = new File(args.length > 1 ? args[1] : "stubs/www");
        Set<String> paid = new HashSet<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/control/paid/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                synchronized (paid) {
                    paid.add(exchange.getRequestURI().getPath().substring("/control/paid/".length()));
                }
                send(exchange, 200, "paid".getBytes());
            } else {
                send(exchange, 405, new byte[0]);
            }
        });
        server.createContext("/billing/", exchange -> {
            String game = exchange.getRequestURI().getPath().substring("/billing/".length());
            boolean isPaid;
            synchronized (paid) {
                isPaid = paid.contains(game);
            }
            if (isPaid) {
                send(exchange, 200, ("http://localhost:" + port + "/download/" + game + ".jad").getBytes());
            } else {
                send(exchange, 402, "unpaid".getBytes());
            }
        });
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("catalogue stand-in on http://localhost:" + port + "/ serving " + folder);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
