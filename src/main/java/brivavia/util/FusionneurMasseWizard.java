/*
 * An AWT frame that gathers the settings for a mass merge over a single DataSet: code, similarity,
 * transfer, add, minimize and maximize columns, plus a filter text. Each selector holds a comma
 * list of column indexes, which getColumns turns into column names when OK is pressed. okPerformed
 * passes these to a Fusionneur built on the search module, which runs fusionReversibleDeMasse on
 * the current category. The parent MassMergeWizard is then told of success, or of the exception if
 * one is thrown. Only the three-argument constructor sets the module and the parent that
 * okPerformed relies on.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;
import brivavia.util.ui.FieldSelector;
import brivavia.util.ui.OkCancelPanel;

/**
 * Fenetre de saisie des parametres d'une fusion de masse :
 * champ des codes, champ de similarite, champs a transferer, a additionner,
 * a minimiser, a maximiser et parametre de filtrage.
 */
public class FusionneurMasseWizard extends Frame implements Validable {
    /**
     * Shared message dictionary, looked up once for the class, that supplies every label text
     * below.
     */
    static Dictionnary res = brivavia.util.Dictionnary.getDictionnary();
  GridLayout gridLayout1;
  Label lTitre = new Label(res.getString("fusion_wizard"));
  TextField tfTitre = new TextField();
  Label label1 = new Label(res.getString("fusionneur.codes"));
  Label label4 = new Label(res.getString("values"));
  Label label2 = new Label(res.getString("fields_to_transfert"));
  Label label3 = new Label(res.getString("fields_to_add"));
  Label labelmin = new Label(res.getString("fields_to_minimize"));
  Label labelmax = new Label(res.getString("fields_to_maximize"));
  Label labelCriteria = new Label(res.getString("parametre_filtrage"));
  Label labelReversible = new Label(res.getString("reversible"));
  FieldSelector fCodes = new FieldSelector();
  FieldSelector fSimilarite = new FieldSelector();
  FieldSelector fTransfert = new FieldSelector();
  FieldSelector fAjout = new FieldSelector();
  FieldSelector fMinimize = new FieldSelector();
  FieldSelector fMaximize = new FieldSelector();
  TextField textCode = new TextField();
  TextField textCriteria = new TextField();
  TextField textReversible = new TextField();
  Panel pl = new Panel();
  OkCancelPanel ps = new OkCancelPanel();
  /**
   * Parent wizard that receives the success notice or the error; it stays null when the
   * no-argument constructor is used.
   */
  MassMergeWizard merge;
  /**
   * Search module that gives the emptiness test, the current category and resource texts; it is
   * also null with the no-argument constructor.
   */
  LocalFindModule lfm;
  /**
   * Lays out selectors bound to no DataSet; initialisation errors are printed, not thrown.
   */
  public FusionneurMasseWizard() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public FusionneurMasseWizard(LocalFindModule fm,DataSet ds,MassMergeWizard mg) {
    try {
      lfm=fm;
      // The selectors are replaced before jbInit so that the panel shows the very instances
      // okPerformed later reads; replacing them after layout would leave the visible ones unread.
      fCodes = new FieldSelector(ds);
      fTransfert = new FieldSelector(ds);
      fAjout = new FieldSelector(ds);
      fSimilarite = new FieldSelector(ds);
      fMinimize = new FieldSelector(ds);
      fMaximize = new FieldSelector(ds);
      merge = mg;
      jbInit();
      // Binds ds again on the code, add and transfer selectors through the public setters; the
      // other selectors keep the DataSet given to their constructor.
      setMasterDataSet(ds);
      setDetailDataSet(ds);
      setPiedDataSet(ds);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setTitle(lTitre.getText());
    // Eight rows of two columns; the seven label and selector pairs added below fill fourteen
    // cells.
    gridLayout1 = new GridLayout(8, 2);
    this.setLayout(new BorderLayout());
    this.add("Center", pl);
    this.add("South", ps);
    pl.setLayout(gridLayout1);
    Label lsim;
    // Falls back to a fixed label when the dictionary has no entry for the similarity key.
    if(res.getString("champ_similarite")==null)
        lsim = new Label("champ similarite");
    else
        lsim = new Label(res.getString("champ_similarite"));
    pl.add(label1);
    pl.add(fCodes);
    pl.add(lsim);
    pl.add(fSimilarite);
    pl.add(label2);
    pl.add(fTransfert);
    pl.add(label3);
    pl.add(fAjout);
    pl.add(labelmin);
    pl.add(fMinimize);
    pl.add(labelmax);
    pl.add(fMaximize);
    pl.add(labelCriteria);
    pl.add(textCriteria);
    this.pack();
  }

   public void setMasterDataSet(DataSet ds){
     fCodes.setDataSet(ds);
   }
   public void setDetailDataSet(DataSet ds){
     fAjout.setDataSet(ds);
   }
   public void setPiedDataSet(DataSet ds){
     fTransfert.setDataSet(ds);
   }

  public void okPerformed(ActionEvent e) {
    try{
      // A blank selector gives null, which is passed on to the merge unchanged.
      String[] codes = getColumns(fCodes.getDataSet(),fCodes.getText());
      String[] fieldsToTrans = getColumns(fTransfert.getDataSet(),fTransfert.getText());
      String[] fieldsToAd = getColumns(fAjout.getDataSet(),fAjout.getText());
      String[] fieldsToMinimize = getColumns(fMinimize.getDataSet(),fMinimize.getText());
      String[] fieldsToMaximize = getColumns(fMaximize.getDataSet(),fMaximize.getText());
      // Only the first similarity column is used; a blank similarity selector yields null here, so
      // indexing it throws and the catch below reports it.
      String ccs = getColumns(fSimilarite.getDataSet(),fSimilarite.getText())[0];
      Fusionneur merg = new Fusionneur(lfm);
      // Only the first code column is passed, together with the filter text as typed.
      merg.fusionReversibleDeMasse(lfm.getCurrentCategorie(),fCodes.getDataSet(),codes[0],ccs,fieldsToTrans,fieldsToAd,fieldsToMinimize,fieldsToMaximize,textCriteria.getText());
      merge.notifyUser("Congratulations!", lfm.getDefaultResourceValue("traitement_acheve"));
      // The frame closes only on success; after an error it stays open so the entries can be
      // changed.
      this.dispose();
   }catch(Exception e1){
      e1.printStackTrace();
     merge.notifyError(res.getString("Erreur"),e1);
   }
  }

  public void cancelPerformed(ActionEvent e) {
        this.dispose();
  }
  /**
   * Maps a text such as "0, 3" to the names of columns 0 and 3 of ds. Tokens are trimmed before
   * parseInt, and StringTokenizer skips empty tokens, so "0,,3" gives the same two names; a
   * non-numeric token throws NumberFormatException.
   */
  String[] getColumns(DataSet ds,String cols) throws DataSetException{
    if(lfm.estVide(cols))
      return null;
    StringTokenizer st = new StringTokenizer(cols,",");
    // The token count sizes the array exactly, so the loop fills every slot.
    int tot = st.countTokens();
    String[] showColumns = new String[tot];
    int i;
    int j=0;
    while(st.hasMoreTokens()){
      i = Integer.parseInt(st.nextToken().trim());
      Column col = ds.getColumn(i);
         showColumns[j++] = col.getColumnName();
      }
    return showColumns;
  }
}
