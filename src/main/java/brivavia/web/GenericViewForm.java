/*
 * Serves one category's list page: a search form that collects criteria and groupings in the
 * browser, and a table of the current data set's rows with choose, details and delete actions. The
 * first GET calls getPage, which builds the HtmlPage and keeps it in hp together with het and tf4.
 * Later GETs reuse that page and only update paging, zoom parameters and a script that refills the
 * client lists. A POST turns the submitted criteria into a LogicalTerm, runs the search, stores
 * the result with setDataSet, sets dopostcall and hands over to doGet to render. The category is
 * kept both as the string categorie and as the int codeCategorie.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.ComparatorTerm;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.MdalQueryDescriptor;
import brivavia.search.SearchTerm;
import brivavia.search.Table;
import brivavia.security.Rigth;
import brivavia.util.SimpleDataSet;
import brivavia.util.TreeDescriptor;
import brivavia.util.dbu;

/**
 * The cached page, table, data set and subaction all live in fields, so what doPost changes
 * (dataSet, hp, dopostcall, subAction) is exactly what the doGet call it makes then renders.
 */
public class GenericViewForm extends HtmlDataFrame implements ServletListener, WebCategorisable, DataSetAware {
    public static final String CONTENT_TYPE = "text/html";
    public final static String listCriteres = "listCriteres";

    public final static String listGroupements = "listGroupements";

    /**
     * Separates the items of one list in the string getIncremental builds, and buildIncremental in
     * getScripts splits on this same constant, so both sides always agree.
     */
    private final static String sepoption = "@@@@@$$$$$";

    /**
     * Separates the criteria part from the grouping part of that same string; buildIncremental
     * reads the part before it as criteria and the part after it as groupings.
     */
    private final static String sepliste = "?????!!!!!";

    /**
     * Link to the category's tree view, set by getStaticPage1 when the category has a tree
     * descriptor; each page builder adds it beside the search form when it is not null.
     */
    protected Link racineTree;

    protected Link racineTreeListe;

    /**
     * Set by doPost just before it calls doGet. On the editable grid path, doGet then restarts
     * from row 0 and clears the flag, so later reloads keep the row the user asked for.
     */
    private boolean dopostcall;

    /**
     * Column cap for categories that are not groupable and have no configured grid columns. For
     * example, a data set with 10 columns shows its first 6, and one with 4 columns shows all 4.
     */
    public static int DEFAULT_VIEW_NB_COLUMNS = 6;

    public GenericViewForm(LocalFindModule lfm) {
        super(lfm);
    }

    /**
     * Holds the "zc" request parameter, set on every GET and POST; the form's hidden "zc" field is
     * built from this object.
     */
    protected HtmlVariable zoomcol = new HtmlVariable();

    /**
     * Page built on the first call and reused after that. doPost sets it to null for groupable
     * categories, so the next doGet builds it again with the columns of the grouped result.
     */
    protected HtmlPage hp;

    /**
     * Rows table, created only when a key field is found. doGet checks it for null before it sets
     * paging on it.
     */
    protected HtmlEditableTable het;

    protected GrilleEditable grilleedit;

    protected HtmlNavigationPanelGridEditable hnp_editgrid;

    protected HtmlTextField tf4;

    HtmlLinkToRow hlr;

    /**
     * Empty text placed at the end of the page body. doGet fills it for one response with text
     * taken from the session and puts the old value back afterwards.
     */
    protected Text texteFin;

    /**
     * Script part added to the cached page the first time the page is reused; after that only its
     * text is replaced, so parts do not pile up.
     */
    private Text incrementalScript;

    /**
     * Set through setDataSet, by the caller or by doPost with a search result. The page builders
     * call methods on it, so it must be set before the first GET.
     */
    DataSet dataSet;

    String htmlCode;

    /**
     * The type argument is not used; this constructor behaves like the single-argument one.
     */
    public GenericViewForm(int type, LocalFindModule lfm) {
        super(lfm);
    }

    public void setDataSet(DataSet ds) {
        this.dataSet = ds;
    }

    /**
     * Builds the page on the first call: menu bars, the search form (only for data sets without a
     * master link), an optional editable grid and the rows table. On later calls it only pushes
     * subAction into the table's zoom parameters and the hidden subaction field, then returns the
     * cached hp.
     */
    protected HtmlPage getPage(HttpServletRequest request) throws Exception {
        System.out.println("subaction1 " + subAction);

        // On the cached path, het and tf4 come from the first build; a null subAction is turned
        // into "" before it is written into the hidden field.
        if (hp != null) {
            if (subAction != null) {
                het.setZoomParams(subAction);
            } else {
                subAction = "";
            }

            tf4.set("value", subAction);
            return hp;
        }
        // creation de la page
        hp = new HtmlPage();
        initPage(hp);
        // ajout des balises scripts

        hp.addHeadPart(Text.getText(getScripts()));
        Logger.global.info("ici le generic");

        HtmlGrid hg = HtmlGrid.getGrid();
        hg.set("BORDER", 0);

        HtmlRow hr2 = HtmlRow.getRow();

        HtmlBorderLayout hbl = new HtmlBorderLayout();

        // pour le menu on ajoute juste une reference au menu genere

        String idtransform = request.getSession().getId() + "-" + "menu";

        MainServlet ms = MainServletProvider.getMainServlet();

        // The shared menu bar comes from the "menu" listener registered with the main servlet and
        // is shown above this page's local menu bar.
        MenuServletListener msl = (MenuServletListener) ms.getServletListener("menu", request);

        HtmlMenuBar hmb = msl.getMenubar();
        // The menu area is built only while localMenuBar is null. Otherwise slot 2 of the border
        // layout is left empty for this page.
        if (localMenuBar == null) {
            // generation de la barre de menu
            lfm.getLogger().info("test des traitements en entree");
            this.setLocalMenuBar(dataSet, request);

            HtmlCell cell = HtmlCell.getCell();
            cell.add(hmb);
            cell.add(localMenuBar);
            hr2.add(cell);
            hg.add(hr2);
            // When mdal.showtreepanel is true, a tree panel for the category is added on a second
            // row under the menus.
            if (lfm.getBooleanAppliParameter("mdal.showtreepanel", false)) {
                hr2 = HtmlRow.getRow();
                hr2.addCell(Link.getWebPanelTree(lfm, this.getCategorie(), subAction, request));
                hg.add(hr2);
            }

            hbl.add(2, hg);
        }
        String subaction = null;
        String codeAction = request.getParameter("action");
        String codeMenu = request.getParameter("code");
        // Turns a missing action into "" so the equals test below cannot throw on null.
        if (lfm.estVide(codeAction))
            codeAction = "";

        String codeCategorie = request.getParameter("cat");

        if (lfm.estVide(codeMenu) && codeAction.equals("menu")) {
            codeMenu = request.getParameter("code");
        }
        // Without a cat parameter, the category code falls back to the one held by a categorisable
        // data set.
        if (lfm.estVide(codeCategorie) && this.dataSet != null && this.dataSet instanceof Categorisable) {
            codeCategorie = ((Categorisable) dataSet).getCodeCategorie() + "";
        }

        hp.buildEntete(lfm, codeCategorie + "", hp);

        HtmlGrid hg_centrale = HtmlGrid.getGrid();
        hg_centrale.set("BORDER", 0);
        HtmlRow hr_centrale = HtmlRow.getRow();

        DataSet ds = this.dataSet;

        System.out.println(" viewpage " + getCategorie());
        // Only data sets without a master link get the search form; a detail data set shows just
        // its rows.
        if (ds.getMasterLink() == null) {

            HtmlForm f = new HtmlForm("POST");
            f.set("NAME", "searchform");
            // On submit, every option of both list boxes is selected so the browser sends all of
            // them; doPost reads them with getParameterValues.
            f.set("ONSUBMIT", "selectAllList();");
            HtmlGrid g = HtmlGrid.getGrid();
            if (lfm.getBooleanAppliParameter("mdal.centerprincipalform", false))
                g.setAlign("center");

            HtmlRow hr = HtmlRow.getRow();

            String[] tab = { "1. Choisir un attribut", "2. Choisir un Operateur", "3.Saisir la valeur Recherchee" };

            for (int i = 0; i != 3; i++) {
                HtmlCell cellule = new HtmlCell();
                cellule.add(tab[i]);
                hr.add(cellule);
            }

            g.add(hr);

            hr = HtmlRow.getRow();

            // liste des attributs
            HtmlList listAttributs = new HtmlList("listAttributs");

            this.initAttributes(listAttributs);

            // liste des operateurs
            HtmlList listOperateurs = new HtmlList("listOperateurs");
            this.initOperateurs(listOperateurs);

            // type recherche
            HtmlTextField req = new HtmlTextField("listeOptions", "radio");
            req.set("checked", "checked");
            req.set("ID", "req");
            req.set("value", "requete");

            HtmlTextField grp = new HtmlTextField("listeOptions", "radio");

            HtmlTextField tf = new HtmlTextField("textValue", "text");
            grp.set("ID", "grp");
            grp.set("value", "groupement");
            Boolean barre = false;

            // If the category lookup fails, the error is only printed and the grouping radio stays
            // enabled.
            try {
                // desactive le groupement si la categorie n'est pas groupable
                LogicalTerm lcriteres = new LogicalTerm();
                lcriteres.setCodeCategorie(this.getCodeCategorie());
                Categorie c = lfm.getCategorie(lcriteres.getCodeCategorie());
                // A category that is not groupable gets its grouping radio disabled and the label
                // struck through below.
                if (!c.isGroupable()) {
                    grp.set("disabled", "disabled");
                    barre = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // buton ajouter
            HtmlButton btnAjouter = new HtmlButton("btnAjouter", "Ajouter Critere");
            btnAjouter.set("TYPE", "Button");
            btnAjouter.set("onClick", "return ajouterCritere();");
            // boutton rechercher
            HtmlButton btnRechercher = new HtmlButton("btnRechercher", "Rechercher ");
            // The submit button first runs rechercher, which adds the current attribute, operator
            // and value as a criterion, so a value typed but never added is still sent.
            btnRechercher.set("TYPE", "submit");
            btnRechercher.set("onClick", "return rechercher();");
            // case a cocher recherche incrementale
            HtmlTextField btnIncremental = new HtmlTextField("incrementalActionxxx", "checkbox");
            btnIncremental.set("ID", "inc");
            // affichage des elements

            HtmlCell cellule = HtmlCell.getCell(listAttributs);
            hr.add(cellule);
            cellule = HtmlCell.getCell(listOperateurs);
            hr.add(cellule);
            cellule = HtmlCell.getCell(tf);
            hr.add(cellule);

            g.add(hr);

            hr = HtmlRow.getRow();
            cellule = HtmlCell.getCell();
            cellule.add("Op&eacute;ration : ");
            hr.add(cellule);

            HtmlLabel labreq = HtmlLabel.getLabel("req", req);
            labreq.set("type", "checkbox");
            labreq.add(" Requ&ecirc;te");

            cellule = HtmlCell.getCell(labreq);

            hr.add(cellule);

            HtmlLabel labgrp = HtmlLabel.getLabel("grp", grp);
            labgrp.set("type", "checkbox");
            String message_label = "";
            if (barre) {
                message_label = " <s>Groupement</s>";
            } else {
                message_label = " Groupement";
            }

            labgrp.add(message_label);

            cellule = HtmlCell.getCell(labgrp);

            hr.add(cellule);
            g.add(hr);
            hr = HtmlRow.getRow();
            cellule = HtmlCell.getCell(btnRechercher);
            
            hr.add(cellule);
            cellule = HtmlCell.getCell(btnAjouter);

            hr.add(cellule);
            
            HtmlLabel labinc = HtmlLabel.getLabel("inc", btnIncremental);
            labinc.set("type", "checkbox");
            labinc.add(" Incremental");
            cellule = HtmlCell.getCell(labinc);

            hr.add(cellule);
            g.add(hr);
            f.add(g);
            f.add(HtmlElement.NEWLINE);

            // The HTML template is read as a resource, using the centred variant when
            // mdal.centerprincipalform is set. getFormModel returns null if the read fails.
            String formModel = "";
            if (lfm.getBooleanAppliParameter("mdal.centerprincipalform", false)) {
                formModel = this.getFormModel(lfm, "formPrincipalv2.html");
            } else {
                formModel = this.getFormModel(lfm, "formPrincipal.html");
            }
            f.add(formModel);
            // Hidden fields carry the action, the category, an empty CRITERES value, the subaction
            // and the menu code back with the POST.
            HtmlTextField tf1 = new HtmlTextField("action", "hidden", "64");

            HtmlTextField tf2 = new HtmlTextField("cat", "hidden", getCategorie());

            HtmlTextField tf3 = new HtmlTextField("CRITERES", "hidden");
            
            HtmlTextField tf5 = new HtmlTextField("code", "hidden", codeMenu);

            // tf4 is kept in a field so that later getPage calls on the cached page can update its
            // value.
            tf4 = new HtmlTextField("subaction", "hidden", subAction);

            f.add(tf1);
            f.add(tf2);
            f.add(tf3);
            f.add(tf4);
            f.add(tf5);

            f.add(new HtmlTextField("zc", "hidden", zoomcol));

            HtmlCell cell_centrale = HtmlCell.getCell();
            cell_centrale.set("VALIGN", "top");
            cell_centrale.add(f);
            if (this.racineTree != null) {
                cell_centrale.add(racineTree);
            }
            if (this.racineTreeListe != null) {
                cell_centrale.add(" | ");
                cell_centrale.add(racineTreeListe);

            }

            hr_centrale.add(cell_centrale);

            hg_centrale.add(hr_centrale);
        }

        Categorie cc = Categorie.get(this.getCategorie(), lfm);

        int cccode = cc.getCode();

        // Reads the per-category parameter mdal.web.showusegrid.<code>; any non-empty value adds
        // the editable grid here and shows the navigation panel in place of het below.
        String usegrid = lfm.getAppliParameters().getParameter("mdal.web.showusegrid." + cccode);

        // filtre sur le code categorie
        if (!lfm.estVide(usegrid)) {

            hr_centrale = HtmlRow.getRow();
            grilleedit = new GrilleEditable();
            hr_centrale.addCell(grilleedit);

            hg_centrale.add(hr_centrale);
        }

        Logger.global.info("la categorie ici est: par getcagorie " + getCategorie());
        Logger.global.info("la categorie ici est: par codeCategorie " + codeCategorie);

        Logger.global.info("le cc.getcode est: " + cccode);

        Categorie cc1 = Categorie.get(getCategorie(), lfm);

        if (cc1.isGroupable()) {
            Logger.global.info("avec codecategorie c est groupable");
        } else {
            Logger.global.info("avec codecategorie c est pas du tout groupable");
        }

        // Opens the data set only when it is not already open.
        if (!ds.open()) {
            ds.open();
        }

        Logger.global.info("taille ds:" + ds.getRowCount());
        // Configured view columns win. Otherwise a groupable category shows every column, so
        // grouped result columns appear, and other categories show at most
        // DEFAULT_VIEW_NB_COLUMNS.
        String[] colonnesTable = cc.getViewGridColumns(lfm);
        if (colonnesTable == null) {
            if (cc.isGroupable()) {
                colonnesTable = ds.getColumnNames(ds.getColumnCount());
            } else {
                colonnesTable = ds.getColumnNames(ds.getColumnCount() > DEFAULT_VIEW_NB_COLUMNS ? DEFAULT_VIEW_NB_COLUMNS
                        : ds.getColumnCount());
            }
        }
        // Copies the columns and adds "MARQUE" at the end; {code, libelle} becomes {code, libelle,
        // MARQUE}.
        String[] colonnesTable2 = new String[colonnesTable.length + 1];
        int n = colonnesTable.length;
        for (int i2 = 0; i2 < n; i2++)
            colonnesTable2[i2] = (colonnesTable[i2]);
        colonnesTable2[n] = "MARQUE";
        // The key defaults to "code", and a SimpleDataSet names its own key. If that column is
        // missing or the lookup throws, the first column is used instead; the key is null only
        // when there are no columns, and then no table is built.
        String keyField = "code";
        if (ds instanceof SimpleDataSet) {
            keyField = ((SimpleDataSet) ds).getKeyField();
        }

        try {
            Column col = ds.getColumn(keyField);

            if (col == null)
                keyField = ds.getColumn(0).getColumnName();
        } catch (Exception ig) {
            if (ds.getColumnCount() == 0)
                keyField = null;
            else
                keyField = ds.getColumn(0).getColumnName();
        }
        if (keyField != null) {
            // mdal.web.columngridv1 picks icon markup for the three actions; otherwise plain
            // French captions are used.
            boolean newgridcolumn = lfm.getBooleanAppliParameter("mdal.web.columngridv1", false);
            String[] actions;
            if (newgridcolumn) {
                actions = new String[] { "<i class=\"glyphicon glyphicon-thumbs-up\"></i>", "<i class=\"glyphicon glyphicon-pencil\"></i>",
                        "<i class=\"glyphicon glyphicon-remove\"></i>" };
            } else {
                actions = new String[] { "Choisir", "Details", "Supprimer" };
            }

            het = new HtmlEditableTable(ds, new int[] { 69, 2, 16 },
                    actions, codeMenu, getCategorie(), colonnesTable2,
                    keyField, lfm);
            het.setZoomParams(subAction);
            System.out.println("subactionparams " + subAction);
            het.setCategorie(this.getCategorie());
            hr_centrale = HtmlRow.getRow();
            // On the grid path het is still created, and doGet still sets its paging, but the
            // navigation panel is shown in its place.
            if (!lfm.estVide(usegrid)) {
                hnp_editgrid = new HtmlNavigationPanelGridEditable(ds);
                hnp_editgrid.setCategorie(this.getCategorie());
                hr_centrale.addCell(hnp_editgrid);
            } else {
                hr_centrale.addCell(het);
            }
            hg_centrale.add(hr_centrale);
        }

        // The central grid takes slot 8 of the border layout; the menu took slot 2.
        hbl.add(8, hg_centrale);

        hp.addBodyPart(hbl);
        texteFin = Text.getText("");
        hp.addBodyPart(texteFin);

        return hp;
    }

    /**
     * Builds the page the same way as getPage, with these differences: a close-session link
     * instead of the tree panel, a tree link when the category has a tree descriptor, no centring
     * option, no editable grid, fixed French action captions and the key taken from
     * SimpleDataSet.getKeyField.
     */
    protected HtmlPage getStaticPage1(HttpServletRequest request) throws Exception {
        System.out.println("subaction1 " + subAction);

        if (hp != null) {
            if (subAction != null) {
                het.setZoomParams(subAction);
            } else {
                subAction = "";
            }

            tf4.set("value", subAction);
            return hp;
        }
        // creation de la page
        hp = new HtmlPage();
        initPage(hp);
        // ajout des balises scripts

        hp.addHeadPart(Text.getText(getScripts()));
        Logger.global.info("ici le generic");

        HtmlGrid hg = HtmlGrid.getGrid();
        hg.set("BORDER", 0);

        HtmlRow hr2 = HtmlRow.getRow();

        HtmlBorderLayout hbl = new HtmlBorderLayout();

        // pour le menu on ajoute juste une reference au menu genere

        String idtransform = request.getSession().getId() + "-" + "menu";

        MainServlet ms = MainServletProvider.getMainServlet();

        MenuServletListener msl = (MenuServletListener) ms.getServletListener("menu", request);

        HtmlMenuBar hmb = msl.getMenubar();
        if (localMenuBar == null) {
            // generation de la barre de menu
            lfm.getLogger().info("test des traitements en entree");
            this.setLocalMenuBar(dataSet, request);

            HtmlCell cell = HtmlCell.getCell();
            cell.add(hmb);
            cell.add(localMenuBar);
            hr2.add(cell);
            hg.add(hr2);
            hr2 = HtmlRow.getRow();
            Text t1 = Text.getText("");
            // Adds a link that closes the session, with its caption taken from the resource "se
            // deconnecter".
            t1.add(Link.getCloseSessionLink(lfm.getDefaultResourceValue("se deconnecter"), getCategorie(), 1));

            hr2.addCell(t1);
            hg.add(hr2);
            hbl.add(2, hg);
        }
        String subaction = null;
        String codeAction = request.getParameter("action");
        String codeMenu = request.getParameter("code");
        if (lfm.estVide(codeAction))
            codeAction = "";

        String codeCategorie = request.getParameter("cat");

        if (lfm.estVide(codeMenu) && codeAction.equals("menu")) {
            codeMenu = request.getParameter("code");
        }
        if (lfm.estVide(codeCategorie) && this.dataSet != null && this.dataSet instanceof Categorisable) {
            codeCategorie = ((Categorisable) dataSet).getCodeCategorie() + "";
        }

        // When the category has a tree descriptor, builds a tree-view URL with cat, the
        // descriptor's hash code as tree id, node 0 and level 0. The descriptor is stored in the
        // session under tree_id_<id>, the same id the link carries.
        if (!lfm.estVide(codeCategorie)) {
            TreeDescriptor tree = Categorie.get(codeCategorie).getTreeDescriptor();
            Link linkTree = null;

            if (tree != null) {

                Logger.global.info("Maitr subaction2 getpage " + subAction);

                String treeId = tree.hashCode() + "";
                String caption = tree.getName();

                // construction du lien vers l'arbre
                StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
                bf.append("action" + "=").append(Rigth.TREE_SERVLET).append("&").append("cat" + "=").append(codeCategorie);
                bf.append("&").append(TreeViewServletListener.TREE_ID + "=").append(treeId);
                bf.append("&").append(TreeViewServletListener.NODE_ID + "=").append("0&").append(TreeViewServletListener.LEVEL_PARAM + "=").append("0");

                // The text after "_xxx_", up to the next underscore, is sent as zc. For example,
                // "a_xxx_12_b" gives ch "12_b" and then the id "12".
                if (!lfm.estVide(subAction) && subAction.contains("_xxx_")) {

                    int i = subAction.indexOf("_xxx_");
                    String ch = subAction.substring(i + "_xxx_".length());
                    i = ch.indexOf("_");
                    String id_zoom = ch.substring(0, i);
                    bf.append("&").append("zc" + "=").append(id_zoom);

                }

                String cible = bf.toString();
                linkTree = Link.getLink(cible, caption);
                racineTree = linkTree;
                request.getSession().setAttribute("tree_id_" + treeId, tree);
                java.util.List processes = tree.getProcesses();

            }

        }
        hp.buildEntete(lfm, codeCategorie + "", hp);

        HtmlGrid hg_centrale = HtmlGrid.getGrid();
        hg_centrale.set("BORDER", 0);
        HtmlRow hr_centrale = HtmlRow.getRow();

        DataSet ds = this.dataSet;

        System.out.println(" viewpage " + getCategorie());
        if (ds.getMasterLink() == null) {

            HtmlForm f = new HtmlForm("POST");
            f.set("NAME", "searchform");
            f.set("ONSUBMIT", "selectAllList();");
            HtmlGrid g = HtmlGrid.getGrid();

            HtmlRow hr = HtmlRow.getRow();

            String[] tab = { "1. Choisir un attribut", "2. Choisir un Operateur", "3.Saisir la valeur Recherchee" };

            for (int i = 0; i != 3; i++) {
                HtmlCell cellule = new HtmlCell();
                cellule.add(tab[i]);
                hr.add(cellule);
            }

            g.add(hr);

            hr = HtmlRow.getRow();

            // liste des attributs
            HtmlList listAttributs = new HtmlList("listAttributs");

            this.initAttributes(listAttributs);

            // liste des operateurs
            HtmlList listOperateurs = new HtmlList("listOperateurs");
            this.initOperateurs(listOperateurs);

            // type recherche
            HtmlTextField req = new HtmlTextField("listeOptions", "radio");
            req.set("checked", "checked");
            req.set("ID", "req");
            req.set("value", "requete");

            HtmlTextField grp = new HtmlTextField("listeOptions", "radio");

            HtmlTextField tf = new HtmlTextField("textValue", "text");
            grp.set("ID", "grp");
            grp.set("value", "groupement");
            Boolean barre = false;

            try {
                // desactive le groupement si la categorie n'est pas groupable
                LogicalTerm lcriteres = new LogicalTerm();
                lcriteres.setCodeCategorie(this.getCodeCategorie());
                Categorie c = lfm.getCategorie(lcriteres.getCodeCategorie());
                if (!c.isGroupable()) {
                    grp.set("disabled", "disabled");
                    barre = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // buton ajouter
            HtmlButton btnAjouter = new HtmlButton("btnAjouter", "Ajouter Critere");
            btnAjouter.set("TYPE", "Button");
            btnAjouter.set("onClick", "return ajouterCritere();");
            // boutton rechercher
            HtmlButton btnRechercher = new HtmlButton("btnRechercher", "Rechercher ");
            btnRechercher.set("TYPE", "submit");
            btnRechercher.set("onClick", "return rechercher();");
            // case a cocher recherche incrementale
            HtmlTextField btnIncremental = new HtmlTextField("incrementalActionxxx", "checkbox");
            btnIncremental.set("ID", "inc");
            // affichage des elements

            HtmlCell cellule = HtmlCell.getCell(listAttributs);
            hr.add(cellule);
            cellule = HtmlCell.getCell(listOperateurs);
            hr.add(cellule);
            cellule = HtmlCell.getCell(tf);
            hr.add(cellule);

            g.add(hr);

            hr = HtmlRow.getRow();
            cellule = HtmlCell.getCell();
            cellule.add("Op&eacute;ration : ");
            hr.add(cellule);

            HtmlLabel labreq = HtmlLabel.getLabel("req", req);
            labreq.set("type", "checkbox");
            labreq.add(" Requ&ecirc;te");

            cellule = HtmlCell.getCell(labreq);

            hr.add(cellule);

            HtmlLabel labgrp = HtmlLabel.getLabel("grp", grp);
            labgrp.set("type", "checkbox");
            String message_label = "";
            if (barre) {
                message_label = " <s>Groupement</s>";
            } else {
                message_label = " Groupement";
            }

            labgrp.add(message_label);

            cellule = HtmlCell.getCell(labgrp);

            hr.add(cellule);
            g.add(hr);
            hr = HtmlRow.getRow();
            cellule = HtmlCell.getCell(btnRechercher);
            
            hr.add(cellule);
            cellule = HtmlCell.getCell(btnAjouter);

            hr.add(cellule);
            
            HtmlLabel labinc = HtmlLabel.getLabel("inc", btnIncremental);
            labinc.set("type", "checkbox");
            labinc.add(" Incremental");
            cellule = HtmlCell.getCell(labinc);

            hr.add(cellule);
            g.add(hr);
            f.add(g);
            f.add(HtmlElement.NEWLINE);

            String formModel = "";
            if (lfm.getBooleanAppliParameter("mdal.centerprincipalform", false)) {
                formModel = this.getFormModel(lfm, "formPrincipalv2.html");
            } else {
                formModel = this.getFormModel(lfm, "formPrincipal.html");
            }
            f.add(formModel);
            HtmlTextField tf1 = new HtmlTextField("action", "hidden", "64");

            HtmlTextField tf2 = new HtmlTextField("cat", "hidden", getCategorie());

            HtmlTextField tf3 = new HtmlTextField("CRITERES", "hidden");
            
            HtmlTextField tf5 = new HtmlTextField("code", "hidden", codeMenu);

            tf4 = new HtmlTextField("subaction", "hidden", subAction);

            f.add(tf1);
            f.add(tf2);
            f.add(tf3);
            f.add(tf4);
            f.add(tf5);

            f.add(new HtmlTextField("zc", "hidden", zoomcol));

            HtmlCell cell_centrale = HtmlCell.getCell();
            cell_centrale.set("VALIGN", "top");
            cell_centrale.add(f);
            if (this.racineTree != null) {
                cell_centrale.add(racineTree);
            }
            if (this.racineTreeListe != null) {
                cell_centrale.add(" | ");
                cell_centrale.add(racineTreeListe);

            }

            hr_centrale.add(cell_centrale);

            hg_centrale.add(hr_centrale);
        }

        Categorie cc = Categorie.get(this.getCategorie(), lfm);

        Logger.global.info("la categorie ici est: par getcagorie " + getCategorie());
        Logger.global.info("la categorie ici est: par codeCategorie " + codeCategorie);

        Categorie cc1 = Categorie.get(getCategorie(), lfm);

        if (cc1.isGroupable()) {
            Logger.global.info("avec codecategorie c est groupable");
        } else {
            Logger.global.info("avec codecategorie c est pas du tout groupable");
        }

        String[] colonnesTable = cc.getViewGridColumns(lfm);
        if (colonnesTable == null) {
            if (cc.isGroupable()) {
                colonnesTable = ds.getColumnNames(ds.getColumnCount());
            } else {
                colonnesTable = ds.getColumnNames(ds.getColumnCount() > DEFAULT_VIEW_NB_COLUMNS ? DEFAULT_VIEW_NB_COLUMNS
                        : ds.getColumnCount());
            }
        }
        String[] colonnesTable2 = new String[colonnesTable.length + 1];
        int n = colonnesTable.length;
        for (int i2 = 0; i2 < n; i2++)
            colonnesTable2[i2] = (colonnesTable[i2]);
        colonnesTable2[n] = "MARQUE";
        // Here the key comes only from the SimpleDataSet helper; when it returns null, no table is
        // added.
        String keyField = SimpleDataSet.getKeyField(ds);
        if (keyField != null) {

            het = new HtmlEditableTable(ds, new int[] { 69, 2, 16 },
                    new String[] { "Choisir", "Details", "Supprimer" },
                    codeMenu, getCategorie(), colonnesTable2,
                    keyField, lfm);
            het.setZoomParams(subAction);
            System.out.println("subactionparams " + subAction);
            het.setCategorie(this.getCategorie());
            hr_centrale = HtmlRow.getRow();
            hr_centrale.addCell(het);
            hg_centrale.add(hr_centrale);
        }

        hbl.add(8, hg_centrale);

        hp.addBodyPart(hbl);
        texteFin = Text.getText("");
        hp.addBodyPart(texteFin);

        return hp;
    }

    // retourne la valeur de l'operateur par defaut pour les recherches
    public static String getParameterDefaultOperator(LocalFindModule lfm) {
        String param = "mdal.web.defaultSearchOperator";
        return lfm.getAppliParameters().getParameter(param);
    }

    // remplit la liste des operateurs de recherche
    protected void initOperateurs(HtmlList hl) {
        // A configured default is added as a selected option ahead of the fixed list, so it is
        // listed again when it matches one of the fixed operators.
        String defop = getParameterDefaultOperator(lfm);
        if (!lfm.estVide(defop)) {
            hl.addSelected(defop, defop);
        }

        hl.add(" LIKE ", "LIKE");
        hl.add("=", "=");
        hl.add(">", ">");
        hl.add(">=", ">=");
        hl.add("<", "<");
        hl.add("<=", "<=");
        hl.add("text", "text");
        // The "in" and "not in" entries use translated text when lfm is available and the raw text
        // otherwise.
        hl.add("in", (lfm == null) ? " in " : lfm.trans(" in "));
        hl.add("not in", (lfm == null) ? " not in " : lfm.trans(" not in "));
    }

    /**
     * Same two values as the requete and groupement radio buttons, but as list entries.
     */
    protected void initOptions(HtmlList hl) {
        hl.add("requete", "Requ\u00eate");
        hl.add("groupement", "Groupement");
    }

    /**
     * Returns the JavaScript block for the page head. Every function addresses the form named
     * searchform and its lists listCriteres and listGroupements. The builders here do not create
     * those lists; they appear in no HtmlList or field added by the Java code, so the page must
     * supply them.
     */
    public String getScripts() {

        Logger.global.info("arrive dans le getScript pour la fabrication");
        StringBuffer bf = new StringBuffer(" <SCRIPT language='javascript'> ");

        bf.append("function ajouterCritere() {");
        bf.append(System.getProperty("line.separator"));
        // A criterion is built as ",,attribute,,operator,,value"; for example code, =, 5 gives
        // ",,code,,=,,5". doPost joins all such items and decoupage splits them on ",,".
        bf.append("selectoption = document.searchform.listeOptions[0].checked;");
        bf.append("if (selectoption ==true){");
        bf.append(System.getProperty("line.separator"));
        bf.append("if(document.searchform.textValue.value==\"\") return;");

        bf.append("var req=',,'+document.searchform.listAttributs.options[document.searchform.listAttributs.selectedIndex].value+',,'+document.searchform.listOperateurs[document."
                + "searchform.listOperateurs.selectedIndex].value+',,'+ document.searchform.textValue.value ;  ");

        bf.append("addOption(document.searchform.listCriteres,req)").append(System.getProperty("line.separator"));
        bf.append("var label = document.getElementById('label1');").append(System.getProperty("line.separator"));
        bf.append("var l = document.searchform.listCriteres.length").append(System.getProperty("line.separator"));
        bf.append("var text = \"cliquer sur un critere pour l'afficher ici\"").append(System.getProperty("line.separator"));
        bf.append("if(l>0) label.innerHTML=text;").append(System.getProperty("line.separator"));
        bf.append("}");
        bf.append(System.getProperty("line.separator"));
        bf.append("if (selectoption ==false){");
        bf.append(System.getProperty("line.separator"));
        bf.append("if(document.searchform.listAttributs.options[document.searchform.listAttributs.selectedIndex].value==\"\") return;");
        // Every grouping except the first is prefixed with a comma, so joining the items gives
        // "a,b,c", which doPost uses directly after "group by".
        bf.append("if(document.searchform.listGroupements.length>0) first=',';");
        bf.append("else first='';");

        bf.append("var grp=first + document.searchform.listAttributs.options[document.searchform.listAttributs.selectedIndex].value;");
        bf.append("addOption(document.searchform.listGroupements,grp)");
        bf.append(System.getProperty("line.separator"));
        bf.append("}");

        // fin de la fonction ajouterCritere

        bf.append("}");
        bf.append(System.getProperty("line.separator"));

        bf.append(" function rechercher() { ajouterCritere(); return true; }");

        // fonction AddOption

        bf.append(" function addOption(theSel,elt){");
        bf.append("var newOpt = new Option(elt, elt);");
        bf.append("var selLength = theSel.length;");
        bf.append("theSel.options[selLength] = newOpt;");
        bf.append("}");

        // fonction deplacer les options
        bf.append("function moveOption(){");
        bf.append("moveOptionSelected(document.searchform.listCriteres);");
        bf.append("moveOptionSelected(document.searchform.listGroupements);");
        bf.append("}");

        bf.append("function moveOptionSelected(theSelFrom){");
        bf.append("var selLength = theSelFrom.length;").append(System.getProperty("line.separator"));
        bf.append("var selectedCount = 0; var i;").append(System.getProperty("line.separator"));
        bf.append("for(i=selLength-1; i>=0; i--){").append(System.getProperty("line.separator"));
        bf.append("if(theSelFrom.options[i].selected){").append(System.getProperty("line.separator"));
        bf.append("theSelFrom.options[i] = null;");
        bf.append("selectedCount++;").append(System.getProperty("line.separator"));
        bf.append("}}}");

        // fonction initialiser
        bf.append("function initialiser(){");
        bf.append("cleanList(document.searchform.listCriteres);");
        bf.append("cleanList(document.searchform.listGroupements);");
        bf.append("var label = document.getElementById('label1');");
        bf.append("label.innerHTML='';");
        bf.append("}");

        // fonction eliminer la liste des criteres

        bf.append("function cleanList(theSelFrom){");
        bf.append("var selLength = theSelFrom.length;").append(System.getProperty("line.separator"));
        bf.append("var selectedCount = 0; var i;").append(System.getProperty("line.separator"));
        bf.append("for(i=selLength-1; i>=0; i--){").append(System.getProperty("line.separator"));
        bf.append("theSelFrom.options[i] = null;");
        bf.append("selectedCount++;").append(System.getProperty("line.separator"));
        bf.append("}}");

        // selection de toutes les listes
        bf.append("function selectAllList(){");
        bf.append("selectList(document.searchform.listCriteres);");
        bf.append("selectList(document.searchform.listGroupements);");
        bf.append("}");

        // selection liste
        bf.append("function selectList(theSelFrom){");
        bf.append("var selLength = theSelFrom.length;").append(System.getProperty("line.separator"));
        bf.append("var selectedCount = 0; var i;").append(System.getProperty("line.separator"));
        bf.append("for(i=selLength-1; i>=0; i--){").append(System.getProperty("line.separator"));
        bf.append("theSelFrom.options[i].selected=true;");
        bf.append("selectedCount++;").append(System.getProperty("line.separator"));
        bf.append("}}");
        // mise a jour du label avec le critere selectionne
        bf.append("function majLabel(theSelFrom){");
        bf.append("var selLength = theSelFrom.length;").append(System.getProperty("line.separator"));
        bf.append("var label = document.getElementById('label1');").append(System.getProperty("line.separator"));
        bf.append("var i;").append(System.getProperty("line.separator"));
        bf.append("for(i=selLength-1; i>=0; i--){").append(System.getProperty("line.separator"));
        bf.append("if(theSelFrom.options[i].selected){");
        bf.append("var reg = new RegExp(\",,\",\"gi\");");
        bf.append("var l=theSelFrom.options[i].value.replace(reg,\" \");");
        bf.append("label.innerHTML=l;").append(System.getProperty("line.separator"));
        bf.append("}}}");

        // fonction de test: listing
        bf.append("function lister(theSelFrom){");
        bf.append("var selLength = document.searchform.listCriteres.length;").append(System.getProperty("line.separator"));
        bf.append("var selectedCount = 0; var i;").append(System.getProperty("line.separator"));
        bf.append("for(i=selLength-1; i>=0; i--){").append(System.getProperty("line.separator"));
        bf.append("if(theSelFrom.options[i].selected){");
        bf.append("alert(theSelFrom.options[i].value);selectedCount++;").append(System.getProperty("line.separator"));
        bf.append("}}alert('fin du listing');}");

        // reconstruction des listes en mode incremental

        bf.append("function buildIncremental(elements){");

        bf.append("if(elements=='ras') {initialiser();return;}").append(System.getProperty("line.separator"));

        bf.append("var theSelCritere = document.searchform.listCriteres;").append(System.getProperty("line.separator"));
        bf.append("var theSelGroupement = document.searchform.listGroupements;").append(System.getProperty("line.separator"));
        bf.append("var length1 = theSelCritere.length;").append(System.getProperty("line.separator"));
        bf.append("var length2 = theSelGroupement.length;").append(System.getProperty("line.separator"));
        bf.append("var tab = elements.split('").append(sepliste).append("');").append(System.getProperty("line.separator"));
        bf.append("var crit = tab[0].split('").append(sepoption).append("');").append(System.getProperty("line.separator"));
        bf.append("for(var i=0; i<crit.length; i++){").append(System.getProperty("line.separator"));
        bf.append("if(crit[i]!='')").append(System.getProperty("line.separator"));
        bf.append("document.searchform.listCriteres.options[i] = new Option(crit[i],crit[i]);");
        bf.append("}if(tab.length<=1) return;").append(System.getProperty("line.separator"));
        bf.append("crit = tab[1].split('").append(sepoption).append("');").append(System.getProperty("line.separator"));
        bf.append("for(var i=0; i<crit.length; i++){alert(crit[i]);").append(System.getProperty("line.separator"));
        bf.append("if(crit[i]!='')").append(System.getProperty("line.separator"));
        bf.append("document.searchform.listGroupements.options[i] = new Option(crit[i],crit[i]);");
        bf.append("}").append(System.getProperty("line.separator"));
        bf.append("}");

        // derniere fonction

        if (params != null) {
            if (params.get("mdal.scriptsin") != null)
                bf.append(params.get("mdal.scriptsin"));
        }
        bf.append("</SCRIPT>");
        if (params != null) {
            if (params.get("mdal.scriptsout") != null)
                bf.append(params.get("mdal.scriptsout"));
        }
        return bf.toString();

    }

    // recuperation des colonnes
    protected void initAttributes(HtmlList hl) {
        String keyfield = "";
        SimpleDataSet sp = null;
        try {
            sp = (SimpleDataSet) lfm.getDataSet(this.getCategorie());
            keyfield = sp.getKeyField();
            Logger.global.info("La recuperation getcodecategorie: " + getCategorie() + " et keyfield: " + keyfield);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.global.info("une errer dans la recuperation des colonnes: " + e.getMessage());
            // If the data set lookup fails, sp stays null, cat stays 0 and the key field falls
            // back to "code".
            keyfield = "code";
        }
        String keyfielvalue = "";
        int cat = 0;
        if (sp != null) {
            cat = sp.getCodeCategorie();
        }
        try {
            keyfielvalue = getParameterDefaultOptionCategorie(lfm, cat + "");
            if (keyfielvalue == null) {
                // on recupere la premiere valeur disponible dans le tableau findzoomcolumns de la categorie
                Categorie c = Categorie.get(cat);
                String[] tab = c.getFindZoomColumns();
                if (tab != null && tab.length > 0) {
                    keyfielvalue = tab[0];
                    Logger.global.info("la valeur du parametre defaut dans getFindZoomColumns est: " + keyfielvalue);
                } else
                    keyfielvalue = keyfield;

            }

        } catch (Exception e) {
            keyfielvalue = "libelle";
        }
        try {
            // lfm is fetched from the provider when it is null.
            if (lfm == null)
                lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            Enumeration e = lfm.getFields(this.getCodeCategorie());
            // mdal.filtercolumnsearch.<cat> holds a comma list of field names to offer; when it is
            // empty, every field is listed.
            String param = "mdal.filtercolumnsearch." + cat;

            String listfield = lfm.getAppliParameters().getParameter(param);

            if (e == null)
                return;
            while (e.hasMoreElements()) {
                Field field = (Field) e.nextElement();

                // une methode statique pour tester si une colonne peut etre affichee
                
                if (!lfm.estVide(listfield)&&!canShowField(field, listfield))
                    continue;

                Logger.global.info("value de ici : " + field.getLibelle() + " name : " + field.getCaption());
                // Matching is case-insensitive. The option's value is the field's libelle; its
                // caption comes from the data set column when sp exists, and from the field
                // otherwise.
                if (field.getLibelle().equalsIgnoreCase(keyfielvalue)) {

                    hl.addSelected(field.getLibelle(), sp != null ? sp.getColumn(field.getLibelle()).getCaption() : field.getCaption());
                } else {
                    hl.add(field.getLibelle(), sp != null ? sp.getColumn(field.getLibelle()).getCaption() : field.getCaption());

                }

            }
        }

        catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Returns a new GenericViewAfficheur built on the given module.
     */
    public static HtmlAddAfficheur getAfficheur(LocalFindModule lfm) {

        return new GenericViewAfficheur(lfm);

    }

    public IxPageProducer getPageProducer() {
        return ipx;
    }

    IxPageProducer ipx = new IxPageProducer();

    private int codeCategorie;

    /**
     * Posts pending edits, then inserts a new row; any exception is silently ignored.
     */
    public void postAndAdd_submitPerformed(SubmitEvent e) {
        try {
            dataSet.post();
            dataSet.insertRow(false);
        } catch (Exception e1) {
        }
    }

    /**
     * Action code passed to the error pages printed by doPost.
     */
    protected String action = "64";

    protected String subAction = null;

    private String categorie;

    /**
     * Stores the user in the session, handles the "id" subaction, builds or reuses the page,
     * applies paging and grid position, and writes the HTML with any one-shot end text from the
     * session.
     */
    @Override
    public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {

            // On every GET, stores the user name and client address in the session.
            setTomcatParamsUserHostname(request, lfm.getUser().getUserName());

            subAction = request.getParameter("subaction");
            Logger.global.info("1 Maitr subaction2 doget " + subAction);
            System.out.println("2 Maitr subaction2 doget " + subAction);
            lfm.getLogger().info("3 Maitr subaction2 doget " + subAction);
            // For the "id" subaction, looks up the data set of cat and positions it on the key
            // parameter; when findRow returns false, the method returns without writing a
            // response.
            if (subAction != null && subAction.equals("id")) {

                String mcat = request.getParameter("cat");
                if (mcat != null) {

                    int dcp = subAction.indexOf("_");
                    if (dcp != -1) {
                        mcat = mcat.substring(0, dcp);
                    }

                    DataSet master = lfm.getDataSet(mcat);

                    try {
                        String keyField = "code";
                        if (master instanceof SimpleDataSet) {
                            keyField = ((SimpleDataSet) master).getKeyField();
                        }
                        String key = request.getParameter("key");

                        try {
                            // A null master counts as found. A findRow failure is wrapped in a
                            // ServletException, but the enclosing catch prints it, so rendering
                            // still goes on.
                            boolean bool = master == null ? true : findRow(master, -1, key);
                            if (!bool) {
                                return;
                            }
                        } catch (Exception exp) {
                            throw new ServletException(exp);

                        }

                    } catch (Exception igg) {
                        igg.printStackTrace();
                    }

                }
            }

            String zoomcol1 = request.getParameter("zc");
            if (zoomcol1 == null) {
                zoomcol.setValue("");
            } else {
                zoomcol.setValue(zoomcol1);

            }
            // The first GET builds the page and caches it in hp. Later GETs reuse it and only set
            // the script that rebuilds the client criteria lists.
            if (hp == null) {
                hp = getPage(request);
                incrementalScript = null;
            } else {
                // reinitialise les listes de criteres cote client
                String incremental = getIncremental(request).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3c");
                // The script part is added to the page only once; each later GET only replaces its
                // text.
                if (incrementalScript == null) {
                    incrementalScript = Text.getText("");
                    hp.addBodyPart(incrementalScript);
                }
                incrementalScript.begin = "<script language=\"javascript\">buildIncremental('" + incremental + "');</script>";
            }

            dbu.print("get");
            // Paging defaults to row 0 and 100 rows. If parsing fails, the error is printed and
            // the values parsed so far are kept.
            int srow = 0;
            int rowCount = 100;
            try {
                String start_row = request.getParameter("srow");
                if (start_row != null && start_row.trim().length() != 0) {

                    srow = Integer.parseInt(start_row);
                }
                String row_count = request.getParameter("row_count");
                if (row_count != null && row_count.trim().length() != 0) {

                    rowCount = Integer.parseInt(row_count);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }

            if (het != null) {
                het.setRowCount(rowCount);
                het.setStartRow(srow);
                // This condition holds whenever subAction is null or is not "id", so the "id" case
                // keeps the table's previous zoom parameters.
                if (subAction != null && !subAction.equals("id") || subAction == null) {

                    het.setZoomParams(subAction);
                }
                // Block number from the start row: srow 0 gives (1/100)+1 = 1, and srow 150 gives
                // (151/100)+1 = 2.
                int bloc = ((srow + 1) / 100) + 1;

                String listCriteres = request.getParameter("listCriteres");
                // When listCriteres was sent, as after a search, the block is forced to 1.
                if (lfm.estVide(listCriteres)) {
                    het.setBloc(bloc);
                } else {
                    // pour la recherche on met 1 on peut le changer
                    bloc = 1;
                    het.setBloc(bloc);
                }

                int realsr = srow;

                Categorie cc = Categorie.get(this.getCategorie(), lfm);

                int cccode = cc.getCode();

                String usegrid = lfm.getAppliParameters().getParameter("mdal.web.showusegrid." + cccode);
                // hnp_editgrid and grilleedit exist only when the page was built with this same
                // showusegrid parameter set.
                if (!lfm.estVide(usegrid)) {
                    // apres une recherche le dataset est rafraichi: on repart de la ligne 0
                    if (dopostcall)
                        realsr = 0;
                    hnp_editgrid.setStartRow(realsr);

                    hnp_editgrid.setRowCount(rowCount);
                    hnp_editgrid.setBloc(bloc);

                    // The grid URL always uses a page size of 100 and starts at realsr.
                    grilleedit.SetUrlGrid(this.getCategorie() + "", "", 100, realsr);
                    // les rechargements suivants conservent la position demandee
                    dopostcall = false;
                }

                Logger.global.info("Dans le View Generic, rowCount:" + rowCount + " srow:" + srow + " realsr:" + realsr + " bloc:" + bloc + " het.srow:" + het.getStartRow() + " cccode:" + cccode);
            }

            PrintWriter p = sot.getPrintWriter(request, response);
            response.setContentType(CONTENT_TYPE);
            Map context = new HashMap();
            context.put("mdal.servlet.response", response);
            // One-shot end text is read from the session under mdal.viewendtext plus the request's
            // hash code. The finally block restores the previous text and removes the attribute
            // even when rendering throws.
            Object otextefin = request.getSession().getAttribute("mdal.viewendtext" + request.hashCode());
            Logger.global.info("mdal.viewendtext " + otextefin);

            String vs = null;
            if (this.texteFin != null)
                vs = this.texteFin.begin;
            if (otextefin != null && this.texteFin != null) {

                this.texteFin.begin = otextefin.toString();

            }

            try {
                hp.getCode(p, context);
            } finally {
                if (texteFin != null)
                    this.texteFin.begin = vs;
                request.getSession().removeAttribute("mdal.viewendtext" + request.hashCode());
            }
            p.close();
        } catch (Exception exp) {
            exp.printStackTrace();
            throw new ServletException(exp);
        }
    }

    /**
     * Builds a LogicalTerm from the posted criteria and runs it. Groupable categories go through
     * the table with a group by clause; others use lfm.getResultDataSet. The result becomes the
     * data set and doGet renders it.
     */
    @Override
    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        Logger.global.info("arrive dans le dopost du genericview");
        String categorie = "";
        dbu.print("post");
        String criteres = "";
        String groupements = "";
        int icat = 0;
        try {
            subAction = request.getParameter("subaction");
            categorie = request.getParameter("cat");
            String zoomcol1 = request.getParameter("zc");
            if (zoomcol1 == null) {
                zoomcol.setValue("");
            } else {
                zoomcol.setValue(zoomcol1);

            }
            // Joins every submitted option of each list with no separator; the items carry their
            // own leading ",," or comma.
            criteres = getCriteresResearch(request, listCriteres);
            groupements = getCriteresResearch(request, listGroupements);

            // A missing or non-numeric cat ends here on the error page.
            icat = Integer.parseInt(categorie);
        } catch (Exception e) {
            e.printStackTrace();
            response.setContentType(CONTENT_TYPE);
            printErreur(e, servlet, request, response, categorie, action);
            return;
        }

        String[] st;
        try {
            Logger.global.info("liste des criteres: " + criteres);

            String postformsec = request.getParameter("formsecondaire");

            // A secondary form posts a single criterion directly as column, operator and value;
            // here listCriteres is read as the value.
            if (!lfm.estVide(postformsec)) {
                String col = request.getParameter("listAttributs");
                String crit = request.getParameter("crit");
                String val = request.getParameter("listCriteres");

                st = new String[] { col, crit, val };
                Logger.global.info("formulaire secondaire. col:" + col + " crit:" + crit + " val:" + val);
            } else
                st = decoupage(criteres, ",,");

            Logger.global.info("taille des elements: " + st.length);
            LogicalTerm lcriteres = new LogicalTerm();
            lcriteres.setCodeCategorie(icat);

            // Reads the items in triples: [code, =, 5, libelle, LIKE, a%] gives two terms. An item
            // count that is not a multiple of three runs past the array end, and printErreur2
            // reports it.
            if (st.length >= 3) {
                for (int i = 0; i < st.length; i += 3) {
                    String attribut = st[i].trim().toString();
                    // The operator is padded with spaces on both sides before it is passed to
                    // ComparatorTerm.
                    String operateur = " " + st[i + 1] + " ";
                    String critere = st[i + 2].trim().toString();
                    SearchTerm ct = ComparatorTerm.getComparatorTerm(attribut, critere, operateur, icat, lfm);
                    // A criterion for which ComparatorTerm returns null is left out of the query.
                    if (ct != null)
                        lcriteres.add(ct);

                }
            }

            if (lfm == null)
                lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            DataSet ds = null;
            if (groupements == null)
                groupements = "";
            Categorie c = lfm.getCategorie(lcriteres.getCodeCategorie());

            if (c.isGroupable()) {
                Table t = c.getTable();
                Logger.global.info("recherche avec groupements " + groupements);
                // Rejects a grouping list that names anything but the category's fields, because
                // the list is appended as written after "group by".
                if (!lfm.estVide(groupements) && !isFieldList(groupements, lcriteres.getCodeCategorie())) {
                    throw new IllegalArgumentException("groupement invalide");
                }
                MdalQueryDescriptor mqd = new MdalQueryDescriptor(lcriteres, groupements, lfm.estVide(groupements) ? ""
                        : " group by " + groupements);
                // Queries on the same table object run one at a time.
                synchronized (t) {
                    ds = t.getResult(lfm, mqd, false);
                }
                // Clearing hp makes doGet rebuild the page, so the table's columns match the
                // grouped result.
                this.hp = null;
            } else {
                ds = lfm.getResultDataSet(lcriteres);
            }

            this.setDataSet(ds);

            // Tells doGet to restart the editable grid at row 0 for this new result.
            dopostcall = true;

            doGet(servlet, request, response);

        } catch (Exception expp) {
            printErreur2(expp, servlet, request, response, categorie, action);
        }

    }

    /**
     * Name built from the category code, e.g. "affiche 12.html".
     */
    public String getName() {
        return "affiche " + getCodeCategorie() + ".html";
    }

    @Override
    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        throw new UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
    }

    @Override
    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        throw new UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
    }

    /**
     * Keeps the int code and the string categorie in step.
     */
    public void setCodeCategorie(int newCodeCategorie) {
        codeCategorie = newCodeCategorie;
        this.categorie = Integer.toString(codeCategorie);
    }

    /**
     * A value containing an underscore keeps the previous int code. A value without one must be
     * numeric, or parseInt throws NumberFormatException.
     */
    public void setCategorie(String newCodeCategorie) {
        categorie = newCodeCategorie;
        if (categorie.indexOf("_") == -1)
            codeCategorie = Integer.parseInt(categorie);
    }

    public int getCodeCategorie() {
        return codeCategorie;
    }

    public String getCategorie() {
        return this.categorie;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    /**
     * Reads the named resource through MdalUtils into a string; it returns null if reading fails.
     */
    protected String getFormModel(LocalFindModule lfm, String formModelName) {
        String model = null;
        try {
            BufferedReader reader = MdalUtils.getReader(formModelName);
            model = MdalUtils.getContentAsString(reader, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }

    /**
     * Splits the joined criteria on a two-character delimiter, after skipping the two-character
     * prefix of the first item. ",,code,,=,,5,,libelle,,LIKE,,a%" gives [code, =, 5, libelle,
     * LIKE, a%]. An empty input gives [""], so doPost builds no term.
     */
    private String[] decoupage(String cr, String del) {
        Logger.global.info("avant comp");
        if (cr.compareTo("") == 0) {
            return new String[] { "" };
        }
        Logger.global.info("apres comp");
        ArrayList<String> arrList = new ArrayList<String>();

        // debut de la chaine de caractere

        int beg_ind = 2;
        // premiere position du mot cherche

        int last_ind = cr.indexOf(del, beg_ind);

        while (last_ind != -1) {
            String ch = cr.substring(beg_ind, last_ind);
            arrList.add(ch);
            // saute le separateur de deux caracteres
            beg_ind = last_ind + 2;
            last_ind = cr.indexOf(del, beg_ind);
        }

        String ch = cr.substring(beg_ind, cr.length());

        arrList.add(ch);

        return arrList.toArray(new String[arrList.size()]);
    }

    // verifie que chaque element de la liste est un champ de la categorie
    private boolean isFieldList(String list, int cat) throws Exception {
        Enumeration e = lfm.getFields(cat);
        if (e == null)
            return false;
        ArrayList<String> names = new ArrayList<String>();
        while (e.hasMoreElements()) {
            names.add(((Field) e.nextElement()).getLibelle());
        }
        for (String item : list.split(",")) {
            String name = item.trim();
            boolean found = false;
            for (String n : names) {
                if (n != null && n.equalsIgnoreCase(name)) {
                    found = true;
                    break;
                }
            }
            if (!found)
                return false;
        }
        return true;
    }

    /**
     * With the checkbox sent, criteria [x, y] and groupings [g] give x sepoption y sepoption
     * sepliste g sepoption. With the checkbox sent but no lists, it gives "". Without the checkbox
     * it gives "ras", which makes buildIncremental clear both lists.
     */
    private String getIncremental(HttpServletRequest req) {
        String list = "";
        String bol = req.getParameter("incrementalActionxxx");
        if (bol != null) {
            Logger.global.info("incremental est coché");
            String[] listeCriteres = req.getParameterValues("listCriteres");
            String[] listeGroupement = req.getParameterValues("listGroupements");
            if (listeCriteres != null) {
                for (int i = 0; i < listeCriteres.length; i++) {
                    list = list + listeCriteres[i] + sepoption;
                }
            }
            if (listeGroupement != null) {
                list = list + sepliste;

                for (int i = 0; i < listeGroupement.length; i++) {
                    list = list + listeGroupement[i] + sepoption;
                }
            }
            return list;
        } else {
            Logger.global.info("incremental est coché pas du tout");
            return "ras";
        }

    }

    /**
     * Returns "" when the parameter is absent; otherwise it joins the values in submission order.
     */
    public static String getCriteresResearch(HttpServletRequest request, String param) {

        String aux = "";
        String[] listecriteres = request.getParameterValues(param);
        if (listecriteres == null) {
            return "";
        }
        for (int i = 0; i < listecriteres.length; i++) {
            aux += listecriteres[i];

        }
        return aux;
    }

    // retourne l'attribut de recherche par defaut configure pour la categorie

    public static String getParameterDefaultOptionCategorie(LocalFindModule lfm, String cat) {
        String param = "mdal.defaultOptionSearch." + cat;
        return lfm.getAppliParameters().getParameter(param);
    }

    // test si un champ peut etre affiche avec le filtre configurable
    // retourne true si oui
    public static boolean canShowField(Field field, String listfield) {
        String[] fieldtoshow = listfield.split(",");
        
        for (int i = 0; i < fieldtoshow.length; i++) {
            if(field.getLibelle().equalsIgnoreCase(fieldtoshow[i]))
                return true;

        }
        return false;
    }

    /**
     * Static twin of the instance getFormModel: it reads the resource the same way and returns
     * null on failure.
     */
    protected static String getFormModel(String formModelName) {
        String model = null;
        try {
            BufferedReader reader = MdalUtils.getReader(formModelName);
            model = MdalUtils.getContentAsString(reader, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }

    /**
     * Memorise en session le nom d'utilisateur et l'adresse du client.
     */
    public static void setTomcatParamsUserHostname(HttpServletRequest request, String username) {
        try {
            Logger.global.info("PASSAGE DANS setTomcatParamsUserHostname");
            request.getSession().setAttribute("userName", username);
            request.getSession().setAttribute("Locale", getIpAdressClient(request));

        } catch (Exception e) {
            e.printStackTrace();
            Logger.global.info("ECHEC MISE A JOUR setTomcatParamsUserHostname");
        }
    }

    /**
     * Tries x-forwarded-for, then Proxy-Client-IP, then WL-Proxy-Client-IP, skipping values that
     * are empty or "unknown", and finally falls back to the remote address. A forwarded header is
     * returned whole, even when it lists several addresses; "cannot get" is used when nothing is
     * found.
     */
    public static String getIpAdressClient(HttpServletRequest request) {
        String ip = request.getHeader("x-forwarded-for");
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("WL-Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getRemoteAddr();
        }
        if (ip == null || ip.length() == 0) {
            ip = "cannot get";
        }
        return ip;
    }

}
