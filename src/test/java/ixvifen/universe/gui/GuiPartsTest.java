/*
 * Checks two Swing helpers. ParameterPanel lays out one row per spec across three column panels:
 * check boxes, spinners and labels. PathTreeModel turns slash-separated path strings into tree
 * nodes and turns selected tree paths back into strings.
 */
package ixvifen.universe.gui;

import static org.junit.Assert.*;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import ixvifen.universe.gui.ParameterPanel.ParameterRow;
import ixvifen.universe.gui.ParameterPanel.ParameterSpec;

public class GuiPartsTest {

	@Test
	public void parameterRowsStayAligned() {
		ParameterPanel p = new ParameterPanel("P");
		p.addRows(new ParameterSpec[] { new ParameterSpec("a", "A", null), new ParameterSpec("b", "B", "B2"),
				new ParameterSpec("c", "C", null) });
		ParameterRow b = p.getRow("b");
		assertNull(p.getRow("a").secondSpinner);
		assertEquals("b", b.checkBox.getText());
		// Row b's second spinner takes index 2 in the spinner column, right after its first
		// spinner.
		assertSame(b.secondSpinner, p.spinnerPanel.getComponent(2));
		assertEquals("B2", ((JLabel) p.labelPanel.getComponent(2)).getText());
		// row c starts on the same grid line in all three columns
		assertSame(p.getRow("c").checkBox, p.checkBoxPanel.getComponent(3));
		assertSame(p.getRow("c").spinner, p.spinnerPanel.getComponent(3));
		assertEquals(4, p.labelPanel.getComponentCount());
	}

	@Test
	public void pathsIntoTreeAndBack() {
		DefaultMutableTreeNode r = new DefaultMutableTreeNode("r");
		PathTreeModel m = new PathTreeModel(r);
		// The repeated "a/b" adds nothing: the root gets a and d, a gets b and c, and there are
		// three leaves.
		m.addPaths(new String[] { "a/b", "a/c", "d", "a/b" });
		assertEquals(2, r.getChildCount());
		assertEquals(2, r.getChildAt(0).getChildCount());
		assertEquals(3, r.getLeafCount());
		TreePath ab = new TreePath(((DefaultMutableTreeNode) r.getChildAt(0).getChildAt(0)).getPath());
		// A path turns into its node names below the root joined with "/", so a's path becomes
		// "a".
		assertArrayEquals(new String[] { "a/b", "a" }, m.toPathStrings(new TreePath[] { ab, ab.getParentPath() }));
	}

	/** The root's own path, as a tree that shows its root selects it, becomes the empty string. */
	@Test
	public void rootPathIsEmptyString() {
		DefaultMutableTreeNode r = new DefaultMutableTreeNode("r");
		assertArrayEquals(new String[] { "" }, new PathTreeModel(r).toPathStrings(new TreePath[] { new TreePath(r) }));
	}
}
