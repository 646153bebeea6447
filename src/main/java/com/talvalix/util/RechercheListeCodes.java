/*
 * Narrows the current data to the rows whose code appears in a list typed by the user. The codes
 * text is cut into lines, and when a separator is given each line is split on it; blank entries
 * are dropped. A SimpleDataSet then selects on its key field, which defaults to code; any other
 * dataset with a code column gets an IN condition run through the find module. okPerformed reads
 * the two declared parameters and process(Map) reads the keys codes and separateur; both end in
 * process(String,String).
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

/**
 * Recherche dans la table des donnees courante les lignes (enregistrements)
 * dont les codes sont dans la liste.
 */
public class RechercheListeCodes extends TraitementAdapter{
    static final String parametres_operation = "parametres_operation";
    static final String parametres_droit = "parametres_droit";
    static final String fichier_script = "fichier_script";
    String scriptfile;
	String[] userVars;
	String[] datasetVars;
	String[] userVarsValues;
	String[] userTypes;
	String[] dataSetTypes;
    Dao dao;

	public RechercheListeCodes() {
        try {
            
        // Prints the current stack trace to standard error; this constructor sets nothing else up
        // and leaves that to init.
        Thread.dumpStack();    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    @Override
    public void init(Map params) {
        try {
            super.init(params);
            // The find module is taken from the fm entry of the map, replacing any set earlier;
            // setup failures are printed, not thrown.
            fm = (LocalFindModule)params.get("fm");
            setLibelle(trans("recherche_liste_code"));
            setGroupId(trans("recherche"));         
            setDescription(trans("recherche_les_donnees_a_partir_de_la_liste_de_leurs_codes"));
            setParametres(new String[]{"memo_codes_lignes_a_trouver","separateur"}, true);
            setProcessListener(new HtmlViewProcessListener(fm));
        } catch (Exception e) {
            e.printStackTrace();
        }     

     }



    public RechercheListeCodes(LocalFindModule lfm) {
        try {
            // A null module falls back to the provider's find module, which is checked again after
            // the try in case setup threw first.
            fm = lfm != null ? lfm : (LocalFindModule)FindModuleProvider.getFindModule();
            setLibelle(trans("recherche_liste_code"));
            setGroupId(trans("recherche"));         
            setDescription(trans("recherche_les_donnees_a_partir_de_la_liste_de_leurs_codes"));
            setParametres(new String[]{"memo_codes_lignes_a_trouver","separateur"}, true);
            setProcessListener(new HtmlViewProcessListener(fm));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(lfm==null){
            fm = (LocalFindModule)FindModuleProvider.getFindModule();
        }        
     }

    /**
     * Selectionne dans la dataset courante les enregistrements dont
     * les codes sont dans la liste en parametre.
     *
     * @param codes liste des codes, une ligne ou plus
     * @param separateur separateur des codes sur une ligne, ou vide
     */
    public void process(String codes,String separateur ) throws Exception{
        // A dataset set on this process takes precedence; otherwise the dataset of the module's
        // current category is used, and a closed one ends the search with no change.
        DataSet ds = getDataSet();
        if(ds==null)
            ds = fm.getDataSet(fm.getCurrentCategorie());
        if(!ds.isOpen())
            return;
         int nbl = 0;
        if(codes == null || codes.trim().length()==0){
        }
        else{
            String sep = separateur;
            List<String> lcodes  = new ArrayList<String>();
            // With separator ";" the text "A1;B2", blank line, "C3 ;" gives [A1, B2, C3]; without
            // a separator the same text gives ["A1;B2", "C3 ;"].
            if(sep!= null && sep.trim().length()!=0){
                BufferedReader bfr = new BufferedReader(new StringReader(codes));
                String line = null;
                while((line = bfr.readLine())!=null){
                    if(line.trim().length()==0)
                        continue;
                    // the separator is taken as typed, not as a regular expression ("|", ".")
                    String[] sscod = line.split(java.util.regex.Pattern.quote(sep));
                    for(String val:sscod){
                        if(val == null || val.trim().length()==0)
                            continue;
                        lcodes.add(val.trim());
                    }
                }
            }
            else{
                BufferedReader bfr = new BufferedReader(new StringReader(codes));
                //read line by line
                String line = null;
                while((line = bfr.readLine())!=null){
                    if(line.trim().length()==0)
                        continue;
                    lcodes.add(line.trim());
                }
            }
            // Text made only of blank lines or separators leaves the data unchanged.
            if(lcodes.size()==0)
                return;
            if(ds instanceof SimpleDataSet){
                SimpleDataSet sds = (SimpleDataSet)ds;
                String keyField = sds.getKeyField();
                // Without a declared key field, the column code is assumed.
                if(keyField==null)
                    keyField="code";
                sds.select(keyField, lcodes);
            }else{
                Column col = null;
                // Whether getColumn throws or returns null, a dataset without a code column ends
                // the search unchanged.
                try{
                    col = ds.getColumn("code");
                    }catch(Exception e){

                    }
                if(col==null)
                    return;
                // The condition targets the dataset's table under the current category as code in
                // the list; the find module runs it to build the result.
                LogicalTerm lt = LT.getLogicalTerm("", ds.getTableName());
                lt.add(new SetTerm("code",lcodes," in "));
                lt.setCodeCategorie(fm.getCurrentCategorie().getCode());
                fm.getResultDataSet(lt);
            }
        }
     }
    

     @Override
    public void process(Map parametres) throws Exception {
         DataSet ds = getDataSet();
	 if(ds==null)
            ds = fm.getDataSet(fm.getCurrentCategorie());
        if(!ds.isOpen())
            return;
        int nbl = 0;
        // The map uses the key codes, not the declared parameter name; a missing or blank value
        // does nothing, and a null separateur means one code per line.
        String codes = (String)parametres.get("codes");
        if(codes == null || codes.trim().length()==0){
        }
        else{
            String sep = (String)parametres.get("separateur");
            process(codes, sep);
        }
     }


    @Override
    public void okPerformed(ActionEvent e) {
      try {
           getParametersDataSet();
           // Columns 0 and 1 of the parameter dataset follow the order given to setParametres: the
           // codes, then the separator.
           String codes = getParametersDataSet().getString(0);
           String sep = getParametersDataSet().getString(1);
           process(codes,sep);
           // The user is told of success only if process returns normally; any exception is
           // printed and shown through notifyError.
           notifyUserCorrectProcessEnd();
      } catch (Exception exp) {
          exp.printStackTrace();
          notifyError("Erreur!",exp);
      }
    }

}
