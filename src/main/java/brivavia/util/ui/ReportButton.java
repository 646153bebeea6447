/*
 * Swing button that runs a Reportable's report when clicked, taking its tooltip, label and
 * optional icon from that report. The data set given to the button is kept for
 * ReportableFromWindows reports and passed on to reports that are DataSetAware.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;

import brivavia.util.Reportable;
import brivavia.util.ReportableAdapter;
import brivavia.util.ReportableFromWindows;

public class ReportButton extends JButton implements ActionListener,DataSetAware {
	Reportable r;
	DataSet mds;
	public ReportButton(Reportable r, String label) {
		super(label);
		this.r = r;
		this.addActionListener(this);
		this.setToolTipText(r.getDescription());
		try {
			// Only ReportableAdapter reports get an icon; any other type, or any error here,
			// silently skips the icon and label steps.
			ReportableAdapter ra = (ReportableAdapter) r;
			Icon img=DataPanel.getImageIcon(ra.getIconImageName(),this.getClass().getClassLoader());
			if (img != null) {
				setIcon(img);
			}
			if (ra.getLibelle().compareTo("aucun libelle disponible") == 0) {
				ra.setLibelle(r.getLibelle());
			}
		} catch (Exception e) {
		}

	}
	public ReportButton(Reportable r) {
		this(r, r.getLibelle());
	}
	public void actionPerformed(ActionEvent e) {
		 try {
		 	Logger.global.info("button " + getText());
			// mds is handed over at each click, so the report sees the latest setDataSet value.
			if (r instanceof ReportableFromWindows) {
				((ReportableFromWindows) r).setFrameDataSet(mds);
			}
			r.doReport();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	public DataSet getDataSet() {
		if (r instanceof DataSetAware) return ((DataSetAware)r).getDataSet();
		return null;
	}

	public void setDataSet(DataSet dataSet) {
		if (r instanceof DataSetAware) ((DataSetAware)r).setDataSet(dataSet);
		// The button keeps its own copy whether or not the report is DataSetAware.
		this.mds=dataSet;

	}

}
