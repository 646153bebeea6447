/*
 * Advances the data set behind a column-aware control by one row, optionally appending a row when
 * it is already at the end, then gives focus to the requested component.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;

public class NextColumnAwareControlListener implements ColumnAwareControlListener {
	String requesterColName;
	public NextColumnAwareControlListener(boolean insert) {
		this.insert=insert;
	}

	boolean insert=true;
	 public void init(Hashtable<String,String> temp) {
	 	// The flag is true only when the actiontype entry contains the lowercased marker; a table
	 	// without actiontype throws NullPointerException here.
	 	insert=temp.get("actiontype").indexOf("NEXt_insert_true".toLowerCase())!=-1;
	}
	public void actionPerformed(ColumnAware ca,Container jp,Component focusRequester)throws Exception
	{
		 DataSet ds=ca.getDataSet();
		 // at the last row, optionally append a new one
		 if(!ds.next()) {
		 	if (insert) ds.insertRow(false);
		 }
		// Focus moves whether or not a row was added.
		focusRequester.requestFocus();
	}
 }
