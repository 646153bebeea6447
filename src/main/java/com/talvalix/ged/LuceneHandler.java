package com.talvalix.ged;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;

import brivavia.util.RequestHandler;
import brivavia.util.SerializableRequest;

public class LuceneHandler implements RequestHandler {


	String indexDir;

	public LuceneHandler() throws Exception{

		// Same file as the database parameters; the fifth line is the index directory.
		BufferedReader  textFile = new BufferedReader(new FileReader("parametre_index.txt"));

		textFile.readLine(); //pilote
		textFile.readLine(); //url
		textFile.readLine(); //login
		textFile.readLine(); //pwd
		indexDir = textFile.readLine();

    		textFile.close();

	}

	public Serializable getResult(SerializableRequest sr) throws Exception {

		LuceneRequest lr = (LuceneRequest)sr;
		int type = lr.getResultType();
		// A new searcher, opening the index, for each request; its reader is closed once the
		// results are read.
		SearchFiles sf = new SearchFiles(indexDir);
		try {
			// Any value other than CODE_RES_TYPE returns documents.
			if ( type == LuceneRequest.CODE_RES_TYPE ) {
				return sf.searchCodes(lr.getRequest().toString());
			}
			return sf.searchDocuments(lr.getRequest().toString());
		} finally {
			sf.reader.close();
		}
	}

}
