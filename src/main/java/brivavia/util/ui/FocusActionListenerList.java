/*
 * Runs a chain of action listeners, one built from each focus-action parameter table, in list
 * order, whenever an action event arrives. The chain is built lazily on the first event. Each
 * DataSetAware listener receives the current data set both when built and on later setDataSet
 * calls.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

public class FocusActionListenerList implements ActionListener, DataSetAware {

	@Override
	public DataSet getDataSet() {
		return ds;
	}

	@Override
	public void setDataSet(DataSet dataSet) {
		// Prints the current stack to standard error on each call, then passes the new data set on
		// to any DataSetAware listeners already built.
		Thread.dumpStack();
		ds = dataSet;
		if (listeners != null)
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i) instanceof DataSetAware) {
					DataSetAware da = (DataSetAware) listeners.get(i);
					da.setDataSet(dataSet);
				}
			}

	}

	DataSet ds;
	GenericForm form;
	ArrayList<Hashtable> brutListeners;
	ArrayList listeners;

	public FocusActionListenerList(GenericForm f, ArrayList<Hashtable> brutListeners, DataSet data) {
		this.brutListeners = brutListeners;
		form = f;
		ds = data;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (listeners == null) {
			initListeners();
		}
		for (int i = 0; i < listeners.size(); i++)
			((ActionListener) listeners.get(i)).actionPerformed(e);
	}

	public void initListeners() {
		Thread.dumpStack();
		listeners = new ArrayList();
		ActionListener al = null;
		for (int i = 0; i < brutListeners.size(); i++) {
			al = null;
			Hashtable params = brutListeners.get(i);
			if (params != null) {
				Object actionType = params.get("actiontype");
				String type = actionType != null ? actionType.toString() : null;
				if (type != null) {
					// Built-in types match case-insensitively; any other value is taken as a class
					// name and instantiated through its no-argument constructor, with a failure
					// printed and the entry skipped. Tables without actiontype are skipped.
					if (type.compareToIgnoreCase("next") == 0) {
						al = new NextActionListener(ds);
					}
					if (type.compareToIgnoreCase("post") == 0) {
						al = new PostActionListener(ds);
					}
					if (type.compareToIgnoreCase("save") == 0) {
						al = new SaveActionListener(ds);
					}
					if (type.compareToIgnoreCase("insert") == 0) {
						al = new InsertActionListener(ds);
					}
					if (type.compareToIgnoreCase("focus") == 0) {
						// Requires both focuspanel and focuscolumn entries; a missing one throws
						// outside the try.
						al = new RequestActionListener(form.getColumnComponent(GenericForm.getColumnKey(params.get("focuspanel").toString(), params.get("focuscolumn").toString())));
					}

					try {
						if (al == null)
							al = (ActionListener) Class.forName(type).newInstance();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (al != null) {
						listeners.add(al);
					}
				}
			}
		}
		this.setDataSet(ds);
	}
}
