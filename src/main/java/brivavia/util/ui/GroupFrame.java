/*
 * DataFrame that shows a Group's fields in a DataPanel: setGroup turns the group's field list into
 * a comma-separated list of column ordinals for the panel, then binds the dataset.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;
import java.util.Enumeration;

import brivavia.database.ui.DataFrame;
import brivavia.search.Group;

public class GroupFrame extends DataFrame {
	DataPanel panel = new DataPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	Group groupe;
	void setGroup(Group group,DataSet ds) throws Exception{
		groupe=group;
		panel.setFieldNumbers(getFieldNumbers(group,ds));
		setDataSet(ds);
	}
	/**
	 * Each field is an Integer index or a String name. Columns whose getVisible() is 0 are skipped
	 * unless their name starts with group_. For example, fields {0, "amount"} with amount at
	 * ordinal 3 and visible give "0,3," with a trailing comma.
	 */
	public String getFieldNumbers(Group group,DataSet ds) throws Exception{
	    Enumeration ef = group.getFields();
	    StringBuffer bf = new StringBuffer();
	    Column tc = new Column();
	    Integer i;
	    String ss;
	    while (ef.hasMoreElements()) {
			// a field is either a column index or a column name
			Object field = ef.nextElement();
			try {
				i = (Integer) field;
				tc = ds.getColumn(i.intValue());
			}
	      	catch (Exception exp) {
				ss=(String)field;
				tc = ds.getColumn(ss);
			}
	        if(!tc.getColumnName().startsWith("group_") && tc.getVisible()==0 ) continue;
			bf.append(tc.getOrdinal()).append(",");
			
			}
		return bf.toString();
	}
	public GroupFrame() {
		try{
		  jbInit();
		}catch (Exception e) {
		  e.printStackTrace();
		}
	}
	public GroupFrame(Group groupe,DataSet ds){
		try{
		  jbInit();
		  setGroup(groupe,ds);
		}catch (Exception e) {
		  e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
	this.setLayout(borderLayout1);
	add(panel, BorderLayout.CENTER);
	}
}
