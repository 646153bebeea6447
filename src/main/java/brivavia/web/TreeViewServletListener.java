/*
 * Answers tree-view requests for a TreeDescriptor read from the HTTP session under "tree_id_"
 * followed by the tid parameter. doGet takes one of three branches: an empty or "0" lv returns the
 * roots and the descriptor's processes as one Gson JSON array, subaction chi returns the children
 * of node nid as a JSON object, and subaction executefunction answers with a plain text sentence.
 * doPost only renders an HtmlPage made of the configured head and body header fragments. The
 * LocalFindModule in lfm is shared by every handler and must be set before doGet or doPost runs;
 * it comes from the constructor or is fetched lazily in init. buildOutput writes links in the
 * query format that doGet reads back.
 */
package brivavia.web;

import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.google.gson.Gson;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;
import brivavia.util.Traitement;
import brivavia.util.TreeDescriptor;
import brivavia.util.TreeObject;

import org.json.simple.JSONObject;

/**
 * Extends ServletAdapter, which supplies the lfm and sot fields used by the handlers below.
 */
public class TreeViewServletListener extends ServletAdapter {
    public static final String RightOUTIL = "action";

    IxPageProducer ixPageProducer1 = new IxPageProducer();
    IxControl ixControl1 = new IxControl();
    /**
     * ixInsert receives a submit listener in jbInit, and that listener forwards each event to
     * ixInsert_submitPerformed.
     */
    IxControl ixInsert = new IxControl();

    static Map<String, TreeDescriptor> trees = new HashMap();
    /**
     * Request parameter names shared by doGet, which reads them, and buildOutput, which writes
     * them into links, so changing one of them affects both sides.
     */
    public static String TREE_ID = "tid";
    public static String NODE_ID = "nid";
    public static String LEVEL_PARAM = "lv";
    public static String CHILDREN = "chi";

    private String SEP1 = ",";
    private String SEP2 = "-";

    /**
     * The module is fetched from FindModuleProvider only when lfm is still null, so a module
     * passed to the constructor is kept.
     */
    public void init(ServletConfig config) throws ServletException {

        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }

    }

    /**
     * Order matters here: the session lookup runs first, then lv selects the roots branch before
     * subaction is checked, so a request with lv=0 and subaction=chi still receives the roots.
     */
    public void doGet(HttpServlet servlet, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html");
        PrintWriter out = this.sot.getPrintWriter(request, response);
        String codeCategorie = request.getParameter("cat");
        String tree = request.getParameter(TREE_ID);
        String node = request.getParameter(NODE_ID);
        String level = request.getParameter(LEVEL_PARAM);
        String subaction = request.getParameter("subaction");
        // subaction and zc become an empty string when estVide holds for them, and the equals and
        // compareTo calls below and getzoomcolumnvalue then work on that string.
        if (lfm.estVide(subaction)) {
            subaction = "";
        }
        String zc = request.getParameter("zc");
        if (lfm.estVide(zc)) {
            zc = "";
        }

        // zoom is zc when zc is present, and is otherwise derived from subaction as traced in
        // getzoomcolumnvalue.
        String zoom = getzoomcolumnvalue(zc, subaction);

        Logger.global.info("zoom:" + zoom + " zc:" + zc + " subaction:" + subaction);

        // The head fragment is named by mdal.headenteteservlet, with headpages.html as the
        // fallback; doGet adds it to the page but writes only raw text or JSON to out.
        HtmlPage hp = HtmlPage.getHtmlPage();
        String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
        if (param1 == null)
            param1 = "headpages.html";
        hp.addHeadPart(EnteteServlet.getText(param1));

        // properties passes the database handle to getRoots, and in the children branch it also
        // carries the node id under "key".
        Hashtable properties = new Hashtable();
        properties.put("database", lfm.getDatabase());
        new ServletZipOutputStream();
        Map<String, String> mapn = new HashMap<>();
        Map<String, String> mapf = new HashMap<>();
        List<Object> liste=new ArrayList<>();
        // Descriptors are stored per session, so tid=7 reads the attribute tree_id_7; a missing
        // descriptor ends the request with the ARBRE_NON_TROUVE marker.
        TreeDescriptor td = (TreeDescriptor) request.getSession().getAttribute(new StringBuilder().append("tree_id_").append(tree).toString());
        if (td == null) {
            out.print("ARBRE_NON_TROUVE");
            out.close();
            return;
        }

        // Roots branch, taken when estVide holds for lv or lv is exactly "0".
        if ((lfm.estVide(level)) || (level.equals("0"))) {
            try {

                Logger.global.info("local est vide? " + lfm.estVide(level));
                List<TreeObject> roots = td.getRoots(properties);
                Logger.global.info("root size " + roots.size());
                // An empty root list returns the literal text Arbre Vide instead of JSON and
                // leaves the method at once.
                if (roots.isEmpty()) {
                    out.print("Arbre Vide");
                    return;
                }


                String initialise = tree;
                JSONObject jsonobj1 = new JSONObject();
                // mapn maps "tid" to the tree id and maps each root key to its name; the HashMap
                // gives no ordering, and a repeated key keeps the last name seen.
                mapn.put("tid", tree);
                for (TreeObject currentnode : roots) {
                    Logger.global.info("un root de plus: " + currentnode.getKeyValue() + " - " + currentnode.getName());
                    initialise = new StringBuilder().append(initialise).append(this.SEP1).append(currentnode.getKeyValue()).append(this.SEP2).append(currentnode.getName()).toString();
                    mapn.put(currentnode.getKeyValue(), currentnode.getName());

                }

                String pageModel = "";
                if (!isEnableSelection(td))
                    pageModel = getFormModel(lfm, "arbre.html");
                Logger.global.info("tojsonstring: "+jsonobj1.toJSONString());
                pageModel = pageModel.replace("|init|", jsonobj1.toJSONString());
                
                pageModel = pageModel.replace("|codecat|", codeCategorie);


                pageModel = pageModel.replace("|zoom|", zoom);

                String fonctions = "initialisation";

                JSONObject jsonobj2 = new JSONObject();

                List<Traitement> traitements = td.getProcesses();

                // Processes are keyed by their hashCode turned into a string, so a process whose
                // hashCode is 42 appears in mapf as "42" mapped to its libelle.
                for (Traitement cur_tr : traitements) {
                    fonctions = new StringBuilder().append(fonctions).append(this.SEP1).append(cur_tr.hashCode()).append(this.SEP2).append(cur_tr.getLibelle()).toString();
                    mapf.put(cur_tr.hashCode() + "", cur_tr.getLibelle());
                }

                pageModel = pageModel.replace("|ensfunct|", jsonobj2.toJSONString());
                // The reply is a four-element JSON array in fixed order [mapn, cat, mapf, zoom].
                // For example, one root A named Alpha, category c1, one process and no zoom give
                // [{"tid":"t1","A":"Alpha"},"c1",{"42":"Print"},""], and a null cat is written as
                // JSON null.
                liste.add(mapn);
                liste.add(codeCategorie);
                liste.add(mapf);
                liste.add(zoom);
                String ret = "";
                Gson gson = new Gson();
                ret = gson.toJson(liste);
                Logger.global.info("ret: " + ret);

                out.print(ret);

            } catch (Exception exp) {
                // Any failure in the roots branch, including the descriptor calls, is rethrown
                // wrapped in a ServletException.
                throw new ServletException(exp);
            }
            out.close();
        }
        else if (subaction.equals(CHILDREN)) {
            try {
                    properties.put("key", node);
            List<TreeObject> children = td.getChildren(properties, lfm);

            JSONObject jsonobj1 = new JSONObject();
            String initialise = tree;

            for (TreeObject currentnode : children) {
                initialise = new StringBuilder().append(initialise).append(this.SEP1).append(currentnode.getKeyValue()).append(this.SEP2).append(currentnode.getName()).toString();
                
                jsonobj1.put(currentnode.getKeyValue(), currentnode.getName());

            }
            out.print(jsonobj1.toJSONString());
                                Logger.global.info("jsonobj1:" + jsonobj1.toJSONString());

            } catch (Exception exp) {
            exp.printStackTrace();
            }
            out.close();

        } else if (subaction.compareTo("executefunction") == 0) {
            Logger.global.info("un code action execute");
            String codenoeud = request.getParameter("codenoeud");
            String codefunction = request.getParameter("codefunction");

            String result = "Sur la categorie:" + codeCategorie + " La fonction ayant coe code:" + codefunction + " peut être executee sur le noeud de code:" + codenoeud;
            out.print(result);
        }
    }

    /**
     * Builds a page holding only header fragments: the head part comes from mdal.headenteteservlet
     * (default headpages.html) and the body part from mdal.bodyenteteservlet (default
     * bodyentetes.html). hp.getCode then writes the page, with the response passed in the context
     * under mdal.servlet.response.
     */
    public void doPost(HttpServlet servlet, HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {

        response.setContentType("text/html");
        PrintWriter out = sot.getPrintWriter(request, response);
        String subaction = null;



        String action = request.getParameter("action");
        String icat = null;

        icat = request.getParameter("cat");
        subaction = request.getParameter("subaction");


        HtmlPage hp = HtmlPage.getHtmlPage();


        String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
        if (param1 == null)
            param1 = "headpages.html";
        hp.addHeadPart(EnteteServlet.getText(param1));

        param1 = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
        if (param1 == null)
            param1 = "bodyentetes.html";
        hp.addBodyPart(EnteteServlet.getText(param1));

        Map context = new HashMap();
        context.put("mdal.servlet.response", response);

        hp.getCode(out, context);
    }




    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }


    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    public void destroy() {
    }

    /**
     * A failure in jbInit is printed, and the listener is still created.
     */
    public TreeViewServletListener(LocalFindModule fm) {
        super(fm);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers an anonymous SubmitListener on ixInsert that forwards every submit event to
     * ixInsert_submitPerformed.
     */
    private void jbInit() throws Exception {
        this.ixInsert.addSubmitListener(new SubmitListener() {
            public void submitPerformed(SubmitEvent e) {
                ixInsert_submitPerformed(e);
            }
        });
    }

    void ixInsert_submitPerformed(SubmitEvent e) {
    }


    /**
     * Reads the template named formModelName through MdalUtils and returns its whole content; on
     * any failure the stack trace is printed and null is returned.
     */
    private String getFormModel(LocalFindModule lfm, String formModelName) {

        BufferedReader reader = null;
        String model = null;
        try {
            reader = MdalUtils.getReader(formModelName);
            model = MdalUtils.getContentAsString(reader, true);
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return model;

    }

    /**
     * Adds one link per root, each followed by a line break. For tree t1 and a root with key 5 at
     * level 1, the text action=<TREE_SERVLET>&tid=t1&nid=5&lv=1&subaction=chi is appended to
     * HtmlTarget.getRacine(), and doGet routes such a link to its children branch because lv is
     * neither empty nor "0".
     */
    private void buildOutput(HtmlPage hp, List<TreeObject> roots, String treeCode) {

        for (TreeObject to : roots) {
            String caption = to.getName();

            StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
            bf.append("action=").append(Rigth.TREE_SERVLET).append("&").append(TREE_ID).append("=").append(treeCode);
            bf.append("&").append(NODE_ID).append("=").append(to.getKeyValue()).append("&").append(LEVEL_PARAM).append("=");
            bf.append(to.getLevel()).append("&").append("subaction").append("=").append(CHILDREN);
            String cible = bf.toString();
            Link linkTree = Link.getLink(cible, caption);
            hp.addBodyPart(linkTree);
            hp.addBodyPart(HtmlPage.NEWLINE);
        }
    }

    /**
     * Returns false for every descriptor, so doGet always loads arbre.html.
     */
    private boolean isEnableSelection(TreeDescriptor td) {
        return false;
    }

    /**
     * A zc for which estVide does not hold is returned unchanged. Otherwise subaction is split on
     * the regex xxx_, using the index of __ADDFORM as the limit, and the first piece is kept.
     * "abcxxx_def__ADDFORM" has __ADDFORM at index 10 and yields "abc"; without __ADDFORM the
     * limit is -1, so "chi" yields "chi"; a limit of 1, as in "x__ADDFORM", keeps the whole
     * string.
     */
    private String getzoomcolumnvalue(String zc, String subaction) {
        String[] aux = new String[0];

        if (!lfm.estVide(zc)) {
            return zc;
        }

        // A null subaction throws inside this try, and the method then returns an empty zoom.
        try {
            aux = subaction.split("xxx_", subaction.indexOf("__ADDFORM"));

        } catch (Exception e) {
            e.printStackTrace();
            Logger.global.info("erreur zoomcolumnvalue:" + e.getMessage());
            return "";
        }

        return aux[0];

    }
}
