// Stand-in for the mod's web API server: plain HTTP on loopback, its state in memory, seeded from a JSON file
// of teams (name -> member uuids) and login codes (uuid -> code).
// Run: java -cp <stubs jar>:<gson jar> stub.webapi.WebApiServer <port> <seed.json>
package stub.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WebApiServer {
    private static final long ONLINE_WINDOW = 5 * 60_000L;
    private static final Gson gson = new Gson();

    private final Map<String, List<String>> teams;
    private final Map<String, String> codes;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, Object>> heartbeats = new HashMap<>();
    /** One line for each request handled, in order. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private record Seed(Map<String, List<String>> teams, Map<String, String> codes) {}

    private record Answer(int status, String body) {}

    public WebApiServer(int port, Path seedFile) throws IOException {
        Seed seed = gson.fromJson(Files.readString(seedFile), Seed.class);
        teams = new LinkedHashMap<>(seed.teams());
        codes = new HashMap<>(seed.codes());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        WebApiServer api = new WebApiServer(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("web API at http://127.0.0.1:" + api.port() + "/api");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Answer answer;
        try {
            answer = answer(endpoint, body);
        } catch (RuntimeException e) {
            answer = new Answer(400, String.valueOf(e.getMessage()));
        }
        String line = exchange.getRequestMethod() + " /api/" + endpoint + " " + body + " -> " + answer.status() + " " + answer.body();
        log.add(line);
        System.out.println("[web API] " + line);
        byte[] bytes = answer.body().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer.status(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer answer(String endpoint, String body) {
        switch (endpoint) {
            case "login" -> {
                JsonObject request = gson.fromJson(body, JsonObject.class);
                String uuid = request.get("uuid").getAsString();
                if (!request.get("token").getAsString().equals(codes.get(uuid))) return new Answer(401, "");
                String token = UUID.randomUUID().toString();
                tokens.put(token, uuid);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("token", token);
                String team = teamOf(uuid);
                info.put("teamName", team);
                info.put("teamList", team == null ? List.of() : teams.get(team));
                return new Answer(200, gson.toJson(info));
            }
            case "heartbeat" -> {
                JsonObject request = gson.fromJson(body, JsonObject.class);
                String uuid = caller(request);
                if (uuid == null) return new Answer(401, "");
                Map<String, Object> online = new LinkedHashMap<>();
                online.put("uuid", uuid);
                online.put("lastSeen", System.currentTimeMillis());
                online.put("serverName", request.get("serverName").getAsString());
                online.put("serverPing", request.get("serverPing").getAsString());
                heartbeats.put(uuid, online);
                return new Answer(200, "ok");
            }
            case "onlineMyTeam" -> {
                String uuid = caller(gson.fromJson(body, JsonObject.class));
                if (uuid == null) return new Answer(401, "");
                Map<String, Object> online = new LinkedHashMap<>();
                String team = teamOf(uuid);
                for (String member : team == null ? List.<String>of() : teams.get(team)) {
                    Map<String, Object> seen = heartbeats.get(member);
                    if (seen != null && System.currentTimeMillis() - (long) seen.get("lastSeen") <= ONLINE_WINDOW) online.put(member, seen);
                }
                return new Answer(200, gson.toJson(online));
            }
            case "getPlayerTeam" -> {
                List<String> members = teams.get(gson.fromJson(body, String.class));
                return members == null ? new Answer(404, "") : new Answer(200, gson.toJson(members));
            }
            case "getTeamFromUuid" -> {
                String team = teamOf(gson.fromJson(body, String.class));
                return new Answer(200, team == null ? "" : team);
            }
            default -> {
                return new Answer(404, "");
            }
        }
    }

    /** The uuid of a request whose token was issued to it, else null. */
    private String caller(JsonObject request) {
        String uuid = request.get("uuid").getAsString();
        return uuid.equals(tokens.get(request.get("token").getAsString())) ? uuid : null;
    }

    private String teamOf(String uuid) {
        for (Map.Entry<String, List<String>> team : teams.entrySet()) if (team.getValue().contains(uuid)) return team.getKey();
        return null;
    }
}
