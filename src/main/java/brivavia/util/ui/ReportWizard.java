/*
 * Collects the settings for one report and passes them to Reporter.createReport when OK is
 * pressed: output path, title, model file, style, column selection and format. Two "..." buttons
 * open a shared Filer, and saveAsFile copies the chosen path into either the output field or the
 * model field. setTexteColonnes can fill the column field, and the columns button opens a
 * ColumnsFrame built with this frame. okPerformed combines the three format radio buttons and the
 * ratio checkbox into one integer code, and picks the style and column arguments from two radio
 * groups. If report creation throws, it retries with a shorter createReport call.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.Filer;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import brivavia.database.ui.DataFrame;
import brivavia.search.Categorie;
import brivavia.search.Reporter;
import brivavia.ui.ColumnsFrame;
import brivavia.util.Dictionnary;

/**
 * Cette fenetre a pour on but de cree le rappart couvenable a partir du
 * modele  fourni
 */

public class ReportWizard
    extends DataFrame implements
    ReportFrameListener{

  static Dictionnary res = Dictionnary.getDictionnary();

  /**
   * Type codes for saveAsFile: LOCATION writes the chosen path into the output field, MODEL writes
   * it into the model field.
   */
  public final static int LOCATION = 1;
  public final static int MODEL = 2;
  XYLayout xYLayout1 = new XYLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  CheckboxGroup checkboxGroup1 = new CheckboxGroup();
  XYLayout xYLayout2 = new XYLayout();
  Checkbox checkbox1;
  Checkbox checkbox2;
  Label label3 = new Label();
  Checkbox checkbox3;
  Checkbox checkbox4;
  ButtonOk buttonOk1 = new ButtonOk();
  ButtonCancel buttonCancel1 = new ButtonCancel();
  CheckboxGroup checkboxGroup2 = new CheckboxGroup();
  String titre;
  /**
   * Category that supplies the report's code; it stays null when the wizard is built from a title
   * only.
   */
  Categorie c;
  TextField textColonnes = new TextField();
  TextField txtModele = new TextField();
  Filer filer1 = new Filer();
  Button buttonControl1 = new Button();
  TextField textField1 = new TextField();
  Button buttonModele = new Button();
  Button btnSelectColumns = new Button(res.getString("Colonnes_"));
  ColumnsFrame columnsFrame;
  /**
   * Last model path picked through the Filer; null until a file is chosen.
   */
  String currModelName;
  /**
   * Last output path picked through the Filer; null until a file is chosen.
   */
  String currFileName;
  Label label4 = new Label();
  Label label5 = new Label();
  JTextField jTextField1 = new JTextField();
  CheckboxGroup checkboxGroup3 = new CheckboxGroup();
  Checkbox formataucun = new Checkbox();
  Checkbox formatpolice = new Checkbox();
  Checkbox formatcouleur = new Checkbox();
  Label label6 = new Label();
  Checkbox ratio = new Checkbox();
  boolean ratiob;

  public ReportWizard() {
    try {
      // Exceptions from layout setup are only printed, so the frame can be returned with some
      // components missing.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Without a category, c stays null and okPerformed uses the frame's own category code.
   */
  public ReportWizard(String title, DataSet ds) {
    this();
    titre = title;
    // The title also fills the save-location field, so that field holds the title as a default
    // until a path is picked with its "..." button.
    textField1.setText(titre);
    jTextField1.setText(titre);
    this.setDataSet(ds);
  }

  public ReportWizard(Categorie cat, DataSet ds) {
    this();
    c = cat;
    // The title comes from the category's label, so cat must not be null here.
    titre = cat.getLibelle();
    jTextField1.setText(titre);
    textField1.setText(titre);
    this.setDataSet(ds);
  }

  boolean saveModel() {
    // Copies the chosen model path into txtModele and reports whether one has been chosen; when
    // none has, the field is left unchanged.
    if (currModelName != null) {
      txtModele.setText(currModelName);
    }
    return currModelName != null;
  }

  boolean saveAsFile(int type) {
    if (type == MODEL) {
      // MODEL uses Filer mode 0; every other type uses mode 1, the same mode jbInit sets as the
      // default.
      filer1.setMode(0);
    }
    else {
      filer1.setMode(1);
    }
    filer1.show();
    // A null file name means the dialog closed without a choice, so nothing changes and false is
    // returned.
    if (filer1.getFile() != null) {
      if (type == LOCATION) {
        currFileName = filer1.getDirectory() + filer1.getFile();
        return saveFile();
      }
      else {
        currModelName = filer1.getDirectory() + filer1.getFile();
        return saveModel();
      }
    }
    else {
      return false;
    }
  }

  public boolean saveFile() {
    // Copies the chosen output path into textField1 and reports whether one has been chosen; with
    // none, the field keeps its current text.
    if (currFileName != null) {
      textField1.setText(currFileName);
    }
    return currFileName != null;
  }

  public void okPerformed(ActionEvent e) {
    // 8 is the code for no font or colour formatting. Police gives 2, couleur gives 1, and ratio
    // adds 4. The three format boxes share one group, so at most one of the two overrides applies.
    // For example, couleur with ratio gives 1 + 4 = 5, and aucun with ratio gives 8 + 4 = 12.
    int formatType = 8;
    if (formatpolice.getState()) {
      formatType = 2;
    }
    if (formatcouleur.getState()) {
      formatType = 1;
    }
    if (ratio.getState()) {
      formatType +=4;
    }
    // Uses the category given at construction; otherwise the code comes from the frame's
    // getCodeCategorie.
    int codeCat = c != null ? c.getCode() : getCodeCategorie();
    try {
      // When checkbox3 ("toutes") is selected, all columns are requested by passing an empty
      // column string; otherwise the text of textColonnes is sent.
      if (checkbox3.getState()) {
        // checkbox1 ("Tableau") sends style 1; checkbox2 ("Enregistrements"), in the same group,
        // sends style 2.
        if (checkbox1.getState()) {
          // Arguments in order: output path from textField1, title from jTextField1, model path
          // from txtModele, and the frame's dataset ds.
          Reporter.createReport(textField1.getText(),
                                jTextField1.getText(),
                                txtModele.getText(), ds, "", 1,
                                codeCat, formatType);
        }
        else {
          Reporter.createReport(textField1.getText(),
                                jTextField1.getText(),
                                txtModele.getText(), ds, "", 2,
                                codeCat, formatType);
        }
      }
      else { //cas colonnes
        if (checkbox1.getState()) { //tableau
          Reporter.createReport(textField1.getText(),
                                jTextField1.getText(),
                                txtModele.getText(), ds,
                                textColonnes.getText(), 1,
                                codeCat, formatType);
        }
        else {
          Reporter.createReport(textField1.getText(),
                                jTextField1.getText(),
                                txtModele.getText(), ds,
                                textColonnes.getText(), 2,
                                codeCat, formatType);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      try {
        // If the detailed call throws, falls back to the overload that takes only the output path,
        // the category code, an empty string and the format; a second failure is also only
        // printed.
        Reporter.createReport(textField1.getText(), codeCat, "", formatType);
      }
      catch (Exception exx) {
        exx.printStackTrace();
      }
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(xYLayout2);
    xYLayout1.setHeight(320);
    xYLayout1.setWidth(609);
    label1.setText(res.getString("Enregistrer_sous"));
    label2.setText(res.getString("Style"));
    checkbox1 = new Checkbox(res.getString("Tableau"),
                             checkboxGroup1, true);
    checkbox2 = new Checkbox(res.getString("Colonnes"),
                             checkboxGroup1, false);
    checkbox3 = new Checkbox(res.getString("Tous"),
                             checkboxGroup2, true);
    checkbox4 = new Checkbox(res.getString("Qte"),
                             checkboxGroup2, false);
    // xYLayout1 (609 by 320) is set last, so it is the layout that places all the components
    // below.
    this.setLayout(xYLayout1);
    xYLayout2.setHeight(272);
    // These labels replace the ones given at construction, so the radio buttons show
    // "Enregistrements", "toutes" and "Numeros".
    checkbox2.setLabel(res.getString("Enregistrements"));
    label3.setText(res.getString("Colonnes"));
    checkbox3.setLabel(res.getString("toutes"));
    checkbox4.setLabel(res.getString("Numeros"));
    buttonOk1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonOk1_actionPerformed(e);
      }
    });
    // The Filer is attached to this frame and stays hidden until saveAsFile shows it.
    filer1.setFrame(this);
    filer1.setVisible(false);
    buttonControl1.setLabel("...");
    buttonModele.setLabel("...");
    label4.setText(res.getString("Dapres_modele"));
    label5.setText(res.getString("Titre"));
    // Placeholder text; both titled constructors replace it with the title.
    jTextField1.setText("jTextField1");
    formataucun.setLabel(res.getString("Aucun"));
    formataucun.setCheckboxGroup(checkboxGroup3);
    formatpolice.setLabel(res.getString("Police"));
    formatpolice.setCheckboxGroup(checkboxGroup3);
    formatcouleur.setLabel(res.getString("Couleur"));
    formatcouleur.setCheckboxGroup(checkboxGroup3);
    label6.setText(res.getString("Format"));
    buttonModele.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonModele_actionPerformed(e);
      }
    });
    buttonControl1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonControl1_actionPerformed(e);
      }
    });
    btnSelectColumns.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSelectColumns_actionPerformed(e);
      }
    });
    // Default mode only; saveAsFile sets the mode again before each show.
    filer1.setMode(1);
    xYLayout2.setWidth(483);
    ratio.setLabel("Ratio");
    this.add(label1, new XYConstraints(5, 8, 97, -1));
    this.add(label2, new XYConstraints(52, 107, -1, -1));
    this.add(checkbox1, new XYConstraints(10, 141, -1, -1));
    this.add(checkbox2, new XYConstraints(98, 141, -1, -1));
    this.add(label3, new XYConstraints(248, 109, -1, -1));
    this.add(checkbox3, new XYConstraints(226, 140, 59, -1));
    this.add(checkbox4, new XYConstraints(296, 141, 87, -1));
    this.add(buttonOk1, new XYConstraints(129, 237, 79, -1));
    this.add(buttonCancel1, new XYConstraints(324, 235, 79, -1));
    this.add(textColonnes, new XYConstraints(386, 141, 116, -1));
    this.add(btnSelectColumns, new XYConstraints(505, 141, 100, -1));
    this.add(txtModele, new XYConstraints(104, 57, 248, -1));
    this.add(buttonControl1, new XYConstraints(351, 7, 25, 26));
    this.add(textField1, new XYConstraints(104, 8, 246, -1));
    this.add(buttonModele, new XYConstraints(353, 56, 26, 25));
    this.add(label4, new XYConstraints(5, 61, 99, -1));
    this.add(label5, new XYConstraints(5, 36, -1, -1));
    this.add(jTextField1, new XYConstraints(104, 32, 248, 23));
    this.add(formataucun, new XYConstraints(113, 197, -1, -1));
    this.add(formatpolice, new XYConstraints(222, 196, -1, -1));
    this.add(formatcouleur, new XYConstraints(308, 196, -1, -1));
    this.add(label6, new XYConstraints(29, 196, -1, -1));
    this.add(ratio, new XYConstraints(437, 198, -1, -1));
    // Selected last, so the default format is "Aucun" and formatType stays 8 unless the user
    // changes it.
    formataucun.setState(true);
  }

  void buttonControl1_actionPerformed(ActionEvent e) {
    saveAsFile(LOCATION);
  }

  void buttonModele_actionPerformed(ActionEvent e) {
    this.saveAsFile(MODEL);
  }

  void buttonOk1_actionPerformed(ActionEvent e) {
  }

  void btnSelectColumns_actionPerformed(ActionEvent e) {
    // Each click creates a new ColumnsFrame with this frame and replaces the previous reference.
    columnsFrame = new ColumnsFrame(this);
  }

  public void setTexteColonnes(String texte) {
    // Sets the column list that okPerformed sends whenever "toutes" is not selected.
    textColonnes.setText(texte);
  }
}
