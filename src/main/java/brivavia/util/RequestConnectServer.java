/*
 * Carries out one request exchange on its own thread: it opens a socket to the client's host,
 * writes the request with Java serialization, and reads back a single object into result, where
 * any failure is stored too. RequestClient starts it, joins it, then reads result.
 */
package brivavia.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

class RequestConnectServer extends Thread {

  RequestClient source;
  String host;
  int port;
  Socket connection;
  InputStream inStream;
  DataInputStream inDataStream;
  OutputStream outStream;
  DataOutputStream outDataStream;
  Object result;
  String message;

  public final static String DEFAULT_HOST = "request-server.example";
  public final static int DEFAULT_PORT = 8901;
  SerializableRequest sr;
  InputStream is;

  RequestConnectServer(RequestClient c, SerializableRequest sr) {
	this.sr = sr;
    source = c;
    host = c.host;
  }

  public void run() {
	// No port given (-1, as in RequestClient.main) leaves port 0, so the default applies.
	port = source.port > 0 ? source.port : source.DEFAULT_PORT;

	try {
		Logger.global.log(Level.INFO,host);
		connection = new Socket(host, port);

        //Create Object output stream
        outStream = connection.getOutputStream();

	    // The request is sent before the ObjectInputStream is built, since that constructor blocks
	    // until the server's stream header arrives.
	    ObjectOutputStream oos = new ObjectOutputStream(outStream);
	    //send the object to the output stream
	    oos.writeObject(sr);

        //Create Object input stream
		inStream = connection.getInputStream();
	    ObjectInputStream ois = new ObjectInputStream(inStream);

		//Read the returned object
        result = ois.readObject();

        //close the ObjectInputStream
	    ois.close();

	}
	catch (Exception except) {
	  // Keeping the exception as the result lets the joining caller rethrow it.
	  result = except;
	  except.printStackTrace();
	}
  }

  public void RequestConnectServer() {
  }

  /**
   * Closes the socket that run opens; connection is only set once run has reached that point.
   */
  public void closeConnection(){
	try {
	  connection.close();
	}
	catch (IOException except) {
	  except.printStackTrace();
	}
  }
}
