package ixvifen.universe.gui;

import java.awt.BorderLayout;
import java.io.InputStream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

import ixvifen.universe.IoUtil;

/**
 * General purpose text viewer.
 */
public class TextViewerFrame extends JFrame {
	static final long serialVersionUID = 1L;

	JTextPane textPane;
	
	public TextViewerFrame(String name) {
		super(name);
		
		getContentPane().add(buildContent(), BorderLayout.CENTER);
		setSize(300, 150);
	}
	
	public JTextComponent getTextComponent() {
		return textPane;
	}
	
	/**
	 * Build visual components.
	 */
	JComponent buildContent() {
		textPane = new JTextPane();
		
		// Resource text is rendered as HTML, not shown as plain text.
		textPane.setContentType("text/html");
		textPane.setEditable(false);
		
		return new JScrollPane(textPane);
	}
	
	/**
	 * Load text from a resource into the text pane.
	 * @param resName name of text resource to load.
	 */
	public void loadResource(String resName) {
		// Any exception while opening or reading the resource is caught. The pane then shows a
		// message naming the resource, and nothing is thrown to the caller.
		try {
			InputStream istr = getClass().getResourceAsStream(resName);
			
			String text = IoUtil.readStream(istr, -1, false);
			
			textPane.setText(text);
		}
		catch (Exception ex) {
			textPane.setText("Could not read '" + resName + "'");
		}
	}
}
