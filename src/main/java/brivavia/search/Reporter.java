package brivavia.search;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.text.VariantFormatter;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Types;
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
import brivavia.web.EnteteServlet;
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

public class Reporter {
  public final static int TABLEAU = 1;

  public final static int COLONNES = 2;

  public final static int ALL = -1;

  public static String baseReport;

  public static String reportsDir;

  static ReportParser parser;

  static {
    // Both directories are relative to the working directory. Example on Unix: "./modelesEtats/"
    // and "./Etats/". The reports directory is created at class load if it is missing.
    StringBuffer bf = new StringBuffer(".");
    bf.append(System.getProperty("file.separator")).append("modelesEtats");
    bf.append(System.getProperty("file.separator"));
    baseReport = bf.toString();
    bf = new StringBuffer(".");
    bf.append(System.getProperty("file.separator")).append("Etats");
    bf.append(System.getProperty("file.separator"));
    reportsDir = bf.toString();
    File f = new File(reportsDir);
    if (!f.exists())
      f.mkdirs();
    // A single parser is shared by every report built through this class.
    parser = new ReportParser();
  }

  public static Hashtable reportsTemplates = new Hashtable();

  /**
   * cree un rapport html en tablau ou colonne sur la base du data set.
   */
  public static void createReport(String filename, String title, DataSet ds,
      int quantity, int style, int formatType) throws Exception {
    // cree la page.
    HtmlPage hp = HtmlPage.getHtmlPage(title);
    HtmlObject reportBase = hp.getBody();

    addReport(title, ds, quantity, style, formatType, reportBase);
    dbu.print("//la page a ete cree, il faut la visualiser.");

    // ouvre le navigateur de l'utilisateur.
    String nomFichier = convertToFileName(filename, false);
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    hp.getCode(out);
    out.close();
    show(nomFichier);
  }

  /**
   * idem mais ajoute directement a un autre objet.
   */
  public static void addReport(String title, DataSet ds, int quantity,
      int style, int formatType, HtmlObject reportBase) throws Exception {
    // Events are switched off while the iterator walks ds and are turned back on on both the
    // normal and the exception path.
    try {
      // on va maitriser tous les evenements sur le dataset.
      ds.enableDataSetEvents(false);

      // cree la page.
      Date d = new Date();
      reportBase.add(Text.getText(d.toLocaleString()));
      reportBase.add(Text.getText(HtmlObject.T1, title));

      // cree un iterateur.
      ds.first();
      HtmlDataSetObject it = HtmlDataSetObject.getHtmlDataSetObject(ds);
      it.setPolType(formatType);

      // construit le rapport tableau.
      if (style == Reporter.TABLEAU) {
        HtmlGrid hg = HtmlGrid.getGrid(it);
        reportBase.add(hg);
      } else {
        // construit le rapport colonne.
        int i = 0;

        // do/while always emits the first row. An empty data set still produces one row block,
        // read from wherever first() left the cursor.
        do {
          reportBase.add(it.getRowAsLines());
          reportBase.add(HtmlObject.NEWLINE);
        } while (it.next());
      }

      // active les evenements sur le dataset.
      ds.enableDataSetEvents(true);
    } catch (Exception exp) {
      ds.enableDataSetEvents(true);
      throw exp;
    }
  }

  /**
   * Returns a reader for a report model, trying three sources in order: a plain file path, a
   * classpath resource through the class loader of o, then a URL. Each failure is printed and the
   * next source is tried. The result is null when all three fail.
   */
  public static BufferedReader getReader(String file, Object o) {
    // On essaye avec les classes basiques.
    BufferedReader dis = null;
    // A name containing "//" looks like a URL, so it skips the local-file attempt and goes to the
    // class loader and URL steps.
    if (file.indexOf("//") == -1) {
      try {
        FileInputStream fis = new FileInputStream(file);
        dis = new BufferedReader(new InputStreamReader(fis));
      } catch (Exception refus) {
        refus.printStackTrace();
      }
    }

    try {
      if (dis == null) {
        ClassLoader cl = o.getClass().getClassLoader();
        URL url = cl.getResource(file);
        InputStream is = url.openStream();
        dis = new BufferedReader(new InputStreamReader(is));
      }
    } catch (Exception refus) {
      refus.printStackTrace();
    }

    try {
      if (dis == null) {
        try {
          // Only a LocalFindModule can supply the "mdal.reportsmodels_baseurl" parameter. For any
          // other o the cast throws, the exception is printed, and file is then opened as an
          // absolute URL as it stands.
          LocalFindModule lfm = (LocalFindModule) o;
          String baseUrl = lfm.getAppliParameters().getParameter(
              "mdal.reportsmodels_baseurl");
          if (baseUrl != null) {
            if (!baseUrl.endsWith("/")) {
              baseUrl = baseUrl + "/";
            }
            if (file.indexOf("//") == -1) {
              file = baseUrl + file;
            }
          }
        } catch (Exception ig) {
          ig.printStackTrace();
        }

        URL databasesFileUrl = new URL(file);
        InputStream is = databasesFileUrl.openStream();
        dis = new BufferedReader(new InputStreamReader(is));
      }
    } catch (Exception refus) {
      refus.printStackTrace();
    }
    return dis;
  }

  public BufferedReader getReader(String file) {
    return getReader(file, this);
  }

  /**
   * Ratios sur la base du data set.
   */
  public static void createReport(String filename, String title, DataSet ds,
      int quantity, int style, int codeCat, int formatType) throws Exception {

    // Bit 4 of formatType makes this entry return without writing anything. Bit 8 without bit 4
    // hands over to the plain six-argument createReport. Example: 12 returns, 8 delegates, 0
    // builds the report with the category scope manager.
    if ((formatType & 4) == 4)
      return;
    // dans ce cas, c'est la methode originale qui est appellee.
    if ((formatType & 8) == 8) {
      createReport(filename, title, ds, quantity, style, formatType);
      return;
    }
    dbu.print("//la page a ete cree, il faut la visualiser.");

    // cree la page.
    HtmlPage hp = HtmlPage.getHtmlPage(title);

    // ajoute le rapport.
    addReport(title, ds, quantity, style, codeCat, formatType, hp.getBody());

    // ouvre le navigateur de l'utilisateur.
    String nomFichier = convertToFileName(filename, false);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    hp.getCode(out);
    out.close();
    // Data set events are switched back on here once the page is written.
    ds.enableDataSetEvents(true);
    show(nomFichier);
  }

  /**
   * methode overloadee : elle est appelle a l'interieur de la methode qui
   * prend un dataset en argument.
   */
  public static void addReport(String title, DataSet ds, int quantity,
      int style, int codeCat, int formatType, HtmlObject reportBase)
      throws Exception {
    // dans ce cas, c'est la methode originale qui est appellee.
    if (((formatType & 4) != 4) && ((formatType & 8) == 8)) {
      addReport(title, ds, quantity, style, formatType, reportBase);
      return;
    }
    // cree ou recupere l'objet ratio.
    RatioManager rm = null;
    // Bit 4 attaches the category's ratio manager, creating it from ds the first time and
    // rebinding it to ds afterwards.
    if ((formatType & 4) == 4) {
      Categorie c = Categorie.get(codeCat);
      rm = c.getRatioManager();
      if (rm == null) {
        c.initRatioManager(ds);
        rm = c.getRatioManager();
      } else {
        rm.setDataSet(ds);
      }
    }
    // The category scope manager is created from ds on first use and rebound to ds on later
    // reports, so the same manager follows whichever data set is reported.
    Categorie c = Categorie.get(codeCat);
    ColScopeManager cols = c.getColScopeManager();
    if (cols == null) {
      c.initScopeManager(ds);
      cols = c.getColScopeManager();
    } else
      cols.setDataSet(ds);

    // Events are re-enabled on both the normal and the exception path.
    try {
      // on va maitriser tous les evenements sur le dataset.
      ds.enableDataSetEvents(false);

      // cree la page.
      Date d = new Date();
      reportBase.add(Text.getText(d.toLocaleString()));
      reportBase.add(Text.getText(HtmlObject.T1, title));

      // cree un iterateur.
      ds.first();
      HtmlDataSetObject it = HtmlDataSetObject.getHtmlDataSetObject(ds);
      it.setPolType(formatType);
      it.setColScopeManager(cols);
      it.setRatioManager(rm);

      // construit le rapport tableau.
      if (style == Reporter.TABLEAU) {
        HtmlGrid hg = HtmlGrid.getGrid(it);
        reportBase.add(hg);
      } else {
        // construit le rapport colonne.
        int i = 0;

        do {
          reportBase.add(it.getRowAsLines());
          reportBase.add(HtmlObject.NEWLINE);
        } while (it.next());
      }
      ds.enableDataSetEvents(true);
    } catch (Exception exp) {
      ds.enableDataSetEvents(true);
      throw exp;
    }
  }

  public static void initPage(HtmlPage page, LocalFindModule fm)
      throws IOException {
    // on recupere la reference vers un fichier contenant des donnees.
    String param1 = fm != null ? fm
        .getUserAppliParameter("mdal.headenteteservlet") : "headpages.html";

    if (param1 == null) {
      param1 = "headpages.html";
    }

    page.addHeadPart(EnteteServlet.getText(param1));
  }

  public static HtmlObject getMasterDetailReportPage(String reportTitle,
      DataGridDescriptor master, DataGridDescriptor details) throws Exception {
    return getMasterDetailReportPage(reportTitle, master, details, null);
  }

  /**
   * etat pour maitre details avec en tete
   */
  public static HtmlObject getMasterDetailReportPage(String reportTitle,
      DataGridDescriptor master, DataGridDescriptor details, LocalFindModule lfm)
      throws Exception {
    // cree la page.
    Text.getText("");
    // creer le code du maitre.
    HtmlGrid entete = HtmlGrid.getMasterGrid(master.getDataSet(), master);

    // le code du detail
    HtmlGrid detailGrid = HtmlGrid.getDetailGridModel(details.getDataSet(),
        details);

    HtmlPage hp = HtmlPage.getHtmlPage(reportTitle);
    // Header parts are added only when a module is given. The two-argument overload passes null,
    // so its page has no head part.
    if (lfm != null) {
      initPage(hp, lfm);
    }
    
    
    Date d = new Date();
    hp.addBodyPart(Text.getText(d.toLocaleString()));
    hp.addBodyPart(Text.getText(HtmlObject.T1, reportTitle));
    hp.addBodyPart(entete);
    hp.addBodyPart(HtmlElement.NEWLINE);
    hp.addBodyPart(Text.getText(HtmlElement.T1, "Details"));
    hp.addBodyPart(detailGrid);

    return hp;
  }

  /**
   * etat pour maitre details avec en tete et en queue
   */
  public static HtmlObject getMasterDetailFootReportPage(String reportTitle,
      DataGridDescriptor master, DataGridDescriptor details,
      DataGridDescriptor pied) throws Exception {
    // cree la page.
    Text.getText("");
    // creer le code du maitre.
    HtmlGrid entete = HtmlGrid.getMasterGrid(master.getDataSet(), master);

    // le code du detail
    HtmlGrid detailGrid = HtmlGrid.getDetailGridModel(details.getDataSet(),
        details);
    // le code du details de la queue.
    HtmlGrid piedGrid = HtmlGrid.getDetailGrid(pied.getDataSet(), pied);

    HtmlPage hp = HtmlPage.getHtmlPage(reportTitle);

    Date d = new Date();
    hp.addBodyPart(Text.getText(d.toLocaleString()));
    hp.addBodyPart(Text.getText(HtmlObject.T1, reportTitle));
    hp.addBodyPart(entete);
    hp.addBodyPart(HtmlElement.NEWLINE);
    hp.addBodyPart(Text.getText(HtmlElement.T1, "Details"));
    hp.addBodyPart(detailGrid);
    hp.addBodyPart(HtmlElement.NEWLINE);
    hp.addBodyPart(Text.getText(HtmlElement.T1, "Resume"));
    hp.addBodyPart(piedGrid);

    return hp;
  }

  /**
   * etat pour details avec en queue
   */
  public static HtmlObject getDetailFootReportPage(String reportTitle,
      DataGridDescriptor details, DataGridDescriptor pied) throws Exception {
    // cree la page.
    Text.getText("");

    // le code du detail
    HtmlGrid detailGrid = HtmlGrid.getDetailGridModel(details.getDataSet(),
        details);
    // le code du details de la queue.
    HtmlGrid piedGrid = HtmlGrid.getDetailGrid(pied.getDataSet(), pied);
    String titre = reportTitle;
    // The title is taken from the file name: the directory and the last extension are removed and
    // underscores become spaces. Example: with separator "\", "C:\etats\mon_rapport.html" gives
    // "mon rapport".
    int index = reportTitle.lastIndexOf(System.getProperty("file.separator"));
    if (index != -1)
      titre = reportTitle.substring(index + 1);
    index = titre.lastIndexOf(".");
    if (index != -1)
      titre = titre.substring(0, index);
    titre = titre.replace('_', ' ');
    dbu.print(titre);
    HtmlPage hp = HtmlPage.getHtmlPage(titre);

    Date d = new Date();
    hp.addBodyPart(Text.getText(d.toLocaleString()));
    hp.addBodyPart(Text.getText(HtmlObject.T1, titre));
    hp.addBodyPart(Text.getText(HtmlElement.T1, "Details"));
    hp.addBodyPart(detailGrid);
    hp.addBodyPart(HtmlElement.NEWLINE);
    hp.addBodyPart(Text.getText(HtmlElement.T1, "Resume"));
    hp.addBodyPart(piedGrid);

    return hp;
  }

  public static void createReport(String filename, String title, HtmlObject obj)
      throws Exception {
    // cree la page.
    HtmlPage hp = HtmlPage.getHtmlPage(title);
    Date d = new Date();
    hp.addBodyPart(Text.getText(d.toLocaleString()));
    hp.addBodyPart(Text.getText(HtmlObject.T1, title));
    hp.addBodyPart(obj);

    // ouvre le navigateur de l'utilisateur.
    String nomFichier = convertToFileName(filename, false);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    hp.getCode(out);
    out.close();
    show(nomFichier);
  }

  // caracteres qui doivent etre substitues pour les noms de fichiers.
  final static char[] charToReplace = new char[] { ' ', '/', '\\', ':', '*',
      '?', '"', '<', '>', '|', 'é', 'è', 'à', 'ê', 'ï', 'ù' };

  final static char[] replaceMent = new char[] { '_', '_', '_', '_', '_', '_',
      '_', '_', '_', '_', 'e', 'e', 'a', 'e', 'i', 'u' };

  /**
   * quand un nom de fichier comporte des caracteres interdits.
   */
  public static String convertToFileName(String initialfile, boolean all) {
    String name = null;
    String deb = null;
    if (all) {
      name = initialfile;
    } else {
      int i = initialfile.lastIndexOf(System.getProperty("file.separator"));
      if (i != -1) {
        name = initialfile.substring(i + 1);
        deb = initialfile.substring(0, i + 1);
      } else {
        name = initialfile;
        deb = "";
      }
    }
    System.out.println("namedeb " + name + " " + deb);
    if (name == null)
      name = "report";
    // Each character in charToReplace maps to the entry at the same index in replaceMent. The two
    // arrays must stay the same length and in the same order.
    for (int i = 0; i < charToReplace.length; i++) {
      name = name.replace(charToReplace[i], replaceMent[i]);
    }
    String fichier = name;
    boolean bool = name.toLowerCase().endsWith(".pdf")
        || name.toLowerCase().endsWith(".html");
    // Any name not ending in .pdf or .html receives .html. Example: with separator "\", "C:\e\Mon
    // état.txt" becomes "C:\e\mon_etat.txt.html".
    if (!bool)
      name = name + ".html";
    System.out.println("namedeb " + name + " " + deb);
    // Only the name part is lowercased. The directory part deb keeps its case.
    return all ? name.toLowerCase() : deb + name.toLowerCase();
  }

  public static String convertToFileName(String file) {

    // Same cleanup on the whole string, so separators and ':' also become '_'. Example: "a/b c"
    // gives "a_b_c.html".
    String name = file.replace(' ', '_');
    for (int i = 0; i < charToReplace.length; i++) {
      name = name.replace(charToReplace[i], replaceMent[i]);
    }
    String fichier = name;
    boolean bool = name.toLowerCase().endsWith(".pdf")
        || name.toLowerCase().endsWith(".html");
    if (!bool)
      name = name + ".html";

    return name.toLowerCase();
  }

  /**
   * Like convertToFileName(String) but without adding an extension. Example: "Prix Unité" gives
   * "prix_unite".
   */
  public static String convertToFieldName(String field) {

    String name = field.replace(' ', '_');
    for (int i = 0; i < charToReplace.length; i++) {
      name = name.replace(charToReplace[i], replaceMent[i]);
    }
    String fichier = name;
    return name.toLowerCase();
  }

  /**
   * genere une page en fichier a partir de la page et la montre a l'utilisateur.
   */
  public static String showPage1(String filename, HtmlElement p)
      throws Exception {
    String nomFichier = convertToFileName(filename, false);
    nomFichier = computeFileName(nomFichier);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    p.getCode(out);
    out.close();
    show(nomFichier);
    File fic = new File(nomFichier);
    return fic.getAbsolutePath();
  }

  /**
   * genere une page en fichier a partir de la page et la montre a l'utilisateur.
   */
  public static String showPage(String filename, HtmlElement p)
      throws Exception {
    String nomFichier = convertToFileName(filename, false);
    nomFichier = computeFileName(nomFichier);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }

    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    p.getCode(out);
    out.close();
    show(nomFichier);
    File fic = new File(nomFichier);
    return fic.getAbsolutePath();
  }

  /**
   * genere une page en fichier a partir de la page et la montre a l'utilisateur.
   */
  public static String showPage22(String filename, HtmlElement p)
      throws Exception {
    String nomFichier = writePage22(filename, p);
    show(nomFichier);
    File fic = new File(nomFichier);
    return fic.getAbsolutePath();
  }

  /**
   * Writes the page into the file showPage22 shows (the cleaned name under reportsDir) and returns
   * that name.
   */
  public static String writePage22(String filename, HtmlElement p)
      throws Exception {
    String nomFichier = convertToFileName(filename, false);
    nomFichier = computeFileName(nomFichier);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }

    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    p.getCode(out);
    out.close();
    return nomFichier;
  }

  /**
   * genere une page en fichier a partir de la page et renvoie son chemin.
   */
  public static String savePage(String baseDir, String filename, HtmlElement p)
      throws Exception {
    // Cleaning with all true also replaces separators and ':', so the baseDir test below sees a
    // flat name. Example: baseDir "out/" and "R 1" give "out/r_1.html".
    String nomFichier = convertToFileName(filename, true);
    if (baseDir != null) {
      if (!nomFichier.startsWith(System.getProperty("file.separator"))
          && nomFichier.indexOf(":") == -1)
        nomFichier = baseDir + nomFichier;
    } else {
      // With no baseDir, only the last path part is cleaned and computeFileName then places
      // relative names under reportsDir.
      nomFichier = convertToFileName(filename, false);
    }
    nomFichier = computeFileName(nomFichier);
    Logger.global.log(Level.INFO, " nom fichier   imprimer " + nomFichier);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }

    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    p.getCode(out);
    out.close();
    File fic = new File(nomFichier);
    return fic.getAbsolutePath();
  }

  /**
   * genere une page en fichier a partir de la page et renvoie son chemin.
   */
  public static String showPage(String baseDir, String filename, HtmlElement p)
      throws Exception {
    return savePage(baseDir, filename, p);
  }

  /**
   * genere une page en fichier a partir de la page et la montre a l'utilisateur.
   */
  public static String showPage(HtmlPage p) throws Exception {
    // The page title becomes a flat file name, and showPage then places it under reportsDir.
    return showPage(convertToFileName(p.getTitle(), true), p);
  }

  /**
   * cree un rapport visuel sur la base du data set.
   */
  public static void createReport(String reportFilename, String title,
      String model, DataSet ds, String fields, int style, int codeCat,
      int formatType) throws Exception {
    // A name without a dot receives ".html", and a name without ':' goes under reportsDir.
    // Example: "ventes" gives "./Etats/ventes.html" on a system using "/".
    if (reportFilename.indexOf(".") == -1)
      reportFilename += ".html";
    if (reportFilename.indexOf(':') == -1)
      reportFilename = reportsDir + reportFilename;
    // si aucune colonne n'est specifiee, on extrait les colones tout ensemble.
    if (model == null || model.trim().length() == 0) {
      if (fields == null || fields.trim().length() == 0) {
        createReport(reportFilename, title, ds, Reporter.ALL, style, codeCat,
            formatType);
        // The seven-argument createReport already opens the file, so this opens it a second time.
        // Under bit 4 that call writes nothing and this opens whatever file already exists.
        show(reportFilename);
      } else {
        // on construit le tableau de colonnes.
        int[] cols = AwtUtils.getFieldsNumbers(fields);
        createReport(reportFilename, title, ds, "", style, cols, codeCat,
            formatType);
      }
    }
    // un modele ?
    else {
      // A bare model name is looked up in baseReport and receives ".html" when it has no dot.
      // Example: "12" gives "./modelesEtats/12.html".
      if (model.indexOf(':') == -1 && !model.startsWith(baseReport))
        model = baseReport + model;
      if (model.indexOf('.') == -1)
        model += ".html";
      createReport(reportFilename, model, "", codeCat, formatType);
    }
  }

  public static void addReport(String title, String model, DataSet ds,
      String fields, int style, int codeCat, int formatType,
      HtmlObject reportBase) throws Exception {
    LocalFindModule lfm = ((LocalFindModule) FindModuleProvider
        .getFindModule());
    addReport(lfm, title, model, ds, fields, style, codeCat, formatType,
        reportBase);
  }

  /**
   * cree un rapport visuel sur la base d'un data set existant.
   */
  public static void addReport(LocalFindModule lfm, String title, String model,
      DataSet ds, String fields, int style, int codeCat, int formatType,
      HtmlObject reportBase) throws Exception {
    // si aucune colonne n'est specifiee, on extrait les colones tout ensemble.
    if (model == null || model.trim().length() == 0) {
      if (fields == null || fields.trim().length() == 0) {
        addReport(title, ds, Reporter.ALL, style, codeCat, formatType,
            reportBase);
      } else {
        // on construit le tableau de colonnes.
        int[] cols = AwtUtils.getFieldsNumbers(fields);
        addReport(title, ds, "", style, cols, codeCat, formatType, reportBase);
      }
    }
    // un modele ?
    else {
      if (model.indexOf(':') == -1)
        model = baseReport + model;
      if (model.indexOf('.') == -1)
        model += ".html";

      addReport(lfm, model, "", codeCat, formatType, reportBase);
    }
  }

  /**
   * cree un rapport visuel sur la base d'un data set.
   */
  public static void createReport(String filename, String title, DataSet ds,
      String quantity, int style, int[] cols, int codeCat, int formatType)
      throws Exception {
    // cree la page.
    HtmlPage hp = HtmlPage.getHtmlPage(title);

    addReport(title, ds, quantity, style, cols, codeCat, formatType, hp
        .getBody());
    String nomFichier = convertToFileName(filename, false);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    hp.getCode(out);
    out.close();
    show(nomFichier);

  }

  /**
   * idem : ajout a un objet.
   */
  public static void addReport(String title, DataSet ds, String quantity,
      int style, int[] cols, int codeCat, int formatType, HtmlObject reportBase)
      throws Exception {
    // dans ce cas, c'est la methode originale qui est appellee.
    if (((formatType & 4) != 4) && ((formatType & 8) == 8)) {
      addReport(title, ds, quantity, style, cols, reportBase);
      return;
    }
    // cree ou recupere l'objet ratio.
    RatioManager rm = null;
    if ((formatType & 4) == 4) {
      Categorie c = Categorie.get(codeCat);
      rm = c.getRatioManager();
      if (rm == null) {
        c.initRatioManager(ds);
        rm = c.getRatioManager();
      } else {
        rm.setDataSet(ds);
      }
    }
    Categorie c = Categorie.get(codeCat);
    ColScopeManager colsc = c.getColScopeManager();
    if (colsc == null) {
      c.initScopeManager(ds);
      colsc = c.getColScopeManager();
    } else
      colsc.setDataSet(ds);
    // The finally block re-enables data set events whether or not building the grid fails.
    try {
      // on va maitriser tous les evenements sur le dataset.
      ds.enableDataSetEvents(false);

      // cree la page.
      Date d = new Date();
      reportBase.add(Text.getText(d.toLocaleString()));
      reportBase.add(Text.getText(HtmlObject.T1, title));

      // cree un iterateur.
      ds.first();
      HtmlGridIterator it = null;
      // A null cols array reports every column. Otherwise only the listed column numbers are
      // shown.
      if (cols == null) {
        it = HtmlDataSetObject.getHtmlDataSetObject(ds);
      } else {
        it = HtmlDataSetGridIterator.getIterator(ds, cols);
      }

      it.setPolType(formatType);
      it.setColScopeManager(colsc);
      it.setRatioManager(rm);

      // construit le rapport tableau.
      if (style == Reporter.TABLEAU) {
        HtmlGrid hg = HtmlGrid.getGrid(it);
        reportBase.add(hg);
      } else {
        reportBase.add(HtmlGridAsLines.getHtmlGridAsLines(it, quantity, true));
      }
      dbu.print("//la page a ete cree, il faut la visualiser.");

    } finally {
      ds.enableDataSetEvents(true);

    }
  }

  /**
   * cree un rapport visuel sur la base d'un data set et l'affiche.
   */
  public static void createReport(String filename, String title, DataSet ds,
      String quantity, int style, int[] cols) throws Exception {
    // cree la page.
    HtmlPage hp = HtmlPage.getHtmlPage(title);

    addReport(title, ds, quantity, style, cols, hp.getBody());
    String nomFichier = convertToFileName(filename, false);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    hp.getCode(out);
    out.close();
    show(nomFichier);
  }

  /**
   * cree un rapport visuel sur la base d'un data set.
   */
  public static void addReport(String title, DataSet ds, String quantity,
      int style, int[] cols, HtmlObject reportBase) throws Exception {
    try {
      // on va maitriser tous les evenements sur le dataset.
      ds.enableDataSetEvents(false);

      // cree la page.
      Date d = new Date();
      reportBase.add(Text.getText(HtmlObject.T2, d.toLocaleString()));
      reportBase.add(Text.getText(HtmlObject.T1, title));

      // cree un iterateur.
      ds.first();

      HtmlGridIterator it = null;
      if (cols == null) {
        it = HtmlDataSetObject.getHtmlDataSetObject(ds);
      } else {
        it = HtmlDataSetGridIterator.getIterator(ds, cols);
      }

      // construit le rapport tableau.
      if (style == Reporter.TABLEAU) {
        HtmlGrid hg = HtmlGrid.getGrid(it);
        reportBase.add(hg);
      } else {
        reportBase.add(HtmlGridAsLines.getHtmlGridAsLines(it, quantity, true));
      }
    } finally {
      ds.enableDataSetEvents(true);
    }
  }

  /**
   * un rapport base sur le modele de la categorie.
   */
  public static void createReport(String name, int codeCat, String quantity,
      int formatType) throws Exception {
    // The category code selects the model "<baseReport><codeCat>.html". The data set and fields
    // are null, so only the model path is used. quantity is not passed on.
    Reporter.createReport(name, name, Reporter.baseReport + codeCat + ".html",
        null, null, 0, codeCat, formatType);
  }

  /**
   * construit et affiche un tableau croise a partir du data set.
   */
  public static void doReport(DataSet ds, String lineIndiceColumn,
      String columnIndiceColumn, String[] showColumns, String title)
      throws Exception {
    // --------------------------------------------
    // -------creation d'une cros table----------
    // --------------------------------------------
    ds.open();

    HashVect lignes = new HashVect();
    HashVect colonnes = new HashVect();
    ds.enableDataSetEvents(false);
    ds.first();
    Variant value = new Variant();
    // on extrait les colonnes et on les mets dans l'ordre.
    Column[] cols = new Column[showColumns.length];
    for (int i = 0; i < cols.length; i++) {
      cols[i] = ds.getColumn(showColumns[i]);
    }
    HtmlColumn[] hcols = new HtmlColumn[cols.length];
    for (int i = 0; i < cols.length; i++) {
      hcols[i] = new HtmlColumn(ds, cols[i]);
    }

    // le tableau est initialement vide.
    HashVect nullHashvect = new HashVect();
    // Only string line columns are read as text. Any other type is read through getInt, so decimal
    // keys are truncated, e.g. 3.7 groups under "3".
    boolean stringType = ds.getColumn(lineIndiceColumn).getDataType() == Variant.STRING;
    // on met la premiere colonne en hashtable pour reperer l'index.
    // remarque: la moindre des choses etait de choisir comme valeur des
    // colonnes
    // la valeur initialement vide.
    // ainsi on effectue la matrice completement.
    colonnes.put(lineIndiceColumn, ds.getColumn(lineIndiceColumn).getCaption()
        + "/" + ds.getColumn(columnIndiceColumn).getCaption(), false);

    HtmlElement emptyText = Text.getText("&nbsp;");
    HtmlElement emptyElements;
    // An empty cell is one "&nbsp;" text for a single value column, or one "&nbsp;" cell per value
    // column. Example: three columns give three cells.
    if (showColumns.length == 1)
      emptyElements = emptyText;
    else {
      emptyElements = new Cells();
      HtmlCell cell = HtmlCell.getCell();
      cell.add(emptyText);
      for (int i = 0; i < showColumns.length; i++) {
        emptyElements.add(cell);
      }
    }
    do {
      String lineKey;
      if (stringType) {
        lineKey = ds.getString(lineIndiceColumn);
      } else {
        lineKey = Integer.toString(ds.getInt(lineIndiceColumn));
      }

      if (lineKey == null)
        lineKey = "";
      else
        lineKey = lineKey.trim();
      // on met la valeur dans les lignes.
      lignes.put(lineKey, nullHashvect, false);
      // la colonne en hashtable pour savoir quelle colonne remplir.
      String columnKey = ds.getString(columnIndiceColumn);
      if (columnKey == null)
        columnKey = "";
      else
        columnKey = columnKey.trim();
      // on met la valeur dans les colonnes.

      colonnes.put(columnKey, emptyElements, false);
    } while (ds.next());

    ds.first();
    HashVect currentLine = null;

    // Same sentinel as in the pivot methods. It makes the first row differ from tl so that
    // currentLine is set before the first setValueQuick.
    String tl = "-e-+:a";
    // on prepare les entetes de la cros table.
    HtmlRow hr = HtmlRow.getRow();
    HtmlCell fcell = HtmlCell.getCell();
    fcell.add(ds.getColumn(lineIndiceColumn).getCaption() + "/" + ds.getColumn(
        columnIndiceColumn).getCaption());
    hr.add(fcell);

    // Index 0 is the line column header already added above. Each pivoted column header spans
    // showColumns.length cells so that it covers its value cells.
    for (int i = 1; i < colonnes.size(); i++) {
      fcell = HtmlCell.getCell();
      HtmlCell cell = fcell;
      fcell.set("COLSPAN", Integer.toString(showColumns.length));
      fcell.add(Text.getText(HtmlElement.BOLD, (String) colonnes.getKey(i)));
      hr.add(fcell);
    }

    String temp;
    do {
      if (stringType) {
        temp = ds.getString(lineIndiceColumn);
      } else {
        temp = Integer.toString(ds.getInt(lineIndiceColumn));
      }

      if (temp == null)
        temp = "";
      else
        temp = temp.trim();

      if (temp.compareTo(tl) != 0) {
        tl = temp;
        currentLine = (HashVect) lignes.get(temp);
        if (currentLine == nullHashvect || currentLine == null) {
          currentLine = (HashVect) colonnes.clone(emptyElements);
          lignes.put(temp, currentLine, true);
          currentLine.setValueQuick(lineIndiceColumn, temp);
        }
      }

      String valc = ds.getString(columnIndiceColumn);
      if (valc == null)
        valc = "";
      else
        valc = valc.trim();
      dbu.print(currentLine);
      currentLine.setValueQuick(valc, createCell(hcols));
    } while (ds.next());

    ds.enableDataSetEvents(true);
    HtmlGrid hg = HtmlGrid.getGrid();
    hg.set("BORDER", "1");
    hg.set("CELLPADDING", "3");
    hg.set("CELLSPACING", "0");

    hg.add(hr);

    // ajoute les lignes au fur et a mesure a la page.
    for (int i = 0; i < lignes.size(); i++) {
      // tableau contitutif de la nouvelle ligne.
      HashVect th = (HashVect) lignes.get(i);
      HtmlRow row = th.getRow();
      hg.add(row);
    }

    Text t = Text.getText("");
    t.add(Text.getText(HtmlElement.T1, title));
    t.add(HtmlElement.NEWLINE);
    // on affiche les instructions.
    StringBuffer bf = new StringBuffer();

    if (showColumns.length == 1) {
      bf.append(Dictionnary.getDictionnary().getString("valeur_affichee"))
          .append(Dictionnary.getDictionnary().getString(" : "));
    } else {
      bf.append(Dictionnary.getDictionnary().getString("valeurs_affichees"))
          .append(Dictionnary.getDictionnary().getString(" : "));
      // With several value columns the inner cells carry their own borders, so the outer padding
      // is dropped to 0.
      hg.set("CELLPADDING", "0");
    }
    int i;
    // Captions are joined with ", " and the last one ends with ". ". Example: A, B, C give "A, B,
    // C. ". showColumns must hold at least one name.
    for (i = 0; i < showColumns.length - 1; i++) {
      bf.append(ds.getColumn(showColumns[i]).getCaption()).append(", ");
    }
    bf.append(ds.getColumn(showColumns[i]).getCaption()).append(". ");
    t.add(Text.getText(HtmlElement.T2, bf.toString()));
    t.add(HtmlElement.NEWLINE);
    t.add(hg);
    // Spaces and slashes in the title are replaced before it is used as a file name.
    title = title.replace(' ', '_');
    title = title.replace('/', '_');
    show(t, title, false);
  }

  /**
   * construit une matrice pivot (data set) a partir des colonnes de ligne, de
   * la colonne d'indice et des colonnes de valeurs du data set.
   */
  public static DataSet getPivotMatrix(DataSet ds, String[] lineIndiceColumn,
      String columnIndiceColumn, String[] showColumns, boolean ligneTotal,
      boolean colonneTotal, LocalFindModule fm) throws Exception {
    ds.open();

    HashVect lignes = new HashVect();
    HashVect colonnes = new HashVect();
    ds.enableDataSetEvents(false);
    ds.first();

    Variant value = new Variant();
    // on extrait les colonnes et on les mets dans l'ordre.
    Column[] cols = new Column[showColumns.length];
    boolean unicols = cols.length == 1;

    VariantFormatter[] formatteursValeurs = new VariantFormatter[showColumns.length];

    for (int i = 0; i < cols.length; i++) {
      cols[i] = ds.getColumn(showColumns[i]);
      formatteursValeurs[i] = (VariantFormatter) cols[i].getFormatter();
    }
    Logger.global.info(
        "la colonne 0 : " + cols[0].getColumnName() + " "
            + cols[0].getDataType());
    HtmlColumn[] hcols = new HtmlColumn[cols.length];

    for (int i = 0; i < cols.length; i++) {
      hcols[i] = new HtmlColumn(ds, cols[i]);
    }

    // on extrait les colonnes de ligne.
    Column[] lcols = new Column[lineIndiceColumn.length];
    VariantFormatter[] formatteursLignes = new VariantFormatter[lineIndiceColumn.length];

    for (int i = 0; i < lcols.length; i++) {
      lcols[i] = ds.getColumn(lineIndiceColumn[i]);
      formatteursLignes[i] = (VariantFormatter) lcols[i].getFormatter();
    }

    HtmlColumn[] lhcols = new HtmlColumn[lcols.length];
    for (int i = 0; i < lcols.length; i++) {
      lhcols[i] = new HtmlColumn(ds, lcols[i]);
    }

    CompteurEntier ce = new CompteurEntier();
    // ce est le compteur en cours pour totaliser les valeur dans la ligne.
    Hashtable totauxlignes = new Hashtable();
    // toatox lignes est la hashtable qui totalise les totaux des colonnes.

    // le tableau est initialement vide.
    HashVect nullHashvect = new HashVect();
    boolean stringType = ds.getColumn(lineIndiceColumn[0]).getDataType() == Variant.STRING;

    // on met la premiere colonne en hashtable pour reperer l'index.
    // remarque la valeur de la premiere colonne
    // par defaut sera fonction de la matrice.
    StringBuffer legendeLignes = new StringBuffer();
    // This loop runs only for index 0, so the header legend holds just the first line column's
    // caption. The leading comma is dropped by substring(1). Example: caption "Client" gives
    // "Client".
    for (int i = 0; i < 1; i++) {
      legendeLignes.append(",").append(
          ds.getColumn(lineIndiceColumn[i]).getCaption());
    }
    String enteteLegendesLignes = legendeLignes.toString().substring(1);
    // remarque: la moindre des choses etait de choisir comme valeur des
    // colonnes
    // la valeur initialement vide.
    // ainsi on effectue la matrice completement.
    colonnes.put(lineIndiceColumn[0], enteteLegendesLignes + "/"
        + ds.getColumn(columnIndiceColumn).getCaption(), false);
    // ajoue des colonnes qui sont mise a zero par defaut.
    for (int i = 1; i < lineIndiceColumn.length; i++) {
      colonnes.put(lineIndiceColumn[i], ds.getColumn(lineIndiceColumn[i])
          .getCaption(), false);
    }

    HtmlElement emptyText = Text.getText("");
    Variant[] zeros = new Variant[cols.length];
    for (int i = 0; i < cols.length; i++) {
      Variant vtemp = new Variant(Variant.DOUBLE);
      vtemp.setDouble(0);
      zeros[i] = vtemp;
    }
    MatrixCell emptyCell = new MatrixCell(zeros, formatteursValeurs);
    Double zero = new Double(0);

    do {
      // on met la valeur dans les lignes.
      legendeLignes = new StringBuffer();
      // The row key joins the line index columns with a separator that data is not expected to
      // hold, so "AB" with 12 and "A" with "B12" give different rows. Non-string columns are read
      // through getInt.
      for (int i = 0; i < lineIndiceColumn.length; i++) {
        legendeLignes.append(i == 0 ? "" : "\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType() == Variant.STRING ? ds
            .getString(lineIndiceColumn[i])
            : ds.getInt(lineIndiceColumn[i]) + "");
      }
      String lineKey = legendeLignes.toString();
      // A single null string column concatenates to the literal "null". That case is mapped to the
      // empty key so it groups with empty values.
      if (lineKey == null || lineKey.compareTo("null") == 0)
        lineKey = "";
      else
        lineKey = lineKey.trim();
      // on met la valeur dans les lignes.
      lignes.put(lineKey, nullHashvect, false);
      // la clef en hashtable pour savoir quel graphique inserer.
      String columnKey = ds.getString(columnIndiceColumn);
      if (columnKey == null)
        columnKey = "";
      else
        columnKey = columnKey.trim();
      // on met la valeur dans les colonnes.
      if (unicols) {
        if (ColScope.isNumeric(cols[0]))
          colonnes.put(columnKey, zero, false);
        else
          colonnes.put(columnKey, "", false);
      } else
        colonnes.put(columnKey, emptyCell, false);

      // bien sur, les graphiques sont empty par defaut.

    } while (ds.next());

    ds.first();
    HashVect currentLine = null;

    // This sentinel only forces the row lookup on the first data set row. After that, the lookup
    // and creation of a row run only when the row key differs from the previous row's key, so
    // consecutive rows with the same key reuse currentLine.
    String tl = "-e-+:a";
    // on prepare les entetes.
    HtmlRow hr = HtmlRow.getRow();
    HtmlCell fcell = HtmlCell.getCell();
    fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption() + "/"
        + ds.getColumn(columnIndiceColumn).getCaption());
    hr.add(fcell);

    // legendes is sized colonnes.size()+1. Only the indexes below colonnes.size() are filled: line
    // column captions first, then pivoted column keys.
    String[] legendes = new String[colonnes.size() + 1];
    legendes[0] = ds.getColumn(lineIndiceColumn[0]).getCaption() + "/"
        + ds.getColumn(columnIndiceColumn).getCaption();
    for (int i = 1; i < lineIndiceColumn.length; i++) {
      legendes[i] = ds.getColumn(lineIndiceColumn[i]).getCaption();
    }

    for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
      legendes[i] = (String) colonnes.getKey(i);
    }

    // creation rapide d'un dataset comprehensible
    // afin de travailler rapidement sur les matrices de donnees.
    QueryDataSet matrice = new QueryDataSet();

    // Line columns become STRING columns named after the keys and captioned with legendes. The
    // pivoted columns therefore start at index lineIndiceColumn.length in the matrix.
    for (int i = 0; i < lineIndiceColumn.length; i++) {
      System.out.println(" nom de colonne " + colonnes.getKey(i).toString()
          + " " + legendes[i]);
      Column col = new Column((String) colonnes.getKey(i), legendes[i],
          Variant.STRING);
      matrice.addColumn(col);
    }
    // cera affecter par defaut des objets matrice

    if (unicols) {
      for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
        // Numeric value columns are pivoted as DOUBLE. Other types keep their own data type and
        // receive the formatted text set at 1274.
        Column col = new Column(colonnes.getKey(i).toString(), legendes[i],
            ColScope.isNumeric(cols[0]) ? Variant.DOUBLE : cols[0]
                .getDataType());
        matrice.addColumn(col);
      }
      if (colonneTotal) {
        Column col = new Column("_total_", fm
            .getDefaultResourceValue("totaux"), Variant.DOUBLE);
        col.setSqlType(Types.DOUBLE);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
      }
    } else {
      // With several value columns, each matrix cell holds a MatrixCell object displayed through
      // MatrixCellFormatter.
      for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
        Column col = new Column(colonnes.getKey(i).toString(), legendes[i],
            Variant.OBJECT);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
        col.setFormatter(new MatrixCellFormatter());
      }
      if (colonneTotal) {
        Column col = new Column("_total_", fm
            .getDefaultResourceValue("totaux"), Variant.OBJECT);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
        col.setFormatter(new MatrixCellFormatter());
      }

    }
    // The marker column is added after all data columns, so indexes 0..getColumnCount()-1 also
    // cover it. It serves as the row id of the matrix.
    Column colm = fm.createMarqueColumn();
    matrice.addColumn(colm);
    colm.setRowId(true);
    fm.addRowFilterListener(matrice, new MarqueurFilterRowListener());

    legendeLignes = new StringBuffer();
    // On effectue l'operation de reportting du dataset.
    ColScope cs = new ColScope();
    do {
      // on met la valeur dans les lignes.
      legendeLignes.setLength(0);
      for (int i = 0; i < lineIndiceColumn.length; i++) {
        legendeLignes.append(i == 0 ? "" : "\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType() == Variant.STRING ? ds
            .getString(lineIndiceColumn[i])
            : ds.getInt(lineIndiceColumn[i]) + "");
      }
      String temp = legendeLignes.toString();
      if (temp == null || temp.compareTo("null") == 0)
        temp = "";
      else
        temp = temp.trim();

      if (temp.compareTo(tl) != 0) {
        tl = temp;

        // on recupere la ligne courante.
        currentLine = (HashVect) lignes.get(temp);

        // quand elle est vide on l'initialise avec la casse correspondante du
        // tableau.
        if (currentLine == nullHashvect || currentLine == null) {

          if (unicols) {
            if (ColScope.isNumeric(cols[0]))
              currentLine = (HashVect) colonnes.clone(zero);
            else
              currentLine = (HashVect) colonnes.clone("");
          } else {
            currentLine = (HashVect) colonnes.clone(emptyCell);
          }

          // on remplit chaque colonne avec la valeur de l'index adherent.
          lignes.put(temp, currentLine, true);
          // The line columns of a new row are filled from lhcols[i].getBeginTag(), not from the
          // row key itself.
          for (int i = 0; i < lineIndiceColumn.length; i++) {
            String valLigne = lhcols[i].getBeginTag();
            currentLine.setValueQuick(lineIndiceColumn[i], valLigne);
          }

        }
      }

      // la valeur de la clef est la valeur de la colonne => case correspondante
      String valc = ds.getString(columnIndiceColumn);
      if (valc == null)
        valc = "";
      else
        valc = valc.trim();
      dbu.print(currentLine);
      if (unicols) {
        Object o = null;
        // Numeric values go through ColScope.getValue as a Double, which the DOUBLE column
        // expects. Non-numeric values are stored as their formatted text.
        if (ColScope.isNumeric(cols[0]))
          o = new Double(cs.getValue(ds, cols[0].getColumnName()));
        else {
          Variant v = new Variant();
          ds.getVariant(cols[0].getColumnName(), v);
          o = cols[0].getFormatter().format(v);
        }
        currentLine.setValueQuick(valc, o);
      } else
        currentLine.setValueQuick(valc, new MatrixCell(cols, ds, formatteursValeurs));

    } while (ds.next());
    ds.enableDataSetEvents(true);
    matrice.open();
    double todouble = 0;
    // ajoute les lignes
    for (int i = 0; i < lignes.size(); i++) {
      // tableau contitutif de la nouvelle ligne.
      HashVect th = (HashVect) lignes.get(i);

      // Rows are inserted in the order their keys were first registered in lignes. The first line
      // column values are written as text at indexes 0..n-1.
      matrice.insertRow(false);
      for (int j = 0; j < lineIndiceColumn.length; j++) {
        matrice.setString(j, th.get(j).toString());
      }
      if (!colonneTotal) {
        // Only this numeric single-column branch fills totauxlignes when colonneTotal is false.
        // For other value types, no total row is produced at 1364.
        if (unicols && Field.isNumeric(cols[0])) {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {
                double valdouble = ((Double) th.get(j)).doubleValue();
                matrice.setDouble(j, valdouble);

            // on totalise dans la derniere hash table.
            ce = (CompteurEntier) totauxlignes.get(j + "");
            if (ce == null) {
              ce = new CompteurEntier();
              totauxlignes.put(j + "", ce);
            }
            ce.incNombre(valdouble);
          }
        } else {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {
            // OBJECT columns take the cell as it is. Others take its text; a null cell is left
            // unset and keeps the default of the inserted row.
            if (matrice.getColumn(j).getDataType() == Variant.OBJECT)
              matrice.setObject(j, th.get(j));
            else {
              try {
                if(th.get(j)!=null)
                matrice.setString(j, th.get(j).toString());
              } catch (Exception exx) {
                exx.printStackTrace();
                Logger.global.info("erreur pour colonne " + j + " "
                    + matrice.getColumn(j));
                Logger.global.info("matrice " + matrice);
                Logger.global.info("colonne "
                    + matrice.getColumn(j).getColumnName());
              }
            }

          }

        }
      } else {
        // tocel starts from zeros and accumulates each value column across the row. Example: cells
        // (1,2) and (3,4) give (4,6) in "_total_".
        MatrixCell tocel = new MatrixCell(cols, ds, formatteursValeurs);
        for (int j = 0; j < cols.length; j++) {
          tocel.setDouble(j, 0);
        }
        double valtotligne = 0;
        todouble = 0;
        if (unicols) {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {
            double dt = ((Double) th.get(j)).doubleValue();
            matrice.setDouble(j, dt);
            todouble += dt;
            // on totalise dans la derniere hash table.
            ce = (CompteurEntier) totauxlignes.get(j + "");
            if (ce == null) {
              ce = new CompteurEntier();
              totauxlignes.put(j + "", ce);
            }
            ce.incNombre(dt);
          }
          matrice.setDouble("_total_", todouble);
        } else {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {
            MatrixCell mc = (MatrixCell) th.get(j);
            matrice.setObject(j, mc);
            for (int k = 0; k < cols.length; k++) {
              tocel.setDouble(k, mc.getDouble(k) + tocel.getDouble(k));
            }

          }
          matrice.setObject("_total_", tocel);
        }
      }
      matrice.post();
    }
    // on ajoute la ligne de synthese seulement si elle est significative.
    if (!ligneTotal || totauxlignes.size() == 0) {
      // rien
    } else {
      double tottot = 0;
      // on ajoute la ligne
      matrice.insertRow(false);
      // Column 0 carries the "Total" label. Sums start at index 1 and only for the indexes present
      // in totauxlignes, so line columns and the marker column stay empty.
      matrice.setString(0, LocalFindModule.getResourceValue("Total"));
      for (int i = 1; i < matrice.getColumnCount(); i++) {
        ce = (CompteurEntier) totauxlignes.get(i + "");
        if (ce != null) {
          matrice.setDouble(i, ce.getNombre());
          tottot += ce.getNombre();
        }
      }
      // The grand total is the sum of all column totals. Example: column totals 7.5 and 2.5 give
      // 10.
      if (colonneTotal)
        matrice.setDouble("_total_", tottot);
      matrice.post();
    }
    return matrice;
  }

  public static DataSet getExtendedPivotMatrix(DataSet ds,
      DataSet colonnesDataSet, String colColName, DataSet lignesDataSet,
      String rowColName, String[] lineIndiceColumn, String columnIndiceColumn,
      String[] showColumns, boolean ligneTotal, boolean colonneTotal,
      LocalFindModule fm) throws Exception {

    ds.open();

    HashVect lignes = new HashVect();
    HashVect colonnes = new HashVect();
    ds.enableDataSetEvents(false);
    ds.first();

    Variant value = new Variant();
    // on extrait les colonnes et on les mets dans l'ordre.
    Column[] cols = new Column[showColumns.length];
    boolean unicols = cols.length == 1;

    VariantFormatter[] formatteursValeurs = new VariantFormatter[showColumns.length];

    for (int i = 0; i < cols.length; i++) {
      cols[i] = ds.getColumn(showColumns[i]);
      formatteursValeurs[i] = (VariantFormatter) cols[i].getFormatter();
    }

    HtmlColumn[] hcols = new HtmlColumn[cols.length];

    for (int i = 0; i < cols.length; i++) {
      hcols[i] = new HtmlColumn(ds, cols[i]);
    }

    // on extrait les colonnes de ligne.
    Column[] lcols = new Column[lineIndiceColumn.length];
    VariantFormatter[] formatteursLignes = new VariantFormatter[lineIndiceColumn.length];

    for (int i = 0; i < lcols.length; i++) {
      lcols[i] = ds.getColumn(lineIndiceColumn[i]);
      formatteursLignes[i] = (VariantFormatter) lcols[i].getFormatter();
    }

    HtmlColumn[] lhcols = new HtmlColumn[lcols.length];
    for (int i = 0; i < lcols.length; i++) {
      lhcols[i] = new HtmlColumn(ds, lcols[i]);
    }

    CompteurEntier ce = new CompteurEntier();
    // ce est le compteur en cours pour totaliser les valeur dans la ligne.
    Hashtable totauxlignes = new Hashtable();
    // toatox lignes est la hashtable qui totalise les totaux des colonnes.

    // le tableau est initialement vide.
    HashVect nullHashvect = new HashVect();
    boolean stringType = ds.getColumn(lineIndiceColumn[0]).getDataType() == Variant.STRING;

    // on met la premiere colonne en hashtable pour reperer l'index.
    // remarque la valeur de la premiere colonne
    // par defaut sera fonction de la matrice.
    StringBuffer legendeLignes = new StringBuffer();
    for (int i = 0; i < 1; i++) {
      legendeLignes.append(",").append(
          ds.getColumn(lineIndiceColumn[i]).getCaption());
    }
    String enteteLegendesLignes = legendeLignes.toString().substring(1);
    // remarque: la moindre des choses etait de choisir comme valeur des
    // colonnes
    // la valeur initialement vide.
    // ainsi on effectue la matrice completement.
    colonnes.put(lineIndiceColumn[0], enteteLegendesLignes + "/"
        + ds.getColumn(columnIndiceColumn).getCaption(), false);
    // ajoue des colonnes qui sont mise a zero par defaut.
    for (int i = 1; i < lineIndiceColumn.length; i++) {
      colonnes.put(lineIndiceColumn[i], ds.getColumn(lineIndiceColumn[i])
          .getCaption(), false);
    }

    HtmlElement emptyText = Text.getText("");
    Variant[] zeros = new Variant[cols.length];
    for (int i = 0; i < cols.length; i++) {
      Variant vtemp = new Variant(Variant.DOUBLE);
      vtemp.setDouble(0);
      zeros[i] = vtemp;
    }
    MatrixCell emptyCell = new MatrixCell(zeros, formatteursValeurs);
    Double zero = new Double(0);

    do {
      // on met la valeur dans les lignes.
      legendeLignes = new StringBuffer();
      for (int i = 0; i < lineIndiceColumn.length; i++) {
        legendeLignes.append(i == 0 ? "" : "\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType() == Variant.STRING ? ds
            .getString(lineIndiceColumn[i])
            : ds.getInt(lineIndiceColumn[i]) + "");
      }
      String lineKey = legendeLignes.toString();
      if (lineKey == null || lineKey.compareTo("null") == 0)
        lineKey = "";
      else
        lineKey = lineKey.trim();
      // on met la valeur dans les lignes.
      lignes.put(lineKey, nullHashvect, false);
      // la clef en hashtable pour savoir quel graphique inserer.
      String columnKey = ds.getString(columnIndiceColumn);
      if (columnKey == null)
        columnKey = "";
      else
        columnKey = columnKey.trim();
      // on met la valeur dans les colonnes.
      if (unicols) {
        if (ColScope.isNumeric(cols[0]))
          colonnes.put(columnKey, zero, false);
        else
          colonnes.put(columnKey, "", false);
      } else
        colonnes.put(columnKey, emptyCell, false);

      // bien sur, les graphiques sont empty par defaut.

    } while (ds.next());

    ds.first();
    HashVect currentLine = null;

    String tl = "-e-+:a";
    // on prepare les entetes.
    HtmlRow hr = HtmlRow.getRow();
    HtmlCell fcell = HtmlCell.getCell();
    fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption() + "/"
        + ds.getColumn(columnIndiceColumn).getCaption());
    hr.add(fcell);

    String[] legendes = new String[colonnes.size() + 1];
    legendes[0] = ds.getColumn(lineIndiceColumn[0]).getCaption() + "/"
        + ds.getColumn(columnIndiceColumn).getCaption();
    for (int i = 1; i < lineIndiceColumn.length; i++) {
      legendes[i] = ds.getColumn(lineIndiceColumn[i]).getCaption();
    }

    for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
      legendes[i] = (String) colonnes.getKey(i);
    }

    // creation rapide d'un dataset comprehensible
    // afin de travailler rapidement sur les matrices de donnees.
    QueryDataSet matrice = new QueryDataSet();

    for (int i = 0; i < lineIndiceColumn.length; i++) {
      System.out.println(" nom de colonne " + colonnes.getKey(i).toString()
          + " " + legendes[i]);
      Column col = new Column((String) colonnes.getKey(i), legendes[i],
          Variant.STRING);
      matrice.addColumn(col);
    }
    // cera affecter par defaut des objets matrice

    if (unicols) {
      for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
        // Unlike getPivotMatrix, the single-column case is always DOUBLE here. Cells are filled
        // with Double values at 1628 regardless of the source column type.
        Column col = new Column(colonnes.getKey(i).toString(), legendes[i],
            Variant.DOUBLE);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
      }
      if (colonneTotal) {
        Column col = new Column("_total_", fm
            .getDefaultResourceValue("totaux"), Variant.DOUBLE);
        col.setSqlType(Types.DOUBLE);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
      }
    } else {
      for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
        Column col = new Column(colonnes.getKey(i).toString(), legendes[i],
            Variant.OBJECT);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
        col.setFormatter(new MatrixCellFormatter());
      }
      if (colonneTotal) {
        Column col = new Column("_total_", fm
            .getDefaultResourceValue("totaux"), Variant.OBJECT);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
        col.setFormatter(new MatrixCellFormatter());
      }

    }
    Column colm = fm.createMarqueColumn();
    matrice.addColumn(colm);
    colm.setRowId(true);
    fm.addRowFilterListener(matrice, new MarqueurFilterRowListener());

    legendeLignes = new StringBuffer();
    // On effectue l'operation de reportting du dataset.
    ColScope cs = new ColScope();
    do {
      // on met la valeur dans les lignes.
      legendeLignes.setLength(0);
      for (int i = 0; i < lineIndiceColumn.length; i++) {
        legendeLignes.append(i == 0 ? "" : "\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType() == Variant.STRING ? ds
            .getString(lineIndiceColumn[i])
            : ds.getInt(lineIndiceColumn[i]) + "");
      }
      String temp = legendeLignes.toString();
      if (temp == null || temp.compareTo("null") == 0)
        temp = "";
      else
        temp = temp.trim();

      if (temp.compareTo(tl) != 0) {
        tl = temp;

        // on recupere la ligne courante.
        currentLine = (HashVect) lignes.get(temp);

        // quand elle est vide on l'initialise avec la casse correspondante du
        // tableau.
        if (currentLine == nullHashvect || currentLine == null) {

          if (unicols) {
            if (ColScope.isNumeric(cols[0]))
              currentLine = (HashVect) colonnes.clone(zero);
            else
              currentLine = (HashVect) colonnes.clone(zero);
          } else {
            currentLine = (HashVect) colonnes.clone(emptyCell);
          }

          // on remplit chaque colonne avec la valeur de l'index adherent.
          lignes.put(temp, currentLine, true);
          for (int i = 0; i < lineIndiceColumn.length; i++) {
            String valLigne = lhcols[i].getBeginTag();
            currentLine.setValueQuick(lineIndiceColumn[i], valLigne);
          }

        }
      }

      // la valeur de la clef est la valeur de la colonne => case correspondante
      String valc = ds.getString(columnIndiceColumn);
      if (valc == null)
        valc = "";
      else
        valc = valc.trim();
      dbu.print(currentLine);
      if (unicols)
        currentLine.setValueQuick(valc, new Double(cs.getValue(ds, cols[0]
            .getColumnName())));
      else
        currentLine.setValueQuick(valc, new MatrixCell(cols, ds, formatteursValeurs));

    } while (ds.next());
    ds.enableDataSetEvents(true);
    matrice.open();
    double todouble = 0;
    // ajoute les lignes
    for (int i = 0; i < lignes.size(); i++) {
      // tableau contitutif de la nouvelle ligne.
      HashVect th = (HashVect) lignes.get(i);

      matrice.insertRow(false);
      for (int j = 0; j < lineIndiceColumn.length; j++) {
        matrice.setString(j, th.get(j).toString());
      }
      if (!colonneTotal) {
        // Every single-column value is cast to Double here, matching the Double stored at 1628.
        if (unicols) {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {

            double valdouble = ((Double) th.get(j)).doubleValue();
            matrice.setDouble(j, valdouble);

            // on totalise dans la derniere hash table.
            ce = (CompteurEntier) totauxlignes.get(j + "");
            if (ce == null) {
              ce = new CompteurEntier();
              totauxlignes.put(j + "", ce);
            }
            ce.incNombre(valdouble);
          }
        } else {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {
            matrice.setObject(j, th.get(j));
          }
        }
      } else {
        MatrixCell tocel = new MatrixCell(cols, ds, formatteursValeurs);
        for (int j = 0; j < cols.length; j++) {
          tocel.setDouble(j, 0);
        }
        double valtotligne = 0;
        todouble = 0;
        if (unicols) {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {
            double dt = ((Double) th.get(j)).doubleValue();
            matrice.setDouble(j, dt);
            todouble += dt;
            // on totalise dans la derniere hash table.
            ce = (CompteurEntier) totauxlignes.get(j + "");
            if (ce == null) {
              ce = new CompteurEntier();
              totauxlignes.put(j + "", ce);
            }
            ce.incNombre(dt);
          }
          matrice.setDouble("_total_", todouble);
        } else {
          for (int j = lineIndiceColumn.length; j < th.size(); j++) {
            MatrixCell mc = (MatrixCell) th.get(j);
            matrice.setObject(j, mc);
            for (int k = 0; k < cols.length; k++) {
              tocel.setDouble(k, mc.getDouble(k) + tocel.getDouble(k));
            }

          }
          matrice.setObject("_total_", tocel);
        }
      }
      matrice.post();
    }
    // on ajoute la ligne de synthese seulement si elle est significative.
    if (!ligneTotal || totauxlignes.size() == 0) {
      // rien
    } else {
      double tottot = 0;
      // on ajoute la ligne
      matrice.insertRow(false);
      matrice.setString(0, LocalFindModule.getResourceValue("Total"));
      for (int i = 1; i < matrice.getColumnCount(); i++) {
        ce = (CompteurEntier) totauxlignes.get(i + "");
        if (ce != null) {
          matrice.setDouble(i, ce.getNombre());
          tottot += ce.getNombre();
        }
      }
      if (colonneTotal)
        matrice.setDouble("_total_", tottot);
      matrice.post();
    }
    return matrice;
  }

  /**
   * renvoie le tableau croise du data set, sans tri des lignes.
   */
  public static HtmlElement getDynamicCrossedArray(DataSet ds,
      String[] lineIndiceColumn, String columnIndiceColumn,
      String[] showColumns, String title) throws Exception {
    return getDynamicCrossedArray(ds, lineIndiceColumn, columnIndiceColumn,
        showColumns, title, false);
  }

  /**
   * renvoie le tableau croise du data set avec les proprietes de tableau par
   * defaut.
   */
  public static HtmlElement getDynamicCrossedArray(DataSet ds,
      String[] lineIndiceColumn, String columnIndiceColumn,
      String[] showColumns, String title, boolean sorted) throws Exception {
    HtmlProperties hg = new HtmlProperties();
    hg.set("BORDER", "1");
    hg.set("CELLPADDING", "3");
    hg.set("CELLSPACING", "0");
    return getDynamicCrossedArray(ds, lineIndiceColumn, columnIndiceColumn,
        showColumns, title, sorted, hg);
  }

  /**
   * methode equivalente qui applique les proprietes donnees au tableau.
   */
  public static HtmlElement getDynamicCrossedArray(DataSet ds,
      String[] lineIndiceColumn, String columnIndiceColumn,
      String[] showColumns, String title, boolean sorted, HtmlProperties hp)
      throws Exception {
    ds.open();

    HashVect lignes = new HashVect();
    HashVect colonnes = new HashVect();
    ds.enableDataSetEvents(false);
    ds.first();
    Variant value = new Variant();
    // on extrait les colonnes et on les mets dans l'ordre.
    Column[] cols = new Column[showColumns.length];
    for (int i = 0; i < cols.length; i++) {
      cols[i] = ds.getColumn(showColumns[i]);
    }
    HtmlColumn[] hcols = new HtmlColumn[cols.length];
    for (int i = 0; i < cols.length; i++) {
      hcols[i] = new HtmlColumn(ds, cols[i].getColumnName(), true);
    }

    // on extrait les colonnes de ligne.
    Column[] lcols = new Column[lineIndiceColumn.length];
    for (int i = 0; i < lcols.length; i++) {
      lcols[i] = ds.getColumn(lineIndiceColumn[i]);
    }
    HtmlColumn[] lhcols = new HtmlColumn[lcols.length];
    for (int i = 0; i < lcols.length; i++) {
      lhcols[i] = new HtmlColumn(ds, lcols[i].getColumnName(), true);
    }

    // le tableau est initialement vide.
    HashVect nullHashvect = new HashVect();
    boolean stringType = ds.getColumn(lineIndiceColumn[0]).getDataType() == Variant.STRING;

    // on met la premiere colonne en hashtable pour reperer l'index.
    // remarque: la moindre des choses etait de choisir comme valeur des
    // colonnes
    // la valeur initialement vide.
    // ainsi on effectue la matrice completement.
    StringBuffer legendeLignes = new StringBuffer();
    for (int i = 0; i < 1; i++) {
      legendeLignes.append(",").append(
          ds.getColumn(lineIndiceColumn[i]).getCaption());
    }
    String enteteLegendesLignes = legendeLignes.toString().substring(1);
    colonnes.put(lineIndiceColumn[0], enteteLegendesLignes + "/"
        + ds.getColumn(columnIndiceColumn).getCaption(), false);
    for (int i = 1; i < lineIndiceColumn.length; i++) {
      colonnes.put(lineIndiceColumn[i], ds.getColumn(lineIndiceColumn[i])
          .getCaption(), false);
    }

    HtmlElement emptyText = Text.getText("&nbsp;");
    HtmlElement emptyElements;
    if (showColumns.length == 1)
      emptyElements = emptyText;
    else {
      emptyElements = new Cells();
      HtmlCell cell = HtmlCell.getCell();
      cell.add(emptyText);
      for (int i = 0; i < showColumns.length; i++) {
        emptyElements.add(cell);
      }
    }

    do {
      // on met la valeur dans les lignes.
      legendeLignes = new StringBuffer();
      for (int i = 0; i < lineIndiceColumn.length; i++) {
        legendeLignes.append(i == 0 ? "" : "\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType() == Variant.STRING ? ds
            .getString(lineIndiceColumn[i])
            : ds.getInt(lineIndiceColumn[i]) + "");
      }
      String lineKey = legendeLignes.toString();
      if (lineKey == null || lineKey.compareTo("null") == 0)
        lineKey = "";
      else
        lineKey = lineKey.trim();
      // on met la valeur dans les lignes.
      lignes.put(lineKey, nullHashvect, false);
      // la colonne en hashtable pour savoir quelle colonne remplir.
      String columnKey = ds.getString(columnIndiceColumn);
      if (columnKey == null)
        columnKey = "";
      else
        columnKey = columnKey.trim();
      // on met la valeur dans les colonnes.

      colonnes.put(columnKey, emptyElements, false);
    } while (ds.next());

    ds.first();
    HashVect currentLine = null;

    // Same sentinel. Since lookups happen only when the key changes between consecutive rows,
    // unsorted input still works because each key is looked up again in lignes.
    String tl = "-e-+:a";
    // on prepare les entetes de la cros table.
    HtmlRow hr = HtmlRow.getRow();
    HtmlCell fcell = HtmlCell.getCell();
    fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption() + "/"
        + ds.getColumn(columnIndiceColumn).getCaption());
    hr.add(fcell);

    // Extra line columns receive their own bold header. The pivoted headers then start at index
    // lineIndiceColumn.length.
    for (int i = 1; i < lineIndiceColumn.length; i++) {
      fcell = HtmlCell.getCell();
      fcell.add(Text.getText(HtmlElement.BOLD, ds
          .getColumn(lineIndiceColumn[i]).getCaption()));
      hr.add(fcell);
    }

    for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
      fcell = HtmlCell.getCell();
      HtmlCell cell = fcell;
      fcell.set("COLSPAN", Integer.toString(showColumns.length));
      fcell.add(Text.getText(HtmlElement.BOLD, (String) colonnes.getKey(i)));
      hr.add(fcell);
    }

    legendeLignes = new StringBuffer();
    do {
      // on met la valeur dans les lignes.
      legendeLignes.setLength(0);
      for (int i = 0; i < lineIndiceColumn.length; i++) {
        legendeLignes.append(i == 0 ? "" : "\uFFFF").append(ds.getColumn(lineIndiceColumn[i]).getDataType() == Variant.STRING ? ds
            .getString(lineIndiceColumn[i])
            : ds.getInt(lineIndiceColumn[i]) + "");
      }
      String temp = legendeLignes.toString();
      if (temp == null || temp.compareTo("null") == 0)
        temp = "";
      else
        temp = temp.trim();

      if (temp.compareTo(tl) != 0) {
        tl = temp;

        currentLine = (HashVect) lignes.get(temp);
        if (currentLine == nullHashvect || currentLine == null) {
          currentLine = (HashVect) colonnes.clone(emptyElements);
          lignes.put(temp, currentLine, true);
          for (int i = 0; i < lineIndiceColumn.length; i++) {
            String valLigne = lhcols[i].getBeginTag();
            currentLine.setValueQuick(lineIndiceColumn[i], valLigne);
          }

        }
      }

      String valc = ds.getString(columnIndiceColumn);
      if (valc == null)
        valc = "";
      else
        valc = valc.trim();
      dbu.print(currentLine);
      currentLine.setValueQuick(valc, createCell(hcols));
    } while (ds.next());

    ds.enableDataSetEvents(true);
    HtmlGrid hg = HtmlGrid.getGrid();
    hg.setProperties(hp);

    hg.add(hr);

    // ajoute les lignes au fur et a mesure a la page.
    if (sorted) {
      lignes.sort();
    }
    for (int i = 0; i < lignes.size(); i++) {
      // tableau contitutif de la nouvelle ligne.
      HashVect th = (HashVect) lignes.get(i);
      HtmlRow row = th.getRow();
      hg.add(row);
    }

    Text t = Text.getText("");
    // An empty or blank title produces no title text, only the line break.
    if (title != null && title.trim().length() != 0)
      t.add(Text.getText(HtmlElement.BOLD, title));
    t.add(HtmlElement.NEWLINE);
    // on affiche les instructions.
    StringBuffer bf = new StringBuffer();

    if (showColumns.length == 1) {
      bf.append(Dictionnary.getDictionnary().getString("valeur_affichee"))
          .append(Dictionnary.getDictionnary().getString(" : "));
    } else {
      bf.append(Dictionnary.getDictionnary().getString("valeurs_affichees"))
          .append(Dictionnary.getDictionnary().getString(" : "));
      hg.set("CELLPADDING", "0");
    }
    int i;
    for (i = 0; i < showColumns.length - 1; i++) {
      bf.append(ds.getColumn(showColumns[i]).getCaption()).append(", ");
    }
    bf.append(ds.getColumn(showColumns[i]).getCaption()).append(". ");
    t.add(Text.getText(HtmlElement.T2, bf.toString()));
    t.add(HtmlElement.NEWLINE);
    t.add(hg);
    return t;
  }

  /**
   * construit et affiche le tableau croise du data set.
   */
  public static void doReport(DataSet ds, String[] lineIndiceColumn,
      String columnIndiceColumn, String[] showColumns, String title)
      throws Exception {
    HtmlElement t = getDynamicCrossedArray(ds, lineIndiceColumn,
        columnIndiceColumn, showColumns, title);
    title = title.replace(' ', '_');
    title = title.replace('/', '_');
    show(t, title, false);
  }

  /**
   * ouvre sur le naviagateur la page contenant cet objet.
   */
  public static String show(HtmlObject o, String filename) throws Exception {
    HtmlPage hp = HtmlPage.getHtmlPage(filename);
    hp.addBodyPart(o);
    String nomFichier = convertToFileName(filename, false);
    nomFichier = computeFileName(nomFichier);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    hp.getCode(out);
    out.close();
    show(nomFichier);
    return nomFichier;
  }

  /**
   * prefixe un chemin relatif par le repertoire des etats.
   */
  private static String computeFileName(String nomFichier) {
    // A relative name is placed under reportsDir. Names starting with the separator, containing
    // ':', or already containing reportsDir are left as they are. Example: "x.html" becomes
    // "./Etats/x.html" with separator "/".
    if (reportsDir != null) {
      if (!nomFichier.startsWith(System.getProperty("file.separator"))
          && nomFichier.indexOf(":") == -1
          && nomFichier.indexOf(reportsDir) == -1) {
        nomFichier = reportsDir + nomFichier;
      }
    }
    return nomFichier;
  }

  /**
   * ouvre sur le naviagateur la page contenant cet objet.
   */
  public static String show(HtmlObject o, String filename, boolean addTitle)
      throws Exception {
    // With addTitle the file name also appears as a heading. The same name becomes the file under
    // reportsDir.
    HtmlPage hp = HtmlPage.getHtmlPage(filename);
    if (addTitle)
      hp.addBodyPart(Text.getText(HtmlElement.T2, filename));
    hp.addBodyPart(o);
    String nomFichier = convertToFileName(filename, false);
    nomFichier = computeFileName(nomFichier);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    hp.getCode(out);
    out.close();
    show(nomFichier);
    return nomFichier;
  }

  static HtmlObject createCell(Column[] cols, DataSet ds, Variant value) {
    HtmlCell hc1 = HtmlCell.getCell();
    HtmlCell hc11 = HtmlCell.getCell();

    // A single column returns bare formatted text. Several columns return one cell each, and empty
    // text becomes "&nbsp;" so the cell keeps its size.
    if (cols.length == 1) {
      Column col = cols[0];
      String temp;
      try {
        ds.getVariant(col.getColumnName(), value);
        temp = col.getFormatter().format(value);
        return Text.getText(temp);

      } catch (Exception exp) {
        exp.printStackTrace();
        return Text.getText("");
      }

    } else {
      HtmlElement he = new Cells();
      // une cellule par colonne, vide si la valeur l'est.

      String temp;
      for (int i = 0; i < cols.length; i++) {
        Column col = cols[i];
        try {
          ds.getVariant(col.getColumnName(), value);
          temp = col.getFormatter().format(value);
          hc1 = HtmlCell.getCell();
          if (temp == null || temp.compareTo("") == 0)
            temp = "&nbsp;";
          hc1.add(temp);
          he.add(hc1);
        } catch (Exception exp) {
          exp.printStackTrace();
          // A failure on any column returns a lone empty cell, and cells already built for the
          // earlier columns are discarded.
          return hc11;
        }

      }

      return he;

    }
  }

  /**
   * cree le contenu d'une case de matrice pour les colonnes donnees.
   */
  static HtmlObject createMatrixCell(Column[] cols, DataSet ds, Variant value) {
    HtmlCell hc1 = HtmlCell.getCell();
    HtmlCell hc11 = HtmlCell.getCell();

    if (cols.length == 1) {
      Column col = cols[0];
      String temp;
      try {
        ds.getVariant(col.getColumnName(), value);
        temp = col.getFormatter().format(value);
        return Text.getText(temp);

      } catch (Exception exp) {
        exp.printStackTrace();
        return Text.getText("");
      }

    } else {
      HtmlElement he = new Cells();
      // une cellule par colonne, vide si la valeur l'est.

      String temp;
      for (int i = 0; i < cols.length; i++) {
        Column col = cols[i];
        try {
          ds.getVariant(col.getColumnName(), value);
          temp = col.getFormatter().format(value);
          hc1 = HtmlCell.getCell();
          if (temp == null || temp.compareTo("") == 0)
            temp = "&nbsp;";
          hc1.add(temp);
          he.add(hc1);
        } catch (Exception exp) {
          exp.printStackTrace();
          return hc11;
        }
      }
      return he;
    }
  }

  static HtmlObject createCell(HtmlColumn[] hcols) {
    HtmlCell hc1 = HtmlCell.getCell();
    HtmlCell hc11 = HtmlCell.getCell();
    if (hcols.length == 1) {
      // The single-column case is returned as bare text, without the "&nbsp;" replacement used for
      // several columns.
      return Text.getText(hcols[0].getBeginTag());
    } else {

      HtmlElement he = new Cells();
      String temp;
      for (int i = 0; i < hcols.length; i++) {
        try {
          hc1 = HtmlCell.getCell();
          temp = hcols[i].getBeginTag();
          if (temp == null || temp.compareTo("") == 0)
            temp = "&nbsp;";
          hc1.add(temp);
          he.add(hc1);
        } catch (Exception exp) {
          exp.printStackTrace();
          return hc11;
        }
      }
      return he;
    }
  }

  public static void createReport(String filename, String title,
      int codeCat, String quantity, int formatType) throws Exception {
    Reporter.createReport(filename, title, Reporter.baseReport + codeCat
        + ".html", null, null, 0, codeCat, formatType);
  }
	
  /**
   * Permet de creer un etat a partir d'un fichier modele.
   * 
   * @throws Exception
   */
  public static void createReport(String reportFilename, String modelFilename,
      String quantity, int codeCat, int formatType) throws Exception {

    createReport(((LocalFindModule) FindModuleProvider.getFindModule()), reportFilename,
        modelFilename, quantity, codeCat, formatType);

  }

  /**
   * Permet de creer un etat a partir d'un fichier modele.
   * 
   * @throws Exception
   */
  public static synchronized void createReport(LocalFindModule lfm,
      String reportFilename, String modelFilename, String quantity,
      int codeCat, int formatType) throws Exception {
    String nomFichier = convertToFileName(reportFilename, false);
    File f = new File(nomFichier);
    File f1 = f.getParentFile();
    if (f1 != null && !f1.exists()) {
      f1.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(nomFichier);
    PrintWriter out = new PrintWriter(new BufferedOutputStream(fos, 512));
    HtmlObject hlt = Text.getText("");
    Reporter.addReport(lfm, modelFilename, quantity, codeCat, formatType, hlt);
    hlt.getCode(out);
    out.close();
    show(nomFichier);
  }

  /**
   * Ajoute a l'objet l'etat construit a partir d'un fichier modele.
   * 
   * @throws Exception
   */
  public static synchronized void addReport(LocalFindModule lfm,
      String modelFilename, String quantity, int codeCat, int formatType,
      HtmlObject reportBase) throws Exception {
    Categorie c = Categorie.get(codeCat);
    // A model ending in ".pdf" (any case) is produced entirely by PdfReport. Nothing is added to
    // reportBase and the template cache is not touched.
    if (modelFilename.toLowerCase().endsWith(".pdf")) {
      PdfReport pr = new PdfReport(lfm, modelFilename);
      pr.doReport();
      return;
    }
    // Parsed templates are cached per model name followed by the session id. Two sessions
    // therefore never share a parsed element, and one session reuses the first parse of a model
    // until the table entry is removed.
    HtmlElement hlt = (HtmlElement) reportsTemplates.get(modelFilename
        + lfm.getSessionId());
    BufferedReader dis = null;
    StringBuffer bf = null;
    if (hlt == null) {
      try {
        // getReader reports its own failures and returns null instead of throwing. A missing model
        // therefore surfaces as a NullPointerException on readLine, which is passed on to the
        // caller.
        dis = getReader(modelFilename, lfm);
        bf = new StringBuffer();
      } catch (Exception exp) {
        exp.printStackTrace();
        throw exp;
      }
      try {
        String line;
        while ((line = dis.readLine()) != null) {
          bf.append(line);
        }
      } catch (Exception e) {
        throw e;
      }
      // on ajoute
      String line = bf.toString();
      // The read loop here has no trailing append, so this trim only fires when the template text
      // itself ends in "null". In that case those four characters are cut from the parsed text.
      if (line.endsWith("null")) {
        line = line.substring(0, line.length() - 4);
      }
      dbu.print(" texte a parser " + line);
      try {
        parser.init(lfm);
        hlt = parser.parse(lfm, line);

        reportsTemplates.put(modelFilename + lfm.getSessionId(), hlt);
        c.setReportTemplate(hlt);
      } catch (Exception exp) {
        exp.printStackTrace();
        // In web mode the parse error goes back to the caller. Otherwise a dialog shows it and the
        // method returns with nothing added to reportBase and nothing cached.
        if (FindModuleProvider.isWebMode())
          throw exp;
        else {
          Messager.messageDlg(Dictionnary.getDictionnary().getString("Erreur"), exp.getMessage(), 0);
          return;
        }
      }
    }
    reportBase.add(hlt);
  }

  /**
   * get report html en retour.
   * 
   * @param modelFilename
   *          nom du fichier model
   * @return l'element HTML cree.
   * @throws Exception
   */
  public static HtmlElement getHtmlElement(String modelFilename, int codeCat)
      throws Exception {
    return getHtmlElement(((LocalFindModule) FindModuleProvider.getFindModule()), modelFilename, codeCat, false);
  }

  /**
   * get report html en retour.
   * 
   * @param modelFilename
   *          nom du fichier model
   * @return l'element HTML cree.
   * @throws Exception
   */
  public static HtmlElement getHtmlElement(String modelFilename, int codeCat,
      boolean nocache) throws Exception {
    return getHtmlElement(((LocalFindModule) FindModuleProvider.getFindModule()), modelFilename, codeCat,
        nocache);
  }

  /**
   * get report html en retour.
   * 
   * @param modelFilename
   *          nom du fichier model
   * @return l'element HTML cree.
   * @throws Exception
   */
  public static HtmlElement getHtmlElement(LocalFindModule lfm,
      String modelFilename, int codeCat, boolean nocache) throws Exception {
    return getHtmlElement(lfm, modelFilename, codeCat, nocache, null);

  }

  /**
   * get report html en retour.
   * 
   * @param modelFilename
   *          nom du fichier model
   * @return l'element HTML cree.
   * @throws Exception
   */
  public static HtmlElement getHtmlElement(LocalFindModule lfm,
      String modelFilename, int codeCat, boolean nocache, DataSet ds)
      throws Exception {

    Categorie c = null;
    if (codeCat != 0)
      c = Categorie.get(codeCat);
    // on va voir s'il existe deja.
    HtmlElement hlt = (HtmlElement) reportsTemplates.get(lfm.getSessionId()
        + (ds == null ? "" : ds.hashCode()) + modelFilename);
    if (ds != null) {
      System.out.println("dataset pour parsing " + ds.hashCode() + " "
          + ds.getMasterLink() + " " + ds);
    } else {
      // Stack dump and log for parsing without a data set. The lookup key then has no data set
      // part.
      Thread.dumpStack();
      System.out.println("dataset pour parsing null");
    }
    BufferedReader dis = null;
    StringBuffer bf = null;
    if (hlt != null) {
      return hlt;
    }

    // sinon il faut le creer.
    try {
      dis = getReader(modelFilename, lfm);
      bf = new StringBuffer();
    } catch (Exception exp) {
      exp.printStackTrace();
      throw exp;
    }
    try {
      // After the loop ends, line is null, and StringBuffer.append(String) turns that null into
      // the four characters "null". The check at 2327 strips exactly those four characters again.
      // If the extra append is removed, that trim would start cutting real template text whenever
      // a template happens to end in "null".
      String line;
      while ((line = dis.readLine()) != null) {
        bf.append(line);
      }
      bf.append(line);
    } catch (Exception e) {
      throw e;
    }
    String line = bf.toString();
    Thread.dumpStack();
    System.out.println("chaine a parser " + modelFilename + " " + line);
    // This removes the "null" that the append after the read loop always adds. Example: a template
    // "<p>x</p>" is read as "<p>x</p>null" and is parsed as "<p>x</p>".
    if (line.endsWith("null")) {
      line = line.substring(0, line.length() - 4);
    }
    try {
      hlt = parser.parse(lfm, line, ds);
      System.out.println("chaine a parser " + hlt.toString());
      // The stored key is the same as the lookup key, including the data set hash. When
      // nocache is true, the parsed element is returned but never stored.
      if (!nocache)
        reportsTemplates.put(lfm.getSessionId()
            + (ds == null ? "" : ds.hashCode()) + modelFilename, hlt);
      if (c != null)
        c.setReportTemplate(hlt);
      return hlt;
    } catch (Exception exp) {
      exp.printStackTrace();
      throw exp;
    }
  }

  /**
   * ne fait rien.
   */
  public static void print(HtmlObject hp) {
  }

  /**
   * ne fait rien.
   */
  public static void print(String filename) {
  }

  static Runtime myRuntime = null;

  /**
   * ouvre le navigateur sur le fichier en question.
   */
  public static void show(String filename) {
    // The runtime is fetched once and kept. Desktop.open is tried only when exec itself throws; a
    // command that starts but fails is not detected here.
    if (myRuntime == null)
      myRuntime = Runtime.getRuntime();
    try {
      // The file name is passed as one argument, spaces included.
      myRuntime.exec(new String[] {"explorer", filename});
    } catch (Exception exp) {
      exp.printStackTrace();
      // sinon on essaye avec les classes propres a java 1.6 et plus.
      try {
        // Desktop exists only on Java 6 and later, and only where a desktop is available. Errors
        // here are ignored and nothing is shown.
        if (Desktop.isDesktopSupported()) {
          if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
              Desktop.getDesktop().open(new File(filename));
            } catch (IOException ex0) {
              ex0.printStackTrace();
            }
          }
        }
      } catch (Exception exx) {

      }
    }
  }

  /**
   * Changes where relative names are placed from the next computeFileName call on. The directory
   * is not created here, but write paths create missing parent directories before writing.
   */
  public static void setReportsDir(String newReportsDir) {
    reportsDir = newReportsDir;
  }

  public static String getReportsDir() {
    return reportsDir;
  }

}
