/*
 * Runs a manual check of MpAtExternTree's static query builders against a PostgreSQL database
 * reached through LocalFindModule, logging whether each generated query returns exactly an
 * expected set of record codes. init must run first because every test reads lfm, and close must
 * run last because it exits the JVM. Each test fills a Hashtable naming the tables and columns,
 * then reuses one QueryDataSet: the builder rewrites its query for a tree node, executeQuery runs
 * it, and verify compares the rows. The Node1 tests link records to the tree by a column on the
 * record table; the Node2 tests go through the table under the "join" key.
 */
package com.talvalix.trees;

import InterGest.util.DataDescriptor;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class TestExternTree {
    /**
     * Set only by init; if init fails, its exception is swallowed and this stays null, so each
     * test then throws on lfm.getDatabase().
     */
    LocalFindModule lfm;
    public void init(){
        DataDescriptor dd = null;
        try{
            dd = new DataDescriptor("jdbc:postgresql://localhost/bderpmta","postgres","PASSWORD_PLACEHOLDER","org.postgresql.Driver");
            // Registers the descriptor statically on LocalFindModule, then asks for the data
            // module with the same url, login, password and driver.
            LocalFindModule.setDd(dd);
            lfm = LocalFindModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
            System.out.println("Db name : "+lfm.getDatabase().getDatabaseName());
            System.out.println("reussi");
        }
        catch(Exception ex){
            // Failures are printed and not rethrown, so main goes on to the tests even when the
            // connection was not made.
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }

    }

    public void close(){
        try {
            lfm.closeSession();
        } catch (Exception ex) {
            // closeSession failures are logged, and the exit below still runs.
            Logger.getLogger(MpAtTreeDescriptorTest.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Ends the whole JVM with status 0 whatever the test results were, so nothing placed after
        // close in main will run.
        System.exit(0);
    }

    /**
     * Returns true when the dataset's "code" values all belong to listCode and the row count
     * equals the set size. It opens the dataset if needed and leaves it open, which is why callers
     * close it before the next builder call. Because the check is membership plus count, rows
     * "1","1" against {"1","2"} also pass. With zero rows, it passes only for an empty set.
     */
    public boolean verify(QueryDataSet ds,Set<String> listCode){
        if(!ds.isOpen())
            ds.open();
        // Moves to the first row before counting and reading, so a dataset left on a later row by
        // earlier use is still read from the start.
        ds.first();
        int nb = ds.getRowCount();
        if(nb == 0)
            return listCode.size() == 0;
       // do-while reads the current (first) row before next() advances; next() returning false
       // after the last row ends the loop.
       do{
           String code = ds.getString("code");
           if(!listCode.contains(code))
               return false;
       }while(ds.next());
       return listCode.size() == nb;
    }

    public  void testSetQuerySelectEnregNode1(){
        // Describes the direct layout. "enreg" and "tree" name the record and tree tables, and
        // "enregcodetree" is the record column holding a tree code. "selectedfields" lists the
        // columns the built query returns, and verify needs "code" among them.
        Hashtable properties = new Hashtable();
            properties.put("database",lfm.getDatabase());
            properties.put("enreg","enreg");
            properties.put("tree","arbre");
            properties.put("enregcode","code");
            properties.put("treecode","code");
            properties.put("enregcodetree","code_localisation");
            properties.put("selectedfields",new String[]{"code"});


            QueryDataSet ds =  new QueryDataSet();
            // Gives the dataset a database and an initial query and runs it once. It is then
            // closed, so each builder call below starts from a closed dataset.
            ds.setQuery(new QueryDescriptor(lfm.getDatabase(),"select * from enreg where code = '-1'"));
            ds.executeQuery();
            if(ds.isOpen())
                ds.close();

            Logger.global.info("Enregs. noeud 21 ...");
            // The builder replaces the dataset's query for node "21". The expected result is
            // exactly record code "1".
            MpAtExternTree.setQuerySelectEnregNode1("21",ds, properties);
            ds.executeQuery();
            Set<String> res0 = new HashSet();
            res0.add("1");
            Logger.global.info("Résultat : "+verify(ds, res0));

            Logger.global.info("Enregs. noeud 20 ");
            ds.close();
            MpAtExternTree.setQuerySelectEnregNode1("20",ds, properties);
            ds.executeQuery();
            // An empty set means node "20" is expected to match no records.
            Set<String> res1 = new HashSet();
             Logger.global.info("Résultat : "+verify(ds, res1));

             Logger.global.info("Enregs. noeud 23 ...");
             ds.close();
             MpAtExternTree.setQuerySelectEnregNode1("23",ds, properties);
             ds.executeQuery();
             Set<String> res2 = new HashSet();
             // For node "23", the expectation is exactly record code "2".
             res2.add("2");
             Logger.global.info("Résultat : "+verify(ds, res2));
    }

    /**
     * Checks descendant queries. The extra "pathfield" and "seperator" keys (spelled as the
     * builder reads them) describe a path column whose values are node codes joined by commas.
     */
    public void testSetQuerySelectEnregChildrenNode1(){
        Hashtable properties = new Hashtable();
            properties.put("database",lfm.getDatabase());
            properties.put("enreg","enreg");
            properties.put("tree","arbre");
            properties.put("enregcode","code");
            properties.put("treecode","code");
            properties.put("enregcodetree","code_localisation");
            properties.put("pathfield","path");
            properties.put("seperator",",");
            properties.put("selectedfields",new String[]{"code"});


            QueryDataSet ds =  new QueryDataSet();
            ds.setQuery(new QueryDescriptor(lfm.getDatabase(),"select * from enreg where code = '-1'"));
            ds.executeQuery();
            if(ds.isOpen())
                ds.close();

            Logger.global.info("Enregs. desc. noeud 21 (non inclu) ...");
            // Arguments are the node code, that node's path, the dataset, and whether the node's
            // own records are included. Excluding node 21's own records should leave only code
            // "2".
            MpAtExternTree.setQuerySelectEnregChildrenNode1("21","21",ds,false,properties);
            ds.executeQuery();
            Set<String> res0 = new HashSet();
            res0.add("2");
            Logger.global.info("Résultat : "+verify(ds, res0));

            Logger.global.info("Enregs. desc. noeud 21 (inclu)...");
            // verify leaves the dataset open, so it is closed before the builder changes the
            // query.
            if(ds.isOpen())
                ds.close();
            MpAtExternTree.setQuerySelectEnregChildrenNode1("21","21",ds,true,properties);
            ds.executeQuery();
            // res0 is reused and grows to {"1","2"}: including node 21 adds its own record "1" to
            // the descendants' "2".
            res0.add("1");
            Logger.global.info("Résultat : "+verify(ds, res0));

            Logger.global.info("Enregs. desc. noeud 20 (non inclu) ...");
            if(ds.isOpen())
                ds.close();
            MpAtExternTree.setQuerySelectEnregChildrenNode1("20","20",ds,false,properties);
            ds.executeQuery();
            Set<String> res1 = new HashSet();
             Logger.global.info("Résultat : "+verify(ds, res1));

            Logger.global.info("Enregs. desc. noeud 20 (inclu) ...");
            if(ds.isOpen())
                ds.close();
            // res1 stays empty: node 20 has no matching records whether or not the node itself is
            // included.
            MpAtExternTree.setQuerySelectEnregChildrenNode1("20","20",ds,true,properties);
            ds.executeQuery();
             Logger.global.info("Résultat : "+verify(ds, res1));

            Logger.global.info("Enregs. desc. noeud 23 (non inclu) ...");
            if(ds.isOpen())
                ds.close();
            // Node 23's path is "21,1". Without the node itself no records are expected; with it,
            // code "2" is expected.
            MpAtExternTree.setQuerySelectEnregChildrenNode1("23","21,1",ds,false,properties);
            ds.executeQuery();
             Set<String> res2 = new HashSet();
             Logger.global.info("Résultat : "+verify(ds, res2));

            Logger.global.info("Enregs. desc. noeud 23 (inclu) ...");
            if(ds.isOpen())
                ds.close();
            MpAtExternTree.setQuerySelectEnregChildrenNode1("23","21,1",ds,true,properties);
            ds.executeQuery();
            res2.add("2");
             Logger.global.info("Résultat : "+verify(ds, res2));   
    }

    /**
     * Join-table layout: "join" names the linking table, and "codejoinenreg" and "codejointree"
     * are its columns referencing the record table ("enreg2") and the tree. Expectations match the
     * direct-layout test node for node.
     */
    public  void testSetQuerySelectEnregNode2(){
        Hashtable properties = new Hashtable();
            properties.put("database",lfm.getDatabase());
            properties.put("enreg","enreg2");
            properties.put("tree","arbre");
            properties.put("join","enreg2arbre");
            properties.put("enregcode","code");
            properties.put("joincode","code");
            properties.put("treecode","code");
            properties.put("codejoinenreg","code_enreg2");
            properties.put("codejointree","code_arbre");
            properties.put("selectedfields",new String[]{"code"});

            QueryDataSet ds =  new QueryDataSet();
            ds.setQuery(new QueryDescriptor(lfm.getDatabase(),"select * from enreg where code = '-1'"));
            ds.executeQuery();
            if(ds.isOpen())
                ds.close();

            Logger.global.info("Enregs. noeud 21 ...");
            MpAtExternTree.setQuerySelectEnregNode2("21",ds, properties);
            // Prints the generated SQL so a failed comparison can be checked against the actual
            // query text.
            System.out.println("Req : "+ds.getQuery().getQueryString());
            ds.executeQuery();
            Set<String> res0 = new HashSet();
            res0.add("1");
            Logger.global.info("Résultat : "+verify(ds, res0));
           
            Logger.global.info("Enregs. noeud 20 ");
            ds.close();
            MpAtExternTree.setQuerySelectEnregNode2("20",ds, properties);
            ds.executeQuery();
            Set<String> res1 = new HashSet();
            Logger.global.info("Résultat : "+verify(ds, res1));

           Logger.global.info("Enregs. noeud 23 ...");
           ds.close();
           MpAtExternTree.setQuerySelectEnregNode2("23",ds, properties);
           ds.executeQuery();
           Set<String> res2 = new HashSet();
           res2.add("2");
           Logger.global.info("Résultat : "+verify(ds, res2));
    }

    public void testSetQuerySelectEnregChildrenNode2(){
        Hashtable properties = new Hashtable();
            properties.put("database",lfm.getDatabase());
            properties.put("enreg","enreg2");
            properties.put("tree","arbre");
            properties.put("join","enreg2arbre");
            properties.put("enregcode","code");
            properties.put("joincode","code");
            properties.put("treecode","code");
            properties.put("codejoinenreg","code_enreg2");
            properties.put("codejointree","code_arbre");
             properties.put("selectedfields",new String[]{"code"});
            properties.put("pathfield","path");
            properties.put("seperator",",");

            // The priming query names the "enreg" table even though this test's properties use
            // "enreg2". The builder replaces the query before any result is read.
            QueryDataSet ds =  new QueryDataSet();
            ds.setQuery(new QueryDescriptor(lfm.getDatabase(),"select * from enreg where code = '-1'"));
            ds.executeQuery();
            if(ds.isOpen())
                ds.close();

            Logger.global.info("Enregs. desc. noeud 21 (non inclu) ...");
            MpAtExternTree.setQuerySelectEnregChildrenNode2("21","21",ds,false,properties);
            System.out.println("Req : "+ds.getQuery().getQueryString());
            ds.executeQuery();
            Set<String> res0 = new HashSet();
            res0.add("2");
             Logger.global.info("Résultat : "+verify(ds, res0));

            Logger.global.info("Enregs. desc. noeud 21 (inclu)...");
            if(ds.isOpen())
                ds.close();
            MpAtExternTree.setQuerySelectEnregChildrenNode2("21","21",ds,true,properties);
            ds.executeQuery();
            res0.add("1");
            Logger.global.info("Résultat : "+verify(ds, res0));


            Logger.global.info("Enregs. desc. noeud 20 (non inclu) ...");
            if(ds.isOpen())
                ds.close();
            MpAtExternTree.setQuerySelectEnregChildrenNode2("20","20",ds,false,properties);
            ds.executeQuery();
            Set<String> res1 = new HashSet();
             Logger.global.info("Résultat : "+verify(ds, res1));

            Logger.global.info("Enregs. desc. noeud 20 (inclu) ...");
            if(ds.isOpen())
                ds.close();
            MpAtExternTree.setQuerySelectEnregChildrenNode2("20","20",ds,true,properties);
            ds.executeQuery();
            Logger.global.info("Résultat : "+verify(ds, res1));

            Logger.global.info("Enregs. desc. noeud 23 (non inclu) ...");
            if(ds.isOpen())
                ds.close();
            // The same node and path arguments as the direct-layout descendant test, with the same
            // expected codes at each step.
            MpAtExternTree.setQuerySelectEnregChildrenNode2("23","21,1",ds,false,properties);
            ds.executeQuery();
             Set<String> res2 = new HashSet();
             Logger.global.info("Résultat : "+verify(ds, res2));

            Logger.global.info("Enregs. desc. noeud 23 (inclu) ...");
            if(ds.isOpen())
                ds.close();
            MpAtExternTree.setQuerySelectEnregChildrenNode2("23","21,1",ds,true,properties);
            ds.executeQuery();
            res2.add("2");
             Logger.global.info("Résultat : "+verify(ds, res2));
    }

    /**
     * Calls run in a fixed order: init, then the four tests, then close, which exits. Any
     * exception escaping a test is logged, and the tests after it and close are skipped.
     */
    public static void main(String[] args){
        try {
            TestExternTree test = new TestExternTree();
            test.init();
            System.out.println("Test 1...");
            test.testSetQuerySelectEnregNode1();
            System.out.println("Test 2...");
            test.testSetQuerySelectEnregChildrenNode1();
            System.out.println("Test 3...");
            test.testSetQuerySelectEnregNode2();
             System.out.println("Test 4...");
             test.testSetQuerySelectEnregChildrenNode2();
            test.close();
        } catch (Exception ex) {
            Logger.getLogger(MpAtTreeDescriptorTest.class.getName()).log(Level.SEVERE, null, ex);
        }

        
    }

    


}
