package ixvifen.universe.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import ixvifen.universe.IoUtil;

/**
 * Provides searchable plain text view.
 */
public class SearchFrame extends JFrame {
	static final long serialVersionUID = 1L;
	
	JTextArea textArea;
	JTextField searchField;
	JButton searchButton;
	int lastOffset;
	
	Action searchAction;

	public SearchFrame(String name) {
		super(name);
		buildLayout();

		bindSearchAction();
		
		pack();
		setSize(600, 300);
		textArea.setEditable(false);
		// The Ctrl+F binding lives in the text area's focused input map. Focus is given back to
		// the text area on show and on resize so the key keeps working.
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentShown(ComponentEvent e) {
				textArea.requestFocus();
			}

			@Override
			public void componentResized(ComponentEvent e) {
				textArea.requestFocus();
			}
		});
	}

	/**
	 * Initialize visual components. 
	 */
	void buildLayout() {
		JPanel contentPanel = new JPanel();
		setContentPane(contentPanel);
		contentPanel.setLayout(new BorderLayout());
		
		contentPanel.add(buildTextArea(), BorderLayout.CENTER);
		contentPanel.add(buildSearchBar(), BorderLayout.SOUTH);
	}
	
	/**
	 * Selects a whole line, counted from zero. The caret goes to the line's end, less its line break
	 * where it has one (every line but the last), then moves back to select up to start. A line
	 * number out of range is silently ignored.
	 */
	public void goToLine(int line) {
		try {
			int start = textArea.getLineStartOffset(line),
				end = textArea.getLineEndOffset(line);
			
			textArea.setCaretPosition(line < textArea.getLineCount() - 1 ? end - 1 : end);
			textArea.moveCaretPosition(start);
		}
		catch (Exception ex) {
		}
	}
	
	public JTextArea getTextArea() {
		return textArea;
	}

	/**
	 * Creates search bar with search text field and button.
	 * @return search bar component.
	 */
	JComponent buildSearchBar() {
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BorderLayout());

		searchPanel.add(new JLabel("Search text: "), BorderLayout.WEST);

		searchField = new JTextField();
		searchPanel.add(searchField, BorderLayout.CENTER);

		searchButton = new JButton("search");
		searchPanel.add(searchButton, BorderLayout.EAST);

		return searchPanel;
	}

	/**
	 * Bind search action to key, search field and button. 
	 */
	void bindSearchAction() {		
		// The binding only fires while the text area has focus.
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
		textArea.getInputMap().put(key, "search");
		searchAction = new SearchAction();
		textArea.getActionMap().put("search", searchAction);
		// Enter in the search field and the button run the same action as the key.
		searchField.addActionListener(searchAction);
		searchButton.addActionListener(searchAction);
	}

	JComponent buildTextArea() {
		textArea = new JTextArea();
		return new JScrollPane(textArea);
	}
	
	public void setText(String text) {
		textArea.setText(text);
		// The caret returns to the top, so the view scrolls up and the next search starts from the
		// beginning.
		textArea.setCaretPosition(0);
	}
	
	/**
	 * Load text from a resource into the text area.
	 * @param resName name of text resource to load.
	 */
	public void loadResource(String resName) {
		try {
			InputStream istr = getClass().getResourceAsStream(resName);
			
			String text = IoUtil.readStream(istr, -1, false);
			setText(text);
		}
		catch (Exception ex) {
			textArea.setText("Could not read '" + resName + "'");
		}
	}
	
	/**
	 * Performs search when triggered by button or key combo.
	 */
	class SearchAction extends AbstractAction {
		Pattern pattern;
		Matcher matcher;
		int searchStart;
		/**
		 * While the query and the document text are unchanged, the compiled pattern and its
		 * matcher are reused.
		 */
		String lastDocumentText = "", lastQuery = "";

		public SearchAction() {
			super("search");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String searchStr = searchField.getText(), docText = textArea.getText();

			// An empty query or an empty document does nothing.
			if (searchStr == null || searchStr.length() == 0
					|| docText == null || docText.length() == 0)
				return;

			try {
				if (!searchStr.equals(lastQuery) || !docText.equals(lastDocumentText)) {
					lastQuery = searchStr;
					lastDocumentText = docText;
					compilePattern(lastQuery);

					if (pattern == null) {
						/* invalid expression; compile again on next search */
						lastQuery = "";
						return;
					}

					matcher = pattern.matcher(docText);
				}

				textArea.requestFocusInWindow();
					
				// With a selection, the search resumes after it, so repeated searches step through
				// successive matches. Without one, it starts at the caret.
				searchStart = textArea.getSelectedText() == null
						? textArea.getCaretPosition()
						: textArea.getSelectionEnd();				
				
				// When find returns false, start() throws IllegalStateException. The handler then
				// selects 0..0, which leaves the caret at the top, so the next search wraps
				// around.
				matcher.find(searchStart);
				int start = matcher.start();
				textArea.setCaretPosition(start);
				textArea.setSelectionStart(start);
				textArea.setSelectionEnd(matcher.end());
			} catch (IllegalStateException ex) {
				/* no matches found */
				textArea.setSelectionStart(0);
				textArea.setSelectionEnd(0);
			}
		}

		/**
		 * Compiles the query string into a regular expression pattern. When
		 * the query is prefixed by '=', the following string is used as the
		 * pattern unchanged. Otherwise the query is used as a case-insensitive
		 * pattern.
		 * <p>
		 * The pattern is set to null for an empty query or a syntax error.
		 * 
		 * @param query
		 *            query string.
		 */
		void compilePattern(String query) {
			if (query == null || query.length() == 0) {
				pattern = null;
				return;
			}
			
			String regexp;
			// Without '=', the query is still a regular expression: "." matches any character.
			if (query.startsWith("="))
				regexp = query.substring(1);
			else
				regexp = "(?i)" + query;
			
			try {
				pattern = Pattern.compile(regexp);
			}
			catch (PatternSyntaxException ex) {
				// Errors are reported only on standard output; the user sees no match.
				System.out.println("Syntax error in regular expression: "
						+ ex.getMessage());
				pattern = null;
			}
		}
	}
}
