/*
 * On GET, renders a page with the same header and body text logic as the other listeners. When
 * subaction is test, it adds a ZoomComponent built from the fixed column "code" and the request's
 * cat parameter, then writes the page.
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
import brivavia.web.HtmlLinkCss;
import brivavia.web.HtmlPage;
import brivavia.web.ServletAdapter;

public class ZoomServletListener1 extends ServletAdapter {
  LocalFindModule lfm;
 public ZoomServletListener1(LocalFindModule fm){

    this.lfm = fm;
  }
  @Override
  public void doGet(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {

    response.setContentType("text/html");
    // sot is inherited from ServletAdapter and supplies the writer for this request.
    PrintWriter out = sot.getPrintWriter(request, response);
    String subaction = request.getParameter("subaction");
    HtmlPage hp = HtmlPage.getHtmlPage();
    hp.setTitle("Test Composant zoom");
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
      // The constant-first comparison makes a missing subaction skip the component instead of
      // throwing.
      if ("test".equals(subaction)) {
        // cat is passed on as-is, so it may be null when the parameter is absent.
        String ccat = request.getParameter("cat");
        String col = "code";
        ZoomComponent zc = new ZoomComponent(col,ccat);
        hp.addBodyPart(zc);
      }
    hp.getCode(out);

    }

}
