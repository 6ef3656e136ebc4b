/*
 * Stand-in for the approval server (a game's server that can't be had here). It answers every
 * request with the word it was started with. Run: java stubs/CheckServer.java PORT ANSWER
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class CheckServer {

    public static void main(String[] args) throws Exception {
        final byte[] answer = args[1].getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println("asked: " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        System.out.println("answering \"" + args[1] + "\" on port " + args[0]);
    }
}
