package com.talvalix.install;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Lance une liste de processus windows en les faisant précéder de la commande "start".
 * La liste est lue dans le fichier passé en argument, ou dans applications.txt.
 */
public class MdalConfigRunners{
	/**
	 * Each non-blank line not starting with "//" is handed to "cmd /C start", so every line must
	 * be a command that start accepts.
	 */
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

	    // The file name comes from the first argument, trimmed, or defaults to applications.txt in
	    // the working directory.
	    BufferedReader bfr = new BufferedReader(new FileReader(fn));
	    while((line = bfr.readLine()) != null){
	    	if (line.trim().length() == 0
	    		|| line.startsWith("//")){
	    	    continue;
	    	}
			Runtime r = Runtime.getRuntime();
			// exec does not wait, so all processes are launched without waiting for earlier ones
			// to finish.
			r.exec("cmd /C start " + line);

			line3 = line;
	    }
	    bfr.close();
	}
}
