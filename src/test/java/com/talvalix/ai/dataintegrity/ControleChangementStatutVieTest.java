package com.talvalix.ai.dataintegrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.util.Relation;
import brivavia.util.SimpleDataSet;

import com.talvalix.ai.AiTestDatabase;

/**
 * A life-status change of a row goes down to the rows of its child tables (the database
 * relations), and to none of the rows of other parents.
 */
public class ControleChangementStatutVieTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_statutvie");
        AiTestDatabase.execute(dd,
            "create table commande (code INT NOT NULL PRIMARY KEY, codeobjet INT, libelle VARCHAR(64), code_statut_vie VARCHAR(10) DEFAULT '321')",
            "create table lignecommande (code INT NOT NULL PRIMARY KEY, codeobjet INT, code_commande INT, quantite INT, code_statut_vie VARCHAR(10) DEFAULT '321')",
            "insert into categorie(code, codepere, libelle, feuille) values (5101, 1, 'Commandes', 1), (5102, 1, 'Lignes de commande', 1)",
            "insert into tablesc(code, codecategorie, libelle, champcle) values (5101, 5101, 'commande', 'code'), (5102, 5102, 'lignecommande', 'code')",
            "insert into commande(code, codeobjet, libelle) values (1, 9101, 'premiere'), (2, 9102, 'seconde')",
            "insert into lignecommande(code, codeobjet, code_commande, quantite) values (1, 9201, 1, 3), (2, 9202, 1, 4), (3, 9203, 2, 5)");
        lfm = AiTestDatabase.module(dd, "statutvie");
        // the database relation parent -> child, as dbrelations.txt gives it
        Relation.putDbRelation(new Relation("commande", "lignecommande", new String[] {"code"}, new String[] {"code_commande"}), lfm);
    }

    static String statuses(String table) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select code, code_statut_vie from " + table + " order by code");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getInt(1)).append('=').append(rs.getString(2)).append(' ');
        con.close();
        return sb.toString().trim();
    }

    @Test
    public void theNewStatusGoesDownToTheChildRows() throws Exception {
        SimpleDataSet commandes = (SimpleDataSet) lfm.getDataSet(5101);
        commandes.select("code", "1");
        ControleChangementStatutVie ccs = new ControleChangementStatutVie(lfm);
        ccs.updateCascade(commandes, commandes, commandes, "322");
        assertEquals("1=322 2=321", statuses("commande"));
        assertEquals("1=322 2=322 3=321", statuses("lignecommande"));
        // no new status given: the one of the row (here set in the row) goes down
        commandes.select("code", "2");
        commandes.setString("code_statut_vie", "332");
        ccs.updateCascade(commandes, commandes, commandes, null);
        assertEquals("1=322 2=332", statuses("commande"));
        assertEquals("1=322 2=322 3=332", statuses("lignecommande"));
        // both orders loaded, the first one current: only it and its lines change
        commandes.select("code", "1", "2");
        commandes.locateById("1", false);
        ccs.updateCascade(commandes, commandes, commandes, "333");
        assertEquals("1=333 2=332", statuses("commande"));
        assertEquals("1=333 2=333 3=332", statuses("lignecommande"));
        // the orders are saved on post again after the change
        commandes.locateById("1", false);
        commandes.setString("libelle", "modifiee");
        commandes.post();
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select libelle from commande where code = 1");
        rs.next();
        assertEquals("modifiee", rs.getString(1));
        con.close();
    }

    /** A line whose order still carries the line's status may not change alone (the parent check). */
    @Test
    public void aParentWithTheSameStatusStopsTheChange() throws Exception {
        SimpleDataSet lignes = (SimpleDataSet) lfm.getDataSet(5102);
        lignes.select("code", "1");
        ControleChangementStatutVie ccs = new ControleChangementStatutVie(lfm);
        assertFalse(ccs.check(lignes, null, new ParentChecker(lfm), lignes, lignes, "332"));
    }
}
