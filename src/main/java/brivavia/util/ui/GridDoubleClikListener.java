/*
 * Mouse listener for a DataSetCache grid. On a double click it selects the current row and acts on
 * the object stored in its "objet" column: it reports it if the object is Reportable and runs it
 * if it is a Traitement.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import brivavia.util.DataSetCache;
import brivavia.util.Reportable;
import brivavia.util.Traitement;

public class GridDoubleClikListener implements MouseListener {
	DataSetCache ds;
	public GridDoubleClikListener(DataSetCache dataSet) {
	  this.ds=dataSet;
	}
	public void mouseClicked(MouseEvent event) {
		Logger.global.info("double clik sur gridcache");
	    // Every click is logged, but single clicks stop here.
	    if (event.getClickCount()<2) return;
	    try{
	    	ds.select();
	    	Object o=ds.getObject("objet");
	        // An object implementing both interfaces gets both calls, the report first.
	        if (o instanceof Reportable) ((Reportable)o).doReport();
	        if(o instanceof Traitement ) ((Traitement)o).doAction(null);
	    }catch(Exception ig){
			ig.printStackTrace();
			Messager.messageDlg("info",ig.getMessage(),1);
	    }
	}
	public void mousePressed(MouseEvent event) {
	}
	public void mouseReleased(MouseEvent event) {
	}
	public void mouseEntered(MouseEvent event) {
	}
	public void mouseExited(MouseEvent event) {
	}
	public static void main(String[] args) {
	}
}
