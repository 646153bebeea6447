/*
 * Bulk-creates up to ten child rows of a comparison tree node from paired bound and formula
 * parameters. Both entry points, the Map-based process and the dialog's okPerformed, collect the
 * same 21 values and hand them to the private process. That method first needs a current row in
 * the tree dataset, which is either already open and non-empty or found by code. It reads that
 * row's child data type, then inserts and posts one row per usable pair. Text trees store the
 * bounds and formula as text, while numeric trees parse both as doubles. The ten bound and ten
 * formula slots are matched by index throughout.
 */
package com.talvalix.ai.arbrecomparaison;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainClass;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class CreationRapideArbreComp extends TraitementAdapter {

        public CreationRapideArbreComp(LocalFindModule lfm) {
            init(lfm);
        }

        /**
         * Registers the 21 parameter names in the order shown, with the comparison type first,
         * then ten lower bounds, then ten formulas. Only the comparison type is marked required.
         */
        public void init(brivavia.search.LocalFindModule lfm) {
            fm = lfm;
            setLibelle(trans("Creation_Rapide_Arbre_Comparaison"));
            setParametres(new String[] {
                          "type_comparaison_plancher","borne_inferieure1", "borne_inferieure2", "borne_inferieure3", "borne_inferieure4",
                          "borne_inferieure5", "borne_inferieure6", "borne_inferieure7", "borne_inferieure8", "borne_inferieure9","borne_inferieure10",
                          "formule_valeur1","formule_valeur2", "formule_valeur3", "formule_valeur4",
                         "formule_valeur5", "formule_valeur6", "formule_valeur7", "formule_valeur8", "formule_valeur9", "formule_valeur10"
        },
        true);
            setProcessListener(new HtmlAddProcessListener(fm));
            setRequiredParameters(new String[] {Farbrecomparaison.Type_comparaison_plancher});
        }

        public String getDescription() {
            return trans("Creation_Rapide_Arbre_Comparaison");
        }

        /**
         * The "code" entry is read but null is passed on, so this path always works on the
         * dataset's current row.
         */
        public void process(Map params) throws Exception {
            String code = (String) params.get("code");
            String type_comparaison_plancher =(String)params.get("type_comparaison_plancher"); 
            String formule_valeur1 =(String)params.get("formule_valeur1");
            String formule_valeur2 =(String)params.get("formule_valeur2");
            String formule_valeur3 =(String)params.get("formule_valeur3");
            String formule_valeur4 =(String)params.get("formule_valeur4");
            String formule_valeur5 =(String)params.get("formule_valeur5");
            String formule_valeur6 =(String)params.get("formule_valeur6");
            String formule_valeur7 =(String)params.get("formule_valeur7");
            String formule_valeur8 =(String)params.get("formule_valeur8");
            String formule_valeur9 =(String)params.get("formule_valeur9");
            String formule_valeur10 =(String)params.get("formule_valeur10");
            String borne_inferieure1 =(String)params.get("borne_inferieure1");
            String borne_inferieure2 =(String)params.get("borne_inferieure2");
            String borne_inferieure3 =(String)params.get("borne_inferieure3");
            String borne_inferieure4 =(String)params.get("borne_inferieure4");
            String borne_inferieure5 =(String)params.get("borne_inferieure5");
            String borne_inferieure6 =(String)params.get("borne_inferieure6");
            String borne_inferieure7 =(String)params.get("borne_inferieure7");
            String borne_inferieure8 =(String)params.get("borne_inferieure8");
            String borne_inferieure9 =(String)params.get("borne_inferieure9");
            String borne_inferieure10 =(String)params.get("borne_inferieure10");


            process(null,type_comparaison_plancher,formule_valeur1,formule_valeur2,formule_valeur3,formule_valeur4,
                    formule_valeur5,formule_valeur6,formule_valeur7,formule_valeur8,formule_valeur9,formule_valeur10,
                    borne_inferieure1,borne_inferieure2,borne_inferieure3,borne_inferieure4,borne_inferieure5,
                    borne_inferieure6,borne_inferieure7,borne_inferieure8,borne_inferieure9,borne_inferieure10);
        }

        /**
         * Reads the same 21 fields from the parameter dataset. Any exception from the private
         * process is reported through notifyError rather than thrown to the caller.
         */
        public void okPerformed(ActionEvent e) {
        String type_comparaison_plancher = getParametersDataSet().getString("type_comparaison_plancher");
            String formule_valeur1 = getParametersDataSet().getString("formule_valeur1");
            String formule_valeur2 = getParametersDataSet().getString("formule_valeur2");
            String formule_valeur3 = getParametersDataSet().getString("formule_valeur3");
            String formule_valeur4 = getParametersDataSet().getString("formule_valeur4");
            String formule_valeur5 = getParametersDataSet().getString("formule_valeur5");
            String formule_valeur6 = getParametersDataSet().getString("formule_valeur6");
            String formule_valeur7 = getParametersDataSet().getString("formule_valeur7");
            String formule_valeur8 = getParametersDataSet().getString("formule_valeur8");
            String formule_valeur9 = getParametersDataSet().getString("formule_valeur9");
            String formule_valeur10 = getParametersDataSet().getString("formule_valeur10");
            String borne_inferieure1 = getParametersDataSet().getString("borne_inferieure1");
            String borne_inferieure2 = getParametersDataSet().getString("borne_inferieure2");
            String borne_inferieure3 = getParametersDataSet().getString("borne_inferieure3");
            String borne_inferieure4 = getParametersDataSet().getString("borne_inferieure4");
            String borne_inferieure5 = getParametersDataSet().getString("borne_inferieure5");
            String borne_inferieure6 = getParametersDataSet().getString("borne_inferieure6");
            String borne_inferieure7 = getParametersDataSet().getString("borne_inferieure7");
            String borne_inferieure8 = getParametersDataSet().getString("borne_inferieure8");
            String borne_inferieure9 = getParametersDataSet().getString("borne_inferieure9");
            String borne_inferieure10 = getParametersDataSet().getString("borne_inferieure10");

            try {
                process(null,type_comparaison_plancher,formule_valeur1,formule_valeur2,formule_valeur3,formule_valeur4,
                        formule_valeur5,formule_valeur6,formule_valeur7,formule_valeur8,formule_valeur9,formule_valeur10,
                        borne_inferieure1,borne_inferieure2,borne_inferieure3,borne_inferieure4,
                        borne_inferieure5,borne_inferieure6,borne_inferieure7,borne_inferieure8,
                        borne_inferieure9,borne_inferieure10);
                 // Only reached when every row was inserted and posted without an exception.
                 notifyUser(trans("Flicitations_1"),
                           trans("traitement_acheve"));
            } catch (Exception ex) {
                notifyError(trans("erreur"), ex);
            }

        }

        /**
         * The ten bounds and ten formulas are paired by position. Slot i pairs borne_inferieureN
         * with formule_valeurN, where N is i + 1.
         */
        private void process(String code, String type_comparaison_plancher,String formule_valeur1, String formule_valeur2, String formule_valeur3, String formule_valeur4,
                                    String formule_valeur5, String formule_valeur6, String formule_valeur7, String formule_valeur8, String formule_valeur9, String formule_valeur10,
                                    String borne_inferieure1, String borne_inferieure2, String borne_inferieure3, String borne_inferieure4, String borne_inferieure5,
                                    String borne_inferieure6, String borne_inferieure7, String borne_inferieure8, String borne_inferieure9, String borne_inferieure10) throws
            Exception {
                    String[] formule = {
                                         formule_valeur1,  formule_valeur2,  formule_valeur3,  formule_valeur4,
                                         formule_valeur5,  formule_valeur6,  formule_valeur7,  formule_valeur8,
                                         formule_valeur9,  formule_valeur10};

                    String[] borne = {
                                         borne_inferieure1,  borne_inferieure2,  borne_inferieure3,  borne_inferieure4,
                                         borne_inferieure5,  borne_inferieure6,  borne_inferieure7,  borne_inferieure8,
                                         borne_inferieure9,  borne_inferieure10};
                     // Uses the dataset attached to this process when there is one. Otherwise it
                     // falls back to the dataset registered for the comparison tree category.
                     DataSet ds = getDataSet();
                    if (ds == null)
                      ds = fm.getDataSet(ArbrecomparaisonDataSet.CODE_CATEGORIE);
                    SimpleDataSet sds = (SimpleDataSet) ds;
                    sds.list();

                    sds.getQueryString(sds);

                   // With no code, the method needs the dataset to be open with at least one row;
                   // otherwise it returns without inserting anything.
                   if (fm.estVide(code)) {
                     //Si le dataset est vide, il n'y a rien a faire
                     if (ds.isOpen() && ds.getRowCount() != 0);
                     else
                       return;
                   } //Verifie si le dataset a un master link.
                       //Ce qui indique la presence d'un master dataset
                else {
                     // Without a master link the dataset is re-queried on the code. With a master
                     // link the code is located inside the rows already loaded, and the method
                     // returns if it is not found.
                     if (ds.getMasterLink() == null)
                       ((SimpleDataSet) ds).select("code", code.trim());
                     else if (!((SimpleDataSet) ds).locateById(code.trim(), false))
                     return;
                     // The dataset must still be open and non-empty after the select, or nothing
                     // is created.
                     if (ds.isOpen() && ds.getRowCount() != 0);
                     else
                       return;
                }

                    IArbrecomparaison iar = (IArbrecomparaison)sds;
                    DataSet arcds =  fm.getDataSet(ArbrecomparaisonDataSet.CODE_CATEGORIE);
                    IArbrecomparaison iarcds = (IArbrecomparaison)arcds;
                   // The type is read from the current row before any insert, so it reflects the
                   // node that was selected or located. The value "s" chooses text bounds;
                   // anything else is treated as numeric.
                   String type_donnee_fils = iar.getTypeDonneeFils();
                   if(type_donnee_fils.equals("s")){
                       for(int i = 0;i < 10;i++){
                           // A slot is used only when both its bound and its formula are
                           // non-empty. A half-filled slot is skipped silently.
                           if(!fm.estVide(borne[i]) && !fm.estVide(formule[i]) ){
                               arcds.insertRow(false);
                               iarcds.setPlancherTexte(borne[i]);
                               // The upper text bound is taken from the next slot even if that
                               // slot is empty. The last slot, index 9, gets no upper bound.
                               if((i + 1 ) < 10)
                                   iarcds.setPlafondTexte(borne[i+1]);
                               // Text formulas are stored trimmed, but the text bounds are stored
                               // as given.
                               iarcds.setFormuleValeur(formule[i].trim());
                               iarcds.setTypeComparaisonPlancher(type_comparaison_plancher);
                               arcds.post();
                           }
                       }
                   }
                   else{
                       for(int i = 0;i < 10;i++){
                           if(!fm.estVide(borne[i]) && !fm.estVide(formule[i]) ){
                              arcds.insertRow(false);
                              // A non-numeric bound throws NumberFormatException here. Rows posted
                              // for earlier slots stay in the dataset.
                              iarcds.setBorneInferieure(Double.valueOf(borne[i]));
                              // Unlike the text branch, the upper bound is set only when the next
                              // slot holds a value. For example, bounds "1","5" with formulas
                              // "3","4" give two rows: 1 to 5 with value 3, then 5 with no upper
                              // bound and value 4.
                              if((i + 1 ) < 10 && !fm.estVide(borne[i+1]))
                                  iarcds.setBorneSuperieure(Double.valueOf(borne[i+1]));
                              // In numeric trees the formula text must itself parse as a number.
                              // It is stored as the value, not as formula text.
                              iarcds.setValeur(Double.valueOf(formule[i].trim()));
                              iarcds.setTypeComparaisonPlancher(type_comparaison_plancher);
                              arcds.post();
                           }
                       }

                   }
            }

        /**
         * Calls the private process directly with code "1" and two pairs of bounds and formulas.
         * All other slots are null, so they are skipped.
         */
        public static void main(String[] args)throws Exception{
           String code = "1";
            String type_comparaison_plancher= "1";
            String formule_valeur1= "3";
            String formule_valeur2= "4";
            String formule_valeur3= null;
            String formule_valeur4= null;
            String formule_valeur5= null;
            String formule_valeur6= null;
            String formule_valeur7= null;
            String formule_valeur8= null;
            String formule_valeur9= null;
            String formule_valeur10= null;
            String borne_inferieure1= "1";
            String borne_inferieure2= "5";
            String borne_inferieure3= null;
            String borne_inferieure4= null;
            String borne_inferieure5= null;
            String borne_inferieure6= null;
            String borne_inferieure7= null;
            String borne_inferieure8= null;
            String borne_inferieure9= null;
            String borne_inferieure10= null;

          try{
             LocalFindModule lfm = MainClass.getFindModule();
          CreationRapideArbreComp arcomp = new CreationRapideArbreComp(lfm);
          arcomp.process(code, type_comparaison_plancher, formule_valeur1, formule_valeur2,
                             formule_valeur3, formule_valeur4, formule_valeur5,
                             formule_valeur6,formule_valeur7, formule_valeur8, formule_valeur9,
                             formule_valeur10, borne_inferieure1, borne_inferieure2,
                              borne_inferieure3, borne_inferieure4, borne_inferieure5,
                              borne_inferieure6, borne_inferieure7, borne_inferieure8,
                              borne_inferieure9, borne_inferieure10);
          }
          catch(Throwable th){
            th.printStackTrace();
          }
          }

    }
