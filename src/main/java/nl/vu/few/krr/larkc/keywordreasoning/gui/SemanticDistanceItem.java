package nl.vu.few.krr.larkc.keywordreasoning.gui;

/**
 * An entry of the semantic distance combo box; the id is the distance type
 * passed to the reasoner.
 */
public class SemanticDistanceItem {
	private int id;
	private String name;

	public SemanticDistanceItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
