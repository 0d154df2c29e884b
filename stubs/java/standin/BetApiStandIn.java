/*
 * STAND-IN for the betting API server, which can't be had here. It is not that server: it was
 * written from the app's own calls (ApiService) and serves the made-up events and tickets of a
 * JSON data file (stubs/data/standin-data.json) on localhost.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class BetApiStandIn {

    private final HttpServer server;
    private final Path dataFile;
    private final LocalDate today;

    /** Serves dataFile, read on each request, on a free port of localhost. */
    public BetApiStandIn(Path dataFile, LocalDate today) throws IOException {
        this.dataFile = dataFile;
        this.today = today;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/eventos", this::eventos);
        server.createContext("/bilhete/", this::bilhete);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * GET /eventos?dia=HOJE|AMANHA|DEPOIS: every league, with its matches of today, of tomorrow,
     * or of the days after tomorrow. A league with none of them comes with an empty list.
     */
    private void eventos(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String dia = query != null && query.startsWith("dia=") ? query.substring(4) : "";
        long from;
        long to;
        switch (dia) {
            case "HOJE": from = 0; to = 0; break;
            case "AMANHA": from = 1; to = 1; break;
            case "DEPOIS": from = 2; to = Long.MAX_VALUE; break;
            default:
                send(exchange, 400, "{\"erro\":\"dia deve ser HOJE, AMANHA ou DEPOIS\"}");
                return;
        }
        JsonObject data = load(exchange);
        if (data == null) return;
        JsonArray ligas = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("ligas")) {
            JsonObject liga = element.getAsJsonObject().deepCopy();
            JsonArray matches = new JsonArray();
            for (JsonElement m : liga.getAsJsonArray("matches")) {
                JsonObject match = m.getAsJsonObject();
                long days = ChronoUnit.DAYS.between(today, LocalDate.parse(match.get("date").getAsString()));
                if (days >= from && days <= to) {
                    match.addProperty("nome_liga", liga.get("name").getAsString());
                    matches.add(match);
                }
            }
            liga.add("matches", matches);
            ligas.add(liga);
        }
        send(exchange, 200, ligas.toString());
    }

    /** GET /bilhete/{numero}: the ticket's bets, or 404 for an unknown number. */
    private void bilhete(HttpExchange exchange) throws IOException {
        String numero = exchange.getRequestURI().getPath().substring("/bilhete/".length());
        JsonObject data = load(exchange);
        if (data == null) return;
        JsonElement apostas = data.getAsJsonObject("bilhetes").get(numero);
        if (apostas == null) {
            send(exchange, 404, "{\"erro\":\"bilhete não encontrado\"}");
        } else {
            send(exchange, 200, apostas.toString());
        }
    }

    /** The data file, or null after answering 500 when it can't be read. */
    private JsonObject load(HttpExchange exchange) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception e) {
            send(exchange, 500, "{\"erro\":\"dados indisponíveis\"}");
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
