/*
 * Builds HTML anchor elements and a few larger HTML fragments for the web UI. Each static factory
 * starts from getLink(), puts the visible caption in as child element 0 through setName, sets the
 * href through setTarget, and adds other attributes such as target, id, onclick and onMouseOver
 * through set. URLs are HtmlTarget.getRacine() followed by a query string from
 * RequestParameters.getParameterString. String arguments produce a finished string at once, while
 * HtmlObject arguments are chained into Text objects. Links for process actions wrap their URL in
 * an HtmlTextLinkToRow tied to an HtmlLinkToRow over the data set's key field. The tree-structure
 * helpers also store the TreeDescriptor in the HTTP session under "tree_id_" plus the tree's hash
 * code.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.HtmlViewProcessListener;

import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;
import brivavia.util.Parametrable;
import brivavia.util.SimpleDataSet;
import brivavia.util.TreeDescriptor;

/**
 * An anchor whose caption is child element 0 and whose href is an attribute; the name and target
 * fields keep references to those same objects for getPart and getTarget.
 */
public class Link extends HtmlElement {
  /**
   * Part keys read by setPart and getPart: "t" selects the href and "n" selects the caption.
   */
  public static final String TARGET = "t";
  public static final String NAME = "n";
  private HtmlObject name;
  /**
   * Updated only by setTarget(HtmlObject); setPart with TARGET changes the href attribute but
   * leaves this field as it was.
   */
  private HtmlObject target;

  protected Link() {
    this((Map) null);
  }

  /**
   * The context map is ignored and nothing is set, so the first later setName call adds the
   * caption as a new child.
   */
  protected Link(Map context) {

  }

  protected Link(String targe, String name) {
    this(targe, name, null);
  }

  /**
   * The context argument is accepted but not read; setTarget runs before setName, and neither
   * depends on the other.
   */
  protected Link(String targe, String name, Map context) {
    setTarget(targe);
    setName(name);
  }

  /**
   * The href runs a javascript popup on the action-64 URL, and params is sent as the subaction;
   * the "target" attribute is set to an empty string rather than removed.
   */
  public static Link getZoomLink(String name, String cat, String params) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "");

    String racine = HtmlTarget.getRacine();
    rechercher.setTarget("javascript:popup('" + racine +
                         RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new String[] {
        "64", cat, params}) + "')");
    return rechercher;
  }

  /**
   * Same link as the String version, but cat and params stay HtmlObjects inside a Text chain, so
   * their text comes from those objects instead of being fixed here.
   */
  public static Link getZoomLink(HtmlObject name, HtmlObject cat,
                                 HtmlObject params) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "");

    String racine = HtmlTarget.getRacine();

    Text target = Text.getText("javascript:popup('");
    target.add(racine);

    HtmlObject rp = RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new HtmlObject[] {
        Text.getText("64"), cat, params});
    target.add(rp);
    target.add("')");
    rechercher.setTarget(target);

    return rechercher;
  }

  /**
   * Returns a dropdown block built from two links: a category zoom whose subaction is linkedcat,
   * and an element zoom whose col is id. The int cat becomes a string through cat + "", for
   * example 7 becomes "7".
   */
  public static String getZoomLinkAction(int cat, String linkedcat, String id) {
    Link l1 = Link.getZoomLink("zoom sur la categorie", cat + "", linkedcat);
    Link l2 = Link.getZoomLinkElement("zoom sur l'element", cat + "", id);

    StringBuilder bf = new StringBuilder();
    bf.append("<div class=\"btn-group\">");
    bf.append(
        "<a data-toggle=\"dropdown\" href=\"#\"><b>...</b></a><ul class=\"dropdown-menu\">");
    bf.append(l1);
    bf.append(l2);
    bf.append("</ul></div>");
    return bf.toString();
  }

  /**
   * With col "5" the anchor id is "c5lien". On mouse over, setLinkZoom receives the action-2 URL
   * (row 0, zc=5, zc_direct=no_value) and "c5". The href is empty, and onclick returns whatever
   * verifyContent("c5") returns, so a false result stops the browser from following the link.
   */
  public static Link getZoomLinkCategorie(String name, String cat, String col) {
    String id = "c" + col;
    String racine = HtmlTarget.getRacine();
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "");
    rechercher.set("id", id + "lien");

    String lien = racine +
                  RequestParameters.getParameterString(new String[] {
        "action", "cat", "row", "zc", "zc_direct"}, new String[] {
        "2", cat, "0", col, "no_value"});

    rechercher.set("onMouseOver", "javascript:setLinkZoom('" + lien + "','" +
                   id + "')");
    rechercher.set("onclick", "return verifyContent('" + id + "');");
    rechercher.setTarget("");
    return rechercher;
  }

  public static Link getZoomLinkCategorie(HtmlObject name, HtmlObject cat,
                                          HtmlObject params, String dsid,
                                          HtmlObject col) {
    // id is a Text "c" followed by col; cname below is the same object, not a copy.
    Text id = Text.getText("c");
    id.add(col);

    Text cname = id;

    String racine = HtmlTarget.getRacine();
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "");
    // Concatenation uses id's current string form, so the anchor id becomes "c"+col+"lienc", fixed
    // at this point.
    rechercher.set("id", id + "lienc");

    Text tracine = Text.getText(racine);
    // Action 64 with params as subaction, dsid wrapped as plain Text, and cname (the "c"+col Text)
    // as the cname parameter.
    HtmlObject tlien = RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction", "dsid", "cname"}, new HtmlObject[] {
        Text.getText("64"), cat, params, Text.getText(dsid), cname});

    tracine.add(tlien);

    Text trechercher = Text.getText("javascript:setLinkZoomCategorie('");
    trechercher.add(tracine);
    trechercher.add("','");
    trechercher.add(id);
    trechercher.add("')");

    rechercher.set("onMouseOver", trechercher);
    rechercher.setTarget("");
    return rechercher;
  }

  /**
   * String form of the category zoom: the id and cname are both "c"+col, and on mouse over
   * setLinkZoomCategorie receives the action-64 URL and that id. There is no onclick.
   */
  public static Link getZoomLinkCategorie(String name, String cat,
                                          String params, String dsid,
                                          String col) {
    String id = "c" + col;
    String cname = id;

    String racine = HtmlTarget.getRacine();
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "");
    rechercher.set("id", id + "lienc");

    String lien = racine +
                  RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction", "dsid", "cname"}, new String[] {
        "64", cat, params, dsid, cname});

    rechercher.set("onMouseOver", "javascript:setLinkZoomCategorie('" + lien +
                   "','" +
                   id + "')");
    rechercher.setTarget("");
    return rechercher;
  }

  /**
   * Produces the same attributes as the three-String getZoomLinkCategorie: an action-2 URL for
   * setLinkZoom on mouse over, an onclick running verifyContent, and an empty href.
   */
  public static Link getZoomLinkElement(String name, String cat, String col) {
    String id = "c" + col;
    String racine = HtmlTarget.getRacine();
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "");
    rechercher.set("id", id + "lien");

    String lien = racine +
                  RequestParameters.getParameterString(new String[] {
        "action", "cat", "row", "zc", "zc_direct"}, new String[] {
        "2", cat, "0", col, "no_value"});

    rechercher.set("onMouseOver", "javascript:setLinkZoom('" + lien + "','" +
                   id + "')");
    rechercher.set("onclick", "return verifyContent('" + id + "');");
    rechercher.setTarget("");
    return rechercher;
  }

  /**
   * Unlike the String form, this one puts the setLinkZoom javascript call into the href itself and
   * adds no onMouseOver or onclick. The id is taken from col.toString() at build time.
   */
  public static Link getZoomLinkElement(HtmlObject name, HtmlObject cat,
                                        HtmlObject col) {
    String id = "c" + col.toString();
    String racine = HtmlTarget.getRacine();
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "");
    rechercher.set("id", id + "lien");

    Text target = Text.getText("javascript:setLinkZoom('");
    target.add(racine);
    HtmlObject rp = RequestParameters.getParameterString(new String[] {
        "action", "cat", "row", "zc", "zc_direct"}, new HtmlObject[] {
        Text.getText("2"), cat, Text.getText("0"), col, Text.getText("no_value")});
    target.add(rp);
    target.add("','");
    target.add(id);
    target.add("')");
    rechercher.setTarget(target);
    return rechercher;
  }

  /**
   * The href is the action-70 URL with the file name as the "file" parameter, and the "target"
   * attribute is "blank".
   */
  public static Link getFileDownloadLink(String name, String filename) {
    return getFileDownloadLink(name, filename, null);
  }

  public static Link getFileDownloadLink(String name, String filename,
                                         Map context) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "blank");
    String racine = HtmlTarget.getRacine();
    rechercher.setTarget(racine +
                         RequestParameters.getParameterString(new String[] {
        "action", "file"}, new String[] {"70", filename}));
    return rechercher;
  }

  /**
   * A single shared Text "70" reused as the action value by every HtmlObject download link.
   */
  static Text downloadText = Text.getText("70");

  public static Link getFileDownloadLink(HtmlObject name, HtmlObject filename) {
    return getFileDownloadLink(name, filename, null);
  }

  public static Link getFileDownloadLink(HtmlObject name, HtmlObject filename,
                                         Map context) {
    // The context argument is not read; the URL is the root Text followed by the action=70 and
    // file query built from downloadText and filename.
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "blank");
    String racine = HtmlTarget.getRacine();

    Text t = Text.getText(racine);
    t.add(RequestParameters.getParameterString(new String[] {
        "action", "file"}, new HtmlObject[] {downloadText, filename}));
    rechercher.setTarget(t);
    return rechercher;
  }

  /**
   * The href is the filename object itself, with no root prefix or query string.
   */
  public static Link getFileLink(HtmlObject name, HtmlObject filename) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "blank");
    rechercher.setTarget(filename);
    return rechercher;
  }

  /**
   * The subaction is "fields_" plus pos, so pos 3 gives action 8 with subaction "fields_3".
   */
  public static Link getFrameFieldsButtonLink(String name, String cat, int pos) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "blank");
    String racine = HtmlTarget.getRacine();
    rechercher.setTarget(racine +
                         RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new String[] {
        "8", cat, "fields_" + pos}));
    return rechercher;
  }

  public static Link getProcessLink(String name, String cat, int pos) {
    return Link.getProcessLink((DataSet) null, name, cat, pos);
  }

  /**
   * The key field is looked up only when ds is non-null; otherwise HtmlLinkToRow gets a null data
   * set and a null key. The fixed action-8 "process_"+pos URL is paired with that HtmlLinkToRow
   * inside an HtmlTextLinkToRow, which becomes the href.
   */
  public static Link getProcessLink(DataSet ds, String name, String cat,
                                    int pos) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "blank");
    String racine = HtmlTarget.getRacine();
    String keyField = (ds == null) ? null : SimpleDataSet.getKeyField(ds);
    HtmlLinkToRow hlr = new HtmlLinkToRow(ds, keyField);
    HtmlTextLinkToRow htlr = new HtmlTextLinkToRow(racine +
        RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new String[] {
        "8", cat, "process_" + pos}), hlr);

    rechercher.setTarget(htlr);
    return rechercher;
  }

  public static Link getProcessLinkVerifiedType1(String name, String cat,
                                                 int pos, String action,
                                                 String subaction) {
    return getProcessLinkVerifiedType1( (DataSet) null, name, cat, pos, action,
                                      subaction);
  }

  public static Link getProcessLinkVerifiedType1(DataSet ds, String name,
                                                 String cat, int pos,
                                                 String action,
                                                 String subaction) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "blank");
    // Only action and subaction are quoted; cat and pos are inserted bare. For example action "a",
    // subaction "b", cat "4" and pos 2 give return callverificationType1('a','b',4,2);. The href
    // still uses action 8 and "process_"+pos, whatever action is passed.
    rechercher.set("onclick",
                   "return callverificationType1('" + action + "','" +
                   subaction + "'," + cat + "," + pos + ");");

    String racine = HtmlTarget.getRacine();
    String keyField = (ds == null) ? null : SimpleDataSet.getKeyField(ds);
    HtmlLinkToRow hlr = new HtmlLinkToRow(ds, keyField);
    HtmlTextLinkToRow htlr = new HtmlTextLinkToRow(racine +
        RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new String[] {
        "8", cat, "process_" + pos}), hlr);

    rechercher.setTarget(htlr);
    return rechercher;
  }

  public static Link getReportLink(Parametrable p, String name, String cat,
                                   int pos) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    // The "target" attribute is set to "blank" unless the process listener is an
    // HtmlViewProcessListener; a null listener also gets "blank", because instanceof is false for
    // null.
    if (! (p.getProcessListener() instanceof HtmlViewProcessListener))
      rechercher.set("target", "blank");
    String racine = HtmlTarget.getRacine();
    rechercher.setTarget(racine +
                         RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new String[] {
        "8", cat, "report_" + pos}));
    return rechercher;
  }

  /**
   * Takes the data set from p and defaults useSubAction to true.
   */
  public static Link getProcessLink(Parametrable p, String name, String cat,
                                    int pos) {
    return getProcessLink(p.getDataSet(), p, name, cat, pos, true);
  }

  public static Link getProcessLink(DataSet ds, Parametrable p, String name,
                                    String cat,
                                    int pos) {
    return getProcessLink(ds, p, name, cat, pos, true);
  }

  public static Link getProcessLink(Parametrable p, String name, String cat,
                                    int pos, boolean useSubAction) {
    return getProcessLink(p.getDataSet(), p, name, cat, pos, useSubAction);
  }

  /**
   * With useSubAction false the URL carries only action=8, leaving out cat and subaction. The
   * "blank" target follows the same listener test as getReportLink(Parametrable, ...).
   */
  public static Link getProcessLink(DataSet ds, Parametrable p, String name,
                                    String cat,
                                    int pos, boolean useSubAction) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    if (! (p.getProcessListener() instanceof HtmlViewProcessListener))
      rechercher.set("target", "blank");
    String racine = HtmlTarget.getRacine();
    String keyField = (ds == null) ? null : SimpleDataSet.getKeyField(ds);
    HtmlLinkToRow hlr = new HtmlLinkToRow(ds, keyField);

    HtmlTextLinkToRow htlr = null;
    if (useSubAction)
      htlr = new HtmlTextLinkToRow(racine +
                                   RequestParameters.getParameterString(new String[] {
          "action", "cat", "subaction"}, new String[] {
          "8", cat, "process_" + pos}), hlr);
    else
      htlr = new HtmlTextLinkToRow(racine +
                                   RequestParameters.getParameterString(new String[] {
          "action"}, new String[] {
          "8"}), hlr);

    rechercher.setTarget(htlr);
    return rechercher;
  }

  /**
   * The subaction is "quit_" plus pos, and no "target" attribute is set.
   */
  public static Link getCloseSessionLink(String name, String cat, int pos) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    String racine = HtmlTarget.getRacine();
    rechercher.setTarget(racine +
                         RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new String[] {
        "8", cat, "quit_" + pos}));
    return rechercher;
  }

  private static Link getLinkModele2(String cat) {
    // The caption opens an italic icon element that the name string closes, so the caption is "<i
    // ...>Modèles</i>" and no href is set.
    String caption = "<i class=\"glyphicon glyphicon-triangle-right\">";
    Link rechercher = Link.getLink();
    rechercher.setName(caption + "Modèles</i>");
    return rechercher;
  }

  /**
   * Returns a "gauche" div holding the caption link, then a hidden ul that contains one empty
   * "class1" div.
   */
  public static String getBlocModele2(String cat) {

    StringBuffer bf = new StringBuffer("<div id=\"gauche\">");
    bf.append(getLinkModele2(cat));
    bf.append(
        "<ul style=\"display: none; list-style-type: none; text-decoration: none; padding: 5px 5px 0px 20px ;\">");
    bf.append("<div class=\"class1\">").append("</div>");
    bf.append("</ul>").append("</div>");
    return bf.toString();
  }

  public static String getBlocModele(String ccat,int dsid) {
    String caption = "<i class=\"glyphicon glyphicon-triangle-right\">";
    Link rechercher = Link.getLink();
    rechercher.setName(caption + "Modeles</i>");
    rechercher.set("onclick","firstAfficheModele('"+ModelesServletListener.MODELEACTION+"','"+ModelesServletListener.CHILDREN+"','"+jsString(ccat)+"', '"+dsid+"')");
    StringBuffer bf = new StringBuffer("<div id=\"racinearbre\">");
    bf.append(rechercher).append("</div>");
    // The empty "mod__0" div directly follows the link in the returned fragment.
    bf.append("<div id=\"mod__0\">");
    bf.append("</div>");
    return bf.toString();
  }

  public static Link getBlocStructure(LocalFindModule lfm, String ccat,
                                      String subaction,
                                      HttpServletRequest request) {
    // Returns null when ccat is empty according to lfm, when the category has no tree, or when an
    // exception is caught below.
    if (lfm.estVide(ccat))
      return null;
    try {
      TreeDescriptor tree = Categorie.get(ccat).getTreeDescriptor();
      Link linkTree = null;
      if (tree == null)
        return null;

      // The tree's hash code, written in decimal, serves both as the TREE_ID URL value and as part
      // of the session key.
      String treeId = tree.hashCode() + "";
      String caption = tree.getName();

      StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
      bf.append("action=").append(Rigth.TREE_SERVLET).append("&").append("cat=").append(URLEncoder.encode(ccat, "UTF-8"));
      bf.append("&").append(TreeViewServletListener.TREE_ID).append("=").append(treeId);
      bf.append("&").append(TreeViewServletListener.NODE_ID).append("=0&").append(TreeViewServletListener.LEVEL_PARAM).
          append("=0");
      // the zoom id is the part of the subaction between "_xxx_" and the next "_"
      if (!lfm.estVide(subaction) && subaction.contains("_xxx_")) {
        // For subaction "a_xxx_42_b", ch is "42_b" and the zoom id is "42". With no "_" after the
        // marker, indexOf returns -1, substring throws, and the catch makes the method return
        // null.
        int i = subaction.indexOf("_xxx_");
        String ch = subaction.substring(i + "_xxx_".length());
        i = ch.indexOf("_");
        String id_zoom = ch.substring(0, i);
        bf.append("&").append("zc").append("=").append(URLEncoder.encode(id_zoom, "UTF-8"));
      }

      String cible = bf.toString();
      linkTree = Link.getLink(cible, caption);

      // The tree is stored only if the key is absent, so an object already stored under the same
      // tree id is kept.
      if (request.getSession().getAttribute("tree_id_" + treeId) == null) {
        request.getSession().setAttribute("tree_id_" + treeId, tree);

      }
      return linkTree;

    }
    catch (Exception e) {
      // Any failure, including Categorie.get or URL encoding, is logged with its stack trace, and
      // the method then returns null.
      Logger.global.info("erreur dans la generation du lien strucure:" +
                         e.getMessage());
      e.printStackTrace();
    }
    return null;
  }

  public static Text getBlocStructureModal(LocalFindModule lfm, String ccat,
                                           String subaction,
                                           HttpServletRequest request) {

    // Fallback link returned when no tree can be shown: its onclick shows an alert and returns
    // false, so the "#modalstructure" href is not followed.
    Link linknull = Link.getLink();
    linknull.setTarget("#modalstructure");
    linknull.setName("<i class=\"icon-eye-open\"></i> Afficher");
    linknull.set("onclick","alert('hierachie non disponible'); return false;");
    String zc = "";
    if (lfm.estVide(ccat))
      return Text.getText(linknull + "");

    try {
      TreeDescriptor tree = Categorie.get(ccat).getTreeDescriptor();
      Link linkTree = null;
      if (tree != null) {
        String treeId = tree.hashCode() + "";
        String caption = tree.getName();

        StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
        bf.append("action=").append(Rigth.TREE_SERVLET).append("&").append("cat=").append(URLEncoder.encode(ccat, "UTF-8"));
        bf.append("&").append(TreeViewServletListener.TREE_ID).append("=").append(treeId);
        bf.append("&").append(TreeViewServletListener.NODE_ID).append("=0&").append(TreeViewServletListener.LEVEL_PARAM).
            append("=0");

        // Same zoom-id extraction as in getBlocStructure, but the value is kept in zc so the
        // onclick below can pass it; zc stays empty when the subaction has no "_xxx_" marker.
        if (!lfm.estVide(subaction) && subaction.contains("_xxx_")) {
          int i = subaction.indexOf("_xxx_");
          String ch = subaction.substring(i + "_xxx_".length());
          i = ch.indexOf("_");
          zc = ch.substring(0, i);
          bf.append("&").append("zc").append("=").append(URLEncoder.encode(zc, "UTF-8"));
        }

        String cible = bf.toString();
        linkTree = Link.getLink(cible, caption);
        // The treeId is inserted unquoted as a number, and a negative hash code such as "-12" is
        // still a valid number there; ccat and zc are escaped by jsString.
        linkTree.set("onclick","return getRacinesStructure('"+jsString(ccat)+"',"+treeId+",'"+jsString(zc)+"');");
        linkTree.set("style", "display:block");
        linkTree.set("id", "liendebut");
        if (request.getSession().getAttribute("tree_id_" + treeId) == null) {
          request.getSession().setAttribute("tree_id_" + treeId, tree);

        }
        // The finished tree link is wrapped in the modal markup; a null tree or a caught exception
        // falls through to the fallback link.
        return getModalDebut(linkTree);

      }
    }
    catch (Exception e) {
      Logger.global.info("erreur dans la generation du lien strucure:" +
                         e.getMessage());
      e.printStackTrace();
    }
    return Text.getText(linknull + "");
  }

  private static String jsString(String s) {
    String v = String.valueOf(s);
    StringBuilder sb = new StringBuilder(v.length());
    for (int k = 0; k < v.length(); k++) {
      char c = v.charAt(k);
      if (c < 128 && Character.isLetterOrDigit(c))
        sb.append(c);
      else
        sb.append(String.format("\\u%04x", (int) c));
    }
    return sb.toString();
  }

  /**
   * Returns a trigger link (data-toggle "modal", href "#modalstructure", onclick showLinkDebut)
   * followed by the modal div. The modal body holds the tree link and an empty "liendivsuivant"
   * div.
   */
  private static Text getModalDebut(Link noeudarbre) {
    String texte = "<div class=\"modal hide\" id=\"modalstructure\">";
    texte += "<div class=\"modal-header\">";
    texte += "<button type=\"button\" class=\"close\" data-dismiss=\"modal\">×</button>";
    texte += "<h3>Structure</h3>";
    texte += "</div>";

    texte += "<div class=\"modal-body\">";
    texte += noeudarbre;
    texte += "<div id=\"liendivsuivant\"></div></div>";

    texte += "<div class=\"modal-footer\">";
    texte += "<a href=\"#\" class=\"btn\" data-dismiss=\"modal\">Close</a>";
    texte += "</div>";
    texte += "</div>";
    Link startmodal =Link.getLink();
    startmodal.setTarget("#modalstructure");
    startmodal.setName("<i class=\"icon-eye-open\"></i> Afficher");
    startmodal.set("data-toggle","modal");
    startmodal.set("onclick","showLinkDebut()");
    return Text.getText(startmodal+texte);
  }

  /**
   * Builds a tab container with a "Modeles" tab (the model block with dsid 0) and a "Structure"
   * tab (the modal structure link), logging both fragments first.
   */
  public static HtmlElement getWebPanelTree(LocalFindModule lfm, String ccat,
                                            String subaction,
                                            HttpServletRequest request) {
    HtmlOnglet ho = new HtmlOnglet();
    HtmlObject mod = Text.getText(Link.getBlocModele(ccat, 0));
    HtmlObject str = Link.getBlocStructureModal(lfm, ccat,
                                         subaction,
                                         request);
    Logger.global.info("mod:"+mod);
    Logger.global.info("str:"+str);
    ho.addOngletItem("Modeles", mod);
    ho.addOngletItem("Structure",str);
    return ho;
  }

  /**
   * Unlike the Parametrable version, this one always sets the "target" attribute to "blank".
   */
  public static Link getReportLink(String name, String cat, int pos) {
    Link rechercher = Link.getLink();
    rechercher.setName(name);
    rechercher.set("target", "blank");
    String racine = HtmlTarget.getRacine();
    rechercher.setTarget(racine +
                         RequestParameters.getParameterString(new String[] {
        "action", "cat", "subaction"}, new String[] {
        "8", cat, "report_" + pos}));
    return rechercher;
  }

  protected Link(HtmlObject cod, HtmlObject nam) {
    this(cod, nam, null);
  }

  /**
   * The context argument is not read; the href is set before the caption.
   */
  protected Link(HtmlObject cod, HtmlObject nam, Map context) {
    setTarget(cod);
    setName(nam);
  }

  /**
   * The two checks are independent. TARGET changes only the href attribute, and NAME changes only
   * the name field without replacing child 0. A null part throws from equals.
   */
  @Override
  public void setPart(String part, HtmlObject o) {
    if (part.equals(TARGET))
      set("href", o);
    if (part.equals(NAME))
      name = o;
  }

  /**
   * For TARGET this returns the current href attribute, which may differ from the target field
   * after setPart; any other key returns null.
   */
  public Object getPart(String part) {
    if (part.equals(TARGET))
      return get("href");
    if (part.equals(NAME))
      return name;
    return null;
  }

  public static Link getLink() {
    return new Link();
  }

  public void setTarget(String target) {
    setTarget(Text.getText(target));
  }

  /**
   * Keeps the href attribute and the target field pointing at the same object.
   */
  public void setTarget(HtmlObject o) {
    set("href", o);
    target = o;
  }

  public HtmlObject getTarget() {
    return target;
  }

  public void setName(String name) {
    setName(Text.getText(name));
  }

  /**
   * When the inherited elements list is still null the caption is added; otherwise it replaces
   * index 0. This way repeated calls keep a single caption child instead of adding more.
   */
  public void setName(HtmlObject o) {
    name = o;
    if (elements == null) {
      add(o);
    }
    else {
      set(0, o);
    }
  }

  public static Link getLink(String targ, String nam, Map context) {
    return new Link(targ, nam, context);
  }

  public static Link getLink(HtmlObject targ, HtmlObject nam, Map context) {
    return new Link(targ, nam, context);
  }

  public static Link getLink(String targ, String nam) {
    return new Link(targ, nam, null);
  }

  public static Link getLink(HtmlObject targ, HtmlObject nam) {
    return new Link(targ, nam, null);
  }

  @Override
  public String getBeginTag() {
    // When hp is null the tag is a bare "<a>"; otherwise hp.toString(bf) writes into the buffer
    // between "<a " and ">".
    if (hp == null) {
      return "<a>";
    }
    StringBuffer bf = new StringBuffer();
    bf.append("<a ");
    hp.toString(bf);
    bf.append('>');
    return bf.toString();
  }

  @Override
  public String getEndTag() {
    return "</a>";

  }
}
