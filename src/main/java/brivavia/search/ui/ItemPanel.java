package brivavia.search.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.CheckboxControl;
import com.borland.jbcl.control.LabelControl;
import com.borland.jbcl.control.TextAreaControl;
import com.borland.jbcl.control.TextControl;
import com.borland.jbcl.control.TextFieldControl;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.view.BeanPanel;

import java.awt.BorderLayout;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import brivavia.search.FindModuleProvider;
import brivavia.util.Dictionnary;

/**
 * Detail panel bound to the find module's item dataset, showing number, base code, designation and
 * description. Keywords are kept apart in a plain text area. Ticking the checkbox loads them with
 * getKeywords for the current row and locks the checkbox. validateEdits saves them with
 * setKeywords only if the box is ticked. validateEdits and cancelEdits both reset the text area
 * and checkbox, so keywords load at most once per edit cycle.
 */
public class ItemPanel extends BeanPanel
{
	/**
	 * Shared dictionary for translated captions.
	 */
	static Dictionnary res = Dictionnary.getDictionnary();

  BorderLayout borderLayout1 = new BorderLayout();
  BevelPanel bevelPanel1 = new BevelPanel();
  BevelPanel bevelPanel3 = new BevelPanel();
  LabelControl lblNumero = new LabelControl();
  TextFieldControl textNumero = new TextFieldControl();
  LabelControl lblCode = new LabelControl();
  TextFieldControl textCode = new TextFieldControl();
  TextControl lblDesignation = new TextControl();
  TextFieldControl textDesignation = new TextFieldControl();
  LabelControl lblDescription = new LabelControl();
  TextAreaControl textDescription = new TextAreaControl();
  LabelControl lblKeywords = new LabelControl();
  /**
   * Plain AWT text area with no dataset binding, so keywords reach storage only through
   * setKeywords.
   */
  TextArea textKeywords = new TextArea();

  /**
   * Filled by initData and used to save keywords; localFindModule1 is used to load them. Both come
   * from FindModuleProvider.getFindModule().
   */
  brivavia.search.FindModule fm;
  /**
   * Cached item dataset; the checkbox handler reads the current row's code from it.
   */
  DataSet itemDataSet;
  CheckboxControl checkboxControl1 = new CheckboxControl();
  brivavia.search.FindModule localFindModule1;

  public ItemPanel()
  {
    try
    {
      jbInit();
    }
    catch (
        Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    localFindModule1 = FindModuleProvider.getFindModule();
    this.setLayout(borderLayout1);
    lblNumero.setText(res.getString("Num_ro"));
    // initData, called at the end of jbInit, binds these four fields again with lower-case column
    // names.
    textNumero.setColumnName("CODE");
    textNumero.setDataSet(localFindModule1.getItemDataSet());
    // The number field uses setReadOnly while the code field uses setEditable(false); neither is
    // meant to be typed into.
    textNumero.setReadOnly(true);
    lblCode.setText("Code");
    textCode.setColumnName("CODEBASE");
    textCode.setDataSet(localFindModule1.getItemDataSet());
    textCode.setEditable(false);
    lblDesignation.setText("Designation");
    textDesignation.setColumnName("LIBELLE");
    textDesignation.setDataSet(localFindModule1.getItemDataSet());
    lblDescription.setText("Description");
    textDescription.setColumnName("DESCRIPTION");
    textDescription.setDataSet(localFindModule1.getItemDataSet());
    lblKeywords.setText(res.getString("Afficher"));
    checkboxControl1.setLabel(res.getString("les_Mots_cl_s"));
    checkboxControl1.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        checkboxControl1_itemStateChanged(e);
      }
    });
    this.add(bevelPanel1, BorderLayout.NORTH);
    bevelPanel1.add(lblNumero, new XYConstraints(17, 14, -1, -1));
    bevelPanel1.add(textNumero, new XYConstraints(97, 11, 122, -1));
    bevelPanel1.add(lblCode, new XYConstraints(279, 12, -1, -1));
    bevelPanel1.add(textCode, new XYConstraints(356, 12, 122, -1));

    this.add(bevelPanel3, BorderLayout.CENTER);
    bevelPanel3.add(lblDesignation, new XYConstraints(9, 15, -1, -1));
    bevelPanel3.add(textDesignation, new XYConstraints(99, 15, 121, 26));
    bevelPanel3.add(lblDescription, new XYConstraints(10, 64, -1, -1));
    bevelPanel3.add(textDescription, new XYConstraints(99, 52, 406, 98));
    bevelPanel3.add(lblKeywords, new XYConstraints(22, 185, 49, -1));
    bevelPanel3.add(textKeywords, new XYConstraints(99, 168, 407, 82));
    bevelPanel3.add(checkboxControl1, new XYConstraints(1, 204, -1, -1));
    // Runs last, so its bindings are the ones in force.
    initData();
  }

  private void initData()
  {
    fm = FindModuleProvider.getFindModule();
    itemDataSet = fm.getItemDataSet();

    textNumero.setDataSet(itemDataSet);
    textNumero.setColumnName("code");

    textDescription.setDataSet(itemDataSet);
    textDescription.setColumnName("description");

    textDesignation.setDataSet(itemDataSet);
    textDesignation.setColumnName("libelle");

    textCode.setDataSet(itemDataSet);
    textCode.setColumnName("codeBase");
  }

  void validateEdits()
  {
    // Keywords are saved only when the box is ticked, which means they were loaded into the text
    // area.
    if (checkboxControl1.getState())
    {
      try
      {
        // The item number comes from the displayed text; empty or non-numeric text throws
        // NumberFormatException, which is printed, and nothing is saved.
        fm.setKeywords(Integer.parseInt(textNumero.getText()), textKeywords.getText());
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    // The reset runs even after a failed save, so typed keywords are lost.
    initKeywordsControls();
  }

  void initKeywordsControls()
  {
    // If setState fires the listener, the handler ignores the false state.
    checkboxControl1.setState(false);
    checkboxControl1.setEnabled(true);
    textKeywords.setText("");
    textKeywords.setEnabled(false);
  }

  void cancelEdits()
  {
    initKeywordsControls();
  }

  void finalizeKeywordsControls()
  {
    textKeywords.setEnabled(true);
    // The box stays disabled until the next reset, so it cannot be unticked in the middle of an
    // edit.
    checkboxControl1.setEnabled(false);
  }

  void checkboxControl1_itemStateChanged(ItemEvent e)
  {
    boolean state = checkboxControl1.getState();
    // Only the false-to-true change matters; true-to-false cannot normally occur while the box is
    // disabled.
    if (state) //on passe de false a true
    {
      finalizeKeywordsControls();
      //on charge les keywords
      try
      {
        // Loads by the current row's code from the dataset, while validateEdits saves by the
        // number shown in the text field.
        String s = localFindModule1.getKeywords(itemDataSet.getInt("code"));
        textKeywords.setText(s);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
}
