package nl.vu.few.krr.larkc.keywordreasoner;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.sparql.engine.http.QueryEngineHTTP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owlapi.model.IRI;

/**
 * This class can be used to execute SPARQL queries. It is mainly
 * used for getting query results from Linked Life Data.
 */
public class SPARQLQueryManager
{
    /**
     * Execute a given SPARQL query
     * 
     * @param theQuery
     *          the query to execute
     * @return
     *          the list of similar concepts
     */
    public Set<Keyword> query(String theQuery)
    {
        Set<Keyword> concepts = new HashSet<Keyword>();
        // The query must bind the concept to ?s. ?pl, ?al and ?l are optional and are used as the
        // name in that order of preference.
        Query query = QueryFactory.create(theQuery);
        QueryEngineHTTP qexec = QueryExecutionFactory
                .createServiceRequest(Constants.LLD_SPARQL_ENDPOINT, query);
        qexec.addParam("implicit", "true");
        ResultSet results = qexec.execSelect();
        
        while (results.hasNext())
        {
            QuerySolution solution = results.nextSolution();
            RDFNode concept = solution.get(Constants.SPARQL_RESULT_VARIABLE_CONCEPT);
        
            OntologyConcept c = new OntologyConcept();
            c.setIRI(IRI.create(concept.toString()));
        
            // Check for skos:prefLabel - use it if exists
            if (solution.get(Constants.SPARQL_RESULT_VARIABLE_PREFLABEL) != null)
            {
                // The lexical form leaves out any language tag or datatype of the literal.
                c.setName(solution.getLiteral(
                        Constants.SPARQL_RESULT_VARIABLE_PREFLABEL).getLexicalForm());
            }
            else
            {
                // If not, check for skos:altLabel - use it if exists
                if (solution.get(Constants.SPARQL_RESULT_VARIABLE_ALTLABEL) != null)
                {
                    c.setName(solution.getLiteral(
                            Constants.SPARQL_RESULT_VARIABLE_ALTLABEL).getLexicalForm());
                }
                else
                {
                    // If still not found, use rdfs:label                
                    if (solution.get(Constants.SPARQL_RESULT_VARIABLE_LABEL) != null)
                    {
                        c.setName(solution.getLiteral(
                                Constants.SPARQL_RESULT_VARIABLE_LABEL).getLexicalForm());
                    }
                    else
                    {
                        // Query the data of the concept and take
                        // the first skos:prefLabel found
                        String newQuery = 
                            insertKeywordIntoQuery("<" + IRI.create(concept.toString()) + 
                                    ">", Constants.LLD_SPARQL_QUERY_CONCEPT_DATA,
                                    "_CONCEPT_");
                        // This sends one extra request for each concept that has none of the three
                        // labels. It reuses the query variable.
                        query = QueryFactory.create(newQuery);
                        QueryEngineHTTP conceptExec = QueryExecutionFactory
                                    .createServiceRequest(Constants.LLD_SPARQL_ENDPOINT, query);
                        ResultSet conceptData = conceptExec.execSelect();
                        boolean done = false;
                    
                        // At most one row is read, giving the first prefLabel found. If there is
                        // no row, the name stays null.
                        while (conceptData.hasNext() && done == false)
                        {
                            QuerySolution solution2 = conceptData.nextSolution();
                            c.setName(solution2.getLiteral(
                                    Constants.SPARQL_RESULT_VARIABLE_PREFLABEL).getLexicalForm());
                            done = true;
                        }
                        conceptExec.close();
                    }   
                }
            }
        
            Keyword kword = new Keyword(c.getName());
            kword.setAssociatedConcept(c);
            concepts.add(kword);
        }
        qexec.close();
        
        return concepts;
    }
    
    /**
     * Execute a query at the given endpoint and concatenate
     * all solutions into one string.
     */
    public String executeSingleQuery(String theQuery, String endpoint)
    {
        Query query = QueryFactory.create(theQuery);
        QueryEngineHTTP qexec = QueryExecutionFactory
                .createServiceRequest(endpoint, query);
        qexec.addParam("implicit", "true");
        ResultSet results = qexec.execSelect();
        
        StringBuilder sb = new StringBuilder();
        
        while (results.hasNext())
        {
            QuerySolution solution = results.nextSolution();
            
            // Solutions are appended with no separator between them.
            sb.append(solution.toString());
                       
        }
        qexec.close();
        
        return sb.toString();
    }
    
    /**
     * Reads a SPARQL query from a given file 
     * 
     * @param file
     *      - the file with the SPARQL query
     * @return
     *      - SPARQL query in string format
     */
    public static String readQueryFile(File file)
    {
        BufferedReader reader = null;
        
        try 
        {
            reader = new BufferedReader(new FileReader(file));
            String line = "";
            StringBuilder sb = new StringBuilder();
            
            while ((line = reader.readLine()) != null) 
            {
                // Each line is trimmed and ended with a newline, so the text keeps its line breaks
                // but loses its indentation.
                line = line.trim();
                sb.append(line + "\n");
            }

            reader.close();
            return sb.toString();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
      
        // After any read error the stack trace has been printed and an empty string is returned.
        return "";
    }
    
    /**
     * Insert a given keyword into a particular SPARQL query
     * 
     * @param kword
     *          - the keyword to replace a constant string 
     *            or a string appearing in the query
     * @param query
     *          - the original SPARQL query
     * @param target
     *          - the substring to be replaced
     * @return
     *          - the new query with the keyword in it
     */
    public static String insertKeywordIntoQuery(String kword, String query, 
            String target)
    {
        // String.replace substitutes every occurrence and treats target as literal text, not a
        // regex. kword is inserted unchanged, so any escaping is the caller's job.
        return query.replace(target, kword);
    }
}
