/*
 * Checks how KeywordReasoner derives new keywords from a local ontology: exact and multi-word
 * matching, direct or full subclass search, case-sensitive substring matching, Levenshtein
 * filtering by threshold, and XML and JSON export. Each test gets a fresh reasoner loaded with
 * diseases.owl and destroyed afterwards. The static derive helper turns the derived keywords into
 * a sorted map, which LinkedLifeDataTest also uses.
 */
package nl.vu.few.krr.larkc.keywordreasoner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import nl.vu.few.krr.larkc.keywordreasoner.utils.ExportManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the search in a local ontology, and the export of its results.
 */
public class KeywordReasonerTest {

	private KeywordReasoner kr;

	@Before
	public void load() {
		kr = new KeywordReasoner();
		kr.loadOntology(CommandLineTest.resource("diseases.owl"));
	}

	@After
	public void destroy() {
		kr.destroyReasoner();
	}

	/** Derived keyword names at their confidence level, with the distance where one was set. */
	static Map<String, String> derive(KeywordReasoner kr, int source, boolean direct, boolean substring, int distance,
			String... keywords) {
		// Keys are "value@confidence"; a TreeMap sorts them, so the map's text is stable for
		// assertEquals, and the value is the semantic distance to three decimals or empty when it
		// is -1.
		kr.getKeywordsInGroupA(Arrays.asList(keywords), direct, substring, distance, source);
		Map<String, String> found = new TreeMap<String, String>();
		for (Keyword k : kr.getLastGeneratedKeywordsInGroupA()) {
			String sd = k.getSemanticDistance() == -1 ? "" : String.format("%.3f", k.getSemanticDistance());
			found.put(k.getValue() + "@" + k.getConfidenceLevel(), sd);
		}
		return found;
	}

	/**
	 * Source 1 is the one the command line uses with a given ontology file.
	 */
	private Map<String, String> derive(boolean direct, boolean substring, int distance, String... keywords) {
		return derive(kr, 1, direct, substring, distance, keywords);
	}

	@Test
	public void directSubClassesOrAllDescendants() {
		// "disease" in lower case still finds the Disease concept, and only its direct subclasses
		// are returned.
		assertEquals("[Heart Disease@1, Heartburn@1, Lung Disease@1]",
				derive(true, false, 0, "disease").keySet().toString());
		assertEquals("[Acute Heart Failure@1, Asthma@1, Coronary Artery Disease@1, Heart Disease@1, Heart Failure@1, "
				+ "Heartburn@1, Lung Disease@1, Nocturnal Heartburn@1]",
				derive(false, false, 0, "Disease").keySet().toString());
	}

	@Test
	public void multiWordKeywordTriesUnderscoreThenHyphenThenJoined() {
		assertEquals("[Coronary Artery Disease@1, Heart Failure@1]", derive(true, false, 0, "heart disease").keySet().toString());
		// Leading and trailing spaces are dropped before matching, so " heart failure " finds
		// Heart_Failure.
		assertEquals("[Acute Heart Failure@1]", derive(true, false, 0, " heart failure ").keySet().toString());
		assertEquals("[Nocturnal Heartburn@1]", derive(true, false, 0, "heart burn").keySet().toString());
		// No underscore, hyphen or joined form of "heart attack" exists, so nothing is derived.
		assertTrue(derive(true, false, 0, "heart attack").isEmpty());
	}

	@Test
	public void substringMatchAddsMatchedConceptsAndTheirSubClasses() {
		// Exact match gives nothing for "Heart"; the substring match is case-sensitive.
		assertEquals("[Acute Heart Failure@2, Coronary Artery Disease@2, Heart Disease@2, Heart Failure@2, "
				+ "Heartburn@2, Nocturnal Heartburn@2]",
				derive(true, true, 0, "Heart").keySet().toString());
		assertTrue(derive(true, true, 0, "heart").isEmpty());
	}

	@Test
	public void levenshteinKeepsOnlyDistancesAboveZeroUpToTheThreshold() {
		kr.setThreshold(5);
		// Beside the exact match at cl 1: Fever is at 0, Heartburn at 4, Heart Disease at 8, and
		// Chest Pain, whose IRI ends in a path, at 5.
		assertEquals("{Chest Pain@2=5.000, Hay Fever@1=, Heartburn@2=4.000, Nocturnal Heartburn@2=, Yellow Fever@1=}",
				derive(true, true, 2, "Fever", "Heart", "Chest").toString());
		// With threshold 0, every Levenshtein match is dropped because only distances above zero
		// that are at most the threshold are kept, which leaves just the exact matches.
		kr.setThreshold(0);
		assertEquals("[Hay Fever@1, Yellow Fever@1]", derive(true, true, 2, "Fever", "Heart").keySet().toString());
	}

	@Test
	public void exportsKeywordsAsXmlReplacingTheFileAndAsSparqlStyleJson() throws Exception {
		derive(true, false, 0, "Disease");
		Collection<Keyword> keywords = kr.getLastGeneratedKeywordsInGroupA();
		File file = new File("target/export-test.xml");
		ExportManager.exportToXML(keywords, file.getPath());
		derive(true, false, 0, "Heart Failure");
		// Writing to the same file again replaces it: the check below finds a single keyword
		// element, from this second export.
		ExportManager.exportToXML(kr.getLastGeneratedKeywordsInGroupA(), file.getPath());
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// A keyword without a semantic distance is written with sd="-1.0".
		assertTrue(xml, xml.contains("<keyword cl=\"1\" iri=\"http://example.org/diseases#Acute_Heart_Failure\" sd=\"-1.0\">Acute Heart Failure</keyword>"));
		assertEquals(xml, 1, xml.split("<keyword ").length - 1);

		JSONObject json = ExportManager.exportToJSON(keywords);
		assertEquals("[\"id\",\"cl\",\"keyword\",\"sd\"]", json.getJSONObject("head").getJSONArray("vars").toString());
		JSONObject binding = json.getJSONObject("results").getJSONArray("bindings").getJSONObject(0);
		assertEquals("uri", binding.getJSONObject("id").getString("type"));
		assertEquals("1", binding.getJSONObject("cl").getString("value"));
		// With no keywords, results is an empty object rather than an object holding an empty
		// bindings array.
		assertEquals("{}", ExportManager.exportToJSON(Collections.<Keyword> emptyList()).getJSONObject("results").toString());
	}
}
