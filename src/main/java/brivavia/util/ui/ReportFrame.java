/*
 * Window showing one report button per row in a single-column grid. Constructors build the buttons
 * from Reportable objects or take ready-made ones, then call jbInit to lay them out; closing only
 * hides the window, so it can be shown again with the same buttons. The reports array is kept for
 * getReports.
 */
package brivavia.util.ui;

import com.borland.jbcl.control.DecoratedFrame;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import brivavia.util.Reportable;
import brivavia.util.ReportableAdapter;


public class ReportFrame extends DecoratedFrame {
	int size;
	JButton[] boutons;


	/**
	 * Sets the row count only; no buttons are added, so the grid stays empty.
	 */
	public ReportFrame(int n) {
		try {
			size=n;
			jbInit();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	public ReportFrame(JButton[] boutons) {
		try {
			size=boutons.length;
			this.boutons=boutons;
			jbInit();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	public ReportFrame(Reportable[] rep, String[] lab) {
		try {
			// lab must be at least as long as rep.
			boutons=new JButton[rep.length];
			for (int i = 0; i < rep.length; i++) {
				ReportButton rb = new ReportButton(rep[i], lab[i]);
				boutons[i] = rb;

				try {
					ReportableAdapter ra = (ReportableAdapter) rep[i];
					// A ReportableAdapter still carrying the placeholder label takes the button's
					// label; other report types are left unchanged.
					if (ra.getLibelle().compareTo("aucun libelle disponible")== 0) {
						ra.setLibelle(lab[i]);
					}
				} catch (Exception e) {
				}
			}
			size=boutons.length;
			jbInit();
			// reports is stored after jbInit, so an exception earlier leaves it null.
			this.reports = rep;
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public ReportFrame(Reportable[] rep) {
		try {
			boutons=new JButton[rep.length];
			for (int i = 0; i < rep.length; i++) {
				ReportButton rb = new ReportButton(rep[i], rep[i].getLibelle());
				boutons[i] = rb;

				try {
					ReportableAdapter ra = (ReportableAdapter) rep[i];
					if (ra.getLibelle().compareTo("aucun libelle disponible")== 0) {
						ra.setLibelle(rep[i].getLibelle());
					}
				} catch (Exception e) {
				}
			}
			size=boutons.length;
			jbInit();
			this.reports = rep;
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}


	private void jbInit() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
    this.setExitOnClose(false);
    this.setDisposeOnClose(false);
		// One column with size rows; size equals the button count except in the int constructor.
		this.setLayout(new GridLayout(size,1));
		if (boutons!=null) for (int i=0; i<boutons.length;i++){
			this.add(boutons[i]);
		}
	}
	/**
	 * Only hides the frame, so its buttons are kept for reuse.
	 */
	void this_windowClosing(WindowEvent e) {
		setVisible(false);
	}

	public void setReports(Reportable[] reports) {
		this.reports = reports;
	}
	public Reportable[] getReports() {
		return reports;
	}

	private Reportable[] reports;
}
