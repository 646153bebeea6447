/*
 * Routes menu requests. GET first resolves the current category's dataset, may sort it, and may
 * mark or unmark the rows listed in "codes". It then renders a menu page or hands the request to
 * the listener of a type "2" menu. POST only performs that hand-off. setMenubar must be called
 * before any request, since both handlers look the requested menu up in menubar.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.SortDescriptor;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class MenuServletListener
    extends brivavia.web.ServletAdapter {

  DataSet dataSet;
  /**
   * Menu shown by the last page rendered by doGet; null when the whole menu bar was shown.
   */
  HtmlMenu currentMenu;
  private HtmlMenuBar menubar;

  

  public MenuServletListener(LocalFindModule fm) {
    super(fm);
  }

  public void setDataSet(DataSet ds) {
    dataSet = ds;
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public HtmlMenu getCurrentMenu() {
    return currentMenu;
  }

  public void doGet(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response)
      throws ServletException, IOException {

    String code = "";
    try {
      code = request.getParameter("code");
      DataSet ds = dataSet;
      Logger.global.info(" je suis le 1er MenuServletListener ");
      lfm.getLogger().info(" je suis le 1er MenuServletListener ");
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // The category is taken from "cat", then "code", and is "1" when both are absent.
    String categorieCourante = request.getParameter("cat");
    if (categorieCourante == null) {
      categorieCourante = request.getParameter("code");
      if (categorieCourante == null) {
        categorieCourante = "1";
      }
    }

    DataSet ds = null;
    // A failed lookup leaves ds null.
    try {
      ds = lfm.getDataSet(categorieCourante);
    }
    catch (Exception ex2) {}

    lfm.getLogger().info("commence passe par ici: " + ds);
   

    String coltri = request.getParameter("codecol");
    String senstri = request.getParameter("senstri");

    // Sorts only when both "codecol" and "senstri" are non-empty according to estVide; the third
    // argument makes "tridsc" sort descending and any other value ascending.
    if ( (! (lfm.estVide(coltri))) && (! (lfm.estVide(senstri)))) {
      ds.setSort(new SortDescriptor( (new String[] {
                                      coltri}),
                                    true, senstri.equals("tridsc")));
      lfm.getLogger().info("passe par ici");
    }
    lfm.getLogger().info("finir passe par ici");
    
    // "codes" holds comma-separated row numbers; "typeOp" is "mark" to set the mark or "unmark" to
    // clear it.
    String lignes = request.getParameter("codes");
    String typeop = request.getParameter("typeOp");

    if ( (lignes != null) & (typeop != null) & (categorieCourante != null) &
        (lignes != null) & (typeop != null)) {
      if (typeop.equals("mark") | typeop.equals("unmark")) {
        boolean bool = typeop.equals("mark");

        lfm.getLogger().info(ds.getTableName().toString() +
                             " marquage debute : " + lignes);
        // The row numbers are sorted as strings and "-1" entries are skipped, e.g. "3,-1,10"
        // becomes ["-1","10","3"] and marks rows 10 and 3.
        String[] numrows = lignes.split(",");
        java.util.Arrays.sort(numrows);
        for (String s : numrows) {
          if (s.compareTo("-1") != 0) {
            try {
              ds.goToRow(Integer.parseInt(s));
              // A SimpleDataSet marks through its own marquer; any other dataset has its MARQUE
              // column set directly.
              if (ds instanceof SimpleDataSet) {
                ( (SimpleDataSet) ds).marquer(bool);
              }
              else {
                ds.setBoolean("MARQUE", bool);
              }
              lfm.getLogger().info("marquage passe bien, ligne:" +
                                   Integer.parseInt(s));
            }
            catch (Exception exp) {
              // A failing row is logged and the loop goes on with the next one.
              exp.printStackTrace();
              lfm.getLogger().info("Erreur de marquage, ligne:" +
                                   Integer.parseInt(s) + " " + exp.getMessage());
            }
          }
        }
      }
    }
    

    // An unknown menu code ends the request without writing any response.
    HtmlMenu hm = menubar.getMenu(code);
    if (hm == null && code != null) {
      lfm.getLogger().info("apres les tris avant le return");
      return;
    }
    
    // without code, the user's menu bar; a menu without command shows its own menus
    if (hm == null || hm.getType() == "1" || hm.getListener() == null) {
      response.setContentType("text/html");

      PrintWriter out = sot.getPrintWriter(request, response);
      // The page title is the menu's caption, or "Menu" when the whole bar is shown.
      HtmlPage page = HtmlPage.getHtmlPage(hm == null ? "Menu" : hm.getCaption());
      initPage(page);
      System.out.print("affiche les menus");
      currentMenu = hm;
      page.addBodyPart(hm == null ? menubar.getHtmlMenus() : hm.getHtmlMenus());
      // Appends the close-session link labelled with the "Quitter" resource value.
      page.addBodyPart(Link.getCloseSessionLink(lfm.getDefaultResourceValue(
          "Quitter"), "1", 1000));
      page.getCode(out);
    }

    else {
    
    lfm.getLogger().info("apres les tris C");
      if (hm.getType() == "2") {
         try {
                // The resolved category becomes lfm's current category before the listener runs; a
                // failure is logged and rethrown as a ServletException.
                lfm.setCurrentCategorie(Categorie.get(categorieCourante,lfm));
            } catch (Exception ex) {
                Logger.getLogger(MenuServletListener.class.getName()).log(Level.SEVERE, null, ex);
                throw new ServletException(ex);
            }

        ServletListener sl = hm.getListener();
        sl.doGet(servlet, request, response);
        return;
      }
         lfm.getLogger().info("apres les tris D");
    }
  }

  /**
   * Delegates only to type "2" menus that have a listener; otherwise it returns without writing a
   * response.
   */
  public void doPost(HttpServlet servlet, HttpServletRequest request,
                     HttpServletResponse response)
      throws ServletException, IOException {
    String code = "";
    try {
      code = request.getParameter("code");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    HtmlMenu hm = menubar.getMenu(code);
    if (hm == null) {
      return;
    }

    if (hm.getType() == "1") {
      return;
    }

    if (hm.getType() == "2" && hm.getListener() != null) {
      ServletListener sl = hm.getListener();
      sl.doPost(servlet, request, response);
    }
    return;
  }

  public void doPut(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response)
      throws ServletException, IOException {
    // doPut and doDelete always throw UnsupportedOperationException.
    throw new UnsupportedOperationException(
        "La m thode doPut() nest pas encore impl ment e.");
  }

  public void doDelete(HttpServlet servlet, HttpServletRequest request,
                       HttpServletResponse response)
      throws ServletException, IOException {
    throw new UnsupportedOperationException(
        "La m thode doDelete() nest pas encore impl ment e.");
  }

  public void setMenubar(HtmlMenuBar newMenubar) {
    menubar = newMenubar;
  }

  public HtmlMenuBar getMenubar() {
    return menubar;
  }
}
