/*
 * Builds a parameter form with category, field, operator and value entries and, on confirmation,
 * appends one "field,operator,value" condition to the filter string of the current
 * ListevariableobjetDataSet. init must run first: it installs the process listener, creates the
 * four parameters and ties the field picker to the category parameter. okPerformed reads the
 * entries and calls process, which does the append between processStarted and processEnded and
 * then stores the data set in the session under "maindataset". main and the TestCase method test
 * call process directly, with fixed arguments or with arguments taken from a map.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.Column;
import com.talvalix.ai.dataset.ListevariableobjetDataSet;
import com.talvalix.security.traitementadapterdroit.FieldSelectorEditor;
import com.talvalix.test.DefaultTest;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class CreateurVariableObjet extends TraitementAdapter implements  TestCase
{
    boolean useDecimalForInt;
    /**
     * The constructor only delegates to init, so every instance is fully set up, parameters
     * included, as soon as it is built.
     */
    public CreateurVariableObjet(LocalFindModule lfm) {init(lfm);}
    @Override
    public void init(LocalFindModule lfm) {
            this.fm = lfm;
            this.fm = lfm;
            setLibelle(trans("creation_filtre_variable_objet"));
            setProcessListener(new HtmlAddProcessListener(fm));

            Parametre paramCategorie = new Parametre(champCategorie);
            Parametre paramChamp = new Parametre("Champ");
            Parametre paramOperateur = new Parametre(champOperateur);
            Parametre paramValeur = new Parametre("Valeur");
            // Defaults to false when the application parameter is absent; okPerformed checks the
            // same flag to choose between getBigDecimal and getInt for the category.
            this.useDecimalForInt=lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);
            // decimal or integer column type for the category code
            paramCategorie.getColumn().setDataType(this.useDecimalForInt ? 10 : 4);
            setParametres(new Parametre[]{
                        paramCategorie
                        , paramChamp
                        , paramOperateur
                        , paramValeur
                    }, true);
        // The column is fetched from the parameters data set that setParametres has just built, so
        // this must stay after that call. The editor gets that data set and the category column
        // name, which lets the field list follow the category entered in the same form.
        Column col = getParametersDataSet().getColumn("Champ");
        col.setItemEditor(new FieldSelectorEditor(getParametersDataSet(), champCategorie));
    }
    /**
     * Instance field initializers run before the constructor body calls init, so both names are
     * already set when init uses them.
     */
    String champOperateur = "operateur_operateur_vueoperateurfiltrage_Operateur";
    String champCategorie = "code_code_libelle_categorie_categorie";

    public String getDescription()
    {
            return this.trans("description_creation_filtre_variable_objet");
    }

    /**
     * Example: with the stored filter "a,=,1", the call ("b", ">", "2") stores "a,=,1;b,>,2"; when
     * estVide reports the stored filter as empty, only "b,>,2" is stored. Values are joined as
     * given, with no escaping.
     */
    void process(String valeurChamp, String valeurOperateur, String valeurValeur)
            throws Exception {
            this.processStarted(null);
            try {
                    // The cast requires a ListevariableobjetDataSet; any other type throws
                    // ClassCastException, and the finally block still calls processEnded.
                    ListevariableobjetDataSet dsfiltre = (ListevariableobjetDataSet) this.getDataSet();
                    // A closed or empty data set makes this a no-op. The return still passes
                    // through finally, so processEnded stays paired with processStarted.
                    if (!dsfiltre.isOpen() || dsfiltre.getRowCount() == 0) {
                            return;
                    }
                    String filtre = dsfiltre.getFiltre();
                    if (fm.estVide(filtre)) {
                            filtre = "";
                    } else {
                            filtre += ";";
                    }
                    filtre += valeurChamp + "," + valeurOperateur + "," + valeurValeur;
                    dsfiltre.setFiltre(filtre);
                    // sauvegarde du dataset session si existe
                    if (this.getDataSet() != null) {
                                    this.putDataSet("maindataset", this.getDataSet());
                    }
            } finally {
                    this.processEnded(null);
            }
        }

        public void okPerformed(ActionEvent e)
    {
        try
        {
            // the category value is read but not used further
            if (this.useDecimalForInt) {
                this.getParametersDataSet().getBigDecimal(champCategorie);
            } else {
                this.getParametersDataSet().getInt(champCategorie);
            }
            String valeurChamp = this.getParameterValue("Champ");
            String valeurOperateur= this.getParameterValue(champOperateur);
            String valeurValeur = this.getParameterValue("valeur");
            // The two success notices are reached only when process returns normally; any
            // exception goes to the catch block instead.
            process(valeurChamp, valeurOperateur, valeurValeur);
                this.notifyUser(trans("Flicitations_1") , trans("traitement_acheve"));
                notifyUserCorrectProcessEnd();
            }
        catch (Exception exp)
            {
                // Every failure is printed and then reported through notifyError, and it is not
                // rethrown to the caller.
                exp.printStackTrace();
                this.notifyError(trans("Erreur!"), exp);
            }
        }

     /**
      * Standalone run: it loads object data from a test file, exports the data set for tests and
      * calls process with placeholder arguments. System.exit in finally ends the JVM whether the
      * run succeeded or threw.
      */
     public static void main(String[] args) throws Exception
    {
          try
          {
              LocalFindModule lfm = MainClass.getFindModule();
              CreateurVariableObjet ber = new CreateurVariableObjet(lfm);

            ber.setDataSet(lfm.getDataSet(ListevariableobjetDataSet.CODE_CATEGORIE));
            String baseTestPath="F:\\devuser\\devuser\\encheresjava2";
            String sep="\\";
            String testFile=baseTestPath + sep + "testdata" + sep +"helptestsms"+ sep+"testcasesms1.obj";
            DefaultTest dt=new DefaultTest(lfm);
            dt.loadObjectData(testFile,true);

             int catdsprincipal=3219011;
             SimpleDataSet sd=(SimpleDataSet)lfm.getDataSet(catdsprincipal);
             sd.locateById("valeurchercheee",true);
                // This falls back to the data set of the second category only when the first
                // lookup returned null.
                if (ber.getDataSet() == null) {
                    ber.setDataSet(lfm.getDataSet(catdsprincipal));
                    }
              if(ber.getDataSet()!=null)
              ber.exportDataForTest(false,true,ber.getClass().getName()+"_testdata1", null, ber.getDataSet());
              String arg1="arg1";
              String arg2="arg2";
              String arg3="arg3";
                ber.process(arg1, arg2,arg3);
              lfm.closeSession();
          }
          catch (Throwable exx)
          {exx.printStackTrace();}
          finally
          {
              System.exit(0);
          }
      }

    /**
     * Each call builds a fresh instance and passes params entries "arg1" to "arg3" as field,
     * operator and value. It returns true whenever process completes; failures propagate as
     * exceptions.
     */
    public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
    {
        CreateurVariableObjet cgf=new CreateurVariableObjet(lfm);
        cgf.setDataSet(lfm.getDataSet(ListevariableobjetDataSet.CODE_CATEGORIE));
       cgf.process((String)params.get("arg1"), (String)params.get("arg2"),(String)params.get("arg3"));
       return true;
    }

    public int getMaximumProcessingTimeAllowed()
    {
        return 1500000;
    }

 }
