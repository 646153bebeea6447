/*
 * Exercises ArbreDataSet and MpAtTreeDescriptor by hand against a database tree table, without a
 * test framework. Rows are inserted, reparented or deleted through an ArbreDataSet, then read back
 * node by node with treeDesc.getNode and compared with expected objects through verify. Each node
 * carries a code, a parent, a comma-separated path, a max_child counter and a level, and the
 * expected objects state how those columns should look after every step. The fields lfm and
 * treeDesc are shared by all test methods, so init and a descriptor setup have to run first. Each
 * test starts from the table state the previous one left, so main runs them in a fixed order, and
 * results are printed as true or false instead of failing.
 */
package com.talvalix.trees.test_datas;

import InterGest.util.DataDescriptor;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.test.MainClass;
import com.talvalix.trees.ArbreDataSet;
import com.talvalix.trees.MpAtTreeDescriptor;
import com.talvalix.trees.MpAtTreeDescriptorTest;
import com.talvalix.trees.MpAtTreeObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.LocateDataSet;
import brivavia.util.SimpleDataSet;
import brivavia.util.TreeObject;

public class TestArbreDataSet {

    /**
     * Find module obtained in init and used for the database handle, the datasets and
     * LocateDataSet; close and testIntTree end its session.
     */
    LocalFindModule lfm;
    /**
     * Descriptor that every test builds its ArbreDataSet from and reads nodes back with; it is
     * assigned only in testIntTree, so the string-key tests in main run on whatever the last
     * testIntTree call left here.
     */
    MpAtTreeDescriptor treeDesc;
    /**
     * Scratch holders for the node read from the database (ob1) and the expected node (ob2); every
     * check overwrites both, so they hold only the last pair compared.
     */
    MpAtTreeObject ob1;
    MpAtTreeObject ob2;

    /**
     * Fetches the find module from MainClass. On failure it prints the message and stack trace and
     * returns normally, leaving lfm unchanged, so a missing module only shows up at the first
     * later use of lfm.
     */
    public void init() {
        DataDescriptor dd = null;
        try {
            lfm = MainClass.getFindModule();
            System.out.println("reussi");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Closes the find module's session and exits the JVM with status 0. A failure in closeSession
     * is logged under the MpAtTreeDescriptorTest logger and does not stop the exit, so the exit
     * status does not reflect the test outcomes.
     */
    public void close() {
        try {
            lfm.closeSession();
        } catch (Exception ex) {
            Logger.getLogger(MpAtTreeDescriptorTest.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.exit(0);
    }

    /**
     * Compares a node read back with an expected one. Two nulls match, and a null t1 against a
     * non-null t2 does not; otherwise key, parent and path are compared with equals and max child
     * and level with ==, and all five must agree. For example, getNode("24") against ("24", "21",
     * "20,1,2", 1, 3) passes only if 24 sits under 21 with rank 2 at level 3 and a counter of 1.
     */
    public static boolean verify(MpAtTreeObject t1, MpAtTreeObject t2) {
        if (t1 == null) {
            if (t2 == null) {
                return true;
            } else {
                return false;
            }
        }
        // comparaisons sur la clef et les arguments
        return t1.getKeyValue().equals(t2.getKeyValue())
                && t1.getParent().equals(t2.getParent())
                && t1.getPath().equals(t2.getPath())
                && t1.getMaxChild() == t2.getMaxChild()
                && t1.getLevel() == t2.getLevel();

    }

    /**
     * Builds a nine-node tree with string codes: 20 is the root, 21 and 22 are under 20, 23, 24
     * and 25 under 21, 26 under 22, 27 under 23 and 28 under 25. Only code and parent are set on
     * each row; path, max_child and level are checked through the descriptor once all rows are
     * saved.
     */
    public void testInsert() throws Exception {
        QueryDataSet ds = new ArbreDataSet(lfm, treeDesc);
        if (!ds.isOpen()) {
            ds.open();
        }
        // creation de l'arbre
        // niveau 1
        ds.insertRow(false);
        // An empty parent marks the root in the string-key tests, yet the parent expected back for
        // 20 is "0", not "".
        ds.setString("code", "20");
        ds.setString("parent", "");
        ds.post();
        // Each row is posted and saved before the next insert, so every parent is already stored
        // when a child naming it is posted.
        ds.saveChanges();

        // noeud 21
        // parent 20
        ds.insertRow(false);
        ds.setString("code", "21");
        ds.setString("parent", "20");
        ds.post();
        ds.saveChanges();
        // noeud 22
        // parent 20
        ds.insertRow(false);
        ds.setString("code", "22");
        ds.setString("parent", "20");
        ds.post();
        ds.saveChanges();

        // noeud 23
        // parent 21
        ds.insertRow(false);
        ds.setString("code", "23");
        ds.setString("parent", "21");
        ds.post();
        // Prints the row after post and before saveChanges, showing the path, max_child and level
        // the dataset holds for it at that point, ahead of the check against the database.
        System.out.println("A sauvegarder : [code:parent:path:maxchild:level] = ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("max_child") + " : "
                + ds.getInt("level") + " : ");
        ds.saveChanges();
        // noeud 24
        // parent 21
        ds.insertRow(false);
        ds.setString("code", "24");
        ds.setString("parent", "21");
        ds.post();
        System.out.println("A sauvegarder : [code:parent:path:maxchild:level] = ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("max_child") + " : "
                + ds.getInt("level") + " : ");
        ds.saveChanges();
        // noeud 25
        // parent 21
        ds.insertRow(false);
        ds.setString("code", "25");
        ds.setString("parent", "21");
        ds.post();
        System.out.println("A sauvegarder : [code:parent:path:maxchild:level] = ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("max_child") + " : "
                + ds.getInt("level") + " : ");
        ds.saveChanges();
        //noeud 26
        // parent 22
        ds.insertRow(false);
        ds.setString("code", "26");
        ds.setString("parent", "22");
        ds.post();
        System.out.println("A sauvegarder : [code:parent:path:maxchild:level] = ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("max_child") + " : "
                + ds.getInt("level") + " : ");
        ds.saveChanges();
        //noeud 27
        // parent 23
        ds.insertRow(false);
        ds.setString("code", "27");
        ds.setString("parent", "23");
        ds.post();
        System.out.println("A sauvegarder : [code:parent:path:maxchild:level] = ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("max_child") + " : "
                + ds.getInt("level") + " : ");
        ds.saveChanges();
        //noeud 28
        // parent 25
        ds.insertRow(false);
        ds.setString("code", "28");
        ds.setString("parent", "25");
        ds.post();
        System.out.println("A sauvegarder : [code:parent:path:maxchild:level] = ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("max_child") + " : "
                + ds.getInt("level") + " : ");
        ds.saveChanges();
        System.out.println("changes saved");
        // on teste par comparaison les noeuds
        ob1 = treeDesc.getNode("20", lfm.getDatabase());
        // Expected values are passed in the order key, parent, path, max child, level, matching
        // the fields verify compares. A root has "0" as parent, as the descriptor writes it, and
        // its own code as path; each child appends its rank under the parent, so 23, first child
        // of 21, which is second... no, first child of 20, gets "20,1,1" at level 3.
        ob2 = new MpAtTreeObject("20", "0", "20", 3, 1);
        // A node that getNode cannot find gives false here rather than an exception, since a null
        // ob1 against a non-null ob2 is a mismatch.
        boolean test1 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("21", lfm.getDatabase());
        // Expected max_child runs one above the child count: 21 gets children 23, 24 and 25 with
        // ranks 1, 2 and 3, so its counter is 4, while 20, with two children, expects 3 and leaves
        // such as 24 expect 1.
        ob2 = new MpAtTreeObject("21", "20", "20,1", 4, 2);
        boolean test2 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("22", lfm.getDatabase());
        // 22 is the second child of 20, hence path "20,2"; its only child 26 gets rank 1, giving
        // 26 the path "20,2,1" and 22 a counter of 2.
        ob2 = new MpAtTreeObject("22", "20", "20,2", 2, 2);
        boolean test3 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("23", lfm.getDatabase());
        ob2 = new MpAtTreeObject("23", "21", "20,1,1", 2, 3);
        boolean test4 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("24", lfm.getDatabase());
        ob2 = new MpAtTreeObject("24", "21", "20,1,2", 1, 3);
        boolean test5 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("25", lfm.getDatabase());
        ob2 = new MpAtTreeObject("25", "21", "20,1,3", 2, 3);
        boolean test6 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("26", lfm.getDatabase());
        ob2 = new MpAtTreeObject("26", "22", "20,2,1", 1, 3);
        boolean test7 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("27", lfm.getDatabase());
        // 27 under 23 ("20,1,1") gets "20,1,1,1" at level 4; throughout these expectations the
        // level equals the number of comma-separated parts in the path.
        ob2 = new MpAtTreeObject("27", "23", "20,1,1,1", 1, 4);
        boolean test8 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("28", lfm.getDatabase());
        ob2 = new MpAtTreeObject("28", "25", "20,1,3,1", 1, 4);
        boolean test9 = verify(ob1, ob2);

        // All nine checks fold into a single result, so the printout tells that some node differs
        // but not which one.
        boolean test = test1 && test2 && test3 && test4 && test5 && test6 && test7 && test8 && test9;
        System.out.println("Test insertion : " + test);
    }

    public void testIntInsert() throws Exception {
        // Builds the same tree as testInsert with integer keys in the descriptor's table, with 0
        // standing for no parent instead of the empty string used in testInsert. treeDesc must
        // already be initialised, as in testIntTree, or the getNode calls throw.
        QueryDataSet ds = new ArbreDataSet(lfm, treeDesc);
        if (!ds.isOpen()) {
            ds.open();
        }

        // noeud 20
        ds.insertRow(false);
        // Code and parent are written as ints here, while getNode and the expected objects still
        // take the keys as strings such as "20".
        ds.setInt("code", 20);
        ds.setInt("parent", 0);
        ds.post();
        if (lfm != null) {
            ds.saveChanges();
        }

        // noeud 21
        // parent 20
        ds.insertRow(false);
        ds.setInt("code", 21);
        ds.setInt("parent", 20);
        ds.post();
        if (lfm != null) {
            ds.saveChanges();
        }
        // noeud 22
        // parent 20
        ds.insertRow(false);
        ds.setInt("code", 22);
        ds.setInt("parent", 20);
        ds.post();
        if (lfm != null) {
            ds.saveChanges();
        }
        // noeud 23
        // parent 21
        ds.insertRow(false);
        ds.setInt("code", 23);
        ds.setInt("parent", 21);
        ds.post();
        if (lfm != null) {
            ds.saveChanges();
        }
        // noeud 24
        // parent 21
        ds.insertRow(false);
        ds.setInt("code", 24);
        ds.setInt("parent", 21);
        ds.post();
        if (lfm != null) {
            ds.saveChanges();
        }
        // noeud 25
        // parent 21
        ds.insertRow(false);
        ds.setInt("code", 25);
        ds.setInt("parent", 21);
        ds.post();
        if (lfm != null) {
            ds.saveChanges();
        }
        //noeud 26
        // parent 22
        ds.insertRow(false);
        ds.setInt("code", 26);
        ds.setInt("parent", 22);
        ds.post();
        ds.saveChanges();
        //noeud 27
        // parent 23
        ds.insertRow(false);
        ds.setInt("code", 27);
        ds.setInt("parent", 23);
        ds.post();
        ds.saveChanges();
        //noeud 28
        // parent 25
        ds.insertRow(false);
        ds.setInt("code", 28);
        ds.setInt("parent", 25);
        ds.post();
        ds.saveChanges();
        System.out.println("changes saved");
        // on teste par comparaison les noeuds
        ob1 = treeDesc.getNode("20", lfm.getDatabase());
        // The root's expected parent "0" matches the 0 written when the root row was inserted.
        ob2 = new MpAtTreeObject("20", "0", "20", 3, 1);
        boolean test1 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("21", lfm.getDatabase());
        ob2 = new MpAtTreeObject("21", "20", "20,1", 4, 2);
        boolean test2 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("22", lfm.getDatabase());
        ob2 = new MpAtTreeObject("22", "20", "20,2", 2, 2);
        boolean test3 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("23", lfm.getDatabase());
        ob2 = new MpAtTreeObject("23", "21", "20,1,1", 2, 3);
        boolean test4 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("24", lfm.getDatabase());
        ob2 = new MpAtTreeObject("24", "21", "20,1,2", 1, 3);
        boolean test5 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("25", lfm.getDatabase());
        ob2 = new MpAtTreeObject("25", "21", "20,1,3", 2, 3);
        boolean test6 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("26", lfm.getDatabase());
        ob2 = new MpAtTreeObject("26", "22", "20,2,1", 1, 3);
        boolean test7 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("27", lfm.getDatabase());
        ob2 = new MpAtTreeObject("27", "23", "20,1,1,1", 1, 4);
        boolean test8 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("28", lfm.getDatabase());
        ob2 = new MpAtTreeObject("28", "25", "20,1,3,1", 1, 4);
        boolean test9 = verify(ob1, ob2);

        boolean test = test1 && test2 && test3 && test4 && test5 && test6 && test7 && test8 && test9;
        System.out.println("Test insertion : " + test);
    }

    // déplacer le noeud 25 vers le noeud 26 puis les noeuds 22 et 21 vers la racine
    public void testIntMove() throws Exception {
        // creation du dataSet
        QueryDataSet ds = new ArbreDataSet(lfm, treeDesc);
		// on se positionne sur l'element numero 25
		LocateDataSet lds = new LocateDataSet(ds, "code", lfm);
        // LocateDataSet positions ds on the row whose code is 25, so the setInt below edits that
        // row instead of inserting one; this method inserts nothing and relies on rows already in
        // the table.
        lds.locate(25, true);

        if (!ds.isOpen()) {
            ds.open();
        }
        
        // Reparenting 25 under 26 is expected to move its whole subtree: 26 ("20,2,1") gives 25
        // rank 1, so 25 becomes "20,2,1,1" at level 4 and its child 28 becomes "20,2,1,1,1" at
        // level 5.
        ds.setInt("parent", 26);
        ds.post();
        ds.saveChanges();
        // on teste par comparaison les noeuds
        ob1 = treeDesc.getNode("20", lfm.getDatabase());
        ob2 = new MpAtTreeObject("20", "0", "20", 3, 1);
        boolean test1 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("21", lfm.getDatabase());
        // 21 still expects a counter of 4 after 25 leaves it, so in these expectations ranks
        // already handed out are not taken back, and 24 keeps "20,1,2".
        ob2 = new MpAtTreeObject("21", "20", "20,1", 4, 2);
        boolean test2 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("22", lfm.getDatabase());
        ob2 = new MpAtTreeObject("22", "20", "20,2", 2, 2);
        boolean test3 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("23", lfm.getDatabase());
        ob2 = new MpAtTreeObject("23", "21", "20,1,1", 2, 3);
        boolean test4 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("24", lfm.getDatabase());
        ob2 = new MpAtTreeObject("24", "21", "20,1,2", 1, 3);
        boolean test5 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("25", lfm.getDatabase());
        ob2 = new MpAtTreeObject("25", "26", "20,2,1,1", 2, 4);
        boolean test6 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("26", lfm.getDatabase());
        // 26's counter goes from 1 to 2 as it gains its first child.
        ob2 = new MpAtTreeObject("26", "22", "20,2,1", 2, 3);
        boolean test7 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("27", lfm.getDatabase());
        ob2 = new MpAtTreeObject("27", "23", "20,1,1,1", 1, 4);
        boolean test8 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("28", lfm.getDatabase());
        ob2 = new MpAtTreeObject("28", "25", "20,2,1,1,1", 1, 5);
        boolean test9 = verify(ob1, ob2);

        boolean test = test1 && test2 && test3 && test4 && test5 && test6 && test7 && test8 && test9;
        System.out.println("Test déplacement vers un parent : " + test);

        // déplacement vers la racine
        // on se positionne sur l'élément numéro 22
        lds.locate(22, true);
        // The same dataset and locator are reused for 22 and then 21, with the open check repeated
        // after each locate.
        if (!ds.isOpen()) {
            ds.open();
        }
        // Parent 0 makes the node a root, as the expected "0" parent and single-code paths for 22
        // and 21 show below.
        ds.setInt("parent", 0);
        ds.post();
        ds.saveChanges();

        // on se positionne sur l'élément numéro 21
        lds.locate(21, true);
        if (!ds.isOpen()) {
            ds.open();
        }
        // 21 is reparented to 0 after 22, so at the final check both former children of 20 are
        // roots while 20 keeps its counter of 3.
        ds.setInt("parent", 0);
        ds.post();
        ds.saveChanges();
        // on teste par comparaison les noeuds
        ob1 = treeDesc.getNode("20", lfm.getDatabase());
        ob2 = new MpAtTreeObject("20", "0", "20", 3, 1);
        // test1 to test9 are reassigned from here on, so the combined result printed at the end
        // covers only the state after the two root moves.
        test1 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("21", lfm.getDatabase());
        // After both moves to the root, 21 and 22 are roots with paths "21" and "22" at level 1,
        // and their subtrees are renumbered from them: 23 becomes "21,1" at level 2 and 27
        // "21,1,1" at level 3, 26 becomes "22,1" at level 2, 25 "22,1,1" and 28 "22,1,1,1".
        ob2 = new MpAtTreeObject("21", "0", "21", 4, 1);
        test2 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("22", lfm.getDatabase());
        // As a root, 22 keeps its counter of 2; only its parent, path and level change.
        ob2 = new MpAtTreeObject("22", "0", "22", 2, 1);
        test3 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("23", lfm.getDatabase());
        ob2 = new MpAtTreeObject("23", "21", "21,1", 2, 2);
        test4 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("24", lfm.getDatabase());
        ob2 = new MpAtTreeObject("24", "21", "21,2", 1, 2);
        test5 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("25", lfm.getDatabase());
        // 25 keeps parent 26 and rank 1, but its path is rebuilt from the new root: "22", then
        // 26's rank 1, then its own rank 1.
        ob2 = new MpAtTreeObject("25", "26", "22,1,1", 2, 3);
        test6 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("26", lfm.getDatabase());
        ob2 = new MpAtTreeObject("26", "22", "22,1", 2, 2);
        test7 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("27", lfm.getDatabase());
        ob2 = new MpAtTreeObject("27", "23", "21,1,1", 1, 3);
        test8 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("28", lfm.getDatabase());
        ob2 = new MpAtTreeObject("28", "25", "22,1,1,1", 1, 4);
        test9 = verify(ob1, ob2);

		test = test1 && test2 && test3 && test4 && test5 && test6 && test7 && test8 && test9;
        System.out.println("Test déplacement pour création racine : " + test);
    }

    /**
     * Works on table arbre through ArbreDataSet and relies on the rows left by testInsert. Each
     * move is posted and saved, so the checks read the tree it changed.
     */
    public void testMove() throws Exception {
        // creation du dataSet
        QueryDataSet ds = new ArbreDataSet(lfm, treeDesc);
        // The query loads only the row with code 25, matched as a quoted literal, so the edits
        // below apply to that row.
        ds.setQuery(new QueryDescriptor(lfm.getDatabase(),
                "select * from arbre where code = '25'"));
        ds.executeQuery();
        // Prints the row as loaded; here level comes before max_child, the reverse of the insert
        // printouts.
        System.out.println("Noeud [code, parent, path, level, maxchild]: ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("level") + " : "
                + ds.getInt("max_child") + " : ");
        if (!ds.isOpen()) {
            ds.open();
        }
        
        // Moving 25 under 26 is expected to give the same paths as the integer run: 25 becomes
        // "20,2,1,1" at level 4 and 28 becomes "20,2,1,1,1" at level 5.
        ds.setString("parent", "26");
        ds.post();
        ds.saveChanges();
        // on teste par comparaison les noeuds
        ob1 = treeDesc.getNode("20", lfm.getDatabase());
        ob2 = new MpAtTreeObject("20", "0", "20", 3, 1);
        boolean test1 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("21", lfm.getDatabase());
        ob2 = new MpAtTreeObject("21", "20", "20,1", 4, 2);
        boolean test2 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("22", lfm.getDatabase());
        ob2 = new MpAtTreeObject("22", "20", "20,2", 2, 2);
        boolean test3 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("23", lfm.getDatabase());
        ob2 = new MpAtTreeObject("23", "21", "20,1,1", 2, 3);
        boolean test4 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("24", lfm.getDatabase());
        ob2 = new MpAtTreeObject("24", "21", "20,1,2", 1, 3);
        boolean test5 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("25", lfm.getDatabase());
        ob2 = new MpAtTreeObject("25", "26", "20,2,1,1", 2, 4);
        boolean test6 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("26", lfm.getDatabase());
        ob2 = new MpAtTreeObject("26", "22", "20,2,1", 2, 3);
        boolean test7 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("27", lfm.getDatabase());
        ob2 = new MpAtTreeObject("27", "23", "20,1,1,1", 1, 4);
        boolean test8 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("28", lfm.getDatabase());
        ob2 = new MpAtTreeObject("28", "25", "20,2,1,1,1", 1, 5);
        boolean test9 = verify(ob1, ob2);
        
        boolean test = test1 && test2 && test3 && test4 && test5 && test6 && test7 && test8 && test9;
        System.out.println("Test déplacement vers un parent : " + test);
        // The dataset is closed before its query is replaced and re-executed for node 21.
        if (ds.isOpen()) {
            ds.close();
        }
        // déplacement vers la racine
        // on se positionne sur l'élément numéro 21
        ds.setQuery(new QueryDescriptor(lfm.getDatabase(),
                "select * from arbre where code = '21'"));
        ds.executeQuery();
        System.out.println("Noeud [code, parent, path, level, maxchild]: ["
                + ds.getString("code") + " : "
                + ds.getString("parent") + " : "
                + ds.getString("path") + " : "
                + ds.getInt("level") + " : "
                + ds.getInt("max_child") + " : ");
        if (!ds.isOpen()) {
            ds.open();
        }
        // The empty string is the same root marker the root row got in testInsert; the parent
        // expected back for 21 is "0".
        ds.setString("parent", "");
        ds.post();
        ds.saveChanges();
        // on teste par comparaison les noeuds
        ob1 = treeDesc.getNode("20", lfm.getDatabase());
        ob2 = new MpAtTreeObject("20", "0", "20", 3, 1);
        test1 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("21", lfm.getDatabase());
        ob2 = new MpAtTreeObject("21", "0", "21", 4, 1);
        test2 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("22", lfm.getDatabase());
        // Only 21 moves this time, so 22 stays under 20 with "20,2", and its subtree (26, 25, 28)
        // keeps the paths from the first move.
        ob2 = new MpAtTreeObject("22", "20", "20,2", 2, 2);
        test3 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("23", lfm.getDatabase());
        // 21's children are renumbered from the new root: 23 becomes "21,1" at level 2 and its
        // child 27 becomes "21,1,1" at level 3.
        ob2 = new MpAtTreeObject("23", "21", "21,1", 2, 2);
        test4 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("24", lfm.getDatabase());
        ob2 = new MpAtTreeObject("24", "21", "21,2", 1, 2);
        test5 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("25", lfm.getDatabase());
        ob2 = new MpAtTreeObject("25", "26", "20,2,1,1", 2, 4);
        test6 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("26", lfm.getDatabase());
        ob2 = new MpAtTreeObject("26", "22", "20,2,1", 2, 3);
        test7 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("27", lfm.getDatabase());
        ob2 = new MpAtTreeObject("27", "23", "21,1,1", 1, 3);
        test8 = verify(ob1, ob2);
        ob1 = treeDesc.getNode("28", lfm.getDatabase());
        // 28 keeps its level-5 path because 22's branch was not moved in this step.
        ob2 = new MpAtTreeObject("28", "25", "20,2,1,1,1", 1, 5);
        test9 = verify(ob1, ob2);
        test = test1 && test2 && test3 && test4 && test5 && test6 && test7 && test8 && test9;
        System.out.println("Test déplacement pour création racine : " + test);
    }

    public void testDelete0() throws Exception {

        QueryDataSet ds = new ArbreDataSet(lfm, treeDesc);
        // Any open state is closed before the query is set; executeQuery then loads the single row
        // with code 20 as the current row.
        if (ds.isOpen()) {
            ds.close();
        }
        ds.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from arbre where code = '20'"));
        ds.executeQuery();
        if (!ds.isOpen()) {
            ds.open();
        }
        // deleteRow removes the current row, and post and saveChanges follow the same pattern as
        // the edits, so the delete reaches the database before the reads below.
        ds.deleteRow();
        ds.post();
        ds.saveChanges();
        // getChildren takes its arguments as a table: the parent key "20", its level 1, the
        // database handle and isstatic false.
        Hashtable properties = new Hashtable();
        properties.put("key", "20");
        properties.put("level", new Integer(1));
        properties.put("database", lfm.getDatabase());
        properties.put("isstatic", false);
        List<TreeObject> objs = treeDesc.getChildren(properties);
        TreeObject obj = treeDesc.getNode("20", lfm.getDatabase());
        // Prints true only if the child list is empty and getNode returned null.
        System.out.println("Test delete0 : " + ((objs.size() == 0) && (obj == null)));

    }

    public void testDelete() throws Exception {

        QueryDataSet ds = new ArbreDataSet(lfm, treeDesc);
        if (ds.isOpen()) {
            ds.close();
        }
        // Loads node 22, which after testMove still sits under 20 with 26, 25 and 28 below it.
        ds.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from arbre where code = '22'"));
        ds.executeQuery();
        if (!ds.isOpen()) {
            ds.open();
        }
        ds.deleteRow();
        ds.post();
        ds.saveChanges();
        // Same argument table as in testDelete0, asking for the children of 20 at level 1.
        Hashtable properties = new Hashtable();
        properties.put("key", "20");
        properties.put("level", new Integer(1));
        properties.put("database", lfm.getDatabase());
        properties.put("isstatic", false);
        List<TreeObject> objs = treeDesc.getChildren(properties);
        // Checks that 20 has no children after deleting 22; 21, its other child from testInsert,
        // was moved to the root by testMove.
        System.out.println("Test delete : " + ((objs.size() == 0)));

    }

    public void testIntDelete() throws Exception {

        // creation du dataSet
       QueryDataSet ds = new ArbreDataSet(lfm,treeDesc);
        // The descriptor is handed this dataset before the query runs; the other tests only pass
        // treeDesc to the ArbreDataSet constructor.
        treeDesc.setDataSet(ds);
        if (ds.isOpen()) {
            ds.close();
        }
        
        // Loads the whole testarbre table, then LocateDataSet moves the current row to code 22, so
        // the delete below removes that row.
        ds.setQuery(new QueryDescriptor(lfm.getDatabase(),
                "select * from testarbre "));
        ds.executeQuery();
		// on se positionne sur l'element numero 22
		LocateDataSet lds = new LocateDataSet(ds, "code", lfm);
        lds.locate(22, false);
        
        if (!ds.isOpen()) {
            ds.open();
        }
        ds.deleteRow();
        ds.post();
        ds.saveChanges();
        Hashtable properties = new Hashtable();
        properties.put("key", "20");
        properties.put("level", new Integer(1));
        properties.put("database", lfm.getDatabase());
        properties.put("isstatic", false);
        // After testIntMove both 21 and 22 are roots, so 20 is expected to have no children here.
        List<TreeObject> objs = treeDesc.getChildren(properties);
        System.out.println("Test delete : " + ((objs.size() == 0)));

    }

    /**
     * Sets up a fresh descriptor for the testarbre table used by the integer-key tests, then runs
     * the move and delete tests against it and ends the session. No insert runs here, so the rows
     * the move expects have to be in testarbre already.
     */
    public void testIntTree(boolean memoryMode) throws Exception {

        // init runs on each call, so the second run in main gets a new find module after the first
        // run closed its session.
        init();
        treeDesc = new MpAtTreeDescriptor();
        Map m = new HashMap();
        // The map passes the key type and the find module to treeDesc.init; memory mode and table
        // name are set on the descriptor before init is called.
        m.put("keytype", "i");
        m.put("fm", lfm);
        treeDesc.setMemoryMode(memoryMode);
        treeDesc.setTableName("testarbre");
        treeDesc.init(m);
        System.out.println("Test insert ...");
        System.out.println("Test move ...");
        testIntMove();
        System.out.println("Test delete ...");
        testIntDelete();
        // The session is closed directly, without System.exit, so main can go on to the next run.
        lfm.closeSession();

    }

    /**
     * testIntTree closes its session and returns, so both integer tree runs and then the string
     * tree tests execute; close() at the end calls System.exit(0).
     */
    public static void main(String[] args) {
        try {
            TestArbreDataSet test = new TestArbreDataSet();
            // The first run uses memoryMode false and the second true, both on the same testarbre
            // rows, so the second starts from what the first left after its move and delete.
            test.testIntTree(false);
            test.testIntTree(true);

            // A new session is opened for the string-key tests, which use the treeDesc left by the
            // second testIntTree run.
            test.init();
            System.out.println("Test insert ...");
            test.testInsert();
            System.out.println("Test move ...");
            test.testMove();
            System.out.println("Test delete ...");
            test.testDelete();
            // close ends the session and exits; it is reached only if no earlier test threw.
            test.close();
           
        } catch (Exception ex) {
            // An exception from any test is logged here, and main then returns without calling
            // close or System.exit.
            Logger.getLogger(MpAtTreeDescriptorTest.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
