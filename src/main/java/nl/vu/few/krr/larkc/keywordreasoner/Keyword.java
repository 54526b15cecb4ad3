/*
 * Holds a keyword string with an optional ontology concept, a confidence level and a semantic
 * distance; the last two stay at -1 until set. Equality and hashing go by the concept IRI,
 * ignoring case, so keywords mapped to the same concept count as equal.
 */
package nl.vu.few.krr.larkc.keywordreasoner;

import org.semanticweb.owlapi.model.IRI;

public class Keyword {
	private String name;
	private int confidenceLevel;
	private OntologyConcept associatedConcept;
	private double semanticDistance;
	
	public Keyword(String name){
		this.name=name;
		confidenceLevel = -1;
		semanticDistance=-1;
	}
	
	public OntologyConcept getAssociatedConcept() {
		return associatedConcept;
	}
	
	public void setAssociatedConcept(OntologyConcept c) {
		associatedConcept = c;
	}
	
	/**
	 * Needs a concept to be set first and has no fallback, so with none it throws
	 * NullPointerException; the two setters below need one too.
	 */
	public String getAssociatedConceptName(){
		return associatedConcept.getName();
	}
	
	public IRI getAssociatedConceptIRI(){
		// With no concept, the keyword text becomes the IRI, so keyword Aspirin equals a
		// concept-mapped keyword whose IRI is aspirin.
		if(associatedConcept==null) return IRI.create(name);
		return associatedConcept.getIRI();
	}
	
	public void setAssociatedConceptIRI(IRI iri){
		associatedConcept.setIRI(iri);
	}

	public void setAssociatedConceptName(String name){
		associatedConcept.setName(name);
	}
	
	public double getSemanticDistance() {
		return semanticDistance;
	}

	public void setSemanticDistance(double sd) {
		semanticDistance = sd;
	}

	public String getValue(){
		return name;
	}
	
	public int getConfidenceLevel(){
		return confidenceLevel;
	}

	public void setValue(String value){
		name=value;
	}

	public void setConfidenceLevel(int c){
		confidenceLevel=c;
	}
	
	/**
	 * Changing the value or the concept changes equality and the hash, so do neither while the
	 * keyword is in a hash set or map.
	 */
	@Override
	public boolean equals(Object o){
		if (o instanceof Keyword){
			Keyword k= (Keyword) o;
			if (this.getAssociatedConceptIRI().toString().compareToIgnoreCase(k.getAssociatedConceptIRI().toString())==0) return true;
			else return false;
		}else return false;
	}
	
	/**
	 * Consistent with equals: the IRI's characters, case folded as compareToIgnoreCase does.
	 */
	@Override
	public int hashCode(){
		int h=0;
		for (char c : getAssociatedConceptIRI().toString().toCharArray()) h=31*h+Character.toLowerCase(Character.toUpperCase(c));
		return h;
	}
}
