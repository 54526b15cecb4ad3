package nl.vu.few.krr.larkc.keywordreasoner;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import nl.vu.few.krr.larkc.keywordreasoner.utils.ExportManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Test {

	private Logger logger = LoggerFactory.getLogger(Test.class);

	/**
	 * Reads the file containing a list of keywords whose URL is given as
	 * argument
	 * 
	 * @param filename
	 *            the URL of the file containing the keywords
	 * @return a set of concepts represented as keywords
	 */
	private static Set<String> readKeywordsFile(String filename) {
		// Trimmed lines go into a set, so duplicate keywords collapse to one and a blank line
		// becomes a single empty-string entry.
		Set<String> list = new HashSet<String>();
		try {
			// The argument must be a URL (a file: URL for a local file), not a plain path.
			URL url = new URL(filename);
			URLConnection connection = url.openConnection();
			// With caching disabled, each run reads the current content of the resource.
			connection.setUseCaches(false);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				list.add(line.trim());
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a read error the stack trace is printed and whatever keywords were read so far,
		// possibly none, are returned.
		return list;
	}

	/**
	 * Runs the reasoning process with command line arguments.
	 * 
	 * @param args
	 *            the command line arguments
	 * @throws JSONException
	 *             in case of errors building the JSON object with the results
	 */
	private void runReasoningProcess(String[] args) throws JSONException {
		// Any value other than 0, including the default -1 when src= is absent, takes the
		// local-ontology branch.
		int source = -1; // stores the source ontology of information;
		// if 0, then LLD: otherwise local ontology
		boolean directSubclasses = true; // true to consider only direct
		// subclasses false to consider all of
		// them
		String ontologyFile = ""; // the name of the ontology file to load
		// This value is applied only when a positive d= is also given, so t= on its own has no
		// effect.
		double threshold = 0.3;// specifies the threshold to compute similarity
		Set<String> initialSet = readKeywordsFile(args[0]); // initial
		// list
		// of
		// keywords
		boolean useSubstringMatch = false; // tells if the distance measure
		// is based on substring matching
		int semanticDistanceType = 0; // specifies the type of semantic measure
		// used. If 0 then no distance computed
		boolean setThreshold = false; // this becomes true if the threshold
		// is set.

		for (int i = 1; i < args.length; i++) {
			// Options are matched by substring, and each value is the text after the first "=". An
			// option with nothing after "=", such as "src=", throws
			// ArrayIndexOutOfBoundsException.
			if (args[i].contains("src=")) {
				String[] argument = args[i].split("=");
				source = Integer.parseInt(argument[1]);
			}
			if (args[i].contains("t=")) {
				String[] argument = args[i].split("=");
				threshold = Double.parseDouble(argument[1]);
			}

			// Only the exact token -s, ignoring case, enables substring matching, unlike the
			// substring checks used for the options with "=".
			if (args[i].compareToIgnoreCase("-s") == 0) {
				// user wants to use substring matching instead
				useSubstringMatch = true;
			}
			if (args[i].contains("d=")) {
				String[] argument = args[i].split("=");
				semanticDistanceType = Integer.parseInt(argument[1]);

				if (semanticDistanceType > 0) {
					setThreshold = true;
				}
			}
			if (args[i].contains("o=")) {
				String[] argument = args[i].split("=");
				ontologyFile = argument[1];
			}

			// The token -a, like -s, selects all descendants rather than only direct
			// subclasses.
			if (args[i].compareToIgnoreCase("-a") == 0) {
				directSubclasses = false;
			}
		}

		KeywordReasoner kr = null;

		// Both branches create the reasoner the same way. Only the local branch loads
		// ontologyFile, which stays empty unless o= was given.
		if (source == 0) {
			// LLD is selected. Call the constructor KeywordReasoner();
			kr = new KeywordReasoner();
			if (setThreshold) {
				kr.setThreshold(threshold);
			}
		} else {
			// a local ontology is selected. Load it from the given file

			kr = new KeywordReasoner();
			if (setThreshold) {
				kr.setThreshold(threshold);
			}
			kr.loadOntology(ontologyFile);
		}

		// Execute methods
		String jsonResult = kr.getKeywordsInGroupA(initialSet, directSubclasses,
				useSubstringMatch, semanticDistanceType, source);
		// This is read after getKeywordsInGroupA and before destroyReasoner.
		Collection<Keyword> keywords = kr.getLastGeneratedKeywordsInGroupA();
		kr.destroyReasoner();

		if (keywords.size() != 0) {
			int i = 1;

			for (Keyword k : keywords) {
				logger.info("Keyword " + i + ": " + k.getValue() + " <"
						+ k.getAssociatedConceptIRI() + "> " + " (cl: "
						+ k.getConfidenceLevel() + ") " + "(sd: "
						+ k.getSemanticDistance() + ") (using sd: "
						+ semanticDistanceType + ")");
				i++;
			}

			// results.xml is a relative name, so it resolves against the working directory. It is
			// written only when at least one keyword was generated.
			ExportManager.exportToXML(keywords, "results.xml");

		} else {
			logger.info("No keywords were generated");
		}

		// The string from getKeywordsInGroupA is parsed and printed with a three-space indent.
		// Text that is not valid JSON raises JSONException out of main.
		JSONObject json = new JSONObject(jsonResult);
		// print the whole result
		System.out.println(json.toString(3));
	}

	/**
	 * Main method
	 * 
	 * @param args
	 * @throws JSONException
	 */
	public static void main(String[] args) throws JSONException {

		Test test = new Test();

		// Only args[0] is read unconditionally, but at least two arguments are required before
		// reasoning starts.
		if (args.length >= 2) {
			test.runReasoningProcess(args);
		} else {
			// there is no specified argument show the user what to do
			System.out
					.println("Usage: "
							+ "Test.java <keywordfile> src=[0|1] {o=ontologyfile} {t=value} {-s} {d=[1|2]} -a");
			System.out.println("<keywordfile>" + ": "
					+ "the name of the file that contains the initial list of keywords");
			System.out
					.println("o=ontologyfile"
							+ ": "
							+ "indicates that the ontology to work with is stored in the given file");
			System.out.println("src=[0|1]"
					+ ": "
					+ "src=0 sets the ontology to reason over to Linked Life Data; src=1 sets the ontology to a local file (specified with the o= option)");
			System.out.println("{t=value}"
					+ ": "
					+ "(OPTIONAL) value represents the threshold for computing semantic distances.");
			System.out
					.println("-s"
							+ ": "
							+ "(OPTIONAL) indicates whether the reasoner should compare keywords and concept names using substring matching.");
			System.out
					.println("-a"
							+ ": "
							+ "(OPTIONAL) indicates that all descendants of a given concept should be considered as candidate keywords. Otherwise, only direct ones are considered.");
			System.out
					.println("{d=[1|2]}: "
							+ "(OPTIONAL) d=1 indicates that the reasoner should compute semantic distances using the Normalized Google Distance.");
			System.out
					.println("\t   "
							+ "(OPTIONAL) d=2 indicates that the reasoner should compute semantic distances using the Levenshtein Distance.");
		}
	}
}
