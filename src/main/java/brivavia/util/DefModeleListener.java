/*
 * An action that records the find module's current record as a model. On OK it finds the current
 * data set's row id column and reads the current row's code as text. It then inserts and posts a
 * row into the data set for LocalFindModule.CODE_CATEGORIE_MODELE. That row holds the code, the
 * two entered parameters, the table name, the current category and the user code. Any exception is
 * reported through notifyError instead of propagating.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class DefModeleListener extends TraitementAdapter
{

   
   public DefModeleListener(LocalFindModule lfm)
   {
      super();
      fm=lfm;
      setLibelle(trans("definir_comme_modele"));
      // The parameter order matters: getParameterValue(0) is read as the designation and
      // getParameterValue(1) as memo_parametres.
      setParametres(new String[]{"designation","memo_parametres"},true);
  
   }
   
   public String getLibelle()
   {
      return trans("definir_comme_modele");
   }
   /**
    * Without an argument, the find module comes from FindModuleProvider at construction time.
    */
   public DefModeleListener()
   {
      this((LocalFindModule)FindModuleProvider.getFindModule());
   }
   
   
   
   public void cancelPerformed(ActionEvent e)
   {
   }
   public void okPerformed(ActionEvent e)
   {
        try
		{         
         if(fm==null)
            fm=(LocalFindModule)FindModuleProvider.getFindModule();
         QueryDataSet qds1=fm.getDataSet(LocalFindModule.CODE_CATEGORIE_MODELE);
         // Without a model data set, OK does nothing.
         if(qds1==null)
            return;
         
         QueryDataSet qds=(QueryDataSet)fm.getCurrentDataset();
         String code=null;
         Column colCode=null;
         try
         {
            // The row id column is looked for as the "code" column of the current data set; only if
            // getColumn throws are all columns of the current data set scanned instead.
            Column col=qds.getColumn("code");
            if(col.isRowId())
               colCode=col;
         }  catch(Exception ignore)
         {
         
            Column[] cols=qds.getColumns();
            for(int i=0;i<cols.length;i++)
               if(cols[i].isRowId())
               {
                  colCode=cols[i];
                  break;
               }
         }
        
         // With no row id column, the method returns silently and inserts nothing.
         if(colCode==null)
            return;
         // lecture du code de l'enregistrement courant selon le type de la colonne
         if(colCode.getDataType()==Variant.STRING)
         {
            code=qds.getString(colCode.getColumnName());
         }  else
         {
            // Non-string ids are read as int and turned into text, so 42 is stored as "42".
            code=qds.getInt(colCode.getColumnName())+"";
         }
        qds1.open();
        qds1.insertRow(false);
        qds1.setString("code_enregistrement",code);        
        qds1.setString("designation",getParameterValue(0));
        qds1.setString("tablename",qds.getTableName());
        qds1.setString("memo_parametres",getParameterValue(1));
        ((IBDDataSet)qds1).setInt(true,"code_categorie",fm.getCurrentCategorie().getCode());
        ((IBDDataSet)qds1).setInt(true,"code_utilisateur",fm.getUser().getUserCode());
        
        qds1.post();
		}	catch(Exception exp)
		{
		  notifyError(trans("Erreur"),exp);
		}
         
      
   }
   
   
}
