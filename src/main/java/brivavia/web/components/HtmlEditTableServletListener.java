/*
 * Renders a test page on GET. The head and body header text come from files named by application
 * parameters, with default file names when a parameter is unset. When the type parameter equals
 * EditTable, it adds a fixed grid of a header row and two data rows, then writes the page to the
 * response writer.
 */
package brivavia.web.components;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.web.EnteteServlet;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlLinkCss;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlRow;
import brivavia.web.ServletAdapter;

public class HtmlEditTableServletListener extends ServletAdapter {
  LocalFindModule lfm;
  /**
   * The value of the type request parameter that selects the grid.
   */
  public static final String CODE_GRILLE_EDITABLE="EditTable";
  public static final String id1="table1";

  public HtmlEditTableServletListener(LocalFindModule fm){

    this.lfm = fm;
  }
  @Override
  public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    String type = request.getParameter("type");
    HtmlPage hp = HtmlPage.getHtmlPage();
    hp.setTitle("Test Outil Grille Editable");
    // A missing parameter falls back to the default header file name, both here and for the body
    // header below.
    String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
    if (param1 == null) {
      param1 = "headpages.html";
    }
    hp.addHeadPart(EnteteServlet.getText(param1));
    param1 = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
    if (param1 == null) {
      param1 = "bodyentetes.html";
    }
    hp.addBodyPart(EnteteServlet.getText(param1));
    HtmlLinkCss huc1 = new HtmlLinkCss();
     // type must be present: a request without it leaves type null, and this call throws
     // NullPointerException before anything is written.
     if (type.equals(CODE_GRILLE_EDITABLE)) {
        HtmlRow hr1 = HtmlRow.getRow();
        hr1.addCell("Reference du contrat");
        hr1.addCell("Employe");
        hr1.addCell("Type de contrat");
        HtmlRow hr2 = HtmlRow.getRow();
        hr2.addCell("Marketing Executive Contract");
        hr2.addCell("Durand");
        hr2.addCell("Employee");
        HtmlRow hr3 = HtmlRow.getRow();
        hr3.addCell("Contract for Marc Lenoir");
        hr3.addCell("Marc Lenoir");
        hr3.addCell("Employee");
        HtmlGrid grid = HtmlGrid.getGrid();
        grid.add(hr1);
        grid.add(hr2);
        grid.add(hr3);
        hp.addBodyPart(grid);
        hp.addBodyPart("<br/>");
  
      }
    // Writes the page in either case, so other type values get only the headers.
    hp.getCode(out);

    }
   
   

}
