/*
 * Runs as a batch action that gives an object code to rows whose codeobjet column is 0, in the
 * table behind the current dataset. init(LocalFindModule) sets up the find module, the labels, the
 * single nombre_lignes parameter, an HTML view listener and the CodeObjetProvider. doAction reads
 * the row count and calls process, which selects batches of at most 2000 rows, lets the
 * CodeObjetProvider fill them and saves each batch until the target count is reached.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class GlobalObjectCodeProvider extends TraitementAdapter
{
 final static String  parametres_operation = "parametres_operation" ;
  final static String parametres_droit = "parametres_droit";
  final static String  fichier_script = "fichier_script";
 String scriptfile ;
 String[] userVars,datasetVars,userVarsValues, userTypes,dataSetTypes;
 java.util.Map params;
 /**
  * Only init(LocalFindModule) sets this, and process calls it, so process needs that init to have
  * run first.
  */
 CodeObjetProvider cop;
 Dao dao;
 public GlobalObjectCodeProvider()
 {
 }

 public void init(java.util.Map params)
 {
 }

 public void init(LocalFindModule lfm)
 {
  try {
      // fm is inherited; a null argument falls back to the module that FindModuleProvider returns.
      fm = lfm;
        if(lfm == null)
       fm = (LocalFindModule)FindModuleProvider.getFindModule();
       setLibelle(trans("Affecter les codes objets aux lignes"));
      setDescription(trans("Affecte les codes objets aux lignes qui n'en ont pas"));
      setProcessListener( new HtmlViewProcessListener( fm));
      setParametres( new String[]{"nombre_lignes"} , true);
        setGroupId(trans("Objet"));
        cop = new CodeObjetProvider(fm);
      
  }
  catch(Exception e)
  {
      e.printStackTrace();
  }
 }
public GlobalObjectCodeProvider(LocalFindModule lfm)
 {
     init(lfm);
 }

  public void doAction(java.awt.event.ActionEvent e)
 {


         try
      {
       	    String sip = getParameterValue(0);
            // An empty parameter defaults to 200 rows; text that is not an integer makes parseInt
            // throw, and the catch below reports it.
            if(fm.estVide(sip))
              sip="200";

          process(Integer.parseInt(sip.trim()));
     notifyUserCorrectProcessEnd();
   }
   catch(Exception exp)
   {
       exp.printStackTrace();
       notifyError("Erreur!", exp);
   }
 }

 public void process(int nbrows) throws Exception
 {
  DataSet ds1 = getDataSet();
     if(ds1 == null)
       ds1= fm.getCurrentDataset();
       SimpleDataSet sp = new SimpleDataSet(fm, ds1.getTableName(), false);
        sp.setAutoSave(false);
       // Batches hold at most 2000 rows: nbrows 5000 gives 2000, nbrows 200 gives 200.
       sp.setMaxRows( nbrows < 2000  ? nbrows : 2000);
            if(sp.getRowFilterListener() != null)
       sp.removeRowFilterListener(sp.getRowFilterListener());
     
                 int i=1, pos= 0;
                 // Traite par lots les lignes sans code objet jusqu'a nbrows lignes
                 do
                 {
                     sp.select("codeobjet", "0");
                     if(sp.getRowCount() == 0)
                         break;

                  sp.last();
                     sp.first();
                     // qte is what remains of the target, e.g. nbrows 5000 after a first batch of
                     // 2000 gives 3000.
                     int qte = nbrows - pos;
                      cop.process(sp,qte );
                      
                      sp.saveChanges();
                      // pos adds the batch's row count read after saving, and the loop stops once
                      // it reaches nbrows or no row with codeobjet 0 is left.
                      pos += sp.getRowCount();

                 }
                 while(pos < nbrows);
 }
 /**
  * Processes up to five rows after making the personne table's category current.
  */
 public static void main(String[] args) throws Exception
 {
 LocalFindModule fm ;
  LocalFindModule.getProjectFindModuleProvider();
  fm = (LocalFindModule)FindModuleProvider.getFindModule();
         GlobalObjectCodeProvider gocp = new GlobalObjectCodeProvider(fm);
         fm.setCurrentCategorie( brivavia.search.Categorie.getCategorieByTable( "personne", fm));
          gocp.process( 5);
 }
}
