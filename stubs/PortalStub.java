/*
 * Stand-in for the two servers the app talks to and that can't be had here: the factory's portal
 * (http://portal.example/DriverPublish/*.aspx, URL_String) and the SMS gateway
 * (http://www.businesssms.co.in/sms.aspx, OTPGenerate). The app reaches it through the JVM's proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so no URL in the app changes.
 *
 * Run: java stubs/PortalStub.java stubs/portal-data.txt <port>
 *
 * The data file holds the portal's records, one a line: a kind (driver, status or kata), then
 * tab-separated Field=Value pairs. Each request is answered from those records by its parameters.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

public class PortalStub {
	private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();
	/** The register records the app posted, each as it came. */
	public final List<Map<String, String>> registered = new CopyOnWriteArrayList<>();
	/** The SMS the gateway was asked to send, as "SMS to <PhNo>: <Text>". */
	public final List<String> sms = new CopyOnWriteArrayList<>();
	private HttpServer server;

	public PortalStub(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\t");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < parts.length; i++)
				row.put(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
			records.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(row);
		}
	}

	/** Starts serving on 127.0.0.1 at the port (0 takes a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/DriverPublish/", this::portal);
		server.createContext("/sms.aspx", this::sms);
		server.start();
		return server.getAddress().getPort();
	}

	private void portal(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		if (path.endsWith("/Get_DriverLoginData.aspx")) {
			List<Map<String, String>> rows = select("driver", p, "MobileNo");
			if (rows.isEmpty())
				rows.add(Map.of("TCode", "0", "DriverName_M", "", "VehicleNo", "", "MobileNo", "", "VCode", ""));
			answer(ex, 200, json("UserDetails", rows));
		} else if (path.endsWith("/PostDriverCurrentVehicleStatus.aspx")) {
			List<Map<String, String>> rows = select("status", p, "TCode", "TDate", "VehicleNo");
			if (rows.isEmpty())
				rows.add(Map.of("TCode", "0"));
			answer(ex, 200, json("DriverCurrentVehicleStatus", rows));
		} else if (path.endsWith("/Get_KataVehicleStatus.aspx")) {
			answer(ex, 200, json("kataVehicleStatus", select("kata", p)));
		} else if (path.endsWith("/Post_Register_DriverRecord.aspx")) {
			List<Map<String, String>> kept = new ArrayList<>();
			for (int i = 0; i < Integer.parseInt(p.get("count")); i++) {
				Map<String, String> record = new LinkedHashMap<>();
				for (String field : new String[] {"TrID", "TCode", "DriverName_M", "MobileNo", "UserIMEI", "MobileEntryDate"})
					record.put(field, p.get(field + i));
				registered.add(record);
				System.out.println("Registered: " + record);
				kept.add(Map.of("TrID", record.get("TrID")));
			}
			answer(ex, 200, json("OutData", kept));
		} else {
			answer(ex, 404, "Not found");
		}
	}

	private void sms(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String line = "SMS to " + p.get("PhNo") + ": " + p.get("Text");
		sms.add(line);
		System.out.println(line);
		answer(ex, 200, "Sent");
	}

	/** The records of a kind whose named fields equal the request's parameters of those names. */
	private List<Map<String, String>> select(String kind, Map<String, String> p, String... fields) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : records.getOrDefault(kind, List.of())) {
			boolean match = true;
			for (String field : fields)
				match &= row.get(field).equals(p.get(field));
			if (match)
				rows.add(row);
		}
		return rows;
	}

	/** The query string's parameters and, for a POST, the form-url-encoded body's. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new LinkedHashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static String json(String name, List<Map<String, String>> rows) {
		StringJoiner list = new StringJoiner(",", "{" + quote(name) + ":[", "]}");
		for (Map<String, String> row : rows) {
			StringJoiner object = new StringJoiner(",", "{", "}");
			for (Map.Entry<String, String> e : row.entrySet())
				object.add(quote(e.getKey()) + ":" + quote(e.getValue()));
			list.add(object.toString());
		}
		return list.toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void answer(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = new PortalStub(Path.of(args[0])).start(Integer.parseInt(args[1]));
		System.out.println("Portal and SMS gateway stand-in on 127.0.0.1:" + port);
	}
}
