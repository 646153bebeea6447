/*
 * Sends one stream to an upload server on a background thread. The constructor resolves the host
 * and port. startUpload creates a ConnectServer thread for the file name and stream, starts it and
 * keeps it in connection. getUploadedFileName then waits for that thread and reads the name it
 * stored. main is a manual run that uploads one local file.
 */
package brivavia.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UploadClient
{
    protected String DEFAULT_HOST = "upload-host.example";
    protected int DEFAULT_PORT = 8901;
    String host;
    /**
     * Starts at DEFAULT_PORT and changes only in init.
     */
    int port = DEFAULT_PORT;
    ConnectServer connection;

    public UploadClient(String host,int port)
    {
        init(host, port);
    }

    public static void main(String[] args) throws Exception
    {
        try
        {
        	java.util.logging.Logger.global.setLevel(java.util.logging.Level.INFO);
            java.util.logging.Logger.global.log(java.util.logging.Level.INFO,"client demmar ");   
        
            String host = "localhost";
            if (args != null && args.length != 0 && args[0] != null)
            {
                host = args[0];
            }
      		// Passing -1 keeps the default port.
      		UploadClient client=new UploadClient(host,-1);
      		String  filename="testuploadzip.zip";

      		java.util.logging.Logger.global.log(java.util.logging.Level.INFO,"nouvelle classe de log");

			FileInputStream fis=new FileInputStream("E:\\docs\\Images_et_Upload.pdf");
			filename="tImages_et_Upload.pdf";
			client.startUpload(filename,fis);
			java.util.logging.Logger.global.log(java.util.logging.Level.INFO,"fin demmar ");
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Each call replaces connection, so getUploadedFileName reports only the latest upload;
     * calling that getter before any upload throws NullPointerException.
     */
    public Thread   startUpload(String fileName,InputStream is) throws Exception
    {
    	connection = new ConnectServer(this,fileName, is);
		connection.start();
		return connection;
    }
    
    private void init(String serverhost,int serverport)
    {
        try
        {
            // A null host resolves to the local host name, and then any given port is ignored. If
            // that lookup fails, host stays null.
            if (serverhost == null)
            {
                InetAddress here = InetAddress. getLocalHost();
                host = here.getHostName();
            }
            else
            {
                host = serverhost;
                if (serverport != -1)
                {
                    port=  serverport;
                }
            }
        }
        catch (UnknownHostException e)
            {
        }
    }

    String remoteDir = ".";
    String clienParentDir = ".";

	/**
	 * Blocks until the upload thread ends. If interrupted, it prints the trace and still reads the
	 * field, which may not be set yet.
	 */
	public String getUploadedFileName() {
		try {
			connection.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return connection.uploadedFileName;
		
	}
}
