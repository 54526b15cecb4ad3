package nl.vu.few.krr.larkc.keywordreasoner;

import com.clarkparsia.pellet.owlapiv3.PelletReasonerFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import nl.vu.few.krr.larkc.keywordreasoner.utils.ExportManager;
import nl.vu.few.krr.larkc.keywordreasoner.utils.GoogleDistance;
import nl.vu.few.krr.larkc.keywordreasoner.utils.LevenshteinDistance;

import org.json.JSONObject;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.reasoner.InferenceType;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main Keyword Reasoner class. This class uses Pellet Reasoner to 
 * compute semantically related concepts to a given keyword.
 */
public class KeywordReasoner
{
  
    // Ontology in which we search
    private OWLOntology ontology = null;    
    
    // Reasoner used to reason over the ontology
    //   -used only when a local ontology is used as source
    private OWLReasoner reasoner = null;
    
    // Ontology manager that loads the ontology
    private OWLOntologyManager ontologyManager = null;
    
    // Reasoner factory used to create the reasoner (i.e., pellet reasoner)
    private OWLReasonerFactory reasonerFactory = null;
    
    // A set with all concepts in the loaded ontology
    private Set<OWLClass> ontologyConcepts = new HashSet<OWLClass>();
    
    // The most recent set of extracted keywords (concepts relevant to
    // the initial set of concepts given by the user)
    private Collection<Keyword> lastDerivedKeywordsGroupA;
    
    // The threshold for semantic distance
    private double THRESHOLD = 0.3;
    
    // logger
    private Logger logger = LoggerFactory.getLogger(KeywordReasoner.class);
    
    /**
     * Constructor
     */
    public KeywordReasoner()
    {
        logger.info("Keyword Reasoner started...");
        
        // The collection starts empty, so getLastGeneratedKeywordsInGroupA never returns null,
        // even before any computation has run.
        this.lastDerivedKeywordsGroupA = new HashSet<Keyword>();
    }
    
    /**
     * Load an ontology from a given file.
     * 
     * @param filename
     *          the URL of the file
     */
    public void loadOntology(String filename)
    {
        IRI ontologyIRI = null;
        
        try
        {
            // The argument must be a full URL, also for a local file (for example
            // file:/data/onto.owl). A plain path has no protocol and makes new URL throw
            // MalformedURLException, and then no ontology is loaded.
            ontologyIRI = IRI.create(new URL(filename));
        }
        catch (MalformedURLException e)
        {
            logger.error("Error reading ontology file.", e);
            return;
        }
        catch (URISyntaxException e)
        {
            logger.error("Error reading ontology file.", e);
            return;
        }
        
        // Create the OWLOntologyManager instance
        this.ontologyManager = OWLManager.createOWLOntologyManager();
        
        // Create Pellet reasoner as reasoner factory
        this.reasonerFactory = PelletReasonerFactory.getInstance();
        
        try
        {
            this.ontology = this.ontologyManager
                    .loadOntologyFromOntologyDocument(ontologyIRI);
            
            // Create pellet reasoner
            this.reasoner = reasonerFactory.createReasoner(this.ontology);
            
            // Pre-compute class hierarchy
            logger.info("Precomputing inferences (" + InferenceType.CLASS_HIERARCHY + ")");
            // Classifying here moves that cost into loading, so the first getSubClasses call in
            // extractSubClasses does not pay it.
            this.reasoner.precomputeInferences(InferenceType.CLASS_HIERARCHY);
            
            // Get all concepts (classes appearing in the Ontology)
            logger.info("Extracting list of concepts from the ontology");
            // The argument true includes the imports closure, so classes declared in imported
            // ontologies are also candidates for matching.
            this.ontologyConcepts = this.ontology.getClassesInSignature(true);
            
            logger.info("Using reasoner: " 
                    + this.reasoner.getReasonerName());
            logger.info("Ontology " + this.ontology.getOntologyID() 
                    + " loaded successfully.");
        }
        catch (OWLOntologyCreationException e)
        {
            logger.error("There was a problem creating " +
           		"and loading the ontology");
            logger.error(e.toString());
            // With ontology null, computeKeywordsInGroupA_Local returns an empty set until a later
            // load succeeds.
            this.ontology = null;
        }
    }
    
    /**
     * Set the threshold of the semantic distance.
     * 
     * @param threshold
     *          the threshold
     */
    public void setThreshold(double threshold)
    {
        // Any double is accepted. NGD and Levenshtein matches need a distance in (0, THRESHOLD],
        // so a value of 0 or below rejects every such candidate. Plain substring matching ignores
        // this value.
        this.THRESHOLD = threshold;
        
        logger.info("Semantic Distance Threshold set to: " + this.THRESHOLD);
    }
    
    /**
     * Dispose reasoner and ontology manager.
     */
    public void destroyReasoner()
    {       
        // The reasoner is disposed first, then the ontology is removed from its manager. Both
        // fields end up null, so a second call does nothing and the local search returns an empty
        // result.
        if (this.reasoner != null)
        {
            this.reasoner.dispose();
            this.reasoner = null;
        }
        
        if (this.ontologyManager != null)
        {
            if (this.ontology != null)      
            {
                this.ontologyManager.removeOntology(this.ontology);
                this.ontology = null;
            }
            
            this.ontologyManager = null;
        }
    }
    
    /**
     * Getter method - get last derived keywords
     * 
     * @return
     *      the last derived keywords from group A
     */
    public Collection<Keyword> getLastGeneratedKeywordsInGroupA()
    {
        // The field itself is returned, not a copy. Each getKeywordsInGroupA call with source 0 or
        // 1 replaces it with a new collection.
        return this.lastDerivedKeywordsGroupA;
    }

    /**
     * Find subclasses for a given OWLClass instance
     * 
     * @param concept
     *          the super class
     * @param direct
     *          if TRUE, find only direct sub-classes
     * @param confidenceLevel
     *          the confidence level
     * @return
     *          a set of derived keywords(sub classes)
     */
    private Collection<Keyword> extractSubClasses(OWLClass concept, 
            boolean direct, int confidenceLevel)
    {
        // Needs a loaded reasoner; the only caller path, computeKeywordsInGroupA_Local, checks for
        // it first. The concept passed in is not part of the result.
        Collection<Keyword> keywords = new HashSet<Keyword>();
        int i = 1;
        
        // getFlattened merges the nodes of equivalent classes into one set. With direct false
        // every descendant is returned, not just the immediate children.
        Set<OWLClass> subClasses = this.reasoner.getSubClasses(concept, 
                direct).getFlattened();
        
        logger.info("Finding subclasses of concept: " + 
                concept.toStringID());
        // Add all subclasses if the concept is NOT trivial
        for (OWLClass cls : subClasses)
        {
            // owl:Nothing is a subclass of every class, so without this filter it would appear in
            // every result. owl:Thing is filtered the same way.
            if (cls.isBottomEntity() == false && cls.isTopEntity() == false)
            {
                // i only numbers the log lines.
                logger.info(i++ + "- " + cls.toStringID());
                String conceptName = extractConceptName(cls.toStringID());
                OntologyConcept associatedConcept = new OntologyConcept();
                associatedConcept.setIRI(IRI.create(cls.toStringID()));
                associatedConcept.setName(conceptName);
                
                Keyword k = new Keyword(conceptName);
                k.setAssociatedConcept(associatedConcept);
                k.setConfidenceLevel(confidenceLevel);
                keywords.add(k);
            }
        }
        
        logger.info("");
        return keywords;
    }
    
    /**
     * Compute keywords in group A by exact match.
     * 
     * @param key
     *          the initial keyword
     * @param direct
     *          flag that indicates whether only direct subclasses
     *          should be returned
     * @return
     *          a set of keywords derived from group A 
     */
    private Collection<Keyword> computeKeywordsInGroupAByExactMatch(String key, 
                    boolean direct)
    {
        // Returns the subclasses of the first concept, in set iteration order, whose local name
        // equals key ignoring case. Other concepts with the same local name are never examined. An
        // empty result means either no match or a matched concept without subclasses, and callers
        // cannot tell these apart.
        Iterator<OWLClass> it = this.ontologyConcepts.iterator();
        while (it.hasNext())
        {
            OWLClass cls = it.next();
            
            // Skip reserved vocabulary
            if (cls.getIRI().isReservedVocabulary())
                continue;
            
            // Exact match (local name)
            String conceptName = cls.getIRI().toString();
     
            int index = conceptName.lastIndexOf("#");
            String localName = null;
            
            if (index != -1)
            {
                localName = conceptName.substring(index + 1, conceptName.length());
                
                // compareToIgnoreCase returns 0 only for strings that are equal ignoring case, so
                // heart_disease matches Heart_Disease.
                if (localName.compareToIgnoreCase(key) == 0)
                {
                    // Found a match
                    return extractSubClasses(cls, direct, 1);
                }
                
                // Once a '#' is found the '/' check is skipped, so a fragment IRI is never also
                // compared on its last path segment.
                continue;
            }
            
            index = conceptName.lastIndexOf("/");
            
            if (index != -1)
            {
                localName = conceptName.substring(index + 1, conceptName.length());
                
                if (localName.compareToIgnoreCase(key) == 0)
                {
                    // Found a match
                    return extractSubClasses(cls, direct, 1);
                }
            }
        }
        
        // No matching concept was found!
        return new HashSet<Keyword>();
    }
    
    /**
     * Compute keywords in group A using substring matching. 
     * This method is called when substring matching is requested.
     * 
     * @param key
     *          the initial keyword
     * @param direct
     *          indicates whether we need only direct sub-concepts
     * @param semanticDistanceType
     *          the measure to use for computing the semantic distance
     * @return
     *          a set of keywords (concepts relevant to the initial keyword)
     */
    private Collection<Keyword> computeKeywordsInGroupANoExactMatch(String key, 
            boolean direct, int semanticDistanceType)
    {
        // Unlike the exact match, this adds the matched concept itself at confidence 2 as well as
        // its subclasses. Reserved-vocabulary classes are not skipped here.
        Collection<Keyword> keywords = new HashSet<Keyword>();
       
        Iterator<OWLClass> it = this.ontologyConcepts.iterator();
        while (it.hasNext())
        {
           OWLClass cls = it.next();
           boolean found = false;
           
           // In these labels underscores and hyphens have become spaces, which is why the caller
           // passes the key with its spaces intact.
           Vector<String> conceptLabels = getConceptLabels(cls);
           
           // Iterate over labels of the concept until:
           // a) all labels are checked
           // b) or a match is found (e.g., based on substring matching)           
           
           for (int i = 0; i < conceptLabels.size() && !found; i++)
           {   
               double semanticDistance = 0;
               String conceptLabel = conceptLabels.get(i);
               
               // contains is case-sensitive, so the key heart does not hit the label Heart
               // Disease, whereas the exact match ignores case. A distance is computed only for
               // labels that pass this test.
               if (conceptLabel.contains(key) == false)
                   continue;
               
               switch (semanticDistanceType)
               {
                   // NGD
                   case Constants.MEASURE_GOOGLE_DISTANCE:
                       // NGD: only a distance in (0, THRESHOLD] counts. A distance of
                       // exactly 0 is rejected too.
                       semanticDistance = 
                           calculateNormalizedGoogleDistance(key, conceptLabel);
                       
                       // We found a match
                       if (semanticDistance <= THRESHOLD &&
                               semanticDistance > 0.0)
                       {
                           String conceptName = extractConceptName(cls.toStringID());
                           
                           OntologyConcept associatedConcept = new OntologyConcept();
                           associatedConcept.setIRI(IRI.create(cls.toStringID()));
                           associatedConcept.setName(conceptName);
                           
                           Keyword kword = new Keyword(conceptName);
                           kword.setAssociatedConcept(associatedConcept);
                           kword.setConfidenceLevel(2);
                           kword.setSemanticDistance(semanticDistance);
                           keywords.add(kword);
                           // Setting found ends the label loop, so a concept is added at most once
                           // per key even if several labels would match.
                           keywords.addAll(extractSubClasses(cls, direct, 2));
                           found = true;
                       }
                       break;
                       
                   // Levenshtein distance
                   case Constants.MEASURE_LEVENSHTEIN_DISTANCE:
                       semanticDistance = 
                           calculateLevenshteinDistance(key, conceptLabel);
                       
                       // We found a match
                       if (semanticDistance <= THRESHOLD &&
                               semanticDistance > 0.0)
                       {
                           String conceptName = extractConceptName(cls.toStringID());
                           
                           OntologyConcept associatedConcept = new OntologyConcept();
                           associatedConcept.setIRI(IRI.create(cls.toStringID()));
                           associatedConcept.setName(conceptName);
                           
                           Keyword kword = new Keyword(conceptName);
                           kword.setAssociatedConcept(associatedConcept);
                           kword.setConfidenceLevel(2);
                           kword.setSemanticDistance(semanticDistance);
                           keywords.add(kword);
                           keywords.addAll(extractSubClasses(cls, direct, 2));
                           found = true;
                       }
                       break;
                       
                   // Any type other than 1 or 2 accepts every substring hit, and no semantic
                   // distance is set on these keywords.
                   default:
                       // We found a match (simple substring matching)
                       String conceptName = extractConceptName(cls.toStringID());
                       
                       OntologyConcept associatedConcept = new OntologyConcept();
                       associatedConcept.setIRI(IRI.create(cls.toStringID()));
                       associatedConcept.setName(conceptName);
                       
                       Keyword kword = new Keyword(conceptName);
                       kword.setAssociatedConcept(associatedConcept);
                       kword.setConfidenceLevel(2);
                       keywords.add(kword);
                       keywords.addAll(extractSubClasses(cls, direct, 2));
                       found = true;
                }
            }
        }
        
        return keywords;
    }
    
    
    /**
     * Compute the semantically related concepts that create Group A.
     * 
     * @param initialKeywords
     *          the initial keywords
     * @param direct 
     *          output only direct sub-classes 
     * @param useSubstringMatch
     *          flag that indicates whether we should also compute 
     *          sub-classes using the substring matching
     * @return
     *          the semantically related entities found in the ontology
     */
    private Collection<Keyword> 
    computeKeywordsInGroupA_Local(Collection<String> initialKeywords, 
            boolean direct, boolean useSubstringMatch, int semanticDistanceType)
    {   
        // a dataset to hold all the keywords
        Collection<Keyword> keywords = new HashSet<Keyword>();
        
        // Without a loaded ontology and reasoner the result is an empty set, not an error.
        if (this.ontology != null && this.reasoner != null)
        {                       
            // Iterate over initial keywords
            for (String k : initialKeywords)
            {
                Collection<Keyword> newKeywords = new HashSet<Keyword>();
                // Only leading and trailing whitespace is removed. Inner spaces decide which
                // branch runs below, and only the space character counts, not tabs.
                String key = k.trim();
                
                logger.info("Processing keyword: " + key);
                
                // Check if the key is composed of multiple words.
                // If yes, try the name with the spaces replaced by
                // underscores, hyphens or nothing.
                if (key.contains(" "))
                {
                    logger.info("Keyword is composed of multiple words");
                    // Variants are tried in order and the first non-empty result wins: heart
                    // disease becomes heart_disease, then heart-disease, then heartdisease. Each
                    // space is replaced separately, so a double space gives heart__disease.
                    String conceptToSearch = key.replace(" ", "_");
                    
                    logger.info("Searching in ontology for concepts with name '" + 
                            conceptToSearch + "'");
                    
                    newKeywords = 
                        computeKeywordsInGroupAByExactMatch(conceptToSearch, direct);
                    
                    // Try hyphen
                    if (newKeywords.isEmpty())
                    {
                        logger.info("No concept with name '" + 
                                conceptToSearch + "' found");
                        
                        conceptToSearch = key.replace(" ", "-");
                        
                        logger.info("Searching in ontology for concepts with name '" + 
                                conceptToSearch + "'");
                        
                        newKeywords = 
                            computeKeywordsInGroupAByExactMatch(conceptToSearch, direct);
                        
                        // Remove spaces
                        if (newKeywords.isEmpty())
                        {
                            logger.info("No concept with name '" + 
                                    conceptToSearch + "' found");
                            
                            conceptToSearch = key.replace(" ", "");
                            
                            logger.info("Searching in ontology for concepts with name '" + 
                                    conceptToSearch + "'");
                            
                            newKeywords = computeKeywordsInGroupAByExactMatch(conceptToSearch, 
                                    direct);
                            
                            // Print message if no concept was found
                            if (newKeywords.isEmpty())
                            {
                                logger.info("No concept with name '" + 
                                        conceptToSearch + "' found");
                            }
                        }   
                    }      
                
                    keywords.addAll(newKeywords);
                    
                    // Do more fulfilling keyword/concept search
                    if (useSubstringMatch)
                    {
                        logger.info("Searching for concept using substring matching");
                        // Substring matching uses the key with its spaces, because concept labels
                        // have spaces where the names had underscores or hyphens. Its results are
                        // added to any exact-match results.
                        keywords.addAll(computeKeywordsInGroupANoExactMatch(key, 
                                direct, semanticDistanceType));
                    }
                }
                else
                {
                    logger.info("Keyword is composed of a single word");
                    logger.info("Searching in ontology for concepts with name '" + 
                            key + "'");
                    
                    newKeywords = 
                        computeKeywordsInGroupAByExactMatch(key, direct);
                    
                    keywords.addAll(newKeywords);
                    
                    if (useSubstringMatch)
                    {
                        logger.info("Searching for concepts in ontology using substring matching");
                        keywords.addAll(computeKeywordsInGroupANoExactMatch(key, 
                                direct, semanticDistanceType));
                    }
                }
                
                logger.info("=============================================================================");
            }
        }
        
        logger.info("Finish!");
        
        return keywords;
    }
    
    /**
     * Utility method to get all keywords in group A. 
     * Essentially, this method computes group A and return the keywords as JSON.
     * 
     * @param initialKeywords
     *          the initial keywords (terms) 
     * @param direct
     *          indicate whether we need direct sub-classes only
     * @param useSubstringMatch
     *          use substring matching (if true)
     * @param semanticDistanceType
     *          semantic distance measure to use
     * @param source
     *          indicates whether we use LLD as a source or a local ontology      
     * @return
     *          a JSON string with all generated keywords
     */
    public String getKeywordsInGroupA(Collection<String> initialKeywords, 
            boolean direct, boolean useSubstringMatch, 
            int semanticDistanceType, int source)
    { 
        // Source 0 queries Linked Life Data and 1 the local ontology. Any other value returns {}
        // and leaves the last derived keywords unchanged.
        switch (source)
        {
            case 0:
                logger.info("Computing keywords in group A using Linked Life Data as source...");
                // The result is stored before export, so getLastGeneratedKeywordsInGroupA returns
                // the same keywords the JSON describes.
                this.lastDerivedKeywordsGroupA = computeKeywordsInGroupA_LLD(initialKeywords, 
                        direct, useSubstringMatch, semanticDistanceType);
                logger.info("Number of keywords generated: " + this.lastDerivedKeywordsGroupA.size());
                logger.info("Done computing keywords in group A");
                JSONObject json = ExportManager.exportToJSON(lastDerivedKeywordsGroupA);
                return json.toString();
                
            case 1:
                logger.info("Computing keywords in group A using a local ontology as source...");
                this.lastDerivedKeywordsGroupA = computeKeywordsInGroupA_Local(initialKeywords, 
                        direct, useSubstringMatch, semanticDistanceType);
                logger.info("Number of keywords generated: " + this.lastDerivedKeywordsGroupA.size());
                logger.info("Done computing keywords in group A");
                JSONObject json2 = ExportManager.exportToJSON(lastDerivedKeywordsGroupA);
                return json2.toString();
                
            default:
                break;              
        }

        return new JSONObject().toString();
    }
    
    
    
    /**
     * Get all concepts in LLD that are similar to a given keyword
     * 
     * @param sqm
     *          SPARQL Query Manager
     * @param key
     *          keyword that we use to search for similarity
     * @param target
     *          constant substring that will be replaced with the actual keyword
     * @return
     *          a set with similar concepts
     */
    private Set<Keyword> getConcepts(SPARQLQueryManager sqm, String key, String target)
    {
        // Literal escaping runs after the caller's regex escaping, so backslashes added there are
        // doubled. For example, a.b becomes ^a\.b$ and then ^a\\.b$, which the SPARQL parser reads
        // back as the regex ^a\.b$.
        key = escapeStringLiteral(key);
        // The three label queries run in order: prefLabel, then altLabel, then the plain label. A
        // later query runs only when every earlier one returned nothing.
        String sparqlQuery = getSPARQLQuery(Constants.LLD_SPARQL_GET_CONCEPTS_BY_PREFLABEL, 
                Constants.LLD_SPARQL_QUERY_GET_CONCEPTS_BY_PREFLABEL);
        String theQuery = SPARQLQueryManager.insertKeywordIntoQuery(key, sparqlQuery, 
                target);
        
        logger.info("Searching concepts by skos:prefLabel");
        
        Set<Keyword> concepts = sqm.query(theQuery);
        
        if (concepts.isEmpty())
        {
            // skos:altLabel
            sparqlQuery = getSPARQLQuery(Constants.LLD_SPARQL_GET_CONCEPTS_BY_ALTLABEL, 
                    Constants.LLD_SPARQL_QUERY_GET_CONCEPTS_BY_ALTLABEL); 
            theQuery = SPARQLQueryManager.insertKeywordIntoQuery(key, 
                    sparqlQuery, target);
            
            logger.info("Searching concepts by skos:altLabel");
            
            concepts = sqm.query(theQuery);
            
            if (concepts.isEmpty())
            {
                // standard -> rdfs:label
                sparqlQuery = getSPARQLQuery(Constants.LLD_SPARQL_GET_CONCEPTS_BY_LABEL, 
                        Constants.LLD_SPARQL_QUERY_GET_CONCEPTS_BY_LABEL);
                theQuery = SPARQLQueryManager.insertKeywordIntoQuery(key, 
                        sparqlQuery, target);
                
                logger.info("Searching concepts by rdfs:label");
                
                concepts = sqm.query(theQuery);
                
                return concepts;
            }
            
            return concepts;
        }
        
        return concepts;
    }
    
    
    /**
     * Escape characters that have a special meaning in a regular expression.
     */
    private static String escapeRegex(String text)
    {
        // Example: C++ becomes C\+\+, so the key is matched as literal text rather than as a
        // pattern.
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray())
        {
            if ("\\.?*+^$|()[]{}-".indexOf(ch) != -1)
            {
                sb.append('\\');
            }
            sb.append(ch);
        }
        return sb.toString();
    }
    
    /**
     * Escape characters that have a special meaning in a SPARQL string literal.
     */
    private static String escapeStringLiteral(String text)
    {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray())
        {
            // Both quote kinds are escaped because the delimiter used by the query template is not
            // known here.
            switch (ch)
            {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * Get a SPARQL query from a file or use an alternative string if file not found.
     * 
     * @param filename
     *          name of the file with the query
     * @param alt
     *          an alternative query to be used if the file not found
     * @return
     *          a SPARQL query
     */
    private String getSPARQLQuery(String filename, String alt)
    {
        // A relative name is resolved against the working directory, so a file placed there takes
        // over from the built-in query without recompiling.
        File queryFile = new File(filename);
        if (queryFile.exists())
        {
            // Use SPARQL query file
            logger.info("Using SPARQL query from file.");
            return SPARQLQueryManager.readQueryFile(queryFile);
        }
        else
        {
            // Use internal SPARQL query
            logger.info("Using internal SPARQL query.");
            return alt;
        }
    }
    
   
    
    /**
     * Get all subconcepts of a given concept. In order to do this, each keyword
     * has an associated ontology concept.
     * 
     * @param sqm
     *          SPARQL query manager
     * @param concept
     *           a keyword: associated  with it has an ontology concept
     * @param target 
     *           constant string: will be replaced with the IRI of the concept
     * @param cl
     *           the level of confidence that we put into the association with
     *           the initial keyword
     * @return
     *           a set of keywords (sub-concepts)
     */
    private Set<Keyword> getSubConcepts(SPARQLQueryManager sqm, Keyword concept, String target, 
            int cl)
    {
        // The IRI is wrapped in angle brackets to form an IRI term in the query. This query always
        // comes from Constants, never from a file.
        String theQuery = SPARQLQueryManager.insertKeywordIntoQuery("<" + 
                concept.getAssociatedConceptIRI() + ">", 
                Constants.LLD_SPARQL_QUERY_GET_CONCEPT_SUBCONCEPTS, target);
        
        Set<Keyword> subConcepts = sqm.query(theQuery);
         
        for (Keyword k : subConcepts)
        {
            // Every sub-concept gets the caller's confidence level, overwriting whatever the query
            // result carried.
            k.setConfidenceLevel(cl);
        }
        
        return subConcepts;
    }
    
    /**
     * Find all sub-concepts of the concepts found in Linked Life Data.
     * Initial keywords are used as "seed" for the search.
     * 
     * @param initialKeywords
     *          the keywords to be used as a search "seed"
     * @param direct
     *          indicate whether direct subconcepts only are needed
     * @param useSubstringMatch
     *          flag: if true use substring matching
     * @return
     *          a set of keywords related to the initial search terms
     */
    private Set<Keyword> 
    computeKeywordsInGroupA_LLD(Collection<String> initialKeywords,
            boolean direct, boolean useSubstringMatch, 
            int semanticDistanceType)
    {
        // In phase one the key is anchored at both ends, and only the sub-concepts of the matched
        // concepts are kept, at confidence 1. Phase two, when enabled, matches the key anywhere in
        // a label and keeps each accepted concept plus its sub-concepts, at confidence 2.
        Set<Keyword> keywords = new HashSet<Keyword>();
        
        SPARQLQueryManager sqm = new SPARQLQueryManager();
        
        // Iterate over all initial keywords
        for (String kword: initialKeywords)
        {
            // known as the "Initial Keyword" 'kword'
            String key = kword.trim();
            
            // First step is to try to find an exact match
            // (keyword anchored at start and end)
          
            String keywordStr = "^" + escapeRegex(key) + "$";
            // Example: the key heart gives the pattern ^heart$, so only whole labels are matched.
            Set<Keyword> concepts = 
                getConcepts(sqm, keywordStr, "_KEYWORD_");
            
            Set<Keyword> subConcepts = new HashSet<Keyword>();
            
            for (Keyword c : concepts)
            {
                // Get all sub-concepts for a given keyword
                subConcepts.addAll(
                        getSubConcepts(sqm, c, "_CONCEPT_", 1));
            }
            
            // Only the sub-concepts are kept here, not the matched concepts themselves.
            keywords.addAll(subConcepts);
            
            // Plus, use substring matching
            if (useSubstringMatch)
            {
              
                // Without anchors, any label containing the key matches. This includes the
                // concepts found above, so they can be added again here at confidence 2.
                concepts = getConcepts(sqm, escapeRegex(key), "_KEYWORD_");
                
                // concept is a collection of all keywords that are semantically related to 'kword'
                for (Keyword c : concepts)
                {
                    OntologyConcept oc = c.getAssociatedConcept();
                    
                    double semanticDistance = 0;
                    
                    switch (semanticDistanceType)
                    {
                        case Constants.MEASURE_GOOGLE_DISTANCE:     // NGD
                        semanticDistance = 
                            calculateNormalizedGoogleDistance(key, oc.getName());
                        
                        // We found a match
                        if (semanticDistance <= THRESHOLD &&
                             semanticDistance > 0.0)
                        {
                            // The acceptance window is the same as in the local search: 0 <
                            // distance <= THRESHOLD.
                            c.setConfidenceLevel(2);
                            c.setSemanticDistance(semanticDistance);                            
                            keywords.add(c);
                            subConcepts = getSubConcepts(sqm, c, "_CONCEPT_", 2);
                            keywords.addAll(subConcepts);
                        }
                        
                        break;
                            
                        case Constants.MEASURE_LEVENSHTEIN_DISTANCE:     // Levenshtein distance
                            semanticDistance = 
                                calculateLevenshteinDistance(key, oc.getName());
                            
                        // We found a match
                            if (semanticDistance <= THRESHOLD &&
                                    semanticDistance > 0.0)
                            {
                                c.setConfidenceLevel(2);
                                c.setSemanticDistance(semanticDistance);                            
                                keywords.add(c);
                                subConcepts = getSubConcepts(sqm, c, "_CONCEPT_", 2);
                                keywords.addAll(subConcepts);
                            }
                        
                            break;
                            
                        default:    // no distance    
                            // No distance filter applies: every hit is kept, with its semantic
                            // distance recorded as 0.
                            c.setConfidenceLevel(2);
                            c.setSemanticDistance(semanticDistance);                            
                            keywords.add(c);
                            subConcepts = getSubConcepts(sqm, c, "_CONCEPT_", 2);
                            keywords.addAll(subConcepts);
                    }
               }
            }
        }
        
        return keywords;
    }
    
    /**
     * Compute the Normalized Google Distance for two given keywords.
     * This is essentially a measure of semantic relatedness.
     * 
     * @param key
     *          the first keyword 
     * @param conceptLabel
     *          the second keyword
     * @return
     *          the semantic relatedness between the two keywords
     */
    private double calculateNormalizedGoogleDistance(String key, String conceptLabel)
    {
        GoogleDistance googleManager = new GoogleDistance();
        
        double ngd = 0;
        
        String keyValueForQuery = key;
        
        //Contains space => concatenate with quotes
        if (key.contains(" "))
        {
            // Phrases are quoted so the search treats them as one phrase: heart disease is sent as
            // "heart disease". Single words are sent unchanged.
            keyValueForQuery = "\"" + key + "\"";
        }
        
        String conceptLabelValueForQuery = conceptLabel;
        
        //Contains space => concatenate with quotes
        if (conceptLabel.contains(" "))
        {
            conceptLabelValueForQuery = "\"" + conceptLabel + "\"";
        }
        
        logger.info("Computing NGD for pair <" + keyValueForQuery + "," + conceptLabelValueForQuery + ">");
        
        ngd = googleManager.normalizedGoogleDistance(keyValueForQuery, 
                conceptLabelValueForQuery);
        
        logger.info("NGD: " + ngd);
        
        return ngd;
    }
    
    /**
     * Compute the Levenshtein distance for two given keywords.
     * This is essentially a measure of semantic relatedness.
     * @param key
     *          the first key
     * @param conceptLabel
     *          the second key
     * @return
     *          a real number that represents the "distance" between the two keywords
     *          according to the Levenshtein distance algorithm
     */
    private double calculateLevenshteinDistance(String key, String conceptLabel)
    {
        // The raw value from LevenshteinDistance is compared directly with THRESHOLD, so the
        // threshold has to be on the same scale as this value.
        double ld = LevenshteinDistance.computeDistance(key, conceptLabel);
        
        logger.info("Levenshtein Distance for pair (" + key + "," + conceptLabel + "): " + ld);
        
        return ld;
    }
    
    public Set<String> getKeywordsInGroupB(Collection<String> initialKeywords, 
            boolean direct, boolean useSubstringMatch, 
            int semanticDistanceType, int source)
    {      
        return new HashSet<String>();          
    }
    
    public Set<String> getKeywordsInGroupC(Collection<String> initialKeywords, 
            boolean direct, boolean useSubstringMatch, 
            int semanticDistanceType, int source)
    {     
        return new HashSet<String>();          
    }

    /**
     * Build the labels of a concept from its local name, with
     * underscores and hyphens replaced by spaces.
     */
    private Vector<String> getConceptLabels(OWLClass cls)
    {
        Vector<String> labels = new Vector<String>();
        labels.add(extractConceptName(cls.toStringID()));
        
        return labels;
    }
    
    /**
     * Extract concept name.
     * 
     * @param conceptName
     *          string representation of the concept
     * @return
     *          the local name of the concept
     */
    private String extractConceptName(String conceptName)
    {
        String conceptLocalName = null;
        
        if (conceptName.lastIndexOf("#") != -1)
        {
            conceptLocalName = 
                conceptName.substring(conceptName.lastIndexOf("#") + 1, 
                        conceptName.length());
            String newName = conceptLocalName.replace("_", " ");
            return newName.replace("-", " ");
        }
        else 
        {
            conceptLocalName = 
                conceptName.substring(conceptName.lastIndexOf("/") + 1, 
                        conceptName.length());
            String newName = conceptLocalName.replace("_", " ");
            return newName.replace("-", " ");
        }   
    }
}
