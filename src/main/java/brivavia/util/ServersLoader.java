/*
 * Reads servers.txt from the working directory line by line, instantiating the Loader class named
 * by each line's first token and calling load with the remaining tokens as arguments.
 */
package brivavia.util;

import InterGest.util.Messager;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.StringTokenizer;

/**
 * charge les loaders declares dans servers.txt
 * (une classe Loader suivie de ses arguments par ligne)
 */
public class ServersLoader {
	public static void loadAll()throws Exception{
		    FileInputStream fis = new FileInputStream("servers.txt");
		    DataInputStream dis = new DataInputStream(fis);		    
		    String line=null;
		    StringTokenizer st;
		    while((line = dis.readLine()) != null) {
		    	st= new StringTokenizer(line);
		    	try{
		    		 Loader loader=(Loader)Class.forName(st.nextToken()).newInstance();
		    		 int nrt=st.countTokens();
		    		 String args[]=new String[nrt];
		    		 int i=0;
		    		 while (st.hasMoreTokens()){
		    			 args[i++]=st.nextToken();		    			
		    		 }
		    		 loader.load(args);
		    	}
		    	catch(Exception ig){
		    		ig.printStackTrace();
		    		Messager.messageDlg("Erreur", ig.getMessage(), 1);
		    	}
		    }
	}
}
