/*
 * Serves one client connection on its own thread: it reads a single serialized request, finds or
 * creates the handler named by the request's handler id, writes that handler's result back, then
 * closes the socket. Handlers live in a static table that all connection threads share, so a
 * handler created for one id is reused by later requests with the same id. If anything fails, the
 * caught exception is sent to the client in place of a result, provided the output stream was
 * opened.
 */
package brivavia.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

  class RequestHandleServer extends Thread {
    RequestListenServer source;
    Socket connection;
    InputStream inStream;
    DataInputStream inDataStream;
    OutputStream outStream;
    DataOutputStream outDataStream;
	String uploadDir;
    String message;

	/**
	 * Keyed by handler id; Hashtable synchronizes each individual get and put.
	 */
	static Hashtable handlers = new Hashtable();

    RequestHandleServer(Socket socket, RequestListenServer s, String ud) {
	  uploadDir = ud;
      connection = socket;
      source = s;
    }

	/**
	 * Set by the catch in run and checked afterwards to decide whether the exception goes back to
	 * the client.
	 */
	Exception e;
	public void run() {
	  boolean again = true;
	  InetAddress inet = connection.getInetAddress();
	  String 			host = inet.getHostName();
	  int 				port = connection.getPort();
	  ObjectOutputStream oos = null;

	  try {
		// Create stream
        outStream = connection.getOutputStream();
        //Create object output stream
	    oos = new ObjectOutputStream(outStream);

        //Create Object input stream
		inStream = connection.getInputStream();
	    // The output stream is built first so its header is sent before this constructor blocks
	    // reading the client's header; building both in the opposite order on both sides would
	    // deadlock.
	    ObjectInputStream ois = new ObjectInputStream(inStream);
		// Only the requests that the clients send, and their strings, are read
		ois.setObjectInputFilter(info -> info.serialClass() == null || info.serialClass() == String.class
				|| SerializableRequest.class.isAssignableFrom(info.serialClass())
				? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED);
		//Read the serialized object
        SerializableRequest sr = (SerializableRequest)ois.readObject();
		RequestHandler handle = (RequestHandler)handlers.get(sr.getHandlerId());
		// Reply sent when no handler exists and none can be created for the id.
		Serializable o="no handler for this request";
		if (handle == null){
			try{
				// Only instantiate classes that really are request handlers
				Class handlerClass = Class.forName(sr.getHandlerId(), false, RequestHandleServer.class.getClassLoader());
				// The class was loaded without initialization, so static code of classes that are
				// not handlers never runs.
				if (RequestHandler.class.isAssignableFrom(handlerClass)){
					handle = (RequestHandler)handlerClass.newInstance();
					handlers.put(sr.getHandlerId(), handle);
				}
			}
			catch (Exception exp){exp.printStackTrace();}
		}
		if (handle != null) o = handle.getResult(sr);
        //Write the object
        oos.writeObject(o);
        oos.flush();
	  }
	  catch (Exception except) {
		e = except;
		except.printStackTrace();
	  }

	  try{

	    // If the socket itself failed, this write throws and the error is only printed.
	    if (e != null && oos != null) oos.writeObject(e);

		// Close socket
		if (connection != null)
		  connection.close();
	  }
	  catch (Exception e){
	    e.printStackTrace();
	  }
  }
}
