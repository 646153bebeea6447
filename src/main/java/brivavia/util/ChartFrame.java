/*
 * Window that displays a chart. The first constructor adds a print button and shows the frame at
 * once, while the second only lays out the chart and leaves sizing and showing to the caller.
 * Clicking the button opens the platform print dialog and prints the chart onto the job's page;
 * errors appear in a message dialog.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.jbcl.control.DecoratedFrame;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclass.chart.JCChart;

class ChartFrame extends DecoratedFrame implements ActionListener {
    Button b;
    JCChart chart;
    
    ChartFrame(String chartName, JCChart jChart) {
	super();
	setTitle(chartName);
	chart = jChart;
	setLayout(new BorderLayout());
	b = new Button("Imprimer...");
	add(jChart, "Center");
	add(b, "South");
	b.addActionListener(this);
	setExitOnClose(false);
	pack();
	show();
    }
    
    ChartFrame(JCChart jChart) {
    	super();
    	chart = jChart;
	    setLayout(new BorderLayout());
	    add(jChart, "Center");
	    setExitOnClose(false);
	}
    
    public void actionPerformed(ActionEvent e) {
	try {
	    PrintJob pjob = getToolkit().getPrintJob(this, "Printing Test",null);
	    // A null job means the user cancelled the print dialog, so nothing is printed.
	    if (pjob != null) {
		Graphics pg = pjob.getGraphics();
		if (pg != null) {
		    chart.printAll(pg);
		    pg.dispose();
		}
		pjob.end();
	    }
	} catch (Exception exp) {exp.printStackTrace();
	Messager.messageDlg("Information!",exp.getMessage(),1);
	}
    }
}
