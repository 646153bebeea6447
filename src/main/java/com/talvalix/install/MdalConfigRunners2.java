/*
 * Reads a command list from the file named by the first argument (trimmed), or else from
 * applications.txt, and launches each line through cmd /C start without waiting for the started
 * process.
 */
package com.talvalix.install;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Lance une liste de lignes de processus windows.
 */
public class MdalConfigRunners2{
	public static void main(String[] args) throws Exception {
		String legende = "bdqo";
		String bd = "bdqo" ;
		String cs = "1" ;

		MdalConfigWizard mcw = new MdalConfigWizard();
		String fn = "applications.txt";
		if (args != null && args.length != 0)
		{
			fn = args[0].trim();
		}
	    String line;
	    String line2 = null ;
	    String line3 = null ;

	    BufferedReader bfr = new BufferedReader(new FileReader(fn));
	    while((line = bfr.readLine()) != null){
	    	// Blank lines and lines beginning with "//" are skipped; the "//" test runs on the
	    	// untrimmed line, so an indented "//" line is still run.
	    	if (line.trim().length() == 0
	    		|| line.startsWith("//")){
	    	    continue;
	    	}
			Runtime r = Runtime.getRuntime();
			String commande =  "cmd /C start " + line ;
			r.exec( commande ); 
			line3 = line;
	    }
	    bfr.close();
	}
}
