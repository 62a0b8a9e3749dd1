/*
 * Stand-in, on 127.0.0.1:8080, for three outside servers: the app's PHP backend (the *.php
 * endpoints, answered from an in-memory store seeded from data.json), Google's OAuth token
 * endpoint (POST /token) and FCM HTTP v1 (POST /v1/projects/{id}/messages:send).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

	private static final Pattern FCM_SEND = Pattern.compile("/v1/projects/([^/]+)/messages:send");
	private static Backend instance;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Set<String> tokens = new HashSet<>();
	private final List<JsonObject> sent = new ArrayList<>();
	private final PublicKey serviceAccountKey;
	private final byte[] image;
	private JsonObject db;

	private Backend() throws Exception {
		String pem = new String(resource("/backend/service-account.pub.pem").readAllBytes(), UTF_8);
		byte[] der = Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----|\\s", ""));
		serviceAccountKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		image = png(16, 0x62, 0x00, 0xEA);
	}

	public static synchronized Backend start() {
		try {
			if (instance == null) {
				Backend b = new Backend();
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
				server.createContext("/", b::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				instance = b;
			}
			synchronized (instance) {
				instance.db = JsonParser.parseReader(new InputStreamReader(resource("/backend/data.json"), UTF_8)).getAsJsonObject();
				instance.sent.clear();
			}
			return instance;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	public synchronized JsonObject db() {
		return db;
	}

	public synchronized List<JsonObject> sent() {
		return new ArrayList<>(sent);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			Map<String, String> f = "POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded") ? form(body) : new HashMap<>();
			Matcher fcm = FCM_SEND.matcher(path);
			if (path.startsWith("/img/")) {
				reply(ex, 200, "image/png", image);
			} else if (path.equals("/token")) {
				token(ex, f);
			} else if (fcm.matches()) {
				fcmSend(ex, fcm.group(1), body);
			} else {
				JsonElement out = php(path, q, f);
				if (out == null) {
					reply(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
				} else {
					reply(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
				}
			}
		} catch (RuntimeException e) {
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private JsonElement php(String path, Map<String, String> q, Map<String, String> f) {
		JsonObject u;
		switch (path) {
			case "/app_tutorial.php":
				return db.get("tutorials");
			case "/get_more.php":
				return db.get("more");
			case "/get_slider.php":
				return db.get("slider");
			case "/get_category.php":
				return db.get("categories");
			case "/get_settings.php":
				return db.get("settings");
			case "/get_withdrawal_amounts.php":
				return db.get("withdrawal_amounts");
			case "/get_withdrawal_methods.php":
				return db.get("withdrawal_methods");
			case "/get_withdrawal_packages.php":
				return db.get("withdrawal_packages");
			case "/get_balance.php":
				u = user(q.get("userId"));
				return u == null ? obj("status", "failed") : obj("status", "success", "total_balance", money(num(u, "deposit_balance").add(num(u, "winning_balance"))));
			case "/user_check.php":
				u = user(q.get("userId"));
				return u == null ? obj("status", "failed", "message", "User not found") : obj("status", s(u, "status"));
			case "/get_user.php":
				u = user(q.get("userId"));
				return u == null ? obj("status", "failed", "msg", "User not found") : obj("status", "success", "username", s(u, "username"), "refer_code", s(u, "refer_code"),
						"matches_played", s(u, "matches_played"), "total_kills", s(u, "total_kills"), "winning_balance", s(u, "winning_balance"));
			case "/log_out.php":
				return user(q.get("userId")) == null ? obj("status", "failed", "message", "User not found") : obj("status", "success", "message", "Logged out successfully");
			case "/get_home_popup.php":
				if (!(db.get("home_popup") instanceof JsonObject)) {
					return obj("status", "failed");
				}
				JsonObject popup = obj("status", "success");
				db.getAsJsonObject("home_popup").entrySet().forEach(e -> popup.add(e.getKey(), e.getValue()));
				return popup;
			case "/get_home_announcement.php":
				String text = s(db, "announcement");
				return text.trim().isEmpty() ? obj("status", "failed") : obj("status", "success", "text", text);
			case "/get_contact_details.php":
				JsonObject contact = obj("status", "success");
				contact.add("data", db.get("contact"));
				return contact;
			case "/developer.php":
			case "/contacts.php":
				JsonObject dev = new JsonObject();
				dev.addProperty("success", true);
				dev.add("data", db.get(path.equals("/developer.php") ? "developer" : "developer_contacts"));
				return dev;
			case "/get_upcoming_match.php":
			case "/get_ongoing_match.php":
			case "/get_results_match.php":
				return matches(path.substring(5, path.indexOf("_match")), f.get("category"), f.get("userId"), false);
			case "/get_my_joined_matches.php":
				return matches(f.get("status"), null, f.get("userId"), true);
			case "/get_about_match.php":
				u = user(q.get("userId"));
				JsonObject m = match(q.get("match_id"));
				if (u == null || m == null) {
					return obj("status", "failed", "message", u == null ? "User not found" : "Match not found");
				}
				return obj("status", "success", "id", s(m, "id"), "title", s(m, "title"), "image_url", s(m, "image_url"), "total_slot", s(m, "total_slot"),
						"entry_type", s(m, "entry_type"), "entry_fee", s(m, "entry_fee"), "joined", slot(s(u, "id"), s(m, "id")) != null ? "yes" : "no");
			case "/login.php":
				for (JsonElement e : db.getAsJsonArray("users")) {
					u = e.getAsJsonObject();
					if (s(u, "email").equalsIgnoreCase(f.getOrDefault("email", "").trim()) && s(u, "password").equals(f.get("password"))) {
						return obj("status", "success", "userId", s(u, "id"));
					}
				}
				return failed("Invalid email or password");
			case "/join_match.php":
				return join(user(q.get("userId")), match(f.get("match_id")), f.get("slot"));
			case "/add_withdrawal.php":
				return withdraw(user(q.get("userId")), f);
			default:
				return null;
		}
	}

	private JsonArray matches(String status, String category, String userId, boolean mine) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("matches")) {
			JsonObject m = e.getAsJsonObject();
			boolean joined = user(userId) != null && slot(userId, s(m, "id")) != null;
			if (s(m, "status").equals(status) && (category == null || category.isEmpty() || s(m, "category_name").equals(category)) && (joined || !mine)) {
				JsonObject row = m.deepCopy();
				row.addProperty("joined_members", String.valueOf(members(s(m, "id"))));
				row.addProperty("is_joined", joined ? "yes" : "no");
				rows.add(row);
			}
		}
		return rows;
	}

	private JsonObject join(JsonObject u, JsonObject m, String slotText) {
		if (u == null || m == null) {
			return failed(u == null ? "User not found" : "Match not found");
		}
		String userId = s(u, "id"), matchId = s(m, "id");
		int seat;
		try {
			seat = Integer.parseInt(String.valueOf(slotText));
		} catch (NumberFormatException e) {
			seat = 0;
		}
		BigDecimal fee = num(m, "entry_fee"), deposit = num(u, "deposit_balance"), winning = num(u, "winning_balance");
		if (!s(m, "status").equals("upcoming")) {
			return failed("Match is not open for joining");
		}
		if (slot(userId, matchId) != null) {
			return failed("You have already joined this match");
		}
		if (seat < 1 || seat > Integer.parseInt(s(m, "total_slot"))) {
			return failed("Invalid slot");
		}
		for (JsonElement e : db.getAsJsonArray("joins")) {
			if (s(e.getAsJsonObject(), "match_id").equals(matchId) && s(e.getAsJsonObject(), "slot").equals(String.valueOf(seat))) {
				return failed("Slot already taken");
			}
		}
		if (deposit.add(winning).compareTo(fee) < 0) {
			return failed("Insufficient balance");
		}
		BigDecimal fromDeposit = fee.min(deposit);
		u.addProperty("deposit_balance", money(deposit.subtract(fromDeposit)));
		u.addProperty("winning_balance", money(winning.subtract(fee.subtract(fromDeposit))));
		db.getAsJsonArray("joins").add(obj("user_id", userId, "match_id", matchId, "slot", String.valueOf(seat)));
		return obj("status", "success", "message", "Match joined successfully");
	}

	private JsonObject withdraw(JsonObject u, Map<String, String> f) {
		if (u == null) {
			return failed("User not found");
		}
		BigDecimal amount, winning = num(u, "winning_balance");
		try {
			amount = new BigDecimal(f.getOrDefault("amount", "").trim());
		} catch (NumberFormatException e) {
			return failed("Invalid amount");
		}
		if (amount.signum() <= 0) {
			return failed("Invalid amount");
		}
		if (amount.compareTo(winning) > 0) {
			return failed("Insufficient winning balance");
		}
		u.addProperty("winning_balance", money(winning.subtract(amount)));
		JsonArray list = db.getAsJsonArray("withdrawals");
		list.add(obj("id", String.valueOf(list.size() + 1), "user_id", s(u, "id"), "withdrawer_name", f.getOrDefault("withdrawer_name", ""), "upi_id", f.getOrDefault("upi_id", ""),
				"amount", money(amount), "withdrawal_type", f.getOrDefault("withdrawal_type", ""), "status", "pending", "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return obj("status", "success", "message", "Withdrawal request submitted");
	}

	private void token(HttpExchange ex, Map<String, String> f) throws IOException {
		String error;
		try {
			String[] jwt = f.getOrDefault("assertion", "").split("\\.");
			JsonObject sa = db.getAsJsonObject("service_account");
			if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(f.get("grant_type"))) {
				error = "Invalid grant_type";
			} else if (jwt.length != 3) {
				error = "Invalid JWT: malformed assertion";
			} else {
				JsonObject header = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[0]), UTF_8)).getAsJsonObject();
				JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), UTF_8)).getAsJsonObject();
				Signature signature = Signature.getInstance("SHA256withRSA");
				signature.initVerify(serviceAccountKey);
				signature.update((jwt[0] + "." + jwt[1]).getBytes(UTF_8));
				if (!s(header, "alg").equals("RS256") || !signature.verify(Base64.getUrlDecoder().decode(jwt[2]))) {
					error = "Invalid JWT Signature.";
				} else if (!s(claims, "iss").equals(s(sa, "client_email"))) {
					error = "Invalid JWT: iss is not the service account";
				} else if (!s(claims, "aud").equals(s(sa, "token_uri"))) {
					error = "Invalid JWT: aud is not " + s(sa, "token_uri");
				} else if (!claims.has("exp") || claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
					error = "Invalid JWT: Token must be a short-lived token and in a reasonable timeframe";
				} else {
					// Issued tokens stay in this set for as long as the server runs, so expires_in
					// is never enforced here; Google's tokens stop working after that time.
					String token = UUID.randomUUID().toString().replace("-", "");
					tokens.add(token);
					JsonObject ok = obj("access_token", token, "token_type", "Bearer");
					ok.addProperty("expires_in", 3599);
					reply(ex, 200, "application/json; charset=utf-8", gson.toJson(ok).getBytes(UTF_8));
					return;
				}
			}
		} catch (Exception e) {
			error = "Invalid JWT: " + e.getMessage();
		}
		reply(ex, 400, "application/json; charset=utf-8", gson.toJson(obj("error", "invalid_grant", "error_description", error)).getBytes(UTF_8));
	}

	private void fcmSend(HttpExchange ex, String project, String body) throws IOException {
		String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
		if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
			fcmError(ex, 401, "UNAUTHENTICATED", "Request is missing required authentication credential.");
			return;
		}
		if (!project.equals(s(db.getAsJsonObject("service_account"), "project_id"))) {
			fcmError(ex, 400, "INVALID_ARGUMENT", "Unknown project " + project);
			return;
		}
		JsonObject message;
		try {
			message = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("message");
		} catch (RuntimeException e) {
			message = null;
		}
		// FCM HTTP v1 also accepts a condition as the target, but this stub refuses a message
		// whose only target is a condition.
		if (message == null || s(message, "token").isEmpty() && s(message, "topic").isEmpty()) {
			fcmError(ex, 400, "INVALID_ARGUMENT", "The message must have a token or a topic.");
			return;
		}
		JsonElement data = message.has("data") ? message.get("data") : new JsonObject();
		boolean strings = data.isJsonObject();
		for (Map.Entry<String, JsonElement> e : strings ? data.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
			strings &= e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString();
		}
		if (!strings) {
			fcmError(ex, 400, "INVALID_ARGUMENT", "Invalid value at 'message.data': values must be strings.");
			return;
		}
		// Any non-empty token or topic is accepted and the message kept for sent(), whereas FCM
		// refuses a registration token that no app instance holds.
		sent.add(message);
		// The name ends in a running count of the messages kept since the last start(), not in an
		// id that FCM would generate.
		reply(ex, 200, "application/json; charset=utf-8", gson.toJson(obj("name", "projects/" + project + "/messages/" + sent.size())).getBytes(UTF_8));
	}

	private void fcmError(HttpExchange ex, int code, String status, String text) throws IOException {
		JsonObject error = obj("message", text, "status", status);
		error.addProperty("code", code);
		JsonObject out = new JsonObject();
		out.add("error", error);
		reply(ex, code, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
	}

	private JsonObject user(String id) {
		return find("users", "id", id);
	}

	private JsonObject match(String id) {
		return find("matches", "id", id);
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonElement e : db.getAsJsonArray(table)) {
			if (s(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private String slot(String userId, String matchId) {
		for (JsonElement e : db.getAsJsonArray("joins")) {
			JsonObject j = e.getAsJsonObject();
			if (s(j, "user_id").equals(userId) && s(j, "match_id").equals(matchId)) {
				return s(j, "slot");
			}
		}
		return null;
	}

	private int members(String matchId) {
		int n = 0;
		for (JsonElement e : db.getAsJsonArray("joins")) {
			n += s(e.getAsJsonObject(), "match_id").equals(matchId) ? 1 : 0;
		}
		return n;
	}

	private static JsonObject failed(String message) {
		return obj("status", "failed", "message", message);
	}

	private static JsonObject obj(String... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.addProperty(pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static BigDecimal num(JsonObject o, String key) {
		return new BigDecimal(s(o, key));
	}

	private static String money(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}

	private static Map<String, String> form(String text) {
		Map<String, String> m = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int i = pair.indexOf('=');
				if (!pair.isEmpty()) {
					m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
				}
			}
		}
		return m;
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static InputStream resource(String name) {
		return Backend.class.getResourceAsStream(name);
	}

	private static byte[] png(int size, int r, int g, int b) throws IOException {
		byte[] pixels = new byte[size * (1 + size * 3)];
		for (int i = 0; i < pixels.length; i++) {
			int x = i % (1 + size * 3);
			pixels[i] = (byte) (x == 0 ? 0 : new int[] {r, g, b}[(x - 1) % 3]);
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
			z.write(pixels);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", zipped.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(UTF_8));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(UTF_8));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
