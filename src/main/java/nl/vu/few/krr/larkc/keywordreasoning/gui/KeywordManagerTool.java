/*
 * A Swing window that takes a list of keywords, runs them through KeywordReasoner against either a
 * chosen ontology file or the selected SPARQL endpoint, and shows the generated keywords in a text
 * area and a sortable table, and also exports them with ExportManager. Each lazy getter builds its
 * component on first call. getJContentPane pulls in the whole component tree, so initialize must
 * call it before initOntologyAndKeywordBox fills the two combo boxes. The frame is also the
 * listener for its buttons, radio buttons and check box: actionPerformed dispatches by event
 * source, and itemStateChanged shows or hides the substring-match controls. A compute run reads
 * the input area into initialKeywordList, gives the chosen options to a fresh reasoner, renders
 * the results and then destroys the reasoner.
 */
package nl.vu.few.krr.larkc.keywordreasoning.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import nl.vu.few.krr.larkc.keywordreasoner.Constants;
import nl.vu.few.krr.larkc.keywordreasoner.Keyword;
import nl.vu.few.krr.larkc.keywordreasoner.KeywordReasoner;
import nl.vu.few.krr.larkc.keywordreasoner.utils.ExportManager;

/**
 * The frame registers itself as listener in the getters, so every event from its controls arrives
 * in actionPerformed or itemStateChanged. Each component field stays null until its getter has run
 * once.
 */
public class KeywordManagerTool extends JFrame implements ActionListener, ItemListener{

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanelOptions = null;
	private JPanel jPanelKeywordArea = null;
	private JSplitPane jSplitPane = null;
	private JCheckBox jCheckBoxUseSubstringMatch = null;
	private JLabel jLabelUseSubstringMatch = null;
	/**
	 * Raw combo boxes. Their renderers and models are set only in initOntologyAndKeywordBox, after
	 * the getters have created them.
	 */
	private JComboBox jComboBoxSPARQLEndpoint = null;
	private JLabel jLabelSelectSPARQLEndpoint = null;
	private JComboBox jComboBoxSDType = null;
	private JLabel jLabelSelectSDType = null;
	private JButton jButtonComputeKeywords = null;
	private JLabel jLabelThreshold = null;
	private JTextField jTextFieldThreshold = null;
	private JTextArea jTextAreaInputKeywords = null;
	/**
	 * Both lists are assigned Vector instances by the populate methods, because
	 * initOntologyAndKeywordBox casts them to Vector for DefaultComboBoxModel. Building them as
	 * another List type would make that cast throw ClassCastException.
	 */
	private List<OntologyItem> endpointItems;
	private List<SemanticDistanceItem> semanticDistanceItems;
	// Keywords read from the input text area
	private List<String> initialKeywordList;
	
	private JScrollPane jScrollPaneInput = null;
	private JScrollPane jScrollPaneOutput = null;
	private JTextArea jTextAreaNewKeywords = null;
	private JLabel jLabelLarKC = null;
	private JRadioButton jRadioButtonInputMethodFile = null;
	private JRadioButton jRadioButtonInputMethodEndpoint = null;
	private JLabel jLabelInputMethodFile = null;
	private JLabel jLabelInputMethodEndpoint = null;
	private JButton jButtonFileOpener = null;
	private JFileChooser selectFolderFileChooserButton = null;
	/**
	 * Stays null until the user approves a choice in the ontology chooser. It keeps its value
	 * across switches between the file and endpoint methods, and a compute run in file mode is
	 * refused while it is null.
	 */
	private File ontologyFile = null;
	private JButton jButtonKeywordFile = null;
	private JFileChooser selectKeywordFileChooserButton = null;
	private JPanel jPanelOptions2 = null;
	/**
	 * Read only by initLookAndFeel. "System" selects the platform look and feel.
	 */
	private static final String LOOKANDFEEL = "System";
	private JScrollPane jScrollPaneTable = null;
	private JTable jTableResults = null;


	/**
	 * This method initializes jPanelOptions	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelOptions() {
		// The panel uses absolute positioning, so every child is placed only by its setBounds
		// rectangle. The endpoint, semantic-distance and threshold labels start hidden.
		// actionPerformed and itemStateChanged make them visible when their option is chosen.
		if (jPanelOptions == null) {
			jLabelInputMethodEndpoint = new JLabel();
			jLabelInputMethodEndpoint.setBounds(new Rectangle(39, 53, 138, 16));
			jLabelInputMethodEndpoint.setText("Use SPARQL endpoint");
			jLabelInputMethodFile = new JLabel();
			jLabelInputMethodFile.setBounds(new Rectangle(39, 32, 143, 16));
			jLabelInputMethodFile.setText("Load ontology from file");
			jLabelThreshold = new JLabel();
			jLabelThreshold.setBounds(new Rectangle(585, 90, 72, 16));
			jLabelThreshold.setEnabled(true);
			jLabelThreshold.setText("Threshold:");
			jLabelThreshold.setVisible(false);
			jLabelSelectSDType = new JLabel();
			jLabelSelectSDType.setBounds(new Rectangle(585, 30, 116, 16));
			jLabelSelectSDType.setEnabled(true);
			jLabelSelectSDType.setText("Semantic Distance");
			jLabelSelectSDType.setVisible(false);
			jLabelSelectSPARQLEndpoint = new JLabel();
			jLabelSelectSPARQLEndpoint.setBounds(new Rectangle(406, 30, 114, 16));
			jLabelSelectSPARQLEndpoint.setText("SPARQL Endpoint");
			jLabelSelectSPARQLEndpoint.setVisible(false);
			jLabelUseSubstringMatch = new JLabel();
			jLabelUseSubstringMatch.setBounds(new Rectangle(240, 75, 122, 16));
			jLabelUseSubstringMatch.setText("Use Substring Match");
			jPanelOptions = new JPanel();
			// With a null layout manager, a child that has no bounds has zero size and does not
			// show.
			jPanelOptions.setLayout(null);
			jPanelOptions.setBounds(new Rectangle(15, 15, 857, 136));
			jPanelOptions.setBorder(BorderFactory.createTitledBorder(null, "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanelOptions.add(getJCheckBoxUseSubstringMatch(), null);
			jPanelOptions.add(jLabelUseSubstringMatch, null);
			jPanelOptions.add(getJComboBoxSPARQLEndpoint(), null);
			jPanelOptions.add(jLabelSelectSPARQLEndpoint, null);
			jPanelOptions.add(getJComboBoxSDType(), null);
			jPanelOptions.add(jLabelSelectSDType, null);
			jPanelOptions.add(jLabelThreshold, null);
			jPanelOptions.add(getJTextFieldThreshold(), null);
			
			JRadioButton methodFileButton = getJRadioButtonInputMethodFile();
			methodFileButton.setMnemonic(0);
			// The file method starts selected, which matches the hidden endpoint combo and the
			// enabled file opener set up by their getters.
			methodFileButton.setSelected(true); // initial choice
			JRadioButton methodEndpointButton = getJRadioButtonInputMethodEndpoint(); 
		
			jPanelOptions.add(methodFileButton, null);
			jPanelOptions.add(methodEndpointButton, null);
			jPanelOptions.add(jLabelInputMethodFile, null);
			jPanelOptions.add(jLabelInputMethodEndpoint, null);
			jPanelOptions.add(getJButtonFileOpener(), null);
			jPanelOptions.add(getJButtonKeywordFile(), null);
			// Because this panel is added last, it has the lowest z-order and is painted behind
			// the controls its bounds overlap.
			jPanelOptions.add(getJPanelOptions2(), null);
			
			//Group the radio buttons.
			ButtonGroup group = new ButtonGroup();
			group.add(methodFileButton);
			group.add(methodEndpointButton);
		
			// Both choosers are created only here. actionPerformed relies on this panel having
			// been built, which the constructor guarantees through getJContentPane.
			selectFolderFileChooserButton = new JFileChooser();
			// A directory can be chosen as well as a file. The ontology is passed on to
			// loadOntology as the file's URL.
			selectFolderFileChooserButton.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			
			selectKeywordFileChooserButton = new JFileChooser();
			selectKeywordFileChooserButton.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		}
		return jPanelOptions;
	}
	
	/**
	 * This method initializes jPanelKeywordArea	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelKeywordArea() {
		// One GridBag cell at 0,0 with weight 1 in both directions and fill BOTH, so the split
		// pane stretches over the whole panel inside a 10-pixel margin. Only the bounds rectangle
		// places this panel in its null-layout parent. The preferred and minimum sizes do not
		// affect that placement.
		if (jPanelKeywordArea == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.ipadx = 0;
			gridBagConstraints.ipady = 0;
			gridBagConstraints.insets = new Insets(10, 10, 10, 10);
			gridBagConstraints.gridx = 0;
			jPanelKeywordArea = new JPanel();
			jPanelKeywordArea.setLayout(new GridBagLayout());
			jPanelKeywordArea.setBounds(new Rectangle(14, 165, 1024, 360));
			jPanelKeywordArea.setBorder(BorderFactory.createTitledBorder(null, "Keywords", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			jPanelKeywordArea.setPreferredSize(new Dimension(1024, 768));
			jPanelKeywordArea.setMinimumSize(new Dimension(1024, 768));
			jPanelKeywordArea.add(getJSplitPane(), gridBagConstraints);
		}
		return jPanelKeywordArea;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane() {
		// The input area sits on the left and the output area on the right, with the divider 390
		// pixels from the left edge. Without continuous layout, the two sides are resized only
		// when a divider drag ends.
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setDividerSize(5);
			jSplitPane.setContinuousLayout(false);
			jSplitPane.setPreferredSize(new Dimension(400, 600));
			jSplitPane.setLeftComponent(getJScrollPaneInput());
			jSplitPane.setRightComponent(getJScrollPaneOutput());
			jSplitPane.setDividerLocation(390);
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jCheckBoxUseSubstringMatch	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBoxUseSubstringMatch() {
		// Toggling the box calls itemStateChanged, which shows or hides the semantic-distance and
		// threshold controls.
		if (jCheckBoxUseSubstringMatch == null) {
			jCheckBoxUseSubstringMatch = new JCheckBox();
			jCheckBoxUseSubstringMatch.setBounds(new Rectangle(371, 69, 26, 28));
			jCheckBoxUseSubstringMatch.addItemListener(this);
		}
		return jCheckBoxUseSubstringMatch;
	}

	/**
	 * This method initializes jComboBoxSPARQLEndpoint	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxSPARQLEndpoint() {
		// Hidden until the endpoint radio button is chosen. The list shows at most 8 rows before
		// it scrolls.
		if (jComboBoxSPARQLEndpoint == null) {
			jComboBoxSPARQLEndpoint = new JComboBox<>();
			jComboBoxSPARQLEndpoint.setBounds(new Rectangle(405, 51, 167, 25));
			jComboBoxSPARQLEndpoint.setMaximumRowCount(8);
			jComboBoxSPARQLEndpoint.setVisible(false);
		}
		return jComboBoxSPARQLEndpoint;
	}

	/**
	 * This method initializes jComboBoxSDType	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBoxSDType() {
		// Disabled and hidden until substring match is checked. Its selected id is read only while
		// the box is checked.
		if (jComboBoxSDType == null) {
			jComboBoxSDType = new JComboBox<>();
			jComboBoxSDType.setBounds(new Rectangle(584, 51, 141, 25));
			jComboBoxSDType.setEnabled(false);
			jComboBoxSDType.setVisible(false);
		}
		return jComboBoxSDType;
	}

	/**
	 * This method initializes jButtonComputeKeywords	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonComputeKeywords() {
		// This button is added straight to the content pane, not to the options panel.
		if (jButtonComputeKeywords == null) {
			jButtonComputeKeywords = new JButton();
			jButtonComputeKeywords.setText("Compute Keywords");
			jButtonComputeKeywords.setBounds(new Rectangle(885, 120, 148, 31));
			jButtonComputeKeywords.addActionListener(this);
		}
		return jButtonComputeKeywords;
	}

	/**
	 * This method initializes jTextFieldThreshold	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldThreshold() {
		// Disabled and hidden at first. itemStateChanged writes 0.3 into it each time the box gets
		// checked.
		if (jTextFieldThreshold == null) {
			jTextFieldThreshold = new JTextField();
			jTextFieldThreshold.setBounds(new Rectangle(660, 85, 44, 22));
			jTextFieldThreshold.setEnabled(false);
			jTextFieldThreshold.setColumns(6);
			jTextFieldThreshold.setVisible(false);
		}
		return jTextFieldThreshold;
	}

	/**
	 * This method initializes jTextAreaInputKeywords	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextAreaInputKeywords() {
		if (jTextAreaInputKeywords == null) {
			jTextAreaInputKeywords = new JTextArea();
		}
		return jTextAreaInputKeywords;
	}

	/**
	 * This method initializes jScrollPaneInput	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPaneInput() {
		if (jScrollPaneInput == null) {
			jScrollPaneInput = new JScrollPane();
			jScrollPaneInput.setAutoscrolls(true);
			jScrollPaneInput.setBorder(null);
			jScrollPaneInput.setPreferredSize(new Dimension(500, 450));
			jScrollPaneInput.setViewportView(getJTextAreaInputKeywords());
		}
		return jScrollPaneInput;
	}

	/**
	 * This method initializes jScrollPaneOutput	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPaneOutput() {
		if (jScrollPaneOutput == null) {
			jScrollPaneOutput = new JScrollPane();
			jScrollPaneOutput.setAutoscrolls(true);
			jScrollPaneOutput.setPreferredSize(new Dimension(500, 450));
			jScrollPaneOutput.setViewportView(getJTextAreaNewKeywords());
		}
		return jScrollPaneOutput;
	}

	/**
	 * This method initializes jTextAreaNewKeywords	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextAreaNewKeywords() {
		// Read-only. Only handleComputeKeywordsEvent writes to it, either a progress message, the
		// result list, or an empty string.
		if (jTextAreaNewKeywords == null) {
			jTextAreaNewKeywords = new JTextArea();
			jTextAreaNewKeywords.setEditable(false);
		}
		return jTextAreaNewKeywords;
	}

	/**
	 * This method initializes jRadioButtonInputMethodFile	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButtonInputMethodFile() {
		if (jRadioButtonInputMethodFile == null) {
			jRadioButtonInputMethodFile = new JRadioButton();
			jRadioButtonInputMethodFile.setBounds(new Rectangle(17, 30, 21, 21));
			jRadioButtonInputMethodFile.addActionListener(this);
		}
		return jRadioButtonInputMethodFile;
	}

	/**
	 * This method initializes jRadioButtonInputMethodEndpoint	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButtonInputMethodEndpoint() {
		if (jRadioButtonInputMethodEndpoint == null) {
			jRadioButtonInputMethodEndpoint = new JRadioButton();
			jRadioButtonInputMethodEndpoint.setBounds(new Rectangle(17, 52, 21, 21));
			jRadioButtonInputMethodEndpoint.addActionListener(this);
		}
		return jRadioButtonInputMethodEndpoint;
	}

	/**
	 * This method initializes jButtonFileOpener	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonFileOpener() {
		// Enabled while the file method is selected and disabled for the endpoint method.
		if (jButtonFileOpener == null) {
			jButtonFileOpener = new JButton();
			jButtonFileOpener.setBounds(new Rectangle(21, 89, 134, 32));
			jButtonFileOpener.setText("Choose Ontology");
			jButtonFileOpener.addActionListener(this);
		}
		return jButtonFileOpener;
	}

	/**
	 * This method initializes jButtonKeywordFile	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonKeywordFile() {
		if (jButtonKeywordFile == null) {
			jButtonKeywordFile = new JButton();
			jButtonKeywordFile.setText("Open Keywords File");
			jButtonKeywordFile.setBounds(new Rectangle(240, 34, 146, 26));
			jButtonKeywordFile.addActionListener(this);
		}
		return jButtonKeywordFile;
	}

	/**
	 * This method initializes jPanelOptions2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelOptions2() {
		if (jPanelOptions2 == null) {
			jPanelOptions2 = new JPanel();
			jPanelOptions2.setLayout(new GridBagLayout());
			jPanelOptions2.setBounds(new Rectangle(226, 13, 615, 109));
			jPanelOptions2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		}
		return jPanelOptions2;
	}

	/**
	 * This method initializes jScrollPaneTable	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPaneTable() {
		// The table shown here is replaced on every successful run, so the view is reset at the
		// end of handleComputeKeywordsEvent.
		if (jScrollPaneTable == null) {
			jScrollPaneTable = new JScrollPane();
			jScrollPaneTable.setBounds(new Rectangle(15, 540, 1024, 200));
			jScrollPaneTable.setViewportView(getJTableResults());
		}
		return jScrollPaneTable;
	}

	/**
	 * This method initializes jTableResults	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTableResults() {
		// An empty placeholder. After the first run with results, the field points to the new
		// table built in handleComputeKeywordsEvent.
		if (jTableResults == null) {
			jTableResults = new JTable();
		}
		return jTableResults;
	}

	/**
	 * The look and feel is set before any component exists, so every component is created with its
	 * UI delegates. The frame is then built on the event dispatch thread. Closing it ends the JVM.
	 */
	public static void main(String[] args) {
		initLookAndFeel();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				KeywordManagerTool thisClass = new KeywordManagerTool();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}

	/**
	 * Initializes the look and feel as specified by the LOOKANDFEEL
	 * constant.
	 */
	private static void initLookAndFeel() {
		// Each known name maps to a look-and-feel class name, and any other value falls back to
		// the cross-platform one. If setLookAndFeel throws, only messages are printed, and the
		// look and feel already in place stays active.
		String lookAndFeel = null;

		if (LOOKANDFEEL != null) {
			if (LOOKANDFEEL.equals("System")) {
				lookAndFeel = UIManager.getSystemLookAndFeelClassName();
			} else if (LOOKANDFEEL.equals("Motif")) {
				lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
			} else if (LOOKANDFEEL.equals("GTK")) {
				lookAndFeel = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
			} else {
				System.err.println("Unexpected value of LOOKANDFEEL specified: " +
						LOOKANDFEEL);
				lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
			}

			try {
				UIManager.setLookAndFeel(lookAndFeel);
			} catch (ClassNotFoundException e) {
				System.err.println("Couldn't find class for specified look and feel:" +
						lookAndFeel);
				System.err.println("Did you include the L&F library in the class path?");
				System.err.println("Using the default look and feel.");
			} catch (UnsupportedLookAndFeelException e) {
				System.err.println("Can't use the specified look and feel (" +
						lookAndFeel +
						") on this platform.");
				System.err.println("Using the default look and feel.");
			} catch (Exception e) {
				System.err.println("Couldn't get specified look and feel (" +
						lookAndFeel +
						"), for some reason.");
				System.err.println("Using the default look and feel.");
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * This is the default constructor
	 */
	public KeywordManagerTool() {
		// initialize runs before initialKeywordList is assigned. No event can arrive in between,
		// because the frame is not visible yet.
		super();
		initialize();	
		initialKeywordList = new ArrayList<>();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// setSize gives the real frame size. The preferred size would take effect only if the
		// frame were packed.
		this.setSize(1280, 837);
        this.setPreferredSize(new Dimension(1280, 800));
        this.setContentPane(getJContentPane());
        this.setTitle("Keyword Manager Tool (v1.0)");
        // Must follow setContentPane(getJContentPane()). That call creates the two combo boxes,
        // which this method dereferences.
        initOntologyAndKeywordBox();
	}

	/**
	 * Initializes the combo boxes for
	 * selection of the LOD endpoint and 
	 * the Semantic Distance type
	 * 
	 */
	private void initOntologyAndKeywordBox() {
		
		// Fill in the combobox for the SPARQL endpoints
		OntologyComboBoxRenderer ontologyRenderer = new OntologyComboBoxRenderer();
		jComboBoxSPARQLEndpoint.setRenderer(ontologyRenderer);
		populateEndpointCombo();
		// The cast succeeds because populateEndpointCombo just assigned a Vector. A
		// DefaultComboBoxModel built from a non-empty vector selects the first item, which here is
		// the id -1 placeholder.
		jComboBoxSPARQLEndpoint.setModel(new DefaultComboBoxModel<OntologyItem>((Vector<OntologyItem>)endpointItems));
		
		// Fill in the combobox for the Semantic Distance types
		SDComboBoxRenderer sdRenderer = new SDComboBoxRenderer();
		jComboBoxSDType.setRenderer(sdRenderer);
		populateSemanticDistanceCombo();
		jComboBoxSDType.setModel(new DefaultComboBoxModel<SemanticDistanceItem>((Vector<SemanticDistanceItem>)semanticDistanceItems));

		
	}
	
	/**
	 * The placeholder with id -1 must stay first. actionPerformed treats id -1 as "no endpoint
	 * chosen" and refuses to compute.
	 */
	private void populateEndpointCombo() {
		endpointItems = new Vector<OntologyItem>();
		endpointItems.add(new OntologyItem(-1, "Select Endpoint", "", false));
		endpointItems.add(new OntologyItem(0, "Linked Life Data", Constants.LLD_SPARQL_ENDPOINT, true));

	}
	
	/**
	 * The id of the chosen item is passed to the reasoner as the semantic-distance type. "None"
	 * comes first with id 0, so it is selected by default.
	 */
	private void populateSemanticDistanceCombo() {
		semanticDistanceItems = new Vector<SemanticDistanceItem>();
		semanticDistanceItems.add(new SemanticDistanceItem(0, "None"));
		semanticDistanceItems.add(new SemanticDistanceItem(Constants.MEASURE_GOOGLE_DISTANCE, "Google Distance"));
		semanticDistanceItems.add(new SemanticDistanceItem(Constants.MEASURE_LEVENSHTEIN_DISTANCE, "Levenshtein Distance"));
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The banner image path is relative, so it is resolved against the working directory. The
		// content pane uses a null layout, so each child is placed by its own bounds or by the
		// location and size set here.
		if (jContentPane == null) {
			jLabelLarKC = new JLabel();
			jLabelLarKC.setIcon(new ImageIcon("lib/logo/LarKC-banner-small.jpg"));
			jLabelLarKC.setLocation(new Point(997, 15));
			jLabelLarKC.setSize(new Dimension(249, 65));
			jLabelLarKC.setText("");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJPanelOptions(), null);
			jContentPane.add(getJPanelKeywordArea(), null);
			jContentPane.add(getJButtonComputeKeywords(), null);
			jContentPane.add(jLabelLarKC, null);
			jContentPane.add(getJScrollPaneTable(), null);
		}
		return jContentPane;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Sources are compared by identity against the component fields, so only the components
		// built by the getters are recognised.
		if (evt.getSource() == jButtonComputeKeywords) {
			// Main action button pressed
			if (jRadioButtonInputMethodFile.isSelected()) {
				// File option chosen
				if (ontologyFile != null) {
					handleComputeKeywordsEvent();
				} else {
					JOptionPane.showMessageDialog(this, "No ontology has been selected.", "Undefined Ontology Error", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				// Endpoint option chosen
				OntologyItem it = (OntologyItem)jComboBoxSPARQLEndpoint.getSelectedItem();
				if (it.getId() != -1) {
					handleComputeKeywordsEvent();
				} else {
					JOptionPane.showMessageDialog(this, "No SPARQL endpoint has been selected.", "Undefined SPARQL Endpoint Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else if (evt.getSource() == jButtonFileOpener) {
			// File opener button pressed
			int returnVal = selectFolderFileChooserButton.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				ontologyFile = selectFolderFileChooserButton.getSelectedFile();
			}
		} else if (evt.getSource() == jRadioButtonInputMethodEndpoint) {
			// Endpoint option chosen as input method
			if (jRadioButtonInputMethodEndpoint.isSelected()) {
				jComboBoxSPARQLEndpoint.setVisible(true);
				jLabelSelectSPARQLEndpoint.setVisible(true);
				jButtonFileOpener.setEnabled(false);
			}
		} else if (evt.getSource() == jRadioButtonInputMethodFile) {
			// File option chosen as input method
			if (jRadioButtonInputMethodFile.isSelected()) {
				jComboBoxSPARQLEndpoint.setVisible(false);
				jLabelSelectSPARQLEndpoint.setVisible(false);
				jButtonFileOpener.setEnabled(true);
			}
		} else if (evt.getSource() == jButtonKeywordFile) {
			// Open file with keywords
			int returnVal = selectKeywordFileChooserButton.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Lines come back trimmed, and a failed read shows an error and returns only the
				// lines read so far. Choosing a directory makes FileReader throw, so the list is
				// empty and the input area is cleared.
				List<String> keys = readKeywordListFromFile(selectKeywordFileChooserButton.getSelectedFile().getAbsolutePath());
				// Add read keywords to the text area
				jTextAreaInputKeywords.setText("");
				for (String s : keys) {
					jTextAreaInputKeywords.append(s + "\n");
				}
				return;
			}
		}
		
	}
	
	/**
	 * The run takes place on the event dispatch thread, so the window does not respond until the
	 * reasoner returns. Its input is the non-empty lines of the input area. A run with no input
	 * shows a warning and clears the output area.
	 */
	private void handleComputeKeywordsEvent() {
		// Read the content of the text area and insert it in the initialKeywordList list
		readInitialKeywordsFromTextarea();
		if (initialKeywordList.size() > 0) {
			jTextAreaNewKeywords.setText("Processing list of keywords...");
			// Start the keyword reasoning
			KeywordReasoner kr = new KeywordReasoner();
			// Defaults used when substring match is off: no substring match, semantic-distance
			// type 0, and no threshold passed, so the reasoner keeps its own threshold. source 0
			// is the value used for endpoint mode. Example: with the box checked, "0.3" in the
			// field, Levenshtein selected and file mode on, the reasoner gets substring match
			// true, threshold 0.3, Constants.MEASURE_LEVENSHTEIN_DISTANCE and source 1.
			boolean useSubstringMatch = false;
			double threshold = 0.0;
			int sdType = 0;
			int source = 0;
			if (jCheckBoxUseSubstringMatch.isSelected()) {
				useSubstringMatch = true;
				if (!jTextFieldThreshold.getText().isEmpty()) {
					threshold = Double.parseDouble(jTextFieldThreshold.getText());
					kr.setThreshold(threshold);
				}
				SemanticDistanceItem sdItem = (SemanticDistanceItem)jComboBoxSDType.getSelectedItem();
				sdType = sdItem.getId();
			}
			// The ontology is handed to the reasoner as the file URI string of the chosen path,
			// and it is loaded before the keyword call that uses it.
			if (jRadioButtonInputMethodFile.isSelected() && ontologyFile != null) {
				source = 1;
				kr.loadOntology(ontologyFile.toURI().toString());
			}
			// The results are not returned by this call. They are fetched by the next call, so the
			// two calls must stay in this order.
			kr.getKeywordsInGroupA(initialKeywordList, false, useSubstringMatch, sdType, source);
			Collection<Keyword> keywords = kr.getLastGeneratedKeywordsInGroupA();
			if (keywords.size() != 0) {
				// Display keywords in the output text area
				jTextAreaNewKeywords.setText(""); // clear
				
				for (Keyword k : keywords) {
					jTextAreaNewKeywords.append(k.getValue() + "\n");
				}
				
				// Export the keywords to an XML
				ExportManager.exportToXML(keywords, "keywords-output.xml");
				
				// Display keywords in a table
				int i = 1;
				Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
				Vector<String> cols = new Vector<String>();
				cols.add("#");
				cols.add("Keyword");
				cols.add("Concept URI");
				cols.add("CL");
				cols.add("SD");
				// Each row's values are added in the same order as the column names: number,
				// keyword, concept IRI, confidence level and semantic distance.
				for (Keyword k : keywords) {
					Vector<Object> row = new Vector<Object>();
					row.add(i);
					row.add(k.getValue());
					row.add(k.getAssociatedConceptIRI());
					row.add(k.getConfidenceLevel());
					row.add(k.getSemanticDistance());
					rows.add(row);
					i++;
				}
				// A new table replaces the old one on every run. It must be set as the viewport
				// view again, or the scroll pane keeps showing the previous table. Each column takes
				// the class of its first value, so numbers sort as numbers.
				jTableResults = new JTable(new DefaultTableModel(rows, cols) {
					@Override
					public Class<?> getColumnClass(int column) {
						// Row 0 always exists here, because this branch runs only when the keyword
						// collection is non-empty.
						return getValueAt(0, column).getClass();
					}
				});
				// Clicking a header sorts by that column. With the Integer column class, the #
				// column orders 9 before 10, not as text.
				jTableResults.setAutoCreateRowSorter(true);
				// Distances are shown with all their digits.
				jTableResults.setDefaultRenderer(Double.class, jTableResults.getDefaultRenderer(Number.class));
				jScrollPaneTable.setViewportView(jTableResults);
			} else {
				JOptionPane.showMessageDialog(this, "No keywords were generated for the given input", "Results", JOptionPane.PLAIN_MESSAGE);
				jTextAreaNewKeywords.setText("");
			}
			// The reasoner is destroyed whether or not keywords were generated. Each run builds a
			// new one, so no loaded ontology carries over to the next run.
			kr.destroyReasoner();
			// The list is replaced after every run as well. The empty-list branch needs no reset
			// because nothing was added.
			initialKeywordList = new ArrayList<String>();
		} else {
			JOptionPane.showMessageDialog(this, "Keyword list is empty", "Keyword List", JOptionPane.WARNING_MESSAGE);
			jTextAreaNewKeywords.setText("");
		}
	}
	
	/**
	 * Splits on "\n" only and skips empty lines, without trimming. For example, "heart\n\n lung\n"
	 * gives "heart" and " lung" with its leading space, because the trailing empty string is
	 * dropped by split and the blank middle line is skipped.
	 */
	private void readInitialKeywordsFromTextarea() {
		// A fresh list, so keywords left by a run that failed part way are not sent again.
		initialKeywordList = new ArrayList<String>();
		String text = jTextAreaInputKeywords.getText();
		String []lines = text.split("\n");
		for (String s : lines)
			if (!s.isEmpty())
				initialKeywordList.add(s);
	}

	/**
	 * Unchecking hides and disables the combo and the threshold field, while the threshold label
	 * is only hidden. Checking again restores them and resets the threshold to 0.3, so a value the
	 * user typed is lost. The semantic-distance selection is kept across toggles.
	 */
	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Source is the substring option check box
		Object source = evt.getItemSelectable();
		if (source == jCheckBoxUseSubstringMatch) {
			if (!jCheckBoxUseSubstringMatch.isSelected()) {
				// Not use substring match -> hide the select sem dist. type, and the threshold text field
				jComboBoxSDType.setVisible(false);
				jLabelSelectSDType.setVisible(false);
				jComboBoxSDType.setEnabled(false);
				jTextFieldThreshold.setVisible(false);
				jTextFieldThreshold.setEnabled(false);
				jLabelThreshold.setVisible(false);
			} else {
				// Use substring match -> enable all hidden UI components
				jComboBoxSDType.setVisible(true);
				jLabelSelectSDType.setVisible(true);
				jComboBoxSDType.setEnabled(true);
				jTextFieldThreshold.setVisible(true);
				jTextFieldThreshold.setEnabled(true);
				jTextFieldThreshold.setText("0.3"); // default threshold for substring match
				jLabelThreshold.setVisible(true);
			}
		}
	}
	
	/**
	 * Reads a keyword list from a plain text file.
	 * 
	 * @param filename the file containing the list
	 * @return the read list
	 */
	private List<String> readKeywordListFromFile(String filename) {
		// Every line is trimmed and kept, including blank ones, which become empty strings. They
		// are written back to the input area as empty lines and later skipped by
		// readInitialKeywordsFromTextarea.
		ArrayList<String> theList = new ArrayList<String>();
		File file = new File(filename);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = "";
			// readLine strips the line terminator, so a "\r" from Windows line endings does not
			// reach the keyword, and trim removes any other surrounding whitespace.
			while ((line = reader.readLine()) != null) {
				theList.add(line.trim());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "The keyword file could not be read.", "Keyword File", JOptionPane.ERROR_MESSAGE);
		}
		
		return theList;
	}
}
