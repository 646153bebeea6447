/*
 * Refreshes the DataSet it holds whenever an action event fires; if the refresh throws, it prints
 * the stack trace and shows an error dialog.
 */
package com.talvalix.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DataSetRefreshActionListener implements ActionListener {

	private DataSet cache;

	DataSetRefreshActionListener(DataSet ds) {
		cache = ds;
	}

	public void actionPerformed(final ActionEvent e) {
		try {
			cache.refresh();
		} catch (Exception ig) {
			ig.printStackTrace();
			Messager.messageDlg("error", ig.getMessage(), 1);
		}
	}
}
