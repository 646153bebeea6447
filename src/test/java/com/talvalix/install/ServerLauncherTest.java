/*
 * Runs the server launcher in a child JVM whose working folder holds or lacks servers.txt, and
 * checks which commands it starts, its count and its exit code; then runs the periodic runner with
 * a command in a thread and without one in a child JVM, checking that it waits after each try.
 */
package com.talvalix.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The server launcher (servers.txt of the current directory) and the periodic command runner. */
public class ServerLauncherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls every 50 ms for up to 100 tries, about five seconds, since the started commands run on
     * their own.
     */
    private static boolean waitFor(File f) throws InterruptedException {
        for (int i = 0; i < 100 && !f.exists(); i++)
            Thread.sleep(50);
        return f.exists();
    }

    @Test
    public void serversRunnerStartsEachLineButComments() throws Exception {
        File dir = tmp.newFolder("install");
        // Three commands, one behind //, and an empty line: only the a and c lines count, hence 2.
        Files.write(new File(dir, "servers.txt").toPath(), ("touch " + dir + "/a\n"
                + "// touch " + dir + "/b\n\n"
                + "touch " + dir + "/c\n").getBytes("UTF-8"));
        // A child JVM with the test's class path, started in the folder because the launcher reads
        // servers.txt from its current directory; the test then reads its output and exit code.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), MdalServersRunner.class.getName())
                .directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(0, p.waitFor());
        assertTrue(out, out.contains("nombre de serveurs lancés 2"));
        assertTrue(waitFor(new File(dir, "a")));
        assertTrue(waitFor(new File(dir, "c")));
        assertFalse(new File(dir, "b").exists());
    }

    @Test
    public void serversRunnerWithoutServersFileFails() throws Exception {
        File dir = tmp.newFolder("empty");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), MdalServersRunner.class.getName())
                .directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(1, p.waitFor());
        assertTrue(out, out.contains("FileNotFoundException"));
    }

    @Test
    public void threadBatRunsTheCommandThenWaits() throws Exception {
        final File marker = new File(tmp.getRoot(), "ran");
        Thread t = new Thread() {
            public void run() {
                try {
                    ThreadBat.main(new String[] { "touch " + marker.getPath() });
                } catch (Exception e) {
                }
            }
        };
        // A daemon thread, so the runner, which keeps going, does not hold the JVM open after the
        // tests.
        t.setDaemon(true);
        t.start();
        assertTrue(waitFor(marker));
        marker.delete();
        // Gives the runner time to start the command again, which it must not do yet.
        Thread.sleep(300);
        // the next run comes only after the 15-minute pause
        assertFalse(marker.exists());
        assertTrue(t.isAlive());
    }

    @Test
    public void threadBatWithoutCommandAlsoWaitsBeforeTryingAgain() throws Exception {
        File log = new File(tmp.getRoot(), "threadbat.log");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), ThreadBat.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        // Waits up to 200 times 50 ms for the first output, then one more second in which no
        // second try may appear.
        for (int i = 0; i < 200 && log.length() == 0; i++)
            Thread.sleep(50);
        Thread.sleep(1000);
        p.destroyForcibly().waitFor();
        // The count below uses split with limit -1, which keeps trailing empty parts, so one
        // occurrence gives two parts even at the very end of the log.
        String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // one failed try, then the 15-minute pause
        assertEquals(1, out.split("ArrayIndexOutOfBoundsException", -1).length - 1);
    }
}
