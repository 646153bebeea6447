package com.talvalix.ged;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * cette classe recupere les documents contenus dans la base qui ne sont pas encore indexes,
 * et les marque comme indexes dans une variable de la base
 */
public class IndexationDataBaseAccess {

  protected static Connection conn;

  protected static String url;
  protected String classforname;

  protected String testID;
  /**
   * colonne contenant le nom du document, utilisee par la requete
   * permettant de retrouver tous les fichiers non encore indexes
   */
  String docName = "nom";
  /**
   * Selects only rows with indexe = '0'; the code column is read back later to mark rows as
   * indexed.
   */
  private String queryToRetrieveFiles = "select code,chemin_upload_fichier,chemin_fichier,"+docName+" from document where indexe = '0';";
  private PreparedStatement retrieving;
  private PreparedStatement updating;
  private ArrayList documentFromHorus;
  private ResultSet result;

  /**
   * cree une connection avec la base de donnees
   */
   public IndexationDataBaseAccess() {
     connection();
   }

   public void connection() {

    try {
        // The parameter file is resolved against the working directory.
        String chem = "parametre_index.txt";
    java.io.File f = new java.io.File(chem);
    java.util.logging.Logger.global.log(java.util.logging.Level.INFO,f.getAbsolutePath());

    // fichier de parametres : pilote, url, login, mot de passe ("-" pour la valeur par defaut)
    BufferedReader  textFile = new BufferedReader(
        new FileReader(chem));

    // Line order is fixed: driver, url, login, password. A missing line makes readLine return
    // null, which throws and drops into the catch.
    String pilote = textFile.readLine();
    pilote = pilote.trim();
    // "-" stands for the default value: the MySQL driver here, an empty string for login and
    // password.
    if (pilote.compareTo("-")==0) pilote = "com.mysql.jdbc.Driver";
    url = textFile.readLine();
    String login = textFile.readLine();
    if (login.compareTo("-")==0) login = "";
    String passwd = textFile.readLine();
    if (passwd.compareTo("-")==0) passwd = "";

    textFile.close();

      // Any failure here, in the file reading, or in the queries is only printed, which leaves
      // conn or retrieving null.
      DriverManager.registerDriver((java.sql.Driver)Class.forName(pilote).newInstance());
      conn = DriverManager.getConnection(url, login, passwd);
      System.out.println("Opened MySQL database.");
            Statement st = conn.createStatement();
            ResultSet res = st.executeQuery("select valeur from parametre where code = 'mdal.index_dir';");
            // If no parameter row exists, INDEX_DIR keeps its previous value, possibly null.
            if (res.next())
                IndexFiles.INDEX_DIR = new File(res.getString(1));
            res.close();
            System.out.println("index_dir : "+IndexFiles.INDEX_DIR);
            res = st.executeQuery("select valeur from parametre where code = 'mdal.racinechemins';");
            if (res.next())
                SearchableDocument.CHEMIN_DOCUMENT = res.getString(1);
            res.close();
            System.out.println("CHEMIN_DOCUMENT : "+SearchableDocument.CHEMIN_DOCUMENT);
     retrieving = conn.prepareStatement(queryToRetrieveFiles);

    } catch(Exception e) {
      System.out.println("*** Error: "+e.getMessage());
    }
   }

   /**
    * Upper bound on the rows taken per call; the remaining rows are picked up on the next pass.
    */
   static private int TAILLE_PAQUET=10000;
  /**
   * recupere les documents contenus dans la base de connaissance et dont la variable "indexe" n'a pas encore été positionné à 1
   * @return List la liste des documents n'ayant pas encore ete indexes
   */
  public List retrieveDocumentToIndex() {

    try {
      result = retrieving.executeQuery();
      documentFromHorus = new ArrayList();
      String code, nom,chemin;

      System.out.println("getFetchSize :"+result.getFetchSize());
      int i=0;
      // The row is fetched before the count is tested, so one extra row is advanced past but never
      // added once the limit is reached.
      while (result.next() && i < TAILLE_PAQUET) {
        code = result.getString("code");
        nom = result.getString(docName);

        // The upload path takes priority; chemin_fichier is used only when it is null or blank.
        chemin = result.getString("chemin_upload_fichier");
        if ((chemin == null) || (chemin.trim().length() == 0)) {
                    chemin = result.getString("chemin_fichier");
        }

        // Rows with neither path are dropped from the list but still counted in i.
        if ((chemin != null) && (chemin.trim().length() != 0))
            documentFromHorus.add(new SearchableDocument(code,nom,chemin));

        i++;

      }
      result.close();
      System.out.println("i :"+i);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    // A new list on each call; on SQLException it holds whatever was collected before the failure.
    return documentFromHorus;
  }

  /**
   * positionne a un la variable indexe pour tout les documents de la liste.
   * @param inxededDocument
   */
  public void updateDocumentIndexed(List inxededDocument) {

    // Codes are concatenated into the SQL unquoted, so each code must be valid as a literal in the
    // IN list.
    String queryToUpdateFiles = "update document set indexe = '1' where code in ( ";
    System.out.println("Mise a jour des documents dans la bd...");
    try {
              //mise a jour par paquets de 100 codes
              StringBuffer bind = new StringBuffer();
        bind.append(queryToUpdateFiles);
        // Index of the last element; no comma is added after it.
        int i1 = inxededDocument.size()-1;
              for (int i=0;i<inxededDocument.size();i++) {
                    bind.append(((SearchableDocument)inxededDocument.get(i)).code);
                    // Every 100th code closes and runs the statement, e.g. 250 codes give
                    // statements of 100, 100 and 50.
                    if (((i+1) % 100)==0) {
                          bind.append(");");
                          conn.createStatement().executeUpdate(bind.toString());
                          bind.setLength(0);
                          bind.append(queryToUpdateFiles);
                    } else {
                          if (i<i1) bind.append(",");
                    }
              }
              // Runs the remaining partial batch only if any code was appended after the last
              // flush.
              if (bind.toString().compareTo(queryToUpdateFiles)!=0) {
                    bind.append(");");
                    System.out.println("Requte de Mise a jour "+bind.toString());
                    conn.createStatement().executeUpdate(bind.toString());
              }

    System.out.println("Mise a jour effectue");
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
  }

}
