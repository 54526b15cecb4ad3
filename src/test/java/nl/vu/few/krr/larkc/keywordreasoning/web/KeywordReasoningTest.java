/*
 * Calls KeywordReasoning the way the web page does through DWR, with form fields as strings, and
 * starts the Jetty server to check the generated DWR script and the page that loads it. get polls
 * the server until it accepts connections, because the server starts on its own thread.
 */
package nl.vu.few.krr.larkc.keywordreasoning.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

/**
 * The web page's calls, made as the page makes them through DWR: form fields as strings.
 */
public class KeywordReasoningTest {

	private static String get(String path) throws Exception {
		// A refused connection is retried every 100 ms; the 101st refusal is rethrown, so the
		// server has about ten seconds to start.
		for (int i = 0;; i++) {
			try (InputStream in = new URL("http://127.0.0.1:8070" + path).openStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			} catch (java.net.ConnectException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void serverServesThePageAndKeywordReasoningThroughDwr() throws Exception {
		Thread server = new Thread(() -> JettyHttpServer.main(new String[] { "127.0.0.1" }));
		// A daemon thread does not keep the JVM alive, so the server stops when the tests end.
		server.setDaemon(true);
		server.start();
		String script = get("/dwr/interface/KeywordReasoning.js");
		// DWR's generated stubs take the Java method's parameters followed by a callback, which
		// gives queryKeyword six and sparqlQuery two.
		assertTrue(script, script.contains("p.queryKeyword = function(p0, p1, p2, p3, p4, p5, callback)"));
		assertTrue(script, script.contains("p.sparqlQuery = function(p0, p1, callback)"));
		assertTrue(get("/").contains("<script src=\"dwr/interface/KeywordReasoning.js\"></script>"));
	}

	@Test
	public void queryKeywordOnALocalOntology() {
		String ontology = getClass().getResource("/diseases.owl").toString();
		// Each result line's "Keyword n: " prefix is stripped and the lines are sorted, so neither
		// numbering nor order affects the comparison.
		String[] lines = new KeywordReasoning().queryKeyword(ontology, "Lung Disease\nheart failure", "false", "0.3", "0", 1)
				.replaceAll("Keyword \\d+: ", "").split("\n");
		Arrays.sort(lines);
		assertEquals("[Acute Heart Failure [cl: 1, sd: -1.0], Asthma [cl: 1, sd: -1.0]]", Arrays.toString(lines));
		// A run that derives nothing returns this sentence instead of an empty string.
		assertEquals("No additional keywords were derived",
				new KeywordReasoning().queryKeyword(ontology, "Asthma", "true", "0.3", "2", 1));
	}

	@Test
	public void sparqlQueryOnLinkedLifeData() {
		// The endpoint comes from the lld.sparql.endpoint system property.
		String solutions = new KeywordReasoning().sparqlQuery("PREFIX skos: <http://www.w3.org/2004/02/skos/core#>\n"
				+ "SELECT ?pl WHERE { ?s skos:broader <http://example.org/lld/Heart_Valve> ; skos:prefLabel ?pl }",
				System.getProperty("lld.sparql.endpoint"));
		assertEquals("( ?pl = \"Mitral Valve\" ) -> [Root]", solutions);
	}
}
