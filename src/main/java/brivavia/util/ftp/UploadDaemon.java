/*
 * Runs as a polling thread that walks a local folder, uploads every file to a host through one
 * UploadClient and deletes each local file after its upload finishes. Files are sent under
 * parentFolder followed by their path relative to the watched folder, and folders are only walked,
 * never deleted. After each pass the thread sleeps two seconds and scans again.
 */
package brivavia.util.ftp;

import java.io.File;
import java.io.FileInputStream;

import brivavia.util.UploadClient;

public class UploadDaemon extends Thread
{
    UploadClient uc;
    String host; 
    String folder;
    String parentFolder;
    private int folderSize;
    
    
  public UploadDaemon(String serverHost, String foldername, String parentUploadedFolder)
  {
    host= serverHost;
    folder = foldername;
    parentFolder = parentUploadedFolder;
    // folderSize counts the folder prefix plus one separator. For folder "/data/up" (8 chars) it
    // is 9, so "/data/up/a/b.txt" maps to "a/b.txt", sent as "./a/b.txt" when parentFolder is
    // "./".
    folderSize = folder.length();
    if (!folder.endsWith(System.getProperty("file.separator")))
        folderSize++;
    if (!parentFolder.endsWith(System.getProperty("file.separator")))
        parentFolder = parentFolder + System.getProperty("file.separator");
    
  }
    /**
     * Recurses into directories; the client is created on first use and reused by every later call
     * and pass.
     */
    public void analyseFolder(String fileName) throws Exception
    {
        if (uc == null)
        {
            uc = new UploadClient(host, -1);
        }
        File f = new File(fileName);
        if (f.isDirectory())
        {
            String[] files = f.list();
            for (int i=0; i < files.length; i++)
            {
                analyseFolder(f.getPath()+ System.getProperty("file.separator") + files[i]);
            }
        }
        else
        {
            FileInputStream fis = new FileInputStream(fileName);
            try
            {
                String nom = parentFolder + fileName.substring(folderSize);
                // join blocks until the upload thread ends, so files are sent one at a time.
                Thread th = uc.startUpload(nom, fis);
                /** Attente de la fin du téléchargement */
                th.join();
            }
            finally
            {
                fis.close();
            }
            // Reached only when the upload did not throw, so a file that fails to upload stays in
            // place for the next pass.
            f.delete();
        }
    }
    
    public static void main(String[] args) throws Exception
    {
        // Positional arguments are host, watched folder and remote parent folder; each falls back
        // to a default when absent.
        String  serverHost 	= (args==null|| args.length == 0 ? "localhost":args[0]);
        String  foldername 	= (args==null|| args.length <=1 ? "D:\\javawebstart\\upload":args[1]);
        String  parentUploadedFolder = (args==null|| args.length <=2 ? "."+System.getProperty("file.separator"):args[2]);
        
        
        
        UploadDaemon tmr= new UploadDaemon(serverHost, foldername, parentUploadedFolder);
        tmr.start();
    }
    public void run()
    {
         // Exceptions from a pass are printed and the loop continues; the thread never ends by
         // itself.
         while (true)
         {
             try
             {
                 analyseFolder(folder);
                 Thread.sleep(2000);
             }
             catch(Exception ex)
             {
                 ex.printStackTrace();
             }
         }
    }

}
