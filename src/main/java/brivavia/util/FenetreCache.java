/*
 * Shows the rows of a DataSetCache in a grid inside a frame, with a read-only help text above and
 * OK/Cancel buttons below. The second constructor builds the layout first and then binds the cache
 * and the SearchFieldControl. Pressing OK selects the current cache entry and passes the event on
 * to that control.
 */
package brivavia.util;

import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ui.ButtonCancel;
import brivavia.util.ui.ButtonOk;

public class FenetreCache extends DecoratedFrame implements Validable {
    BorderLayout bl = new  BorderLayout();
    GridLayout gl = new  GridLayout(1,2);
    ButtonCancel bc = new ButtonCancel();
    ButtonOk bo = new ButtonOk();
    Panel basPanel = new Panel (gl);
    GridControl gc = new GridControl();
    TextArea lblAide = new TextArea ();
	LocalFindModule lfm;
	private DataSetCache cache;
	SearchFieldControl sfc;
    public FenetreCache () {
        jbInit ();
    }
    void jbInit () {
		// The find module must be a LocalFindModule, because the help text is read from its
		// default resources; any other kind throws a ClassCastException here.
		lfm =(LocalFindModule)FindModuleProvider.getFindModule();
        lblAide.setForeground(Color.red);
        lblAide.setText(lfm.getDefaultResourceValue("mdal.cache_zoom_help"));
        this.setLayout (bl);
        add (lblAide,BorderLayout.NORTH);
        add (gc , BorderLayout.CENTER);
        add (basPanel, BorderLayout.SOUTH);
        basPanel.add(bo);
        basPanel.add (bc);
        lblAide.setPreferredSize(new Dimension(300 ,75));
        lblAide.setEditable(false);
        setPreferredSize(new Dimension(400 ,600 ));
        setMinimumSize(new Dimension(400 ,600 ));
        pack();
        setExitOnClose(false);
    }
    public Dimension getFreferredSize () {
        return new Dimension (400 ,600);
    }
    /**
     * jbInit runs before the fields are set, so the grid stays empty until setDataSet binds it to
     * the cache.
     */
    public FenetreCache(DataSetCache dsc,SearchFieldControl sfc) {
        jbInit ();
		cache = dsc;
		this.sfc = sfc;
		gc.setDataSet(dsc);
    }

	/**
	 * With the no-arg constructor, cache and sfc are still null, so the resulting exception is
	 * only printed. A failure in select also skips the notification to sfc.
	 */
	public void okPerformed(ActionEvent e) {
 		try		{
			cache.select();
			sfc.buttonCacheOk_actionPerformed(e);
		}  catch (Exception exp){
			exp.printStackTrace();
		}
	}
   	public void cancelPerformed(ActionEvent e){}
    public void setCache(DataSetCache newCache) {
		cache = newCache;
	}

    public DataSetCache getCache() {
		return cache;
	}

}
