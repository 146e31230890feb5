/*
 * Lays out named parameter rows as three aligned columns: check boxes and labels share a west
 * panel, and spinners fill the centre. Each column is a one-wide GridLayout filled in the same
 * order, so the nth cell of every column forms one line. addRows adds specs in array order, and
 * rows are looked up later by name to reach their components.
 */
package ixvifen.universe.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

public class ParameterPanel extends JPanel {
	static final long serialVersionUID = 1L;

	/**
	 * Keyed by spec name; a repeated name replaces the map entry while the earlier components stay
	 * on screen.
	 */
	Hashtable<String, ParameterRow> rows = new Hashtable<String, ParameterRow>();
	
	JPanel westPanel, checkBoxPanel, labelPanel, spinnerPanel;
	
	public ParameterPanel(String title) {
		setBorder(new TitledBorder(title));
		
		setLayout(new BorderLayout(0, 0));
		
		westPanel = new JPanel(new BorderLayout(0, 1));
		add(westPanel, BorderLayout.WEST);
		
		spinnerPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		add(spinnerPanel, BorderLayout.CENTER);
		
		checkBoxPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		westPanel.add(checkBoxPanel, BorderLayout.WEST);
		
		labelPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		westPanel.add(labelPanel, BorderLayout.CENTER);
		
	}

	public void addRows(ParameterSpec[] specs){
		for (int i = 0; i < specs.length; i++){
			addRow(specs[i]);
		}
	}

	public ParameterRow getRow(String name){
		return rows.get(name);
	}
	
	public static class ParameterRow {
		public JCheckBox checkBox;
		public JSpinner spinner, secondSpinner;
	}
	
	public static class ParameterSpec {
		public String name, label, secondLabel;

		public ParameterSpec(String name, String label, String secondLabel) {
			this.name = name;
			this.label = label;
			this.secondLabel = secondLabel;
		}
	}
	
	void addRow(ParameterSpec spec) {
		ParameterRow row = new ParameterRow();
		rows.put(spec.name, row);

		row.checkBox = new JCheckBox(spec.name);
		checkBoxPanel.add(row.checkBox);
		
		labelPanel.add(new JLabel(spec.label));

		row.spinner = new JSpinner();
		spinnerPanel.add(row.spinner);

		if (spec.secondLabel != null){
			row.secondSpinner = new JSpinner();			
			
			// An empty panel fills the check-box column on the second spinner's line, keeping the
			// three columns in step.
			checkBoxPanel.add(new JPanel());
			labelPanel.add(new JLabel(spec.secondLabel));
			spinnerPanel.add(row.secondSpinner);
		}
	}

	
	/**
	 * Builds a component with its label to the west and second in the centre; the result is
	 * returned, not added to this panel.
	 */
	JPanel labeledPair(JComponent component, String label, JComponent second) {
		JPanel pairPanel = new JPanel(new BorderLayout());
		
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(component, BorderLayout.WEST);
		leftPanel.add(new JLabel(label), BorderLayout.CENTER);
		pairPanel.add(leftPanel, BorderLayout.WEST);
		
		pairPanel.add(second, BorderLayout.CENTER);
		
		return pairPanel;
	}
}
