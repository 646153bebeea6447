/*
 * Sends one serialized request to a request server and returns its reply; makeRequest runs the
 * exchange on a RequestConnectServer thread and joins it, so the call blocks, and that thread
 * reads the host and port set here.
 */
package brivavia.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.util.search.SearchSerializableRequest;

public class RequestClient {

  protected String DEFAULT_HOST = "request-server.example";
  protected int DEFAULT_PORT = 8905;
  String 				host;
  int  					port;
  RequestConnectServer  connection;

	public RequestClient(String host, int port) {
	  init(host, port);
	}

  public static void main (String args[]) throws Exception{
	try {
	  Logger.global.setLevel(Level.INFO);
	  Logger.global.log(Level.INFO, "client demmar " );
	  String host = "localhost";
	  // The first argument, when given, replaces localhost; port -1 leaves the port unset so the
	  // default applies.
	  if (args != null && args.length != 0 && args[0] != null) host = args[0];
	  RequestClient client = new RequestClient(host, -1);

	  Object res;
	  SerializableRequest sr = new SearchSerializableRequest();
	  res = client.makeRequest(sr);
	  Logger.global.log(Level.INFO, res.toString() );
	  Logger.global.log(Level.INFO, "fin demmar " );
	}
	catch (Exception ex){
	  ex.printStackTrace();
	}
  }



  /**
   * Sends the request to the server and waits for its result.
   */
  public Object makeRequest(SerializableRequest sr) throws Exception {
	connection = new RequestConnectServer(this, sr);
	connection.start();
	connection.join();
	// An exception caught by the connection thread, or an exception object sent back as the reply,
	// is rethrown in the caller's thread.
	if (connection.result instanceof Exception) throw (Exception)connection.result;
	return connection.result;
  }

  private void init(String serverhost, int serverport){
	try {
	  // With a null host the local host name is used and the given port is ignored, so the default
	  // port applies.
	  if (serverhost == null){
		InetAddress here = InetAddress.getLocalHost();
		host = here.getHostName();
	  } else {
		host = serverhost;
		if (serverport != -1){
				port = serverport;
		}
	  }
	}
	catch (UnknownHostException e) {
	}
  }
}
