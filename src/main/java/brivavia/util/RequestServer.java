package brivavia.util;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class RequestServer {
	private String uploadDir;

/**
 * Starts the request server; the upload directory is read from the
 * second line of mdalpaths.txt.
 */
public static void main(java.lang.String[] args) throws Exception{
    String ud = null;
    try{
      FileInputStream fis = new FileInputStream("mdalpaths.txt");
      DataInputStream dis = new DataInputStream(fis);
      // Ignorer la premiere ligne
      dis.readLine();
      // Lire la deuxieme ligne
      ud = dis.readLine();
    }
    catch (Exception e){}

    // A missing or unreadable file, or a blank second line, falls back to ./uploadedfiles/ built
    // with the platform separator.
    if (ud == null || ud.trim().length() == 0){
      ud = "."+System.getProperty("file.separator")+"uploadedfiles"+System.getProperty("file.separator");
    }

    RequestListenServer listen = new RequestListenServer(ud);
    // main returns once the listener starts; that non-daemon thread keeps the JVM running.
    listen.start();
    System.out.println( " serveur demarr " );
}
public void setUploadDir(String newUploadDir) {
	uploadDir = newUploadDir;
}
public String getUploadDir() {
	return uploadDir;
}
}
