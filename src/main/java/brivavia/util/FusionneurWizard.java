/*
 * An AWT frame that gathers the settings for one or more merges over a single DataSet: code,
 * transfer, add, minimize and maximize columns, groups of values and a reversible flag. When OK is
 * pressed, each selector's comma list of column indexes becomes column names through getColumns.
 * The values text is split into groups, and each non-empty group drives its own Fusionneur call.
 * That call is fusionReversible or fusionner, depending on the flag. Success or the exception is
 * then reported to the parent MergeWizard, which, like the search module, is set only by the
 * three-argument constructor.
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
 * Fenetre de saisie des parametres d'une fusion :
 * champs des codes, valeurs (groupes separes par des ;), champs a transferer,
 * a additionner, a minimiser, a maximiser, et fusion reversible ou non.
 */
public class FusionneurWizard extends Frame implements Validable {
    static Dictionnary res = brivavia.util.Dictionnary.getDictionnary();
  /**
   * Minimize and maximize selectors, used only by the reversible merge.
   */
  FieldSelector fMinimize = new FieldSelector();
  FieldSelector fMaximize = new FieldSelector();
  TextField textCriteria = new TextField();
  Label labelmin = new Label(res.getString("fields_to_minimize"));
  Label labelmax = new Label(res.getString("fields_to_maximize"));
  Label labelCriteria = new Label(res.getString("parametre_filtrage"));
  GridLayout gridLayout1;
  Label lTitre = new Label(res.getString("fusion_wizard"));
  TextField tfTitre = new TextField();
  Label label1 = new Label(res.getString("fusionneur.codes"));
  Label label4 = new Label(res.getString("values"));
  Label label2 = new Label(res.getString("fields_to_transfert"));
  Label label3 = new Label(res.getString("fields_to_add"));
  Label labelReversible = new Label(res.getString("reversible"));
  FieldSelector fCodes = new FieldSelector();
  FieldSelector fTransfert = new FieldSelector();
  FieldSelector fAjout = new FieldSelector();
  TextField textCode = new TextField();
  TextField textReversible = new TextField();
  Panel pl = new Panel();
  OkCancelPanel ps = new OkCancelPanel();
  /**
   * Parent wizard that receives the success notice or the error; null with the no-argument
   * constructor.
   */
  MergeWizard merge;
  /**
   * Search module that gives the emptiness test, the current category and resource texts; null
   * with the no-argument constructor.
   */
  LocalFindModule lfm;
  /**
   * Lays out selectors bound to no DataSet; initialisation errors are printed, not thrown.
   */
  public FusionneurWizard() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public FusionneurWizard(LocalFindModule fm,DataSet ds,MergeWizard mg) {
    try {
      lfm=fm;
      // The selectors are replaced before jbInit so the panel holds the same instances okPerformed
      // reads later.
      fCodes = new FieldSelector(ds);
      fTransfert = new FieldSelector(ds);
      fAjout = new FieldSelector(ds);
      fMinimize = new FieldSelector(ds);
      fMaximize = new FieldSelector(ds);
      merge = mg;
      jbInit();
      // Binds ds again on the code, add and transfer selectors; the minimize and maximize
      // selectors keep the DataSet from their constructor.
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
    // Seven rows of two columns, one per label and input pair added below: codes, values,
    // transfer, add, minimize, maximize and reversible.
    gridLayout1 = new GridLayout(7, 2);
    this.setLayout(new BorderLayout());
    this.add("Center", pl);
    this.add("South", ps);
    pl.setLayout(gridLayout1);
    pl.add(label1);
    pl.add(fCodes);
    pl.add(label4);
    pl.add(textCode);
    pl.add(label2);
    pl.add(fTransfert);
    pl.add(label3);
    pl.add(fAjout);
    pl.add(labelmin);
    pl.add(fMinimize);
    pl.add(labelmax);
    pl.add(fMaximize);
    pl.add(labelReversible);
    pl.add(textReversible);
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
      // Each selector's text becomes column names; a blank selector gives null, passed on
      // unchanged.
      String[] codes = getColumns(fCodes.getDataSet(),fCodes.getText());
      String[] fieldsToTrans = getColumns(fTransfert.getDataSet(),fTransfert.getText());
      String[] fieldsToAd = getColumns(fAjout.getDataSet(),fAjout.getText());
      String[] fieldsToMinimize = getColumns(fMinimize.getDataSet(),fMinimize.getText());
      String[] fieldsToMaximize = getColumns(fMaximize.getDataSet(),fMaximize.getText());
      // The values text is split on ';' into groups. For example, "A;;B" gives "A", "" and "B";
      // the empty group is skipped and two merges run.
      String[] lvalues=textCode.getText().split(";");
      for(String s:lvalues){
        if(s==null||s.trim().length()==0)
            continue;
        // AwtUtils.getValues turns the trimmed group into the value list for one merge.
        String[] valeurs= AwtUtils.getValues(s.trim());
      // reversible par defaut, ou si la valeur saisie est "1"
      boolean isReversible=lfm.estVide(textReversible.getText())||textReversible.getText().trim().equals("1");
      // A new Fusionneur serves each group, and the reversible flag is read again on each pass.
      Fusionneur merg = new Fusionneur(lfm);
      // The non-reversible path receives the full code-column array but no minimize or maximize
      // columns.
      if(isReversible)
        merg.fusionReversible(lfm.getCurrentCategorie(),fCodes.getDataSet(),codes,valeurs,fieldsToTrans,fieldsToAd,fieldsToMinimize,fieldsToMaximize);
      else
        merg.fusionner(lfm.getCurrentCategorie(),fCodes.getDataSet(),codes,valeurs,fieldsToTrans,fieldsToAd);
  }
      // Reached once after every group has been merged, including when the values text held no
      // group and no merge ran.
      merge.notifyUser("Congratulations!", lfm.getDefaultResourceValue("traitement_acheve"));
      // The frame closes only on success; after an error it stays open for another attempt.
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
   * Maps a text such as "1, 4" to the names of columns 1 and 4 of ds. Tokens are trimmed before
   * parseInt, empty tokens between commas are skipped, and a non-numeric token throws
   * NumberFormatException.
   */
  String[] getColumns(DataSet ds,String cols) throws DataSetException{
    if(lfm.estVide(cols))
      return null;
    StringTokenizer st = new StringTokenizer(cols,",");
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
