package com.talvalix.trees.test_datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

import brivavia.util.LocateDataSet;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.test.MainClass;
import com.talvalix.trees.ArbreDataSet;
import com.talvalix.trees.MpAtExternTree;
import com.talvalix.trees.MpAtTreeDescriptor;
import com.talvalix.trees.MpAtTreeObject;

/**
 * A tree kept as materialised paths (testarbre, integer keys) through ArbreDataSet and
 * MpAtTreeDescriptor, as the harness TestArbreDataSet builds it: inserted nodes get their path,
 * level and child counter, records attached to the nodes are found by node and by branch
 * (MpAtExternTree), a move carries the subtree along, a delete takes it away.
 */
public class TreeDataSetTest {

    @Test(timeout = 60000)
    public void nodesInsertedMovedAndDeletedThroughTheTreeDataSetKeepTheirPaths() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_trees");
        TestArbreDataSet t = new TestArbreDataSet();
        t.lfm = MainClass.getFindModule(null, "admin", "admin", dd);
        t.treeDesc = new MpAtTreeDescriptor();
        Map m = new HashMap();
        m.put("keytype", "i");
        m.put("fm", t.lfm);
        t.treeDesc.setTableName("testarbre");
        t.treeDesc.init(m);
        QueryDataSet ds = new ArbreDataSet(t.lfm, t.treeDesc);
        // The harness's tree: 20 at the root, 21 and 22 under it, 23 to 25 under 21, 26 under 22,
        // 27 under 23, 28 under 25.
        int[][] nodes = {{20, 0}, {21, 20}, {22, 20}, {23, 21}, {24, 21}, {25, 21}, {26, 22}, {27, 23}, {28, 25}};
        for (int[] n : nodes) {
            ds.insertRow(false);
            ds.setInt("code", n[0]);
            ds.setInt("parent", n[1]);
            ds.post();
            ds.saveChanges();
        }
        assertNode(t, "20", "0", "20", 3, 1);
        assertNode(t, "21", "20", "20,1", 4, 2);
        assertNode(t, "25", "21", "20,1,3", 2, 3);
        assertNode(t, "28", "25", "20,1,3,1", 1, 4);
        // Records attached to the nodes (the harness TestExternTree's tables): those of a node,
        // and those under a branch with or without the node itself.
        MdalTestDatabase.execute(dd, "create table enreg (code VARCHAR(10) PRIMARY KEY, code_localisation INT)");
        MdalTestDatabase.execute(dd, "insert into enreg values ('1', 21), ('2', 23), ('3', 28), ('4', 22)");
        Hashtable props = new Hashtable();
        props.put("database", t.lfm.getDatabase());
        props.put("enreg", "enreg");
        props.put("tree", "testarbre");
        props.put("enregcode", "code");
        props.put("treecode", "code");
        props.put("enregcodetree", "code_localisation");
        props.put("selectedfields", new String[] {"code"});
        QueryDataSet records = new QueryDataSet();
        MpAtExternTree.setQuerySelectEnregNode1("21", records, props);
        assertEquals("1", codes(records));
        MpAtExternTree.setQuerySelectEnregChildrenNode1("21", "20,1", records, false, props);
        assertEquals("2,3", codes(records));
        MpAtExternTree.setQuerySelectEnregChildrenNode1("21", "20,1", records, true, props);
        assertEquals("1,2,3", codes(records));
        ds.setQuery(new QueryDescriptor(t.lfm.getDatabase(), "select * from testarbre"));
        ds.executeQuery();
        new LocateDataSet(ds, "code", t.lfm).locate(25, false);
        ds.setInt("parent", 26);
        ds.post();
        ds.saveChanges();
        assertNode(t, "25", "26", "20,2,1,1", 2, 4);
        assertNode(t, "28", "25", "20,2,1,1,1", 1, 5);
        assertNode(t, "21", "20", "20,1", 4, 2);
        // Deleting 22 takes its subtree with it: 26, and 25 with 28 since the move.
        new LocateDataSet(ds, "code", t.lfm).locate(22, false);
        ds.deleteRow();
        ds.saveChanges();
        assertEquals(5, count(dd, "select count(*) from testarbre"));
        assertEquals(0, count(dd, "select count(*) from testarbre where code in (22, 25, 26, 28)"));
        // A node may not be its own parent.
        ds.insertRow(false);
        ds.setInt("code", 29);
        ds.setInt("parent", 29);
        try {
            ds.post();
            fail("29 under 29 was posted");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("le code et le parent sont egaux"));
        }
        // The refused row leaves the tree working: the next nodes under 20 still get their paths,
        // up to 37 at "20,10", whose records are not members of the branch "20,1".
        ds.cancel();
        for (int code = 30; code <= 37; code++) {
            ds.insertRow(false);
            ds.setInt("code", code);
            ds.setInt("parent", 20);
            ds.post();
            ds.saveChanges();
        }
        assertNode(t, "30", "20", "20,3", 1, 2);
        assertNode(t, "37", "20", "20,10", 1, 2);
        MdalTestDatabase.execute(dd, "insert into enreg values ('5', 37)");
        MpAtExternTree.setQuerySelectEnregChildrenNode1("21", "20,1", records, true, props);
        assertEquals("1,2", codes(records));
    }

    @Test(timeout = 60000)
    public void theHarnessIntegerTreeRunClosesItsSessionAndReturnsToMain() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_trees_run");
        DataDescriptor before = MainClass.dd;
        // The harness opens the program's module through MainClass, on this database.
        MainClass.dd = dd;
        try {
            TestArbreDataSet t = new TestArbreDataSet();
            t.init();
            t.treeDesc = new MpAtTreeDescriptor();
            Map m = new HashMap();
            m.put("keytype", "i");
            m.put("fm", t.lfm);
            t.treeDesc.setTableName("testarbre");
            t.treeDesc.init(m);
            // The harness's integer tree is built in the descriptor's table, with its paths, and
            // its checks (a root's parent is 0) find it right.
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.io.PrintStream stdout = System.out;
            System.setOut(new java.io.PrintStream(out, true, "UTF-8"));
            try {
                t.testIntInsert();
            } finally {
                System.setOut(stdout);
            }
            assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("Test insertion : true"));
            assertEquals("20 0 20 1;21 20 20,1 2;22 20 20,2 2;25 21 20,1,3 3;28 25 20,1,3,1 4;",
                    MdalTestDatabase.rows(dd, "select code, parent, path, level from testarbre"
                            + " where code in (20, 21, 22, 25, 28) order by code"));
            // The first run of main, on the descriptor's table: 25 moved under 26, 22 and 21 to
            // the root, then 22 deleted with its subtree (26, and 25 with 28 since their move),
            // then its session closed; main goes on with the next runs.
            System.setOut(new java.io.PrintStream(out, true, "UTF-8"));
            try {
                t.testIntTree(false);
            } finally {
                System.setOut(stdout);
            }
            assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("Test déplacement vers un parent : true"));
            assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("Test déplacement pour création racine : true"));
            assertEquals("20 0;21 0;23 21;24 21;27 23;",
                    MdalTestDatabase.rows(dd, "select code, parent from testarbre order by code"));
            assertEquals("1;", MdalTestDatabase.rows(dd, "select count(*) from mdalsession where statut = '1'"));
        } finally {
            MainClass.dd = before;
        }
    }

    static String codes(QueryDataSet ds) {
        ds.executeQuery();
        java.util.TreeSet<String> l = new java.util.TreeSet<String>();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            l.add(ds.getString("code"));
        }
        ds.close();
        return String.join(",", l);
    }

    static int count(DataDescriptor dd, String sql) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    static void assertNode(TestArbreDataSet t, String key, String parent, String path, int maxChild, int level)
            throws Exception {
        MpAtTreeObject o = t.treeDesc.getNode(key, t.lfm.getDatabase());
        assertTrue(key + ": " + o.getParent() + " " + o.getPath() + " " + o.getMaxChild() + " " + o.getLevel(),
                TestArbreDataSet.verify(o, new MpAtTreeObject(key, parent, path, maxChild, level)));
    }
}
