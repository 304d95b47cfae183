// Stand-in for the Google Places web service: a small HTTP server on 127.0.0.1 that answers
// nearby searches and place details from the data file it is given (places.tsv beside this file).
// Every answer is computed from that data and the request; see README.md.
package places;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the Google Places web service, which pages nearby results 20 at a time with a next-page
 * token and returns many more fields per place, this server sends every match in one answer. Each
 * place carries only reference, name and geometry, and details add just formatted_address.
 */
public class PlacesServer {

	private final List<String[]> places = new ArrayList<String[]>();
	private final String key;
	private final int quota;
	private int requests;
	private final HttpServer server;

	/**
	 * Serves the places of dataFile on 127.0.0.1:port (0 for any free port); requests with
	 * another key are denied, and those past quota requests are over the query limit.
	 */
	public PlacesServer(int port, String key, int quota, String dataFile) throws IOException {
		this.key = key;
		this.quota = quota;
		List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			places.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL that the app's places.url setting takes. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		try {
			answer.put("status", answer(exchange.getRequestURI().getPath(),
					query(exchange.getRequestURI().getRawQuery()), answer));
		} catch (RuntimeException e) {
			answer.clear();
			answer.put("status", "UNKNOWN_ERROR");
		}
		byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Fills answer for the request and returns its status. */
	private synchronized String answer(String path, Map<String, String> query,
			Map<String, Object> answer) {
		if (!key.equals(query.get("key"))) {
			return "REQUEST_DENIED";
		}
		if (++requests > quota) {
			return "OVER_QUERY_LIMIT";
		}
		if (path.endsWith("/nearbysearch/json")) {
			String[] location = query.getOrDefault("location", "").split(",");
			if (location.length != 2 || !query.containsKey("radius")) {
				return "INVALID_REQUEST";
			}
			double lat = Double.parseDouble(location[0]);
			double lng = Double.parseDouble(location[1]);
			double radius = Double.parseDouble(query.get("radius"));
			String type = query.get("types");
			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			for (String[] place : places) {
				if ((type == null || Arrays.asList(place[2].split(",")).contains(type))
						&& metres(lat, lng, Double.parseDouble(place[3]),
								Double.parseDouble(place[4])) <= radius) {
					results.add(place(place));
				}
			}
			answer.put("results", results);
			return results.isEmpty() ? "ZERO_RESULTS" : "OK";
		}
		if (path.endsWith("/details/json")) {
			String reference = query.get("reference");
			if (reference == null) {
				return "INVALID_REQUEST";
			}
			for (String[] place : places) {
				if (place[0].equals(reference)) {
					Map<String, Object> result = place(place);
					result.put("formatted_address", place[5]);
					answer.put("result", result);
					return "OK";
				}
			}
			return "NOT_FOUND";
		}
		return "INVALID_REQUEST";
	}

	private static Map<String, Object> place(String[] place) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("reference", place[0]);
		result.put("name", place[1]);
		result.put("geometry", Map.of("location", Map.of("lat", Double.parseDouble(place[3]),
				"lng", Double.parseDouble(place[4]))));
		return result;
	}

	/** Great-circle distance in metres (haversine). */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}
}
