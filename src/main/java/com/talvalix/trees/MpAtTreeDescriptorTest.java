/*
 * Runs a tree descriptor against a local PostgreSQL database: init opens a LocalFindModule from
 * fixed connection settings and wraps it in an MpAtTreeDescriptor, setUp calls init before each
 * test, and tearDown closes the module's session afterwards. Each test packs its arguments into a
 * fresh Hashtable under string keys such as key, path, level, destpath and database, then calls
 * one descriptor operation. testInsertNode builds the tree the read tests count against: 10 at the
 * root, 11, 12 and 13 under it, 14 and 15 under 11, 16 under 13 and 17 under 15. The read tests
 * print sizes or true/false comparisons and assert nothing, while main drives insert, a move and
 * close without a test runner.
 */
package com.talvalix.trees;

import InterGest.util.DataDescriptor;

import com.borland.dx.sql.dataset.Database;

import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import junit.framework.TestCase;

import brivavia.search.LocalFindModule;
import brivavia.util.TreeObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Extends the JUnit 3 TestCase while also carrying JUnit 4 annotations; both fields are filled by
 * init and shared by every test method of one instance.
 */
public class MpAtTreeDescriptorTest extends TestCase {

    /**
     * Set by init; every test takes its Database from this module, and tearDown and close end its
     * session.
     */
    LocalFindModule lfm;
    MpAtTreeDescriptor treeDesc;

    /**
     * The named form lets a TestCase runner bind the instance to one test method; main uses the
     * no-argument form below.
     */
    public MpAtTreeDescriptorTest(String testName) {
        super(testName);
    }

    public MpAtTreeDescriptorTest() {
    }

     /**
      * Both class-level hooks are empty, so all per-test preparation goes through setUp.
      */
     @BeforeClass
    public static void setUpClass() throws Exception {
    }
     @AfterClass
    public static void tearDownClass() throws Exception {
    }

    /**
     * Any exception is printed and swallowed here, so a failed connection leaves lfm and treeDesc
     * null and the test method that follows fails on its first use of them.
     */
    public void init() {

        DataDescriptor dd = null;
        try {
            dd = new DataDescriptor("jdbc:postgresql://localhost/bderpmta", "postgres", "DB_PASSWORD",
                    "org.postgresql.Driver");

            // The descriptor is registered statically first, then the module is opened from that
            // same descriptor's url, login, password and driver fields.
            LocalFindModule.setDd(dd);
            lfm = LocalFindModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
            // The descriptor receives the module opened on that database.
            treeDesc = new MpAtTreeDescriptor(lfm);
            System.out.println("reussi");

        } catch (Exception ex1) {
            System.out.println(ex1.getMessage());
            ex1.printStackTrace();
        }

    }

    /**
     * Calling init here gives every test a freshly opened module and a new descriptor.
     */
    @Before
    public void setUp() {
        init();
        System.out.println("setup succeed!");
    }

    /**
     * Pairs with setUp by closing the session that each init opened.
     */
    @After
    public void tearDown() {
        lfm.closeSession();
    }

    public void close() {

        try {
            // lfm is the module that init opened; it stays null if init failed.
            lfm.closeSession();
        } catch (Exception ex) {
            // A failing closeSession is only logged at SEVERE, and the exit below still runs.
            Logger.getLogger(MpAtTreeDescriptorTest.class.getName()).log(Level.SEVERE, null, ex);
        }
        // System.exit(0) ends the JVM, so only main calls close, at its end; tearDown closes the
        // session alone so that the next test runs.
        System.exit(0);
    }

    /**
     * insertNode takes the new key, the parent key (empty for the root) and a table with the
     * destination level, the parent's path, destmaxchild and the database. Nodes 11, 12 and 13 get
     * destmaxchild 1, 2 and 3 under path 10, and the later tests look them up at paths 10,1, 10,2
     * and 10,3.
     */
    @Test
    public void testInsertNode() throws Exception {
        System.out.println("Test de l'insertion de nouveaux noeuds");
        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();

        // The root 10 sits at level 0 with destmaxchild 0, and its destpath is its own key.
        properties.put("destlevel", new Integer(0));
        properties.put("destpath", "10");
        properties.put("destmaxchild", new Integer(0));
        properties.put("database", db);

        treeDesc.insertNode("10", "", properties);

        properties = new Hashtable();
        properties.put("destlevel", new Integer(1));
        properties.put("destpath", "10");
        properties.put("destmaxchild", new Integer(1));
        properties.put("database", db);

        treeDesc.insertNode("11", "10", properties);

        properties = new Hashtable();
        properties.put("destlevel", new Integer(1));
        properties.put("destpath", "10");
        properties.put("destmaxchild", new Integer(2));
        properties.put("database", db);

        treeDesc.insertNode("12", "10", properties);

        properties = new Hashtable();
        properties.put("destlevel", new Integer(1));
        properties.put("destpath", "10");
        properties.put("destmaxchild", new Integer(3));
        properties.put("database", db);

        treeDesc.insertNode("13", "10", properties);


        // From here each node goes under a child: 14 and 15 under 11 (path 10,1), 16 under 13
        // (path 10,3), 17 under 15 (path 10,1,2), each destlevel one more than its parent's.
        properties = new Hashtable();
        properties.put("destlevel", new Integer(2));
        properties.put("destpath", "10,1");
        properties.put("destmaxchild", new Integer(1));
        properties.put("database", db);

        treeDesc.insertNode("14", "11", properties);


        properties = new Hashtable();
        properties.put("destlevel", new Integer(2));
        properties.put("destpath", "10,1");
        properties.put("destmaxchild", new Integer(2));
        properties.put("database", db);

        treeDesc.insertNode("15", "11", properties);


        properties = new Hashtable();
        properties.put("destlevel", new Integer(2));
        properties.put("destpath", "10,3");
        properties.put("destmaxchild", new Integer(1));
        properties.put("database", db);

        treeDesc.insertNode("16", "13", properties);


        properties = new Hashtable();
        properties.put("destlevel", new Integer(3));
        properties.put("destpath", "10,1,2");
        properties.put("destmaxchild", new Integer(1));
        properties.put("database", db);

        treeDesc.insertNode("17", "15", properties);
        // assertTrue(true) always passes, so this test fails only if an insertNode call throws.
        assertTrue(true);
        System.out.println("Fin test insertion noeud");

    }

    /**
     * Asks for the direct children of keys 0, 10 (twice), 11, 12 and 13, each with level 3 and
     * isstatic false, and prints only the sizes. In the inserted tree 10 has 11, 12 and 13, 11 has
     * 14 and 15, 13 has 16, and 12 has none.
     */
    @Test
    public void testGetChildren() throws Exception {
        boolean isStatic = false;

        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();

        properties.put("key", "0");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        List<TreeObject> children = treeDesc.getChildren(properties);

        System.out.println("[0]Nb : " + children.size());

        properties = new Hashtable();

        properties.put("key", "10");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        children = treeDesc.getChildren(properties);

        System.out.println("[10]Nb : " + children.size());

        properties = new Hashtable();

        properties.put("key", "10");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        children = treeDesc.getChildren(properties);

        System.out.println("[10]Nb : " + children.size());

        properties = new Hashtable();

        properties.put("key", "11");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        children = treeDesc.getChildren(properties);

        System.out.println("[11]Nb : " + children.size());

        properties = new Hashtable();

        properties.put("key", "12");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        children = treeDesc.getChildren(properties);

        System.out.println("[12]Nb : " + children.size());

        properties = new Hashtable();

        properties.put("key", "13");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        children = treeDesc.getChildren(properties);

        System.out.println("[13]Nb : " + children.size());

    }

    @Test
    public void testGetSubTree() throws Exception {
        boolean isStatic = false;
        // With typeTest 0 each print shows whether the size equals the count expected from the
        // inserted tree; any other value prints the raw size instead.
        int typeTest = 0;
        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();

        // Key 0 is not among the inserted nodes, so an empty subtree is expected.
        properties.put("key", "0");
        properties.put("path", "");
        properties.put("level", new Integer(0));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", false);

        List<TreeObject> subTree = treeDesc.getSubTree(properties);
        if (typeTest == 0)
        System.out.println("[0]Nb : " + (subTree.size()==0));
        else
            System.out.println("[0]Nb : " + subTree.size());

        properties = new Hashtable();

        // Below 10 lie 11 to 17, seven nodes, so includenode false expects 7 and the next call,
        // with includenode true, expects 8 by adding 10 itself.
        properties.put("key", "10");
        properties.put("path", "-");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", false);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[10]Nb : " + (subTree.size()==7));
        else
            System.out.println("[10]Nb : " + subTree.size());

        properties = new Hashtable();

        properties.put("key", "10");
        properties.put("path", "-");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", true);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[10]Nb : " + (subTree.size()==8));
        else
            System.out.println("[10]Nb : " + subTree.size());

        properties = new Hashtable();

        // Below 11 lie 14, 15 and 17 (17 hangs under 15), so 3 are expected without 11 and 4 with
        // it.
        properties.put("key", "11");
        properties.put("path", "10,1");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", false);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[11]Nb : " + (subTree.size()==3));
        else
            System.out.println("[11]Nb : " + subTree.size());

        properties = new Hashtable();

        properties.put("key", "11");
        properties.put("path", "10,1");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", true);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[11]Nb : " + (subTree.size()==4));
        else
            System.out.println("[11]Nb : " + subTree.size());

        properties = new Hashtable();

        // 12 has no children, so 0 are expected, or 1 when the node itself is included.
        properties.put("key", "12");
        properties.put("path", "10,2");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", false);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[12]Nb : " + (subTree.size()==0));
        else
            System.out.println("[12]Nb : " + subTree.size());

        properties = new Hashtable();

        properties.put("key", "12");
        properties.put("path", "10,2");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", true);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[12]Nb : " + (subTree.size()==1));
        else
            System.out.println("[12]Nb : " + subTree.size());

        properties = new Hashtable();

        // 13 holds only 16, giving 1, or 2 with 13 included.
        properties.put("key", "13");
        properties.put("path", "10,3");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", false);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[13]Nb : " + (subTree.size()==1));
        else
            System.out.println("[13]Nb : " + subTree.size());

        properties = new Hashtable();

        properties.put("key", "13");
        properties.put("path", "10,3");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);
        properties.put("includenode", true);

        subTree = treeDesc.getSubTree(properties);

        if (typeTest == 0)
        System.out.println("[13]Nb : " + (subTree.size()==2));
        else
            System.out.println("[13]Nb : " + subTree.size());

    }

    /**
     * Each expected ancestor count is the number of path segments less one: 11 at 10,1 has one
     * (10), 14 at 10,1,1 has two, and 17 at 10,1,2,1 has three (15, 11, 10).
     */
    @Test
    public void testGetAncestors() throws Exception {
          boolean isStatic = false;
        int typeTest = 0;
        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();

        properties.put("key", "0");
        properties.put("path", "0");
        properties.put("level", new Integer(1));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        List<TreeObject> ancestors = treeDesc.getAncestors(properties);
        if (typeTest == 0)
        System.out.println("[0]Nb : " + (ancestors.size()==0));
        else
            System.out.println("[0]Nb : " +ancestors.size());

        properties = new Hashtable();

        // 10 is the root, so no ancestors are expected; its path is passed as - as it stands.
        properties.put("key", "10");
        properties.put("path", "-");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);

        ancestors = treeDesc.getAncestors(properties);

        if (typeTest == 0)
        System.out.println("[10]Nb : " + (ancestors.size()==0));
         else
            System.out.println("[10]Nb : " +ancestors.size());

        properties = new Hashtable();

        properties.put("key", "11");
        properties.put("path", "10,1");
        properties.put("level", new Integer(2));
        properties.put("database", db);
        properties.put("isstatic", isStatic);


        ancestors = treeDesc.getAncestors(properties);

        if (typeTest == 0)
        System.out.println("[11]Nb : " + (ancestors.size()==1));
         else
            System.out.println("[11]Nb : " +ancestors.size());

        properties = new Hashtable();

        properties.put("key", "12");
        properties.put("path", "10,2");
        properties.put("level", new Integer(2));
        properties.put("database", db);
        properties.put("isstatic", isStatic);


        ancestors = treeDesc.getAncestors(properties);
        if (typeTest == 0)
        System.out.println("[12]Nb : " + (ancestors.size()==1));
        else
            System.out.println("[12]Nb : " +ancestors.size());

        properties = new Hashtable();

        properties.put("key", "13");
        properties.put("path", "10,3");
        properties.put("level", new Integer(2));
        properties.put("database", db);
        properties.put("isstatic", isStatic);


        ancestors = treeDesc.getAncestors(properties);
        if (typeTest == 0)
        System.out.println("[13]Nb : " + (ancestors.size()==1));
        else
            System.out.println("[13]Nb : " +ancestors.size());

        properties = new Hashtable();

        properties.put("key", "14");
        properties.put("path", "10,1,1");
        properties.put("level", new Integer(3));
        properties.put("database", db);
        properties.put("isstatic", isStatic);


        ancestors = treeDesc.getAncestors(properties);
        if (typeTest == 0)
        System.out.println("[14]Nb : " + (ancestors.size()==2));
        else
            System.out.println("[14]Nb : " +ancestors.size());

        properties = new Hashtable();

        properties.put("key", "17");
        properties.put("path", "10,1,2,1");
        properties.put("level", new Integer(4));
        properties.put("database", db);
        properties.put("isstatic", isStatic);


        ancestors = treeDesc.getAncestors(properties);
        if (typeTest == 0)
        System.out.println("[17]Nb : " + (ancestors.size()==3));
        else
        System.out.println("[17]Nb : " +ancestors.size());

    }

    public void testDeleteSubTree() throws Exception {

        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();

        properties.put("path", "10");
        properties.put("level", new Integer(3));
        properties.put("database", db);

        treeDesc.deleteSubtree(properties);

    }

    /**
     * Moves node 11 from path 10,1 under node 12 at path 10,2, both at level 2, passing
     * destmaxchild 1, parentmaxchild 4 and renamebrothers true.
     */
    public void testMoveNode() throws Exception {
        System.out.println("Test d\u00e9placement noeud");
        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();

        properties.put("rootpath", "10,1");
        properties.put("destpath", "10,2");
        properties.put("level", new Integer(2));
        properties.put("destlevel", new Integer(2));
        properties.put("rootlevel", new Integer(2));
        properties.put("destmaxchild", new Integer(1));
        properties.put("parentmaxchild", new Integer(4));
        properties.put("database", db);
        properties.put("renamebrothers", true);



        treeDesc.moveNode("11", "12", properties);
        System.out.println("fin d\u00e9placement noeud");
    }

    /**
     * Makes the same move of 11 under 12 as testMoveNode but gives the table only the database
     * entry; main runs this version right after testInsertNode creates both nodes.
     */
    public void testMoveNode2() throws Exception {
        System.out.println("Test d\u00e9placement noeud");
        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();


        properties.put("database", db);

        treeDesc.moveNode("11", "12", properties);
        System.out.println("fin d\u00e9placement noeud");
    }

    public void p(String msg) {
        System.out.println(msg);
    }

    public void p(boolean bool) {
        System.out.println(bool);
    }

    /**
     * Each getNode result goes straight to the descriptor's static print; an exception at any key
     * is logged and skips the keys after it.
     */
    public void testGetNode() {

        Database db = lfm.getDatabase();
        MpAtTreeObject node;
        try {
            MpAtTreeDescriptor.print(node = treeDesc.getNode("0", db));
            MpAtTreeDescriptor.print(node = treeDesc.getNode("10", db));
            MpAtTreeDescriptor.print(node = treeDesc.getNode("11", db));
            MpAtTreeDescriptor.print(node = treeDesc.getNode("12", db));
            MpAtTreeDescriptor.print(node = treeDesc.getNode("13", db));

            MpAtTreeDescriptor.print(node = treeDesc.getNode("14", db));
            MpAtTreeDescriptor.print(node = treeDesc.getNode("15", db));
            MpAtTreeDescriptor.print(node = treeDesc.getNode("16", db));
            MpAtTreeDescriptor.print(node = treeDesc.getNode("17", db));
        } catch (Exception ex) {
            Logger.getLogger(MpAtTreeDescriptorTest.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Looks up the parent properties of the root 10 with only the database in the table; nothing
     * is printed or asserted.
     */
    public void testGetParentProps() throws Exception {


        Database db = lfm.getDatabase();
        Hashtable properties = new Hashtable();

        properties.put("database", db);

        treeDesc.getParentProperties("10", properties);
    }

    /**
     * Runs outside JUnit, so init is called directly instead of through setUp. An exception from
     * the insert or the move is logged and skips close, so the JVM is then not ended by
     * System.exit.
     */
    public static void main(String[] args) {
        try {
            MpAtTreeDescriptorTest test = new MpAtTreeDescriptorTest();

            test.init();
            test.testInsertNode();
            test.testMoveNode2();
            test.close();
        } catch (Exception ex) {
            Logger.getLogger(MpAtTreeDescriptorTest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
