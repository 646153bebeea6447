/*
 * Runs ValidationModificationRelation on an invoice dataset that has a declared link to its
 * invoice lines, and checks in the database what it saved. The setup makes an invoice table and a
 * line table, files them under categories 5201 and 5202, and appends a relation line for them to
 * mdaldevtable's memo_relations. The test then calls process twice with the same parameter map,
 * first without values and then with them.
 */
package com.talvalix.ai;

import static org.junit.Assert.assertEquals;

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

/**
 * Confirming the change of a link field posts the record with its details and saves them
 * together.
 */
public class ValidationModificationRelationTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_relation");
        AiTestDatabase.execute(dd,
            "create table facture (code INT NOT NULL PRIMARY KEY, codeobjet INT, code_client INT, date_facture VARCHAR(10), code_statut_vie VARCHAR(10) DEFAULT '321')",
            "create table lignefacture (code INT NOT NULL PRIMARY KEY, codeobjet INT, code_facture INT, quantite INT, code_statut_vie VARCHAR(10) DEFAULT '321')",
            "insert into categorie(code, codepere, libelle, feuille) values (5201, 1, 'Factures', 1), (5202, 1, 'Lignes de facture', 1)",
            "insert into tablesc(code, codecategorie, libelle, champcle) values (5201, 5201, 'facture', 'code'), (5202, 5202, 'lignefacture', 'code')",
            "insert into facture(code, codeobjet, code_client, date_facture) values (1, 9401, 10, '2017/01/01'), (2, 9402, 11, '2017/01/02')",
            "insert into lignefacture(code, codeobjet, code_facture, quantite) values (1, 9501, 1, 3), (2, 9502, 1, 4), (3, 9503, 2, 5)",
            "update mdaldevtable set memo_relations = concat(memo_relations, char(10), '5201;5202;code;code_facture;lignefacture')");
        lfm = AiTestDatabase.module(dd, "relation");
    }

    /**
     * Joins the first two columns of each row with '/' and the rows with spaces, so
     * '10/2017/01/01' is client 10 with date 2017/01/01.
     */
    static String rows(String sql) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(sql);
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getString(1)).append('/').append(rs.getString(2)).append(' ');
        con.close();
        return sb.toString().trim();
    }

    @Test
    public void theLinkChangeIsSavedWithTheDetails() throws Exception {
        SimpleDataSet factures = (SimpleDataSet) SimpleDataSetProvider.getFilsDataSet(lfm, "5201");
        factures.select("code", "1");
        ValidationModificationRelation vmr = new ValidationModificationRelation(lfm);
        vmr.setDataSet(factures);
        Map params = new HashMap();
        params.put("code", "1");
        params.put("code_categorie", "5201");
        params.put("champs", "code_client, date_facture");
        // a value list left empty: nothing is changed
        vmr.process(params);
        assertEquals("10/2017/01/01 11/2017/01/02", rows("select code_client, date_facture from facture order by code"));
        // The values pair with the fields in order: code_client becomes 12 and date_facture
        // 2017/01/15, on invoice 1 only since code names it; the map still holds code, category
        // and fields from the first call.
        params.put("valeurs", "12, 2017/01/15");
        vmr.process(params);
        assertEquals("12/2017/01/15 11/2017/01/02", rows("select code_client, date_facture from facture order by code"));
        // The three lines keep their invoice and quantity: saving them with the invoice leaves
        // their values as they were.
        assertEquals("1/3 1/4 2/5", rows("select code_facture, quantite from lignefacture order by code"));
    }
}
