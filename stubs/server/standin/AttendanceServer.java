/*
 * Stand-in for the maker's attendance server, which can't be had. It serves over HTTPS,
 * on this machine, the endpoints of sk.calmetia.service.ApiService that the app and the desktop
 * program call and the absolute addresses their code names, from the data files in
 * stubs/server/data and from what is posted to it (kept under the run folder). run.sh starts it;
 * stubs/server/README.md describes it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AttendanceServer {

	/** Domains under which each company's host <subdomain>.<domain> is built. */
	static final String[] DOMAINS = {"vendor.example", "timeclock.example", "attendance.example"};

	/** Fixed host names the code names or builds. */
	static final String[] FIXED_HOSTS = {"heartbeat.timeclock.example", "heartbeat.attendance.example",
			"updates.vendor.example", "api.vendor.example", "api.attendance.example", "vendor.example",
			"www.vendor.example", "timeclock.example", "www.timeclock.example", "attendance.example",
			"www.attendance.example"};

	/** Ids of the events every company has (the base events of sk.calmetia.enums.EventType). */
	static final Set<Integer> BASE_EVENTS = Set.of(1, 2, 3, 4, 5, 15, 16, 17, 37, 69, 101, 133);

	/** The event id of a special event is the first number in its line's key, as the app reads it. */
	static final Pattern KEY_NUMBER = Pattern.compile(".*?(\\d+).*");

	final Path data;
	final Path run;
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	public AttendanceServer(Path data, Path run) {
		this.data = data;
		this.run = run;
	}

	/**
	 * "hosts DATA" prints every host name to serve, one a line; "serve DATA RUN KEYSTORE PASSWORD"
	 * serves HTTPS on port 443 of the loopback address.
	 */
	public static void main(String[] args) throws Exception {
		AttendanceServer server = new AttendanceServer(Paths.get(args[1]), args.length > 2 ? Paths.get(args[2]) : null);
		if (args[0].equals("hosts")) {
			for (String host : server.hostNames())
				System.out.println(host);
			return;
		}
		HttpsServer https = server.serve(Paths.get(args[3]), args[4].toCharArray());
		System.out.println("Attendance stand-in serves https://" + String.join(", https://", server.hostNames()) + " on "
				+ https.getAddress());
	}

	/**
	 * Serves HTTPS on port 443 of the address in the system property standin.ip (the one the hosts
	 * file maps the names to), by default the loopback address.
	 */
	public HttpsServer serve(Path keyStorePath, char[] password) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keyStorePath)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		String ip = System.getProperty("standin.ip");
		InetAddress address = ip == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(ip);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		return https;
	}

	List<String> hostNames() throws IOException {
		List<String> hosts = new ArrayList<>();
		for (JsonElement company : list("companies"))
			for (String domain : DOMAINS)
				hosts.add(company.getAsJsonObject().get("subdomain").getAsString() + "." + domain);
		hosts.addAll(List.of(FIXED_HOSTS));
		return hosts;
	}

	void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		try {
			switch (host) {
				case "heartbeat.timeclock.example":
					isOnline(ex, path);
					return;
				case "heartbeat.attendance.example":
					if (path.equals("/time")) {
						long time = System.currentTimeMillis() / 1000 + Long.getLong("standin.time.offset", 0);
						send(ex, 200, "text/plain", Long.toString(time).getBytes(StandardCharsets.UTF_8));
						return;
					}
					break;
				case "updates.vendor.example":
					Path file = data.resolve("updates").resolve(path.substring(1)).normalize();
					if (file.getParent().equals(data.resolve("updates")) && Files.isRegularFile(file)) {
						send(ex, 200, path.endsWith(".xml") ? "application/xml" : "text/plain", Files.readAllBytes(file));
						return;
					}
					break;
				case "api.vendor.example":
				case "api.attendance.example":
					if (ex.getRequestMethod().equals("POST") && path.equals("/api/app/java-versions")) {
						versions(ex, host, null);
						return;
					}
					break;
				default:
					for (String domain : DOMAINS)
						if (host.endsWith("." + domain)) {
							JsonObject company = company(host.substring(0, host.length() - domain.length() - 1));
							if (company != null) {
								api(ex, company, domain, path);
								return;
							}
						}
			}
			reply(ex, 404, false, "Neznáma adresa: " + host + path, null);
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, false, e.toString(), null);
		}
	}

	/** heartbeat.timeclock.example/{domain}/{subdomain}/isOnline: whether that company is served. */
	void isOnline(HttpExchange ex, String path) throws IOException {
		String[] parts = path.split("/");
		if (parts.length == 4 && parts[3].equals("isOnline") && List.of(DOMAINS).contains(parts[1]) && company(parts[2]) != null)
			reply(ex, 200, true, "OK", null);
		else
			reply(ex, 404, false, "Neznámy klient: " + path, null);
	}

	/** The API of one company, reached at https://<subdomain>.<domain>/api/app/... */
	void api(HttpExchange ex, JsonObject company, String domain, String path) throws IOException {
		String sub = company.get("subdomain").getAsString();
		Map<String, List<String>> query = form(ex.getRequestURI().getRawQuery());
		String center = query.containsKey("center_id") ? query.get("center_id").get(0) : null;
		Set<Integer> branches = center == null ? null : ids(center);
		JsonObject out = new JsonObject();
		switch (ex.getRequestMethod() + " " + path) {
			case "GET /api/app/test-db":
				try {
					for (String name : new String[] {"branches", "employees", "orders", "order-activities", "special-events", "configuration"})
						of(name, sub);
				} catch (Exception e) {
					reply(ex, 200, false, "Databáza nie je dostupná: " + e.getMessage(), null);
					return;
				}
				break;
			case "GET /api/app/client":
				List<String> ids = new ArrayList<>();
				for (JsonObject branch : of("branches", sub))
					ids.add(branch.get("id").getAsString());
				out.addProperty("subdomain", sub);
				out.add("display_name", company.get("display_name"));
				out.addProperty("branches", String.join(",", ids));
				out.addProperty("d", domain);
				break;
			case "GET /api/app/centers":
				out.add("centers", inBranches(of("branches", sub), null));
				break;
			case "GET /api/app/employees":
				out.add("employees", inBranches(of("employees", sub), branches));
				break;
			case "GET /api/app/configuration":
				JsonArray config = inBranches(of("configuration", sub), branches);
				if (branches == null || config.size() == 0) {
					reply(ex, 200, false, "Stredisko " + center + " nemá nastavenie.", null);
					return;
				}
				out.add("photo_server_port", config.get(0).getAsJsonObject().get("photo_server_port"));
				break;
			case "GET /api/app/orders":
				out.add("orders", withShared(of("orders", sub), branches));
				break;
			case "GET /api/app/order-activities":
				out.add("order-activities", withShared(of("order-activities", sub), branches));
				break;
			case "GET /api/app/special-events":
				for (JsonObject events : of("special-events", sub)) {
					List<String> lines = new ArrayList<>();
					for (JsonElement line : events.getAsJsonArray("events"))
						lines.add(line.getAsString());
					out.addProperty("events", String.join("\n", lines));
				}
				break;
			case "POST /api/app/event":
				event(ex, sub);
				return;
			case "POST /api/app/log":
				log(ex, sub);
				return;
			case "POST /api/app/java-versions":
				versions(ex, ex.getRequestHeaders().getFirst("Host"), sub);
				return;
			default:
				reply(ex, 404, false, "Neznáma adresa: " + ex.getRequestMethod() + " " + path, null);
				return;
		}
		reply(ex, 200, true, "OK", out);
	}

	/**
	 * Keeps an event of an existing employee and an existing event id in RUN/events.jsonl (its photo
	 * in RUN/photos); anything else gets success=false with a message in the error_language.
	 */
	void event(HttpExchange ex, String sub) throws IOException {
		JsonObject event = body(ex);
		if (event == null)
			return;
		boolean sk = !event.has("error_language") || event.get("error_language").getAsString().equalsIgnoreCase("SK");
		int employeeId = event.has("employee_id") ? event.get("employee_id").getAsInt() : 0;
		int eventId = event.has("event_id") ? event.get("event_id").getAsInt() : 0;
		JsonObject employee = null;
		for (JsonObject e : of("employees", sub))
			if (e.get("id").getAsInt() == employeeId)
				employee = e;
		if (employee == null) {
			reply(ex, 200, false, sk ? "Zamestnanec s ID " + employeeId + " neexistuje." : "Employee " + employeeId + " does not exist.", null);
			return;
		}
		if (!eventIds(sub).contains(eventId)) {
			reply(ex, 200, false, sk ? "Udalosť s ID " + eventId + " neexistuje." : "Event " + eventId + " does not exist.", null);
			return;
		}
		JsonObject kept = new JsonObject();
		kept.addProperty("received", now());
		kept.addProperty("company", sub);
		kept.add("employee_name", employee.get("name"));
		for (Map.Entry<String, JsonElement> field : event.entrySet())
			if (!field.getKey().equals("photo"))
				kept.add(field.getKey(), field.getValue());
		synchronized (this) {
			if (event.has("photo") && !event.get("photo").isJsonNull()) {
				Path photo = run.resolve("photos").resolve(sub + "-" + employeeId + "-" + System.currentTimeMillis() + ".jpg");
				Files.createDirectories(photo.getParent());
				Files.write(photo, Base64.getMimeDecoder().decode(event.get("photo").getAsString()));
				kept.addProperty("photo_file", photo.toString());
			}
			append("events.jsonl", kept);
		}
		reply(ex, 200, true, "OK", null);
	}

	/** Keeps the uploaded file (Base64 "content") in RUN/logs. */
	void log(HttpExchange ex, String sub) throws IOException {
		JsonObject log = body(ex);
		if (log == null)
			return;
		if (!log.has("content") || log.get("content").isJsonNull()) {
			reply(ex, 200, false, "Log je prázdny.", null);
			return;
		}
		String center = log.has("center_id") ? log.get("center_id").getAsString() : "";
		String name = log.has("file_name") ? Paths.get(log.get("file_name").getAsString()).getFileName().toString() : "log";
		Path file = run.resolve("logs").resolve((sub + "-" + center + "-" + System.currentTimeMillis() + "-" + name).replaceAll("[^A-Za-z0-9._,-]", "_"));
		Files.createDirectories(file.getParent());
		Files.write(file, Base64.getMimeDecoder().decode(log.get("content").getAsString()));
		reply(ex, 200, true, "OK", null);
	}

	/** Keeps a version report (form fields) in RUN/versions.jsonl. */
	void versions(HttpExchange ex, String host, String sub) throws IOException {
		JsonObject kept = new JsonObject();
		kept.addProperty("received", now());
		kept.addProperty("host", host);
		kept.addProperty("company", sub);
		for (Map.Entry<String, List<String>> field : form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).entrySet()) {
			if (field.getValue().size() == 1) {
				kept.addProperty(field.getKey(), field.getValue().get(0));
			} else {
				JsonArray values = new JsonArray();
				field.getValue().forEach(values::add);
				kept.add(field.getKey(), values);
			}
		}
		synchronized (this) {
			append("versions.jsonl", kept);
		}
		reply(ex, 200, true, "OK", null);
	}

	/** The posted JSON object, or null after a 400 reply when the body is none. */
	JsonObject body(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			return JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			reply(ex, 400, false, "Chybná požiadavka: " + e.getMessage(), null);
			return null;
		}
	}

	Set<Integer> eventIds(String sub) throws IOException {
		Set<Integer> ids = new LinkedHashSet<>(BASE_EVENTS);
		for (JsonObject events : of("special-events", sub))
			for (JsonElement line : events.getAsJsonArray("events")) {
				Matcher m = KEY_NUMBER.matcher(line.getAsString().split("=", 2)[0]);
				if (m.find())
					ids.add(Integer.parseInt(m.group(1)));
			}
		return ids;
	}

	JsonObject company(String sub) throws IOException {
		for (JsonElement company : list("companies"))
			if (company.getAsJsonObject().get("subdomain").getAsString().equals(sub))
				return company.getAsJsonObject();
		return null;
	}

	/** The entries of DATA/name.json, read anew on each call, that belong to the company. */
	List<JsonObject> of(String name, String sub) throws IOException {
		List<JsonObject> entries = new ArrayList<>();
		for (JsonElement entry : list(name))
			if (entry.getAsJsonObject().get("company").getAsString().equals(sub))
				entries.add(entry.getAsJsonObject());
		return entries;
	}

	JsonArray list(String name) throws IOException {
		try (Reader in = Files.newBufferedReader(data.resolve(name + ".json"), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonArray();
		}
	}

	/** The entries whose center_id is one of the branches (all of them when branches is null). */
	static JsonArray inBranches(List<JsonObject> entries, Set<Integer> branches) {
		JsonArray out = new JsonArray();
		for (JsonObject entry : entries)
			if (branches == null || branches.contains(entry.get("center_id").getAsInt()))
				out.add(entry);
		return out;
	}

	/** Like inBranches, plus the entries of every branch (center_id -1). */
	static JsonArray withShared(List<JsonObject> entries, Set<Integer> branches) {
		if (branches != null) {
			branches = new LinkedHashSet<>(branches);
			branches.add(-1);
		}
		return inBranches(entries, branches);
	}

	/** "1,2" gives 1 and 2; what is no number is no branch. */
	static Set<Integer> ids(String list) {
		Set<Integer> ids = new LinkedHashSet<>();
		for (String id : list.split(","))
			if (id.trim().matches("-?\\d+"))
				ids.add(Integer.parseInt(id.trim()));
		return ids;
	}

	/** Fields of a query string or of a form-urlencoded body; a repeated name keeps each value. */
	static Map<String, List<String>> form(String raw) {
		Map<String, List<String>> fields = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty())
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
						.add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return fields;
	}

	void append(String file, JsonObject entry) throws IOException {
		Files.createDirectories(run);
		Files.write(run.resolve(file), (gson.toJson(entry) + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date());
	}

	/** The Response envelope {success, message, data}. */
	void reply(HttpExchange ex, int code, boolean success, String message, JsonObject data) throws IOException {
		JsonObject body = new JsonObject();
		body.add("success", new JsonPrimitive(success));
		body.addProperty("message", message);
		body.add("data", data == null ? new JsonObject() : data);
		send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		System.out.println(now() + " " + ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ex.close();
	}
}
