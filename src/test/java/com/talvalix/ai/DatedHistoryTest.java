package com.talvalix.ai;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.math.ArithmeticParser;
import brivavia.search.LocalFindModule;
import brivavia.search.Operator;
import brivavia.util.SimpleDataSet;

import com.talvalix.ai.fieldcalculator.FieldValueOperator;

/**
 * Dated history. As DataRowValue's main does, a product is created, activated and its prices
 * changed at dates; each change is kept in historiqueobjet, and the value of a field at a date is the one
 * in force then (through the row's value object, the dataset and the formula fvalue).
 */
public class DatedHistoryTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_history");
        AiTestDatabase.execute(dd,
            "create table produit (code INT NOT NULL PRIMARY KEY, codeobjet INT, libelle VARCHAR(64), CODE_CODE_LIBELLE_CATEGORIEPRODUIT_CATEGORIE INT, "
                + "prix_vente DOUBLE, prix_achat DOUBLE, code_statut_vie VARCHAR(10), date_statut_vie VARCHAR(10), heure_statut_vie VARCHAR(8), motif_statut_vie VARCHAR(255))",
            "insert into categorie(code, codepere, libelle, feuille) values (5401, 1, 'Produits', 1)",
            "insert into tablesc(code, codecategorie, libelle, champcle) values (5401, 5401, 'produit', 'code')");
        lfm = AiTestDatabase.module(dd, "history");
        // what DataRowValue's main does (on the application's module, where the logged-in user
        // needs the right to insert history rows: here the module of no user)
        SimpleDataSet sp = new SimpleDataSet(lfm, "produit", false);
        sp.select("libelle", "mytestproductbbb");
        lfm.testInsert(sp, new String[] {"code", "libelle", "CODE_CODE_LIBELLE_CATEGORIEPRODUIT_CATEGORIE", "prix_vente"},
            new String[] {"123456", "mytestproductbbb", "11", "1000.80"});
        sp.activateData("2017/01/01", null, null, null);
        sp.updateAuditableField("prix_vente", "1200", "2017/04/01", null, null, null);
        sp.updateAuditableField("prix_achat", "1200", "2017/05/01", null, null, null);
    }

    static String history() throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(
            "select code_champ, valeur_precedente, valeur_actuelle, date_valeur, type_element__historise from historiqueobjet where date_valeur < '2017/06/01' order by date_valeur");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getString(1)).append(':').append(rs.getString(2)).append('>').append(rs.getString(3))
                    .append('@').append(rs.getString(4)).append('/').append(rs.getInt(5)).append(' ');
        con.close();
        return sb.toString().trim();
    }

    /** The insert filed the product in the global object table: its codeobjet is that object's code. */
    static String productObject() throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(
            "select i.code_element, i.libelle from produit p join item i on i.code = p.codeobjet where p.code = 123456");
        String s = rs.next() ? rs.getString(1) + " " + rs.getString(2) : null;
        con.close();
        return s;
    }

    @Test
    public void eachChangeIsKeptAndReadAtItsDate() throws Exception {
        assertEquals("123456 mytestproductbbb", productObject());
        assertEquals("prix_vente:1000.8>1200@2017/04/01/5401 prix_achat:null>1200@2017/05/01/5401", history());
        SimpleDataSet sp = new SimpleDataSet(lfm, "produit", false);
        sp.select("libelle", "mytestproductbbb");
        DataRowValue drv = (DataRowValue) sp.getValueObject();
        assertEquals(1200.0, drv.getVariant("prix_vente").getAsDouble(), 1e-9);
        assertEquals(1000.8, drv.getVariant("prix_vente", "2017/03/01").getAsDouble(), 1e-9);
        assertEquals(1200.0, drv.getVariant("prix_vente", "2017/04/01").getAsDouble(), 1e-9);
        assertEquals(1000.8, sp.getVariant("prix_vente", "2017/03/01").getAsDouble(), 1e-9);
        // before the product started: no value
        assertEquals(null, drv.getVariant("prix_vente", "2016/12/01"));
        // the formula fvalue reads the value at the date given
        Operator.putOperator("fvalue", new FieldValueOperator());
        Map params = new HashMap();
        params.put("mdal.fm", lfm);
        assertEquals(1000.8, new ArithmeticParser().parse("fvalue(produit,123456,prix_vente,2017_03_15)", null).getDoubleValue(params), 1e-9);
        params = new HashMap();
        params.put("mdal.fm", lfm);
        assertEquals(1200.0, new ArithmeticParser().parse("fvalue(produit,123456,prix_vente)", null).getDoubleValue(params), 1e-9);
    }

    /** Built on an object's dataset, the history holds that object's changes only (element__historise = its codeobjet). */
    @Test
    public void theHistoryFollowsItsObject() throws Exception {
        AiTestDatabase.execute(dd, "insert into historiqueobjet(code, element__historise, type_element__historise, code_champ, date_valeur) values (99001, 999, 5401, 'libelle', '2017/02/01')");
        try {
            SimpleDataSet sp = new SimpleDataSet(lfm, "produit", false);
            sp.select("libelle", "mytestproductbbb");
            StringBuilder sb = new StringBuilder();
            for (SimpleDataSet h : new SimpleDataSet[] {new DRDataSet(sp, lfm), new HistoriqueobjetDataSet(sp, lfm),
                    new com.talvalix.security.HistoriqueobjetDataSet(sp, lfm)}) {
                h.open();
                for (int i = 0; i < h.getRowCount(); i++) {
                    h.goToRow(i);
                    if (h.getString("date_valeur").compareTo("2017/06/01") < 0)
                        sb.append(h.getString("code_champ")).append(' ');
                }
                sb.append(';');
            }
            assertEquals("prix_vente prix_achat ;prix_vente prix_achat ;prix_vente prix_achat ;", sb.toString());
        }
        finally {
            AiTestDatabase.execute(dd, "delete from historiqueobjet where code=99001");
        }
    }

    /** The forced change of a monotone field is a dated change too; the monotone check is on again after it. */
    @Test
    public void aForcedChangeIsKeptInTheHistory() throws Exception {
        SimpleDataSet sp = new SimpleDataSet(lfm, "produit", false);
        sp.select("libelle", "mytestproductbbb");
        ChangementForceChampMonotone forcer = new ChangementForceChampMonotone(lfm, "forcer_prix", "prix_achat", null);
        forcer.setDataSet(sp);
        com.borland.dx.dataset.Variant v = new com.borland.dx.dataset.Variant();
        v.setString("900");
        forcer.process(v, "baisse", "2017/06/01", "09:00:00", "", null);
        assertEquals(900.0, sp.getVariant("prix_achat").getAsDouble(), 1e-9);
        assertEquals(1200.0, sp.getVariant("prix_achat", "2017/05/15").getAsDouble(), 1e-9);
        assertEquals(true, sp.setCheckMonotoneField(true));
    }

    /** A row is cached under its table and code, whether or not it carries its metadata. */
    @Test
    public void aRowIsKeyedByItsTableAndCode() throws Exception {
        SimpleDataSet sp = new SimpleDataSet(lfm, "produit", false);
        sp.select("libelle", "mytestproductbbb");
        com.talvalix.util.cache.DefaultCacheKeyProvider kp = new com.talvalix.util.cache.DefaultCacheKeyProvider("produit");
        String key = com.talvalix.util.cache.DefaultCacheKeyProvider.getIdCacheKey("produit", "123456");
        assertEquals(key, kp.getIdCacheKey((DataRowValue) sp.getValueObject()));
        assertEquals(key, kp.getIdCacheKey(new DataRowValue(sp, null)));
        assertEquals(key, kp.getCacheKeys(new DataRowValue(sp, null))[0]);
    }
}
