/*
 * Configures and runs an operation that inserts one row into a target dataset, using the values
 * entered in a parameters dataset built from a field descriptor. init reads its settings from the
 * parameter map, and setDataSet aligns the parameter column types with the target. process inserts
 * a row, copies the listed fields and posts it. okPerformed runs process and reports any failure
 * through notifyError.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class InsertProcessAdapter extends TraitementAdapter {
    static final String parametres_operation="parametres_operation";
private int MAX_HISTORY_VAL_LENGTH =200;
    String[] fields;
    String paramDescriptor;
    Map params;
    Map editors;
    String fieldName;
    String defaultPrefix;
    int tailleParDefaut;
    String remplissageParDefaut;

    public InsertProcessAdapter(){

    }
    String fieldContent = "memo_valeurs";
   String dsFieldName;
   int  ccat;

   List<String> auditableFields;


    public void setAuditableFields(String[] auditables){
        auditableFields = new ArrayList<String>();
        for(String s:auditables){
            auditableFields.add(s.trim());
        }
    }
    public void init(Map params) throws Exception {
        super.init(params);
        
        // The field keeps the map as passed in; the merge with parametres_operation below only
        // rebinds the local parameter.
        this.params = params;

        Parametre[] champs=null;
        String parop =(String)params.get(parametres_operation);

         if(!fm.estVide(parop)) params = MdalUtils.mergeParams(parop, params);

         paramDescriptor=(String)params.get("mdal.fieldsdescriptor");

         String dt = (String)params.get("mdal.parametercategory");
         // An unparsable category is ignored, leaving ccat at its previous value.
         if(dt!=null&&dt.trim().length()!=0) try{
             ccat=Integer.parseInt(dt.trim());
         }catch(Exception exx){

         }
         String sauditables=(String)params.get("mdal.auditablesfields");

         if(!fm.estVide(sauditables))
         {String[] ssad = sauditables.split(",");
          auditableFields = new ArrayList<String>();
         for(String s:ssad) auditableFields.add(s.trim());
         }
         if(!fm.estVide(paramDescriptor)){

         editors = new HashMap();

         // The descriptor is a semicolon-separated list of name,type,editor entries, with type and
         // editor optional; "nom;code,4" yields two Parametre objects, the second with data type
         // 4. A non-numeric type makes parseInt throw out of init.
         String[] desc = paramDescriptor.split(";");
         champs = new Parametre[desc.length];
         fields = new String[desc.length];
         int ipo=0;
         for(String s : desc){
             String[] pp = s.split(",");
             Parametre p = new Parametre(pp[0].trim());
             if(pp.length>1) p.setDataType(Integer.parseInt(pp[1].trim()));
             // With three or more parts, the editor is keyed by the lowercased name, and the
             // stored value is the third part.
             if(pp.length>2) editors.put(p.getLibelle().toLowerCase(), pp[2].trim());
             fields[ipo]=p.getLibelle();
             champs[ipo++]=p;
         }
         }
       // An empty editor map is passed on as null. Without a descriptor champs stays null, so
       // setParametres is skipped but the parameters dataset is still created.
       if(editors!=null&&editors.size()==0) editors=null;
       initParametres(champs);
    }
    public void setDataSet(DataSet ds) {
        // Each parameter column takes the data type of the same-named target column; any field
        // missing from either dataset is skipped silently.
        if(fields!=null) for(String s:fields) try{
            getParametersDataSet().getColumn(s).setDataType(ds.getColumn(s).getDataType());
        }catch(Exception exx){
            
        }
        super.setDataSet(ds);
    }
    public void initParametres(Parametre[] champs) throws Exception {

       
        if(champs!=null)  setParametres(champs,true);
        createParametersDataSet(editors);
    }
    public InsertProcessAdapter(LocalFindModule lfm, String lib , String[] champs, int categorie) {
        try {
            fm = lfm;
            setLibelle(trans(lib));
            fields=champs;
            ccat=categorie;

            setParametres(champs, true);
        } catch (Exception e) {
            e.printStackTrace();
           
            
        }
        // This fallback runs after setParametres, which therefore sees fm exactly as given.
        if (lfm == null) {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
    }
    String choixMarque="bool__restreindre_marquees";
    String marqueColumn="marque";
    boolean saveChanges=true;
    public void process() throws Exception {
        
        DataSet ds =getDataSet();

        // Without a dataset, the one for category ccat is fetched and passed through setDataSet,
        // so column types are aligned before copying.
        if(ds==null){
            ds=fm.getDataSet(ccat);
            setDataSet(ds);
        }
        if (!ds.isOpen())    ds.open();
         // The new row receives the values of fields copied from the parameters dataset, then post
         // stores it.
         ds.insertRow(false);
        ds.copyTo(fields, this.getParametersDataSet(), fields, ds);
        ds.post();
        SimpleDataSet sds=null;
        

    }

    public void okPerformed(ActionEvent e) {
        try {
            process();
        } catch (Exception exp) {
            exp.printStackTrace();
            notifyError("Erreur!", exp);
        }
    }
    public static void main(String[] args) throws Exception{
        LocalFindModule lfm = MainClass.getFindModule();

        // No dataset is set here, so process fetches the one for the category given to this
        // constructor.
        InsertProcessAdapter rlc = new InsertProcessAdapter(lfm, "recherche numeros", new String[]{"local__gps","statut_exploitation"}, 888014);
        rlc.setAuditableFields(new String[]{"local__gps","statut_exploitation"});
        DataSet ds=rlc.getParametersDataSet();
        ds.open();
        ds.setString("local__gps","1020");
         ds.setString("statut_exploitation","13");
      SimpleDataSet sd =((SimpleDataSet)lfm.getDataSet(888014));
      sd.select("code","1","2","3","4");
       rlc.process();
      lfm.closeSession();
    }
}
