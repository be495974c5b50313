package cljproxies;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves on 127.0.0.1 and answers each request with its method, how its body came
 * ("length N", "chunked" or "no body") and the body.
 */
final class EchoServer implements AutoCloseable {
    final HttpServer server;

    EchoServer(HttpServer server) throws IOException {
        this.server = server;
        // Port 0 lets the system choose the port, which url reads back; backlog 0 means the system
        // default.
        server.bind(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", EchoServer::echo);
        server.start();
    }

    EchoServer() throws IOException {
        this(HttpServer.create());
    }

    String url(String scheme, String host) {
        return scheme + "://" + host + ":" + server.getAddress().getPort() + "/";
    }

    private static void echo(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
        }
        String length = exchange.getRequestHeaders().getFirst("Content-Length");
        // Content-Length takes precedence over chunked. For example, a GET with neither header
        // gives "no body".
        String framing = length != null ? "length " + length
                : "chunked".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Transfer-Encoding")) ? "chunked"
                : "no body";
        byte[] answer = (exchange.getRequestMethod() + " " + framing + " " + body.toString("UTF-8"))
                .getBytes(StandardCharsets.UTF_8);
        // The reply length is known, so it is sent with a fixed Content-Length.
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Override
    public void close() {
        // Delay 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }
}
