/*
 * Rebuilds the zonegeographique table as a tree. It reads the rows whose Niveau_geographique lies
 * between 1 and 3, in ascending level order. For each row it looks up the parent row, takes the
 * parent's max_child as the child index, stores the incremented counter back on the parent, and
 * writes level, parent and a comma-joined path onto the row. Sorting by level ensures that a
 * parent's path and reset counter are saved before its children read them. Level-1 rows point to
 * the CMR row that creerRacine inserts. Call init before any other method, because it sets lfm.
 */
package com.talvalix.trees.migrations;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

/**
 *
 * Classe de migration de la table zone géographique
 */
public class ZoneGeographiqueMigrator {    

    String SEP=",";

    /**
     * Set only by init; every query goes through its database, so it stays null if init fails.
     */
    LocalFindModule lfm;

    public static final String NOM_TABLE = "zonegeographique";

    public void process() {
        System.out.println("Starting process ...");
        QueryDataSet qds = new QueryDataSet();

        qds.setQuery(new QueryDescriptor(lfm.getDatabase(), "select distinct * from zonegeographique where"
                + " Niveau_geographique>'0' and Niveau_geographique<'4' order by Niveau_geographique"));

        qds.setMetaDataUpdate(com.borland.dx.dataset.MetaDataUpdate.NONE);
        qds.executeQuery();
        // Marks code as the column that identifies rows when saveChanges writes edits back to
        // NOM_TABLE.
        qds.setRowId("code", true);
        qds.setTableName(NOM_TABLE);
        if (!qds.isOpen()) {
            qds.open();
        }

        qds.first();
        // An empty result only prints a message, and nothing is written.
        if (qds.getRowCount() > 0) {
            do
                    {
                int niveauGeo = qds.getInt("Niveau_geographique");
                System.out.println("Niveau géographique : " + niveauGeo);
                Logger.global.info("Niveau géographique : " + niveauGeo);
                qds.setInt("Niveau_geographique", niveauGeo);
                // max_child is reset to 1 so this node's own children number from 1. This happens
                // before they are visited, thanks to the ordering by level.
                qds.setInt("level", niveauGeo + 1);
                qds.setInt("max_child", 1);
                if (niveauGeo == 1) {

                    //Alors le parent est le pays
                    //On obtient le code du pays
                    String codeParent = "CMR";
                    //On obtient le path du parent&& max_child
                    QueryDataSet qdsParent = new QueryDataSet();
                    //On affecte l'instruction select au data set
                    qdsParent.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from zonegeographique where code='"
                            + codeParent + "'"));

                    // Only the current row of the parent query is read and updated, which is the
                    // first row matching the code.
                    qdsParent.executeQuery();

                    //Variable pour compter les enfants du noeud parent
                    int maxChild = qdsParent.getInt("max_child");
                    //Mise à jour du nombre d'enfant
                    qdsParent.setInt("max_child", maxChild + 1);
                    // Saving the parent right away lets the next sibling read the new counter. For
                    // example, CMR with max_child 1 gives the first child path CMR,1 and leaves
                    // the counter at 2, so the second child gets CMR,2.
                    qdsParent.post();
                    qdsParent.saveChanges();
                    //Mise à jour de l'enregistrement en cours
                    qds.setString("path", codeParent + SEP + maxChild);
                    qds.setString("parent", codeParent);
                } else {
                    // A level-2 row hangs under its province and a level-3 row under its
                    // department. Each parent has a level one lower, so it is handled earlier in
                    // the loop.
                    String codeParent = "";
                    if (niveauGeo == 2) {
                        codeParent = qds.getString("code_province");
                    } else if (niveauGeo == 3) {
                        codeParent = qds.getString("code_departement");
                    }

                    //On obtient le path du parent && max_child
                    QueryDataSet qdsParent = new QueryDataSet();
                    //Le code parent est passé en paramètre de la requête
                    ParameterRow params = new ParameterRow();
                    // The parent code is bound as a query parameter instead of being concatenated
                    // into the SQL.
                    params.addColumn("code", Variant.STRING);
                    params.setString("code", codeParent);
                    //On affecte l'instruction select au data set
                    qdsParent.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from zonegeographique where code=:code",
                            params));

                    qdsParent.executeQuery();
                    String pathParent = qdsParent.getString("path");
                    //Variable pour compter les enfants du noeud parent
                    int maxChild = qdsParent.getInt("max_child");
                    //Mise à jour du nombre d'enfant
                    qdsParent.setInt("max_child", maxChild + 1);
                    qdsParent.post();
                    qdsParent.saveChanges();
                    //Mise à jour de l'enregistrement en cours
                    qds.setString("path", pathParent + SEP + maxChild);
                    qds.setString("parent", codeParent);
                }
                // Each row is posted and saved before moving on, so earlier rows persist even if a
                // later one throws.
                qds.post();
                qds.saveChanges();
            }
            while (qds.next());
        }
        else {
            System.out.println("Dataset vide");
        }
    }

    public void creerRacine() {
        QueryDataSet ds = new QueryDataSet();
        if (ds.isOpen()) {
            ds.close();
        }
        // The query on code '-1' gives a dataset bound to the table's columns, and insertRow then
        // appends the root to it.
        ds.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from zonegeographique where code = '-1'"));
        if (!ds.isOpen()) {
            ds.open();
        }

        ds.insertRow(false);
        String code = "CMR";
        ds.setString("code", code);
        ds.setString("Libelle", "Cameroun");
        // The root uses "-" as its parent marker and its own code as its whole path, which level-1
        // children extend.
        ds.setString("parent", "-");
        ds.setString("path", code);
        ds.setInt("level", 1);
        ds.setInt("Niveau_geographique", 0);
        ds.setInt("max_child", 1);


        ds.post();
        ds.saveChanges();
    }
    

    /** url: the database holding zonegeographique (the first argument of main). */
    public void init(String url) {
        DataDescriptor dd = null;
        try {
            // Connects with an empty login and password through the MySQL driver. On failure the
            // exception is only printed and lfm stays null.
            dd = new DataDescriptor(url,
                    "", "", "com.mysql.jdbc.Driver");
            LocalFindModule.setDd(dd);
            lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, null);
            System.out.println("Db name : " + lfm.getDatabase().getDatabaseName());
            System.out.println("reussi");
        }
        catch(Exception ex1) {
            System.out.println(ex1.getMessage());
            ex1.printStackTrace();
        }
    }

    public void close() {
        try {
            lfm.closeSession();
        } catch (Exception ex) {
            Logger.getLogger(ZoneGeographiqueMigrator.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Ends the JVM even when closing the session fails.
        System.exit(0);
    }

    public static void main(String[] args) {
        ZoneGeographiqueMigrator migrator = new ZoneGeographiqueMigrator();
        // Needs a database URL as the first argument; with none, args[0] throws.
        migrator.init(args[0]);
        migrator.process();
        migrator.close();
    }
}
