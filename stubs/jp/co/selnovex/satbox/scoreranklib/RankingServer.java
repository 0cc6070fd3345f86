// Stand-in for the game's score ranking server, written for this project. Serves POST /regist
// (form fields id, score, name) on loopback only and keeps the entries in memory.
// Run: java -cp target/classes jp.co.selnovex.satbox.scoreranklib.RankingServer [port]
package jp.co.selnovex.satbox.scoreranklib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RankingServer {

	public record Entry(int rankingId, int score, String name) {
	}

	private final HttpServer mServer;
	private final List<Entry> mEntries = new CopyOnWriteArrayList<Entry>();

	private RankingServer(HttpServer server) {
		mServer = server;
	}

	/** Starts serving on loopback; port 0 picks any free port. */
	public static RankingServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		RankingServer ranking = new RankingServer(server);
		server.createContext("/regist", ranking::handle);
		server.start();
		return ranking;
	}

	public String getUrl() {
		return "http://localhost:" + mServer.getAddress().getPort() + "/regist";
	}

	public List<Entry> getEntries() {
		return List.copyOf(mEntries);
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, "POST only");
				return;
			}
			String body;
			try (InputStream in = exchange.getRequestBody()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String name = form.get("name");
			Entry entry;
			try {
				entry = new Entry(Integer.parseInt(form.get("id")),
						Integer.parseInt(form.get("score")), name);
			} catch (NumberFormatException e) {
				entry = null;
			}
			if (entry == null || name == null) {
				reply(exchange, 400, "id, score and name are required");
				return;
			}
			mEntries.add(entry);
			reply(exchange, 200, "OK");
		} finally {
			exchange.close();
		}
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8731;
		RankingServer server = start(port);
		System.out.println("Ranking server at " + server.getUrl());
	}
}
