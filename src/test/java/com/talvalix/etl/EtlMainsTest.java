/*
 * Runs two database migration tools as separate JVM processes against a MySQL test database and
 * checks the rows they leave behind. A class-wide setup creates the target database once and adds
 * a system account whose stored password is the digest of a fixed word. Both tests share that
 * database, so each creates tables with its own names. Each test writes a description file into a
 * fresh temporary folder, runs the tool's main with that folder as its working directory and the
 * database URLs as arguments, and then reads the tables back as semicolon-ended rows.
 */
package com.talvalix.etl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * The migration tools from their mains (database URLs as arguments, the description file in
 * the working folder, the "system" account of the target database).
 */
public class EtlMainsTest {

    /**
     * Removed after each test; each test makes a named subfolder in it and gives that subfolder to
     * the child process as its working directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once for the class; both tests add their own tables to this same database.
     */
    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_etl");
        // The tools log into the target as system, so the password column must hold
        // Crypteur.digest of the word, not the plain word.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, nom, etat, choix__session_unique) "
                + "values (2, 'system', '" + InterGest.util.Crypteur.digest("mongui") + "', 'Migration', 'A', '0')");
    }

    /**
     * The user goes on the URL as a query parameter, the only credential the tools get on their
     * command line here.
     */
    static String url(DataDescriptor d) {
        return d.url + "?user=root";
    }

    /** Runs the tool's main in a JVM of its own (it ends with System.exit) in the folder dir. */
    static String run(Class<?> main, File dir, String... args) throws Exception {
        // Four fixed slots (java binary, -cp, class path, main class name) come before the tool's
        // own arguments, so three arguments give a seven-element array.
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = main.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // Merging stderr into stdout lets one read capture everything; reading to the end of the
        // stream before waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        // The captured output is the assertion message, so a non-zero exit code shows what the
        // tool printed.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /**
     * readAllBytes waits until the child closes its output, so without this bound a hung tool
     * would hold the test forever.
     */
    @Test(timeout = 60000)
    public void fileDescTableLoaderCopiesEachDescribedTable() throws Exception {
        // The target columns are named differently from the source ones, so only the description
        // file links them.
        MdalTestDatabase.execute(dd, "create table produit (code int primary key, libelle varchar(30), prix double)");
        MdalTestDatabase.execute(dd, "create table fournisseur (code int primary key, nom varchar(30))");
        DataDescriptor src = MdalTestDatabase.create("mdal_etlsrc");
        MdalTestDatabase.execute(src, "create table article (ref int, designation varchar(30), pu double)");
        MdalTestDatabase.execute(src, "insert into article values (1, 'vis', 0.5), (2, 'ecrou', 0.25)");
        MdalTestDatabase.execute(src, "create table frs (numero int, raison varchar(30))");
        MdalTestDatabase.execute(src, "insert into frs values (10, 'Acier SA'), (11, 'Boulons SARL'), (12, 'Outils')");
        File dir = tmp.newFolder("migration");
        // Each line holds source table, source fields, destination table and destination fields,
        // separated by semicolons, with the fields separated by commas and optional spaces. The
        // comment line and the blank line do no work. The first frs line has three parts and the
        // second pairs two fields with one, so only the last frs line fills fournisseur.
        Files.write(new File(dir, "analyse_migration_bd_sic.txt").toPath(), ("// table source;champs;table destination;champs\n"
                + "article; ref, designation, pu; produit; code, libelle, prix\n"
                + "\n"
                + "frs;numero,raison;fournisseur\n"
                + "frs;numero,raison;fournisseur;code\n"
                + "frs;numero,raison;fournisseur;code,nom\n").getBytes("UTF-8"));
        // The arguments are, in order, the target URL, the source URL and the JDBC driver class.
        String out = run(FileDescTableLoader.class, dir, url(dd), url(src), "com.mysql.jdbc.Driver");
        // Columns come back space-joined and each row ends with a semicolon; ref, designation and
        // pu land in code, libelle and prix by position.
        assertEquals("1 vis 0.5;2 ecrou 0.25;", MdalTestDatabase.rows(dd, "select code, libelle, prix from produit order by code"));
        assertEquals("10 Acier SA;11 Boulons SARL;12 Outils;", MdalTestDatabase.rows(dd, "select code, nom from fournisseur order by code"));
        // the line without four parts and the one with unequal field counts are skipped
        assertTrue(out, out.contains("mauvaise ligne frs;numero,raison;fournisseur\n"));
        // Both rejected lines are printed as they stand, and the run still exits with code 0.
        assertTrue(out, out.contains("mauvaise ligne frs;numero,raison;fournisseur;code\n"));
    }

    @Test(timeout = 60000)
    public void keyTransformerRewritesTheKeysOfEachDependentTable() throws Exception {
        MdalTestDatabase.execute(dd, "create table client (code int primary key, ancien_code int, nom varchar(20))");
        // Martin's old key 1 is Dupont's new key: each invoice takes the new key of the key it held before
        MdalTestDatabase.execute(dd, "insert into client values (1, 501, 'Dupont'), (2, 502, 'Durand'), (3, 1, 'Martin')");
        MdalTestDatabase.execute(dd, "create table facture (code int primary key, code_client int)");
        // Invoice 4 holds 999, which matches no old key; invoice 5 holds 1, which is both an old
        // key and a new one. The expected results 1→1 and 5→3 show that each value is mapped once.
        // Chained mapping would turn invoice 1's 501 into 1 and then into 3.
        MdalTestDatabase.execute(dd, "insert into facture values (1, 501), (2, 502), (3, 501), (4, 999), (5, 1)");
        MdalTestDatabase.execute(dd, "create table contact (code int primary key, client int)");
        MdalTestDatabase.execute(dd, "insert into contact values (1, 502)");
        File dir = tmp.newFolder("cles");
        // The line starting with # names the reference table, its new-key column and its old-key
        // column; each later line names a dependent table and its column that holds a client key.
        Files.write(new File(dir, "keytransformerdescriptor.txt").toPath(), ("// table de reference, nouvelle cle, ancienne cle\n"
                + "#client, code, ancien_code\n"
                + "facture, code_client\n"
                + "\n"
                + "contact, client\n").getBytes("UTF-8"));
        // This tool takes only the target URL and works inside that one database.
        run(KeyTransformer.class, dir, url(dd));
        assertEquals("1 1;2 2;3 1;4 999;5 3;", MdalTestDatabase.rows(dd, "select code, code_client from facture order by code"));
        // The second dependent table is rewritten as well: 502 becomes 2.
        assertEquals("1 2;", MdalTestDatabase.rows(dd, "select code, client from contact"));
    }
}
