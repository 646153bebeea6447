/*
 * Handles the execute button. It reads the SQL file path from FileFrame's static text field, runs
 * the file through QuerySubmitter against this find module, shows a completion dialog and then
 * clears the field.
 */
package com.talvalix.querysubmitter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import brivavia.search.LocalFindModule;

public class ActionExecuter implements ActionListener
{
	LocalFindModule fm;
	public ActionExecuter(LocalFindModule lfm)
	{
		fm = lfm;
	}
	public static void main(String[] args)
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		//Lancer l'execution du fichier de requetes
		String file = FileFrame.tf.getText();
		QuerySubmitter qr = new QuerySubmitter(file, fm);
		qr.submit();
		//afficher un message confirmation d'execution
		Frame f = new Frame();
		// Shown whatever the outcome, because submit reports its own errors in dialogs.
		JOptionPane.showMessageDialog(f,"Excution termine");
		FileFrame.tf.setText("");
	}
}
