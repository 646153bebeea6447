/*
 * Produces a report from a line-based text description: doReport parses it into maps and
 * per-dataset query descriptors, then either passes a parameter map to a class loaded by name or,
 * when no class is named, renders the file in nomFichier as HTML or PDF and can print it. The
 * description uses tags such as <wrapperclass>, <parametersvalues>, <usersparameters>,
 * <datasetparameters> and <Query>, and skips // comment lines and blank lines. When user
 * parameters are declared, their values are requested first, and okPerformed merges them into the
 * map before building. The parsed state lives in instance fields that are only ever added to, so
 * the parsed flag limits doReport to a single parse.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Reporter;
import brivavia.util.pdf.PdfReport;
import brivavia.web.HtmlElement;

public class FileReport extends ReportableAdapter implements Categorisable {

  /**
   * Find module used for emptiness tests, dataset registration and lookup, and report rendering.
   */
  LocalFindModule lfm;
  /**
   * Raw report description read by parseParameters; when lfm.estVide reports it empty, nothing is
   * parsed.
   */
  String parameters;
  /**
   * Set by doReport after the first parse so the maps are not filled twice.
   */
  boolean parsed = false;
  /**
   * Fully qualified name of a ReportableParametrable implementation; when empty, buildReport falls
   * back to defaultDoReport.
   */
  String wrapperClass;
  /**
   * Values handed to the wrapper class: fixed values from <parametersvalues>, dataset field
   * values, user values and the servlet objects.
   */
  HashMap map = new HashMap();
  /**
   * External parameter name mapped to the second name on its <usersparameters> line; its
   * enumeration order also fixes the index of each user value.
   */
  Hashtable userMap = new Hashtable();
  /**
   * External parameter name mapped to "datasetcode/fieldname", resolved into map by
   * mergeDataSetMap.
   */
  Hashtable dataSetMap = new Hashtable();
  ReportableParametrable reporter;
  int codeCategorie;
  private String nomFichier;
  /**
   * Keyed by the dataset code from <dataset>; holds the query string, parameter names, criteria
   * and group columns, created by the first Query section that needs it.
   */
  Hashtable<String, QueryParamDescriptor> queryParameters;
  /**
   * Created on first print and reused for later ones.
   */
  Printer p;

  public FileReport(LocalFindModule fm) {
    lfm = fm;
  }

  /**
   * The global find module must be a LocalFindModule or the cast fails.
   */
  public FileReport() {
    this((LocalFindModule) FindModuleProvider.getFindModule());
  }

  public FileReport(int categorie, String lib, String desc) {
    this((LocalFindModule) FindModuleProvider.getFindModule(), categorie, lib, desc, null);
  }

  public FileReport(LocalFindModule fm, int categorie, String lib, String desc) {
    this(fm, categorie, lib, desc, null);
  }

  /**
   * Only stores the description; parsing waits for the first doReport.
   */
  public FileReport(LocalFindModule fm, int categorie, String lib, String desc, String parametres) {
    Logger.global.info("paramatres " + parametres);
    setCodeCategorie(categorie);
    setLibelle(lib);
    setDescription(desc);
    lfm = fm;
    parameters = parametres;

  }

  /**
   * Parse errors are logged rather than propagated, so whatever was read before a failure is kept;
   * the second-column names of all user parameters then go to setParametres in userMap's
   * enumeration order.
   */
  private void initParsedParameters() {
    try {
      parseParameters();
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
    if (userMap.size() != 0) {
      String params[] = new String[userMap.size()];
      Enumeration iter = userMap.keys();
      int i = 0;
      while (iter.hasMoreElements()) {
        params[i++] = userMap.get(iter.nextElement()).toString();
      }
      setParametres(params, true);
    }
  }

  /**
   * Each top-level tag is checked in turn against the trimmed line; after a section is consumed,
   * line holds its closing tag, which matches none of the later checks.
   */
  void parseParameters() throws Exception {
    if (lfm.estVide(parameters)) {
      return;
    }
    //parse the description of the report
    Logger.global.info("les paramtres de l'tat " + parameters);
    String catDataSet = null;
    String tabN = null;
    BufferedReader dis = null;

    if (!lfm.estVide(parameters)) {
      //parse the parameters
      dis = new BufferedReader(new StringReader(parameters));
      String line;
      String catN;
      StringBuilder sb;
      while ( (line = dis.readLine()) != null) {
        line = line.trim();
        if (line.startsWith("//")) {
          continue;
        }
        if (line.length() == 0) {
          continue;
        }
        // The line after the tag is taken as the class name, and the line after that is skipped
        // without being checked.
        if (line.compareToIgnoreCase("<wrapperclass>") == 0) {
          wrapperClass = dis.readLine().trim();
          dis.readLine();
        }
        if (line.compareToIgnoreCase("<parametersvalues>") == 0) {
          line = dis.readLine();
          while (line.trim().compareToIgnoreCase("</parametersvalues>") != 0) {
            if (!line.trim().startsWith("//") && line.trim().length() != 0) {
              StringTokenizer st = new StringTokenizer(line);
              String parname = st.nextToken().trim();
              // The value is everything after the first occurrence of the name, untrimmed: "titre
              // Mon etat" gives name "titre" and value " Mon etat".
              String parval = line.substring(line.indexOf(parname) + parname.length());

              // A print or imprimer entry also sets the print flag, and is still stored in map
              // like any other value.
              if (parname.toLowerCase().equals("imprimer") || parname.toLowerCase().equals("print")) {
                setImprimer(parval);
              }
              map.put(parname.trim(), parval);
            }
            line = dis.readLine();
          }
        }
        if (line.compareToIgnoreCase("<usersparameters>") == 0) {
          line = dis.readLine();
          // As in the other sections, the closing tag is compared trimmed, so an indented
          // </usersparameters> is recognised.
          while (line.trim().compareToIgnoreCase("</usersparameters>") != 0) {
            if (!line.trim().startsWith("//") && line.trim().length() != 0) {
              StringTokenizer st = new StringTokenizer(line);
              // Only the first two tokens are used: "client CLIENT_ID" maps client to CLIENT_ID.
              String externalparname = st.nextToken();
              String mdalparname = st.nextToken();
              userMap.put(externalparname, mdalparname);
            }
            line = dis.readLine();
          }
        }
        if (line.compareToIgnoreCase("<datasetparameters>") == 0) {
          line = dis.readLine().trim();
          while (line.compareToIgnoreCase("</datasetparameters>") != 0) {
            if (!line.trim().startsWith("//") && line.trim().length() != 0) {
              StringTokenizer st = new StringTokenizer(line);
              String externalparname = st.nextToken();
              String mdaldatasetcode = st.nextToken();
              String fieldname = st.nextToken();
              // "client CLI nom" is stored as client mapped to "CLI/nom".
              dataSetMap.put(externalparname, mdaldatasetcode + "/" + fieldname);
            }
            line = dis.readLine().trim();
          }
        }
        // Inside <Query>, unrecognised lines are ignored, and the inner tags are matched
        // case-sensitively, unlike the outer section tags and </Query>.
        if (line.compareToIgnoreCase("<Query>") == 0) {
          while (true) {

            line = dis.readLine().trim();

            // Two non-comment lines follow the tag; the second is a table name for which an empty
            // QueryDataSet is registered in the find module, and which <criteria> later uses as
            // tabN.
            if (line.compareToIgnoreCase("<bindDataset>") == 0) {
              line = dis.readLine().trim();
              while (line.trim().startsWith("//") || line.trim().length() == 0) {
                line = dis.readLine().trim();
              }
              catN = line;
              line = dis.readLine().trim();
              while (line.trim().startsWith("//") || line.trim().length() == 0) {
                line = dis.readLine().trim();
              }
              tabN = line;
              QueryDataSet nqd = new QueryDataSet();
              nqd.setTableName(line);
              lfm.addDataSet(line, nqd);
              while (line.trim().compareTo("</bindDataset>") != 0) {
                line = dis.readLine();
              }
              continue;
            }
            // Sets catDataSet, the key under which the following sections store their data; it
            // must come before them, since Hashtable accepts no null key.
            if (line.trim().compareTo("<dataset>") == 0) {
              line = dis.readLine().trim();
              while (line.trim().startsWith("//") || line.trim().length() == 0) {
                line = dis.readLine().trim();
              }
              catDataSet = line;
              while (line.trim().compareTo("</dataset>") != 0) {
                line = dis.readLine();
              }
              continue;
            }
            sb = new StringBuilder();

            // Lines are appended as read with no separator, so the query text keeps no line
            // breaks.
            if (line.trim().compareTo("<querystring>") == 0) {
              line = dis.readLine();
              while (line.trim().compareTo("</querystring>") != 0) {
                sb.append(line);
                line = dis.readLine();
              }
              String queryString = sb.toString();
              if (queryParameters == null) {
                queryParameters = new Hashtable();
              }
              // Every Query section looks up or creates the same descriptor, so the sections may
              // come in any order within a dataset.
              QueryParamDescriptor params = queryParameters.get(catDataSet);
              if (params == null) {
                params = new QueryParamDescriptor();
                queryParameters.put(catDataSet, params);
              }
              params.queryString = queryString;
              continue;
            }
            // Only the tokens of the first non-comment line become parameter names; the lines up
            // to the closing tag are skipped.
            if (line.trim().compareTo("<queryparameters>") == 0) {
              line = dis.readLine();
              while (line.trim().startsWith("//") || line.trim().length() == 0) {
                line = dis.readLine().trim();
              }
              StringTokenizer st = new StringTokenizer(line);
              if (queryParameters == null) {
                queryParameters = new Hashtable();
              }
              QueryParamDescriptor params = queryParameters.get(catDataSet);
              if (params == null) {
                params = new QueryParamDescriptor();
                queryParameters.put(catDataSet, params);
              }
              while (st.hasMoreTokens()) {
                params.add(st.nextToken());
              }
              while (line.trim().compareTo("</queryparameters>") != 0) {
                sb.append(line);
                line = dis.readLine();
              }
              continue;
            }
            if (line.trim().compareTo("<criteria>") == 0) {
              if (queryParameters == null) {
                queryParameters = new Hashtable();
              }
              QueryParamDescriptor params = queryParameters.get(catDataSet);
              if (params == null) {
                params = new QueryParamDescriptor();
                queryParameters.put(catDataSet, params);
              }
              // Without a preceding <bindDataset>, the table name comes from the category
              // registered for catDataSet.
              if (tabN == null) {
                tabN = Categorie.get(catDataSet, lfm).getTable().getLibelle();
              }
              LogicalTerm lt = LT.getLogicalTerm("", tabN);
              line = dis.readLine();
              while (line.trim().compareTo("</criteria>") != 0) {
                if (!line.trim().startsWith("//") && line.trim().length() != 0) {
                  StringTokenizer st = new StringTokenizer(line);
                  // Each criteria line needs at least three tokens, passed in order to lt.add
                  // together with the table name.
                  lt.add(st.nextToken().trim(), st.nextToken().trim(), st.nextToken().trim(), tabN);
                }
                line = dis.readLine();
              }
              params.lt = lt;
              continue;
            }
            if (line.trim().compareTo("<group>") == 0) {
              if (queryParameters == null) {
                queryParameters = new Hashtable();
              }
              QueryParamDescriptor params = queryParameters.get(catDataSet);
              if (params == null) {
                params = new QueryParamDescriptor();
                queryParameters.put(catDataSet, params);
              }
              line = dis.readLine();
              // Only the first non-comment line is read; the break leaves the rest of the block,
              // including </group>, to the enclosing loop, which passes over those lines as
              // unrecognised.
              while (line.trim().compareTo("</group>") != 0) {
                if (!line.trim().startsWith("//") && line.trim().length() != 0) {
                  StringTokenizer st = new StringTokenizer(line);
                  String groups[] = new String[st.countTokens()];
                  int i = 0;
                  while (st.hasMoreTokens()) {
                    groups[i++] = st.nextToken();
                  }
                  params = queryParameters.get(catDataSet);
                  params.groupCriteria = groups;
                  break;
                }
                line = dis.readLine();
              }
              continue;
            }
            if (line.compareToIgnoreCase("</Query>") == 0) {
              break;
            }
          } //fin while
        } //fin query
      }
    }
  } //fin parse

  /**
   * When user parameters are declared, only readParams runs here, and okPerformed is the path that
   * merges user values and builds; otherwise the report is built at once.
   */
  public void doReport() throws Exception {
    if (!parsed) {
      initParsedParameters();
      parsed = true;
    }
    if (userMap.size() > 0) {
      readParams();
    }
    else {
      buildReport();
    }
  }

  /**
   * The wrapper class needs a public no-argument constructor and must implement
   * ReportableParametrable, or the cast fails; the servlet, response and request are added to map
   * only when servlet is set.
   */
  void buildReport() throws Exception {
    //recherche de la classe prsente dans les paramtres (wrapperclass).
    if (lfm.estVide(wrapperClass)) {
      defaultDoReport();
      return;
    }
    reporter = (ReportableParametrable) Class.forName(wrapperClass).newInstance();
    mergeDataSetMap();
    if (servlet != null) {
      map.put("mdal.servlet", servlet);
      map.put("mdal.reponse", reponse);
      map.put("mdal.requete", requete);
    }
    reporter.doReport(map);
  }

  /**
   * Each entry is split at its first "/": "CLI/nom" reads field nom from the dataset registered as
   * CLI and stores its string value under the external name.
   */
  private void mergeDataSetMap() throws Exception {
    if (dataSetMap.size() == 0) {
      return;
    }
    String key, temp, valchamp;
    Enumeration e = dataSetMap.keys();
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      temp = (String) dataSetMap.get(key);
      int i = temp.indexOf("/");
      String data = temp.substring(0, i).trim();
      String champ = temp.substring(i + 1).trim();
      DataSet ds = lfm.getDataSet(data);
      valchamp = Field.getString(ds, champ);
      map.put(key, valchamp);
    }
  }

  /**
   * The i-th user value pairs with the i-th key of userMap's enumeration, the same order
   * initParsedParameters used for setParametres, so userMap must not change between the two calls.
   */
  private void mergeUserMap() throws Exception {
    if (userMap.size() == 0) {
      return;
    }
    String key, valchamp;
    Enumeration e = userMap.keys();
    int i = 0;
    while (e.hasMoreElements()) {
      valchamp = getParameterValue(i++);
      key = (String) e.nextElement();
      String s = (String) userMap.get(key);
      map.put(key, valchamp);
    }
  }

  public boolean getImprimer() {
    return imprimer;
  }

  /**
   * nomFichier must be set beforehand. Names ending in .html or .htm, compared case-sensitively,
   * are shown under the file's base name, and every other name is rendered as PDF with the servlet
   * context copied over; printing uses the path returned by showPage or the PDF report's file
   * name.
   */
  public void defaultDoReport() throws Exception {
    System.getProperty("file.separator");
    if (nomFichier.endsWith(".html") || nomFichier.endsWith(".htm")) {
      System.out.println("datasethtmlreport " + getDataSet());
      HtmlElement hp1 = Reporter.getHtmlElement(lfm, nomFichier, getCodeCategorie(), false, getDataSet());
      File f = new File(nomFichier);
      String name = f.getName();
      String file = showPage(name, hp1);
      if (getImprimer()) {
        Logger.global.info("lancement de l'impression du fichier " + file);
        if (p == null) {
          p = new Printer();
        }
        p.printFile(file);
      }
      else {
        Logger.global.info("ne sera pas imprim, le fichier " + file);
      }
    }
    else {
      PdfReport pr = new PdfReport(lfm, nomFichier, getDataSet());
      System.out.println("datasetpdfreport " + getDataSet());
      pr.servlet = servlet;
      pr.reponse = reponse;
      pr.requete = requete;
      pr.doReport();
      if (getImprimer()) {
        if (p == null) {
          p = new Printer();
        }
        p.printFile(pr.getReportFileName());
      }
    }
  }

  /**
   * Errors are logged and passed to notifyError, since this method declares no exceptions.
   */
  public void okPerformed(ActionEvent e) {
    try {
      mergeUserMap();
      buildReport();
    }
    catch (Exception exp) {
      exp.printStackTrace();
      notifyError("Error", exp);
    }
  }

  public void setNomFichier(String newNomFichier) {
    nomFichier = newNomFichier;
  }

  public String getNomFichier() {
    return nomFichier;
  }

  public int getCodeCategorie() {
    return codeCategorie;
  }

  /**
   * Category code as decimal text, so 12 gives "12".
   */
  public String getCategorie() {
    return Integer.toString(codeCategorie);
  }

  public void setCodeCategorie(int code) {
    codeCategorie = code;
  }

  /**
   * False by default; only setImprimer changes it.
   */
  private boolean imprimer = false;

  /**
   * Null or blank input leaves the flag unchanged; otherwise it becomes true only for "true" in
   * any case, so " TRUE " gives true and "yes" gives false.
   */
  public void setImprimer(String string) {
    if (string == null || string.trim().length() == 0) {
      return;
    }
    imprimer = string.trim().compareToIgnoreCase("true") == 0;
    Logger.global.info(" parametre impression " + " " + string);
  }

}
