/*
 * Loads one HTML template per field kind from a model directory and serves them by key. loadModels
 * reads, for each of the eleven keys, the file named key plus .html through
 * Reporter.getHtmlElement and stores the result in a shared table. getModel then looks templates
 * up in that table.
 */
package brivavia.help;

import java.util.Hashtable;

import brivavia.search.Reporter;
import brivavia.web.HtmlElement;

public class FieldModelKey {
public  static final String DATE= "DATE";	
public  static final String ZOOM= "ZOOM";
public  static final String MEMO= "MEMO";
public  static final String LISTE_MULTIPLE = "LISTE_MULTIPLE";
public  static final String LISTE_SIMPLE = "LISTE_SIMPLE";
public static final    String CHEMIN = "CHEMIN";
public  static final String CHAMP_SIMPLE = "CHAMP_SIMPLE";
public  static final String IMAGE = "IMAGE";
public  static final String ETAT = "ETAT";
public  static final String CALC = "CALC";
public  static final String TRAITEMENT = "TRAITEMENT";
String sep = System.getProperty("file.separator");
Hashtable models;

/**
 * Built with the platform separator, so on Unix the default is ./modelesetats/ relative to the
 * working directory.
 */
private String modelDir =  "."+sep+ "modelesetats" +sep;

/**
 * charger les modeles
 * @throws Exception
 */
public void loadModels() throws Exception {
// Returns early once the table exists, so a setModelDir call after the first load changes nothing.
if(models != null ) return;
models = new Hashtable();

String[]modeles = new String[] {DATE ,ZOOM , MEMO ,
		  LISTE_MULTIPLE, LISTE_SIMPLE, CHEMIN , IMAGE , ETAT , TRAITEMENT , CHAMP_SIMPLE
		  , CALC };
for(int i = 0 ; i != modeles.length ; i ++) {
	
	String fichier = modelDir +modeles[i]+".html";
	HtmlElement hlt = Reporter.getHtmlElement(fichier, 0);
	
	 models.put(modeles[i],hlt);
	
}

}

/**
 * retourner un modele 
 * @param modelKey
 */
public HtmlElement getModel(String modelKey) {
// Null before loadModels has run; an unknown key also yields null.
if(models == null ) return null ;	
return (HtmlElement)models.get(modelKey);	
}


public void setModelDir(String newModelDir) {
	this.modelDir = newModelDir;
}
public String getModelDir() {
	return modelDir;
}
}
