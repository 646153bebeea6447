package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talvalix.test.MainClass;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * The command-line tools' mains (they write their files in the working folder) run in
 * a JVM of their own, started behind the licence: the runner below gives MainClass the descriptor
 * of a database made from the shipped SQL, then calls the tool's main.
 */
public class DataToolsMainsTest {

    static DataDescriptor dd;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_datatools");
    }

    /** args: database url, tool class, then the tool's arguments. */
    public static void main(String[] args) throws Exception {
        MainClass.dd = new DataDescriptor(args[0], "root", "", MdalTestDatabase.DRIVER);
        Class.forName(args[1]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
        System.exit(0);
    }

    private File run(Class<?> tool, String... files) throws Exception {
        return runArgs(tool, new String[0], files);
    }

    private File runArgs(Class<?> tool, String[] args, String... files) throws Exception {
        File dir = tmp.newFolder();
        for (int i = 0; i < files.length; i += 2) {
            new File(dir, files[i]).getParentFile().mkdirs();
            Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes("UTF-8"));
        }
        List<String> command = new java.util.ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), getClass().getName(),
                // the tools list tables through the metadata with no catalog: only this database's
                dd.url + "?nullCatalogMeansCurrent=true", tool.getName()));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(tmp.getRoot(), tool.getSimpleName() + ".log")).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        assertEquals(new String(Files.readAllBytes(new File(tmp.getRoot(), tool.getSimpleName() + ".log").toPath())),
                0, p.exitValue());
        return dir;
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    /** The SQL Server creation script of the whole database and its primary keys. */
    @Test
    public void defaultDaoWritesTheDatabaseScript() throws Exception {
        File dir = run(DefaultDao.class);
        String script = read(dir, "sqlserverbase.sql").toLowerCase();
        for (String t : new String[] {"categorie", "tablesc", "utilisateur", "droit", "menu"})
            assertTrue(t, script.contains("create table " + t));
        // the sample table's decimal(10,2) column
        assertTrue("colnumeric", script.contains(" colnumeric decimal(10,2)"));
        assertTrue(new File(dir, "tablessanscle.txt").exists());
    }

    /** The users exported, delimited then fixed width, as the descriptor lays them out. */
    @Test
    public void exportWritesTheUsersAsTheDescriptorSays() throws Exception {
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat) "
                + "select 2, 'marie', password, 'A' from utilisateur where code=1");
        try {
            File dir = run(ExportDataToFile.class, "descripteurexportation.txt", "|\nlogin,8,code,4\n");
            List<String> lines = Files.readAllLines(new File(dir, "utilisateurs.txt").toPath());
            assertTrue(lines.toString(), lines.containsAll(Arrays.asList("admin|1", "marie|2")));
            dir = run(ExportDataToFile.class, "descripteurexportation.txt", "0\nlogin,8\ncode,4\n");
            assertTrue(Files.readAllLines(new File(dir, "utilisateurs.txt").toPath())
                    .containsAll(Arrays.asList("   admin0001", "   marie0002")));
        }
        finally {
            MdalTestDatabase.execute(dd, "delete from utilisateur where code=2");
        }
    }

    /** VideurTable writes a delete for each table of category 1 but the excluded ones. */
    @Test
    public void videurTableSparesTheExcludedTables() throws Exception {
        File dir = run(VideurTable.class, "exclusionsvidertables.txt", "Utilisateur\n droit\n");
        String q = read(dir, "empty_table_queries.txt");
        assertTrue(q, q.contains("delete from categorie;"));
        assertTrue(q, q.contains("delete from groupe;"));
        assertTrue(q, !q.contains("utilisateur") && !q.contains("droit"));
    }

    /** FCreatorFrame's OK: the F-constant class of a table, in the package typed in the frame. */
    public static class FCreatorOk {
        public static void main(String[] args) throws Exception {
            MainClass.getFindModule();
            new FCreator().createFile("utilisateur", "brivavia.gen", "code", "1");
        }
    }

    /** The F-constant class of a table, one constant per column. */
    @Test
    public void codeIsGeneratedFromTheTables() throws Exception {
        File dir = run(FCreatorOk.class);
        List<String> f = Files.readAllLines(new File(dir, "Futilisateur.java").toPath());
        assertEquals("package brivavia.gen ;", f.get(0));
        assertEquals("public class Futilisateur{", f.get(1));
        assertTrue(f.contains("public static String Login=\"login\";"));
        // the caption's spaces and trailing underscore do not reach the constant's name
        assertTrue(f.contains("public static String Date_expiration_compte=\"date_expiration_compte_\";"));
        int columns;
        try (java.sql.Connection c = dd.getConnection()) {
            columns = c.createStatement().executeQuery("select * from utilisateur where 1=0").getMetaData().getColumnCount();
        }
        assertEquals(columns + 3, f.size());
        assertEquals("}", f.get(f.size() - 1));
    }

    /** The foreign keys and indexes of category 1's relations. */
    @Test
    public void foreignKeyCreatorWritesTheRelationScripts() throws Exception {
        File dir = run(ForeignKeyCreator.class);
        List<String> fk = Files.readAllLines(new File(dir, "foreign_keys.txt").toPath());
        assertEquals("# les relations", fk.get(0));
        // the menu's parent is found from its column name code_code_libelle_menu_pere
        assertEquals("menu;menu;code;code_code_libelle_menu_pere", fk.get(1));
        assertEquals("", read(dir, "index_keys.txt").trim());
    }

    /**
     * The samples of the class generators, from the sample tables: the DataSet class on the
     * model file's frame, and the value object with its interface.
     */
    @Test
    public void theGeneratorsSamplesAreWrittenFromTheSampleTables() throws Exception {
        File dir = run(JavaDataSetDDLBuilder.class, "SimpleDataSet.model",
                "package <package>;\npublic class <nomclasse> extends SimpleDataSet implements <nominterface>{<ajouts>\n");
        String ds = read(dir, "datasetbuilder.java");
        assertTrue(ds, ds.startsWith("package defaultpackage;\npublic class TesttableDataSet extends SimpleDataSet implements ITesttable{"));
        assertTrue(ds, ds.contains("public void setColchar(String value)throws Exception{"));
        assertTrue(ds, ds.contains("return myds.getInt(Ftesttable.colINTEGER);"));
        assertTrue(ds, ds.trim().endsWith("}"));
        dir = run(JavaDataRowVoDdlBuilder.class);
        String vo = read(dir, "javaobjectbuilder.txt");
        assertTrue(vo, vo.contains("public class Javaobject extends DataRowValue implements IJavaobject{"));
        assertTrue(vo, vo.contains("getVariant(FjavaObject.colTIMESTAMP)"));
        String itf = read(dir, "Ijavaobjectbuilder.txt");
        assertTrue(itf, itf.contains("public interface IJavaobject extends com.talvalix.util.ValueObject{"));
        assertTrue(itf, itf.contains("public void setColvarchar(String value)throws Exception;"));
    }

    /** The PHP registration form of table experiences, from the models in ./phpmodels. */
    @Test
    public void phpFormOfTheExperiences() throws Exception {
        File dir = run(PhpFormDdlBuilder.class,
                "phpmodels/fieldreadandvalidation.model", "// |fieldordinal| |fieldname| max=|longueur_maximale| req=|choix__obligatoire|\n",
                "phpmodels/phpregisterfile.model", "<?php\n|fieldsreadings|$q=|insertquery|\n?>\n");
        List<String> php = Files.readAllLines(new File(dir, "Experiencesregister.php").toPath());
        assertEquals("<?php", php.get(0));
        assertTrue(php.toString(), php.contains("// 1 intitule max=100 req=0"));
        assertTrue(php.toString(), php.contains("// 4 duree_mois max=-1 req=0"));
        assertTrue(php.toString(), php.contains("$q=\"insert into experiences (code,intitule,entreprise,date_debut,duree_mois)"
                + "values( $code,'$intitule','$entreprise','$date_debut',$duree_mois)\";"));
        // the field model named in the service locator's values; the program model stays the default one
        dir = run(PhpFormDdlBuilder.class,
                "servicesmaps.props", "brivavia.util.PhpFormDdlBuilder#completion=modeles/champ.model\n",
                "modeles/champ.model", "// |fieldname| min=|longueur_minimale|\n",
                "phpmodels/phpregisterfile.model", "<?php\n|fieldsreadings|$q=|insertquery|\n?>\n");
        php = Files.readAllLines(new File(dir, "Experiencesregister.php").toPath());
        assertEquals("<?php", php.get(0));
        assertTrue(php.toString(), php.contains("// intitule min=-1"));
        assertEquals("?>", php.get(php.size() - 1));
    }

    /** The text file import process, its parameters given as in its parameters window. */
    public static class TextFileEtlOk {
        public static void main(String[] args) throws Exception {
            TextFileEtl etl = new TextFileEtl(MainClass.getFindModule());
            com.borland.dx.dataset.DataSet p = etl.getParametersDataSet();
            p.setString("chemin_donnees", "employeurs.txt");
            p.setString("chemin_descripteur", "employeurs.desc");
            p.setString("table", "employeur");
            etl.okPerformed(null);
        }
    }

    /**
     * The fixed-width text import: the first field holds the code and its check digit; a
     * row whose code is already there is updated, the others inserted, and lines without a
     * well-formed code are skipped.
     */
    @Test
    public void theTextFileImportFillsTheTableAsTheDescriptorSays() throws Exception {
        MdalTestDatabase.execute(dd, "create table employeur (code varchar(10), cle varchar(1), nomemp varchar(20), regime varchar(2))");
        MdalTestDatabase.execute(dd, "insert into employeur values ('1000000002', '7', 'Ancien nom', 'R0')");
        try {
            File dir = run(TextFileEtlOk.class,
                    "employeurs.txt", "create table employeur (code char(12), nomemp char(20), regime char(2));\n"
                            + "CODE        NOM                 RG\n"
                            + "100000000-13Dupont SA           R1\n"
                            + "10000000027 Martin et fils      R2\n"
                            + "100000000-27Martin et fils      R2\n"
                            + "100000000-45Durand" + " ".repeat(16) + "\n"
                            + "1000000-0   Trop court          R3\n",
                    "employeurs.desc", "// nom,debut,fin\ncode,0,12\nnomemp,12,32\nregime,32,34\n");
            assertTrue(new File(dir, "sorties.txt").exists());
            Connection c = dd.getConnection();
            ResultSet rs = c.createStatement().executeQuery("select code, cle, nomemp, regime from employeur order by code");
            StringBuilder sb = new StringBuilder();
            while (rs.next())
                sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3))
                        .append(' ').append(rs.getString(4)).append('|');
            c.close();
            assertEquals("1000000001 3 Dupont SA R1|1000000002 7 Martin et fils R2|1000000004 5 Durand |", sb.toString());
        } finally {
            MdalTestDatabase.execute(dd, "drop table employeur");
        }
    }

    /** TextFileEtl's main keeps the first lines of a big employer file, code and key split. */
    @Test
    public void textFileEtlMainReducesTheEmployerFile() throws Exception {
        StringBuilder line = new StringBuilder("1234567890-5");
        while (line.length() < 2270)
            line.append(line.length() == 26 ? "Dupont" : " ");
        line.append("B");
        File dir = runArgs(TextFileEtl.class, new String[] {"employeur.txt", "reduit.txt"},
                "employeur.txt", "create table employeur (x int);\nentete\n" + line + "\ncourte\n");
        List<String> out = Files.readAllLines(new File(dir, "reduit.txt").toPath());
        assertEquals("code,cle,nomemp,regime,numero_contribuable,groupe_risque", out.get(0));
        assertEquals(2, out.size());
        assertTrue(out.get(1), out.get(1).startsWith("12345678905,5,Dupont,"));
    }

    /** Exports the groups (category -5) into the file named by the first argument, for the job the second names. */
    public static class ExportGroupes {
        public static void main(String[] args) throws Exception {
            brivavia.search.LocalFindModule lfm = MainClass.getFindModule();
            SimpleDataSet ds = (SimpleDataSet) lfm.getDataSet(-5);
            ds.select(brivavia.search.LT.getLogicalTerm("code", ">", "0", "groupe"));
            new Exporteur(lfm).exporterStructure(ds, args[0], args.length > 1 ? args[1] : "default");
        }
    }

    /** Importeur's main loads the exported file back into the database. */
    @Test
    public void theImporterLoadsAnExportedFileBack() throws Exception {
        MdalTestDatabase.execute(dd, "delete from groupe where code=2");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (2, 'Ventes', '2'), (3, 'Achats', '3')");
        try {
            String file = new File(tmp.getRoot(), "groupes.obj").getPath();
            runArgs(ExportGroupes.class, new String[] {file});
            MdalTestDatabase.execute(dd, "delete from groupe where code>1");
            runArgs(Importeur.class, new String[] {file});
            Connection c = dd.getConnection();
            ResultSet rs = c.createStatement().executeQuery("select code, libelle from groupe order by code");
            StringBuilder sb = new StringBuilder();
            while (rs.next())
                sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append('|');
            c.close();
            assertEquals("1 Administrateurs|2 Ventes|3 Achats|", sb.toString());
        } finally {
            MdalTestDatabase.execute(dd, "delete from groupe where code>1");
        }
    }

    /** A file exported for the database import brings back every group still in the table, not just the first. */
    @Test
    public void theDatabaseImportUpdatesEveryRowThatIsThere() throws Exception {
        MdalTestDatabase.execute(dd, "delete from groupe where code>1");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (2, 'Ventes', '2'), (3, 'Achats', '3')");
        try {
            String file = new File(tmp.getRoot(), "groupes.obj").getPath();
            runArgs(ExportGroupes.class, new String[] {file, EtlJob.DATABASE_EXPORT_IMPORT});
            MdalTestDatabase.execute(dd, "update groupe set libelle = concat(libelle, ' modifie') where code>1");
            runArgs(Importeur.class, new String[] {file});
            assertEquals("1 Administrateurs;2 Ventes;3 Achats;", MdalTestDatabase.rows(dd, "select code, libelle from groupe order by code"));
        } finally {
            MdalTestDatabase.execute(dd, "delete from groupe where code>1");
        }
    }
}
