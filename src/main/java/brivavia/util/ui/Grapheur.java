/*
 * Dialog for building a chart over columns of the find module's current dataset. The user sets a
 * title, the series orientation (rows or columns), the column indices to plot, a label column, a
 * correlation option and a chart style. Two column pickers share one ColumnsFrame, which routes
 * the chosen text either into the columns field (through this frame) or into the label field
 * (through the inner ColumnLabelListener). On OK the fields are parsed and handed to DataSetChart
 * to plot; any error is printed and shown in a message dialog.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.Filer;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JTextField;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.ui.ColumnsFrame;
import brivavia.util.DataSetChart;
import brivavia.util.Dictionnary;

/**
 * Constructeur de graphes sur les colonnes du dataset courant.
 */

public class Grapheur extends DecoratedFrame implements ReportFrameListener {
	

  /**
   * Shared dictionary used for the error-dialog title; labels elsewhere go through the static
   * Dictionnary.getString.
   */
  static Dictionnary res = Dictionnary.getDictionnary();
  /**
   * Targets for saveAsFile: LOCATION stores a file path, MODEL stores a model path.
   */
  public static final int LOCATION=1;
  public static final int MODEL=2;
  XYLayout xYLayout1 = new XYLayout();
  Label label2 = new Label();
  CheckboxGroup checkboxGroup1 = new CheckboxGroup();
  XYLayout xYLayout2 = new XYLayout();
  Checkbox checkboxLignes;
  Checkbox checkboxColonnes;
  Label label3 = new Label();
  Checkbox checkbox3 = new Checkbox();
  ButtonOk buttonOk1 = new ButtonOk();
  ButtonCancel buttonCancel1 = new ButtonCancel();
  CheckboxGroup checkboxGroup2 = new CheckboxGroup();
  String titre;
  
  Categorie c;
  TextField textColonnes = new TextField();
  Filer filer1 = new Filer();
  JButton btnSelectColumns = new JButton(Dictionnary.getString("choisir")+"..."); 
  /**
   * Created by whichever picker button is pressed first and reused by both afterwards.
   */
  ColumnsFrame columnsFrame;
  String currModelName;
  String currFileName;
  Label label5 = new Label();
  JTextField jTextField1 = new JTextField();
  CheckboxGroup checkboxGroup3 = new CheckboxGroup();
  Checkbox checkboxHiLo = new Checkbox();
  Checkbox checkboxBarre = new Checkbox();
  Checkbox checkBoxCercle = new Checkbox();
  Label label7 = new Label();
  Checkbox checkboxCourbe = new Checkbox();
  Checkbox checkboxPile = new Checkbox();
  Checkbox checkboxSurface = new Checkbox();
  TextField textLabel = new TextField();
  JButton buttonchoixLabel = new JButton();
  Label label1 = new Label();
  /**
   * Resolved from FindModuleProvider on first use; ds is refreshed from it on each OK.
   */
  LocalFindModule lfm;
  DataSet ds;
  
  /**
   * Second listener, so the same ColumnsFrame can fill textLabel instead of textColonnes.
   */
  ColumnLabelListener coll=new ColumnLabelListener();
  public Grapheur() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  boolean saveModel() {
    return true;
  }

  /**
   * Shows the filer in mode 0 for MODEL or mode 1 for LOCATION, stores directory plus file name
   * into the matching path field, then delegates; returns false when no file is picked.
   */
  boolean saveAsFile(int type){
    if (type==MODEL) filer1.setMode(0);
    else filer1.setMode(1);
    filer1.show();
    if (filer1.getFile()!=null) {
      if (type==LOCATION)
        currFileName=filer1.getDirectory()+filer1.getFile();
        else currModelName=filer1.getDirectory()+filer1.getFile();
      if (type==LOCATION) return saveFile();
       else return saveModel();
    }
    return false;
  }

  /**
   * Copies the chosen path into the label field and reports whether a path is set.
   */
  public boolean saveFile() {
    if(currFileName != null)
      textLabel.setText(currFileName);
    return currFileName != null;
  }


  public void okPerformed(ActionEvent e) {
  }

  /**
   * The layout is set to xYLayout2 and then replaced by xYLayout1, so the XY constraints below are
   * placed under xYLayout1's 668 by 445 size.
   */
  private void jbInit() throws Exception {
    setLayout(xYLayout2);
    xYLayout1.setHeight(445);
    xYLayout1.setWidth(668);
    this.setExitOnClose(false);
    label2.setText(Dictionnary.getString("Type_de_series"));
    // Both radio buttons share checkboxGroup1, so only one orientation is selected at a time; the
    // first starts checked and is relabelled just below.
    checkboxLignes = new Checkbox(Dictionnary.getString("Tableau"),checkboxGroup1,true);
    checkboxColonnes = new Checkbox(Dictionnary.getString("Colonnes"), checkboxGroup1, false);
    this.setLayout(xYLayout1);
    xYLayout2.setHeight(272);
    checkboxLignes.setLabel(Dictionnary.getString("Lignes"));
    buttonchoixLabel.setText("...");
    buttonchoixLabel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonchoixLabel_actionPerformed(e);
      }
    });
    label1.setText(Dictionnary.getString("Colonne_de_Label"));
    label3.setText(Dictionnary.getString("Colonnes_A_inclure"));
    checkbox3.setLabel(Dictionnary.getString("Diagramme_de_correlations"));
    this.buttonOk1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonOk1_actionPerformed(e);
      }
    });
    filer1.setFrame(this);
    filer1.setVisible(false);
    label5.setText(Dictionnary.getString("Titre1"));
    jTextField1.setText(Dictionnary.getString("Graphique"));
    jTextField1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField1_actionPerformed(e);
      }
    });
    checkboxHiLo.setLabel(Dictionnary.getString("Min_Max"));
    checkboxHiLo.setCheckboxGroup(checkboxGroup3);
    checkboxBarre.setLabel(Dictionnary.getString("Barres"));
    checkboxBarre.setCheckboxGroup(checkboxGroup3);
    checkBoxCercle.setLabel(Dictionnary.getString("Cercles"));
    checkBoxCercle.setCheckboxGroup(checkboxGroup3);
    label7.setText(Dictionnary.getString("Type_de_diagramme"));
    checkboxCourbe.setLabel(Dictionnary.getString("Courbes"));
    checkboxCourbe.setCheckboxGroup(checkboxGroup3);
    checkboxPile.setLabel(Dictionnary.getString("Piles"));
    checkboxPile.setCheckboxGroup(checkboxGroup3);
    checkboxSurface.setLabel(Dictionnary.getString("Surface"));
    checkboxSurface.setCheckboxGroup(checkboxGroup3);
    this.btnSelectColumns.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSelectColumns_actionPerformed(e);
      }
    });
    filer1.setMode(1);
    xYLayout2.setWidth(483);
    add(label2, new XYConstraints(115, 111, -1, -1));
    add(checkboxLignes, new XYConstraints(83, 149, -1, -1));
    add(checkboxColonnes, new XYConstraints(199, 146, -1, -1));
    add(label3, new XYConstraints(379, 106, -1, -1));
    add(checkbox3, new XYConstraints(48, 211, 186, -1));
    add(buttonOk1, new XYConstraints(177, 367, 79, -1));
    add(buttonCancel1, new XYConstraints(469, 362, 79, -1));
    add(textColonnes, new XYConstraints(377, 141, 125, -1));
    add(btnSelectColumns, new XYConstraints(505, 141, 100, -1));
    add(label5, new XYConstraints(32, 34, -1, -1));
    add(checkboxHiLo, new XYConstraints(224, 262, -1, -1));
    add(checkboxBarre, new XYConstraints(338, 261, -1, -1));
    add(checkBoxCercle, new XYConstraints(427, 262, -1, -1));
    add(label7, new XYConstraints(49, 266, 135, -1));
    add(checkboxCourbe, new XYConstraints(221, 296, 73, 23));
    add(checkboxPile, new XYConstraints(341, 297, 73, -1));
    add(checkboxSurface, new XYConstraints(424, 297, 73, -1));
    add(textLabel, new XYConstraints(375, 201, 125, -1));
    add(buttonchoixLabel, new XYConstraints(503, 201, 100, -1));
    add(label1, new XYConstraints(375, 172, 118, 23));
    add(jTextField1, new XYConstraints(308, 30, 292, 23));
  }
  void buttonControl1_actionPerformed(ActionEvent e) {
    saveAsFile(LOCATION);
  }

  void buttonModele_actionPerformed(ActionEvent e) {
    saveAsFile(MODEL);
  }

  void buttonOk1_actionPerformed(ActionEvent e) {
    try{
      // Style code defaults to 9, the bar value. The checks run in order, so the last checked
      // style would win, though checkboxGroup3 lets only one be on.
      int type=9;
      if(checkboxBarre.getState()) type=9;
      if(checkBoxCercle.getState()) type=11;
      if(checkboxCourbe.getState()) type=0;
      if(checkboxSurface.getState()) type=8;
      if(checkboxPile.getState()) type=10;
      if(checkboxHiLo.getState()) type=5;
      // Column indices are comma-separated: "1, 4,7" gives cols = {1,4,7} after trimming. A
      // non-numeric token throws NumberFormatException, which is caught below.
      StringTokenizer st=new StringTokenizer(textColonnes.getText(),",");
      int n=st.countTokens();
      int[] cols=new int[n];
      int i=0;
      while (st.hasMoreTokens())
	cols[i++]=Integer.parseInt(st.nextToken().trim());
	if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
	ds=lfm.getCurrentDataset();
	// Orientation is passed as 1 for rows and 2 for columns. The label is the name of the column
	// whose index is typed in textLabel, so an empty or non-numeric label field fails here.
	DataSetChart dsc=new DataSetChart(ds,checkbox3.getState(),checkboxLignes.getState()?1:2,cols,type,ds.getColumn(Integer.parseInt(textLabel.getText().trim())).getColumnName(),jTextField1.getText());
      dsc.plot();
    }catch(Exception exp){
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Erreur_1"),exp.getMessage(),1);
    }
  }
  /**
   * On the first press the ColumnsFrame is only constructed with this frame. Later presses
   * re-point it to this frame, load the current dataset and reinitialise it.
   */
  void btnSelectColumns_actionPerformed(ActionEvent e) {
    try {
          if (columnsFrame == null) {
              columnsFrame = new ColumnsFrame(this);
          }
          else {
              columnsFrame.setReportFrameListener(this);
            if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule(); 
            columnsFrame.setDataSet(lfm.getCurrentDataset());
              columnsFrame.reInit();
          }
      }
      catch (Exception exp) {
          exp.printStackTrace();
      }
  }
  /**
   * ReportFrameListener callback: fills the columns field, which buttonOk1_actionPerformed parses
   * as comma-separated indices.
   */
  public void setTexteColonnes(String texte){
    textColonnes.setText(texte);
  }

  void jTextField1_actionPerformed(ActionEvent e) {

  }

  /**
   * Same flow as btnSelectColumns_actionPerformed but targets coll, so the picked text lands in
   * the label field.
   */
  void buttonchoixLabel_actionPerformed(ActionEvent e) {
      try {
          if (columnsFrame == null) {
              columnsFrame = new ColumnsFrame(coll);
          }
          else {
              columnsFrame.setReportFrameListener(coll);
              if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule(); 
              columnsFrame.setDataSet(lfm.getCurrentDataset());
              columnsFrame.reInit();
          }
      }
      catch (Exception exp) {
          exp.printStackTrace();
      }
  }
    /**
     * Routes picker output into textLabel, which OK reads as a single column index.
     */
    class ColumnLabelListener implements ReportFrameListener{
        public void setTexteColonnes(String texte){
            textLabel.setText(texte);
        }
    }
}
