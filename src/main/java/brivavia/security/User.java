/*
 * Logs a user in against the utilisateur table and builds that user's rights, row filters and
 * menus from group-based permission rows. The static getUser methods check the login, password
 * digest, account status and dates on their own JDBC connection, then record a row in mdalsession
 * and return a User holding the session code. Once logged in, getUserRight(FindModule) runs the
 * rights query once, following any habilitation lists the rows reference, and caches the result.
 * That call also fills the per-category filter, edit-privilege and filter-term maps and the menu
 * code set that the other getters read. Menu statements are opened lazily and closed after each
 * menu bar is built.
 */
package brivavia.security;

import InterGest.util.Crypteur;
import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.security.CrypteurDigest;
import com.talvalix.security.UsergroupDataSet;
import com.talvalix.security.VigenereControlerImpl;
import com.talvalix.signature.pki.CertificateManager;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.ProcessListener;
import com.talvalix.util.ValeurYesNo;

import java.awt.MenuBar;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.Categorie;
import brivavia.search.ComparatorTerm;
import brivavia.search.Field;
import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.MenuCreator;
import brivavia.search.Operator;
import brivavia.search.Table;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.ui.FlexibleContainer;
import brivavia.web.HtmlMenuBar;

public class User {
    /**
     * User codes treated as administrators by isAdministrator without any group lookup.
     */
    public static int SUPER_ADMIN = 1;
    public static int SYS_USER = 2;
    /**
     * Prepared statements cached per instance: the per-category rights query, the full rights
     * query and a plain statement for habilitation lists.
     */
    PreparedStatement userRightStatement;
    PreparedStatement userRightStatementg;
    Statement userRightStatementh;
    /**
     * Rights for one user in one category, joining the user's groups to their droit rows; bound as
     * (user code, category code).
     */
    static String qdroit = " SELECT operation,parametres  FROM  droit, usergroup where( usergroup.code_utilisateur=? and droit.code_groupe=usergroup.code_groupe  and droit.code_categorie =? )";
    static String qdroitg1 = " SELECT operation,parametres,code_categorie  FROM  droit, usergroup where( usergroup.code_utilisateur=? and droit.code_groupe=usergroup.code_groupe )";

    /**
     * Joins each of the user's groups (g1) to itself and to every ancestor group (g2) whose path
     * is a comma-terminated prefix of g1's path. For example, g1.path "1,4,9" matches g2.path
     * "1,4" because "1,4,9" is like "1,4,%". Only rows whose user-group, both group, right and
     * operation rows carry the same life-status code are kept.
     */
    static String lqdroitg =   " select ug.code_utilisateur as code_utilisateur, `g1`.`code` AS `groupe_utilisateur`,`g2`.`code` AS `groupe_droit`, op.code_liste_ as code_liste_operation, dr.* from "+
 "usergroup ug  left join groupe g1 on (ug.code_groupe = g1.code)  left join groupe g2 on ((g1.path like concat(g2.path,',%')) or (g1.code=g2.code))  join droit dr on (dr.code_groupe = g2.code)  "+
        "join operation op on (dr.operation=op.code) "+
                " where(ug.code_utilisateur=?) and ug.code_statut_vie='321' and g1.code_statut_vie='321' and  g2.code_statut_vie='321' "+
                "and dr.code_statut_vie='321' and op.code_statut_vie='321'";

    /**
     * Default query for getUserRight; the mdal.queryrigths application parameter replaces it when
     * non-empty.
     */
    static String qdroitg = "select * from vueoperations "+
            "where code_utilisateur=?";

    static String qdroith = "select * from vuelistehabilitations ";


    /**
     * Looks up one user row by login; getUser reads the password, status, date and session-choice
     * columns from it.
     */
    static String  quser =" select * from utilisateur where login=?";


    /**
     * Running count of connections opened minus connections released, used only for the log
     * messages.
     */
    private static int nbcon = 0;
    private static Connection getConnection(DataDescriptor dd)throws Exception{
        Connection con = dd.getConnection();
        Logger.global.info("nombre users connection "+(++nbcon));
        return con;
    }

    /**
     * Close errors are printed and swallowed, so the counter is still decremented even if close
     * fails.
     */
    private static void releaseConnection(Connection con){
        try{
            con.close();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        Logger.global.info("nombre users connection "+(--nbcon));
    }

    /**
     * Row filters merged per category code (stored as a string key), filled while rights are
     * parsed.
     */
    private Map<String,FiltreLigne> filtres = new  HashMap<String,FiltreLigne>();
    private Map<String,LogicalTerm> filterTerms = new  HashMap<String,LogicalTerm>();
    /**
     * Per category, the parsed editcolumn/editonly/noeditcolumn expressions that
     * checkEditColumnPrivileges evaluates in order.
     */
    private Map<String, Vector> editColumnPrivileges = new  HashMap<String, Vector>();
    /**
     * Edit-row filters merged per category; parallel to filtres but fed by the -edit-/-noedit- and
     * edit( parameters.
     */
    private Map<String,FiltreLigne> editPrivileges =new  HashMap<String,FiltreLigne>();
    private int mdalSession;
    MenuBar menuBar;
    HtmlMenuBar htmlMenuBar;
    public int getMdalSession(){return mdalSession;}
    /**
     * In web mode the notifier is created up front; otherwise it stays null until setNotifier is
     * called.
     */
    public User(){
        if(FindModuleProvider.isWebMode()){
            notifyer = new HtmlNotifierListener();
        }
    }
    /**
     * Built on first call and cached, so later changes to rights are not reflected until
     * setHtmlMenuBar replaces it.
     */
    public HtmlMenuBar getHtmlMenuBar()throws Exception{
        if(htmlMenuBar == null)
            htmlMenuBar = getHtmlMenuBar(userCode);
        return htmlMenuBar;
    }

    public void setHtmlMenuBar(HtmlMenuBar hmb){
        htmlMenuBar = hmb;
    }

    /**
     * Desktop menu bar, built once per instance through getMenuBar(int) and then reused.
     */
    public MenuBar getMenuBar()throws Exception{
        if(menuBar == null)
            menuBar = getMenuBar(userCode);
        return menuBar;
    }

    /**
     * Menu codes collected as a side effect of getUserRight; it stays empty until rights have been
     * loaded.
     */
    private Set<String> menus = new HashSet<String>();
    private Map<String, Map> userRigths;
    ProcessListener notifyer;
    public Set<String> getMenus(){return menus;}

    /**
     * Rights are computed only on the first call and cached; later calls ignore the lfm argument
     * and return the same map.
     */
    public Map<String, Map> getUserRight(FindModule lfm)throws Exception{
    if(userRigths == null)
        userRigths = getUserRight(lfm,menus);
    return userRigths;
    }

    public ProcessListener  getNotifier(){return notifyer;}

    public void setNotifier(ProcessListener pl){notifyer = pl;}


   /**
    * Returns category code (as string) mapped to a Hashtable whose keys are "**", "*", upper-cased
    * column names, operation codes or -do- action names. Rows of the rights query are parsed by
    * their parametres text. Rows that point at habilitation lists queue those lists, which are
    * read in further passes until no new list appears.
    */
   public  Map<String, Map> getUserRight(FindModule lfm, Set<String> menus) throws Exception{
       LocalFindModule fm = (LocalFindModule)lfm;
        if(!lfm.getDatabase().isOpen())
            lfm.getDatabase().openConnection();
       Map<String, Map> hdroits = new HashMap<String, Map>();
       // The user table's signature must verify; a false result and any exception both end in an
       // empty rights map.
       SimpleDataSet sds = new SimpleDataSet(fm, "utilisateur",false,false);
     try{
        if(!sds.verifySignature())
           throw new Exception(sds.trans("unsigned_user_data"));
       }
       catch (Exception exx){
           exx.printStackTrace();
           return hdroits;
       }

     // A user who must change password gets no rights at all until the flag is cleared.
     if(isChangePasswordNeeded())
        return hdroits;
     // The prepared statement is reused across calls; it is created only once per User.
     if(userRightStatementg == null){

        String tqdroitg = null;

       
        tqdroitg = fm.getAppliParameters().getParameter("mdal.queryrigths");

        if(fm.estVide(tqdroitg))
            tqdroitg = qdroitg;

        try
        {
       userRightStatementg = lfm.getDatabase().createPreparedStatement(tqdroitg);
     }
   catch(Exception exx){
      // A closed-connection error triggers one reconnect and re-prepare; any other error is only
      // printed, leaving the statement null for the setInt below.
      if(MdalUtils.isConnexionClosedException(exx, fm)) {
                 try {
                     lfm.getDatabase().closeConnection();
                     lfm.getDatabase().openConnection();
                     userRightStatementg = lfm.getDatabase().createPreparedStatement(tqdroitg);
                 }
                 catch (Exception ig) {ig.printStackTrace();}
             }
             else
                exx.printStackTrace();
   }
     }
    userRightStatementg.setInt(1,userCode);
    ResultSet rs = userRightStatementg.executeQuery();
    String params=null;
    int codOp=0;
    String pathDroit = null;
   // listesHabilitations holds list codes still to read, usedList those already read, so a list
   // referenced from several rows or in a cycle is fetched only once and the loop ends.
   Set<String> listesHabilitations = new HashSet<String>();
   Set<String> usedList = new HashSet<String>();
   boolean continuer = true;
   boolean useLibelleMenus = true;
   // Group-inheritance checks apply only to the first pass over the user's own rows;
   // verifyHeritage is cleared once habilitation lists are read.
   boolean verifyHeritage = true;
   boolean useOperation2 = false;
                  // Shared across all passes so that addDbProcess can tell which operations it has
                  // already handled.
                  Set usedOperations = new HashSet();
    // the user's own rights first, then every habilitation list they reference
    while(continuer || !listesHabilitations.isEmpty()){
        continuer = false;
        // Each later pass swaps rs for the habilitation view and switches on reading the second
        // list-code column.
        if(!listesHabilitations.isEmpty()){
          rs = null;
          try{
          rs = getHabilitations(listesHabilitations, fm);
          useOperation2 = true;
          }
          catch(Exception exp){exp.printStackTrace();}
          usedList.addAll(listesHabilitations);
          listesHabilitations.clear();
          verifyHeritage = false;
        }
    if(rs != null)
    try
    {
      // ucop is reset for every result set: rows from the rights query use operation/parametres,
      // while the habilitation view exposes code/parametres_droit.
      boolean ucop = true;
      while ( rs.next() )
      {
           try{
               int ccat;
           // The first failure to read operation/parametres switches this result set to the
           // code/parametres_droit columns for all following rows.
           try{
               if(ucop){
                codOp = rs.getInt("operation");
               params = rs.getString("parametres");
                }
               else{
                    codOp = rs.getInt("code");
               params = rs.getString("parametres_droit");
                }
           }
           catch(Exception ig){
               codOp = rs.getInt("code"); 
               params = rs.getString("parametres_droit");
                ucop = false;
           }
                ccat = rs.getInt("code_categorie");
                pathDroit = rs.getString("path_droit");
                if(ccat == 0)ccat = 0;
                // A right held by an ancestor group is skipped unless its inheritance type is "3";
                // a missing type counts as "1". Rights on the user's own group always apply.
                if(verifyHeritage){
                  // rights of a parent group only apply with inheritance type "3"
                  try{
                    int usergroup = rs.getInt("groupe_utilisateur");
                    int rightGroup = rs.getInt("groupe_droit");
                    String typherit = rs.getString("code_type_heritage");
                    if(typherit == null)typherit = "1";
                    if(usergroup != rightGroup &&  !typherit.equals("3"))
                    continue;
                  }
                  catch(Exception ig){ig.printStackTrace();}
                }
                // Any non-zero list code not yet read is queued for the next pass; a view without
                // these columns only prints the error.
                try{
                int lh = rs.getInt("code_liste_operation");
                if(lh != 0 && !usedList.contains(lh+""))
                listesHabilitations.add(lh+"");
                if(useOperation2){
                    lh = rs.getInt("code_liste_operation2");
                    if(lh != 0 && !usedList.contains(lh+""))
                        listesHabilitations.add(lh+"");
                }
                }
                catch(Exception ex0){
                    ex0.printStackTrace();
                }



                if(params == null)params = "";
                if(ccat == 888014 && params.equals("*")){
                    ccat = 888014;
                }

                // Each category gets its "**" and "*" placeholder entries on first sight; the
                // final loop removes them if no row set them.
                Hashtable colRights  = (Hashtable)hdroits.get(ccat + "");
                if(colRights == null)
                {
                   colRights = new Hashtable();
                   hdroits.put(ccat + "", colRights);

                    ColumnRigh tempt = new ColumnRigh("**");
                      colRights.put("**", tempt);
                    ColumnRigh tempac = new ColumnRigh("*");
                      colRights.put("*", tempac);
                }
                ColumnRigh tempt = (ColumnRigh)colRights.get("**");
               ColumnRigh tempac = (ColumnRigh)colRights.get("*");
                // Rows whose type starts with "100" are handed whole to addDbProcess and never go
                // through the parameter parsing below.
                String type = rs.getString("type");
                if(!fm.estVide(type) && type.startsWith("100")){
                     fm.addDbProcess(rs,usedOperations);
                }
                else{
                    // If libelle_menu cannot be read once, menu collection is switched off for the
                    // rest of the call rather than failing each row.
                    if(useLibelleMenus){
                        try{
                            String mnl = rs.getString("libelle_menu");
                            if(!fm.estVide(mnl)){
                                int cm = rs.getInt("code_menu");
                                menus.add(cm+"");
                            }
                        }
                        catch(Exception ex0){ex0.printStackTrace();useLibelleMenus = false;}
                    }
                    // Matching is done on a trimmed lower-case copy, while baseparams keeps the
                    // original case for parsing expressions and values.
                    String baseparams = params;
                    params = params.trim().toLowerCase();
                    // "**" and "*" set the access type on the category's two placeholder entries
                    // instead of on named columns.
                    if(params.compareTo("**") == 0){
                         tempt.setAccessType(codOp,pathDroit);
                    }

                    else if(params.compareTo("*") == 0){
                         tempac.setAccessType(codOp,pathDroit);
                    }
                    else if(!params.startsWith("-hide-") && !params.startsWith("-show-")){
                        // The row-filter expression is whatever lies between the first "(" and the
                        // last ")" of the parameter text.
                        if(params.startsWith(Rigth.SHOWPREDICATE)){

                       ArithmeticParser ap = new ArithmeticParser((LocalFindModule)lfm);
                       String bpt = baseparams.trim();
                          Operation o = ap.parse(bpt.substring(bpt.indexOf("(")+1,bpt.lastIndexOf(")")));
                          Categorie c = Categorie.get(ccat + "", (LocalFindModule)lfm);
                          FiltreLigne fl = new FiltreLigne(o);
                          c.addFiltreLigne(fl);
                          addFiltreLigne(fl,ccat,pathDroit);

                        }
                        else if(params.startsWith("-edit-") || params.startsWith("-noedit-")){
                             // Format is tag, operator, then column/value pairs, for example
                             // "-edit-,=,ETAT,A,TYPE,B" gives two column filters ETAT = A and TYPE
                             // = B sharing one operator. A trailing column without a value is
                             // dropped.
                             StringTokenizer st = new StringTokenizer(baseparams,",");
                             boolean filterType = params.startsWith("-edit-");
                             Logger.global.info("params "+baseparams);
                             // At least two tokens are required here; a parameter with only the
                             // tag makes nextToken throw, which is printed by the row's catch and
                             // the row is skipped.
                             String tc = st.nextToken().trim();
                             String operateur =st.nextToken().trim();
                             Operator columnOperator = Operator.getOperator(operateur);
                             Vector v = new Vector(6);
                             Set<String> colset = new HashSet();
                              // Each named column must exist in the category's table, otherwise
                              // verifyExistingColumn throws and the whole row is skipped.
                              while(st.hasMoreTokens()) {
                                  tc = st.nextToken().trim().toUpperCase();
                                if(st.hasMoreTokens()){
                                String valeur = st.nextToken().trim();
                                verifyExistingColumn(ccat,tc,fm);
                                FiltreColonne fc = new FiltreColonne(tc,columnOperator,valeur, (LocalFindModule)lfm,filterType);
                                v.addElement(fc);}
                              }
                            FiltreLigne fl = new FiltreLigne(v);
                            Categorie c = Categorie.get(ccat + "", (LocalFindModule)lfm);
                            c.addEditPrivilege(fl);
                            addEditPrivilege(fl, ccat,pathDroit);

                        }
                        else if(params.startsWith("edit(")){
                       // Like the show predicate, but the expression inside the outermost
                       // parentheses becomes an edit-row filter instead of a visibility filter.
                       ArithmeticParser ap = new ArithmeticParser((LocalFindModule)lfm);
                       String bpt = baseparams.trim();
                          Operation o = ap.parse(bpt.substring(bpt.indexOf("(")+1,bpt.lastIndexOf(")")));
                          Categorie c = Categorie.get(ccat + "", (LocalFindModule)lfm);
                          FiltreLigne fl = new FiltreLigne(o);
                          c.addEditPrivilege(fl);
                          addEditPrivilege(fl,ccat,pathDroit);
                        }
                        else if(params.startsWith("editcolumn") || params.startsWith("editonly") ||
                                           params.startsWith("alert") || params.startsWith("noeditcolumn")){
                           // Here the whole parameter text, keyword included, is handed to the
                           // arithmetic parser.
                           ArithmeticParser ap = new ArithmeticParser((LocalFindModule)lfm);
                          Operation o = ap.parse(baseparams);

                          Categorie c = Categorie.get(ccat + "", (LocalFindModule)lfm);
                          // Alerts go only to the category; the column-edit expressions are also
                          // kept on the user for checkEditColumnPrivileges.
                          if(params.startsWith("alert"))
                            c.addAlert(o);
                          else {c.addEditColumnPrivileges(o);
                                addEditColumnPrivileges(o,ccat,pathDroit);
                          }

                        }
                        else if(params.startsWith("-do-")){
                             // "-do-" alone records the operation code with an empty value;
                             // otherwise each name after the tag is stored as its own key and
                             // value, for example "-do-,print,export" adds "print" and "export".
                             StringTokenizer st = new StringTokenizer(baseparams,",");
                             // continue moves straight to the next result row.
                             if(st.countTokens() == 1){
                                 colRights.put(codOp+"","");
                                 continue;
                             }
                             st.nextToken();
                             String tc;
                             while(st.hasMoreTokens()) {
                                 tc = st.nextToken().trim();
                                 colRights.put(tc,tc);
                             }

                        }
                        else {
                            // Any other text is a comma list of column names; each upper-cased
                            // column gets its own entry carrying this row's operation and path.
                            StringTokenizer st = new StringTokenizer(baseparams,",");
                             while(st.hasMoreTokens()) {
                                 String tc = st.nextToken().trim().toUpperCase();
                                 ColumnRigh tempc = (ColumnRigh)colRights.get(tc);
                                 if(tempc == null){
                                     tempc=new ColumnRigh(tc);
                               colRights.put(tc,tempc);
                            }
                            tempc.setAccessType(codOp,pathDroit);
                             }
                        }
                    }
                    else{
                            // "-hide-"/"-show-" parameters share the -edit- layout of tag,
                            // operator and column/value pairs, but build visibility filters and
                            // search terms.
                            StringTokenizer st = new StringTokenizer(baseparams,",");
                             Logger.global.info("params hide show "+baseparams);
                             String tc = st.nextToken().trim().toLowerCase();
                             // The filter type is true for "-show-" and false for "-hide-".
                             boolean filterType = tc.compareTo("-show-") == 0;
                             String operateur =st.nextToken().trim();
                             Operator columnOperator = Operator.getOperator(operateur);
                             Vector v = new Vector(6);
                             LogicalTerm lt = new LogicalTerm();
                              lt.setCodeCategorie(ccat);
                              // Each pair yields a column filter for the category and, when it has
                              // one, a comparator term ANDed into this row's LogicalTerm.
                              while(st.hasMoreTokens()) {
                                  tc = st.nextToken().trim();
                                if(st.hasMoreTokens()){
                                 String  valeur = st.nextToken().trim();
                                 FiltreColonne fc = new FiltreColonne(tc,columnOperator,valeur, (LocalFindModule)lfm,filterType);
                                verifyExistingColumn(ccat,tc,fm);
                                Logger.global.info("filtre colonne "+fc);
                                v.addElement(fc);
                                ComparatorTerm ct = fc.getSearchTerm(ccat);
                                if(ct != null)
                                lt.add(ct);
                                 }
                              }Logger.global.info("filtres pour la ligne "+v.toString());
                            FiltreLigne fl = new FiltreLigne(v);
                            Categorie c =Categorie.get(ccat + "", (LocalFindModule)lfm);
                            c.addFiltreLigne(fl,pathDroit);
                            addFiltreLigne(fl,ccat,pathDroit);
                           // Setting mdal.disableinternalfilters to any non-empty value keeps the
                           // row filters but stops the search terms from being recorded.
                           if(fm.estVide(fm.getAppliParameters().getParameter("mdal.disableinternalfilters")))
                            addFilterTerm(lt,ccat);
                          }
                }
           }
           catch(Exception exp){exp.printStackTrace();Logger.global.info("parametre à probleme :"+params);}
      }
      }
        catch(Throwable t){t.printStackTrace();throw new Exception(t.getMessage());}
  finally
  {
      // Closes the result set of every pass, including the habilitation statement's result.
      try{
           rs.close();
       }
       catch(Exception exx){exx.printStackTrace();}
  }
    }
    // Post-processing per category: placeholders never set are removed, and a set "*" grants its
    // access type to every column entry.
    Set<Map.Entry<String, Map>> sr = hdroits.entrySet();
    for(Map.Entry e : sr){
    String sccat = (String)e.getKey();
        if(sccat.equals("0"))sccat="0";
    Hashtable colRights  = (Hashtable)e.getValue();
    ColumnRigh tempt = (ColumnRigh)colRights.get("**");
    ColumnRigh tempac = (ColumnRigh)colRights.get("*");
      // A "**" entry still at its default is dropped, as is a default "*".
      if(tempt.isDefault())colRights.remove("**");
      if(tempac.isDefault())
          colRights.remove("*");
      else
      {
          // Only ColumnRigh values receive the "*" access type; the empty-string and name values
          // stored by -do- rows are skipped.
          Enumeration eni = colRights.elements();
          while(eni.hasMoreElements()){
              Object o =  eni.nextElement();
             if(!(o instanceof ColumnRigh)){
                Logger.global.info("non columnrigth "+o.toString());
                continue;
             }
             ColumnRigh tempc=(ColumnRigh)o;
            tempc.setAccessType(tempac.getAccessType(),pathDroit);
          }
      }
    }
    return hdroits;
   }

    /**
     * Two-argument forms delegate with a path of "4", the value the per-category getUserRight also
     * uses.
     */
    public void addEditColumnPrivileges(Operation o,int ccat){
        addEditColumnPrivileges(o, ccat, "4");
    }

    /**
     * Appends the expression to the category's list, creating the list on first use.
     */
    public void addEditColumnPrivileges(Operation o,int ccat,String pathDroit){
        Vector priv = editColumnPrivileges.get(ccat+"");
        if(priv == null){
            priv = new Vector(6);
            editColumnPrivileges.put(ccat+"",priv);
        }
        priv.add(o);

    }
    /**
     * Same storage as the Operation overloads; both kinds end up in one list per category.
     */
    public void addEditColumnPrivileges(Predicate o,int ccat){
          addEditColumnPrivileges(o, ccat, "4");

    }
    public void addEditColumnPrivileges(Predicate o,int ccat, String pathDroit){
        Vector priv = editColumnPrivileges.get(ccat+"");
        if(priv == null){
            priv = new Vector(6);
            editColumnPrivileges.put(ccat+"",priv);
        }
        priv.add(o);

    }

    private Vector getEditColumnPrivileges(int ccat){
        return editColumnPrivileges.get(ccat +"");
    }

    private void setEditColumnPrivileges(Vector editColumnPrivileges,int ccat){
        this.editColumnPrivileges.put(ccat +"",editColumnPrivileges);
    }

    /**
     * Returns the merged row filter for the category, or null when no hide/show or show-predicate
     * right applied to it.
     */
    public FiltreLigne getFiltreLigne(int ccat){
        return filtres.get(ccat+"");
    }
    /**
     * Edit-row filters are merged with the same routine as visibility filters, only into the
     * editPrivileges map.
     */
    public void addEditPrivilege(FiltreLigne newFiltreLigne,int ccat,String pathDroit){
        addFiltreLigne(newFiltreLigne,ccat,pathDroit, editPrivileges );
    }
    public void previousAddEditPrivilege(FiltreLigne newFiltreLigne,int ccat,String pathDroit){
        FiltreLigne editPrivilege = editPrivileges.get(ccat+"");
        if(editPrivilege == null){
           editPrivilege=newFiltreLigne;
           editPrivileges.put(ccat+"",editPrivilege);
          }
         else {
             FiltreColonne [] ancols = editPrivilege.getCols();
             FiltreColonne [] adcols = newFiltreLigne.getCols();
             FiltreColonne[] fc = new FiltreColonne[ancols.length+adcols.length];
             System.arraycopy(ancols,0,fc,0,ancols.length);
             System.arraycopy(adcols,0,fc,ancols.length,adcols.length);
             editPrivilege =new FiltreLigne();
             editPrivilege.setCols(fc);
         }
    }

    /**
     * Every stored entry for the category must hold for the given rows; a category with no entries
     * allows editing, and evaluation stops at the first entry that fails.
     */
    public boolean checkEditColumnPrivileges(ReadRow[] ds,int ccat) throws Exception{
        if(editColumnPrivileges == null)return true;
        List l = editColumnPrivileges.get(ccat + "");
        if(l == null)return true;
        for(Object o : l){
            Predicate p = (Predicate)o;
            if(!p.isTrue(ds))return false;
        }
        return true;
    }

    /**
     * Single-pass variant for one category: no group inheritance, no habilitation lists, and a
     * fixed path "4". Unlike the full method it does not cache its result, and each call re-runs
     * the query.
     */
    public Hashtable getUserRight(int codeCat, FindModule lfm) throws Exception {
     if(userRightStatement == null)
         userRightStatement = lfm.getDatabase().createPreparedStatement(qdroit);
    userRightStatement.setInt(1,userCode);
     userRightStatement.setInt(2,codeCat);
     Logger.global.info("utilisateur droits en tests");
    ResultSet rs = userRightStatement.executeQuery();
    try
    {
    // Same placeholder scheme as the full method: "**" and "*" entries are created first and
    // removed at the end if still default.
    Hashtable colRights = new Hashtable();
    ColumnRigh tempt = new ColumnRigh("**");
      colRights.put("**", tempt);
    ColumnRigh tempac = new ColumnRigh("*");
      colRights.put("*", tempac);

      while ( rs.next() )
      {
        int codOp = rs.getInt("operation");
        String params = rs.getString("parametres");
        if(params == null)params = "";
        String baseparams = params;
        params = params.trim().toLowerCase();
        if(params.compareTo("**") == 0){
         tempt.setAccessType(codOp,"4");
        }

        else if(params.compareTo("*") == 0){
         tempac.setAccessType(codOp, "4");
        }
        else if(!params.startsWith("-hide-") && !params.startsWith("-show-"))  {
             // Both predicate kinds cut off the prefix length plus one character and parse the
             // remainder.
             if(params.startsWith(Rigth.HIDEPREDICATE) || params.startsWith(Rigth.SHOWPREDICATE)){
                 ArithmeticParser ap = new ArithmeticParser((LocalFindModule)lfm);
                   Operation o = ap.parse(baseparams.trim().substring(Rigth.HIDEPREDICATE.length()+1));
              Categorie c = Categorie.get(codeCat + "", (LocalFindModule)lfm);
              FiltreLigne fl = new FiltreLigne(o);
              c.addFiltreLigne(fl);
             }
             else if(params.startsWith("-edit-") || params.startsWith("-noedit-")){
                  boolean filterType = params.startsWith("-edit-");
                  StringTokenizer st = new StringTokenizer(baseparams,",");
                 Logger.global.info("params "+baseparams);
                  String tc = st.nextToken().trim();
                  String operateur =st.nextToken().trim();
                  Operator columnOperator = Operator.getOperator(operateur);
                  Vector v = new Vector(6);
                   while(st.hasMoreTokens()) {
                       tc = st.nextToken().trim().toUpperCase();
                     if(st.hasMoreTokens()){
                     String valeur = st.nextToken().trim();
                     verifyExistingColumn(codeCat,tc,(LocalFindModule)lfm);
                     FiltreColonne fc = new FiltreColonne(tc,columnOperator,valeur, (LocalFindModule)lfm,filterType);
                     v.addElement(fc);
                     }
                   }
                 FiltreLigne fl = new FiltreLigne(v);
                 Categorie c = Categorie.get(codeCat + "", (LocalFindModule)lfm);
                 c.addEditPrivilege(fl);
                 addEditPrivilege(fl, codeCat);

             }
         else if(params.startsWith("editcolumn") || params.startsWith("editonly") ||
                                           params.startsWith("alert")){
            ArithmeticParser ap = new ArithmeticParser((LocalFindModule)lfm);
           Operation o = ap.parse(baseparams);

           Categorie c = Categorie.get(codeCat + "", (LocalFindModule)lfm);
             if(params.startsWith("alert"))
                            c.addAlert(o);
                          else {c.addEditColumnPrivileges(o);
                                addEditColumnPrivileges(o,codeCat);
                          }

         }
            else if(params.startsWith("-do-")){
                // countTokens is checked before any token is consumed, so a bare "-do-" stores the
                // operation code with an empty value.
                StringTokenizer st = new StringTokenizer(baseparams,",");
                Logger.global.info("param=do "+st.countTokens());
                if(st.countTokens() == 1){
                    Logger.global.info("ajoute=do");
                    colRights.put(codOp+"","");
                    continue;
                }
                st.nextToken();
                while(st.hasMoreTokens()) {
                    String tc = st.nextToken().trim();
                    colRights.put(tc,tc);
                }
            }
            else {
         StringTokenizer st = new StringTokenizer(baseparams,",");
       while(st.hasMoreTokens())
       {
        String tc = st.nextToken().trim().toUpperCase();
        ColumnRigh tempc = (ColumnRigh)colRights.get(tc);
            if(tempc == null){
                tempc=new ColumnRigh(tc);
          colRights.put(tc,tempc);
         }
        tempc.setAccessType(codOp,"4");
     }
             }
        }
        else
        {
                StringTokenizer st = new StringTokenizer(baseparams,",");
                Logger.global.info("params hide show "+baseparams);
                String tc = st.nextToken().trim().toLowerCase();
                boolean filterType = tc.compareTo("-show-") == 0;
                String operateur =st.nextToken().trim();
                Operator columnOperator = Operator.getOperator(operateur);
                Vector v = new Vector(6);
                 while(st.hasMoreTokens()) {
                     tc = st.nextToken().trim().toUpperCase();
                   if(st.hasMoreTokens()){
                    String  valeur = st.nextToken().trim();
                    verifyExistingColumn(codeCat,tc,(LocalFindModule)lfm);
                    FiltreColonne fc = new FiltreColonne(tc,columnOperator,valeur, (LocalFindModule)lfm,filterType);
                    Logger.global.info("filtre colonne "+fc);
                    v.addElement(fc);
                    }
                 }
               FiltreLigne fl = new FiltreLigne(v);
               Categorie c =Categorie.get(codeCat + "", (LocalFindModule)lfm);
               c.addFiltreLigne(fl);
               addFiltreLigne(fl, codeCat);
     }

      }
      // Placeholder clean-up and "*" propagation match those at the end of the full method.
      rs.close();

      if(tempt.isDefault())colRights.remove("**");
      if(tempac.isDefault())
          colRights.remove("*");
      else
      {
          Enumeration e = colRights.elements();
          while(e.hasMoreElements()){
         Object o = e.nextElement();
         if(!(o instanceof ColumnRigh)){
             Logger.global.info("non columnrigth "+o.toString());
             continue;
         }
           ColumnRigh tempc=(ColumnRigh)o;
          tempc.setAccessType(tempac.getAccessType(),"4");
          }
      }
      return colRights;
    }
    catch(Exception exp){
    exp.printStackTrace();
    rs.close();
    throw exp;}
    }

    String userName, userPassword;
    int userCode;
    /**
     * Cache shared by all getUserFieldValue overloads; the key formats differ ("5v-vlogin",
     * "5-login", "login--x--nom") so Variant and String values for the same column do not
     * overwrite each other.
     */
    Hashtable<String, Object> fields = new Hashtable<String, Object>();
    Dao dao;
    /**
     * Uses the code of the module's current user, which need not be this instance's code.
     */
    public String getUserFieldValue(LocalFindModule lfm, String field) throws Exception {
        return getUserFieldValue(lfm, lfm.getUser().getUserCode(), field);
    }
    /**
     * Relies on the lfm field, so setLfm must have been called first.
     */
    public Variant getUserFieldValue(String field) throws Exception {
        return getUserFieldValue(getUserCode(), lfm, field);
    }

   /**
    * On a cache miss the whole utilisateur row is loaded and every column is cached as a Variant,
    * so later lookups of other fields for the same user need no query. An unknown field name
    * returns null.
    */
   public Variant getUserFieldValue(int usercode, LocalFindModule lfm, String field) throws Exception {
        String key = usercode + "v-v" + field.toLowerCase();
        Object value = fields.get(key);
        if (value != null) {
            return (Variant) value;
        }

        QueryDataSet qds = new QueryDataSet();
        if (dao == null) {
            dao = lfm.createDao();
        }
        // Reads the row whose code equals the user code; no row leaves the cache unchanged and the
        // method returns null.
        dao.list(qds, "utilisateur", "code", "=", "" + usercode, false);
        if (qds.getRowCount() != 0) {
            for (int i = 0; i < qds.getColumnCount(); i++) {
                try {
                  if(qds.getColumn(i).getDataType() == Variant.STRING ){
                      Variant sv = new Variant();
                      sv.setString(qds.getString(i));
                      value = sv;
                  }
                  else{
                   Variant v = new Variant();
                   qds.getVariant(i, v);
                   value = v;
                  }
                  String key0 = usercode + "v-v" + qds.getColumn(i).getColumnName().toLowerCase();
                  fields.put(key0, value);
                } catch (Exception e) {}
            }
        }
        return (Variant)fields.get(key);
    }


    /**
     * String form of the field cache: non-string columns are formatted with the column's formatter
     * before caching.
     */
    public String getUserFieldValue(LocalFindModule lfm, int usercode, String field) throws Exception {
        String key = usercode + "-" + field.toLowerCase();
        String value = (String)fields.get(key);
        if(value != null)return value;
        QueryDataSet qds = new QueryDataSet();
        if(dao == null) dao = lfm.createDao();
        dao.list(qds, "utilisateur", "code", "=", ""+usercode, false);
        if(qds.getRowCount() != 0 ){
        for(int i  = 0; i < qds.getColumnCount(); i++){
          try{
              // A null string column makes Hashtable.put throw, which the empty catch absorbs, so
              // that column is never cached and is queried again on each request.
              if(qds.getColumn(i).getDataType() == Variant.STRING)
                value = qds.getString(i);
                  else{
              Variant v = new Variant();
              qds.getVariant(i,v);
              value = qds.getColumn(i).getFormatter().format(v);
                  }
              String key0 = usercode + "-" + qds.getColumn(i).getColumnName().toLowerCase();
              fields.put(key0,value);
          }
          catch(Exception e){
          }
        }
        }
        return (String)fields.get(key);
    }
    /**
     * Looks up a user by an arbitrary column value and caches only the requested field of the
     * first matching row; returns null when nothing matches.
     */
    public String getUserFieldValue(LocalFindModule lfm, String fieldCriteria, String valueCriteria, String field) throws Exception {
        String key = (fieldCriteria + "--" + valueCriteria + "--" + field).toLowerCase();
        String value = (String)fields.get(key);
        if(value != null)return value;
        QueryDataSet qds = new QueryDataSet();
        if(dao == null) dao = lfm.createDao();
        dao.list(qds, "utilisateur", fieldCriteria, "=", valueCriteria, true);
        if(qds.getRowCount() != 0 ){
          if(qds.getColumn(field).getDataType() == Variant.STRING)
                value = qds.getString(field);
         else{
         Variant v = new Variant();
         qds.getVariant(field,v);
         value = qds.getColumn(field).getFormatter().format(v);
         }
         fields.put(key, value);
        }
        return value;
    }


 /**
  * A password matches if either digest function reproduces the stored value, so hashes produced by
  * either remain valid.
  */
 public static boolean checkPassword(String password, String digestedPassword){
    if( digestedPassword.compareTo(Crypteur.digest(password)) == 0)
 return true;
 return (digestedPassword.compareTo(CrypteurDigest.digest(password)) == 0);
 }

 /**
  * Login without a client host; the session host then falls back to the local host name.
  */
 public static User getUser(String userName, String userPassword, DataDescriptor dd)throws Exception {
     return getUser(userName,  userPassword,  dd, null);
 }

    /**
     * The connection is released here only if decryption fails. On success it is passed on to
     * getUser, which releases it.
     */
    public static User getVigenereUser(String login,String encryptedpassword, DataDescriptor dd,String clientHost, String sessionId, String challenge, String response)throws Exception {
        Connection con = getConnection(dd);
        VigenereControler vc = new VigenereControlerImpl();
        String dencryptedpassword;
        try{
        dencryptedpassword = vc.verifyEncryption( login,con,challenge, response, encryptedpassword) ;
        Logger.global.info("mot de passe crypte decrypte");
            System.out.println("mot de passe crypte decrypte");
        }
        catch (Exception ex){
           releaseConnection(con);
            throw ex;
        }

        // The same connection goes on to getUser, whose finally block releases it.
        return getUser(login, dencryptedpassword,dd,clientHost,con);
    }

 public static User getUser(String userName, String userPassword, DataDescriptor dd, String clientHost)throws Exception {
      System.out.println("dans getuser");
      return  getUser( userName,  userPassword,  dd,  clientHost,  null);
}
/**
 * Runs the login checks in order: login exists, password, status, password expiry, account
 * deactivation and account expiry. Each failure closes the result set and throws with a message
 * for the user. On success it records an open mdalsession row and returns the populated User.
 */
private static User getUser(String userName, String userPassword, DataDescriptor dd, String clientHost, Connection con)throws Exception {
           System.out.println("dans getuser");

    ResultSet rs;
    User us =  null;
                int mc = 0;
    // A connection passed in by getVigenereUser is reused; otherwise one is opened here, and
    // either way the finally block releases it.
    if(con == null)
        con = getConnection(dd);
    try{
      PreparedStatement userStatement = con.prepareStatement(quser);
      userStatement.setString(1,userName);
      rs = userStatement.executeQuery();
      if ( !rs.next()){
         rs.close();
          throw new Exception("Parametres incorrects");
      }
      int code = rs.getInt("code");
        String motpasse = rs.getString("password").trim();
        String testid= CrypteurDigest.digest(userPassword.trim());

   // The same message is used for an unknown login and a wrong password.
   if(!checkPassword(userPassword,motpasse)){
       rs.close();
    throw  new Exception("Parametres incorrects");
   }

    String statut= "";
    String uploadDir=null;
    String language=null;
      Statement st;
      try{uploadDir =rs.getString("upload_dir");
        language = rs.getString("langage");
        statut =rs.getString("etat");
        System.out.println("langage user "+language);
      }
      catch(Exception exp0){exp0.printStackTrace();}

       // A null, blank or "A" status allows login; any other value blocks it.
       if(statut != null && statut.trim().compareTo("") != 0 && statut.compareTo("A") != 0){
       rs.close();
           throw  new Exception("utilisateur suspendu");
       }

    // Dates are compared as strings, so the stored date columns and dbToday must share a format
    // that sorts in date order; an empty or null column disables the check.
    String date = AwtUtils.dbToday();

    String dds = rs.getString("Date_expiration_password_");
    if(dds != null && dds.trim().length() != 0 && dds.compareTo(date) < 0){
     rs.close();
              throw new Exception("Mot de passe expire a la date "+dds+". Veuillez le changer");
    }
    boolean bus = false;
               Logger.global.info("valeur du bussession1 ");

         Logger.global.info("valeur du bussession77 ");

    dds = rs.getString("Date_desactivation_compte_");
    if(dds != null && dds.trim().length() != 0 && dds.compareTo(date) < 0){
    rs.close();
              throw new Exception("Compte desactive a la date de desactivation "+dds);
    }
         Logger.global.info("valeur du bussession79 ");


    dds = rs.getString("Date_expiration_compte_");
    if(dds != null && dds.trim().length() != 0 && dds.compareTo(date) < 0){
    rs.close();
              throw new Exception("Compte expire a la date expiration "+dds);
    }
    // The stored digest, not the typed password, is kept as userPassword, which is what
    // verifyPassword later compares against.
    us = new User();
    us.setUserCode(code);
    us.userPoste=rs.getString("code_poste");
    us.userName = userName;
    us.userPassword=motpasse;
     us.setUploadDir(uploadDir);
    us.setLanguage(language);

       // Single-session mode defaults to on when the column is null, follows the column when it
       // holds a value, and turns off if the column cannot be read.
       bus = true;
             try{
              String sus = rs.getString("choix__session_unique");
              if(sus != null)
                  bus = sus.trim().equals(ValeurYesNo.YES_INT);
                }
                catch(Exception ig){bus = false;ig.printStackTrace();}

   rs.close();
         Logger.global.info("generation exception bussession "+bus);
         st = con.createStatement();
                   if(bus){
                     Logger.global.info("recherche cession ouverte bussession "+bus);
                    // In single-session mode any session row for this user still marked '0' (the
                    // status new rows are inserted with) blocks a second login.
                    rs = st.executeQuery("select * from mdalsession where statut='0' and codeutilisateur="+code);
                    if(rs.next()){
                        rs.close();
                        Logger.global.info("generation exception bussession "+bus);
                        throw new Exception("Session deja ouverte. Fermer la session en cours");
                    }
         }
         Logger.global.info("valeur du bussession "+bus);

                 try{

                  // Multiplying by 10e-1 (that is, 1.0) reads the maximum as a double; with no
                  // rows the SQL NULL reads as 0, so the first session code is 1, and a maximum of
                  // 40 gives 41.
                  rs = st.executeQuery("select 10e-1*max(code) from mdalsession");
                if(rs.next())
                   mc = (int)rs.getDouble(1);
                   rs.close();
                   mc++;

                             long td = System.currentTimeMillis();
                             // The client host given by the caller takes precedence over the
                             // server's own host name.
                             String ipad = InetAddress.getLocalHost().getHostName();
                              if(clientHost != null) ipad =clientHost;
                          // Start and end times are both set to the same millisecond value, with a
                          // zero time difference and status '0'.
                          String queryUpdate="insert into mdalsession(code,codeutilisateur,date_debut,temps_debut,temps_fin,difference_temps,statut,host) values(?,?,?,?,?,0,'0',?)";
                          PreparedStatement insertSession = con.prepareStatement(queryUpdate);
                          int nb = 0;
                          // on a failure (code already taken) retry with the next session code
                          while(nb++ < 10)
                              try{
                               // Each failed insert moves mc up by one, so at most ten codes are
                               // tried from max(code)+1.
                               insertSession.setInt(1, mc);
                               insertSession.setInt(2, code);
                               insertSession.setString(3, AwtUtils.dbToday());
                               insertSession.setLong(4, td);
                               insertSession.setLong(5, td);
                               insertSession.setString(6, ipad);
                               insertSession.executeUpdate();
                               break;
                              }
                              catch(Exception ex){
                                   ex.printStackTrace();
                                   mc++;
                              }
                          insertSession.close();
                          st.close();
                          st =null;
                  // Errors in this block are printed rather than rethrown, so the user is still
                  // returned, with a session code of 0 if the failure came before this line.
                  us.setMdalSessionCode(mc);
                  us.setSessionHost(ipad);
             }
       catch (Exception ex)      {
           ex.printStackTrace();}
   }
   finally{
        releaseConnection(con);
   }
    System.out.println("sort getuser");
    return us;
  }

  public String getUserName() {
    return this.userName;
  }
  public String getUserPassword() {
      return this.userPassword;
  }

    public int getUserCode() {
       return userCode;
     }

    public void setUserCode(int userCod) {
       this.userCode = userCod;
     }
    private String qmenu0 = "SELECT menu.code,menu.code_code_libelle_menu_pere,menu.libelle,operation.commande,droit.code_categorie"+
            " FROM menu, droit, operation,usergroup where( usergroup.code_utilisateur=? and droit.code_groupe=usergroup.code_groupe "+
            "and droit.operation =operation.code  and  operation.code = menu.operation )";
    private String qmenu =
"  select distinct m.code,m.code_code_libelle_menu_pere,m.libelle,op.commande,dr.code_categorie,dr.code_type_heritage,  "+
"`g1`.`code` AS `groupe_utilisateur`,`g2`.`code` AS `groupe_droit`  "+
"from usergroup ug  "+
"left join groupe g1 on (ug.code_groupe = g1.code)  "+
" left join groupe g2 on ((g1.path like concat(g2.path,',%')) or (g1.code=g2.code))  "+
" join droit dr on (dr.code_groupe = g2.code)  "+
" join operation op on dr.operation=op.code  "+
" join menu m on op.code=m.operation  "+
" where(ug.code_utilisateur=? and dr.code_statut_vie='321'  "+
" and ug.code_statut_vie='321' and g1.code_statut_vie='321' and g2.code_statut_vie='321'  "+
"and op.code_statut_vie='321' and m.code_statut_vie='321')";
    private PreparedStatement addMenu;
    private PreparedStatement getMenu;
    private PreparedStatement getMenuC;
    private LocalFindModule lfm;
    private String userPoste;
    private Hashtable userProperties ;
    private String uploadDir;
    private String language;

    /**
     * Executes the user's menu query, bound to the user code narrowed to int; callers own the
     * returned result set.
     */
    public ResultSet getUserMenu(long userCode)throws Exception{
        openMenu();
        getMenu.setInt(1,(int)userCode);
         return getMenu.executeQuery();
    }

    /**
     * Uses the module set by setLfm, or the provider's module when none has been set.
     */
    private void openMenu()throws Exception{
        LocalFindModule fm = (LocalFindModule)(lfm== null ? FindModuleProvider.getFindModule() : lfm);
        Database db    = fm.getDatabase();
        String nqm = fm.getAppliParameters().getParameter("mdal.queryusermenu");
        // A non-empty mdal.queryusermenu replaces the menu query for the rest of this instance's
        // life.
        if(!fm.estVide(nqm)) qmenu = nqm;
        // Both statements are prepared once and reused until closeMenu sets them back to null.
        getMenuC = getMenuC != null ? getMenuC : db.createPreparedStatement("select * from menu where code=?");
        getMenu = getMenu != null ? getMenu : db.createPreparedStatement(qmenu);
    }

    /**
     * Menu statements are closed whether building succeeds or throws, and the next menu request
     * prepares them again.
     */
    private MenuBar getMenuBar(int code) throws Exception{
    try{
    UserMenuCreator umc =  new UserMenuCreator();
        MenuBar mb =   umc.createMenuBar(this);
        closeMenu();
        return mb;
      }
      catch(Exception ex){
          closeMenu();
          throw ex;
      }
    }

    /**
     * Administrators get the full menu from MenuCreator; other users get a menu built from their
     * rights, with the older builder chosen when mdal.useoldmenu is non-empty.
     */
    private HtmlMenuBar getHtmlMenuBar(int code) throws Exception{
    try{
        if(isAdministrator(lfm)){
          MenuCreator mc = new MenuCreator(lfm, null);
          return  mc.getServletMenuBar();
        }
        else{
        UserMenuCreator umc =  new UserMenuCreator();
         HtmlMenuBar mb = null;
                   if(!lfm.estVide(lfm.getAppliParameters().getParameter("mdal.useoldmenu")))
            mb =  umc.getServletMenuBar(this);
        else
             mb = umc.getServletMenuBar(lfm,this);
        closeMenu();
        return mb;
        }
      }
      catch(Exception ex){
          closeMenu();
          throw ex;
      }
    }
    public ResultSet getMenu(int code)throws Exception{
        openMenu();
        getMenuC.setInt(1,code);
        return getMenuC.executeQuery();
    }
    public void setDao(Dao daoo){
        dao = daoo;
    }

    /**
     * Closes and clears both menu statements so openMenu will prepare them afresh.
     */
    public void closeMenu()throws Exception{
        if(getMenu != null){
            getMenu.close();
            getMenu = null;
        }
        if(getMenuC != null){
            getMenuC.close();
            getMenuC = null;
        }
     }

    public void setLfm(LocalFindModule newLfm) {
      lfm = newLfm;
    }

    public LocalFindModule getLfm() {
      return lfm;
    }

    public void setUserPoste(String newUserPoste) {
      userPoste = newUserPoste;
    }

    public String getUserPoste() {
      return userPoste;
    }

    public void setUserProperties(Hashtable newUserProperties) {
      userProperties = newUserProperties;
    }

    public Hashtable getUserProperties() {
      return userProperties;
    }

    public void setUploadDir(String newUploadDir) {
      uploadDir = newUploadDir;
    }

    public String getUploadDir() {
      return uploadDir;
    }

    public void setLanguage(String newLanguage) {
      language = newLanguage;
    }

    public String getLanguage() {
      return language;
    }

    /**
     * Codes 1 and 2 are administrators outright; any other user is one when the user-group data
     * reports a role other than "-1" in the admin group.
     */
    public boolean isAdministrator(LocalFindModule lfm) throws Exception {

         boolean bool = false;
         int usercode = getUserCode();
          if (usercode == SUPER_ADMIN || usercode == SYS_USER) {
              bool = true;
          } else {
              UsergroupDataSet ugd = (UsergroupDataSet) lfm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
              String adminuserrole = ugd.getRole(usercode, GroupeDataSet.GROUP_ADMIN_CODE, lfm);
              if (!adminuserrole.equals("-1")) {
                  bool = true;
              } else {
                  bool = false;
              }

         }
         return bool;
    }


    /**
     * Returns the OR of the search terms built from this user's -hide-/-show- rights for the
     * category, or null if none were recorded.
     */
    public LogicalTerm getFilterTerm(int codeCategorie) {
        return  filterTerms.get(codeCategorie+"");
    }

    /**
     * Category-keyed merge without a right path; used by the per-category getUserRight.
     */
    private void addFiltreLigne(FiltreLigne fl,int ccat){
        FiltreLigne  filtreLigne = filtres.get(ccat+"");
        if(filtreLigne == null){
            if(filtreLigne== null)
                filtreLigne = new FiltreLigne();

             filtres.put(ccat+"",filtreLigne);
        }

        filtreLigne.addFiltreLigne(fl);
    }
    private void addFiltreLigne(FiltreLigne fl,int ccat,String pathDroit){
        addFiltreLigne(fl,ccat,pathDroit, filtres );
    }
    /**
     * Shared by row filters and edit privileges: the map argument decides which one receives the
     * merged filter, created empty on first use.
     */
    private void addFiltreLigne(FiltreLigne fl,int ccat,String pathDroit,Map<String,FiltreLigne> filtres){
        FiltreLigne  filtreLigne = filtres.get(ccat+"");
         if(ccat == 889013){
             FiltreLigne ligne = filtreLigne;
         }
        if(filtreLigne == null){
           filtreLigne = new  FiltreLigne();
           filtres.put(ccat+"",filtreLigne);
        }
        filtreLigne.addFiltreLigne(fl, pathDroit);
    }

    /**
     * Terms without any comparator are ignored so they cannot add an empty branch to the OR.
     */
    private void addFilterTerm(LogicalTerm lt,int ccat){
        if(lt == null || lt.size() == 0) return;
        LogicalTerm lti = filterTerms.get(ccat+"");
        if(lti == null){
           lti = new   LogicalTerm();
           lti.setCodeCategorie(ccat);
           // Each right's own term is one branch of this OR, so a row matches the category term if
           // it satisfies any single right.
           lti.setOperator(" or ");
           filterTerms.put(ccat+"",lti);
        }
        lti.add(lt);

     }

    /**
     * Returns the merged edit-row filter for the category, or null when none of the user's rights
     * set one.
     */
    public  FiltreLigne getEditPrivilege(int ccat){
         return editPrivileges.get(ccat+"");
    }

  private void setMdalSessionCode(int mc){
      mdalSession = mc;
  }

   public void setSessionHost(String clientHost){
       sessionHost = clientHost;
   } 
   
   public String getSessionHost(){
       return sessionHost;
   }

   /**
    * Compares against the stored digest with the same two digest functions used at login.
    */
   public boolean verifyPassword(String password){
       return  checkPassword(password, getUserPassword());
   }

/**
 * Builds an IN list from the queued codes; the trailing -1 closes the list after the last comma,
 * so {12} yields "(12,-1)". The order of several codes follows HashSet iteration.
 */
private ResultSet getHabilitations(Set<String>  listesHabilitations,LocalFindModule fm) throws Exception{
       StringBuffer bf = new StringBuffer();
       bf.append("(");
       for(Object o : listesHabilitations)
         bf.append(o.toString()).append(",");
       bf.append("-1)");
       String queryh = "select * from vuelistehabilitations where code_liste_operation in "+bf.toString();
       Logger.global.info("queryh "+queryh);
    // A new Statement is created on each pass and stored in the field, and the caller's finally
    // block closes only its result set.
    userRightStatementh = fm.getDatabase().createStatement();
    return  userRightStatementh.executeQuery(queryh);
}

/**
 * Per-category path for edit privileges, using the same fixed path "4" as the other two-argument
 * helpers.
 */
private void addEditPrivilege(FiltreLigne fl,int ccat){
     addEditPrivilege(fl,ccat,"4");
}

private String sessionHost;
private CertificateManager cm;

 public CertificateManager getCertificateManager() {
    return cm;
  }
    public void setCertificateManager(CertificateManager  cm){
        this.cm = cm;
    }
   public void addFlexibleContainer(String codecat,FlexibleContainer fc){
   }
   private HashMap<String,Object> attributes = new HashMap<String,Object>();
   /**
    * Synchronized put-if-absent: returns the stored value, or stores and returns valueIfNull when
    * none is present.
    */
   public Object getAttribute(String key,Object valueIfNull){
       synchronized(attributes){
       Object o = attributes.get(key);
       if(o!=null) return o;
       attributes.put(key,valueIfNull);
       return valueIfNull;}
   }
   public Object getAttribute(String key){
       return attributes.get(key);
   }

   /**
    * Throws a translated "unknown field" message naming the table when the category's table lacks
    * the column; when the category or table itself cannot be resolved the message names the
    * category code instead.
    */
   private void verifyExistingColumn(int ccat,String tc, LocalFindModule fm) throws Exception{
       Table t = null;
       try{
            t = Categorie.get(ccat+"", fm).getTable();
           Field f = t.getField(tc);
           if(f == null)
                 throw new Exception(fm.trans("champ_inconnu") +" "+t.getLibelle()+ " "+ (tc) );
       }
       catch(Exception ex){
       ex.printStackTrace();
          // The exception thrown inside the try for a missing field also lands here and is
          // rethrown with the same message.
          if(t != null)
              throw new Exception(fm.trans("champ_inconnu") +" "+t.getLibelle()+ " "+ (tc) );
          else
              throw new Exception(fm.trans("categorie_ou_champ_inconnu") +" "+ ccat +" "+ (tc) );
       }


   }


    public void setUserName(String userName){
     this.userName = userName;  
    }
    public void setUserPassword(String motpasse){
       userPassword = motpasse;    
    }
  private String password;
  private Timestamp lastConnexionAttempt;
  private String lastConnexionAttemptStatus;
  
  public void setLastConnexionAttempt(Timestamp lct){
    lastConnexionAttempt=lct;  
  }
  
  public Timestamp getLastConnexionAttempt(){
   return lastConnexionAttempt;  
  }
  public void setLastConnexionAttemptStatus(String sde){
      this.lastConnexionAttemptStatus=sde;  
  }
  public String getLastConnexionAttemptStatus(){
      return lastConnexionAttemptStatus;  
  }
    
  /**
   * When set, getUserRight(FindModule) returns an empty rights map for this user.
   */
  private boolean changePassword = false;   
  public void setChangePassWord(boolean b){changePassword = b;};
  public boolean isChangePasswordNeeded(){return changePassword;}
  
class ThreadSession extends Thread{
}

}
