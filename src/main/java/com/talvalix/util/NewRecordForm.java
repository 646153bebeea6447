/*
 * Creates a new record in the dataset of one category and opens an editor on it. doAction picks
 * the path. On the desktop, btnNouveau_actionPerformed opens the dataset, inserts a row and shows
 * the category's Afficheur, building and registering one from GenericForm on first use. In web
 * mode, insertWeb inserts the row and lets the servlet's insert page render it into the response.
 * The category comes from the three-argument constructor or from init's parameters, and any
 * failure goes to notifyError.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Afficheur;
import brivavia.util.TraitementAdapter;
import brivavia.util.ui.GenericForm;
import brivavia.web.HtmlAddAfficheur;
import brivavia.web.MainServlet;
import brivavia.web.MainServletProvider;
import brivavia.web.ServletAdapter;

public class NewRecordForm extends TraitementAdapter {
    static final String parametres_operation = "parametres_operation";

    private int MAX_HISTORY_VAL_LENGTH = 200;
    Map params;
    String fieldName;
    String dsFieldName;
    public NewRecordForm() {
        
        
    }

    /**
     * Category code whose dataset receives the new row; it stays 0 unless init or the
     * three-argument constructor sets it.
     */
    int dsCategory = 0;
    @Override
    public void init(Map params) throws Exception {
        super.init(params);
        this.params = params;
        String parop = (String)params.get(parametres_operation);
        if(!fm.estVide(parop)){
            // Only the local map is replaced by the merged one, so the lookup below sees merged
            // values while the params field keeps the map as received.
            params = MdalUtils.mergeParams(parop, params);
        }
        String sdsCategory = (String)params.get("mdal.dsCategory");
        // A blank or absent value keeps the current category; a non-numeric one throws
        // NumberFormatException out of init.
        if(sdsCategory!=null && sdsCategory.trim().length()!=0)
            dsCategory = Integer.parseInt(sdsCategory);
    }


    public NewRecordForm(LocalFindModule lfm,String lib,int categorieDs) {
        // If translating the label throws, the exception is printed and dsCategory stays 0; the
        // fallback below still supplies a find module when lfm is null.
        try {
            fm = lfm;
            setLibelle(trans(lib));
            dsCategory = categorieDs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(lfm==null){
            fm = (LocalFindModule)FindModuleProvider.getFindModule();
        }
    }

    public Afficheur getAfficheur(int codeCat){
        return Afficheur.getAfficheur(codeCat);
    }

    public void addAfficheur(int codeCat,Afficheur f){
        Afficheur.addAfficheur(Integer.toString(codeCat),f);
    }

    protected void btnNouveau_actionPerformed(ActionEvent e) throws Exception {
        int ccat = dsCategory;
        DataSet ds = fm.getCategorieDataSet(ccat);
        if(!ds.isOpen())
            ds.open();
        Afficheur f = getAfficheur(ccat);
        // On first use for this category, an Afficheur is taken from GenericForm, set to the
        // category, titled and packed, then registered so later clicks reuse it; a failing title
        // lookup is only logged.
        if(f ==null){
            Afficheur af = GenericForm.getAfficheur();
            af.setCodeCategorie(ccat);
            GenericForm gf =(GenericForm)af.getFrame();
            try {
                gf.setTitle(Afficheur.getTitre(fm, ccat));
            } catch (Exception ex) {
                Logger.getLogger(NewRecordForm.class.getName()).log(Level.SEVERE, null, ex);
            }
            gf.pack();
            addAfficheur(ccat, af);
            f = af;
        }
        ds.insertRow(false);
        f.setVisible(true);
    }


   @Override
    public void doAction(ActionEvent e){
        
      // In web mode the inherited servlet, requete and reponse fields must already hold the
      // current call's objects.
      try{
        if(!FindModuleProvider.isWebMode())            
            btnNouveau_actionPerformed(e);
            else
            insertWeb(servlet, requete, reponse);
      }catch(Exception ex){
          notifyError("Error", ex);  
      }
    }
    
    public void insertWeb(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response) throws Exception {
        String categorie = dsCategory+"";
        String action = "8";
        String subaction = "8";
        String icat = categorie;
        LocalFindModule lfm = fm;
        if(lfm==null)
            lfm = (LocalFindModule)FindModuleProvider.
            getFindModule();
       DataSet ds = lfm.getDataSet(icat);
       ds.open();
       ds.insertRow(false);
       MainServlet ms = MainServletProvider.getMainServlet();
       // The listener registered under key "8" must be a ServletAdapter; its insert page for the
       // category is bound to the dataset holding the new row and writes the HTML response.
       ServletAdapter sa =(ServletAdapter)ms.getServletListener("8",request);

       HtmlAddAfficheur f = sa.getHtmlInsertAfficheur(categorie);
           f.setDataSet(ds);
           f.doGet(servlet,request, response);
    }


    public void process(Variant statut, String motif, String date, String heure, String desc,String chemin) throws Exception {
    }

    public static void main(String[] args) {
        
    }
}
