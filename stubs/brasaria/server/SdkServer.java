/*
 * Stand-in for the SDK's server (the publisher's server is not here), on this machine at the
 * address of the setting brasaria_server_url. login_check refuses an empty token or an unknown
 * channel, else registers the account for that token (the same token gives the same user) and
 * answers the user id, a token and the 360 account ("id", "name"). create_order refuses a missing
 * item or a non-numeric price, else numbers the order and answers its id and "360_notify_url".
 */
package brasaria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	private static final String KNOWN_CHANNEL = "0174";
	private static HttpServer sServer;
	private static String sBaseUrl;
	private static final Map<String, Integer> sAccounts = new HashMap<String, Integer>();
	private static final AtomicInteger sOrders = new AtomicInteger();

	public static synchronized void start(String baseUrl) throws IOException {
		if (sServer != null) {
			return;
		}
		URI uri = URI.create(baseUrl);
		sBaseUrl = baseUrl;
		sServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		sServer.createContext("/login_check", exchange -> answer(exchange, true));
		sServer.createContext("/create_order", exchange -> answer(exchange, false));
		sServer.start();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	private static JSONObject loginCheck(Map<String, String> params) throws JSONException {
		String token = params.get("accessToken");
		if (token == null || token.isEmpty() || !KNOWN_CHANNEL.equals(params.get("channel"))) {
			return new JSONObject().put("code", 1).put("msg", "login refused");
		}
		int user;
		synchronized (sAccounts) {
			user = sAccounts.computeIfAbsent(token, t -> 100000 + sAccounts.size() + 1);
		}
		return new JSONObject().put("code", 0).put("userId", String.valueOf(user))
				.put("token", UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString())
				.put("id", "360" + user).put("name", "player" + user);
	}

	private static JSONObject createOrder(Map<String, String> params) throws JSONException {
		String item = params.get("itemId");
		String price = params.get("price");
		if (item == null || item.isEmpty() || price == null || !price.matches("\\d+(\\.\\d+)?")) {
			return new JSONObject().put("code", 2).put("msg", "order refused");
		}
		String orderId = String.format("TK%08d", sOrders.incrementAndGet());
		return new JSONObject().put("code", 0).put("orderId", orderId)
				.put("360_notify_url", sBaseUrl + "notify_360");
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		System.out.println("SDK server <- " + exchange.getRequestURI().getPath() + " " + params);
		return params;
	}

	private static void answer(HttpExchange exchange, boolean login) throws IOException {
		Map<String, String> params = params(exchange);
		JSONObject json;
		try {
			json = login ? loginCheck(params) : createOrder(params);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
