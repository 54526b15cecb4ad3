/*
 * Wraps the keyword reasoner and the SPARQL query manager behind string-in, string-out calls.
 * Newline-separated keywords become a set and go to a new reasoner, which is configured, asked for
 * group A keywords and then destroyed. The results are returned as numbered text lines. Each call
 * builds its own reasoner, so no state is shared between calls.
 */
package nl.vu.few.krr.larkc.keywordreasoning.web;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.vu.few.krr.larkc.keywordreasoner.Constants;
import nl.vu.few.krr.larkc.keywordreasoner.Keyword;
import nl.vu.few.krr.larkc.keywordreasoner.KeywordReasoner;
import nl.vu.few.krr.larkc.keywordreasoner.SPARQLQueryManager;

public class KeywordReasoning {

	private String queryKeyword(String data) {
		String result = "";
		Set<String> initialSet = getListFromString(data);
		KeywordReasoner kr = new KeywordReasoner();
		kr.setThreshold(0.3);
		kr.loadOntology("F:/WebKR/ontologies/medicalontologies/mesh/meshonto.owl");
		int semanticDistanceType = Constants.MEASURE_GOOGLE_DISTANCE;
		kr.getKeywordsInGroupA(initialSet, false, true, semanticDistanceType, 1);
		Collection<Keyword> keywords = kr.getLastGeneratedKeywordsInGroupA();
		result = printResult(keywords);
		kr.destroyReasoner();
		return result;
	}

	/**
	 * Only the exact text "true" enables substring matching. A non-numeric threshold or distance
	 * type makes parseDouble or parseInt throw NumberFormatException.
	 */
	public String queryKeyword(String ontology, String data, String subStringMatch, String threshold, String distanceType, int source) {
		String results = "";
		boolean useSubstringMatch = false;
		if (subStringMatch.equals("true")) {
			useSubstringMatch = true;
		}
		double thresholdValue = Double.parseDouble(threshold);
		Set<String> initialSet = getListFromString(data);
		KeywordReasoner kr = null;
		// Any source other than 0 also needs the given ontology loaded
		if (source == 0) {
			kr = new KeywordReasoner();
		} else {
			kr = new KeywordReasoner();
			kr.loadOntology(ontology);
		}
		kr.setThreshold(thresholdValue);
		int semanticDistanceType = Integer.parseInt(distanceType);
		kr.getKeywordsInGroupA(initialSet, false, useSubstringMatch, semanticDistanceType, source);
		Collection<Keyword> keywords = kr.getLastGeneratedKeywordsInGroupA();
		results = printResult(keywords);
		kr.destroyReasoner();
		return results;
	}

	public String sparqlQuery(String theQuery, String endpoint) {
		SPARQLQueryManager sqm = new SPARQLQueryManager();
		return sqm.executeSingleQuery(theQuery, endpoint);
	}

	/**
	 * Numbers keywords from 1 in iteration order. For example, two keywords give "Keyword 1: ..."
	 * and "Keyword 2: ...", each followed by its confidence level and semantic distance. An empty
	 * collection returns a fixed message instead.
	 */
	private String printResult(Collection<Keyword> keywords) {
		if (keywords.size() == 0) {
			return "No additional keywords were derived";
		}
		StringBuilder sb = new StringBuilder();
		int i = 1;
		for (Keyword k : keywords) {
			sb.append("Keyword " + i + ": " + k.getValue() + " [cl: " + k.getConfidenceLevel() + ", sd: " + k.getSemanticDistance() + "]\n");
			i++;
		}
		return sb.toString();

	}

	/**
	 * Copying the split lines into a HashSet drops duplicates and loses their order, so "a\na"
	 * becomes {"a"}.
	 */
	private Set<String> getListFromString(String data) {
		List<String> lines = Arrays.asList(data.split("\n"));
		Set<String> result = new HashSet<String>(lines);
		System.out.println("data:" + result);
		return result;
	}
}
