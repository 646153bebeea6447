/*
 * Serves a two-step popup for choosing columns. A GET with subaction selectcodecategorie lists the
 * current user's operation categories, and posting that form lists the columns of the chosen
 * category's data set in two lists whose options can be moved between them. The scripts from
 * getScripts then write the chosen column ordinals, joined by commas, into the opener window's
 * element whose id came in the idField parameter. Both handlers read the shared find module in
 * lfm, so it must be non-null before a request arrives.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.IsNullTerm;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

public class ListEditorServletListener extends ServletAdapter {

  /**
   * Page-builder components; of these, only ixInsert gets a listener, registered in jbInit.
   */
  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  IxControl ixInsert = new IxControl();

  /**
   * Keeps any find module already held in lfm, and otherwise takes the one FindModuleProvider
   * returns, cast to LocalFindModule.
   */
  public void init(ServletConfig config) throws ServletException {
    if (lfm == null) {
      lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    }
  }

  /**
   * Any exception from jbInit is printed and construction still completes, so the object exists
   * even if the listener was not attached.
   */
  public ListEditorServletListener(LocalFindModule fm) {
    super(fm);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Routes submit events from ixInsert to ixInsert_submitPerformed through an anonymous
   * SubmitListener.
   */
  private void jbInit() throws Exception {
    ixInsert.addSubmitListener(new SubmitListener() {
      @Override
      public void submitPerformed(SubmitEvent e) {
        ixInsert_submitPerformed(e);
      }
    });
  }

  void ixInsert_submitPerformed(SubmitEvent e) {
  }

  /**
   * Does not call jbInit, so ixInsert gets no submit listener; lfm is left for init to fill.
   */
  public ListEditorServletListener() {
  }

  /**
   * Checks idField before anything else, so a request without it gets only the error text, even
   * when redirect is set.
   */
  @Override
  public void doGet(HttpServlet servlet,
          HttpServletRequest request, HttpServletResponse response)
          throws ServletException, IOException {
    response.setContentType("text/html");
    PrintWriter out = sot.getPrintWriter(request, response);

    String subaction = null;
    subaction = request.getParameter("subaction");
    String idField = request.getParameter("idField");

    if (idField == null) {
      out.print("erreur car le nom du field n est pas renseigné");
      return;
    }
    //determie si la page est redirigée
    String redirect = request.getParameter("redirect");
    // A redirect parameter with any value, even empty, hands the whole request to doPost. Only
    // subaction selectcodecategorie builds a page below; any other value returns with nothing
    // written.
    if (redirect != null) {
      doPost(servlet, request, response);
      return;
    }

    if ("selectcodecategorie".equals(subaction)) {
      //si l utilisateur souhaite affiner un peu les colonnes selectionnée
      HtmlPage hp = HtmlPage.getHtmlPage("Categorie");
      HtmlScript script = new HtmlScript();
      // popup opens a page in a new window of fixed size; popupAut takes the width and height from
      // its caller.
      script.add("function popup(page) {");
      script.add("window.open(page, '', 'resizable=yes, location=no, width=700, height=500, menubar=yes, status=no, scrollbars=yes , top=30,left=10');");
      script.add("}");
      script.add("function popupAut(page,width,height) {");
      script.add("window.open(page, '', 'resizable=yes, location=no, width='+width+', height='+height+', menubar=yes, status=no, scrollbars=yes , top=30,left=10');");
      script.add("}");
      hp.addHeadPart(script);

      HtmlForm hf = new HtmlForm("POST");
      hf.set("NAME", "selectCat");
      // An empty ACTION makes the browser post back to the current URL, so the subaction and
      // idField query parameters reach doPost together with the posted codecat.
      hf.set("ACTION", "");

      Text ht = Text.getText("");
      ht.add("<h2><center><u>Categorie sur laquelle on selectionnera les champs:</u></center></h2><br/>");
      hp.addBodyPart(ht);

      HtmlList hl = HtmlList.getList();
      hl.set("NAME", "codecat");

      // If the query below throws, the error is logged and the page is still built from whatever
      // rows spOp holds.
      SimpleDataSet spOp = new SimpleDataSet(lfm, "vueoperations", false);
      try {
        Dao dao = lfm.createDao();
        // Filters vueoperations on the current user's code, turned into a string by concatenation
        // with an empty string, and on the two IsNullTerm tests that follow.
        LogicalTerm lt2 = LT.getLogicalTerm("", "vueoperations");
        lt2.add("code_utilisateur", "=", lfm.getUser().getUserCode() + "", "vueoperations");
        lt2.add(new IsNullTerm("type"));
        lt2.add(new IsNullTerm("commande", false));
        dao.executeQuery(spOp, lt2, new Table("vueoperations"), false);
      } catch (Exception ex) {
        Logger.getLogger(ListEditorServletListener.class.getName()).log(Level.SEVERE, null, ex);
      }

      // Remembers labels already added, so when several rows share a libelle only the first row's
      // commande is offered; for example, rows (A, Achats) and (B, Achats) yield one option, taken
      // from A.
      Set mnSet = new HashSet();
      String caption = "";
      String label = "";
      // first() makes the first row current, and the do-while reads it before next() advances,
      // stopping when no row is left. The row-count guard keeps an empty result from reading a
      // row.
      spOp.first();
      if (spOp.getRowCount() > 0) do {
        caption = spOp.getString("commande");
        label = spOp.getString("libelle");
        Boolean insert = mnSet.add(label);
        if (insert) {
          hl.add(caption, label);

        }

      } while (spOp.next());


      HtmlGrid g = HtmlGrid.getGrid();
      g.set("ALIGN", "center");

      HtmlRow hr = HtmlRow.getRow();
      HtmlCell cell = HtmlCell.getCell();
      cell.add("<b>Categorie: </b>");
      hr.add(cell);
      cell = HtmlCell.getCell();
      cell.add(hl);
      hr.add(cell);
      g.add(hr);
      hr = HtmlRow.getRow();
      HtmlButton ok = new brivavia.web.HtmlButton("value", "     OK     ");
      ok.set("name", "valider");
      cell = HtmlCell.getCell("", "1", "2", "center");
      cell.add(ok);
      hr.add(cell);
      g.add(hr);
      hf.add(g);
      hp.add(hf);

      Map context = new HashMap();
      context.put("mdal.servlet.response", response);
      hp.getCode(out, context);
      return;

    }
  }

  /**
   * Requires subaction; without it, the method writes an error and closes the writer. idField is
   * not checked here, so String.valueOf turns a missing value into the text null in the OK button
   * script.
   */
  @Override
  public void doPost(HttpServlet servlet,
          HttpServletRequest request, HttpServletResponse response)
          throws ServletException, IOException {
    response.setContentType("text/html");
    PrintWriter out = sot.getPrintWriter(request, response);

    String subaction = null;
    subaction = request.getParameter("subaction");
    String idField = request.getParameter("idField");

    if (subaction == null) {
      out.print("erreur: subaction null");
      out.close();
      return;
    }

//permet d afiner les colonne selectionnée
    if (subaction.equals("selectcodecategorie")) {
      HtmlPage hp = HtmlPage.getHtmlPage("Selection des colonnes");
      // The head receives moveOptionsLabel, transfert and the helper functions that the buttons
      // below call.
      hp.addHeadPart(Text.getText(getScripts()));
      // codecat names the data set requested from lfm; it is the value chosen in the category list
      // of the doGet page.
      String ccat = request.getParameter("codecat");
      HtmlForm hf = new HtmlForm("POST");
      hf.set("NAME", "selectListField");
      hf.set("ACTION", "");

      Text ht = Text.getText("");
      ht.add("<h2><center><u>Colonnes à selectionner</u></center></h2><br/>");
      hp.addBodyPart(ht);


      HtmlGrid g = HtmlGrid.getGrid();
      g.set("ALIGN", "center");
      g.set("BORDER", "0");

      HtmlRow hrsup = HtmlRow.getRow();
      HtmlCell cellsup = HtmlCell.getCell();
      HtmlGrid g1 = HtmlGrid.getGrid();
      g1.set("ALIGN", "center");
      g1.set("BORDER", "0");

      HtmlRow hr = HtmlRow.getRow();
      // The left list, with id depart, holds the available columns; multiple selection lets
      // several columns move at once.
      HtmlList hl = HtmlList.getList();
      hl.set("NAME", "sel1Label");
      hl.set("SIZE", "10");
      hl.set("MULTIPLE", "MULTIPLE");
      hl.set("ID", "depart");

      try {
        DataSet ds = lfm.getDataSet(ccat);
        Column[] colList1 = ds.getColumns();
        // Sorting ascending by caption puts captions that share a first letter next to each other,
        // which the grouping loop below needs so that each letter gets one group.
        Column[] colList = this.getColumTri(colList1, true);
        String colonnesOptions = "";
        // Holds the upper-cased first letter of the last caption that was written out, to detect
        // when a new letter group starts.
        char c = '\0';
        // Each option's value is the column ordinal and its text is the caption; the caption
        // MARQUE is skipped. For example, captions Adresse, Age and Bureau give a group A with two
        // options, then a group B with one. If the first column is MARQUE, c stays '\0', so the
        // next caption still opens a group.
        for (int i = 0; i < colList.length; i++) {
          String colName = colList[i].getOrdinal() + "";
          String colCaption = colList[i].getCaption();
          if (colCaption.compareTo("MARQUE") != 0) {
            if (i == 0) {
              c = colCaption.toUpperCase().charAt(0);
              colonnesOptions += "\"<optgroup label=\"" + c + " ------------------------\">";
              colonnesOptions += "\"<option value=\"" + colName + "\">" + colCaption + "</option>";

            } else {
              if (colCaption.toUpperCase().charAt(0) != c) {
                colonnesOptions += "\"<optgroup label=\"" + colCaption.toUpperCase().charAt(0) + " ------------------------\">";
                colonnesOptions += "\"<option value=\"" + colName + "\">" + colCaption + "</option>";

              } else {
                colonnesOptions += "\"<option value=\"" + colName + "\">" + colCaption + "</option>";
              }
              c = colCaption.toUpperCase().charAt(0);
            }
          }
        }
        // All groups and options go into the list as a single HTML string.
        hl.add(colonnesOptions);

      } catch (Exception ex) {
        ex.printStackTrace();
        Logger.getLogger(ListEditorServletListener.class.getName()).log(Level.SEVERE, null, ex);
      }

      HtmlCell cell = HtmlCell.getCell();
      cell.add(hl);
      hr.add(cell);

      cell = HtmlCell.getCell();
      HtmlButton bt1 = new brivavia.web.HtmlButton("bt1", "--&gt;");
      bt1.set("TYPE", "Button");
      // Moves the options selected in the left list to the right list; bt2 below does the reverse.
      bt1.set("onClick", "moveOptionsLabel(this.form.sel1Label, this.form.sel2Label);");
      cell.add(bt1);
      cell.add(HtmlObject.NEWLINE);
      HtmlButton bt2 = new brivavia.web.HtmlButton("bt2", "&lt;--");
      bt2.set("TYPE", "Button");
      bt2.set("onClick", "moveOptionsLabel(this.form.sel2Label, this.form.sel1Label);");
      cell.add(bt2);
      hr.add(cell);

      // The right list, with id arrivee, is the one getAllValueSelect reads, so only the options
      // moved here are sent to the opener.
      hl = HtmlList.getList();
      hl.set("NAME", "sel2Label");
      hl.set("SIZE", "10");
      hl.set("MULTIPLE", "MULTIPLE");
      hl.set("ID", "arrivee");
      cell = HtmlCell.getCell();
      cell.add(hl);
      hr.add(cell);
      g1.add(hr);
      cellsup.add(g1);
      hrsup.add(cellsup);
      g.add(hrsup);

      hr = HtmlRow.getRow();
      hr.set("BGCOLOR", "cococo");
      cell = HtmlCell.getCell();
      cell.set("COLSPAN", "2");
      cell.set("ALIGN", "center");
      HtmlButton ok = new HtmlButton("value", "     OK     ");
      ok.set("NAME", "ok");
      ok.set("ID", "ok");
      // idField is escaped because it sits inside a single-quoted script argument within the
      // onClick attribute.
      ok.set("onClick", "javascript:transfert('" + escapeJsString(String.valueOf(idField)) + "')");
      cell.add(ok);
      cell.add(" | ");
      HtmlButton cancel = new HtmlButton("value", "  CANCEL  ");
      cancel.set("NAME", "cancel");
      cancel.set("ID", "ok");
      // Cancel closes the popup without writing anything to the opener.
      cancel.set("onClick", "window.self.close();");
      cell.add(cancel);

      hr.add(cell);
      g.add(hr);

      hf.add(g);
      hp.add(hf);
      hp.getCode(out);
      return;
    }

  }

  /**
   * Encode une valeur pour l inserer dans une chaine javascript placee dans un attribut html.
   */
  private static String escapeJsString(String s) {
    StringBuilder sb = new StringBuilder();
    for (char ch : s.toCharArray()) {
      if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.') {
        sb.append(ch);
      } else {
        sb.append(String.format("\\u%04x", (int) ch));
      }
    }
    return sb.toString();
  }

  public String getScripts() {
    // Builds one script element as text; the pieces are joined with the platform line separator,
    // which the browser reads as whitespace between statements.
    StringBuffer bf = new StringBuffer(" <SCRIPT language='javascript'> ");
    bf.append(System.getProperty("line.separator"));
    // True on Netscape browsers with a major version below 5; after a move, the page is then
    // reloaded through history.go(0).
    bf.append("var NS4 = (navigator.appName == \"Netscape\" && parseInt(navigator.appVersion) < 5);");
    bf.append(System.getProperty("line.separator"));
    bf.append("function addOption(theSel, theText, theValue){");
    bf.append(System.getProperty("line.separator"));
    bf.append("var newOpt = new Option(theText, theValue);");
    bf.append("var selLength = theSel.length;");
    bf.append(System.getProperty("line.separator"));
    bf.append("theSel.options[selLength] = newOpt;");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("function deleteOption(theSel, theIndex){");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selLength = theSel.length;");
    bf.append("if(selLength>0){");
    bf.append("theSel.options[theIndex] = null;");
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append("function moveOptions(theSelFrom, theSelTo){");
    bf.append("var selLength = theSelFrom.length;");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selectedText = new Array();");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selectedValues = new Array();");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selectedCount = 0;var i;");
    bf.append(System.getProperty("line.separator"));
    // Walks the source from the last index down, so deleting option i does not shift the indices
    // still to visit. Selected options are collected in reverse, so the second loop adds them from
    // the end of the arrays to keep their original order; for example, options selected at 1 and 3
    // are collected as 3,1 and added as 1,3.
    bf.append("for(i=selLength-1; i>=0; i--){");
    bf.append(System.getProperty("line.separator"));
    bf.append("if(theSelFrom.options[i].selected){");
    bf.append("selectedText[selectedCount] = theSelFrom.options[i].text;");
    bf.append(System.getProperty("line.separator"));
    bf.append("selectedValues[selectedCount] = theSelFrom.options[i].value;");
    bf.append(System.getProperty("line.separator"));
    bf.append("deleteOption(theSelFrom, i);");
    bf.append(System.getProperty("line.separator"));
    bf.append(" selectedCount++;");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("for(i=selectedCount-1; i>=0; i--){");
    bf.append(System.getProperty("line.separator"));
    bf.append("addOption(theSelTo, selectedText[i], selectedValues[i]);");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("if(NS4) history.go(0);");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("function addOptionLabel(theSel, theText, theValue){");
    bf.append(System.getProperty("line.separator"));
    bf.append("var newOpt = new Option(theText, theValue);");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selLength = theSel.length;");
    bf.append(System.getProperty("line.separator"));
    bf.append("theSel.options[selLength] = newOpt;");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("function deleteOptionLabel(theSel, theIndex){");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selLength = theSel.length;");
    bf.append(System.getProperty("line.separator"));
    bf.append("if(selLength>0){");
    bf.append(System.getProperty("line.separator"));
    bf.append("theSel.options[theIndex] = null;");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    // Has the same steps as moveOptions and calls deleteOption and addOption, not the Label
    // variants.
    bf.append("function moveOptionsLabel(theSelFrom, theSelTo){");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selLength = theSelFrom.length;");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selectedText = new Array();");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selectedValues = new Array();");
    bf.append(System.getProperty("line.separator"));
    bf.append("var selectedCount = 0;var i;");
    bf.append(System.getProperty("line.separator"));
    bf.append("for(i=selLength-1; i>=0; i--){");
    bf.append(System.getProperty("line.separator"));
    bf.append("if(theSelFrom.options[i].selected){");
    bf.append(System.getProperty("line.separator"));
    bf.append("selectedText[selectedCount] = theSelFrom.options[i].text;");
    bf.append(System.getProperty("line.separator"));
    bf.append("selectedValues[selectedCount] = theSelFrom.options[i].value;");
    bf.append(System.getProperty("line.separator"));
    bf.append("deleteOption(theSelFrom, i);");
    bf.append(System.getProperty("line.separator"));
    bf.append("selectedCount++;");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("for(i=selectedCount-1; i>=0; i--){");
    bf.append(System.getProperty("line.separator"));
    bf.append("addOption(theSelTo, selectedText[i], selectedValues[i]);");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("if(NS4) history.go(0);");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    // Writes getAllValueSelect's result into the opener's element with the given id, then closes
    // the popup. This needs the popup to have been opened by a window that holds that element.
    bf.append("function transfert(id){");
    bf.append(System.getProperty("line.separator"));
    bf.append("var listecolonne =  getAllValueSelect();");
    bf.append(System.getProperty("line.separator"));
    bf.append("var field = window.opener.document.getElementById(id);");
    bf.append(System.getProperty("line.separator"));
    bf.append("field.value = listecolonne;");
    bf.append(System.getProperty("line.separator"));
    bf.append("self.close();");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    // Returns 0 when the arrivee list is empty. Otherwise each value is prefixed with a comma and
    // the leading comma is cut; for example, values 3 and 7 build ,3,7 and return 3,7.
    bf.append("function getAllValueSelect(){");
    bf.append(System.getProperty("line.separator"));
    bf.append("var elmt = document.getElementById(\"arrivee\");");
    bf.append(System.getProperty("line.separator"));
    bf.append("var lg = elmt.options.length");
    bf.append(System.getProperty("line.separator"));
    bf.append("var values=\"\";").append("var result;");
    bf.append(System.getProperty("line.separator"));
    bf.append("if(lg==0){").append("return 0;}");
    bf.append(System.getProperty("line.separator"));
    bf.append("for(var i=0; i< lg; i++){");
    bf.append(System.getProperty("line.separator"));
    bf.append("values += \",\"+elmt.options[i].value; }");
    bf.append(System.getProperty("line.separator"));
    bf.append("result = values.substring(1,values.length);");
    bf.append(System.getProperty("line.separator"));
    bf.append("return  result;");
    bf.append(System.getProperty("line.separator"));
    bf.append("}");
    bf.append(System.getProperty("line.separator"));
    bf.append("</SCRIPT>");
    bf.append(System.getProperty("line.separator"));
    return bf.toString();
  }

  /**
   * permet de trier une list de colonn par ordre alphabétique
   * @param liste liste des colonnes
   * @param sens si false on va trier par el desc sinond par asc(alphabétique)
   * @return la liste triee
   */
  private Column[] getColumTri(Column[] liste, Boolean sens) {
    int l = liste.length;
    // Selection sort in place: each pass finds the smallest caption (sens true) or the largest
    // (sens false) from i onward and swaps it into position i. The argument array itself is
    // reordered and returned. Captions compare with String.compareTo, so upper-case letters sort
    // before lower-case.
    for (int i = 0; i < l; i++) {
      int index = i;
      for (int j = i + 1; j < l; j++) {
        if (liste[j].getCaption().compareTo(liste[index].getCaption()) > 0 && !sens) {
          index = j;
        }
        if (liste[j].getCaption().compareTo(liste[index].getCaption()) < 0 && sens) {
          index = j;
        }
      }
      if (i != index) {
        Column c = liste[index];
        liste[index] = liste[i];
        liste[i] = c;
      }
    }
    return liste;
  }
}
