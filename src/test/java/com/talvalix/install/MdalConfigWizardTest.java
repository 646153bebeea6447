/*
 * Runs the installer and the application runners in child JVMs whose working folder is a temporary
 * installation folder, and checks the files each leaves behind. run returns the exit code and the
 * merged output instead of asserting on them, because the runs that reach cmd or miss a file are
 * expected to exit with code 1. Seed files are written with write, which creates parent folders,
 * and read back with read.
 */
package com.talvalix.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer run in an installation folder the test makes (its working folder): it points
 * my.ini, httpd.conf and the jnlp files at that folder and this host and writes the path and daemon
 * parameter files; then it starts the Windows batch files through "cmd /C start", which does not
 * exist here, and ends there. The application runners hand each line to the same "cmd".
 */
public class MdalConfigWizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the exit code as text, then the output; the output is read to its end before waitFor
     * so the child cannot block on a full pipe.
     */
    static String[] run(Class<?> main, File dir, String... args) throws Exception {
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = main.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        return new String[] {"" + p.waitFor(), out};
    }

    static File write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        // Creates the nested folders, such as easyphp/apache/conf, that the seed paths need.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test(timeout = 60000)
    public void wizardConfiguresTheInstallationFolder() throws Exception {
        File dir = tmp.newFolder("installation");
        // The canonical path plus a slash is the form the rewritten paths are compared against, so
        // a temporary folder reached through a symbolic link still compares equal.
        String base = dir.getCanonicalPath() + "/";
        // Seeded with paths under another root; port 3309 must survive the rewrite and later shows
        // up in the daemon URL.
        File myini = write(dir, "mysqlserver50/my.ini", "[mysqld]\nbasedir=C:/ancien/mysqlserver50/\ndatadir=C:/ancien/mysqlserver50/data\nport=3309\n");
        File httpd = write(dir, "easyphp/apache/conf/httpd.conf", "# apache\nServerRoot \"C:/ancien/easyphp/apache/\"\n"
                + "DocumentRoot \"C:/ancien/easyphp/www\"\nListen 81\n");
        File jnlp = write(dir, "easyphp/www/javawebstart/mdal.jnlp", "<jnlp spec=\"1.0+\"\ncodebase=\"http://ancien:81/javawebstart/\"\nhref=\"mdal.jnlp\">\n");
        // A second file with a codebase line in the jnlp folder, which must stay unchanged, so not
        // every file there is rewritten.
        File other = write(dir, "easyphp/www/javawebstart/lisezmoi.txt", "codebase=\"inchange\"\n");

        // The second argument is the database name that appears at the end of the daemon URL.
        String[] r = run(MdalConfigWizard.class, dir, "Ma base", "mdal_install");
        String host = InetAddress.getLocalHost().getHostName();

        List<String> ini = Files.readAllLines(myini.toPath());
        // Index 0 is [mysqld], so indexes 1 to 3 are basedir, datadir and port in their original
        // order.
        assertEquals("basedir=" + base + "mysqlserver50/", ini.get(1));
        assertEquals("datadir=" + base + "mysqlserver50/data", ini.get(2));
        assertEquals("port=3309", ini.get(3));
        String conf = read(httpd);
        assertTrue(conf, conf.contains("ServerRoot \"" + base + "easyphp/apache/\""));
        assertTrue(conf, conf.contains("DocumentRoot \"" + base + "easyphp/www\""));
        // Only the host part of the codebase changes: this host's name replaces the old one, and
        // port 81 and the path stay.
        assertTrue(read(jnlp).contains("codebase=\"http://" + host + ":81/javawebstart/\""));
        assertEquals("codebase=\"inchange\"\n", read(other));
        // Both copies of mdalpaths.txt must match line for line: web address first, upload folder
        // second.
        for (File f : new File[] {new File(dir, "mdalpaths.txt"), new File(dir, "easyphp/www/javawebstart/mdalpaths.txt")})
            assertEquals("http://" + host + ":81/javawebstart/talvalix/\n./uploadedfiles/\n", read(f));
        String params = read(new File(dir, "maildaemonparams.txt"));
        // 3309 can only come from my.ini and mdal_install from the second argument.
        assertTrue(params, params.startsWith("url=jdbc:mysql://" + host + ":3309/mdal_install\n"));
        // the daemons' database passwords stay out of the folder that the web server serves
        for (String name : new String[] {"maildaemonparams.txt", "mailerdaemonparams.txt", "foldermailerparams.txt"}) {
            assertTrue(name, new File(dir, name).isFile());
            assertTrue(name, !new File(dir, "easyphp/www/javawebstart/" + name).exists());
        }

        // the Windows part: "cmd /C start createpathjar.bat"
        assertEquals(r[1], "1", r[0]);
        // The error from starting cmd shows that the run got past writing every file checked
        // above.
        assertTrue(r[1], r[1].contains("Cannot run program \"cmd\""));
    }

    @Test(timeout = 60000)
    public void wizardWithoutMysqlConfigurationStopsFirst() throws Exception {
        File dir = tmp.newFolder("vide");
        // No arguments and an empty folder.
        String[] r = run(MdalConfigWizard.class, dir);
        assertEquals(r[1], "1", r[0]);
        assertTrue(r[1], r[1].contains("my.ini (No such file or directory)"));
        // With my.ini missing, the installer writes nothing into the folder.
        assertEquals(0, dir.list().length);
    }

    @Test(timeout = 60000)
    public void runnersSkipCommentsAndHandTheLinesToCmd() throws Exception {
        File dir = tmp.newFolder("applications");
        // The runner given no file name is expected to read applications.txt, which holds only a
        // comment and a blank line, so nothing reaches cmd and it exits with code 0.
        write(dir, "applications.txt", "// serveurs\n\n");
        write(dir, "autres.txt", "// serveurs\n\nmdalserver.bat\n");
        assertEquals("0", run(MdalConfigRunners.class, dir)[0]);
        // Here the file name comes as an argument; the one real line is handed to cmd, and the run
        // fails with code 1.
        String[] r = run(MdalConfigRunners2.class, dir, "autres.txt");
        assertEquals(r[1], "1", r[0]);
        assertTrue(r[1], r[1].contains("Cannot run program \"cmd\""));
        // A missing file is reported in the output; the exit code is not checked.
        r = run(MdalConfigRunners.class, dir, "absent.txt");
        assertTrue(r[1], r[1].contains("absent.txt (No such file or directory)"));
    }
}
