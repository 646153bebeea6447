/*
 * Receives one uploaded file per connection, on its own thread. run reads three text lines from
 * the client: the file name, a target parent directory and a client parent directory. It asks
 * FileUploader.getUploadedFileName for the save path, creates any missing parent directories and
 * sends that path back on one CRLF-terminated line. It then copies the rest of the input stream
 * into the file, and closes the socket in finally. lastRun reads only a file name, resolves it
 * under uploadDir after a canonical-path check and sends nothing back.
 */
package brivavia.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

class HandleServer extends Thread {
    ListenServer source;
    Socket connection;
    InputStream inStream;
    DataInputStream inDataStream;
    OutputStream outStream;
    DataOutputStream outDataStream;
    String uploadDir;
    String cheminSauv;
    String message;

    /**
     * uploadDir replaces a blank or "." target directory in run, and is the base path that lastRun
     * appends the file name to.
     */
    HandleServer(Socket socket, ListenServer s, String ud) {
        uploadDir = ud;
        connection = socket;
        source = s;
    }

    public void run() {
        boolean again = true;
        InetAddress inet = connection.getInetAddress();
        String host = inet.getHostName();
        int port = connection.getPort();
        try {
            outStream = connection.getOutputStream();
            outDataStream = new DataOutputStream(outStream);
            inStream = connection.getInputStream();
            inDataStream = new DataInputStream(inStream);
            // The three header lines must arrive in this order before the file bytes;
            // DataInputStream.readLine stops at CR, LF or CRLF and turns each byte into one
            // character.
            String fileName = inDataStream.readLine();
            System.out.println(" filetosave " + fileName);
            String uploadParentDir = inDataStream.readLine();
            System.out.println(" dirtosave " + uploadDir);
            String clientParentDir = inDataStream.readLine();
            System.out.println(" dirtosave " + uploadDir);
            // A blank or "." value falls back to uploadDir; if the stream ended before this line,
            // readLine gave null and trim throws NullPointerException, which the generic catch
            // prints.
            if (uploadParentDir.trim().length() == 0 || uploadParentDir.equals(".")) {
                uploadParentDir = uploadDir;
            }

            // Blank or "." means there is no client subdirectory, and null is what
            // getUploadedFileName receives in that case.
            if (clientParentDir.trim().length() == 0 || clientParentDir.equals(".")) {
                clientParentDir = null;
            }
            cheminSauv = FileUploader.getUploadedFileName(uploadParentDir, clientParentDir, fileName);
            System.out.println("chemin de sauv " + uploadParentDir + " " + clientParentDir + " " + fileName + " " + cheminSauv);
            // Forward slashes become the platform separator only for file system access, while the
            // client is sent the path as computed, with its forward slashes.
            File f = new File(cheminSauv.replace("/", System.getProperty("file.separator")));
            File f1 = f.getParentFile();
            if (f1 != null) {
                if (!f1.exists()) {
                    f1.mkdirs();
                }
            }
            // The path is sent and flushed before any file bytes are read, so the client learns
            // where the file goes before it streams the content; the remaining input is then
            // handed to FileUploader.copier.
            outDataStream.writeBytes(cheminSauv + "\r\n");
            outDataStream.flush();
            System.out.println("chemin de sauv renvoye " + cheminSauv);
            FileOutputStream fos = new FileOutputStream(cheminSauv.replace("/", System.getProperty("file.separator")));
            FileUploader.copier(inStream, fos, false);
            System.out.println("chemin de sauv renvoye0 " + cheminSauv);
            fos.flush();
            fos.close();
            System.out.println("chemin de sauv renvoye1 " + cheminSauv);
        } catch (EOFException except) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Running in finally, this releases the socket after success, after an early end of
            // stream and after any other exception.
            try {
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void lastRun() {
        boolean again = true;
        InetAddress inet = connection.getInetAddress();
        String host = inet.getHostName();
        int port = connection.getPort();

        try {

            outStream = connection.getOutputStream();
            outDataStream = new DataOutputStream(outStream);
            inStream = connection.getInputStream();
            inDataStream = new DataInputStream(inStream);
            String fileName = inDataStream.readLine();
            System.out.println(" filetosave " + fileName);
            String cheminsauv = "";
            // One leading "/" or "\" is dropped so the name is appended to uploadDir as a relative
            // part; for example "/a/b.txt" with uploadDir "up/" gives "up/a/b.txt". No separator
            // is added, so uploadDir has to end with one.
            if (!(fileName.startsWith("/")) && !(fileName.startsWith("\\"))) {
                cheminsauv = fileName;
            } else {
                cheminsauv = fileName.substring(1);
            }
            cheminsauv = uploadDir + cheminsauv;


            File f = new File(cheminsauv);
            // The canonical path must start with uploadDir's canonical path plus a separator, so a
            // name whose ".." parts lead outside uploadDir, or to uploadDir itself, is refused
            // with IOException.
            if (!f.getCanonicalPath().startsWith(new File(uploadDir).getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            File f1 = f.getParentFile();
            if (!f1.exists()) {
                f1.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(cheminsauv);
            FileUploader.copier(inStream, fos);

        } catch (EOFException except) {
            try {
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
