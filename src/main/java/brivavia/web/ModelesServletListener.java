/*
 * Serves GET requests for a tree of models kept in the modele table, and applies a model to a
 * category's data set. With subaction "chi" it answers the children of a node as a JSON array of
 * NoeudModele. With subaction "executefunction", codefunction "useNode" and parametre "false" it
 * runs createModeleWithoutParameter. Each child row is also checked by typenoeud, which runs its
 * own query to decide whether the row is a leaf and whether it carries parameters. Every query
 * goes through QueryDataSet on lfm's database, so lfm must be set by the constructor or init
 * before doGet runs.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.google.gson.Gson;
import com.talvalix.ai.Fmodele;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.CreatorFromModelListener;
import brivavia.util.ModelCreationListener;

/**
 * Relies on the lfm and sot fields inherited from ServletAdapter for database, user, data set and
 * writer access.
 */
public class ModelesServletListener extends ServletAdapter{

    /**
     * Parameter names and values compared in doGet; these are public static and not final, so any
     * code can reassign them.
     */
    public static String MODELEACTION = "modeleservlet";
    public static String CODENOEUD = "codenoeud";
    public static String RAS = "ras";
    public static String CHILDREN = "chi";
    public static String RUNFUNCTION = "executefunction";
    /**
     * Overwritten with the message of the last exception caught in doGet; being static, it is
     * shared by every request and instance.
     */
    public static String error = "error";
    public static String lv = "lv";

    CreatorFromModelListener cfml;

    /**
     * Fetches the find module from FindModuleProvider only when lfm is still null, so a module
     * already held is kept.
     */
    public void init(ServletConfig config) throws ServletException {
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
    }

    /**
     * Every answer is written as plain text lines through sot's writer: "ras", a JSON array, an
     * empty line, or a message in French.
     */
    @Override
    public void doGet(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html");
        PrintWriter out = sot.getPrintWriter(request, response);
        String ccat = request.getParameter("cat");
        String subaction = request.getParameter("subaction");
        String codenoeud = request.getParameter(CODENOEUD);
        // The lv parameter is the level of the requested node; children are sent with that level
        // plus one.
        String level = request.getParameter(lv);
        int usercode = lfm.getUser().getUserCode();
        String username = lfm.getUser().getUserName();

        getLogger("ccat:"+ccat+" codenoeud:"+codenoeud+" usercode:"+usercode);

        // One QueryDataSet is reused for every query of the request; it is closed before each new
        // query is set on it.
        QueryDataSet qds = new QueryDataSet();

        try {
            // A missing subaction becomes "", so the equals checks below cannot throw; an unknown
            // subaction writes nothing.
            if (lfm.estVide(subaction)) {
                subaction = "";
            }
            if (lfm.estVide(level)) {
                // Default level -2 makes children of an unnamed level come out at -1.
                level = "-2";
            }
            // -------------   CHARGEMENT DES FILS
            if (subaction.equals(CHILDREN)) {
                // si cest la racine
                if (codenoeud.compareTo("000") == 0) {
                    // Code "000" gets the literal "ras" instead of JSON; a missing codenoeud
                    // throws on this comparison and is reported by the catch block.
                    out.print(RAS);
                    return;
                }

                String codef = "";
                String libellef = "";
                boolean estfeuille = false;
                boolean estparametré  = false;
                String codeenregistremnt = "";
                NoeudModele noeud;

                HashMap<String, NoeudModele> main = new HashMap<String, NoeudModele>();
                // Collects children from both queries of a branch, in query order, before one JSON
                // answer is written.
                List<NoeudModele> listefils = new ArrayList<NoeudModele>();

                //On dispose de seul les codes des racines. Definir le comportement selon les codes des fils
                // si cest le code du noeud modèle
                if (codenoeud.compareTo("101") == 0) {

                    // Children of code 101 in the category owned by the current user; ccat has its
                    // quotes doubled, and usercode is an int, so it needs no quoting.
                    String query = "select * from modele where  " + Fmodele.Modele_Pere + "='101' and code_categorie='" + echapperSql(ccat) + "' and code_utilisateur=" + usercode;
                    if (qds.isOpen()) {
                        qds.close();
                    }
                    getLogger("querysons " + query);
                    qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
                    qds.executeQuery();

                    // s'il ya bien des feuilles sous le noeud 101
                    if (qds.getRowCount() != 0) {
                        getLogger("qds.getRowCount()1:" + qds.getRowCount());
                        // The do-while reads the current row before calling next(), so the first
                        // row is read with no prior next(); the row count check keeps it from
                        // running on an empty result.
                        do {

                            codef = qds.getString("code");
                            codeenregistremnt = qds.getString("code_enregistrement");
                            libellef = qds.getString("designation");

                            // Passes the current user as owner, so typenoeud only counts children
                            // that the same user owns in the same category.
                            boolean[] tab = typenoeud(codef,ccat,usercode,qds.getString("memo_parametres"));
                            estfeuille = tab[0];
                            estparametré = tab[1];
                            
                            // Example: with lv "0" every child gets level 1; a non-numeric lv
                            // throws NumberFormatException, which is caught and written back.
                            noeud = new NoeudModele(codef, codeenregistremnt, libellef, "", Integer.parseInt(level) + 1, estfeuille,estparametré);
                            listefils.add(noeud);

                        } while (qds.next());

                    }
                    // Closed so the same data set can take the second query.
                    qds.close();
                    // traitement des feuilles sans pere de l'utilisateur

                    query = "select * from modele where " + Fmodele.Modele_Pere + "  is null and code_categorie='" + echapperSql(ccat) + "' and code_utilisateur=" + usercode;

                    // Rows with no parent at all are appended after the 101 children, so they show
                    // up under 101 for their owner.
                    qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
                    qds.executeQuery();

                    // s'il ya bien des feuilles sous le noeud null
                    if (qds.getRowCount() != 0) {

                        getLogger("qds.getRowCount()2:" + qds.getRowCount());
                        do {

                            codef = qds.getString("code");
                            codeenregistremnt = qds.getString("code_enregistrement");
                            libellef = qds.getString("designation");

                            boolean[] tab = typenoeud(codef,ccat,usercode,qds.getString("memo_parametres"));
                            estfeuille = tab[0];
                            estparametré = tab[1];

                            noeud = new NoeudModele(codef, codeenregistremnt, libellef, "", Integer.parseInt(level) + 1, estfeuille,estparametré);
                            listefils.add(noeud);
                            getLogger("un noeud de plus code:" + codef + " libelle:" + libellef);
                        } while (qds.next());
                    }

                    qds.close();

                    // sil na ya aucune feuille sous le noeud 101, on type le reponse en valeur vide
                    String formatJsonString = "";
                    // With no children the answer is an empty line rather than "[]".
                    if (!listefils.isEmpty()) {
                        Gson gson = new Gson();
                        // Gson writes the NoeudModele fields under their Java names; methodes is
                        // always "" here.
                        formatJsonString = gson.toJson(listefils);
                    }

                    getLogger("la chaine formatee des fils: " + formatJsonString);
                    out.println(formatJsonString);
                    return;

                } // --------------------------------
                // si le noeud en question est le noeud  201
                if (codenoeud.compareTo("201") == 0) {

                    // Same as the 101 branch, but keeps only rows whose code_utilisateur differs
                    // from the current user, that is models owned by others.
                    String query = "select * from modele where " + Fmodele.Modele_Pere + "='201' and code_categorie='" + echapperSql(ccat) + "' and code_utilisateur!=" + usercode;

                    if (qds.isOpen()) {
                        qds.close();
                    }
                    getLogger("querysons " + query);
                    qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
                    qds.executeQuery();

                    // s'il ya bien des feuilles sous le noeud 201
                    if (qds.getRowCount() != 0) {

                        getLogger("qds.getRowCount()3:" + qds.getRowCount());
                        do {

                            codef = qds.getString("code");
                            codeenregistremnt = qds.getString("code_enregistrement");
                            libellef = qds.getString("designation");

                            // Passes the row's own owner, so the leaf test looks for children
                            // owned by that same user.
                            boolean[] tab = typenoeud(codef, ccat, qds.getInt("code_utilisateur"), qds.getString("memo_parametres"));
                            estfeuille = tab[0];
                            estparametré = tab[1];
                            
                            noeud = new NoeudModele(codef, codeenregistremnt, libellef, "", Integer.parseInt(level) + 1, estfeuille,estparametré);
                            listefils.add(noeud);

                        } while (qds.next());

                    }
                    qds.close();
                    // traitement des feuilles de  null

                    query = "select * from modele where  " + Fmodele.Modele_Pere + " is null and code_categorie='" + echapperSql(ccat) + "' and code_utilisateur!=" + usercode;

                    // Ownerless-parent rows of other users are appended to the 201 children.
                    qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
                    qds.executeQuery();

                    // s'il ya bien des feuilles sous le noeud null
                    if (qds.getRowCount() != 0) {

                        getLogger("qds.getRowCount()4:" + qds.getRowCount());
                        do {

                            codef = qds.getString("code");
                            codeenregistremnt = qds.getString("code_enregistrement");
                            libellef = qds.getString("designation");

                            boolean[] tab = typenoeud(codef, ccat, qds.getInt("code_utilisateur"), qds.getString("memo_parametres"));
                            estfeuille = tab[0];
                            estparametré = tab[1];

                            noeud = new NoeudModele(codef, codeenregistremnt, libellef, "",Integer.parseInt(level) + 1, estfeuille,estparametré);
                            listefils.add(noeud);
                        } while (qds.next());
                    }

                    qds.close();
                    // sil na ya aucune feuille sous le noeud 201, on type le reponse en valeur vide
                    String formatJsonString = "";
                    if (!listefils.isEmpty()) {
                        Gson gson = new Gson();
                        formatJsonString = gson.toJson(listefils);
                    }

                    getLogger("la chaine formatee des fils: " + formatJsonString);
                    out.println(formatJsonString);
                    return;

                } else {
                    // Pour les autres noeuds
                    if (qds.isOpen()) {
                        qds.close();
                    }
                    // For any other code every row with that parent is returned, with no category
                    // or user filter; codenoeud has its quotes doubled.
                    String query = "select * from modele where  " + Fmodele.Modele_Pere + "='" + echapperSql(codenoeud) + "'";
                    qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
                    qds.executeQuery();
                    if (qds.getRowCount() != 0) {
                        getLogger("qds.getRowCount()5:" + qds.getRowCount());
                        do {
                            codef = qds.getString("code");
                            codeenregistremnt = qds.getString("code_enregistrement");
                            libellef = qds.getString("designation");

                            // typenoeud still filters the grandchildren by category and by the
                            // row's owner.
                            boolean[] tab = typenoeud(codef, ccat, qds.getInt("code_utilisateur"), qds.getString("memo_parametres"));
                            estfeuille = tab[0];
                            estparametré = tab[1];

                            noeud = new NoeudModele(codef, codeenregistremnt, libellef, "", Integer.parseInt(level) + 1, estfeuille,estparametré);
                            listefils.add(noeud);
                        } while (qds.next());
                    }
                    qds.close();
                    String formatJsonString = "";
                    if (!listefils.isEmpty()) {
                        Gson gson = new Gson();
                        formatJsonString = gson.toJson(listefils);
                    }
                    getLogger("la chaine formatee des fils: " + formatJsonString);
                    out.println(formatJsonString);
                    return;
                }
            } else if (subaction.equals(RUNFUNCTION)) {
                // codefunction chooses what to run; "useNode" is the only value acted on.
                String codefunc = request.getParameter("codefunction");

                if (lfm.estVide(codefunc)) {
                    out.println("traitement non reconnu par le système");
                    return;
                }
                if (codefunc.equalsIgnoreCase("useNode")) {
                    // On decline le systeme selon l'information du modele
                    String parametré = request.getParameter("parametre");
                    DataSet ds;

                    // Only "false", in any case, leads to creation; any other non-empty value just
                    // logs and reaches the final message.
                    if (lfm.estVide(parametré)) {
                        out.println("Aucune information sur le type de modele (paramétré/non paramétré)");
                        return;
                    } else if (parametré.equalsIgnoreCase("false")) {
                        getLogger("modele non parametré");
                        // This data set is fetched only to log its row count before creation.
                        ds = lfm.getDataSet(ccat);
                        getLogger("taille avant:" + ds.getRowCount() + " / ds avant: " + ds);
                        String codeenregistrement = request.getParameter("codeenreg");
                        // Both codenoeud and codeenreg must be non-empty, though only
                        // codeenregistrement and ccat drive the generation.
                        if (lfm.estVide(codenoeud)) {
                            out.println("le code du modele est erroné");
                            return;
                        }

                        if (lfm.estVide(codeenregistrement)) {
                            out.println("le code enregistrement du modele est erroné");
                            return;
                        }

                        // Returns false only when the category model data set is missing; failures
                        // inside creation throw instead.
                        boolean ret = createModeleWithoutParameter(codenoeud, codeenregistrement,ccat);
                        if(ret){
                            out.println("Modele utilise. Creation reussie");
                            return;
                        }else{
                            out.println("L'utilisation du modele est passé mais avec retour inconnue");
                            return;
                        }

                    } else {
                        getLogger("Les modeles avec paramètre ne sont pas encore implementés");
                    }
                }
                // Reached for any codefunction other than "useNode" and for parametre values other
                // than "false".
                out.println("Aucune action trouvée à faire");
            }

        } catch (Throwable ex) {
            // Catches any Throwable from the try block, including SQL failures and parse errors; a
            // null message is written as the text "null".
            getLogger("il ya error");
            error = ex.getMessage();
            getLogger("error: " + error);
            ex.printStackTrace();
            out.println(echapperHtml(error));
            return;
        }
    }

    /**
     * POST, PUT and DELETE requests produce no output; all work is done in doGet.
     */
    @Override
    public void doPost(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
       
    }

    @Override
    public void doPut(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
       
    }

    @Override
    public  void doDelete(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
    }

    /**
     * Destroys the servlet.
     */
    public void destroy() {
    }

     /**
      * One tree node as sent to the client; Gson reads its fields directly, so renaming a field
      * changes the JSON keys.
      */
     class NoeudModele {
        /**
         * Model code; the children of this node are the rows whose parent column holds it.
         */
        private String code;
        /**
         * Sent back by the client as codeenreg when a useNode is requested.
         */
        private String codeenregistrement;
        private String libelle;
        private String methodes;
        /**
         * Parent level plus one, as computed in doGet.
         */
        private int level;
        /**
         * True when typenoeud found no children for the same owner and category.
         */
        private boolean leaf;
        /**
         * True only for leaves whose memo_parametres is not empty.
         */
        private boolean parametre;

        public void setCode(String code) {
            this.code = code;
        }

        public void setCodeenregistrement(String codeenr) {
            this.codeenregistrement = codeenr;
        }

        public void setLeaf(boolean leaf) {
            this.leaf = leaf;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLibelle(String libelle) {
            this.libelle = libelle;
        }

        public void setMethodes(String methodes) {
            this.methodes = methodes;
        }

        public void setParametre(boolean param){
            parametre = param;
        }

        public String getCode() {
            return code;
        }

        public String getCodeenregistrement(){
            return codeenregistrement;
        }

        public boolean isLeaf() {
            return leaf;
        }

        public int getLevel() {
            return level;
        }

        public String getLibelle() {
            return libelle;
        }

        public String getMethodes() {
            return methodes;
        }

        public boolean getParametre(){
            return parametre;
        }

        /**
         * Leaves methodes null, level 0 and both flags false.
         */
        NoeudModele(String code, String codeenrg, String libelle) {
            this.code = code;
            this.libelle = libelle;
            codeenregistrement = codeenrg;
        }

        /**
         * Used by every branch of doGet, always with methodes "".
         */
        NoeudModele(String code, String codeenrg, String libelle, String met, int level, boolean leaf,boolean param) {
            this.code = code;
            this.codeenregistrement = codeenrg;
            this.libelle = libelle;
            this.methodes = met;
            this.level = level;
            this.leaf = leaf;
            this.parametre = param;
        }
    }

    public ModelesServletListener(LocalFindModule fm) {
        super(fm);
    }

    // Retourne le type du noeud modele

    private boolean[] typenoeud(String codef,String ccat, int usercode, String parametres) throws Exception{

        // A separate data set is used so that the caller's data set, still open on its current
        // row, keeps its cursor.
        QueryDataSet qds = new QueryDataSet();
        // Returned as {leaf, parameterised}; a node with children is never flagged as
        // parameterised.
        boolean[] tab= {false,false}; // {estfeuille, estparametré}
        getLogger("codef:" + codef + " ccat:" + ccat + " usercode:" + usercode);
        // Counts children of codef in the same category owned by usercode; children of other
        // owners do not stop codef from being a leaf.
        String query = "select * from modele where  " + Fmodele.Modele_Pere + "='" + echapperSql(codef) + "' and code_categorie='" + echapperSql(ccat) + "' and code_utilisateur=" + usercode;
        getLogger("requete est feuille: " + query);
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
        qds.executeQuery();
        // Example: a node with one matching child gives {false,false}; with none and
        // memo_parametres "x" it gives {true,true}; with none and an empty memo it gives
        // {true,false}.
        if (qds.getRowCount() != 0) {
            return tab;
        } else {

            tab[0]=true;
            // test si le modele est parametré
            // A childless node reports the memo_parametres of its own row, read by the caller.
            if(!lfm.estVide(parametres)){
                tab[1] = true;
            }
            
            getLogger("estfeuille:" + tab[0]+" parametrés:"+tab[1]);
            return tab;
        }
    }

    /**
     * Applies the model whose record code is codeenregistrement to the data set of category ccat
     * through lfm.generateOnModel.
     */
    private boolean createModeleWithoutParameter(String codemodele,String codeenregistrement,String ccat) throws Exception{

        ModelCreationListener mcl = null;
        QueryDataSet categorieDs;
        // Without the model category data set nothing is generated and false is returned.
        categorieDs = lfm.getDataSet(LocalFindModule.CODE_CATEGORIE_MODELE);
        if (categorieDs == null) {
            return false;
        }

        QueryDataSet qds = lfm.getDataSet(ccat);
        // Only a data set that implements ModelCreationListener receives start and end notices
        // around generation.
        if (qds instanceof ModelCreationListener) {
            getLogger("est instanceof ModelCreationListener: "+qds);
            mcl = (ModelCreationListener) qds;
        }else{
            getLogger("pas du tout instanceof ModelCreationListener: "+qds);
        }

        if (mcl != null) {
            mcl.startCreation();
        }
        getLogger("ModelCreationListener final 1");
        // If this throws, endCreation is skipped and the exception reaches the catch block of
        // doGet.
        lfm.generateOnModel(codeenregistrement, qds, null);
         getLogger("ModelCreationListener final 2");
        if (mcl != null) {
            mcl.endCreation();
        }
         getLogger("ModelCreationListener final 3");
        // Always true once generation returns without throwing.
        return true;
    }

    // double les apostrophes d'une valeur placee entre quotes dans une requete
    private static String echapperSql(String valeur) {
        // Example: "l'avion" becomes "l''avion"; null stays null and is concatenated into the
        // query as the text null.
        return valeur == null ? null : valeur.replace("'", "''");
    }

    // remplace les caracteres speciaux HTML d'un texte ecrit dans la reponse
    private static String echapperHtml(String valeur) {
        // The ampersand is replaced first so the entities added afterwards are not escaped again;
        // example: "<a&b>" gives "&lt;a&amp;b&gt;".
        return valeur == null ? null : valeur.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Logs the message, returns nothing, and writes it twice: through Logger.global and on
     * standard output.
     */
    public static void getLogger(String message) {
        Logger.global.info("entree message logger: " + message);
        System.out.println("entree message println: " + message);
    }
   
}
