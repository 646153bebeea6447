package brivavia.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence check stays in force: a tool started in a folder without an activation file (here
 * the regression harness, which opens its session through the licence) ends at the refusal, and
 * leaves no file behind.
 */
public class LicenceRefusalTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aRunWithoutActivationFileEndsAtTheRefusal() throws Exception {
        File dir = tmp.newFolder("sanslicence");
        // The child uses the same Java and class path as this test.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        StringBuilder cp = new StringBuilder();
        // Entries are made absolute because the child runs in the empty folder, where relative
        // ones would not resolve.
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
            cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(e).getAbsolutePath());
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", cp.toString(),
                "com.talvalix.test.MainTestClass")
                .directory(dir).redirectErrorStream(true).start();
        // Output is read to its end before waiting, so a full pipe cannot block the child; stderr
        // is merged so the refusal is found on either stream.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("the run ends", p.waitFor(60, TimeUnit.SECONDS));
        // The refusal ends the run with status 0; the output is the failure message.
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.contains("Problème : ." + File.separator + "acti.ml"));
        // Not even a log or a request is left in the folder.
        assertEquals("no file is made", 0, dir.list().length);
    }

    /**
     * The configuration dialog refuses a setup without data source, driver or legend,
     * and without a licence (licence.ml) a complete one ends at the error message, with no
     * activation request and no databases.txt written.
     */
    @Test(timeout = 60000)
    public void theSetupWithoutLicenceEndsAtTheErrorAndWritesNothing() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        File dir = tmp.newFolder("installation");
        ConfigDialog cd = new ConfigDialog(new Frame(), "Configuration", false);
        String url = "jdbc:mysql://127.0.0.1:3306/mdal";
        // Each row leaves one of data source, driver and legend empty, in that order.
        String[][] incomplete = {{"", "com.mysql.jdbc.Driver", "base"}, {url, "", "base"}, {url, "com.mysql.jdbc.Driver", ""}};
        for (String[] v : incomplete) {
            try {
                cd.installDirect(dir.getPath(), v[0], v[1], "root", "", v[2]);
                fail("an incomplete setup was taken");
            } catch (Exception expected) {
            }
        }
        final String[] shown = new String[1];
        // Records the title of the first dialog other than the configuration one and closes it, so
        // the install below need not wait on a user.
        Thread closer = new Thread(() -> {
            while (shown[0] == null) {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w != cd && w.isShowing()) {
                        shown[0] = ((Dialog) w).getTitle();
                        w.dispose();
                    }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        cd.installDirect(dir.getPath(), url, "com.mysql.jdbc.Driver", "root", "", "base");
        // No timeout here; the test timeout ends it if no dialog ever shows.
        closer.join();
        assertEquals("Erreur", shown[0]);
        // The walk is recursive, so a file in a subfolder counts too.
        assertEquals(0, Files.walk(dir.toPath()).filter(Files::isRegularFile).count());
        cd.dispose();
    }
}
