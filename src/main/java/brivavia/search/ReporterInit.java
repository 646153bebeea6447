/*
 * Turns DataSet contents and parsed HTML templates into HTML report files, then opens each written
 * file with an external viewer process. Most writers follow one sequence: build an HtmlPage with
 * the date, a title and a body; clean the target name with convertToFileName; sometimes prefix it
 * with reportsDir through computeFileName; create missing parent folders; write the page through a
 * buffered PrintWriter; and call show. The pivot builders read a DataSet twice. The first pass
 * collects distinct row keys and column values in order of first appearance, and the second fills
 * one cell per record; they return either an HtmlElement or a QueryDataSet matrix. All callers
 * share the static state: the two folder prefixes set at class load, one ReportParser, and a
 * Hashtable of parsed templates keyed by model name and session id.
 */
package brivavia.search;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.text.VariantFormatter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.util.AwtUtils;
import brivavia.util.ColScope;
import brivavia.util.ColScopeManager;
import brivavia.util.CompteurEntier;
import brivavia.util.DataGridDescriptor;
import brivavia.util.Dictionnary;
import brivavia.util.HashVect;
import brivavia.util.MarqueurFilterRowListener;
import brivavia.util.RatioManager;
import brivavia.util.dbu;
import brivavia.util.pdf.PdfReport;
import brivavia.web.Cells;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlColumn;
import brivavia.web.HtmlDataSetGridIterator;
import brivavia.web.HtmlDataSetObject;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlGridAsLines;
import brivavia.web.HtmlGridIterator;
import brivavia.web.HtmlObject;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlProperties;
import brivavia.web.HtmlRow;
import brivavia.web.Text;
import brivavia.web.util.ReportParser;

/**
 * Holds only static state and static methods, apart from the instance getReader(String), which
 * passes the instance itself as the class-loader source.
 */
public class ReporterInit
{

	/**
	 * Style value that selects one HtmlGrid table; every other style value, COLONNES included,
	 * renders record by record.
	 */
	public  static final int TABLEAU=1;

	public  static final int COLONNES=2;

	/**
	 * Quantity that the dispatcher createReport passes when neither a model nor a field list is
	 * given.
	 */
	public  static final int ALL=-1;

	/**
	 * Folder prefix for report models, built as "." + separator + "modelesEtats" + separator,
	 * which gives "./modelesEtats/" with '/'. The dispatcher createReport prepends it to model
	 * names that have no ':' and do not already start with it.
	 */
	public static String baseReport;

    /**
     * Output folder prefix, built the same way with "Etats". The dispatcher createReport and
     * computeFileName prepend it to relative names, and setReportsDir can replace it.
     */
    public static String reportsDir;


	/**
	 * One parser shared by every template load; the synchronized createReport calls init(lfm) on
	 * it before each parse.
	 */
	static ReportParser parser;

	/**
	 * Cache of parsed templates. createReport stores them under model name + session id, while
	 * getHtmlElement uses session id + model name.
	 */
	public static Hashtable reportsTemplates;
	/**
	 * Characters unwanted in file and field names. Each one maps to the replaceMent entry at the
	 * same index, so the two arrays must stay the same length, 16 each.
	 */
	static final char charToReplace[];
	static final char replaceMent[];

	/**
	 * Runs once at class load. Only the initial reportsDir is created here; a folder set later
	 * through setReportsDir is created only when a writer calls mkdirs on a file's parent.
	 */
	static
	{
		StringBuffer bf = new StringBuffer(".");

		bf.append(System.getProperty("file.separator")).append("modelesEtats");
		bf.append(System.getProperty("file.separator"));
	 	baseReport=bf.toString();
        
        bf = new StringBuffer(".");
        bf.append(System.getProperty("file.separator")).append("Etats");
        bf.append(System.getProperty("file.separator"));
        reportsDir=bf.toString();
        File f = new File(reportsDir);
        if(!f.exists())
        
        f.mkdirs();
        
		parser = new ReportParser();

		reportsTemplates = new Hashtable();
		charToReplace = new char[]{' ','/','\\',':','*','?','"','<','>','|','é','è','à','ê','ï','ù'};
		replaceMent = new char[]{'_','_','_','_','_','_','_','_','_','_','e','e','a','e','i','u'};

	}

	/**
	 * imprime le dataset dans un fichier html et l'affiche
	 */
	public static void createReport(String filename, String title, DataSet ds, int quantity, int style, int formatType)throws Exception
	{
		// Events are off while the cursor moves, so listeners on ds do not react to each step.
		// Both the normal path and the catch block turn them back on; the catch rethrows, so show
		// is not reached on failure.
		try
		{
			ds.enableDataSetEvents(false);
			HtmlPage hp = HtmlPage.getHtmlPage(title);
			Date d = new Date();
			hp.addBodyPart(Text.getText(d.toLocaleString()));
			hp.addBodyPart(Text.getText(HtmlObject.T1,title));

			// The cursor is moved to the first record before wrapping, because the row-by-row
			// branch starts from the record under the cursor.
			ds.first();

			HtmlDataSetObject it = HtmlDataSetObject.getHtmlDataSetObject(ds);
			it.setPolType(formatType);
			// The TABLEAU style renders one grid. Any other value writes each record as lines
			// followed by a line break, and the do-while emits the current record before it.next()
			// is first tested.
			if(style == TABLEAU)
			{
				HtmlGrid hg = HtmlGrid.getGrid(it);
				hp.addBodyPart(hg);
			}else
			{
				int i=0;
				do
				{
					hp.addBodyPart(it.getRowAsLines());
					hp.addBodyPart(HtmlObject.NEWLINE);

				}while(it.next());

			}

			dbu.print("//la page a ete cree, il faut la visualiser.");
            // Only the last path element is cleaned. Nothing here prefixes reportsDir or creates
            // the parent folder, so the folder part of filename must already exist for
            // FileOutputStream to open it.
            String nomFichier = convertToFileName(filename,false);

			FileOutputStream fos = new FileOutputStream(nomFichier);
			PrintWriter out
			= new PrintWriter(new BufferedOutputStream(fos, 512));
			hp.getCode(out);
			out.close();
			ds.enableDataSetEvents(true);
			show(nomFichier);
		}catch(Exception exp)
		{
			ds.enableDataSetEvents(true);
			throw exp;
		}
	}

	/**
	 * Tries three sources in turn and returns the first reader it opens, or null when all fail.
	 * The sources are the path on the file system, then a class-loader resource of o's class, then
	 * a URL. Each failure is only printed, so callers must check for null.
	 */
	public static BufferedReader getReader(String file,Object o)
	{
		BufferedReader dis = null;

		try
		{
			FileInputStream fis = new FileInputStream(file);
			dis = new BufferedReader(new InputStreamReader(fis));
		}catch(Exception refus1)
		{
			refus1.printStackTrace();
		}

		try
		{
			if (dis == null)
			{
				// If the resource is not found, url is null and openStream throws; the catch
				// prints it and the URL attempt follows.
				ClassLoader cl = o.getClass().getClassLoader();
				URL url = cl.getResource(file);
				InputStream is = url.openStream();
				dis = new BufferedReader(new InputStreamReader(is));
			}

		}catch(Exception refus2)
		{
			refus2.printStackTrace();
		}

		try
		{
			if(dis == null)
			{
                try
                {
                   // The cast throws when o is not a LocalFindModule; that exception is printed,
                   // and file is then opened as a URL exactly as given.
                   LocalFindModule lfm = (LocalFindModule)o;
                   String baseUrl = lfm.getAppliParameters().getParameter("mdal.reportsmodels_baseurl");
                   if(baseUrl != null)
                   {
                       // A name without "//" is taken as relative to the parameter
                       // "mdal.reportsmodels_baseurl", so base B and file a.html give B/a.html. A
                       // name that already holds "//" is used unchanged.
                       if(!baseUrl.endsWith("/"))
                           baseUrl = baseUrl + "/";
                       if(file.indexOf("//") == -1)
                            file = baseUrl + file;
                   }
                }catch(Exception ig)
                {ig.printStackTrace();}

                   URL databasesFileUrl = new URL(file);
                   InputStream is = databasesFileUrl.openStream();
                   dis = new BufferedReader(new InputStreamReader(is));
			}

		}catch(Exception refus3)
		{
			refus3.printStackTrace();
		}
		return dis;
	}

	/**
	 * Instance form: the resource attempt uses this object's class loader, and the URL base
	 * parameter applies only when this object is a LocalFindModule.
	 */
	public BufferedReader getReader(String file)
	{
		return getReader(file,this);
	}


	/**
	 * Category-aware version. It binds the category's ratio and column-scope managers to ds before
	 * rendering, then writes and opens the page like the six-argument form.
	 */
	public static void createReport(String filename, String title, DataSet ds, int quantity, int style, int codeCat,int formatType)throws Exception
	{

		// Bit 8 without bit 4 falls back to the category-free form. formatType 8 gives 8&4=0 and
		// 8&8=8, so it delegates; 12 has bit 4 and stays here with ratios; 0 stays here without
		// ratios.
		if((formatType&4)!=4 && (formatType&8)==8)
		{
			createReport(filename,  title, ds, quantity, style, formatType);
			return;
		}
		RatioManager rm = null;
		// Bit 4 asks for ratios. The category's RatioManager is created from ds on first use,
		// otherwise rebound to this ds, because the category keeps the manager between calls.
		if((formatType&4)==4)
		{
			Categorie c = Categorie.get(codeCat);
			rm = c.getRatioManager();
			if(rm == null)
			{
				c.initRatioManager(ds);
				rm = c.getRatioManager();
			}else
			{
				rm.setDataSet(ds);

			}
		}

		// The column-scope manager is prepared the same way on every call, whatever the bits; rm
		// stays null when bit 4 is clear.
		Categorie c = Categorie.get(codeCat);
		ColScopeManager cols = c.getColScopeManager();
		if(cols == null)
		{
			c.initScopeManager(ds);
			cols = c.getColScopeManager();
		}else
		{
			cols.setDataSet(ds);

		}

		try
		{
			ds.enableDataSetEvents(false);
			HtmlPage hp = HtmlPage.getHtmlPage(title);
			Date d = new Date();
			hp.addBodyPart(Text.getText(d.toLocaleString()));
			hp.addBodyPart(Text.getText(HtmlObject.T1,title));

			ds.first();

			// Both managers are handed to the iterator before any rendering call, and rm may be
			// null here.
			HtmlDataSetObject it = HtmlDataSetObject.getHtmlDataSetObject(ds);
			it.setPolType(formatType);
			it.setColScopeManager(cols);
			it.setRatioManager(rm);



			if(style == TABLEAU)
			{
				HtmlGrid hg = HtmlGrid.getGrid(it);
				hp.addBodyPart(hg);
			}else
			{
				int i=0;
				do
				{
					hp.addBodyPart(it.getRowAsLines());
					hp.addBodyPart(HtmlObject.NEWLINE);

				}while(it.next());

			}

			dbu.print("//la page a ete cree, il faut la visualiser.");
            String nomFichier = convertToFileName(filename,false);

        	// Unlike the six-argument form, missing parent folders are created before the file is
        	// opened.
        	File f = new File(nomFichier);
        	File f1 = f.getParentFile();

        	if(f1!=null && !f1.exists())
        	  f1.mkdirs();



			FileOutputStream fos = new FileOutputStream(nomFichier);
			PrintWriter out
			= new PrintWriter(new BufferedOutputStream(fos, 512));
			hp.getCode(out);
			out.close();
			ds.enableDataSetEvents(true);
			show(nomFichier);
		}catch(Exception exp)
		{
			ds.enableDataSetEvents(true);
			throw exp;
		}
	}

    /**
     * Builds a page without writing it: date, title heading, master grid, line break, a "Details"
     * heading and the detail grid. Each grid is built from its own descriptor's DataSet.
     */
    public static HtmlObject getMasterDetailReportPage(String reportTitle,
                   DataGridDescriptor master,DataGridDescriptor details) throws Exception {

        HtmlElement fieldValue = Text.getText("");

        HtmlGrid entete = HtmlGrid.getMasterGrid(master.getDataSet(), master);
        HtmlGrid detailGrid = HtmlGrid.getDetailGridModel(details.getDataSet(),details);

        HtmlPage hp = HtmlPage.getHtmlPage(reportTitle);
		Date d = new Date();
		hp.addBodyPart(Text.getText(d.toLocaleString()));
		hp.addBodyPart(Text.getText(HtmlObject.T1,reportTitle));
        hp.addBodyPart(entete);
        hp.addBodyPart(HtmlElement.NEWLINE);
        hp.addBodyPart(Text.getText(HtmlElement.T1,"Details"));
        hp.addBodyPart(detailGrid);
        return hp;
    }
    /**
     * Same layout as getMasterDetailReportPage, followed by a "Resume" heading and a summary grid
     * built with getDetailGrid; the details use getDetailGridModel.
     */
    public static HtmlObject getMasterDetailFootReportPage(String reportTitle,
                   DataGridDescriptor master,DataGridDescriptor details,
                   DataGridDescriptor pied) throws Exception {

        HtmlElement fieldValue = Text.getText("");

        HtmlGrid entete = HtmlGrid.getMasterGrid(master.getDataSet(), master);
        HtmlGrid detailGrid = HtmlGrid.getDetailGridModel(details.getDataSet(),details);
        HtmlGrid piedGrid = HtmlGrid.getDetailGrid(pied.getDataSet(),pied);

        HtmlPage hp = HtmlPage.getHtmlPage(reportTitle);
		Date d = new Date();
		hp.addBodyPart(Text.getText(d.toLocaleString()));
		hp.addBodyPart(Text.getText(HtmlObject.T1,reportTitle));
        hp.addBodyPart(entete);
        hp.addBodyPart(HtmlElement.NEWLINE);
        hp.addBodyPart(Text.getText(HtmlElement.T1,"Details"));
        hp.addBodyPart(detailGrid);
        hp.addBodyPart(HtmlElement.NEWLINE);
        hp.addBodyPart(Text.getText(HtmlElement.T1,"Resume"));
        hp.addBodyPart(piedGrid);
        return hp;
    }

    /**
     * Like getMasterDetailFootReportPage without the master part. The visible title is derived
     * from reportTitle read as a file path.
     */
    public static HtmlObject getDetailFootReportPage(String reportTitle,
    													DataGridDescriptor details,
                   										DataGridDescriptor pied) throws Exception {

        HtmlElement fieldValue = Text.getText("");

        HtmlGrid detailGrid = HtmlGrid.getDetailGridModel(details.getDataSet(),details);
        HtmlGrid piedGrid = HtmlGrid.getDetailGrid(pied.getDataSet(),pied);
		String titre = reportTitle;
        // The folder part is cut first, so dots in folder names do not affect the extension cut.
        // With '/', "etats/ventes_mois.html" becomes "ventes_mois", then "ventes mois".
        int index = reportTitle.lastIndexOf(System.getProperty("file.separator"));
        if( index != -1)
        {
        	titre = reportTitle.substring(index+1);
        }

        index = titre.lastIndexOf(".");

        if( index != -1)
        {
        	titre = titre.substring(0,index);
        }

                   	  titre =titre.replace('_',' ');
                   	 dbu.print(titre);
        HtmlPage hp = HtmlPage.getHtmlPage(titre);
		Date d = new Date();
		hp.addBodyPart(Text.getText(d.toLocaleString()));
		hp.addBodyPart(Text.getText(HtmlObject.T1,titre));
        hp.addBodyPart(Text.getText(HtmlElement.T1,"Details"));
        hp.addBodyPart(detailGrid);
        hp.addBodyPart(HtmlElement.NEWLINE);
        hp.addBodyPart(Text.getText(HtmlElement.T1,"Resume"));
        hp.addBodyPart(piedGrid);
        return hp;
    }

	/**
	 * Wraps an already built object in a dated, titled page, writes it under the cleaned name and
	 * opens it; no DataSet events are involved.
	 */
	public static void createReport(String filename, String title, HtmlObject obj)throws Exception
	{
		HtmlPage hp = HtmlPage.getHtmlPage(title);
		Date d = new Date();
		hp.addBodyPart(Text.getText(d.toLocaleString()));
		hp.addBodyPart(Text.getText(HtmlObject.T1,title));
		hp.addBodyPart(obj);
        String nomFichier = convertToFileName(filename,false);

    	File f = new File(nomFichier);
    	File f1 = f.getParentFile();

    	if(f1!=null && !f1.exists())
    	  f1.mkdirs();
		FileOutputStream fos = new FileOutputStream(nomFichier);
		PrintWriter out
		= new PrintWriter(new BufferedOutputStream(fos, 512));
		hp.getCode(out);
		out.close();

		show(nomFichier);


	}

    /**
     * Cleans a path into a lowercase file name that ends in .pdf or .html. With all false, only
     * the part after the last separator is cleaned, and the folder part is put back unchanged.
     */
    public static String convertToFileName(String initialfile,boolean all)
    {
    	String name = null;
    	String deb = null;
    	if(all)
    	{
    		name = initialfile;
    	}
    	else{

        	// With all set, separators and ':' are replaced too, so "C:\r\x" becomes
        	// "c__r_x.html". Without a separator, deb is "" and the whole string is cleaned.
        	int i = initialfile.lastIndexOf(System.getProperty("file.separator"));
        	if(i != -1)
        	{
        		name = initialfile.substring(i+1);
        		deb = initialfile.substring(0,i+1);
        	}
        	else
        	{
        		name = initialfile;
        		deb = "";
        	}
    	}
    	System.out.println("namedeb "+name+" "+deb);
    	for(int i=0; i<charToReplace.length; i++)
    		name = name.replace(charToReplace[i], replaceMent[i]);

    	String fichier = name;


        // The extension check ignores case and keeps only .pdf and .html; any other name, one
        // ending in .htm or .txt included, gets .html appended.
        boolean bool = name.toLowerCase().endsWith(".pdf") || name.toLowerCase().endsWith(".html");
        if(!bool)
           name += ".html";
       System.out.println("namedeb "+name+" "+deb);
        // Lowercasing applies to the cleaned name only, so with all false the folder keeps its
        // case. With '/', "rep/Mon état:1" gives deb "rep/" and name "mon_etat_1.html".
        return all? name.toLowerCase(): deb+name.toLowerCase();
    }
    /**
     * Cleans the whole string, separators included, as convertToFileName(file,true) does, and
     * appends .html unless the name already ends in .pdf or .html.
     */
    public static String convertToFileName(String file)
    {
    	String name = file.replace(' ','_');
    	for(int i=0; i<charToReplace.length; i++)
    		name = name.replace(charToReplace[i], replaceMent[i]);

    	String fichier = name;


           boolean bool = name.toLowerCase().endsWith(".pdf") || name.toLowerCase().endsWith(".html");
           if(!bool)
              name += ".html";

        return name.toLowerCase();
    }

     /**
      * Same character mapping without any extension, giving a lowercase identifier: "Prix unité"
      * becomes "prix_unite".
      */
     public static String convertToFieldName(String field)
     {
     	String name = field.replace(' ','_');
     	for(int i=0; i<charToReplace.length; i++)
     		name = name.replace(charToReplace[i], replaceMent[i]);

     	String fichier = name;

            return name.toLowerCase();
     }

    /**
     * Writes p as given, with no wrapping page, to the cleaned name, placed under reportsDir when
     * relative, then opens it.
     */
    public static void showPage(String filename,HtmlElement p) throws Exception
    {
        String nomFichier = convertToFileName(filename,false);
        nomFichier = computeFileName(nomFichier);
    	File f = new File(nomFichier);
    	File f1 = f.getParentFile();

    	if(f1!=null && !f1.exists())
    	  f1.mkdirs();



    	FileOutputStream fos = new FileOutputStream(nomFichier);
		PrintWriter out
		= new PrintWriter(new BufferedOutputStream(fos, 512));
		p.getCode(out);
		out.close();

		show(nomFichier);
    }

    public static void showPage(String baseDir,String filename,HtmlElement p) throws Exception
    {
      // With a baseDir, the whole name is cleaned, so it holds no '/', '\' or ':' and is placed
      // directly in baseDir. computeFileName then adds reportsDir unless that prefix already
      // appears: baseDir "out/" and "x" give "./Etats/out/x.html".
      String nomFichier=convertToFileName(filename,true);

      if(baseDir != null)
      {
        if (!(nomFichier.startsWith(System.getProperty("file.separator")) || nomFichier.indexOf(":") != -1))
            nomFichier = baseDir+nomFichier;
      }
      else
      {
        // Without a baseDir, only the last path element is cleaned, and computeFileName decides
        // the folder.
        nomFichier=convertToFileName(filename,false);
      }

      nomFichier = computeFileName(nomFichier);
      Logger.global.log(Level.INFO,"nom fichier  imprimer "+nomFichier);

      	File f = new File(nomFichier);
      	File f1 = f.getParentFile();

      	if(f1!=null && !f1.exists())
      	  f1.mkdirs();



      	FileOutputStream fos = new FileOutputStream(nomFichier);
  		PrintWriter out
  		= new PrintWriter(new BufferedOutputStream(fos, 512));
  		p.getCode(out);
  		out.close();

  		show(nomFichier);
      }


	/**
	 * Derives the file name from the page title, mapping spaces and slashes to '_', and delegates
	 * to showPage(String,HtmlElement), which adds .html and the reportsDir prefix. With slashes
	 * replaced, getParentFile returns null and no folder is made here.
	 */
	public static void showPage(HtmlPage p) throws Exception
	{
		String fileName = p.getTitle();
		fileName = fileName.replace(' ','_');
		fileName = fileName.replace('/','_');
		fileName = fileName.replace('\\','_');

      	File f = new File(fileName);
      	File f1 = f.getParentFile();

      	if(f1!=null && !f1.exists())
      	  f1.mkdirs();

  		showPage(fileName,p);
	}
	public static void createReport(String reportFilename, String title, String model, DataSet ds, String fields, int style, int codeCat,int formatType)throws Exception
	{
		//model est le nom du modele
		if(reportFilename.indexOf(".") == -1)
			reportFilename+=".html";

        // A name with no dot gets .html, and one without ':' goes under reportsDir, so "ventes"
        // becomes "./Etats/ventes.html" with '/'. The dot test runs before the prefix is added.
        if(reportFilename.indexOf(':') == -1)
            reportFilename = reportsDir+reportFilename;

		// A non-blank model takes priority over fields and ds, and ds is not passed on. The model
		// name is completed with baseReport and .html, so "12" becomes "./modelesEtats/12.html".
		if(model != null && model.trim().length()!=0)
		{
			if(model.indexOf(':') == -1 && !model.startsWith(baseReport))
				model = baseReport+model;
			if(model.indexOf('.') == -1)
				model +=".html";
			createReport(reportFilename, model, "",  codeCat, formatType);
			return;
		}
		// Otherwise a non-blank field list becomes column numbers through
		// AwtUtils.getFieldsNumbers, and only those columns are rendered.
		if(fields != null && fields.trim().length()!=0)
		{
			int [] cols = AwtUtils.getFieldsNumbers(fields);
			createReport(reportFilename, title,  ds, "", style, cols,codeCat,formatType);
			return;
		}
		// With neither a model nor a field list, every column is rendered and ALL is passed as the
		// quantity.
		createReport(reportFilename,  title,  ds, ALL, style, codeCat,formatType);
		show(reportFilename);
	}



	/**
	 * Column-subset version of the category report. cols lists the column numbers to render, or
	 * null for all columns, and the lines style uses HtmlGridAsLines with quantity.
	 */
	public static void createReport(String filename, String title, DataSet ds, String quantity, int style,int []cols,int codeCat,int formatType)throws Exception
	{

		// Same bit test as the int-quantity form: bit 8 without bit 4 falls back to the
		// category-free column-subset overload.
		if((formatType&4)!=4 && (formatType&8)==8)
		{
			createReport(filename,  title, ds, quantity, style, cols);
			return;
		}
		RatioManager rm = null;
		if((formatType&4)==4)
		{
			Categorie c = Categorie.get(codeCat);
			rm = c.getRatioManager();
			if(rm == null)
			{
				c.initRatioManager(ds);
				rm = c.getRatioManager();
			}else
			{
				rm.setDataSet(ds);

			}
		}

		Categorie c = Categorie.get(codeCat);
		ColScopeManager colsc = c.getColScopeManager();
		if(colsc == null)
		{
			c.initScopeManager(ds);
			colsc = c.getColScopeManager();
		}else
		{
			colsc.setDataSet(ds);

		}
		try
		{
			ds.enableDataSetEvents(false);
			HtmlPage hp = HtmlPage.getHtmlPage(title);
			Date d = new Date();
			hp.addBodyPart(Text.getText(d.toLocaleString()));
			hp.addBodyPart(Text.getText(HtmlObject.T1,title));

			ds.first();

			// HtmlDataSetObject covers all columns and HtmlDataSetGridIterator only the listed
			// ones. Both are used through the HtmlGridIterator type, so the rest of the method
			// does not depend on the choice.
			HtmlGridIterator it;
			if(cols==null)
				it = HtmlDataSetObject.getHtmlDataSetObject(ds);
			else
				it = HtmlDataSetGridIterator.getIterator(ds,cols);
			it.setPolType(formatType);
			it.setColScopeManager(colsc);
			it.setRatioManager(rm);



			if(style == TABLEAU)
			{
				HtmlGrid hg = HtmlGrid.getGrid(it);
				hp.addBodyPart(hg);
			}else
			{
				// The lines layout receives the whole iterator and the quantity at once, unlike
				// the int-quantity overloads, which loop over records here.
				hp.addBodyPart(HtmlGridAsLines.getHtmlGridAsLines(it,quantity,true));

			}

			dbu.print("//la page a ete cree, il faut la visualiser.");
            String nomFichier = convertToFileName(filename,false);
            	File f = new File(nomFichier);
            	File f1 = f.getParentFile();

            	if(f1!=null && !f1.exists())
            	  f1.mkdirs();


			FileOutputStream fos = new FileOutputStream(nomFichier);
			PrintWriter out
			= new PrintWriter(new BufferedOutputStream(fos, 512));
			hp.getCode(out);
			out.close();
			ds.enableDataSetEvents(true);
			show(nomFichier);
		}catch(Exception exp)
		{
			ds.enableDataSetEvents(true);
			throw exp;
		}
	}


	/**
	 * Category-free column-subset report. The date goes into a T2 heading instead of plain text,
	 * and no managers or format type are set on the iterator.
	 */
	public static void createReport(String filename, String title, DataSet ds, String quantity, int style,int []cols)throws Exception
	{
		try
		{
			ds.enableDataSetEvents(false);
			HtmlPage hp = HtmlPage.getHtmlPage(title);
			Date d = new Date();
			hp.addBodyPart(Text.getText(HtmlObject.T2,d.toLocaleString()));
			hp.addBodyPart(Text.getText(HtmlObject.T1,title));

			ds.first();

			HtmlGridIterator it;
			if(cols==null)
				it = HtmlDataSetObject.getHtmlDataSetObject(ds);
			else
				it = HtmlDataSetGridIterator.getIterator(ds,cols);

			if(style == TABLEAU)
			{
				HtmlGrid hg = HtmlGrid.getGrid(it);
				hp.addBodyPart(hg);
			}else
			{
				hp.addBodyPart(HtmlGridAsLines.getHtmlGridAsLines(it,quantity,true));

			}

            String nomFichier = convertToFileName(filename,false);

        	File f = new File(nomFichier);
        	File f1 = f.getParentFile();

        	if(f1!=null && !f1.exists())
        	  f1.mkdirs();


			FileOutputStream fos = new FileOutputStream(nomFichier);
			PrintWriter out
			= new PrintWriter(new BufferedOutputStream(fos, 512));
			hp.getCode(out);
			out.close();
			ds.enableDataSetEvents(true);
			show(nomFichier);
		}catch(Exception exp)
		{
			ds.enableDataSetEvents(true);
			throw exp;
		}
	}

	/**
	 * Visualisation d'un dataSet d'un point de vue
	 * sur la categorie de nature codeCat
	 * utilise le modele de rapport associe a cette categorie
	 */
	public static void createReport(String name, int codeCat, String quantity, int formatType)throws Exception
	{
		createReport(name, name, baseReport+codeCat+".html",  null,  null, 0, codeCat,formatType);
	}

	/**
	 * Writes a cross table with one row-key column: one row per distinct row value and one column
	 * group per distinct value of columnIndiceColumn. Each group shows the showColumns values of
	 * the record that falls there.
	 */
	public static void doReport(DataSet ds,String lineIndiceColumn,String columnIndiceColumn,String[] showColumns,String title)throws Exception
	{

		//convention: la colonne des lignes, la colonne des colonnes, les autres sont listees et sont chainees
		ds.open();
		HashVect lignes = new HashVect();
		HashVect colonnes = new HashVect();
		ds.enableDataSetEvents(false);
		ds.first();
		Variant val = new Variant();
		Column []cols = new Column[showColumns.length];
		for(int i=0;i<cols.length;i++)
		{
			cols[i] = ds.getColumn(showColumns[i]);
		}
		HtmlColumn hcols[]= new HtmlColumn[cols.length];

		for(int i=0;i<cols.length;i++)
		{
			// Each HtmlColumn is bound to ds, so createCell(hcols) later renders whichever record
			// the cursor is on.
			hcols[i] = new HtmlColumn(ds,cols[i]);
		}

		HashVect nullHashvect = new HashVect();

		// Only the row-key column's type is tested: a string column is read with getString,
		// anything else with getInt.
		boolean stringType = ds.getColumn(lineIndiceColumn).getDataType()==Variant.STRING;
		// The first entry of colonnes is the row-key column itself, holding the corner caption.
		// Every row built later copies this order, so position 0 of each row is its label.
		colonnes.put(lineIndiceColumn,ds.getColumn(lineIndiceColumn).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption(),false);
		HtmlElement fieldValue = Text.getText("&nbsp;");

		HtmlElement emptyElements=null;
		// Filler for slots with no record: bare &nbsp; for one value column, or a Cells group with
		// one &nbsp; cell per value column, so an empty slot spans as many cells as a filled one.
		if(showColumns.length==1)
			emptyElements = fieldValue;
		else
		{
			emptyElements = new Cells();
			HtmlCell cell = HtmlCell.getCell();
			cell.add(fieldValue);
			for(int i=0;i<showColumns.length;i++)
				emptyElements.add(cell);

		}


		// First pass: records every distinct row key and column value in order of first
		// appearance, trimmed, with null mapped to "". Rows are registered with the shared
		// placeholder nullHashvect; the second pass builds the real rows.
		do
		{
			String temp;
			if(stringType)
				temp=ds.getString(lineIndiceColumn);
			else
				temp = Integer.toString(ds.getInt(lineIndiceColumn));
			if(temp==null)
			{
				temp="";
			}else
			{
				temp=temp.trim();
			}
			lignes.put(temp,nullHashvect,false);

			String storemp = ds.getString(columnIndiceColumn);
			if(storemp==null)
			{
				storemp="";
			}else
			{
				storemp=storemp.trim();
			}
			colonnes.put(storemp,emptyElements,false);
		}
		while(ds.next());
		ds.first();


		HashVect currentLine=null;
		String temp;
		// Fixed sentinel that the first record's key is compared against, so that the first record
		// normally opens a row lookup.
		String tl="-e-+:a";
		HtmlRow hr = HtmlRow.getRow();


		HtmlCell fcell = HtmlCell.getCell();
		fcell.add(ds.getColumn(lineIndiceColumn).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption());
		hr.add(fcell);
		// Header row: the corner cell, then from index 1 one bold cell per column value, spanning
		// showColumns.length cells so it sits above that value's group.
		for(int i=1;i<colonnes.size();i++)
		{
			fcell = HtmlCell.getCell();
			fcell.set("COLSPAN",Integer.toString(showColumns.length));
			fcell.add(Text.getText(HtmlElement.BOLD,(String)colonnes.getKey(i)));
			hr.add(fcell);
		}
		do
		{
			if(stringType)
				temp=ds.getString(lineIndiceColumn);
			else
				temp = Integer.toString(ds.getInt(lineIndiceColumn));
			if(temp==null)
			{
				temp="";
			}
			else
			{
				temp=temp.trim();
			}
			// A lookup happens only when the key differs from the previous record's. With keys A,
			// B, A, the third record looks up A again and reuses the row already built, because
			// only the placeholder or a missing entry creates a new one.
			if(temp.compareTo(tl)!=0 )//pour une nouvelle ligne
			{
				tl=temp;
				currentLine=(HashVect)lignes.get(temp);
				if(currentLine==nullHashvect || currentLine == null)
				{
					// A new row is a copy of colonnes with every value slot set to emptyElements,
					// so values never met for this row stay blank; its label slot then receives
					// the key.
					currentLine = (HashVect)colonnes.clone(emptyElements);
					lignes.put(temp,currentLine,true);
					currentLine.setValueQuick(lineIndiceColumn,temp);
				}
			}
			String valc = ds.getString(columnIndiceColumn);
			if(valc==null)
			{
				valc="";
			}
			else
			{
				valc=valc.trim();
			}
			dbu.print(currentLine);
			// The current record's cell goes into the slot named by its column value. Its content
			// depends on the cursor position, so this must happen before ds.next().
			currentLine.setValueQuick(valc,createCell(hcols));
		}
		while(ds.next());
		ds.enableDataSetEvents(true);

		//creation de la grille html pour visualisation
		HtmlGrid hg = HtmlGrid.getGrid();
		hg.set("BORDER","1");
		hg.set("CELLPADDING","3");
		hg.set("CELLSPACING","0");
		hg.add(hr);
		// Rows are emitted in the order their keys were first met, and each HashVect builds its
		// own HtmlRow.
		for(int i=0;i<lignes.size();i++)
		{
			HashVect th = (HashVect)lignes.get(i);
			HtmlRow row = th.getRow();
			hg.add(row);
		}
		Text t = Text.getText("");
		t.add(Text.getText(HtmlElement.T1,title));
		t.add(HtmlElement.NEWLINE);
		StringBuffer bf = new StringBuffer();

		// With several value columns, each slot holds nested cells, so the outer padding is set to
		// 0.
		if(showColumns.length==1)
		{
			bf.append(Dictionnary.getDictionnary().getString("valeur_affichee")).append(Dictionnary.getDictionnary().getString(" : "));
		}else
		{
			bf.append(Dictionnary.getDictionnary().getString("valeurs_affichees")).append(Dictionnary.getDictionnary().getString(" : "));
			hg.set("CELLPADDING","0");
		}

		// Captions are joined with ", " and the last one gets ". ": columns A, B, C give "A, B, C.
		// ".
		int i=0;
		for(;i<(showColumns.length-1);i++)
		{
			bf.append(ds.getColumn(showColumns[i]).getCaption()).append(", ");
		}
		bf.append(ds.getColumn(showColumns[i]).getCaption()).append(". ");
		t.add(Text.getText(HtmlElement.T2,bf.toString()));
		t.add(HtmlElement.NEWLINE);
		t.add(hg);
		// Spaces and slashes in the title become '_' before it is used as the file name; show then
		// writes into reportsDir without a repeated heading.
		title = title.replace(' ','_');
		title = title.replace('/','_');
		show(t,title,false);
	}

	/**
	 * Returns the cross table as a new QueryDataSet instead of HTML. Its columns are the row-key
	 * columns as strings, one column per distinct column value, an optional "_total_", and a mark
	 * column. It can also add a last "Total" row with column sums.
	 */
	public static DataSet getPivotMatrix(DataSet ds, String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,boolean ligneTotal, boolean colonneTotal, LocalFindModule lfm)throws Exception
	{
		//convention: la colonne des lignes, la colonne des colonnes, les autres sont listees et sont chainees
		ds.open();
		HashVect lignes = new HashVect();
		HashVect colonnes = new HashVect();
		ds.enableDataSetEvents(false);
		ds.first();
		Variant val = new Variant();
		Column []cols = new Column[showColumns.length];
		// With one value column every cell is a Double; with several, each cell is a MatrixCell
		// holding one value per column with that column's formatter.
		boolean unicols=(cols.length==1);
		VariantFormatter []formatteursValeurs = new VariantFormatter[showColumns.length];
		for(int i=0;i<cols.length;i++)
		{
			cols[i] = ds.getColumn(showColumns[i]);
			formatteursValeurs[i] = cols[i].getFormatter();
		}
		HtmlColumn hcols[]= new HtmlColumn[cols.length];

		for(int i=0;i<cols.length;i++)
		{
			hcols[i] = new HtmlColumn(ds,cols[i]);
		}
		Column []lcols = new Column[lineIndiceColumn.length];
		VariantFormatter []formatteursLignes = new VariantFormatter[lineIndiceColumn.length];
		for(int i=0;i<lcols.length;i++)
		{
			lcols[i] = ds.getColumn(lineIndiceColumn[i]);
			formatteursLignes[i] = lcols[i].getFormatter();
		}
		HtmlColumn lhcols[]= new HtmlColumn[lcols.length];
		for(int i=0;i<lcols.length;i++)
		{
			lhcols[i] = new HtmlColumn(ds,lcols[i]);
		}
		CompteurEntier ce = new CompteurEntier();
		Hashtable totauxlignes = new Hashtable();
		HashVect nullHashvect = new HashVect();

		boolean stringType = ds.getColumn(lineIndiceColumn[0]).getDataType()==Variant.STRING;

		StringBuffer legendeLignes = new StringBuffer();
		// The loop runs once, so only the first row-key caption is used; substring(1) drops the
		// leading comma.
		for(int i=0;i<1;i++)
		 legendeLignes.append(",").append(ds.getColumn(lineIndiceColumn[i]).getCaption());
		String enteteLegendesLignes = legendeLignes.toString().substring(1);
		// colonnes starts with one entry per row-key column, so matrix column j matches row
		// position j for every j below lineIndiceColumn.length; the pivot values follow.
		colonnes.put(lineIndiceColumn[0],enteteLegendesLignes+"/"+ds.getColumn(columnIndiceColumn).getCaption(),false);
		for(int i=1;i<lineIndiceColumn.length;i++)
			colonnes.put(lineIndiceColumn[i],ds.getColumn(lineIndiceColumn[i]).getCaption(),false);

		HtmlElement fieldValue = Text.getText("");
		// Zero-valued defaults: emptyCell for several value columns and zero for one, so a row
		// without a given column value shows 0 and still sums.
		Variant zeros[] = new Variant[cols.length];
		for(int i=0;i<cols.length;i++)
		{
			Variant vtemp = new Variant(Variant.DOUBLE);
			vtemp.setDouble(0.d);
			zeros[i]=vtemp;
		}
		MatrixCell emptyCell = new MatrixCell(zeros,formatteursValeurs);
		Double zero = new Double(0.D);
		do
		{
			String temp;


			 legendeLignes = new StringBuffer();
			for(int i=0;i<lineIndiceColumn.length;i++)
			{
				// The row key joins the values of all row-key columns with a separator that data
				// is not expected to hold, so ("1","23") and ("12","3") give different rows.
				legendeLignes.append(i==0?"":"\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType()==Variant.STRING?ds.getString(lineIndiceColumn[i]):ds.getInt(lineIndiceColumn[i])+"");
			}
			temp = legendeLignes.toString();

			// StringBuffer.append turns a null String into "null", so a single null key is folded
			// into "". With several key columns, a null part stays as "null" inside the joined
			// key.
			if(temp==null || temp.compareTo("null")==0)
			{
				temp="";
			}else
			{
				temp=temp.trim();
			}
			lignes.put(temp,nullHashvect,false);

			//id ou valeur selon importance
			String storemp = ds.getString(columnIndiceColumn);
			if(storemp==null)
			{
				storemp="";
			}else
			{
				storemp=storemp.trim();
			}
			// Each new column value is registered with the zero of the chosen cell type as its
			// default.
			if(unicols)
				colonnes.put(storemp,zero,false);
			else
				colonnes.put(storemp,emptyCell,false);
		}
		while(ds.next());

		ds.first();
		HashVect currentLine=null;
		String temp;
		String tl="-e-+:a";
		HtmlRow hr = HtmlRow.getRow();


		HtmlCell fcell = HtmlCell.getCell();
		fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption());
		hr.add(fcell);
		// legendes holds the captions of the row-key columns and, for the pivot columns, the
		// column values themselves, which also serve as the column names.
		String legendes[] = new String[colonnes.size()+1];
		legendes[0] = ds.getColumn(lineIndiceColumn[0]).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption();
		for(int i=1;i<lineIndiceColumn.length;i++)
			legendes[i] = ds.getColumn(lineIndiceColumn[i]).getCaption();
		for(int i=lineIndiceColumn.length;i<colonnes.size();i++)
		{
			legendes[i] = (String)colonnes.getKey(i);
		}
		QueryDataSet matrice = new QueryDataSet();
		for(int i=0;i<lineIndiceColumn.length;i++)
		{
			System.out.println(" nom de colonne "+colonnes.getKey(i).toString()+" "+legendes[i]);
			// Row-key columns become STRING columns named after the source columns.
			com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column((String)colonnes.getKey(i),legendes[i],Variant.STRING);
			matrice.addColumn(col);
		}
		// Pivot columns are DOUBLE for one value column, or OBJECT with a MatrixCellFormatter for
		// several; their SQL type is DOUBLE in both cases.
		if(unicols)
		{
			for(int i=lineIndiceColumn.length;i<colonnes.size();i++)
			{
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column(colonnes.getKey(i).toString(),legendes[i],Variant.DOUBLE);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
			}
			if(colonneTotal)
			{
				// The optional "_total_" column takes its caption from
				// lfm.getDefaultResourceValue("totaux") and follows all pivot columns.
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column("_total_",lfm.getDefaultResourceValue("totaux"),Variant.DOUBLE);
				col.setSqlType(java.sql.Types.DOUBLE);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
			}
		}
		else
		{
			for(int i=lineIndiceColumn.length;i<colonnes.size();i++)
			{
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column(colonnes.getKey(i).toString(),legendes[i],Variant.OBJECT);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
				col.setFormatter(new MatrixCellFormatter());
			}
			if(colonneTotal)
			{
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column("_total_",lfm.getDefaultResourceValue("totaux"),Variant.OBJECT);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
				col.setFormatter(new MatrixCellFormatter());
			}
		}
		// The mark column is added last and made the row id, and lfm registers a
		// MarqueurFilterRowListener on the matrix.
		Column colm = lfm.createMarqueColumn();
		matrice.addColumn(colm);

		colm.setRowId(true);
		lfm.addRowFilterListener(matrice,new MarqueurFilterRowListener());

		legendeLignes = new StringBuffer();
		ColScope cs = new ColScope();
		// Second pass: rebuilds each record's key exactly as the first pass did, so lookups in
		// lignes find the keys registered there.
		do
		{
			legendeLignes.setLength(0);
			for(int i=0;i<lineIndiceColumn.length;i++)
			{
				legendeLignes.append(i==0?"":"\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType()==Variant.STRING?ds.getString(lineIndiceColumn[i]):ds.getInt(lineIndiceColumn[i])+"");
			}
			temp = legendeLignes.toString();
			if(temp==null|| temp.compareTo("null")==0)
			{
				temp="";
			}
			else
			{
				temp=temp.trim();
			}
			if(temp.compareTo(tl)!=0 )//pour une nouvelle ligne
			{
				tl=temp;
				currentLine=(HashVect)lignes.get(temp);
				if(currentLine==nullHashvect || currentLine == null)
				{
					if(unicols)
						currentLine = (HashVect)colonnes.clone(zero);
					else
						currentLine = (HashVect)colonnes.clone(emptyCell);
					lignes.put(temp,currentLine,true);

					// Row labels are the formatted values of the row-key columns at this record,
					// read through getBeginTag, while the key itself uses the raw getString or
					// getInt values.
					for(int i=0;i<lineIndiceColumn.length;i++)
					{
						String valLigne = lhcols[i].getBeginTag();
						currentLine.setValueQuick(lineIndiceColumn[i],valLigne);
					}
				}
			}
			String valc = ds.getString(columnIndiceColumn);
			if(valc==null)
			{
				valc="";
			}
			else
			{
				valc=valc.trim();
			}
			dbu.print(currentLine);
			if(unicols)
			{
				// A single value column is read through ColScope as a double; several value
				// columns are captured together in a new MatrixCell.
				currentLine.setValueQuick(valc,new Double(cs.getValue(ds,cols[0].getColumnName())));
			}
			else
				currentLine.setValueQuick(valc,new MatrixCell(cols,ds,formatteursValeurs));

		}
		while(ds.next());
		ds.enableDataSetEvents(true);

		HashVect th;

		// Fill phase: one matrix row per entry of lignes, in first-seen order, each posted before
		// the next insert.
		matrice.open();
		double valdouble;
		double todouble = 0.d;
		for(int i=0;i<lignes.size();i++)
		{
			th = (HashVect)lignes.get(i);

			matrice.insertRow(false);
			for(int j=0;j<lineIndiceColumn.length;j++)
			{
				// Positions 0 to lineIndiceColumn.length-1 of each row hold its labels and match
				// the matrix's STRING columns.
				matrice.setString(j,th.get(j).toString());
			}
			if(!colonneTotal)
			{
				if(unicols)
				{
					for(int j=lineIndiceColumn.length;j<th.size();j++)
					{
						valdouble = ((Double)th.get(j)).doubleValue();
						matrice.setDouble(j,valdouble);

						// Column sums are kept in totauxlignes under the column index as a string,
						// "1" for the first pivot column when there is one row-key column; only
						// single-value matrices feed them.
						ce = (CompteurEntier)totauxlignes.get(j+"");
						if(ce==null)
						{
							ce = new CompteurEntier();
							totauxlignes.put(j+"",ce);
						}
						ce.incNombre(valdouble);
					}
				}
				else
				{
					for(int j=lineIndiceColumn.length;j<th.size();j++)
						matrice.setObject(j,th.get(j));
				}
			}
			else
			{
				// tocel is first read from ds, then each of its values is reset to 0 before the
				// row's cells are added into it.
				MatrixCell tocel = new MatrixCell(cols,ds,formatteursValeurs);
				for(int j=0;j<cols.length;j++)
				{
					tocel.setDouble(j,0.d);
				}
				double valtotligne = 0.d;
				todouble = 0.d;
				if(unicols)
				{
					for(int j=lineIndiceColumn.length;j<th.size();j++)
					{
						valdouble = ((Double)th.get(j)).doubleValue();
						matrice.setDouble(j,valdouble);
						todouble += valdouble;
						ce = (CompteurEntier)totauxlignes.get(j+"");
						if(ce==null)
						{
							ce = new CompteurEntier();
							totauxlignes.put(j+"",ce);
						}
						ce.incNombre(valdouble);
					}
					// Example with one key column region, value montant and records (N,jan,10),
					// (N,fev,5), (S,jan,7): row N gets jan 10, fev 5 and total 15; row S gets jan
					// 7, fev 0 and total 7; the totals row gets 17, 5 and 22.
					matrice.setDouble("_total_",todouble);
				}else
				{
					MatrixCell mc;
					for(int j=lineIndiceColumn.length;j<th.size();j++)
					{
						mc = (MatrixCell)th.get(j);
						matrice.setObject(j,mc);
						for(int k=0;k<cols.length;k++)
						{
							tocel.setDouble(k,mc.getDouble(k)+tocel.getDouble(k));
						}

					}
					matrice.setObject("_total_",tocel);

				}


			}

			matrice.post();
		}

		// With several value columns totauxlignes stays empty, so the size check skips the totals
		// row.
		if(ligneTotal)
		if(totauxlignes.size()!=0)
		{
			double tottot = 0.d;
			matrice.insertRow(false);
			matrice.setString(0,LocalFindModule.getResourceValue("Total"));
			// Index 0 holds the "Total" label. From index 1 on, each column with a gathered total
			// gets it, and their sum goes into "_total_" when that column exists.
			for(int i=1;i<matrice.getColumnCount();i++)
			{
				// With several row-key columns, index 1 is a label column; it has no entry in
				// totauxlignes and is skipped.
				ce = (CompteurEntier)totauxlignes.get(i+"");
				if(ce!=null)
				{
					matrice.setDouble(i,ce.getNombre());
					tottot +=ce.getNombre();

				}
			}
			if(colonneTotal)
				matrice.setDouble("_total_",tottot);
			matrice.post();

		}

		// The matrix is returned open, with every row posted.
		return matrice;
	}

	/**
	 * Builds the same matrix as getPivotMatrix through identical steps, from ds and the key and
	 * value column arguments. This includes the zero defaults, the optional "_total_" column and
	 * totals row, and the mark column with its filter listener.
	 */
	public static DataSet getExtendedPivotMatrix(DataSet ds,DataSet colonnesDataSet,String colColName,DataSet lignesDataSet, String rowColName,String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,boolean ligneTotal, boolean colonneTotal, LocalFindModule lfm)throws Exception
	{
		//convention: la colonne des lignes, la colonne des colonnes, les autres sont listees et sont chainees
		ds.open();
		HashVect lignes = new HashVect();
		HashVect colonnes = new HashVect();
		ds.enableDataSetEvents(false);
		ds.first();
		Variant val = new Variant();
		Column []cols = new Column[showColumns.length];
		boolean unicols=(cols.length==1);
		VariantFormatter []formatteursValeurs = new VariantFormatter[showColumns.length];
		for(int i=0;i<cols.length;i++)
		{
			cols[i] = ds.getColumn(showColumns[i]);
			formatteursValeurs[i] = cols[i].getFormatter();
		}
		HtmlColumn hcols[]= new HtmlColumn[cols.length];

		for(int i=0;i<cols.length;i++)
		{
			hcols[i] = new HtmlColumn(ds,cols[i]);
		}
		Column []lcols = new Column[lineIndiceColumn.length];
		VariantFormatter []formatteursLignes = new VariantFormatter[lineIndiceColumn.length];
		for(int i=0;i<lcols.length;i++)
		{
			lcols[i] = ds.getColumn(lineIndiceColumn[i]);
			formatteursLignes[i] = lcols[i].getFormatter();
		}
		HtmlColumn lhcols[]= new HtmlColumn[lcols.length];
		for(int i=0;i<lcols.length;i++)
		{
			lhcols[i] = new HtmlColumn(ds,lcols[i]);
		}
		CompteurEntier ce = new CompteurEntier();
		Hashtable totauxlignes = new Hashtable();
		HashVect nullHashvect = new HashVect();

		// As in getPivotMatrix, the first row-key column's type is tested here, but each key part
		// below is read by its own column's type.
		boolean stringType = ds.getColumn(lineIndiceColumn[0]).getDataType()==Variant.STRING;


		StringBuffer legendeLignes = new StringBuffer();
		for(int i=0;i<1;i++)
		 legendeLignes.append(",").append(ds.getColumn(lineIndiceColumn[i]).getCaption());
		String enteteLegendesLignes = legendeLignes.toString().substring(1);
		colonnes.put(lineIndiceColumn[0],enteteLegendesLignes+"/"+ds.getColumn(columnIndiceColumn).getCaption(),false);
		for(int i=1;i<lineIndiceColumn.length;i++)
			colonnes.put(lineIndiceColumn[i],ds.getColumn(lineIndiceColumn[i]).getCaption(),false);

		HtmlElement fieldValue = Text.getText("");
		Variant zeros[] = new Variant[cols.length];
		for(int i=0;i<cols.length;i++)
		{
			Variant vtemp = new Variant(Variant.DOUBLE);
			vtemp.setDouble(0.d);
			zeros[i]=vtemp;
		}
		MatrixCell emptyCell = new MatrixCell(zeros,formatteursValeurs);
		Double zero = new Double(0.D);
		do
		{
			String temp;


			 legendeLignes = new StringBuffer();
			for(int i=0;i<lineIndiceColumn.length;i++)
			{
				legendeLignes.append(i==0?"":"\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType()==Variant.STRING?ds.getString(lineIndiceColumn[i]):ds.getInt(lineIndiceColumn[i])+"");
			}
			temp = legendeLignes.toString();

			if(temp==null || temp.compareTo("null")==0)
			{
				temp="";
			}else
			{
				temp=temp.trim();
			}
			lignes.put(temp,nullHashvect,false);

			//id ou valeur selon importance
			String storemp = ds.getString(columnIndiceColumn);
			if(storemp==null)
			{
				storemp="";
			}else
			{
				storemp=storemp.trim();
			}
			if(unicols)
				colonnes.put(storemp,zero,false);
			else
				colonnes.put(storemp,emptyCell,false);
		}
		while(ds.next());


		// The cursor goes back to the first record so the second pass sees the records in the same
		// order as the first.
		ds.first();
		HashVect currentLine=null;
		String temp;
		String tl="-e-+:a";
		HtmlRow hr = HtmlRow.getRow();


		HtmlCell fcell = HtmlCell.getCell();
		fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption());
		hr.add(fcell);
		String legendes[] = new String[colonnes.size()+1];
		legendes[0] = ds.getColumn(lineIndiceColumn[0]).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption();
		for(int i=1;i<lineIndiceColumn.length;i++)
			legendes[i] = ds.getColumn(lineIndiceColumn[i]).getCaption();
		for(int i=lineIndiceColumn.length;i<colonnes.size();i++)
		{
			legendes[i] = (String)colonnes.getKey(i);
		}
		QueryDataSet matrice = new QueryDataSet();
		for(int i=0;i<lineIndiceColumn.length;i++)
		{
			System.out.println(" nom de colonne "+colonnes.getKey(i).toString()+" "+legendes[i]);
			com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column((String)colonnes.getKey(i),legendes[i],Variant.STRING);
			matrice.addColumn(col);
		}
		if(unicols)
		{
			for(int i=lineIndiceColumn.length;i<colonnes.size();i++)
			{
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column(colonnes.getKey(i).toString(),legendes[i],Variant.DOUBLE);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
			}
			if(colonneTotal)
			{
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column("_total_",lfm.getDefaultResourceValue("totaux"),Variant.DOUBLE);
				col.setSqlType(java.sql.Types.DOUBLE);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
			}
		}
		else
		{
			for(int i=lineIndiceColumn.length;i<colonnes.size();i++)
			{
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column(colonnes.getKey(i).toString(),legendes[i],Variant.OBJECT);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
				col.setFormatter(new MatrixCellFormatter());
			}
			if(colonneTotal)
			{
				com.borland.dx.dataset.Column col = new com.borland.dx.dataset.Column("_total_",lfm.getDefaultResourceValue("totaux"),Variant.OBJECT);
				matrice.addColumn(col);
				col.setSqlType(java.sql.Types.DOUBLE);
				col.setFormatter(new MatrixCellFormatter());
			}
		}
		Column colm = lfm.createMarqueColumn();
		matrice.addColumn(colm);

		colm.setRowId(true);
		lfm.addRowFilterListener(matrice,new MarqueurFilterRowListener());

		legendeLignes = new StringBuffer();
		ColScope cs = new ColScope();
		do
		{
			legendeLignes.setLength(0);
			for(int i=0;i<lineIndiceColumn.length;i++)
			{
				legendeLignes.append(i==0?"":"\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType()==Variant.STRING?ds.getString(lineIndiceColumn[i]):ds.getInt(lineIndiceColumn[i])+"");
			}
			temp = legendeLignes.toString();
			if(temp==null|| temp.compareTo("null")==0)
			{
				temp="";
			}else
			{
				temp=temp.trim();
			}
			// Rows are reused whenever a key comes back, even when its records are not contiguous,
			// because the lookup goes through lignes.
			if(temp.compareTo(tl)!=0 )//pour une nouvelle ligne
			{
				tl=temp;
				currentLine=(HashVect)lignes.get(temp);
				if(currentLine==nullHashvect || currentLine == null)
				{
					if(unicols)
						currentLine = (HashVect)colonnes.clone(zero);
					else
						currentLine = (HashVect)colonnes.clone(emptyCell);
					lignes.put(temp,currentLine,true);

					for(int i=0;i<lineIndiceColumn.length;i++)
					{
						String valLigne = lhcols[i].getBeginTag();
						currentLine.setValueQuick(lineIndiceColumn[i],valLigne);
					}
				}
			}
			String valc = ds.getString(columnIndiceColumn);
			if(valc==null)
			{
				valc="";
			}
			else
			{
				valc=valc.trim();
			}
			dbu.print(currentLine);
			if(unicols)
			{
				currentLine.setValueQuick(valc,new Double(cs.getValue(ds,cols[0].getColumnName())));
			}
			else
				currentLine.setValueQuick(valc,new MatrixCell(cols,ds,formatteursValeurs));

		}
		while(ds.next());
		ds.enableDataSetEvents(true);

		HashVect th;

		matrice.open();
		double valdouble;
		double todouble = 0.d;
		for(int i=0;i<lignes.size();i++)
		{
			th = (HashVect)lignes.get(i);

			// Matrix rows are written in first-seen key order, labels first, then the values or
			// MatrixCells by position.
			matrice.insertRow(false);
			for(int j=0;j<lineIndiceColumn.length;j++)
			{
				matrice.setString(j,th.get(j).toString());
			}
			if(!colonneTotal)
			{
				if(unicols)
				{
					for(int j=lineIndiceColumn.length;j<th.size();j++)
					{
						valdouble = ((Double)th.get(j)).doubleValue();
						matrice.setDouble(j,valdouble);

						ce = (CompteurEntier)totauxlignes.get(j+"");
						if(ce==null)
						{
							ce = new CompteurEntier();
							totauxlignes.put(j+"",ce);
						}
						ce.incNombre(valdouble);
					}
				}
				else
				{
					for(int j=lineIndiceColumn.length;j<th.size();j++)
						matrice.setObject(j,th.get(j));
				}
			}
			else
			{
				MatrixCell tocel = new MatrixCell(cols,ds,formatteursValeurs);
				for(int j=0;j<cols.length;j++)
				{
					tocel.setDouble(j,0.d);
				}
				double valtotligne = 0.d;
				todouble = 0.d;
				if(unicols)
				{
					for(int j=lineIndiceColumn.length;j<th.size();j++)
					{
						valdouble = ((Double)th.get(j)).doubleValue();
						matrice.setDouble(j,valdouble);
						todouble += valdouble;
						ce = (CompteurEntier)totauxlignes.get(j+"");
						if(ce==null)
						{
							ce = new CompteurEntier();
							totauxlignes.put(j+"",ce);
						}
						ce.incNombre(valdouble);
					}
					matrice.setDouble("_total_",todouble);
				}else
				{
					MatrixCell mc;
					for(int j=lineIndiceColumn.length;j<th.size();j++)
					{
						mc = (MatrixCell)th.get(j);
						matrice.setObject(j,mc);
						for(int k=0;k<cols.length;k++)
						{
							tocel.setDouble(k,mc.getDouble(k)+tocel.getDouble(k));
						}

					}
					matrice.setObject("_total_",tocel);

				}


			}

			matrice.post();
		}

		// The totals row is added only for single-value matrices, because only they fill
		// totauxlignes.
		if(ligneTotal)
		if(totauxlignes.size()!=0)
		{
			double tottot = 0.d;
			matrice.insertRow(false);
			matrice.setString(0,LocalFindModule.getResourceValue("Total"));
			for(int i=1;i<matrice.getColumnCount();i++)
			{
				ce = (CompteurEntier)totauxlignes.get(i+"");
				if(ce!=null)
				{
					matrice.setDouble(i,ce.getNombre());
					tottot +=ce.getNombre();

				}
			}
			if(colonneTotal)
				matrice.setDouble("_total_",tottot);
			matrice.post();

		}

		return matrice;
	}


	/**
	 * Unsorted form with the default table properties.
	 */
	public static HtmlElement getDynamicCrossedArray(DataSet ds,String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,String title)throws Exception
	{
	    return getDynamicCrossedArray(ds,lineIndiceColumn,columnIndiceColumn,
	                                  showColumns,title,false);

	}
	/**
	 * Default table properties: border 1, cell padding 3, spacing 0.
	 */
	public static HtmlElement getDynamicCrossedArray(DataSet ds,String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,String title,boolean sorted)throws Exception {

	    HtmlProperties hg = new HtmlProperties();
	    hg.set("BORDER","1");
	    hg.set("CELLPADDING","3");
	    hg.set("CELLSPACING","0");

	    return getDynamicCrossedArray(ds,lineIndiceColumn,columnIndiceColumn,
	                                     showColumns,title,sorted,hg);
	}

	/**
	 * Returns, without writing it, an HTML cross table that supports several row-key columns. The
	 * text holds an optional bold title, a line listing the shown value captions, and the grid.
	 */
	public static HtmlElement getDynamicCrossedArray(DataSet ds,String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,String title,boolean sorted,HtmlProperties hp)throws Exception
	{
		//convention: la colonne des lignes, la colonne des colonnes, les autres sont listees et sont chainees
		ds.open();
		HashVect lignes = new HashVect();
		HashVect colonnes = new HashVect();
		ds.enableDataSetEvents(false);
		ds.first();
		Variant val = new Variant();
		Column []cols = new Column[showColumns.length];
		for(int i=0;i<cols.length;i++)
		{
			cols[i] = ds.getColumn(showColumns[i]);
		}
		HtmlColumn hcols[]= new HtmlColumn[cols.length];

		for(int i=0;i<cols.length;i++)
		{
			hcols[i] = new HtmlColumn(ds,cols[i].getColumnName(),true);
		}
		Column []lcols = new Column[lineIndiceColumn.length];
		for(int i=0;i<lcols.length;i++)
		{
			lcols[i] = ds.getColumn(lineIndiceColumn[i]);
		}
		HtmlColumn lhcols[]= new HtmlColumn[lcols.length];
		for(int i=0;i<lcols.length;i++)
		{
			lhcols[i] = new HtmlColumn(ds,lcols[i].getColumnName(),true);
		}


		HashVect nullHashvect = new HashVect();

		boolean stringType = ds.getColumn(lineIndiceColumn[0]).getDataType()==Variant.STRING;


		StringBuffer legendeLignes = new StringBuffer();
		for(int i=0;i<1;i++)
		 legendeLignes.append(",").append(ds.getColumn(lineIndiceColumn[i]).getCaption());
		String enteteLegendesLignes = legendeLignes.toString().substring(1);
		// As in getPivotMatrix, the row-key columns come first in colonnes, so every row's first
		// positions hold its labels and line up with the header cells.
		colonnes.put(lineIndiceColumn[0],enteteLegendesLignes+"/"+ds.getColumn(columnIndiceColumn).getCaption(),false);
		for(int i=1;i<lineIndiceColumn.length;i++)
			colonnes.put(lineIndiceColumn[i],ds.getColumn(lineIndiceColumn[i]).getCaption(),false);

		// Empty slots show &nbsp;, as in doReport, so blank cells keep their borders.
		HtmlElement fieldValue = Text.getText("&nbsp;");

		HtmlElement emptyElements=null;
		if(showColumns.length==1)
			emptyElements = fieldValue;
		else
		{
			emptyElements = new Cells();
			HtmlCell cell = HtmlCell.getCell();
			cell.add(fieldValue);
			for(int i=0;i<showColumns.length;i++)
				emptyElements.add(cell);

		}


		do
		{
			String temp;


			 legendeLignes = new StringBuffer();
			for(int i=0;i<lineIndiceColumn.length;i++)
			{
				legendeLignes.append(i==0?"":"\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType()==Variant.STRING?ds.getString(lineIndiceColumn[i]):ds.getInt(lineIndiceColumn[i])+"");
			}
			temp = legendeLignes.toString();

			if(temp==null || temp.compareTo("null")==0)
			{
				temp="";
			}else
			{
				temp=temp.trim();
			}
			lignes.put(temp,nullHashvect,false);

			//id ou valeur selon importance
			String storemp = ds.getString(columnIndiceColumn);
			if(storemp==null)
			{
				storemp="";
			}else
			{
				storemp=storemp.trim();
			}
			colonnes.put(storemp,emptyElements,false);


		}
		while(ds.next());
		ds.first();


		HashVect currentLine=null;
		String temp;
		String tl="-e-+:a";
		HtmlRow hr = HtmlRow.getRow();


		HtmlCell fcell = HtmlCell.getCell();
		fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption());
		hr.add(fcell);
		// After the corner cell, each further row-key column gets a bold caption cell of width
		// one, matching its label slot.
		for(int i=1;i<lineIndiceColumn.length;i++)
		{
			fcell = HtmlCell.getCell();
			fcell.add(Text.getText(HtmlElement.BOLD,ds.getColumn(lineIndiceColumn[i]).getCaption()));
			hr.add(fcell);
		}

		// Column-value headers start after the row-key entries and span showColumns.length cells
		// each.
		for(int i=lineIndiceColumn.length;i<colonnes.size();i++)
		{
			fcell = HtmlCell.getCell();
 			fcell.set("COLSPAN",Integer.toString(showColumns.length));
			fcell.add(Text.getText(HtmlElement.BOLD,(String)colonnes.getKey(i)));
			hr.add(fcell);
		}

		 legendeLignes = new StringBuffer();
		do
		{
			 legendeLignes.setLength(0);
			for(int i=0;i<lineIndiceColumn.length;i++)
			{
				legendeLignes.append(i==0?"":"\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType()==Variant.STRING?ds.getString(lineIndiceColumn[i]):ds.getInt(lineIndiceColumn[i])+"");
			}
			temp = legendeLignes.toString();
            if (temp == null || temp.compareTo("null") == 0)
            {
				temp="";
			}
			else
			{
				temp=temp.trim();
			}
			if(temp.compareTo(tl)!=0 )//pour une nouvelle ligne
			{
				tl=temp;
				currentLine=(HashVect)lignes.get(temp);
				// New rows start from emptyElements in every value slot; their label slots are
				// filled from the formatted row-key values of this record.
				if(currentLine==nullHashvect || currentLine == null)
				{
					currentLine = (HashVect)colonnes.clone(emptyElements);
					lignes.put(temp,currentLine,true);

					for(int i=0;i<lineIndiceColumn.length;i++)
					{
						String valLigne = lhcols[i].getBeginTag();
						currentLine.setValueQuick(lineIndiceColumn[i],valLigne);
					}
				}
			}
			String valc = ds.getString(columnIndiceColumn);
			if(valc==null)
			{
				valc="";
			}
			else
			{
				valc=valc.trim();
			}
			dbu.print(currentLine);
			currentLine.setValueQuick(valc,createCell(hcols));
		}
		while(ds.next());
		ds.enableDataSetEvents(true);

		//creation de la grille html pour visualisation
		HtmlGrid hg = HtmlGrid.getGrid();
		// The caller's properties are applied first; CELLPADDING is overridden to 0 below when
		// several value columns are shown, whatever hp set.
		hg.setProperties(hp);
		hg.add(hr);
		HashVect th;
		// When sorted is set, HashVect.sort reorders the rows before emission; otherwise
		// first-seen order is kept.
		if(sorted)
			lignes.sort();
		for(int i=0;i<lignes.size();i++)
		{
			th = (HashVect)lignes.get(i);
			HtmlRow row = th.getRow();
			hg.add(row);
		}
		Text t = Text.getText("");
		// The title is added in bold only when it is non-blank; the line break follows in either
		// case.
		if(title != null && title.trim().length()!=0)
			t.add(Text.getText(HtmlElement.BOLD,title));
		t.add(HtmlElement.NEWLINE);
		StringBuffer bf = new StringBuffer();

		if(showColumns.length==1)
		{
			bf.append(Dictionnary.getDictionnary().getString("valeur_affichee")).append(Dictionnary.getDictionnary().getString(" : "));
		}else
		{
			bf.append(Dictionnary.getDictionnary().getString("valeurs_affichees")).append(Dictionnary.getDictionnary().getString(" : "));
			hg.set("CELLPADDING","0");
		}

		int i=0;
		for(;i<(showColumns.length-1);i++)
		{
			bf.append(ds.getColumn(showColumns[i]).getCaption()).append(", ");
		}
		bf.append(ds.getColumn(showColumns[i]).getCaption()).append(". ");
		t.add(Text.getText(HtmlElement.T2,bf.toString()));
		t.add(HtmlElement.NEWLINE);
		t.add(hg);
		return t;
	}



 	/**
 	 * Multi-key form of doReport: builds the table with getDynamicCrossedArray, unsorted and with
 	 * the default properties, and writes it under the title with '_' in place of spaces and
 	 * slashes.
 	 */
 	public static void doReport(DataSet ds,String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,String title)throws Exception
	{
	//convention: la colonne des lignes, la colonne des colonnes, les autres sont listees et sont chainees
		HtmlElement t = getDynamicCrossedArray(ds,lineIndiceColumn,columnIndiceColumn,showColumns,title);
		title = title.replace(' ','_');
		title = title.replace('/','_');

 		show(t,title,false);
	}




 	/**
 	 * Wraps o in a page titled with filename, with no heading, writes it to the cleaned name under
 	 * reportsDir when relative, and opens it.
 	 */
 	public static void show(HtmlObject o, String filename)throws Exception
	{
		HtmlPage hp = HtmlPage.getHtmlPage(filename);
		hp.addBodyPart(o);
        String nomFichier = convertToFileName(filename,false);
        nomFichier = computeFileName(nomFichier);
    	File f = new File(nomFichier);
    	File f1 = f.getParentFile();

    	if(f1!=null && !f1.exists())
    	  f1.mkdirs();



		FileOutputStream fos = new FileOutputStream(nomFichier);
		PrintWriter out
		= new PrintWriter(new BufferedOutputStream(fos, 512));
		hp.getCode(out);
		out.close();

		show(nomFichier);
	}
    /**
     * Prefixes reportsDir unless the name starts with the separator, holds ':' or already contains
     * reportsDir: "ventes.html" becomes "./Etats/ventes.html", while "./Etats/v.html" and
     * "C:\v.html" stay as they are.
     */
    private static String computeFileName(String nomFichier)
    {
        if(reportsDir!= null && !(nomFichier.startsWith(System.getProperty("file.separator")) || nomFichier.indexOf(":") != -1) && nomFichier.indexOf(reportsDir) == -1)
        {
            nomFichier = reportsDir+nomFichier;
        }
        return nomFichier;
    }

 	/**
 	 * Same as show(o,filename), with a T2 heading of the file name first when addTitle is set.
 	 */
 	public static void show(HtmlObject o, String filename,boolean addTitle)throws Exception
	{
		HtmlPage hp = HtmlPage.getHtmlPage(filename);
        if(addTitle)
   		    hp.addBodyPart(Text.getText(HtmlElement.T2,filename));
		hp.addBodyPart(o);
        String nomFichier = convertToFileName(filename,false);
		nomFichier = computeFileName(nomFichier);
    	File f = new File(nomFichier);
    	File f1 = f.getParentFile();

    	if(f1!=null && !f1.exists())
    	  f1.mkdirs();


		FileOutputStream fos = new FileOutputStream(nomFichier);
		PrintWriter out
		= new PrintWriter(new BufferedOutputStream(fos, 512));
		hp.getCode(out);
		out.close();

		show(nomFichier);
	}

	/**
	 * With one column it returns the formatted text alone. With several, it returns one cell per
	 * column, and an empty text becomes &nbsp; so the cell keeps its border. A read or format
	 * error returns one empty cell in place of the whole group.
	 */
	static HtmlObject createCell(Column []cols,DataSet ds,Variant val)
	{
		// hc11 is created up front as the empty cell returned when any column fails; any cells
		// already built are then dropped.
		HtmlCell hc1 = HtmlCell.getCell();
		HtmlCell hc11 = HtmlCell.getCell();

		if(cols.length==1)
		{
			Column col = cols[0];
			try
			{
				// val is refilled in place for each column, so the caller's Variant is
				// overwritten.
				ds.getVariant(col.getColumnName(),val);

				String temp = col.getFormatter().format(val);

				return Text.getText(temp);
			}catch(Exception exp)
			{
				exp.printStackTrace();
				return Text.getText("");
			}
		}
		HtmlElement he = new Cells();
		for(int i=0;i<cols.length;i++)
		{
			Column col = cols[i];
			try
			{
				ds.getVariant(col.getColumnName(),val);

				String temp = col.getFormatter().format(val);
				hc1 = HtmlCell.getCell();

				if(temp==null || temp.compareTo("")==0)
					temp="&nbsp;";
				hc1.add(temp);
				he.add(hc1);

			}catch(Exception exp)
			{
				exp.printStackTrace();
				return hc11;
			}
		}
		return he;

	}




	/**
	 * Produces the same output as createCell(Column[],DataSet,Variant): bare formatted text for
	 * one column, one cell per column for several with &nbsp; for empty text, and one empty cell
	 * if reading or formatting fails.
	 */
	static HtmlObject createMatrixCell(Column []cols,DataSet ds,Variant val)
	{
		HtmlCell hc1 = HtmlCell.getCell();
		HtmlCell hc11 = HtmlCell.getCell();

		if(cols.length==1)
		{
			Column col = cols[0];
			try
			{
				ds.getVariant(col.getColumnName(),val);

				String temp = col.getFormatter().format(val);

				return Text.getText(temp);
			}catch(Exception exp)
			{
				exp.printStackTrace();
				return Text.getText("");
			}
		}
		HtmlElement he = new Cells();
		for(int i=0;i<cols.length;i++)
		{
			Column col = cols[i];
			try
			{
				ds.getVariant(col.getColumnName(),val);
				
				String temp = col.getFormatter().format(val);
				hc1 = HtmlCell.getCell();

				if(temp==null || temp.compareTo("")==0)
					temp="&nbsp;";
				hc1.add(temp);
				he.add(hc1);

			}catch(Exception exp)
			{
				exp.printStackTrace();
				return hc11;
			}
		}
		return he;

	}


	/**
	 * Renders the current row through the bound HtmlColumns. A single column gives bare text,
	 * several give one cell each, and an empty value is shown as &nbsp;.
	 */
	static HtmlObject createCell(HtmlColumn []hcols)
	{
		HtmlCell hc1 = HtmlCell.getCell();
		HtmlCell hc11 = HtmlCell.getCell();

		if(hcols.length==1)
		{

				// For one column the tag text is returned unchanged, even when empty; the &nbsp;
				// substitution below applies only to several columns.
				return Text.getText(hcols[0].getBeginTag());
		}
		HtmlElement he = new Cells();
		for(int i=0;i<hcols.length;i++)
		{
			try
			{
				hc1 = HtmlCell.getCell();
				String temp = hcols[i].getBeginTag();

				if(temp==null || temp.compareTo("")==0)
					temp="&nbsp;";
				hc1.add(temp);
				he.add(hc1);

			}catch(Exception exp)
			{
				exp.printStackTrace();
				return hc11;
			}
		}
		return he;

	}

	/**
	 * Visualisation d'un dataSet d'un point de vue
	 * sur la categorie de nature codeCat
	 * utilise le modele de rapport associe a cette categorie
	 */
	public static void createReport(String filename, String title, int codeCat, String quantity, int formatType)throws Exception
	{
		// Same shortcut as createReport(name,codeCat,quantity,formatType) with a separate title;
		// category 7 gives the model ./modelesEtats/7.html.
		createReport(filename, title, baseReport+codeCat+".html",  null,  null, 0, codeCat,formatType);
	}

	/**
	 * Visualisation d'un dataSet d'un point de vue
	 * sur la categorie de nature codeCat
	 * utilise le modele de rapport stocke dans le fichier modelFilename
	 */
	public static void createReport(String reportFilename, String modelFilename, String quantity, int codeCat,int formatType)throws Exception
	{
		// Uses the module returned by FindModuleProvider.getFindModule, which must be a
		// LocalFindModule or the cast throws.
		createReport((LocalFindModule)FindModuleProvider.getFindModule(),reportFilename, modelFilename,  quantity,  codeCat,formatType);
	}


	/**
	 * Visualisation d'un dataSet d'un point de vue
	 * sur la categorie de nature codeCat
	 * utilise le modele de rapport stocke dans le fichier modelFilename
	 * (mis en cache par session)
	 */
	public static synchronized void createReport(LocalFindModule lfm,String reportFilename, String modelFilename, String quantity, int codeCat,int formatType)throws Exception
	{
		Categorie c = Categorie.get(codeCat);
		// The test ignores case; a PDF model writes no HTML file here.
		if(modelFilename.toLowerCase().endsWith(".pdf"))
		{
			PdfReport pr = new PdfReport(lfm,modelFilename);
			pr.doReport();
			return;
		}

		// Cache key is the model name followed by the session id, so each session parses its own
		// copy.
		HtmlElement hlt =(HtmlElement) reportsTemplates.get(modelFilename+lfm.getSessionId());
		BufferedReader dis=null;
		StringBuffer bf=null;



		if(hlt == null)
		{

			try
			{
				// getReader returns null when the model is not found, which stops the report with
				// an error.
				dis=getReader(modelFilename,lfm);
				// getReader signals a missing model with null, which is turned into a
				// FileNotFoundException here.
				if(dis==null)
					throw new java.io.FileNotFoundException(modelFilename);
				bf = new StringBuffer();
			}catch(Exception exp)
			{
				exp.printStackTrace();
				throw exp;

			}
			String line;
			try
			{
				while((line = dis.readLine())!=null)
				{
					bf.append(line);
				}
				// The loop exits when readLine returns null, and appending that null adds "null".
				// Lines "<a>" and "</a>" give "<a></a>null", which the check below cuts back to
				// "<a></a>". Lines are joined with no separator.
				bf.append(line);
			}
			catch(Exception e)
			{
				throw e;
			}
			line = bf.toString();
			if(line.endsWith("null"))
				line = line.substring(0,line.length()-4);
			dbu.print(" texte a parser "+line);
			try
			{
				// init(lfm) precedes each parse because the parser is shared; this method is
				// synchronized, which serializes its own uses.
				parser.init(lfm);
				hlt = parser.parse(lfm,line);

				reportsTemplates.put(modelFilename+lfm.getSessionId(),hlt);
				// The parsed template is also stored on the category.
				c.setReportTemplate(hlt);

			}catch(Exception exp)
			{
				exp.printStackTrace();
				// A parse failure is shown in a dialog and ends the call without writing anything;
				// nothing is cached for it.
				Messager.messageDlg(Dictionnary.getDictionnary().getString("Erreur"),exp.getMessage(),0);
				return ;
			}


		}

        String nomFichier = convertToFileName(reportFilename,false);

        	File f = new File(nomFichier);
        	File f1 = f.getParentFile();

        	if(f1!=null && !f1.exists())
        	  f1.mkdirs();


		FileOutputStream fos = new FileOutputStream(nomFichier);
		PrintWriter out
		= new PrintWriter(new BufferedOutputStream(fos, 512));
		// The template is written as parsed, with no wrapping page, date or title.
		hlt.getCode(out);
		out.close();

		show(nomFichier);
	}

	/**
	 * Uses the current find module with caching on.
	 */
	public static HtmlElement getHtmlElement(String modelFilename,int codeCat)throws Exception
	{
		return getHtmlElement((LocalFindModule)FindModuleProvider.getFindModule(),modelFilename,codeCat,false);
	}
	/**
	 * Uses the current find module; nocache controls only whether a new parse is stored.
	 */
	public static HtmlElement getHtmlElement(String modelFilename,int codeCat,boolean nocache)throws Exception
	{
		return getHtmlElement((LocalFindModule)FindModuleProvider.getFindModule(),modelFilename,codeCat,nocache);
	}
	public static HtmlElement getHtmlElement(LocalFindModule lfm,String modelFilename,int codeCat,boolean nocache)throws Exception
	{
		return getHtmlElement(lfm,modelFilename,codeCat,nocache,null);
	}
	/**
	 * Returns the parsed template for this session and model, reading and parsing the file only on
	 * a cache miss; ds is handed to the parser.
	 */
	public static HtmlElement getHtmlElement(LocalFindModule lfm,String modelFilename,int codeCat,boolean nocache,DataSet ds)throws Exception
	{
		Categorie c = null;
		// A codeCat of 0 means no category, so the parsed element is not stored on one.
		if(codeCat !=0)
			c = Categorie.get(codeCat);

		// This key puts the session id first, unlike createReport's model-then-session key, so the
		// two methods do not share entries.
		HtmlElement hlt =(HtmlElement) reportsTemplates.get(lfm.getSessionId()+modelFilename);
		BufferedReader dis=null;
		StringBuffer bf=null;

		if(hlt != null)
			return hlt;


		try
		{
			dis=getReader(modelFilename,lfm);
			if(dis==null)
				throw new java.io.FileNotFoundException(modelFilename);
			bf = new StringBuffer();
		}catch(Exception exp)
		{
			exp.printStackTrace();
			throw exp;
		}
		String line;
		try
		{
			while((line = dis.readLine())!=null)
			{
				bf.append(line);
			}
			// As in createReport, the final null line is appended as "null" and removed just
			// below.
			bf.append(line);
		}
		catch(Exception e)
		{
			throw e;
		}
		line = bf.toString();
		System.out.println("chaine a parser "+line);
		if(line.endsWith("null"))
			line = line.substring(0,line.length()-4);

		try
		{
			hlt = parser.parse(lfm,line,ds);
			System.out.println("chaine a parser "+hlt.toString());
			// nocache only skips storing; an entry already cached for this session and model is
			// still returned above.
			if(!nocache)
			reportsTemplates.put((lfm.getSessionId()+modelFilename),hlt);
			if(c!=null)
				c.setReportTemplate(hlt);
			return hlt;

		}catch(Exception exp)
		{
			exp.printStackTrace();
            throw exp;
		}
	}
	public static void print(HtmlObject hp)
	{
	}
	/**
	 * Created lazily on the first show call and reused afterwards.
	 */
	static Runtime myRuntime;
	/**
	 * Opens the file through a process run as "explorer" with the file name as one argument.
	 * Errors are printed and not thrown, so the caller is not told if the viewer fails.
	 */
	public static void show(String filename)
	{
		if (myRuntime == null)
			myRuntime = Runtime.getRuntime();

		try
		{
			myRuntime.exec(new String[] {"explorer", filename});
		}catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}


    /**
     * Only reassigns the field. The folder is not created here; most writers create the parent of
     * each output file before opening it.
     */
    public static void setReportsDir(String newReportsDir) {
        reportsDir = newReportsDir;
    }


    public static String getReportsDir() {
        return reportsDir;
    }
}
