package brivavia.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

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
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
            cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(e).getAbsolutePath());
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", cp.toString(),
                "com.talvalix.test.MainTestClass")
                .directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("the run ends", p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.contains("Problème : ." + File.separator + "acti.ml"));
        assertEquals("no file is made", 0, dir.list().length);
    }
}
