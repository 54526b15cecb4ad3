/*
 * Runs the program's command-line entry point in the same JVM and checks both what it prints as
 * JSON and the results.xml file it writes. run swaps System.out for a buffer around one call to
 * main, and resource turns a classpath resource into a URL string, the form the ontology argument
 * needs.
 */
package nl.vu.few.krr.larkc.keywordreasoner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Runs the command line as a user does, on the ontology and keywords under src/test/resources.
 */
public class CommandLineTest {

	static String resource(String name) {
		return CommandLineTest.class.getResource("/" + name).toString();
	}

	/**
	 * The previous System.out is put back in a finally block, so a main that throws still leaves
	 * later tests printing to the console; the buffer is written and read as UTF-8.
	 */
	static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			nl.vu.few.krr.larkc.keywordreasoner.Test.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void printsAndSavesDirectSubClassesOfEachKeyword() throws Exception {
		File results = new File("results.xml");
		// Deleting first makes the XML checks below read a file written by this run rather than by
		// an earlier one.
		results.delete();
		String out = run(resource("keywords.txt"), "src=1", "o=" + resource("diseases.owl"));

		JSONObject json = new JSONObject(out);
		assertEquals(4, json.getJSONObject("results").getJSONArray("bindings").length());
		for (String name : new String[] { "Heart Disease", "Lung Disease", "Heartburn", "Acute Heart Failure" }) {
			assertTrue(name, out.contains("\"" + name + "\""));
		}
		String xml = new String(Files.readAllBytes(results.toPath()), "UTF-8");
		assertTrue(xml, xml.contains("iri=\"http://example.org/diseases#Acute_Heart_Failure\""));
		assertTrue(xml, xml.contains(">Heart Disease</keyword>"));
		// A plain path is no URL: no ontology is loaded, and nothing is derived.
		out = run(resource("keywords.txt"), "src=1", "o=" + new File("src/test/resources/diseases.owl").getAbsolutePath());
		// The results object is empty, so no binding is produced when the ontology is given as a
		// file path.
		assertEquals("{}", new JSONObject(out).getJSONObject("results").toString());
	}

	@Test
	public void printsUsageWithFewerThanTwoArguments() throws Exception {
		String out = run(resource("keywords.txt"));
		assertTrue(out, out.startsWith("Usage: "));
		assertTrue(out, out.contains("src=[0|1]"));
	}
}
