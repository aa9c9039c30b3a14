/*
 * Stand-in for the game's records server (the real one is not part of this project and is not
 * rebuilt). It accepts the score records that jzzz.CHttpThread posts: a form with name, type,
 * time, moves, scrambles and algorithms. A record with a name and whole numbers is appended to
 * the records file and answered with 200 and its number; anything else gets 400. GET returns the
 * records stored so far.
 *
 * Run: java stubs/CRecordsServer.java [PORT [FILE]]   (defaults: 8150, records.txt)
 * and point the program at it with the line "recordserver:http://localhost:PORT/record" in its
 * preferences.txt (that address is also the program's default).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class CRecordsServer
{
	private static final String[] fields_ = {"name", "type", "time", "moves", "scrambles", "algorithms"};

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8150;
		Path file = Path.of(args.length > 1 ? args[1] : "records.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ex -> handle(ex, file));
		server.start();
		System.out.println("records server on port " + server.getAddress().getPort() + ", file " + file.toAbsolutePath());
	}

	private static synchronized void handle(HttpExchange ex, Path file) throws IOException
	{
		try {
			if (ex.getRequestMethod().equals("GET")) {
				reply(ex, 200, Files.exists(file) ? Files.readString(file) : "");
				return;
			}
			Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			StringBuilder line = new StringBuilder();
			for (String f : fields_) {
				String v = form.get(f);
				if (v == null || v.isEmpty() || (!f.equals("name") && !v.matches("-?\\d+"))) {
					reply(ex, 400, "bad or missing field: " + f + "\n");
					return;
				}
				line.append(line.length() > 0 ? "\t" : "").append(v.replace('\t', ' ').replace('\n', ' '));
			}
			Files.writeString(file, line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			long n = Files.readAllLines(file).size();
			System.out.println("record " + n + ": " + line);
			reply(ex, 200, "recorded " + n + "\n");
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> parse(String body)
	{
		Map<String, String> m = new HashMap<>();
		for (String pair : body.split("&")) {
			int p = pair.indexOf('=');
			if (p > 0)
				m.put(URLDecoder.decode(pair.substring(0, p), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(p + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException
	{
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
