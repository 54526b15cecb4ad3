package nl.vu.few.krr.larkc.keywordreasoner;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Linked Life Data and the Google search, against the stand-ins that stubs/start.sh starts.
 */
public class LinkedLifeDataTest {

	private static Map<String, String> derive(KeywordReasoner kr, int source, boolean substring, int distance, String... keywords) {
		return KeywordReasonerTest.derive(kr, source, true, substring, distance, keywords);
	}

	@Test
	public void commandLineGivesTheSubConceptsOfExactMatches() throws Exception {
		JSONArray bindings = new JSONObject(CommandLineTest.run(CommandLineTest.resource("lld-keywords.txt"), "src=0"))
				.getJSONObject("results").getJSONArray("bindings");
		Map<String, String> found = new TreeMap<String, String>();
		for (int i = 0; i < bindings.length(); i++) {
			JSONObject b = bindings.getJSONObject(i);
			found.put(b.getJSONObject("keyword").getString("value"), b.getJSONObject("cl").getString("value"));
		}
		assertEquals("{Aortic Arch=1, Cardiac Muscle Cell=1, Heart Valve=1, Heart Wall=1, Left Ventricle=1}", found.toString());
	}

	@Test
	public void substringMatchAddsMatchedConceptsNamedByTheLabelFound() {
		KeywordReasoner kr = new KeywordReasoner();
		// A concept found again keeps its first confidence level.
		assertEquals("{Heart Valve@2=0.000, Mitral Valve@1=}", derive(kr, 0, true, 0, "heart valve").toString());
		// Aorta has an rdfs:label only, Myocardium is found by its skos:altLabel: each is named by
		// the label that matched, without its language tag. Ascending Aorta lies at a distance of 11.
		kr.setThreshold(10);
		assertEquals("{Aorta@2=1.000, Aortic Arch@1=, Cardiac Muscle Cell@1=, Cardiac Muscle@2=2.000}", derive(kr, 0, true, 2, "aorta", "cardiac muscle").toString());
	}

	@Test
	public void googleDistanceKeepsOnlyDistancesAboveZeroUpToTheThreshold() {
		KeywordReasoner kr = new KeywordReasoner();
		// Heart is at 0, Heart Valve at 0.078, Heart Wall at 0.104 and Ascending Aorta at 0.029;
		// Heart Valve is kept at cl 1, and its sub-concept is added at cl 2.
		kr.setThreshold(0.09);
		assertEquals("{Aortic Arch@1=, Ascending Aorta@2=0.029, Heart Valve@1=, Heart Wall@1=, Left Ventricle@1=, "
				+ "Mitral Valve@2=}", derive(kr, 0, true, 1, "heart", "aorta").toString());
		// Heart Disease is at 0.048, Lung Disease and Coronary Artery Disease at 0.075.
		kr.setThreshold(0.06);
		kr.loadOntology(CommandLineTest.resource("diseases.owl"));
		assertEquals("{Coronary Artery Disease@2=, Heart Disease@1=, Heart Failure@2=, Heartburn@1=, Lung Disease@1=}", derive(kr, 1, true, 1, "Disease").toString());
		kr.destroyReasoner();
	}

	@Test
	public void queryFileInTheWorkingDirectoryReplacesTheBuiltInLabelQuery() throws Exception {
		KeywordReasoner kr = new KeywordReasoner();
		// Mitral Valve has no type, so the built-in query does not find it.
		assertEquals("{}", derive(kr, 0, false, 0, "mitral valve").toString());
		File file = new File("query1a.txt");
		Files.write(file.toPath(), Arrays.asList("PREFIX skos: <http://www.w3.org/2004/02/skos/core#>",
				"SELECT ?s ?pl WHERE {", "  ?s skos:prefLabel ?pl FILTER regex(?pl, \"_KEYWORD_\", \"i\")", "}"));
		try {
			assertEquals("{Anterior Mitral Leaflet@1=}", derive(kr, 0, false, 0, "mitral valve").toString());
		} finally {
			file.delete();
		}
	}
}
