package nl.vu.few.krr.larkc.keywordreasoner;

import org.semanticweb.owlapi.model.IRI;

/**
 * A class used to store information about an Ontology concept 
 * that is somehow associated with a keyword (search term).
 */
public class OntologyConcept
{
    /**
     * Both fields stay null until set. No equals or hashCode is defined, so two instances with the
     * same IRI are still distinct objects to any set.
     */
    private String name;        // name of the concept
    private IRI iri;            // IRI of the concept
    
    /**
     * Getter method - get the name of the concept
     * 
     * @return
     *      - the concept name
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Getter method - get the IRI of the concept
     * 
     * @return
     *      - the IRI 
     */
    public IRI getIRI()
    {
        return this.iri;
    }

    /**
     * Setter method - set the concept name
     * @param name
     *          the name to set
     *      
     */
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * Setter method - set the IRI
     * @param iri
     *          the IRI to set
     *      
     */
    public void setIRI(IRI iri)
    {
        this.iri = iri;
    }
}
