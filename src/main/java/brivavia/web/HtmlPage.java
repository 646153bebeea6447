/*
 * Assembles a whole page as a two-slot element, with a Head in slot 0 and a Body in slot 1.
 * getHead and getBody create these on demand, so callers can add parts in any order. The title,
 * head and body helpers route content into those slots, and setPart picks a slot from a literal
 * tag string. buildEntete builds a user and category panel with logout and help links. It injects
 * the panel into the bodyentetes.html template at the |panneau| marker and appends the result to
 * the body of the page passed in.
 */
package brivavia.web;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.PrintWriter;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class HtmlPage extends HtmlElement {
  String titre;

  protected HtmlPage() {
  }
  public static HtmlPage getHtmlPage(String title) {
    HtmlPage hp = getHtmlPage();
    hp.setTitle(title);
    return hp;
  }

  
  public void getCode(PrintWriter out, java.util.Map context) throws
      java.io.IOException {
   super.getCode(out,context);
  }
  public static HtmlPage getHtmlPage() {
    return new HtmlPage();
  }

  final
  public String getBeginTag(){
 // The line separator comes from the running system, so the doctype and HTML lines are split by
 // that platform's separator.
 return "<!DOCTYPE HTML PUBLIC>"+System.getProperty("line.separator")+"<HTML>";
  }
 public  final String getEngtag(){
return "</HTML>";
  }

  public void setHead(Head h) {
    if (elements == null)
      elements =new java.util.Vector(2);
    set(0,h);
  }

  /**
   * When no storage exists, setNbItems(2) prepares it before the Head is added. Otherwise slot 0
   * is cast to Head whenever any item exists, and a new Head is appended only on an empty page.
   */
  public Head getHead() {
    if (elements == null) {
      int i = this.getNbItems();
      setNbItems(2);
      i=this.getNbItems();
      Head h = Head.getHead();
      add(h);
      i=this.getNbItems();
      return h;
    }

    if (this.getNbItems() > 0) {
      return (Head) get(0);
    } else {
      Head h = Head.getHead();
      add(h);
      return h;
    }
  }

  public void setBody(Body b) {
    set(1,b);
  }

  /**
   * A Head is added first on an empty page so that the Body lands in slot 1. For example, an empty
   * page gets a Head, then a new Body, which is returned. With two or more items, slot 1 is cast
   * and returned.
   */
  public Body getBody() {
    if (elements == null) {
      setNbItems(2);
    }

    int i = getNbItems();
    if (i == 0) {
      add(Head.getHead());
    }
    i = getNbItems();
    if (i == 1) {
      Body h = Body.getBody();
      add(h);
      return h;
    }
    return (Body) get(1);
  }

  
  /**
   * The part must match exactly, including the full BODY tag with its onClick and onkeydown
   * attributes; any other string is ignored.
   */
  public void setPart(String part,HtmlObject o) {
    if (part.equals("<HEAD>"))
      setHead((Head)o);
    else if (part.equals("<BODY onClick=\"return must_block_sreen();\" onkeydown=\"return setderniereActivite();\">"))
      setBody((Body)o);
    else if (part.equals("<TITLE>"))
      setTitle((Title)o);
  }

  /**
   * Each call appends another Title to the head rather than replacing one, while titre keeps only
   * the latest string.
   */
  public void setTitle(String title) {
    Title t = Title.getTitle();
    t.add(Text.getText(title));
    getHead().add(t);
    titre=title;
  }
  public String getTitle(){
   return titre;
  }

  public void setTitle(Title t) {
    getHead().add(t);
  }

  public void addBodyPart(HtmlObject o) {
    getBody().add(o);
  }

  /**
   * Wraps o in a borderless one-row grid with the given alignment, appends it to the body and
   * returns the grid for further styling.
   */
  public HtmlGrid addBodyPart(HtmlObject o, String align) {
    HtmlGrid g = HtmlGrid.getGrid();
    g.set("BORDER","0");
    g.setAlign(align);
    HtmlRow hr = HtmlRow.getRow();
    hr.addCell(o);
    g.add(hr);
    getBody().add(g);
    return g;
  }

  public void addHeadPart(HtmlObject o) {
    getHead().add(o);
  }

  public void addBodyPart(String text) {
    getBody().add(text);
  }
  

/**
 * On first use this only creates two-slot storage; on later calls it runs the parent's finalize
 * and then nulls both slots so the page can be rebuilt.
 */
public void init(){
 if (elements==null)
   elements=new java.util.Vector(2);
 else {
  super.finalize();
  elements.setElementAt(null,0);
  elements.setElementAt(null,1);  
 }
}

public void buildEntete(LocalFindModule lfm, String ccat, HtmlPage hp) throws Exception {

    String libcat = "";
    // SECURITY_MODULE gets a fixed label; for other codes a failed Categorie lookup is only
    // printed, leaving the label empty.
    if (ccat.equals("SECURITY_MODULE")) {
      libcat = "Securit\u00e9";
    } else {
      try {
        libcat = Categorie.get(ccat, lfm).getAppelation();
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    }
    Text t1 = Text.getText("");
    t1.add("</b>");
    t1.add(" <label class=\"glyphicon glyphicon-user\"></label> " + "<b><u>User:</u></b> " +
           lfm.getUser().getUserName());
    t1.add("<br/>");
    t1.add(" <label class=\"icon-folder-open\"></label> " + "<b><u>Categorie:</u></b> " + libcat);
    t1.add("<br/>");
    t1.add("<br/>");


    
    t1.add(Link.getCloseSessionLink(lfm.getDefaultResourceValue(
        "<label class=\"glyphicon glyphicon-off\"></label>Se deconnecter"), ccat, 1));
	t1.add(" | ");
    /*-------Dealling with HELP-----------*/
    String folder = lfm.getAppliParameters().getParameter("helpentreyfile");
    String codeCatMdalDevTable = "99902";
    String code = "cheminfichier";
    String target = "";
    String chemin = "";
    Link aide;

    // The working help link needs exactly one row with code cheminfichier in dataset 99902 and a
    // non-null helpentreyfile parameter. The target joins the two values, so docs and help.html
    // give docs/help.html. In every other case the link's onclick shows an alert and returns
    // false, so it never navigates.
    SimpleDataSet sp = (SimpleDataSet) lfm.getDataSet(codeCatMdalDevTable);
    if (sp != null) {
      sp.select("code", code);
    }
    if (sp != null && sp.getRowCount() == 1 && folder != null) {
      chemin = sp.getString("chemin_document");
      target = chemin + "/" + folder;

      String labelAide = "aller &agrave; l'aide";
      aide = Link.getLink();
      aide.setName(labelAide);
      aide.set("target", "blank");
      aide.setTarget(target);
      t1.add(aide);

    }
    else {
      String labelAide = "<label class=\"icon-glass\"></label>Aide";
      aide = Link.getLink();
      aide.setName(labelAide);
      aide.set("onclick"," {alert('les parametres de l aide ne sont pas bien configures. Contactez l administrateur'); return false;}");      
      
      t1.add(aide);
    }
    HtmlCell cell_ent = HtmlCell.getCell();
    cell_ent.set("WIDTH", "20%");
    cell_ent.set("BGCOLOR", "#BBD2E1");
    cell_ent.add(t1);

    String enteteModel = getFormModel(lfm,  "bodyentetes.html");
    // String.replace substitutes every occurrence of the marker with the cell's rendered markup.
    enteteModel = enteteModel.replace("|panneau|", cell_ent.toString());

    hp.addBodyPart(enteteModel);

  }
  /**
   * Reads the named resource through MdalUtils into one string; any exception is printed and null
   * is returned.
   */
  public String getFormModel(LocalFindModule lfm,String formModelName) {
    String model = null;
    try {

      BufferedReader reader = MdalUtils.getReader(formModelName);
      model = MdalUtils.getContentAsString(reader,true);
    } catch (Exception ex) {
      ex.printStackTrace();

    }
    return model;
  }
}
