/*
 * Redirects System.out and System.err into log files in a temporary folder, writes a few lines,
 * then calls init and rereads the logging configuration in finally, so the streams are restored
 * even if a step fails. Error output goes to a file named after the base path with "err" appended.
 */
package com.talvalix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.LogManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** System.out and System.err sent to log files, one record per line, then put back. */
public class LoggingOutputStreamTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void stdoutAndStderrGoToTheirFiles() throws Exception {
        // Kept so the test can check that init puts back the very same stream objects.
        PrintStream out = System.out, err = System.err;
        String base = new File(tmp.getRoot(), "app.log").getPath();
        String other = new File(tmp.getRoot(), "other.log").getPath();
        try {
            LoggingOutputStream.setLogFile(base);
            System.out.println("bonjour");
            System.out.println();
            System.err.println("erreur");
            // a second call before init is ignored
            LoggingOutputStream.setLogFile(other);
            System.out.println("encore");
        } finally {
            LoggingOutputStream.init();
            // Rereading the configuration resets the logging set up for the files, so later tests
            // log as before.
            LogManager.getLogManager().readConfiguration();
        }
        assertTrue(System.out == out && System.err == err);
        String log = new String(Files.readAllBytes(new File(base).toPath()), "UTF-8");
        // Gives app.logerr.
        String errLog = new String(Files.readAllBytes(new File(base + "err").toPath()), "UTF-8");
        assertTrue(log, log.contains("STDOUT: bonjour"));
        assertTrue(log, log.contains("STDOUT: encore"));
        assertFalse(log, log.contains("erreur"));
        assertTrue(errLog, errLog.contains("STDERR: erreur"));
        // The second call created no file, which confirms that it was ignored.
        assertFalse(new File(other).exists());
    }
}
