/*
 * Window showing a DataSet in a grid above OK, Cancel and refresh buttons, with a help text read
 * from the find module's resources. Its okPerformed and cancelPerformed forward to the Validable
 * given at construction.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ui.ButtonCancel;
import brivavia.util.ui.ButtonOk;

public class FenetreGrilleDeDataSet extends DecoratedFrame implements brivavia.util.Validable {
    BorderLayout bl = new BorderLayout();
    GridLayout gl = new GridLayout(1, 3);
    ButtonCancel bc = new ButtonCancel();
    ButtonOk bo = new ButtonOk();
    JButton br = new JButton();

    Panel basPanel = new Panel(gl);
    GridControl gc = new GridControl();
    TextArea lblAide = new TextArea();
    LocalFindModule lfm;
    private DataSet cache;
    brivavia.util.Validable sfc;

    public FenetreGrilleDeDataSet() {
        super();
        jbInit();
    }

    /**
     * Needs a globally registered find module for the resource texts. The refresh listener
     * receives cache as it stands here, which is why the two-argument constructor assigns cache
     * before calling jbInit; with the no-argument constructor it receives null.
     */
    void jbInit() {
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        lblAide.setForeground(Color.RED);
        lblAide.setText(lfm.getDefaultResourceValue("mdal.cache_zoom_help"));
        br.setText(lfm.getDefaultResourceValue("actualiser"));
        this.setLayout(bl);
        this.add(lblAide, BorderLayout.NORTH);
        this.add(gc, BorderLayout.CENTER);
        this.add(basPanel, BorderLayout.SOUTH);
        basPanel.add(bo);
        basPanel.add(bc);
        basPanel.add(br);
        br.addActionListener(new DataSetRefreshActionListener(cache));
        lblAide.setPreferredSize(new Dimension(300, 75));
        lblAide.setEditable(false);
        setPreferredSize(new Dimension(400, 600));
        setMinimumSize(new Dimension(400, 600));
        pack();
        setExitOnClose(false);
    }

    public Dimension getFreferredSize() {
        return new Dimension(400, 600);
    }

    public FenetreGrilleDeDataSet(DataSet dsc, brivavia.util.Validable sfc) {
        cache = dsc;
        this.sfc = sfc;
        jbInit();
        this.gc.setDataSet(dsc);
    }

    /**
     * Exceptions from the target's OK handling are printed and swallowed, unlike cancelPerformed,
     * which lets them propagate.
     */
    public void okPerformed(ActionEvent e) {
        try{
        sfc.okPerformed(e);
        } catch(Exception exp){ exp.printStackTrace();}
       }

    public void cancelPerformed(ActionEvent e) {
        sfc.cancelPerformed(e);
    }

    /**
     * Replaces only the stored reference; the grid and the refresh listener keep the dataset they
     * were given.
     */
    public void setDataSet(DataSet newCache) {
        this.cache = newCache;
    }

    public DataSet getDataSet() {
        return cache;
    }
}
