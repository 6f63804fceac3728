// Stand-in for the Strava web API, which cannot be reached here. It serves the two calls that the
// program makes, from a plain data file, with the JDK alone:
//   POST /oauth/token                 answers a fresh access token for a matching client id, secret
//                                     and refresh token (grant_type=refresh_token)
//   GET  /api/v3/athlete/activities   answers, for a token it issued, that athlete's activities that
//                                     start after "after" and before "before", sliced by page and per_page
// Anything refused is 401 with a JSON message.
// Start: java stubs/StravaStub.java PORT DATAFILE   (it listens on 127.0.0.1)
//
// Data file, one record a line, fields split by white space, the name last; other lines are skipped:
//   athlete CLIENT_ID CLIENT_SECRET REFRESH_TOKEN
//   activity START_DATE TYPE DISTANCE MOVING_TIME TOTAL_ELEVATION_GAIN AVERAGE_WATTS MAX_WATTS NAME
// Each activity belongs to the athlete above it; START_DATE is ISO-8601 UTC, distances in metres.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StravaStub {

    record Athlete(String clientId, String secret, String refreshToken, List<String[]> activities) {}

    static final List<Athlete> athletes = new ArrayList<>();
    static final Map<String, Athlete> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] f = line.trim().split("\\s+", 9);
            if (f[0].equals("athlete")) {
                athletes.add(new Athlete(f[1], f[2], f[3], new ArrayList<>()));
            } else if (f[0].equals("activity")) {
                athletes.get(athletes.size() - 1).activities().add(f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/oauth/token", StravaStub::token);
        server.createContext("/api/v3/athlete/activities", StravaStub::activities);
        server.start();
    }

    static void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (Athlete a : athletes) {
            if (a.clientId().equals(form.get("client_id")) && a.secret().equals(form.get("client_secret"))
                    && a.refreshToken().equals(form.get("refresh_token")) && "refresh_token".equals(form.get("grant_type"))) {
                String token = UUID.randomUUID().toString();
                // The stub keeps issued tokens until the process ends and they never expire,
                // whereas Strava's access tokens expire after six hours.
                tokens.put(token, a);
                // Answers only the token type and access token; Strava's token endpoint also
                // returns a refresh token and the expiry.
                answer(exchange, 200, "{\"token_type\":\"Bearer\",\"access_token\":\"" + token + "\"}");
                return;
            }
        }
        answer(exchange, 401, "{\"message\":\"Authorization Error\",\"field\":\"refresh_token\"}");
    }

    static void activities(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Athlete a = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (a == null) {
            answer(exchange, 401, "{\"message\":\"Authorization Error\",\"field\":\"access_token\"}");
            return;
        }
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        long before = Long.parseLong(query.getOrDefault("before", String.valueOf(Long.MAX_VALUE)));
        long after = Long.parseLong(query.getOrDefault("after", String.valueOf(Long.MIN_VALUE)));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "30"));
        List<String> json = a.activities().stream()
                .filter(f -> Instant.parse(f[1]).getEpochSecond() > after && Instant.parse(f[1]).getEpochSecond() < before)
                .skip((long) (page - 1) * perPage).limit(perPage)
                .map(f -> "{\"start_date\":\"" + f[1] + "\",\"type\":\"" + f[2] + "\",\"name\":\""
                        + f[8].replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"distance\":" + f[3]
                        + ",\"moving_time\":" + f[4] + ",\"total_elevation_gain\":" + f[5]
                        + ",\"average_watts\":" + f[6] + ",\"max_watts\":" + f[7] + "}")
                .toList();
        answer(exchange, 200, "[" + String.join(",", json) + "]");
    }

    static Map<String, String> parameters(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
