/*
 * Builds a window where the user picks a category, chooses fields from that category's dataset and
 * gives a column count, then adds each choice as a row to an in-memory grid of report model
 * entries. The category field drives the field selector: each edit, and each loss of focus, looks
 * the category up through the find module and rebinds the selector to its dataset. The Add button
 * reads the category text, the selected fields and the column count, and passes them to the static
 * addChoix, which writes one row into choix. The grid shows choix. The constructor builds the
 * frame and shows it.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.PathFieldControl;
import brivavia.util.Validable;

/**
 * Ceci decrit les modeles de rapport
 */

public class ReportModelGeneratorFrame
    extends DecoratedFrame
    implements ActionListener, Validable{
  static Dictionnary res = Dictionnary.getDictionnary();
  FieldSelector f= new FieldSelector();
  TextField c = new TextField();
  protected TableDataSet choix;
  GridControl gc = new GridControl();
  GridLayout gl = new GridLayout(5, 2);
  Panel psouth;
  Panel pcenter;
  Panel pnorth;
  int[] categories;
  PathFieldControl pfc = new PathFieldControl();
  TextField nbCols = new TextField();
  Button bajouter = new Button(res.getString("Ajouter"));
  /**
   * Set in the constructor by casting the provider's find module, so jbInit can read the current
   * category and dataset; the cast throws if the provider returns another kind of module.
   */
  LocalFindModule lfm;

  public ReportModelGeneratorFrame() throws Exception {
    lfm = (LocalFindModule)FindModuleProvider.getFindModule();
    // jbInit reads lfm, so it must run after the lookup above.
    jbInit();
  }

  private void jbInit() throws Exception {
    pcenter = new Panel();
    setExitOnClose(false);
    this.setLayout(new BorderLayout());
    // Five label/control pairs in two columns, which fills the 5x2 layout gl.
    pnorth = new Panel(gl);
    c.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
	c_focusLost(e);
      }
    });
    pnorth.add(new Label(res.getString("Sp_cifier_le_numero_de_la_categorie")));
    c.addTextListener(new TextListener() {
      public void textValueChanged(TextEvent e) {
	c_textValueChanged(e);
      }
    });
    pnorth.add(c);
    // The field starts with the current category's code, and the selector below starts on the
    // current dataset, so the two agree before any edit.
    c.setText("" + lfm.getCurrentCategorie().getCode());
    pnorth.add(new Label(res.getString("Choisir_les_champs_")));
    pnorth.add(f);
    f.setDataSet(lfm.getCurrentDataset());
    pnorth.add(new Label(res.getString("Nombre_de_colonnes_du_modele")));
    pnorth.add(nbCols);
    pnorth.add(new Label(res.getString("Chemin_de_sauvegarde_")));
    pnorth.add(pfc);
    pnorth.add(new Label(res.getString("Cliquer_Ici")));
    pnorth.add(bajouter);
    bajouter.addActionListener(this);
    // The grid is bound to this same dataset, so rows that addChoix adds appear in it directly.
    choix = newChoix();
    gc.setDataSet(choix);
    pcenter.add(gc);
    psouth = new Panel();
    ButtonOk bok = new ButtonOk();
    ButtonCancel bc = new ButtonCancel();
    psouth.setLayout(new GridLayout(1, 2));
    psouth.add(bok);
    psouth.add(bc);
    this.add("North", pnorth);
    this.add("Center", pcenter);
    this.add("South", psouth);
    this.pack();
    this.setVisible(true);
  }

  /** The grids of a model, one row each (the web report forms fill one too). */
  public static TableDataSet newChoix() {
    TableDataSet choix = new TableDataSet();
    Column donnee = new Column("Table", res.getString("Table"), 16);
    Column categorie = new Column("categorie", res.getString("categorie"), 16);
    Column Champs = new Column("champs", res.getString("champs"), 16);
    Column type = new Column("type", res.getString("type"), 4);
    choix.setColumns(new Column[] {
		     donnee, categorie, Champs, type});
    return choix;
  }

  public void actionPerformed(ActionEvent e) {
    // The selector's dataset is cast to QueryDataSet because addChoix reads the table name from
    // it.
    addChoix(choix, (QueryDataSet)f.getDataSet(), c.getText(), f.getText(), nbCols.getText());
    // Repacks so the frame resizes to fit the grid's new content.
    this.pack();
  }

  /** Appends to choix the grid of the columns champs of the category cat (dataset qds), of nbCols columns. */
  public static void addChoix(TableDataSet choix, QueryDataSet qds, String cat, String champs, String nbCols) {
    // A blank or non-numeric column count makes parseInt throw before any row is inserted.
    int type = Integer.parseInt(nbCols.trim());
    choix.insertRow(false);
    // The selector's dataset must be a QueryDataSet for the table name to be read.
    choix.setString("Table", qds.getTableName());
    choix.setString("categorie", cat.trim());
    choix.setString("champs", champs.trim());
    choix.setInt("type", type);
    // Posting commits the inserted row to choix.
    choix.post();
  }

  public void okPerformed(ActionEvent e) {
  }

  public void cancelPerformed(ActionEvent e) {
    // Only hides the frame. It is not disposed, so it keeps its rows and can be shown again.
    this.setVisible(false);
  }

  void c_textValueChanged(TextEvent e) {
    try {
      // Runs on every text change. If a partial or unknown category code makes the lookup throw,
      // the exception is only printed and the selector keeps its previous dataset.
      f.setDataSet(lfm.getDataSet(c.getText().trim()));
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  void c_focusLost(FocusEvent e) {
    try {
      // Repeats the lookup when focus leaves the field, with the same error handling as
      // c_textValueChanged.
      f.setDataSet(lfm.getDataSet(c.getText().trim()));
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }
}
