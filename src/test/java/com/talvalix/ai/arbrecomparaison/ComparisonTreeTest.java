/*
 * Builds a four-node comparison tree in a fresh database, caches its rows, then checks the values
 * the arcomp and newacomp formula functions pick from it and the rows CreationRapideArbreComp
 * adds. Node 1 is the root, node 2 under it spans 0 to 10, and nodes 3 and 4 under node 2 span
 * 10000–50000 and 50000–90000 with values 7 and 9. The first test also reads what Arcomp.main
 * prints.
 */
package com.talvalix.ai.arbrecomparaison;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.math.ArithmeticParser;
import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

import com.talvalix.ai.AiTestDatabase;
import com.talvalix.ai.fieldcalculator.DefaultFieldCalculatorSet;
import com.talvalix.test.MainClass;

/**
 * Comparison trees. The field calculators' start (DefaultFieldCalculatorSet.init) puts the
 * rows of the categories named by mdal.cacheddata.cat in the cache; Arcomp's main then links the
 * tree and evaluates arcomp(1,2,30000).
 */
public class ComparisonTreeTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_arcomp");
        // The cache parameter is inserted before the module is made and init runs, so init finds
        // it.
        AiTestDatabase.execute(dd,
            "insert into parametre(code, valeur) values ('mdal.cacheddata.cat', '1077')",
            "insert into arbrecomparaison(code, libelle, type_donnee_fils, type_comparaison_plancher, parent) values (1, 'taux', 'n', '0', null)",
            "insert into arbrecomparaison(code, parent, type_donnee_fils, type_comparaison_plancher, borne_inferieure, borne_superieure) values (2, '1', 'n', '0', 0, 10)",
            "insert into arbrecomparaison(code, parent, borne_inferieure, borne_superieure, valeur, formule_valeur) values (3, '2', 10000, 50000, 7, '7')",
            "insert into arbrecomparaison(code, parent, borne_inferieure, borne_superieure, valeur, formule_valeur) values (4, '2', 50000, 90000, 9, '9')");
        lfm = AiTestDatabase.module(dd, "arcomp");
        Map params = new HashMap();
        params.put("mdal.fm", lfm);
        new DefaultFieldCalculatorSet().init(params);
        // Kept in MainClass's static field before any test runs Arcomp.main.
        MainClass.dd = dd;
    }

    @Test
    public void arcompFollowsTheBoundsDownTheTree() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Output goes to a buffer with autoflush for the call to main; the finally puts System.out
        // back even when main throws.
        System.setOut(new PrintStream(bo, true));
        try {
            Arcomp.main(new String[0]);
        }
        finally {
            System.setOut(out);
        }
        String[] lines = bo.toString().trim().split("\n");
        // Only the last printed line is compared, for arcomp(1,2,30000): 2 lies within node 2's
        // bounds 0–10 and 30000 within node 3's 10000–50000, giving 7.
        assertEquals("7.0 7", lines[lines.length - 1].trim());
        ArithmeticParser ap = new ArithmeticParser();
        assertEquals(9.0, ap.parse("arcomp(1,2,60000)").getDoubleValue(), 1e-9);
        // a value outside every bound, or an unknown tree: -1
        assertEquals(-1.0, ap.parse("arcomp(1,20,30000)").getDoubleValue(), 1e-9);
        assertEquals(-1.0, ap.parse("arcomp(5,2,30000)").getDoubleValue(), 1e-9);
        // NewAcomp's main registers it as newacomp: the same walk
        Operator.putOperator("newacomp", new NewAcomp());
        assertEquals(7.0, ap.parse("newacomp(1,2,30000)").getDoubleValue(), 1e-9);
        assertEquals("9", ap.parse("newacomp(1,2,60000)").getStringValue());
        // 95000 lies beyond node 4's upper bound of 90000, so no leaf matches.
        assertEquals(-1.0, ap.parse("newacomp(1,2,95000)").getDoubleValue(), 1e-9);
    }

    /** The quick creation task, run on the current row of the tree's dataset, adds one row per bound given. */
    @Test
    public void quickCreationAddsARowPerBoundAndValue() throws Exception {
        ArbrecomparaisonDataSet tree = new ArbrecomparaisonDataSet(lfm);
        // The task works on the dataset's current row, here root node 1.
        tree.select(Farbrecomparaison.Code, "1");
        CreationRapideArbreComp task = new CreationRapideArbreComp(lfm);
        task.setDataSet(tree);
        Map params = new HashMap();
        params.put("type_comparaison_plancher", "1");
        params.put("borne_inferieure1", "100");
        params.put("formule_valeur1", "3");
        params.put("borne_inferieure2", "200");
        params.put("formule_valeur2", "4");
        // a bound without its value is skipped
        params.put("borne_inferieure3", "300");
        task.process(params);
        java.sql.Connection con = dd.getConnection();
        java.sql.ResultSet rs = con.createStatement().executeQuery(
            "select borne_inferieure, borne_superieure, valeur, type_comparaison_plancher from arbrecomparaison where code > 4 order by borne_inferieure");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getDouble(1)).append('-').append(rs.getObject(2)).append('=').append(rs.getDouble(3)).append(rs.getString(4)).append(';');
        con.close();
        // Each upper bound is the next bound given, so the 200 row ends at 300 though bound 3 has
        // no value and gets no row; '3.01' is the value 3.0 followed, with no separator, by the
        // comparison type '1'.
        assertEquals("100.0-200.0=3.01;200.0-300.0=4.01;", sb.toString());
    }
}
