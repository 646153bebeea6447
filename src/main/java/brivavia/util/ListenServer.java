/*
 * A thread listens on a fixed port and starts one HandleServer thread for each accepted
 * connection, passing it the source server and upload directory.
 */
package brivavia.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

class ListenServer extends Thread {

    ListenServer source;
    ServerSocket listenSocket;
    int port;
    String uploadDir;

    protected String DEFAULT_HOST = "listen-host.example";
    protected int DEFAULT_PORT = 8901;

    String host;
    Socket connection;
    HandleServer handle;

    boolean again=true;

    ListenServer (ListenServer s) {
	source = s;
    }

    ListenServer (String ud) {
    uploadDir=ud;
	source = this;
    }

    public void run () {

	// The port is read from source, so a server built with the copying constructor listens where
	// its source is configured, with a null upload directory.
	port = source.DEFAULT_PORT;

	try {
	    listenSocket = new ServerSocket (port);

        // Loops until accept or socket creation throws an IOException, which is printed and ends
        // the thread.
        while (true) {

		Socket connection = listenSocket.accept();

		HandleServer handleServer = new HandleServer (connection, source, uploadDir);
		handleServer.start();
		} // end while

	} catch (IOException e) {
	    e.printStackTrace();
	}

    } // end run()

}
