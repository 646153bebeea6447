package com.talvalix.ai.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;
import brivavia.util.SimpleDataSetProvider;

import com.talvalix.ai.AiTestDatabase;
import com.talvalix.ai.fieldcalculator.DefaultFieldCalculatorSet;

/**
 * Variables of objects. A filter model on the file's type picks its list of variables; the
 * value creator adds to the file one value row per variable of the list (of the value sheet, when
 * one is given) that it has no value for yet.
 */
public class VariablesTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_variables");
        AiTestDatabase.execute(dd,
            "create table dossier (code INT NOT NULL PRIMARY KEY, codeobjet INT, type_dossier VARCHAR(10), libelle VARCHAR(64), code_statut_vie VARCHAR(10) DEFAULT '321', date_statut_vie VARCHAR(10))",
            "insert into categorie(code, codepere, libelle, feuille) values (5001, 1, 'Dossiers', 1)",
            "insert into tablesc(code, codecategorie, libelle, champcle) values (5001, 5001, 'dossier', 'code')",
            "insert into dossier(code, codeobjet, type_dossier, libelle) values (1, 9001, 'A', 'premier'), (2, 9002, 'B', 'sans liste'), (3, 9003, 'A', 'deja une valeur'), (4, 9004, 'A', 'toutes'), (5, 9005, 'A', 'saisie'), (6, 9006, 'A', 'calcul'), (7, 9007, 'A', 'ajout')",
            "insert into modelefiltre(code, nomtable, code_categorie, numero_ordre, date_activation, valide, code_statut_vie, champs_filtres_egalite) "
                + "values (1, 'dossier', 5001, 0, '2000/01/01', '1', '321', 'transactional;dossier;type_dossier')",
            // taux is entered, marge computed from it (both numbers: field model 1), delai is text
            "insert into fielddata(code, libelle, tablename, type_donnee, editable, obligatoire) values (1, 'montant', 'valeurvariable', '7', '1', '0')",
            "insert into variable(code, codeobjet, libelle, notation, modele, formule_valeur, date_activation, date_statut_vie, code_statut_vie) values "
                + "(11, 6011, 'taux', 'TAUX', '1', null, '2000/01/01', null, '321'), (12, 6012, 'marge', 'MARGE', '1', 'taux*2', '2000/01/01', '2000/01/01', '321'), "
                + "(13, 6013, 'delai', 'DELAI', null, null, '2000/01/01', null, '321')",
            "insert into listevariableobjet(code, codeobjet, memo_filtre, valide, code_statut_vie, date_activation, type_element__concerne) "
                + "values (1, 7001, '1$$A$$', '1', '321', '2000/01/01', 5001)",
            "insert into variableobjet(code, codeobjet, code_liste_variable, code_variable, code_statut_vie) values "
                + "(1, 8001, '1', '11', '321'), (2, 8002, '1', '12', '321'), (3, 8003, '1', '13', '321')",
            "insert into feuillevaleurvariable(code, codeobjet, nom_feuille, variables, valide, code_statut_vie, date_activation) "
                + "values (1, 7501, 'taux et marge', '11, 12', '1', '321', '2000/01/01')",
            // the values of a file are its detail (values are entered through the object)
            "update mdaldevtable set memo_relations = concat(memo_relations, char(10), '5001;1066;codeobjet;element_lie;valeurvariable')",
            "insert into valeurvariable(code, codeobjet, code_variable, element_lie, type_element__lie, valeur_numerique, date_activation) values (1, 8101, '11', 9003, 5001, 2.5, '2000/01/01')");
        lfm = AiTestDatabase.module(dd, "variables");
        // the field calculators' start: filter models, variables, lists with their variables, sheets
        Map params = new HashMap();
        params.put("mdal.fm", lfm);
        new DefaultFieldCalculatorSet().init(params);
    }

    static String values(int codeobjet) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(
            "select code_variable, type_element__lie from valeurvariable where element_lie=" + codeobjet + " order by code_variable");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getString(1)).append('/').append(rs.getInt(2)).append(' ');
        con.close();
        return sb.toString().trim();
    }

    @Test
    public void theValuesOfTheSheetsVariablesAreCreatedOnce() throws Exception {
        // the files' dataset with its details, as a window of the category gets it
        SimpleDataSet dossiers = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5001");
        dossiers.list();
        CreateurValeurVariable cvv = new CreateurValeurVariable(lfm, false, "1");
        cvv.setDataSet(dossiers);
        cvv.process(0, 9001);
        assertEquals("11/5001 12/5001", values(9001));
        // the file that has a value for 11 gets 12 only, and nothing more when run again
        cvv.process(0, 9003);
        cvv.process(0, 9003);
        assertEquals("11/5001 12/5001", values(9003));
        // a file whose type no list names gets none
        cvv.process(0, 9002);
        assertEquals("", values(9002));
        // without a sheet: every variable of the list
        CreateurValeurVariable all = new CreateurValeurVariable(lfm, false);
        all.setDataSet(dossiers);
        all.process(0, 9004);
        assertEquals("11/5001 12/5001 13/5001", values(9004));
    }

    static String entered(int codeobjet) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(
            "select code_variable, valeur_numerique, valeur_caractere from valeurvariable where element_lie=" + codeobjet + " order by code_variable");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getString(1)).append('=').append(rs.getString(2)).append('/').append(rs.getString(3)).append(' ');
        con.close();
        return sb.toString().trim();
    }

    /** The values entered in the sheet's entry form (one column per variable) are written to the file's values. */
    @Test
    public void theValuesEnteredAreSaved() throws Exception {
        SimpleDataSet dossiers = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5001");
        dossiers.list();
        CreateurValeurVariable cvv = new CreateurValeurVariable(lfm, false, "1");
        cvv.setDataSet(dossiers);
        cvv.process(0, 9005);
        VariableValueUpdater updater = new VariableValueUpdater(lfm, true, "1");
        updater.setDataSet(dossiers);
        com.borland.dx.dataset.DataSet entry = updater.getEntryValeurVariableDataSet(0, 9005);
        assertEquals(2, entry.getColumnCount());
        updater.setParametersDataSet(entry);
        entry.setString(entry.getColumn(0).getColumnName(), "3.5");
        entry.setString(entry.getColumn(1).getColumnName(), "7");
        updater.persistDataOnUpdate1(0, 9005, null);
        assertEquals("11=3.5/3.5 12=7.0/7.0", entered(9005));
        // a file whose type no list names has no entry form
        assertNull(updater.getEntryValeurVariableDataSet(0, 9002));
    }

    /** The values entered in the entry form when adding are values of the file (its object and category). */
    @Test
    public void theValuesEnteredOnAddingBelongToTheFile() throws Exception {
        SimpleDataSet dossiers = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5001");
        dossiers.list();
        CreateurValeurVariable cvv = new CreateurValeurVariable(lfm, true, "1");
        cvv.setDataSet(dossiers);
        com.borland.dx.dataset.DataSet entry = cvv.getEntryValeurVariableDataSet(0, 9007);
        cvv.setParametersDataSet(entry);
        entry.setString(entry.getColumn(0).getColumnName(), "3.5");
        cvv.persistDataOnAdding(0, 9007, null);
        assertEquals("11/5001", values(9007));
    }

    /** A file of a listed type that has no values yet gets its entry form, one column per variable; saving it writes nothing. */
    @Test
    public void aFileWithoutValuesGetsItsEntryForm() throws Exception {
        AiTestDatabase.execute(dd, "insert into dossier(code, codeobjet, type_dossier, libelle) values (8, 9008, 'A', 'sans valeur')");
        SimpleDataSet dossiers = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5001");
        dossiers.list();
        VariableValueUpdater updater = new VariableValueUpdater(lfm, true);
        updater.setDataSet(dossiers);
        com.borland.dx.dataset.DataSet entry = updater.getEntryValeurVariableDataSet(0, 9008);
        assertEquals(3, entry.getColumnCount());
        updater.setParametersDataSet(entry);
        updater.persistDataOnUpdate1(0, 9008, null);
        assertEquals("", entered(9008));
    }

    static String shown(SimpleDataSet dossiers) {
        com.borland.dx.dataset.DataSet vv = dossiers.getDetail("valeurvariable");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < vv.getRowCount(); i++) {
            vv.goToRow(i);
            sb.append(vv.getString("code_variable")).append(' ');
        }
        return sb.toString().trim();
    }

    /** The file's values shown are those of the sheet's variables; without a sheet, all. */
    @Test
    public void theValuesShownAreThoseOfTheSheet() throws Exception {
        SimpleDataSet dossiers = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5001");
        dossiers.list();
        CreateurValeurVariable all = new CreateurValeurVariable(lfm, false);
        all.setDataSet(dossiers);
        all.process(0, 9004);
        VariableValueFilter filter = new VariableValueFilter(lfm, "1");
        filter.setDataSet(dossiers);
        filter.process(0, 9004);
        assertEquals("11 12", shown(dossiers));
        filter = new VariableValueFilter(lfm, null);
        filter.setDataSet(dossiers);
        filter.process(0, 9004);
        assertEquals("11 12 13", shown(dossiers));
        // an unknown sheet shows none
        filter = new VariableValueFilter(lfm, "99");
        filter.setDataSet(dossiers);
        filter.process(0, 9004);
        assertEquals("", shown(dossiers));
    }

    /** The values of the file are computed in order: a formula reads the values of the rows before it. */
    @Test
    public void theFormulasOfTheVariablesAreComputed() throws Exception {
        SimpleDataSet dossiers = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5001");
        dossiers.list();
        CreateurValeurVariable all = new CreateurValeurVariable(lfm, false);
        all.setDataSet(dossiers);
        all.process(0, 9006);
        // as the dataset's main: the first value entered, then the computation of all
        com.talvalix.ai.dataset.ValeurvariableDataSet vvds = (com.talvalix.ai.dataset.ValeurvariableDataSet) dossiers.getDetail("valeurvariable");
        vvds.open();
        vvds.first();
        vvds.setValeurNumerique(40000);
        // the values created are drafts: only values in force are computed
        for (int i = 0; i < vvds.getRowCount(); i++) {
            vvds.goToRow(i);
            vvds.setString("code_statut_vie", SimpleDataSet.STATUT_ACTIF);
            vvds.post();
        }
        vvds.first();
        vvds.calculateValues(true, null, null);
        vvds.saveChanges();
        assertEquals("11=40000.0/null 12=80000.0/null 13=null/null", entered(9006));
    }

    /** A value's own date is used for its row only: the rows after it are computed at the date asked. */
    @Test
    public void aValueDateIsUsedForItsRowOnly() throws Exception {
        AiTestDatabase.execute(dd, "insert into dossier(code, codeobjet, type_dossier, libelle) values (10, 9010, 'A', 'date de valeur')");
        SimpleDataSet dossiers = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5001");
        dossiers.list();
        CreateurValeurVariable all = new CreateurValeurVariable(lfm, false);
        all.setDataSet(dossiers);
        all.process(0, 9010);
        com.talvalix.ai.dataset.ValeurvariableDataSet vvds = (com.talvalix.ai.dataset.ValeurvariableDataSet) dossiers.getDetail("valeurvariable");
        vvds.open();
        for (int i = 0; i < vvds.getRowCount(); i++) {
            vvds.goToRow(i);
            vvds.setString("code_statut_vie", SimpleDataSet.STATUT_ACTIF);
            // the rate is entered as of 1999, before the margin's formula came into force
            if ("11".equals(vvds.getCodeVariable())) {
                vvds.setValeurNumerique(3);
                vvds.setDateValeur("1999/06/30");
            }
            vvds.post();
        }
        vvds.first();
        vvds.calculateValues(true, null, null);
        vvds.saveChanges();
        assertEquals("11=3.0/null 12=6.0/null 13=null/null", entered(9010));
    }
}
