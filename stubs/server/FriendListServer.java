/*
 * Stand-in for the game's friend-list service, which EfunFriend.getFriends asks: a game's server,
 * not rebuilt. On loopback it answers GET /friends?iPage=P&iPageSize=N with page P (from 1) of N
 * friends of a roster file, one friend's JSON object a line, as
 * {"retCode":1,"retMsg":"ok","friends":[...]}; a missing or bad iPage or iPageSize gets 400.
 * Run: java stubs/server/FriendListServer.java PORT ROSTER
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FriendListServer {

    public static HttpServer start(int port, Path roster) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/friends", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            int status = 200;
            String body;
            try {
                int page = Integer.parseInt(query.get("iPage"));
                int pageSize = Integer.parseInt(query.get("iPageSize"));
                List<String> friends = Files.readAllLines(roster).stream()
                        .filter(line -> !line.isBlank()).collect(Collectors.toList());
                int from = Math.min(friends.size(), Math.max(0, (page - 1) * pageSize));
                int to = Math.min(friends.size(), from + Math.max(0, pageSize));
                body = "{\"retCode\":1,\"retMsg\":\"ok\",\"friends\":[" + String.join(",", friends.subList(from, to)) + "]}";
            } catch (NumberFormatException e) {
                status = 400;
                body = "bad iPage or iPageSize";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("friend list on http://localhost:" + server.getAddress().getPort() + "/friends");
    }
}
