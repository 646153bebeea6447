/*
 * Form bound to the find module's category dataset. It shows code and parent code read-only, and
 * editable label and leaf fields, in a four-by-two grid above a navigator and OK and Cancel
 * buttons. getFrame lazily builds one shared instance. getAfficheur returns an afficheur that
 * creates new frames and carries category code 2. Both buttons only hide the frame.
 */
package brivavia.search.ui;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.ButtonControl;
import com.borland.jbcl.control.CheckboxControl;
import com.borland.jbcl.control.NavigatorControl;
import com.borland.jbcl.control.TextControl;
import com.borland.jbcl.control.TextFieldControl;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.database.ui.DataFrame;
import brivavia.search.FindModuleProvider;
import brivavia.util.Afficheur;
import brivavia.util.Dictionnary;

/**
 * <p>iteracteurs fenetres qui permet de choisir une categorie</p>
 */
public class CategorieFrame extends DataFrame
{
  /**
   * Shared dictionary supplying translated labels and button captions.
   */
  static Dictionnary res = Dictionnary.getDictionnary ();
  XYLayout xYLayout1 = new XYLayout();
  BevelPanel bevelPanel1 = new BevelPanel();
  TextControl textControl1 = new TextControl();
  TextFieldControl textFieldControl1 = new TextFieldControl();
  TextControl textControl2 = new TextControl();
  TextFieldControl textFieldControl2 = new TextFieldControl();
  TextControl textControl3 = new TextControl();
  TextFieldControl textFieldControl3 = new TextFieldControl();
  TextControl textControl4 = new TextControl();
  CheckboxControl checkboxControl1 = new CheckboxControl();
  GridLayout gridLayout1 = new GridLayout();
  NavigatorControl navigatorControl1 = new NavigatorControl();
  ButtonControl buttonControl1 = new ButtonControl();
  ButtonControl buttonControl2 = new ButtonControl();

	/**
	 * Only stored and returned here; no code in this class reads it for the display.
	 */
	int codeParent;
	private brivavia.search.FindModule fm;

  public void setCodeParent (int parentCode)
  {
    codeParent = parentCode;
  }

  public int getCodeParent ()
  {
    return codeParent;
  }
	
	/**
	 * Shared instance created on the first getFrame call; synchronization stops two concurrent
	 * first calls from each building one.
	 */
	static Frame myFrame;
	public static synchronized Frame getFrame ()
	{
		if (myFrame==null) myFrame = new CategorieFrame();
		return myFrame;
	}

  public CategorieFrame()
  {
    // An exception from jbInit is only printed, so the frame can end up partly built.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
		fm = FindModuleProvider.getFindModule();
		// The dataset is installed before the controls below are bound to the inherited ds.
		setDataSet(fm.getCategorieDataSet());
    setLayout(xYLayout1);
    bevelPanel1.setLayout(gridLayout1);
    xYLayout1.setHeight(232);
		setExitOnClose(false);
    xYLayout1.setWidth(453);
    textControl1.setText("Code");
    textFieldControl1.setColumnName("CODE");
    textFieldControl1.setDataSet(ds);
    // Code and parent code are display-only; only the label and leaf controls can edit the row.
    textFieldControl1.setEditable(false);
    textControl2.setText(res.getString ("Code_Parent"));
    textFieldControl2.setColumnName("CODEPERE");
    textFieldControl2.setDataSet(ds);
    textFieldControl2.setEditable(false);
    textControl3.setText("Libelle");
    textFieldControl3.setColumnName("LIBELLE");
    textFieldControl3.setDataSet(ds);
    textControl4.setText("Feuille");
    checkboxControl1.setDataSet(ds);
    navigatorControl1.setDataSet(ds);
    checkboxControl1.setColumnName("FEUILLE");
    buttonControl1.setLabel(res.getString("OK"));
    buttonControl1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonControl1_actionPerformed(e);
      }
    });
    buttonControl2.setLabel(res.getString("Annuler"));
    buttonControl2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonControl2_actionPerformed(e);
      }
    });
    // Absolute XY positions: the field panel fills the top 156 pixels, and the navigator and
    // buttons share the row at y 163.
    add(bevelPanel1,         new XYConstraints(1, 1, 443, 156));
    bevelPanel1.add(textControl1, null);
    bevelPanel1.add(textFieldControl1, null);
    bevelPanel1.add(textControl2, null);
    bevelPanel1.add(textFieldControl2, null);
    bevelPanel1.add(textControl3, null);
    bevelPanel1.add(textFieldControl3, null);
    bevelPanel1.add(textControl4, null);
    bevelPanel1.add(checkboxControl1, null);
    add(navigatorControl1,      new XYConstraints(1, 163, -1, -1));
    add(buttonControl1,     new XYConstraints(287, 163, 73, 24));
    add(buttonControl2,     new XYConstraints(364, 163, 73, 24));
    // Four rows by two columns gives one label-and-control pair per row in the order the controls
    // were added.
    gridLayout1.setColumns(2);
    gridLayout1.setRows(4);
  }

  /**
   * Empty, so every column change is accepted.
   */
  public  void validate(DataSet dataSet, Column  column, Variant  newValue) throws Exception, DataSetException
  {
  }

  public  void  changed(DataSet dataSet, Column  column, Variant  newValue) throws DataSetException
  {
  }

  public static Afficheur getAfficheur ()
  {
		Afficheur aff = new CategorieAfficheur();
		aff.setCodeCategorie (2);
		return aff;
  }

	void buttonControl1_actionPerformed(ActionEvent e)
	{
		// OK only hides the frame; it does not post or cancel any pending dataset edit.
		setVisible (false);
	}
	void buttonControl2_actionPerformed(ActionEvent e)
	{
		// Cancel behaves exactly like OK.
		setVisible (false);
	}
}
