/*
 * Gathers shared settings for querying a Linked Life Data SPARQL endpoint: the measure selectors,
 * the endpoint address, result variable names and query text. The queries carry a _KEYWORD_ or
 * _CONCEPT_ marker where the keyword or concept belongs. Their selected variables match the
 * SPARQL_RESULT_VARIABLE_* names, so the two must change together.
 */
package nl.vu.few.krr.larkc.keywordreasoner;

public class Constants {
	/**
	 * Measure selectors: the distance types given by d= on the command line, the window and the
	 * web page.
	 */
	public static final int MEASURE_GOOGLE_DISTANCE=1;
	public static final int MEASURE_LEVENSHTEIN_DISTANCE=2;
	
	public static final String NAMESPACE="http://www.few.vu.nl/krr/larkc/keywordreasoning";
	/**
	 * Read once, when the class loads: if the system property lld.sparql.endpoint is set, it
	 * replaces the default, so it must be given at JVM start.
	 */
	public static final String LLD_SPARQL_ENDPOINT=System.getProperty("lld.sparql.endpoint", "http://linkedlifedata.com/sparql");
	/**
	 * Each value is a query variable without its ?, so pl stands for the ?pl that the prefLabel
	 * query selects.
	 */
	public static final String SPARQL_RESULT_VARIABLE_PREFLABEL="pl";
	public static final String SPARQL_RESULT_VARIABLE_ALTLABEL="al";
	public static final String SPARQL_RESULT_VARIABLE_LABEL="l";
	public static final String SPARQL_RESULT_VARIABLE_CONCEPT ="s";
	
	public static final String LLD_SPARQL_GET_CONCEPTS_BY_PREFLABEL = "query1a.txt";
	public static final String LLD_SPARQL_GET_CONCEPTS_BY_ALTLABEL = "query1b.txt";
	public static final String LLD_SPARQL_GET_CONCEPTS_BY_LABEL = "query1c.txt";
	
	/**
	 * Each row gives a concept ?s and its ?pl where that concept has _CONCEPT_ as skos:broader or
	 * as rdfs:subClassOf. REDUCED lets the endpoint drop duplicate rows but does not make it do
	 * so, so a concept linked both ways may appear twice. The pieces are joined with no spaces,
	 * which works only because each piece ends in a delimiter.
	 */
	public static String LLD_SPARQL_QUERY_GET_CONCEPT_SUBCONCEPTS = 
		"PREFIX skos: <http://www.w3.org/2004/02/skos/core#>" +
		"PREFIX umls-concept: <http://linkedlifedata.com/resource/umls/id/>" +
		"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
		"SELECT REDUCED ?s ?pl " +
		"WHERE {" +
		"{" +
		"?s skos:broader _CONCEPT_ ." +
		"?s skos:prefLabel ?pl." +
		"}" +
		"UNION " +
		"{" +
		"?s rdfs:subClassOf _CONCEPT_ ." +
		"?s skos:prefLabel ?pl." +
		"}" +
		"}"
		;
	
	/**
	 * Keeps concepts of either listed type whose prefLabel matches _KEYWORD_ as a case-insensitive
	 * regex, so a . or * in a keyword acts as a pattern character. The OPTIONAL blocks bind ?al or
	 * ?l only when those also match and never remove a row.
	 */
	public static String LLD_SPARQL_QUERY_GET_CONCEPTS_BY_PREFLABEL = 
		"PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
		"PREFIX skos: <http://www.w3.org/2004/02/skos/core#>" +
		"PREFIX lld-sn: <http://linkedlifedata.com/resource/semanticnetwork/id/>" +
		"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
		"SELECT distinct ?s ?pl " +
		"WHERE {" +
		" {?s rdf:type lld-sn:T023} UNION {?s rdf:type lld-sn:T017}" + 
		"?s skos:prefLabel ?pl." +
		" FILTER regex(?pl, \"_KEYWORD_\", \"i\")." +
		"OPTIONAL {?s skos:altLabel ?al." +
		" FILTER regex(?al, \"_KEYWORD_\", \"i\")." +
		"}" +
		"OPTIONAL {?s rdfs:label ?l." +
		" FILTER regex(?l, \"_KEYWORD_\", \"i\")." +
		"}" +
		" }"
		;
	
	/**
	 * Same shape as the prefLabel query, with skos:altLabel as the required match and ?al returned
	 * in place of ?pl.
	 */
	public static String LLD_SPARQL_QUERY_GET_CONCEPTS_BY_ALTLABEL = 
		"PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
		"PREFIX skos: <http://www.w3.org/2004/02/skos/core#>" +
		"PREFIX lld-sn: <http://linkedlifedata.com/resource/semanticnetwork/id/>" +
		"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
		"SELECT distinct ?s ?al " +
		"WHERE {" +
		" {?s rdf:type lld-sn:T023} UNION {?s rdf:type lld-sn:T017}" + 
		"?s skos:altLabel ?al." +
		" FILTER regex(?al, \"_KEYWORD_\", \"i\")." +
		"OPTIONAL {?s skos:prefLabel ?pl." +
		" FILTER regex(?pl, \"_KEYWORD_\", \"i\")." +
		"}" +
		"OPTIONAL {?s rdfs:label ?l." +
		" FILTER regex(?l, \"_KEYWORD_\", \"i\")." +
		"}" +
		" }"
		;
	
	/**
	 * Here rdfs:label is the required match; the OPTIONAL blocks before it still remove no rows.
	 */
	public static String LLD_SPARQL_QUERY_GET_CONCEPTS_BY_LABEL = 
		"PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>" +
		"PREFIX skos: <http://www.w3.org/2004/02/skos/core#>" +
		"PREFIX lld-sn: <http://linkedlifedata.com/resource/semanticnetwork/id/>" +
		"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
		"SELECT distinct ?s ?l " +
		"WHERE {" +
		" {?s rdf:type lld-sn:T023} UNION {?s rdf:type lld-sn:T017}" + 
		"OPTIONAL {?s skos:altLabel ?al." +
		" FILTER regex(?al, \"_KEYWORD_\", \"i\")." +
		"}" +
		"OPTIONAL {?s skos:prefLabel ?pl." +
		" FILTER regex(?pl, \"_KEYWORD_\", \"i\")." +
		"}" +
		"?s rdfs:label ?l." +
		" FILTER regex(?l, \"_KEYWORD_\", \"i\")." +
		" }"
		;
	
	/**
	 * _CONCEPT_ sits in subject position, so it must be a full <IRI> or a name with a declared
	 * prefix.
	 */
	public static String LLD_SPARQL_QUERY_CONCEPT_DATA =
		"PREFIX skos: <http://www.w3.org/2004/02/skos/core#>" +
		"PREFIX umls-concept: <http://linkedlifedata.com/resource/umls/id/>" +
		"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>" +
		"SELECT ?pl WHERE {" +
		"_CONCEPT_ skos:prefLabel ?pl." +
		"}"
		;
}
