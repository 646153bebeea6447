package com.talvalix.querysubmitter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * "Parcourir" button of FileFrame: lets the user pick the SQL file and writes its path into the
 * shared path field that ActionExecuter reads.
 */
public class ActionParcourir implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser();
		// The chooser starts from the path already typed; with an empty field it opens on its own
		// default folder.
		if (FileFrame.tf.getText().length() > 0)
			chooser.setSelectedFile(new java.io.File(FileFrame.tf.getText()));
		if (chooser.showOpenDialog(FileFrame.tf) == JFileChooser.APPROVE_OPTION)
			FileFrame.tf.setText(chooser.getSelectedFile().getAbsolutePath());
	}
}
