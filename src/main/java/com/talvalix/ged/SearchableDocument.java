package com.talvalix.ged;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.pdfbox.searchengine.lucene.LucenePDFDocument;

/**
 * Un document pour indexer par Lucene.
 * 
 */
public class SearchableDocument implements Serializable{
	/**
	 * code du document
	 */
	public String code ;
	
	/**
	 * libellé du document.
	 */
	public String libelle ;
	
	/**
	 * Chemin sur le disque.
	 * S'il ne contient pas ':' ou s'il commence par \ ou /, on le fait
	 * précéder par CHEMIN_DOCUMENT.
	 */
	public String chemin;

	public SearchableDocument(String code, String libelle, String chemin ){
		this.code = code ;
		this.libelle = libelle ;
		this.chemin = chemin ;
	}

	// champ d'indexation
	public static String FIELD_CODE = "code";
	public static String FIELD_CONTENT = "contents";
	public static String FIELD_LIBELLE = "libelle";
	public static String CHEMIN_DOCUMENT = "chemin_document";
	public static LucenePDFDocument lucenePDFDocument = new LucenePDFDocument();
	
	/**
	 * Extraction du contenu du document pour indexation.
	 * A faire évoluer pour d'autres type de fichier.
	 * @param documentToIndex le document à indexer
	 * @return le document Lucene, ou null si le fichier n'existe pas
	 * @throws FileNotFoundException
	 */
	public static Document getDocument(SearchableDocument documentToIndex) 
																throws FileNotFoundException{
		Document doc = null;

		// A path is used as given only when it contains ':' and does not start with '/' or '\';
		// otherwise CHEMIN_DOCUMENT is prepended, with a separator added when neither part
		// supplies one. A null chemin throws NullPointerException here.
		File file = new File(documentToIndex.chemin.indexOf(":")!=-1
								&& ! documentToIndex.chemin.startsWith("/") 
								&& ! documentToIndex.chemin.startsWith("\\")
								? documentToIndex.chemin
								: joinChemin(CHEMIN_DOCUMENT, documentToIndex.chemin));
		// Missing files and directories return null rather than throwing, so callers must check
		// for null before adding to an index.
		if (!file.exists() || file.isDirectory()) {
			System.out.println("document inexistant : " + CHEMIN_DOCUMENT + documentToIndex.chemin);
			return null;
		}

		// Only the lowercase and uppercase extensions are matched; a mixed-case name such as
		// ".Pdf" falls through to the plain-text branch.
		if(	file.toString().endsWith(".pdf") 
			|| file.toString().endsWith(".PDF")){
			try {
				// On IOException the stack trace is printed and doc stays null, so the code and
				// libelle fields are skipped and null is returned.
				doc = LucenePDFDocument.getDocument(file) ;
				System.out.println("indexage pdf de :" + file.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			// Non-PDF files are read as text through a Reader, so the contents field is indexed
			// but not stored and cannot be read back with doc.get.
			doc = new Document();
			// Add the path of the file as a field named "path".  Use a field that is 
			// indexed (i.e. searchable), but don't tokenize the field into words.
			doc.add(new Field("path", file.getPath(), Field.Store.YES, Field.Index.UN_TOKENIZED));
	
			// Add the last modified date of the file a field named "modified".  Use 
			// a field that is indexed (i.e. searchable), but don't tokenize the field 
			// into words.
			doc.add(new Field("modified", 
					DateTools.timeToString(file.lastModified(), DateTools.Resolution.MINUTE), 
					Field.Store.YES, Field.Index.UN_TOKENIZED));
	
			// Add the contents of the file to a field named "contents".  Specify a Reader, 
			// so that the text of the file is tokenized and indexed, but not stored.
			// Note that FileReader expects the file to be in the system's default encoding.
			// If that's not the case searching for special characters will fail.
			doc.add(new Field("contents", new FileReader(file)));
		}
		
		// on ajoute les infos du document passé en paramètre :
		if( null != doc
			&& null != documentToIndex.code){
			// Stored untokenized, so a search must match the whole code exactly.
			doc.add(new Field(FIELD_CODE, documentToIndex.code, 
									Field.Store.YES, 
									Field.Index.UN_TOKENIZED));
			System.out.println("field code enregistre : " + doc.get(FIELD_CODE));
		}
		
		if( null != doc
			&& null != documentToIndex.libelle){
			// Underscores become spaces before tokenizing, so each part of "a_b" is searchable as
			// its own word.
			doc.add(new Field(FIELD_LIBELLE, 
									documentToIndex.libelle.replace("_"," "), 
									Field.Store.YES, 
									Field.Index.TOKENIZED));
			System.out.println("field libelle enregistre : " + doc.get(FIELD_LIBELLE));
		}

		return doc;
	}

	private static String joinChemin(String base, String chemin) {
		if (base.length() == 0 || base.endsWith("/") || base.endsWith("\\")
				|| chemin.startsWith("/") || chemin.startsWith("\\")) {
			return base + chemin;
		}
		return base + File.separator + chemin;
	}

}
