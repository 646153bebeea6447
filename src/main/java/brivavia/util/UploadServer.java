/*
 * Starts the upload server. main reads the upload directory from the second line of mdalpaths.txt
 * in the working directory, falls back to ./uploadedfiles/ when the file is missing or the line is
 * blank, and starts a ListenServer thread on that directory. The uploadDir property is not read by
 * main.
 */
package brivavia.util;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class UploadServer   {

    private String uploadDir;
    
    public static void main(String[] args) throws Exception {
    	String ud=null;
    	try{
	    	FileInputStream fis= new FileInputStream("mdalpaths.txt");
			DataInputStream dis=new DataInputStream(fis);
			   // The first line is discarded; any read error silently leads to the default
			   // directory.
			   dis.readLine();
			ud=dis.readLine();
		}catch(Exception e){}
		if(ud==null|| ud.trim().length()==0)
			ud="." + System.getProperty("file.separator") + "uploadedfiles"
		+ System.getProperty("file.separator");
    	ListenServer listen=new ListenServer(ud);
    	listen.start();
        System.out.println(" serveur demarr ");
    
    	
    }
    public void setUploadDir(String newUploadDir)
    {
        uploadDir = newUploadDir;
    }
    public String getUploadDir()
    {
        return uploadDir;
    }
}
