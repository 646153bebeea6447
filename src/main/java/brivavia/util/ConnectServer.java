/*
 * Sends one stream to an upload server over a socket on its own thread. The constructor copies
 * host, port and both directories from the UploadClient and opens the socket, so a connection
 * failure reaches the caller instead of happening in run.
 */
package brivavia.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

class ConnectServer extends Thread {

    UploadClient source;
    String host;
    int port;
    Socket connection;
    InputStream inStream;
    DataInputStream inDataStream;
    OutputStream outStream;
    DataOutputStream outDataStream;
    String message;
    public final static String DEFAULT_HOST = "upload-host.example";
    String fileName, uploadedFileName,remoteDir=".",clienParentDir=".";

    public final static int DEFAULT_PORT = 8901;
    InputStream is;

    ConnectServer(UploadClient source, String fileName,InputStream is) throws Exception {
        this.fileName = fileName;
      this.is=is;
          this.source = source;
          port = source.port;
          host = source.host;
          remoteDir = source.remoteDir;
          clienParentDir = source.clienParentDir;
      try {
          connection = new Socket(host, port);
      } catch (Exception e) {
          throw e;
      }
  }

  /**
   * Order of the exchange: file name, remote directory and client parent directory as
   * CRLF-terminated lines, then one reply line read as the uploaded file name, and only then the
   * stream's bytes through FileUploader.copier. Errors are printed, and the socket is closed
   * whether or not the transfer succeeded.
   */
  public void run() {
      try {
          Logger.global.log(Level.INFO, host);
          outStream = connection.getOutputStream();
          outDataStream = new DataOutputStream(outStream);
          inStream = connection.getInputStream();
          inDataStream=new DataInputStream(inStream);
          outDataStream.writeBytes(fileName + "\r\n");
          outDataStream.writeBytes(remoteDir + "\r\n");
          outDataStream.writeBytes(clienParentDir + "\r\n");
this.uploadedFileName=inDataStream.readLine();
Logger.global.info("uploaded file name lu "+uploadedFileName);
          FileUploader.copier(is, outStream,false);
          is.close();
      } catch (Exception except) {
          except.printStackTrace();
      } finally {
          try {
              connection.close();
              Logger.global.info("Thread client mort");
          } catch (IOException e1) {
              e1.printStackTrace();
          }
      } //end of try
  }

  public void connectServer() {
  }

  public void sendReceive() {
  }

  /**
   * Closes the socket opened by the constructor; run also closes it when it finishes.
   */
  public void closeConnection() {
      try {
          connection.close();
      } catch (IOException except) {
          except.printStackTrace();
      }
  }

}
