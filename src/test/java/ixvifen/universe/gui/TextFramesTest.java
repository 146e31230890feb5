/*
 * Drives SearchFrame and TextViewerFrame on the Swing event thread. Each test builds a fresh frame
 * with three lines of text and searches by typing into the search field, clicking the button or
 * pressing Ctrl+F. It then checks the selection offsets in the text area. Plain queries ignore
 * case, a query beginning with "=" is a case-sensitive regex, and repeated searches go on from the
 * current match and wrap to the top.
 */
package ixvifen.universe.gui;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class TextFramesTest {

	SearchFrame f;

	/** Runs r on the Swing thread with a fresh frame holding three lines, then disposes it. */
	void withFrame(final Runnable r) throws Exception {
		// A failed assertion inside r comes back out of invokeAndWait as a checked exception and
		// fails the test. The dispose in finally runs either way.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				f = new SearchFrame("s");
				// Match offsets: "Alpha" is 0-5, "ALPHA" is 11-16 and "alpha" is 23-28.
				f.setText("Alpha beta\nALPHA gamma\nalpha\n");
				try {
					r.run();
				} finally {
					f.dispose();
				}
			}
		});
	}

	void search(String query) {
		f.searchField.setText(query);
		f.searchField.postActionEvent();
	}

	void assertSel(int start, int end) {
		assertEquals(start, f.textArea.getSelectionStart());
		assertEquals(end, f.textArea.getSelectionEnd());
	}

	/** Enter, the button and Ctrl+F step through the matches, then wrap around. */
	@Test
	public void searchStepsAndWraps() throws Exception {
		withFrame(new Runnable() {
			public void run() {
				search("alpha");
				assertSel(0, 5);
				f.searchButton.doClick();
				assertSel(11, 16);
				JTextArea t = f.textArea;
				t.getActionMap().get(t.getInputMap().get(KeyStroke.getKeyStroke("ctrl F")))
						.actionPerformed(new ActionEvent(t, 0, null));
				assertSel(23, 28);
				f.searchButton.doClick();
				// After the last match nothing is found past offset 28, so the selection collapses
				// to 0, 0. The next press starts again at the top.
				assertSel(0, 0);
				f.searchButton.doClick();
				assertSel(0, 5);
			}
		});
	}

	@Test
	public void rawRegexInvalidRegexAndLines() throws Exception {
		withFrame(new Runnable() {
			public void run() {
				search("=ALPHA");
				// Only the upper-case "ALPHA" on the second line matches the regex.
				assertSel(11, 16);
				// new text, same query: the search runs on the new text
				f.setText("x ALPHA\nbeta\n");
				f.searchButton.doClick();
				assertSel(2, 7);
				search("(");
				// The invalid regex "(" leaves the previous selection in place.
				assertSel(2, 7);
				f.goToLine(1);
				f.goToLine(9);
				assertEquals("beta", f.textArea.getSelectedText());
			}
		});
	}

	@Test
	public void loadResources() throws Exception {
		withFrame(new Runnable() {
			public void run() {
				// The sample resource is read from the classpath. A missing name replaces the text
				// with an error message naming it.
				f.loadResource("sample.html");
				assertTrue(f.textArea.getText().contains("<b>arm</b>"));
				f.loadResource("none.txt");
				assertEquals("Could not read 'none.txt'", f.textArea.getText());
			}
		});
	}

	/** The first search after loading a resource starts from the top. */
	@Test
	public void searchAfterLoadFindsFirstMatch() throws Exception {
		withFrame(new Runnable() {
			public void run() {
				f.loadResource("sample.html");
				search("arm");
				assertEquals("arm", f.textArea.getSelectedText());
			}
		});
	}

	/** The last line has no line break, so all of it is selected. */
	@Test
	public void goToLastLineWithoutBreak() throws Exception {
		withFrame(new Runnable() {
			public void run() {
				f.setText("alpha\nbeta\nend");
				f.goToLine(2);
				assertEquals("end", f.textArea.getSelectedText());
			}
		});
	}

	@Test
	public void textViewerShowsHtml() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TextViewerFrame v = new TextViewerFrame("v");
				JTextComponent t = v.getTextComponent();
				v.loadResource("sample.html");
				String s = text(t);
				// The HTML is rendered, so the document holds the words but no tags.
				assertTrue(s, s.contains("Orion arm") && !s.contains("<"));
				v.loadResource("none.html");
				assertTrue(text(t).contains("Could not read 'none.html'"));
				v.dispose();
			}
		});
	}

	static String text(JTextComponent t) {
		try {
			return t.getDocument().getText(0, t.getDocument().getLength());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
