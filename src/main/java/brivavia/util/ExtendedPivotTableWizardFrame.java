/*
 * Collects the settings for a row-by-column matrix and, on OK, builds it from the frame's source
 * dataset and adds it to the find module's current category. Two category code controls come from
 * getCategorieField. A column listener on each one loads the chosen category's dataset into the
 * matching selection button and dimension selector. setDataSet must run before okPerformed, which
 * reads the comma-separated dimension lists, gets keys and headers through PivotMatrixDataSet and
 * calls buildMatrix.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.FieldControl;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.ui.FindForm;
import brivavia.util.ui.ButtonCancel;
import brivavia.util.ui.ButtonOk;
import brivavia.util.ui.DataPanel;
import brivavia.util.ui.DetailButton;
import brivavia.util.ui.FieldSelector;

/**
 * Fenetre permettant d'ajouter une matrice ligne x colonne
 * dans une catégorie.
 * 
 */
public class ExtendedPivotTableWizardFrame extends  DecoratedFrame implements Validable
{
  
 public ExtendedPivotTableWizardFrame(LocalFindModule fm) throws Exception
  {
   // lfm has to be set before jbInit, because building the category controls and every label goes
   // through it.
   this.lfm = fm;
    jbInit();
  }
  
  public ExtendedPivotTableWizardFrame() throws Exception
  {
    this((LocalFindModule)FindModuleProvider.getFindModule());
  }
  FieldSelector fieldSelector=new FieldSelector();
  JTextField textField=new JTextField();
  LocalFindModule lfm;
  /**
   * Retourne un FieldControl sur le champ "Code categorie".
   * Rq: Il serait mieux d'utliser le zoom sur categorie.
   */
  public FieldControl getCategorieField() throws Exception
  {
    // A one-column in-memory dataset holds the category code; lfm.setEditors gives that column its
    // editor, and the DataPanel builds its controls from it.
    Column col=new Column("code_code_libelle_categorie_categorie",lfm.getDefaultResourceValue("categorie"),4);
    Column[] colonnes={col};
    TableDataSet dataset=new TableDataSet();
    dataset.setColumns(colonnes);
    lfm.setEditors(dataset,-1000);
    DataPanel dp=new DataPanel();
    dp.setDataSet(dataset);
    Component[] comps=dp.getComponents();
    // Returns the first FieldControl in panel order, or the control wrapped by a
    // ListLibelleControl, and null when the panel holds neither.
    for (int i=0;i<comps.length;i++)
      if (comps[i] instanceof FieldControl)
        return (FieldControl)comps[i];
      else if (comps[i]instanceof ListLibelleControl)
        return ((ListLibelleControl)comps[i]).getFieldControl();
    return null;   
  }
  
  GridLayout gl=new GridLayout(10,2);
  JPanel psouth;
  JPanel pcenter;
  JPanel pnorth;
  int[] categories;
  PathFieldControl pfc=new PathFieldControl();
  TextField nbCols=new TextField();
  FieldControl catligne;
  DetailButton selLignesButton=new DetailButton();
  /**
   * Text is a comma-separated list of column indexes into the row category's dataset.
   */
  FieldSelector fieldDimLignes=new FieldSelector();
  FieldControl catcolonne;
  DetailButton selColonnesButton=new DetailButton();
  /**
   * The first index names the column that gives the column keys; an optional second index names
   * the column that gives their captions.
   */
  FieldSelector fieldDimColonnes=new FieldSelector();
  FieldSelector fieldIndiceLigne=new FieldSelector();
  FieldSelector fieldIndiceColonne=new FieldSelector();
  FieldSelector fieldChampAAfficher=new FieldSelector();
  JCheckBox itotligne=new JCheckBox();
  JCheckBox itotcolonne=new JCheckBox();
  
  Component component;
  
  private void jbInit() throws Exception
  {
    this.catligne=getCategorieField();
    // Keeps the application running when this frame is closed.
    this.setExitOnClose(false);
    this.catcolonne=getCategorieField();
    
    // labels and composants are parallel: entry i of each forms one grid row, so a new field needs
    // an entry in both arrays at the same position.
    String[] labels={"categorie_lignes","selection_lignes","dimensions_lignes","categorie_colonnes","selection_colonnes","dimensions_colonnes","indice_ligne","indice_colonne","champ_a_afficher","inclure_total_ligne","inclure_total_colonne"};
    Component[] composants={this.catligne,selLignesButton,fieldDimLignes,this.catcolonne,selColonnesButton,fieldDimColonnes,fieldIndiceLigne,fieldIndiceColonne,fieldChampAAfficher,itotligne,this.itotcolonne};
    JLabel[] clabels=new JLabel[labels.length];
    for (int i=0;i<labels.length;i++)
       clabels[i]=new JLabel(lfm.getDefaultResourceValue(labels[i]));
    pcenter=new JPanel();
    gl=new GridLayout(composants.length,2);
    pcenter.setLayout(gl);
    for (int i=0;i<labels.length;i++)
      {
        pcenter.add(clabels[i]);pcenter.add(composants[i]);
      }
    (catligne.getDataSet().getColumn(0)).addColumnChangeListener(new CatLigneChangedListener());
    (catcolonne.getDataSet().getColumn(0)).addColumnChangeListener(new CatColonneChangedListener());
    psouth=new JPanel();
    ButtonOk bok=new ButtonOk();
    ButtonCancel bc=new ButtonCancel();
    psouth.setLayout(new GridLayout(1,2));
    psouth.add(bok);
    psouth.add(bc);
    this.add("Center",pcenter);
    this.add("South",psouth);
    this.pack();
    this.setVisible(true);    
  }
  
  public void setDataSet(DataSet newDataSet)
  {
    this.dataSet=newDataSet;
    //Set up fields colonnes
    this.fieldIndiceColonne.setDataSet(newDataSet);
    //Set up fields lignes
    this.fieldIndiceLigne.setDataSet(newDataSet);
    //champ à afficher
    this.fieldChampAAfficher.setDataSet(newDataSet);
  }
  public void okPerformed(ActionEvent e)
  {
    try{
      PivotMatrixDataSet pmd=new PivotMatrixDataSet();
      // Example: "2,5" gives ilignes {"2","5"}. Empty tokens are skipped, but spaces are kept, so
      // " 5" makes Integer.parseInt throw further on.
      StringTokenizer st=new StringTokenizer(this.fieldDimLignes.getText(),",");
      String[] ilignes=new String[st.countTokens()];
      int i=0;
      while (st.hasMoreTokens())
        ilignes[i++]=st.nextToken();
      String[][] indiceslignes=pmd.getKeyValues(selLignesButton.getDataSet(),ilignes);
      //la première colonne du tableau doit être la colonne indice sélectionnée
      String[] lignesEntetes=new String[indiceslignes.length];
      // Header 0 is the caption of the first source column named by the line index selector.
      // Headers 1 onward use the selection dataset's columns at ilignes[1], ilignes[2] and so on,
      // so ilignes needs at least as many entries as indiceslignes. With "2,5", header 1 is column
      // 5's caption.
      String[] lineIndiceColumn=SimpleDataSet.getColumns(this.getDataSet(),fieldIndiceLigne.getText());
      lignesEntetes[0]=getDataSet().getColumn(lineIndiceColumn[0]).getCaption();
      for (int row=1;row < indiceslignes.length;row++)
        lignesEntetes[row]=this.selLignesButton.getDataSet().getColumn((Integer.parseInt(ilignes[row]))).getCaption();
      //Meme chose pour les dimensions colonnes
      st=new StringTokenizer(this.fieldDimColonnes.getText(),",");
      ilignes=new String[st.countTokens()];
      i=0;
      while (st.hasMoreTokens())
        ilignes[i++]=st.nextToken();
      // With "3,4", keys come from column 3 and captions from column 4; with "3" alone, the keys
      // also serve as captions.
      String[] colValues=pmd.getKeyValues(this.selColonnesButton.getDataSet(),this.selColonnesButton.getDataSet().getColumn(Integer.parseInt(ilignes[0])).getColumnName());
      String[] colCaptionEntete=colValues;//le tableau des entetes des colonnes doit avoir même longueur que colvalues...
      if (ilignes.length>1)
        colCaptionEntete=pmd.getKeyValues(this.selColonnesButton.getDataSet(),this.selColonnesButton.getDataSet().getColumn(Integer.parseInt(ilignes[1])).getColumnName());
      // Only the first name from the column-index and display selectors is used, while the whole
      // line-index name array goes to buildMatrix.
      String columnIndiceColumn=SimpleDataSet.getColumns(this.getDataSet(),this.fieldIndiceColonne.getText())[0];
      String showColumn=SimpleDataSet.getColumns(this.getDataSet(),this.fieldChampAAfficher.getText())[0];
      boolean totLigne=itotligne.isSelected();
      boolean totColonne=itotcolonne.isSelected();
      DataSet mds=pmd.buildMatrix(this.getDataSet(),colValues,colCaptionEntete,indiceslignes,lignesEntetes,lineIndiceColumn,columnIndiceColumn,showColumn,totLigne,totColonne);
      // The matrix goes into the module's current category, not into either category picked in the
      // form. The search form is then set to that category again, and the frame is hidden but not
      // disposed.
      lfm.addDataSet(lfm.getCurrentCategorie().getCode(),mds);
      FindForm.getFindForm().setCurrentCategorie(lfm.getCurrentCategorie());
      this.setVisible(false);
      
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      // Any failure, such as a non-numeric index, a missing column or setDataSet never having been
      // called, is printed and shown in a dialog, and the frame stays open with its inputs.
      Messager.messageDlg(lfm.getDefaultResourceValue("erreur"),ex.getMessage(),1);
    }
  }
  
  public void cancelPerformed(ActionEvent e)
  {
    this.dispose();
  }
  
  class CatLigneChangedListener extends ColumnChangeAdapter
  {
    public void changed(DataSet dataSet,Column column,Variant variant) throws DataSetException
    {
      try{
          // Reads the new category code as an int from column 0 of the current row. Errors are
          // printed and not rethrown, so the column change still goes through.
          int ccat=dataSet.getInt(0);
          DataSet ds=lfm.getDataSet(ccat);
          selLignesButton.setDataSet(ds);
          //modification des checkbox
          fieldDimLignes.setDataSet(ds);
        }
      catch(Exception ignore)
      {
        ignore.printStackTrace();
      }
    }    
  }
  
  class CatColonneChangedListener extends ColumnChangeAdapter
  {
    public void changed(DataSet dataSet,Column column,Variant variant) throws DataSetException
    {
      try {
            int ccat=dataSet.getInt(0);
            DataSet ds=lfm.getDataSet(ccat);
            selColonnesButton.setDataSet(ds);
            fieldDimColonnes.setDataSet(ds);
          }
      catch(Exception ignore)
      {
        ignore.printStackTrace();
      }
    }
  }

  public DataSet getDataSet() {
    return this.dataSet;
  }
  private DataSet dataSet;

}
