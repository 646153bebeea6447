package com.talvalix.ai.impl;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;

import com.borland.dx.dataset.DataSet;
import com.talvalix.ai.AiTestDatabase;
import com.talvalix.ai.dataset.ListevariableobjetDataSet;

/**
 * The filter form of a variable list (and the filter assistant, its copy) adds one "field,operator,value" clause to the filter of
 * the current list (saved with the list).
 */
public class CreateurVariableObjetTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // the end-of-process messages are printed, not shown in dialogs
        System.setProperty("java.awt.headless", "true");
        dd = AiTestDatabase.create("mdal_filtre");
        AiTestDatabase.execute(dd,
            "insert into listevariableobjet(code, codeobjet, memo_filtre, valide, code_statut_vie) values (1, 7001, null, '1', '321'), (2, 7002, 'type_dossier,=,A', '1', '321')");
        lfm = AiTestDatabase.module(dd, "filtre");
    }

    static String filtres() throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select memo_filtre from listevariableobjet order by code");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getString(1)).append('|');
        con.close();
        return sb.toString();
    }

    static void ok(CreateurVariableObjet cvo, String champ, String operateur, String valeur) {
        DataSet p = cvo.getParametersDataSet();
        p.setString("Champ", champ);
        p.setString(cvo.champOperateur, operateur);
        p.setString("Valeur", valeur);
        cvo.okPerformed(null);
    }

    @Test
    public void aClauseIsAddedToTheFilterOfTheCurrentList() throws Exception {
        ListevariableobjetDataSet listes = (ListevariableobjetDataSet) lfm.getDataSet(ListevariableobjetDataSet.CODE_CATEGORIE);
        CreateurVariableObjet cvo = new CreateurVariableObjet(lfm);
        cvo.setDataSet(listes);
        // no list selected: nothing changes
        ok(cvo, "type_dossier", "=", "B");
        assertEquals("null|type_dossier,=,A|", filtres());
        listes.select("code", "1");
        ok(cvo, "type_dossier", "=", "B");
        ok(cvo, "montant", ">", "100");
        listes.select("code", "2");
        // the filter assistant is the same form
        AssistantCreationFiltre acf = new AssistantCreationFiltre(lfm);
        acf.setDataSet(listes);
        DataSet p = acf.getParametersDataSet();
        p.setString("Champ", "montant");
        p.setString(acf.champOperateur, "<");
        p.setString("Valeur", "50");
        acf.okPerformed(null);
        // the clause is in the list's row; the list's window saves it
        listes.post();
        listes.saveChanges();
        assertEquals("type_dossier,=,B;montant,>,100|type_dossier,=,A;montant,<,50|", filtres());
        // run as a test case, on the list loaded for the test
        java.util.Map params = new java.util.HashMap();
        params.put("arg1", "etat");
        params.put("arg2", "=");
        params.put("arg3", "1");
        new CreateurVariableObjet(lfm).test(lfm, params);
        assertEquals("type_dossier,=,A;montant,<,50;etat,=,1", listes.getFiltre());
    }
}
