/*
 * Listens on the default port and hands each accepted socket to a new RequestHandleServer thread,
 * with the source server and upload directory.
 */
package brivavia.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

class RequestListenServer extends Thread {
	RequestListenServer source;
	ServerSocket listenSocket;
	int port;
	String uploadDir;
	protected String DEFAULT_HOST = "request-server.example";
	protected int DEFAULT_PORT = 8905;
	String host;
	Socket connection;
  RequestHandleServer handle;
	boolean again = true;

	RequestListenServer(RequestListenServer s) {
		source = s;
	}

	RequestListenServer(String ud) {
		uploadDir = ud;
		// A server built from a directory is its own source, so run reads its own default port.
		source = this;
	}

	public void run() {
		port = source.DEFAULT_PORT;
		try {
			listenSocket = new ServerSocket(port);
			// Only an IOException ends this loop and the thread.
			while (true) {
				Socket connection = listenSocket.accept();
				RequestHandleServer handleServer = new RequestHandleServer(connection, source, uploadDir);
				handleServer.start();
			}
		}
		catch (IOException e) {
		  e.printStackTrace();
		}
	}
}
