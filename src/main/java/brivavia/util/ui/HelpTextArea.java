/*
 * Read-only editor pane for short help text, drawn in red and kept at least 40 by 80 pixels.
 */
package brivavia.util.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JEditorPane;

public class HelpTextArea extends JEditorPane {

	public HelpTextArea() {
		super();

		setPreferredSize(new Dimension(40, 80));
		setForeground(Color.RED);
		setMinimumSize(new Dimension(40, 80));
		setEditable(false);
	}

}
