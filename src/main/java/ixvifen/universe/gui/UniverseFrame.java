/*
 * Program entry: main loads every catalog file named in args into an OUniverse, then builds the
 * frame on the Swing event thread. Each file becomes a SectionList named after the file, with one
 * OFileSection per section. After loading, the universe collects its points and each point's layer
 * is set to its index. The frame's panel paints through UniverseView; the view's change listener
 * triggers repaints, and a resize listener keeps the view's window size in step with the panel.
 */
package ixvifen.universe.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ixvifen.universe.OFileSection;
import ixvifen.universe.OUniverse;
import ixvifen.universe.SectionList;
import ixvifen.universe.UniverseView;
import ixvifen.universe.objects.OPoint;

/**
 * The start: shows the catalogs named on the command line in one view.
 */
public class UniverseFrame extends JFrame {
	static final long serialVersionUID = 1L;

	static final String USAGE = "Usage: java -jar universe.jar catalog-file ...";

	UniverseView view = new UniverseView();

	JPanel panel;

	public UniverseFrame(OUniverse universe) {
		super("Universe");

		panel = new JPanel() {
			static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Called after super.paintComponent has filled the panel with its black
				// background, so the view draws on a cleared surface.
				view.paint(g);
			}
		};
		panel.setBackground(Color.BLACK);
		panel.setPreferredSize(new Dimension(600, 600));
		panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Sizes the view to the panel on each resize; the 600x600 set below covers the
				// time before the first resize event.
				view.setWindowSize(panel.getWidth(), panel.getHeight());
			}
		});
		view.addListener(new UniverseView.ChangeListener() {
			@Override
			public void changed(boolean universeChanged) {
				panel.repaint();
			}
		});
		view.setWindowSize(600, 600);
		view.setUniverse(universe);
		view.setMessage(USAGE);

		setContentPane(panel);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pack();
	}

	/**
	 * Reads one catalog file into a group named after it, one section a group member.
	 */
	static SectionList loadFile(String fileName) throws Exception {
		SectionList group = new SectionList(new File(fileName).getName());
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines between sections are skipped. Any other line here is a header, and
				// OFileSection reads that section's lines from the same reader.
				if (line.trim().length() > 0)
					group.addSection(new OFileSection(line, reader));
			}
		} finally {
			// Runs even when a section throws, so the file is always closed.
			reader.close();
		}
		return group;
	}

	/**
	 * Loads every file it can; a file that fails is reported on stderr and left out.
	 */
	static OUniverse load(String[] fileNames) {
		OUniverse universe = new OUniverse();
		for (String fileName : fileNames) {
			try {
				SectionList group = loadFile(fileName);
				universe.addGroup(group.getName(), group);
			} catch (Exception e) {
				// Catches per file, so one bad file does not stop the others; if every file fails,
				// the universe is empty.
				System.err.println(fileName + ": " + e);
			}
		}
		// Gathers the groups' points into the array read on the next line.
		universe.collectPoints();
		OPoint[] points = universe.getPointArray();
		for (int i = 0; i < points.length; i++) {
			// A point's layer is its position in the universe's point array.
			points[i].setLayer(i);
		}
		return universe;
	}

	public static void main(String[] args) {
		final OUniverse universe = load(args);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new UniverseFrame(universe).setVisible(true);
			}
		});
	}
}
