/*
 * Reads a grid description file into a HashVect of PdfParseGrid maps keyed by each line's NAME.
 * The first line picks the format: "1" means each later line is key and value tokens split by
 * spaces, tabs or =, and "2" means the second line holds file-level key=value pairs split by ; and
 * each later line is one grid with =; separated pairs. Keys are upper-cased and values stay text,
 * and blank lines and lines starting with // are skipped. The constants name parameter keys,
 * several of which PdfParseGrid reads.
 */
package brivavia.util.pdf;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.util.HashVect;

public class PdfParser {
	/**
	 * PAGE_SIZE and SIZE share the key SIZE, which PdfParseGrid.initTable reads as relative column
	 * weights.
	 */
	public static final String 
		OPERATION_CODE = "OPERATION_CODE",
TRACE_LEGAL_MODE = "TRACE_LEGAL_MODE",
TYPE1 = "1",

//Paragraph Parameters
COLUMNSARRAY = "COLUMNSARRAY",
CELLSPACING = "CELLSPACING",
CELLPADDING = "CELLPADDING",
BORDER = "BORDER",
NAME = "NAME",

//Page parameters 
MARGINS = "MARGINS",
PAGE_TITLE = "TITLE",
PAGE_SIZE = "SIZE",
PORTRAIT_PAGE_SIZE = "PORTRAIT",
PAYSAGE_PAGE_SIZE = "PAYSAGE",

//Columns parameters
COLUMNS = "COLONNES", 
LARGEUR = "LARGEUR",
WIDTH = "WIDTH",
GRIDHEADER = "GRIDHEADER",
LEADING = "LEADING",


//Header and footer parameters
HEADER_IMAGE = "HEADER_IMAGE",
HEADER_IMAGE_MARGINS = "HEADER_IMAGE_MARGINS",
FOOTER_IMAGE_MARGINS = "FOOTER_IMAGE_MARGINS",
FOOTER_IMAGE = "FOOTER_IMAGE",
GRIDTYPE = "GRIDTYPE",
SIZE = "SIZE",
ALIGN = "ALIGN",
//Constantes pour le header master detail
DATASET = "DATASET",
RIGHT_HEADER = "RIGHT_HEADER",
LEFT_HEADER = "LEFT_HEADER",
CENTER_HEADER = "CENTER_HEADER",
RIGHT_FOOTER = "RIGHT_FOOTER",
LEFT_FOOTER = "LEFT_FOOTER",
CENTER_FOOTER = "CENTER_FOOTER",
DESCRIPTION = "DESCRIPTION",
PARAMETERS = "PARAMETERS",
//FONT
FONT = "FONT",
FONTSIZE = "FONTSIZE",
FONTATTRIBUTE = "FONTATTRIBUTE",
//Utiles
GRAYFILL = "GRAYFILL",
BOLDODD = "BOLDODD";



	/**
	 * Each helper throws NoSuchElementException when fewer tokens remain than it discards.
	 */
	static void skipTokens(StringTokenizer st) {
		st.nextToken();
		st.nextToken();
	}

	static void skipToken(StringTokenizer st) {
		st.nextToken();
	}
	static PdfParser repParser = new PdfParser();

	public static HashVect parse(String fileName) throws Exception {		
		return parse(fileName, (LocalFindModule)FindModuleProvider.getFindModule());
	}
	
	/**
	 * A null module falls back to the provider's default module, as in the one-argument form.
	 */
	public static HashVect parse(String fileName, LocalFindModule lfm) throws Exception {		
		if(lfm == null)
			lfm= (LocalFindModule)FindModuleProvider.getFindModule();
		BufferedReader dis = Reporter.getReader(fileName, lfm);
		return parse(dis);
	}
	
	public static void main(String[] args) throws Exception {
		BufferedReader dis = new BufferedReader(new FileReader ("details.txt"));		
		parse(dis);
	}
	
	/**
	 * 
	 * @param dis
	 * @return les grilles du fichier indexees par NAME, ou null si le type de fichier est inconnu
	 * @throws Exception
	 */
	public static HashVect parse(BufferedReader dis) throws Exception {
			
			 HashVect grid = new HashVect();

			 String type;
			 String line = null;
			 
			 // The trimmed first line is the format code; an empty file makes readLine return
			 // null, and this line then throws NullPointerException.
			 type = dis.readLine().trim();
			 if (type.compareTo(TYPE1) == 0) {
				 while ((line = dis.readLine()) != null){
					 //skip les lignes vides!!
					 if(line.trim().length() == 0 || line.trim().startsWith("//"))
						 continue;
					 String token1 = line;
					 PdfParseGrid gridi = new PdfParseGrid();
					 try {
						 // Space, tab and = all split tokens, so values cannot contain spaces. An
						 // odd token count makes nextToken throw, and the line is logged and the
						 // exception rethrown, which ends the parse.
						 StringTokenizer stp = new StringTokenizer(token1, "= \n\t");
						 while (stp.hasMoreTokens())
							gridi.put((stp.nextToken()).toUpperCase().trim(), (stp.nextToken()));
						 grid.put(gridi.get(NAME), gridi, false);
					} catch (Exception bl) { 
						Logger.global.info("mauvaise ligne " + line);
						System.out.println("mauvaise ligne " + line);
						bl.printStackTrace();
						throw bl;
					}
					
				 }
				dis.close();
				return grid;
			 }
			 else {
			     if (type.compareTo("2") == 0) {
							line = dis.readLine();
							// The second line's pairs go into the result itself, beside the grids,
							// with upper-cased trimmed keys and trimmed values.
							StringTokenizer st = new StringTokenizer(line, "=;");
							
							while (st.hasMoreTokens())
								grid.put((st.nextToken()).toUpperCase().trim(), (st.nextToken()).trim(), false);
							 
							 while ((line = dis.readLine()) != null){
								String token1 = line;
								if(line.trim().length() == 0 || line.trim().startsWith("//") || line.trim().length() == 0)
									continue;
								PdfParseGrid gridi = new PdfParseGrid();
								// Only =, ;, tab and newline split tokens here, so values may
								// contain spaces; a key without a value throws out of parse.
								StringTokenizer stp = new StringTokenizer(token1, "=;\n\t");
								while (stp.hasMoreTokens()) {
									String tok1 = (stp.nextToken()).toUpperCase().trim();
									String tok2 = (stp.nextToken()).trim();
									gridi.put(tok1, tok2);
								}
								String lenom = (String)gridi.get(NAME);
								grid.put(lenom, gridi, false);
							 }
							 dis.close();
							 return grid;
			     }
			     }
			// Any format code other than 1 or 2 gives null.
			return null;
			}
			
		}
