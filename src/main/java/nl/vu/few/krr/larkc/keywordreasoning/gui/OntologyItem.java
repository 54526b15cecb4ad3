/*
 * A value holding an id and a display name, plus an endpoint string and a selectable flag set once
 * by the constructor; OntologyComboBoxRenderer shows its name.
 */
package nl.vu.few.krr.larkc.keywordreasoning.gui;

/**
 * An entry of the SPARQL endpoint combo box.
 */
public class OntologyItem {
	private int id;
	private String name;
	private String endpoint;
	private boolean selectable;

	public OntologyItem(int id, String name, String endpoint, boolean selectable) {
		this.id = id;
		this.name = name;
		this.endpoint = endpoint;
		this.selectable = selectable;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
