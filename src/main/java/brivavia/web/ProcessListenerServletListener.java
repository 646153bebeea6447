/*
 * Servlet listener that runs a user's background process and shows its data as web pages. On GET
 * it reads the "subaction" parameter and takes one of three paths: run the process on a chosen
 * dataset row, answer a duplicate alert, or show the process dataset as a grid. GET and POST both
 * first add head and body fragments to an HtmlPage, taken from application parameters or from
 * default file names. POST then hands the request to an UpdateServletListener. The find module in
 * lfm supplies the user, the datasets and the parameters. Threads are coordinated through notify
 * on this object and through a wait on the session's "syncnotifier" object.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.User;
import brivavia.util.Parametrable;
import brivavia.util.Traitement;

public class ProcessListenerServletListener extends ServletAdapter {

    /**
     * Looked up again on each GET by the user name plus "process". As an instance field, each GET
     * overwrites it for any later call on this object.
     */
    HtmlProcessListenerWeb hplw;
    public static final String PROCESSALERTERACTION = "processlistener";
    /**
     * Set only when the session holds an "ss.user". Otherwise it keeps whatever an earlier request
     * stored, and the "alertegrille" branch still uses it.
     */
    HtmlProcessListenerWeb notifier;

    public void init(ServletConfig config) throws ServletException {
        // A module already given to the constructor is kept; the default provider is used only
        // when none is set.
        if (lfm == null) {
            //on prend le find module par défaut
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
    }

    @Override
    public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html");
        // This user comes from the find module, not from the session, and its name keys both the
        // listener and the process dataset below.
        User us = lfm.getUser();
        sot.getPrintWriter(request, response);
        String subaction = null;
        subaction = request.getParameter("subaction");
        // A value that lfm.estVide reports as empty becomes "", so the equals checks below run and
        // match no branch.
        if (lfm.estVide(subaction)) {
            subaction = "";
        }
        User user = (User) request.getSession().getAttribute("ss.user");
        //on prepare l'ecouteur
        if (user != null) {
            notifier = (HtmlProcessListenerWeb) user.getNotifier();
            user.getNotifier().setServletParams(servlet, request, response);
        }
        // construction du texte de retour
        HtmlPage hp = HtmlPage.getHtmlPage();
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

        // For a user named "u1" this is "u1process", and the dataset key used below is
        // "u1processdataset".
        String idpl = us.getUserName() + "process";

        hplw = (HtmlProcessListenerWeb) HtmlProcessListenerWeb.getConnexionListener(idpl);
        String idds = request.getParameter("idds");
        if (subaction.equals("executeprocess")) {
            try {
                DataSet ds = lfm.getDataSet(us.getUserName() + "processdataset");
                // Without a row id nothing runs and nothing is written, and notify is not called
                // on this path.
                if (lfm.estVide(idds)) {
                    return;
                }
                // idds is a row position. A non-numeric value throws NumberFormatException, which
                // the catch below handles.
                int pos = Integer.parseInt(idds);
                ds.goToRow(pos);
                Traitement t = hplw.getListenedProcess();
                ((Parametrable) t).setDataSet(ds);
                t.doAction(null);
                // Wakes one thread waiting on this listener's monitor after the process has
                // finished.
                synchronized (this) {
                    this.notify();
                }
            } catch (Exception ex) {
                // Also notifies on failure, so a thread waiting on this object is not left blocked
                // when the process throws.
                synchronized (this) {
                    this.notify();
                }
                ex.printStackTrace();
            }
            return;
        } else if (subaction.equals("alertegrille")) {
            String choix = request.getParameter("choix");
            // "ContinuerDoublon" must match exactly, while "AnnulerDoublon" below is compared
            // ignoring case.
            if (choix.equals("ContinuerDoublon")) {
                notifier.notifyOK();
            }
            if (choix.equalsIgnoreCase("AnnulerDoublon")) {
                notifier.notifyCANCEL();
            }
            try {
                Object o = request.getSession().getAttribute("syncnotifier");
                // Blocks this request until another thread calls notify on the session's
                // "syncnotifier" object. Only after that is the action stored in the session.
                synchronized (o) {
                    o.wait();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            String action = request.getParameter("action");
            request.getSession().setAttribute("actiondoublonlistener", action);
            return;
        } else if (subaction.equals("navigate")) {//affichage de la grille du process
            try {
                DataSet ds = lfm.getDataSet(us.getUserName() + "processdataset");
                // idds is only checked for emptiness here. The grid shows the dataset as it
                // stands, without moving to that row.
                if (lfm.estVide(idds)) {
                    return;
                }
                FenetreGrilleDeDataSetWeb fg = new FenetreGrilleDeDataSetWeb(request,
                        response, ds, lfm);
                fg.afficheGrille();
            } catch (Exception ex) {
                synchronized (this) {
                    this.notify();
                }
                ex.printStackTrace();
            }
            return;
        }

    }

    @Override
    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html");
        sot.getPrintWriter(request, response);
        // construction du texte de retour
        HtmlPage hp = HtmlPage.getHtmlPage();
        // Uses the same defaults as doGet, "headpages.html" and "bodyentetes.html", when these
        // parameters are unset.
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
        //on delègue al'updateservletListener la gestion du doPost
        UpdateServletListener upl = new UpdateServletListener(lfm);
        upl.doPost(servlet, request, response);
    }

    /**
     * PUT and DELETE requests are accepted and do nothing.
     */
    @Override
    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
    }

    @Override
    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
    }

    public void destroy() {
    }

    public ProcessListenerServletListener(LocalFindModule fm) {
        super(fm);
    }
}
