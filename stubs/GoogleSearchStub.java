// Stand-in for the Google web search API that GoogleDistance asks for result counts
// (stubs/start.sh). It answers GET /ajax/services/search/web?v=1.0&q=... with the number of
// documents of a text corpus, one a line, that hold every word and every quoted phrase of q,
// ignoring case. Run: java stubs/GoogleSearchStub.java [port] [corpus file]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleSearchStub {

	private static final Pattern TERM = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	/** Lower case words, each between single spaces. */
	private static String words(String text) {
		return " " + String.join(" ", text.toLowerCase().split("[^\\p{L}\\p{N}]+")).trim() + " ";
	}

	static long count(List<String> documents, String q) {
		List<String> terms = new ArrayList<String>();
		Matcher m = TERM.matcher(q);
		while (m.find()) {
			String term = words(m.group(1) != null ? m.group(1) : m.group(2));
			if (!term.isBlank()) {
				terms.add(term);
			}
		}
		return documents.stream().filter(d -> terms.stream().allMatch(d::contains)).count();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8071;
		List<String> documents = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/search-corpus.txt"))) {
			documents.add(words(line));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ajax/services/search/web", exchange -> {
			String q = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("q=")) {
					q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
				}
			}
			byte[] body = ("{\"responseData\":{\"cursor\":{\"estimatedResultCount\":\"" + count(documents, q) + "\"}}}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Search stand-in on 127.0.0.1:" + port + " with " + documents.size() + " documents");
	}
}
