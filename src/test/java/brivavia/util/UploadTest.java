package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivavia.util.ftp.UploadDaemon;

/**
 * Files sent by UploadClient, and by the folder-watching UploadDaemon, are stored by the
 * upload server (the ListenServer UploadServer.main starts) listening on a free loopback port.
 */
public class UploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ListenServer listen;
    int port;
    File serverDir;

    @Before
    public void startServer() throws Exception {
        // A free port from the system, closed again before the server binds it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        serverDir = tmp.newFolder("serverdir");
        // The server folder is passed with a trailing separator.
        listen = new ListenServer(serverDir.getPath() + File.separator);
        listen.DEFAULT_PORT = port;
        // Daemon thread, so a server left running does not keep the JVM alive.
        listen.setDaemon(true);
        listen.start();
        for (int i = 0; i < 250 && listen.listenSocket == null; i++)
            Thread.sleep(20);
        assertNotNull(listen.listenSocket);
    }

    @After
    public void stopServer() throws Exception {
        // join is bounded to 5 s, so a server thread that keeps running cannot hang the test.
        listen.listenSocket.close();
        listen.join(5000);
    }

    private String upload(UploadClient client, String name, String content) throws Exception {
        client.startUpload(name, new ByteArrayInputStream(content.getBytes("UTF-8")));
        String stored = client.getUploadedFileName();
        // The file can exist before the server has written all of it. The extra 100 ms gives the
        // write time to finish before the content is read.
        for (int i = 0; i < 250 && !new File(stored).isFile(); i++)
            Thread.sleep(20);
        Thread.sleep(100);
        return stored;
    }

    /** The client's folder tree is mirrored under the remote folder; a second copy gets a counter. */
    @Test
    public void clientUploadsMirrorTheLocalTreeAndNeverOverwrite() throws Exception {
        File local = tmp.newFolder("client");
        UploadClient client = new UploadClient("127.0.0.1", port);
        client.remoteDir = serverDir.getPath();
        client.clienParentDir = local.getPath();
        String local1 = local.getPath() + File.separator + "sub" + File.separator + "a.txt";

        String first = upload(client, local1, "premier");
        // The path relative to clienParentDir is kept, joined with '/' whatever the platform's
        // separator.
        assertEquals(serverDir.getPath() + "/sub/a.txt", first);
        assertEquals("premier", new String(Files.readAllBytes(new File(first).toPath()), "UTF-8"));

        String second = upload(client, local1, "second");
        // The counter goes before the extension, a.txt becoming a1.txt, and the first file is left
        // as it was.
        assertEquals(serverDir.getPath() + "/sub/a1.txt", second);
        assertEquals("premier", new String(Files.readAllBytes(new File(first).toPath()), "UTF-8"));
        assertEquals("second", new String(Files.readAllBytes(new File(second).toPath()), "UTF-8"));
    }

    /** The daemon sends each file of the watched tree under the remote parent folder, then deletes it. */
    @Test
    public void daemonUploadsAndDeletesEveryWatchedFile() throws Exception {
        File watched = tmp.newFolder("watched");
        new File(watched, "sub").mkdirs();
        Files.write(new File(watched, "a.txt").toPath(), "aaa".getBytes("UTF-8"));
        Files.write(new File(watched, "sub/b.txt").toPath(), "bbb".getBytes("UTF-8"));

        UploadDaemon daemon = new UploadDaemon("127.0.0.1", watched.getPath(), serverDir.getPath());
        // The daemon's constructor takes no port, so its client is replaced by one on the test
        // port.
        Field uc = UploadDaemon.class.getDeclaredField("uc");
        uc.setAccessible(true);
        uc.set(daemon, new UploadClient("127.0.0.1", port));
        // one pass of the daemon's loop (run() repeats it every 2 seconds)
        daemon.analyseFolder(watched.getPath());

        File a = new File(serverDir, "a.txt"), b = new File(serverDir, "sub/b.txt");
        for (int i = 0; i < 250 && !(a.isFile() && b.isFile()); i++)
            Thread.sleep(20);
        // The local files are deleted after sending, so their deletion is awaited as well.
        Thread.sleep(200);
        assertFalse(new File(watched, "a.txt").exists());
        assertFalse(new File(watched, "sub/b.txt").exists());
        assertEquals("aaa", new String(Files.readAllBytes(a.toPath()), "UTF-8"));
        assertEquals("bbb", new String(Files.readAllBytes(b.toPath()), "UTF-8"));
    }

    /** Without a server the file is copied into the upload folder under a timestamped name. */
    @Test
    public void localUploadCopiesUnderATimestampedNameAndKeepsUploadedNames() throws Exception {
        File src = tmp.newFile("rapport.pdf");
        Files.write(src.toPath(), "pdf".getBytes("UTF-8"));
        String dir = tmp.getRoot().getPath() + File.separator + "uploads" + File.separator;
        // A null server makes the uploader copy locally into dir.
        FileUploader fu = new FileUploader(null, dir);
        String stored = fu.upload(src.getPath());
        // The temporary path is quoted because it may contain '.' or '\'. The digits of the
        // timestamp sit between the base name and the extension.
        assertTrue(stored, stored.matches(java.util.regex.Pattern.quote(dir) + "rapport\\d+\\.pdf"));
        assertEquals("pdf", new String(Files.readAllBytes(new File(stored).toPath()), "UTF-8"));
        // a name already under the upload folder is not copied again
        assertEquals(stored, fu.upload(stored));
        // A single file shows the second call copied nothing.
        assertEquals(1, new File(dir).list().length);
    }
}
