/*
 * Concatenates the files of a folder into one .txt file, byte by byte, with a tab byte after each
 * file. startFolder creates the output stream, each process call appends one file, and endFolder
 * flushes and closes it, so startFolder must come first.
 */
package com.talvalix.ged;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Multitexttotext extends DefaultFileProcessor {
	
	
	String txtFile;
	String sep =  System.getProperty("file.separator");
	
	DataOutputStream doc;
	
	int max = 8;
	
	public void process(File originalFile) throws Exception {
		
		DataInputStream file = null;
			
		try {
			file = new DataInputStream(new FileInputStream(originalFile));
			int ligne = file.read();
			
			while (ligne != -1) {
				doc.write(ligne);
				// Each byte is also printed as its numeric value, one per line.
				System.out.println(ligne);
				ligne = file.read();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				file.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		// tabulation entre le contenu de chaque fichier
		doc.write(9);
	}
		
	public void startFolder(File file,File sort) throws Exception {
		txtFile = file.getAbsolutePath()+sep+sort.getName()+".txt";
		doc = new DataOutputStream(new FileOutputStream(new File(txtFile)));
	}
	
	public void endFolder(File file) throws Exception {
		doc.flush();
		doc.close();
	}
}
