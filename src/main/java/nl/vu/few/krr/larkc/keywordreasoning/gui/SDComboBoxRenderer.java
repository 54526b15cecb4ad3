package nl.vu.few.krr.larkc.keywordreasoning.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the name of each SemanticDistanceItem in a combo box.
 */
public class SDComboBoxRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Swing also renders a plain string when it measures the box
		if (value instanceof SemanticDistanceItem) {
			value = ((SemanticDistanceItem) value).getName();
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
