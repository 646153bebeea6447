/*
 * Forwards every GET, POST, PUT and DELETE to a delegate listener that is resolved on the first
 * request and then kept for the rest of this instance's life. Each handler first calls initSel and
 * then hands the request to the cached sel. initSel tries three sources in order. It first asks
 * the main servlet's adapter for a view afficheur matching codeCategorie. If that yields nothing,
 * it instantiates the class named by command through reflection. If that fails too, it wraps
 * command in a RuntimeServletListener.
 */
package brivavia.web;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cette servlet permet a certain type de module presentant un afficheur de se
 * connecter directement a ce dernier sans qu il soit necessaire de creer une
 * servlet particuliere . <br>
 * c est le cas en general des classes HtmlHeadPage , HtmlViewAfficheur ,
 * HtmlInsertAfficheur etc.... <br>
 * <br>
 * Il suffit seulement de donner comme parametre .... le nom de la classe
 * qui represente l'element a connecter
 * 
 */
public class DefaultServletListener extends ServletAdapter {

    /**
     * Trimmed class name used for the reflective fallback and as the RuntimeServletListener
     * argument; a null argument becomes an empty string.
     */
    String command;

    /**
     * Delegate shared by all requests on this instance; once non-null, initSel returns at once and
     * no lookup is repeated.
     */
    ServletListener sel;

    /**
     * Class resolved from command, cleared again after a successful instantiation.
     */
    Class c;

    /**
     * Category code passed to getHtmlViewAfficheur; it stays null when the one-argument
     * constructor is used and no setter is called.
     */
    private String codeCategorie;

    public DefaultServletListener(){

    }

    /**
     * The int category is stored as text, so cat 12 becomes "12".
     */
    public DefaultServletListener(String command,int cat) {
        if (command == null) {
            this.command = "";
        } else {
            this.command = command.trim();
        }
        setCodeCategorie(cat);
        Logger.global.info("servlet par defaut creee "+command+" categorie "+cat);


    }
    public DefaultServletListener(String command) {
        if (command == null) {
            this.command = "";
        } else {
            this.command = command.trim();
        }

    }

    @Override
    public void doGet(HttpServlet servlet,
                      HttpServletRequest request,
                      HttpServletResponse response) throws ServletException, IOException {
        initSel(request);
        sel.doGet(servlet, request, response);
    }

    @Override
    public void doPost(HttpServlet servlet,
                       HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {
        initSel(request);
        sel.doPost(servlet, request, response);


    }

    @Override
    public void doPut(HttpServlet servlet,
                      HttpServletRequest request,
                      HttpServletResponse response) throws ServletException, IOException {
         initSel(request);
        sel.doPut(servlet, request, response);

    }

    @Override
    public void doDelete(HttpServlet servlet, HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {
         initSel(request);
        sel.doDelete(servlet, request, response);
    }
    /**
     * Resolves sel only once per instance. After a normal return sel is non-null, because the last
     * fallback always assigns a RuntimeServletListener.
     */
    void initSel(HttpServletRequest request) {
              System.out.println("command "+command);
        if (sel != null) {
            return;
        }
          try {
           MainServlet   ms = MainServletProvider.getMainServlet();
         System.out.println("main servlet by provider "+sel);
           // If the listener registered under "64" is not a ServletAdapter, the cast throws, and
           // the catch below lets resolution continue with reflection.
           ServletAdapter sa = (ServletAdapter) ms.getServletListener("64", request);
          sel = sa.getHtmlViewAfficheur(codeCategorie);
          System.out.println("commandsel "+sel);
          // A null result from the main servlet does not end resolution; it falls through to the
          // reflective attempt.
          if(sel!=null)return ;

          }catch(Exception exp) {
          exp.printStackTrace();
          }

        try {
            if (c == null) {
                c = Class.forName(command);
            }
            sel = (ServletListener) c.newInstance();
            c = null;
        } catch (Exception e222) {
            e222.printStackTrace();
            // Any failure to load, instantiate or cast the command class ends here. For example,
            // an empty command makes Class.forName fail.
            sel = new RuntimeServletListener(command);
        }

    }

    public void setCodeCategorie(String newCodeCategorie) {
        codeCategorie = newCodeCategorie;
    }

    public void setCodeCategorie(int newCodeCategorie) {
        codeCategorie = Integer.toString(newCodeCategorie);
    }

    public String getCodeCategorie() {
        return codeCategorie;
    }


}
