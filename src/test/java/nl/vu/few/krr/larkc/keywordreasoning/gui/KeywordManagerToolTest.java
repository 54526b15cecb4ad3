/*
 * Drives the keyword window through its private Swing components, read by reflection, and checks
 * the results table, the list of new keywords and the written XML. Each test builds the window and
 * clicks buttons on the event dispatch thread with invokeAndWait, so the test thread waits for
 * every action to finish. rows reduces the table to sorted "keyword cl sd" strings so that the
 * result order does not matter.
 */
package nl.vu.few.krr.larkc.keywordreasoning.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the keyword window as a user does; needs a display (xvfb-run).
 */
public class KeywordManagerToolTest {

	private KeywordManagerTool tool;

	/**
	 * The window is built and shown on the event dispatch thread, and invokeAndWait blocks until
	 * this finishes.
	 */
	@Before
	public void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			tool = new KeywordManagerTool();
			tool.setVisible(true);
		});
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> tool.dispose());
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = KeywordManagerTool.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(tool);
	}

	private void click(String button) throws Exception {
		AbstractButton b = field(button);
		// An exception thrown by the button's listener reaches the caller wrapped in
		// InvocationTargetException, which the threshold test relies on.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** The table's rows as "Keyword cl sd", after the # and concept URI columns are checked. */
	private List<String> rows() throws Exception {
		List<String> rows = new ArrayList<String>();
		JTable table = field("jTableResults");
		assertEquals("Concept URI", table.getColumnName(2));
		for (int i = 0; i < table.getRowCount(); i++) {
			// Column 0 is a 1-based row number, so row i must show i + 1.
			assertEquals(i + 1, table.getValueAt(i, 0));
			rows.add(table.getValueAt(i, 1) + " " + table.getValueAt(i, 3) + " " + table.getValueAt(i, 4));
		}
		rows.sort(null);
		return rows;
	}

	@Test
	public void computeOnAnOntologyFileFillsTheTableAndWritesXml() throws Exception {
		File output = new File("keywords-output.xml");
		output.delete();
		JTextArea input = field("jTextAreaInputKeywords");
		// The blank line between the keywords checks that empty input lines produce no results.
		input.setText("Lung Disease\n\nheart failure\n");
		// Setting the file field directly skips the file chooser the window would otherwise need.
		Field file = KeywordManagerTool.class.getDeclaredField("ontologyFile");
		file.setAccessible(true);
		file.set(tool, new File(getClass().getResource("/diseases.owl").toURI()));
		click("jButtonComputeKeywords");

		assertEquals("[Acute Heart Failure 1 -1.0, Asthma 1 -1.0]", rows().toString());
		String[] shown = ((JTextArea) field("jTextAreaNewKeywords")).getText().split("\n");
		Arrays.sort(shown);
		assertEquals("[Acute Heart Failure, Asthma]", Arrays.toString(shown));
		// The window writes its results to keywords-output.xml in the working directory, deleted
		// at the start of the test.
		assertTrue(new String(Files.readAllBytes(output.toPath()), "UTF-8").contains(">Asthma</keyword>"));
	}

	@Test
	public void substringMatchOnLinkedLifeDataPassesDistanceAndThreshold() throws Exception {
		// Choosing the endpoint input method makes the endpoint combo box visible, as the next
		// assertion checks.
		click("jRadioButtonInputMethodEndpoint");
		JComboBox<?> endpoint = field("jComboBoxSPARQLEndpoint");
		assertTrue(endpoint.isVisible());
		SwingUtilities.invokeAndWait(() -> endpoint.setSelectedIndex(1));
		click("jCheckBoxUseSubstringMatch");
		JTextField threshold = field("jTextFieldThreshold");
		JComboBox<?> distance = field("jComboBoxSDType");
		JTextArea input = field("jTextAreaInputKeywords");
		assertTrue(distance.isVisible());
		// 0.3 is the threshold the window shows before the user changes it.
		assertEquals("0.3", threshold.getText());
		SwingUtilities.invokeAndWait(() -> {
			distance.setSelectedIndex(2);
			threshold.setText("ten");
			input.setText("heart valve\n");
		});
		// A threshold that is no number stops the run, and its keywords are not sent with the next.
		assertThrows(InvocationTargetException.class, () -> click("jButtonComputeKeywords"));
		SwingUtilities.invokeAndWait(() -> {
			threshold.setText("10");
			input.setText("aorta\n");
		});
		click("jButtonComputeKeywords");

		// Only the "aorta" results appear, with Aorta at a Levenshtein distance of 1.0, so nothing
		// from the failed "heart valve" run was carried over.
		assertEquals("[Aorta 2 1.0, Aortic Arch 1 -1.0]", rows().toString());
	}
}
