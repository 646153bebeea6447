/*
 * Serves the account self-service pages. These cover a menu of account actions, account creation
 * behind a captcha, activation by SMS code or by mail link, and password recovery through a
 * challenge question. When the session carries the EXPIREDPASS1 attribute, a password-change form
 * is shown instead. doGet renders most forms and doPost processes them, both dispatching on the
 * subaction parameter; the actual work is delegated to adapter objects built around the shared
 * LocalFindModule. The expired-password path is chosen in doGet from a session attribute and a
 * request parameter before any subaction is looked at. Captcha state is a lazily built static map
 * from image content to digest, with the digest of the image currently shown kept in the session.
 */
package com.talvalix.security.accountmanagement;

import InterGest.util.Crypteur;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.SimpleDataSet;
import brivavia.util.UtilisateurDataSet;
import brivavia.web.HtmlButton;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlForm;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlMenuBar;
import brivavia.web.HtmlObject;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlRow;
import brivavia.web.HtmlTarget;
import brivavia.web.HtmlTextField;
import brivavia.web.Link;
import brivavia.web.PageGarde;
import brivavia.web.RequestParameters;
import brivavia.web.ServletAdapter;
import brivavia.web.Text;

/**
 * concerne les requetes du type action=manageAccount (par defaut sans parametres aussi) et action=pourvus d'un
 * subaction.
 */
public class CreateAccountServletListener extends ServletAdapter {

    /**
     * Search module handed in by the constructor; every adapter created here receives it, and
     * validateNewAccountsecondpage queries its user data set directly.
     */
    LocalFindModule lfm;
    private int max = 50;
    private int min = 0;
    private static String captcha_content = "";
    /**
     * Group code given to every account created by insertDataUser, together with the current date.
     */
    private int PUBLICGROUPCODE = 2;
    /**
     * Subaction values recognised by doGet and doPost; account is the action value used in the
     * links and hidden fields built here.
     */
    private static final String createaccount = "newaccount";
    private static final String activate_with_code = "activatecode";
    private static final String activate_with_mail = "activatemail";
    private static final String account = "manageAccount";

    /**
     * Name of the session attribute that, when present without the EXPIREDPASS2 parameter, makes
     * doGet show the password-change form instead of the normal pages.
     */
    public static final String EXPIREDPASS1 = "passwordexpired1";
    /**
     * Name and value of the hidden field posted by the password-change form; its presence as a
     * request parameter sends doGet to the branch that performs the change, whatever the session
     * holds.
     */
    public static final String EXPIREDPASS2 = "passwordexpired2";
    /**
     * Maps each entry of PageGarde.imagescontent to its Crypteur digest; null until
     * initCaptchaKeys builds it, then shared by all instances.
     */
    private static Map<String, String> captchaKeys;

    public CreateAccountServletListener(LocalFindModule fm) {
        this.lfm = fm;
    }
    /**
     * Only reached through setMenubar and getMenubar; no page built in this class reads it.
     */
    private HtmlMenuBar menubar;

    /**
     * Chooses one of three paths from two markers. With neither the session attribute EXPIREDPASS1
     * nor the request parameter EXPIREDPASS2, it serves the page selected by action and subaction.
     * With only the session attribute, it shows the password-change form. With the parameter
     * present, it performs the change. Missing action and subaction become empty strings so the
     * comparisons below never see null.
     */
    @Override
    public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html");
        String action = request.getParameter("action");
        String subaction = request.getParameter("subaction");
        if (action == null) {
            action = "";
        }
        if (subaction == null) {
            subaction = "";
        }
        Object attrpass1 = request.getSession().getAttribute(EXPIREDPASS1);
        String attrpass2 = request.getParameter(EXPIREDPASS2);
        Logger.global.info("attrpass1:" + attrpass1 + " attrpass2:" + attrpass2);
        if (attrpass1 == null && attrpass2 == null) {
            // Any subaction containing quit matches, and execution continues after the redirect
            // headers are set, so the checks below are still evaluated for the same request.
            if (subaction.contains("quit")) {
                String lien = new String(HtmlTarget.getRacine());
                response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
                response.setHeader("Location", lien);
            }

            // The login form for mail activation is rendered here; its POST is handled by
            // validateNewAccountsecondpage through doPost.
            if (subaction.equals(activate_with_mail)) {
                this.validateNewAccountfirstpage(request, response);
                return;
            }

            // Menu page with five links built from the application root: three to this listener's
            // manageAccount subactions and two to the secAccount action, followed by a link that
            // closes the session.
            if (action == "") {
                String racine = HtmlTarget.getRacine();
                PrintWriter out = sot.getPrintWriter(request, response);
                // Example: with a root R, the creation link is R followed by
                // action=manageAccount&subaction=newaccount, and the activation link ends in
                // subaction=activatecode.
                String lien_creation = new StringBuilder().append(racine).append("action=" + account + "&subaction=").append(createaccount).toString();
                String lien_activation = new StringBuilder().append(racine).append("action=" + account + "&subaction=").append(activate_with_code).toString();
                response.setContentType("text/html");
                HtmlPage hp = HtmlPage.getHtmlPage("Compte d'utilisateur");

                HtmlGrid g = new HtmlGrid();
                HtmlRow hr = HtmlRow.getRow();

                HtmlCell cell = HtmlCell.getCell();
                StringBuffer bf = new StringBuffer(lien_creation);
                String c = bf.toString();
                cell.add(Link.getLink(c, "Creer un nouveau compte."));
                hr.add(cell);
                g.add(hr);

                hr = HtmlRow.getRow();

                cell = HtmlCell.getCell();
                bf = new StringBuffer(lien_activation);
                c = bf.toString();
                cell.add(Link.getLink(c, "Activer mon compte avec un code SMS"));
                hr.add(cell);
                g.add(hr);

                hr = HtmlRow.getRow();

                cell = HtmlCell.getCell();
                bf = new StringBuffer(HtmlTarget.getRacine());
                bf.append("action=secAccount&subaction=requestcodedeb");
                c = bf.toString();
                cell.add(Link.getLink(c, "solliciter un code de deblocage"));
                hr.add(cell);
                g.add(hr);

                hr = HtmlRow.getRow();

                cell = HtmlCell.getCell();
                bf = new StringBuffer(HtmlTarget.getRacine());
                bf.append("action=secAccount&subaction=updateblockedpass");
                c = bf.toString();
                cell.add(Link.getLink(c, "activer mon compte bloqué"));
                hr.add(cell);
                g.add(hr);

                hr = HtmlRow.getRow();

                cell = HtmlCell.getCell();

                bf = new StringBuffer(HtmlTarget.getRacine());
                bf.append("action=manageAccount&subaction=forgottenPassword");
                c = bf.toString();
                cell.add(Link.getLink(c, "mot de passe oublié"));
                hr.add(cell);
                g.add(hr);

                Text t = Text.getText("Que voulez - vous faire? (veillez cliquer sur le lien correspondant)");
                hp.addBodyPart(t);

                hp.addBodyPart(HtmlObject.NEWLINE);
                hp.addBodyPart(HtmlObject.NEWLINE);

                hp.addBodyPart(g);
                hp.addBodyPart(HtmlObject.NEWLINE);
                Link l = Link.getCloseSessionLink("Se deconnecter", "1", 1000);
                t = Text.getText("");
                t.add(l);
                hp.addBodyPart(t);
                hp.getCode(out);
            } else if (subaction.equals(createaccount)) {
                createUser(servlet, request, response);
            } else if (subaction.equals(activate_with_code)) {
                // SMS activation form with login and code fields plus a hidden
                // subaction=activatecode, so its POST reaches the activate_with_code branch of
                // doPost.
                PrintWriter out = sot.getPrintWriter(request, response);
                HtmlPage hp = HtmlPage.getHtmlPage("Activer mon compte");
                HtmlForm hf = new HtmlForm("POST");
                hf.set("NAME", "activate");
                hf.set("ACTION", "");
                Text ht = Text.getText("");
                ht.add("<h2><center><u>Activation de Compte:</u></center></h2><br/>");
                hp.addBodyPart(ht);

                HtmlGrid g = HtmlGrid.getGrid();
                g.set("ALIGN", "center");
                HtmlRow hr = HtmlRow.getRow();
                HtmlCell cell = HtmlCell.getCell();
                cell.add("<b>Entrer votre login: ");
                hr.add(cell);

                cell = HtmlCell.getCell();
                HtmlTextField htf1 = new HtmlTextField();
                htf1.set("NAME", "login");
                cell.add(htf1);
                hr.add(cell);
                g.add(hr);

                hr = HtmlRow.getRow();
                cell = HtmlCell.getCell();
                cell.add("<b>Entrer votre code d'activation: ");
                hr.add(cell);

                cell = HtmlCell.getCell();
                HtmlTextField htf2 = new HtmlTextField();
                htf2.set("NAME", "code");
                cell.add(htf2);
                hr.add(cell);
                g.add(hr);

                hr = HtmlRow.getRow();
                cell = HtmlCell.getCell("", "1", "2", "center");

                HtmlButton ok = new HtmlButton("value", "  Activer  ");
                ok.set("name", "valider");
                cell.add(ok);
                hr.add(cell);

                g.add(hr);
                hf.add(g);

                HtmlTextField htf4 = new HtmlTextField();
                htf4.set("TYPE", "hidden");
                htf4.set("NAME", "subaction");
                htf4.set("value", activate_with_code);
                hf.add(htf4);

                hp.addBodyPart(hf);
                hp.getCode(out);
            } else if (subaction.equals("forgottenPassword")) {
                // First step of password recovery asks only for the login and posts the hidden
                // field request=first. The empty ACTION submits to the current URL, so
                // subaction=forgottenPassword from the query string reaches doPost.
                response.setContentType("text/html");
                PrintWriter out = sot.getPrintWriter(request, response);
                HtmlPage hp = HtmlPage.getHtmlPage();
                hp.setTitle("reinitialisation");
                HtmlForm hf = new HtmlForm("POST");
                hf.set("NAME", "reinitialisation");
                hf.set("ACTION", "");
                Text t = Text.getText("");
                t.add("<h2><center><u>Reinitialisation de mon mot de passe</u></center></h2><br/>");
                hp.addBodyPart(t);
                HtmlGrid g = HtmlGrid.getGrid();
                g.set("ALIGN", "center");
                HtmlRow hr = HtmlRow.getRow();

                HtmlCell cell = HtmlCell.getCell();
                cell.add("<b>Entrez votre login: </b>");
                hr.add(cell);
                cell = HtmlCell.getCell();
                HtmlTextField ht = new HtmlTextField();
                ht.set("NAME", "login");
                cell.add(ht);
                hr.add(cell);
                g.add(hr);
                hr = HtmlRow.getRow();

                HtmlButton ok = new HtmlButton("value", ">> Suivant >>");
                ok.set("name", "valider");
                cell = HtmlCell.getCell("", "1", "2", "center");
                cell.add(ok);
                hr.add(cell);

                g.add(hr);
                hf.add(g);
                HtmlTextField hidd = new HtmlTextField("request", "hidden");

                hidd.set("value", "first");

                hf.add(hidd);
                hp.add(hf);
                hp.getCode(out);
            }
            return;
        } else if (attrpass2 == null) {
            // Password-change form for a session holding EXPIREDPASS1; its hidden EXPIREDPASS2
            // field is what later selects the last branch of doGet.
            PrintWriter out = sot.getPrintWriter(request, response);
            HtmlPage hp = HtmlPage.getHtmlPage("changement mot de passe");
            HtmlForm hf = new HtmlForm("POST");
            hf.set("NAME", "changepass");
            hf.set("ACTION", "");
            Text ht = Text.getText("");
            ht.add("<h2><center class=\"label label-success\">Changement de mot de passe:</u></center></h2><br/>");
            hp.addBodyPart(ht);
            HtmlGrid g = HtmlGrid.getGrid();
            g.set("ALIGN", "center");
            HtmlRow hr = HtmlRow.getRow();
            HtmlCell cell = HtmlCell.getCell();
            cell.add("<b>Entrer votre login: ");
            hr.add(cell);

            cell = HtmlCell.getCell();
            HtmlTextField htf1 = new HtmlTextField();
            htf1.set("NAME", "login");
            cell.add(htf1);
            hr.add(cell);
            g.add(hr);

            hr = HtmlRow.getRow();
            cell = HtmlCell.getCell();
            cell.add("<b>Entrer votre ancien mot de passe: ");
            hr.add(cell);

            cell = HtmlCell.getCell();
            HtmlTextField htf0 = new HtmlTextField("ancienpass", "password");
            cell.add(htf0);
            hr.add(cell);
            g.add(hr);

            hr = HtmlRow.getRow();
            cell = HtmlCell.getCell();
            cell.add("<b>Entrer votre nouveau mot de passe (il doit être different de l'ancien): ");
            hr.add(cell);

            cell = HtmlCell.getCell();
            HtmlTextField htf2 = new HtmlTextField("nouveaupass1", "password");
            cell.add(htf2);
            hr.add(cell);

            g.add(hr);

            hr = HtmlRow.getRow();
            cell = HtmlCell.getCell();
            cell.add("<b>Entrer de nouveau votre nouveau mot de passe: ");
            hr.add(cell);

            cell = HtmlCell.getCell();
            HtmlTextField htf3 = new HtmlTextField("nouveaupass2", "password");
            cell.add(htf3);
            hr.add(cell);
            g.add(hr);

            hr = HtmlRow.getRow();
            cell = HtmlCell.getCell("", "1", "2", "center");
            HtmlButton ok = new HtmlButton("value", "  changer mot de passe  ");
            ok.set("name", "valider");
            cell.add(ok);
            hr.add(cell);

            g.add(hr);
            hf.add(g);

            HtmlTextField htf4 = new HtmlTextField();
            htf4.set("TYPE", "hidden");
            htf4.set("NAME", EXPIREDPASS2);
            htf4.set("value", EXPIREDPASS2);
            hf.add(htf4);

            hp.addBodyPart(hf);
            hp.getCode(out);
        } else {
            // Performs the change: the login and old password must be non-empty, and the two new
            // passwords equal and non-empty, before ChangePassAdapter.process runs.
            Logger.global.info("la valeur du lfm est:" + this.lfm);
            PrintWriter out = sot.getPrintWriter(request, response);
            HtmlPage hp = HtmlPage.getHtmlPage("success changement mot de passe");
            String sucess = "";
            String echec = "";
            String login = request.getParameter("login");
            if (login == null) {
                login = "";
            }
            String oldpass = request.getParameter("ancienpass");
            if (oldpass == null) {
                oldpass = "";
            }
            // Missing new-password fields default to the different values "1" and "2", so a
            // request lacking either fails the equality test; for example, sending only
            // nouveaupass1=abc compares "abc" with "2".
            String newpass1 = request.getParameter("nouveaupass1");
            if (newpass1 == null) {
                newpass1 = "1";
            }
            String newpass2 = request.getParameter("nouveaupass2");
            if (newpass2 == null) {
                newpass2 = "2";
            }
            // Any failure, from these checks or thrown by process, becomes the text of the error
            // div while the success text stays empty.
            try {
                if (login.isEmpty()) {
                    throw new Exception("le login renseigné est vide.");
                }
                if (oldpass.isEmpty()) {
                    throw new Exception("ancien mot de passe vide.");
                }
                Logger.global.info("verification des nouveaux mots de passe");
                if (newpass1.equals(newpass2)) {
                    // This test only fails when both fields were sent as empty strings, which are
                    // equal to each other.
                    if (!newpass1.isEmpty() && !newpass2.isEmpty()) {
                        ChangePassAdapter cp = new ChangePassAdapter(this.lfm, null);
                        cp.process(login, oldpass, newpass1);
                        sucess = "Mot de passe modifié avec succes.";
                    } else {
                        throw new Exception("les mots de passe de que vous avez indiqués ne sont pas identiques.");
                    }
                } else {
                    throw new Exception("les mots de passe de que vous avez indiqués ne sont pas identiques.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                echec = "Erreur durant cette operation. " + e.getMessage();
            }
            // Both divs are always written; whichever message was not set is empty.
            hp.addBodyPart("<div class=\"label label-success center\">" + sucess + "</div>");
            hp.addBodyPart("<div class=\"label label-important center\">" + echec + "</div>");
            hp.getCode(out);
        }

    }

    /**
     * Dispatches the POSTed forms by subaction: mail activation, account creation, SMS activation
     * and the two-step forgotten-password exchange. Any other subaction writes nothing beyond the
     * content type.
     */
    @Override
    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html");
        String action = request.getParameter("action");
        String subaction = request.getParameter("subaction");
        if (action == null) {
            action = "";
        }
        if (subaction == null) {
            subaction = "";
        }
        if (subaction.equals(activate_with_mail)) {
            validateNewAccountsecondpage(request, response);
        } else if (subaction.equals(createaccount)) {
            insertDataUser(servlet, request, response);
        } else if (subaction.equals(activate_with_code)) {
            response.setContentType("text/html");
            PrintWriter out = sot.getPrintWriter(request, response);
            HtmlPage hp = HtmlPage.getHtmlPage();
            hp.setTitle("Resultat de l'activation de votre compte");
            String login = request.getParameter("login");
            String code = request.getParameter("code");
            String message = "";
            // activateAccountWithSms returns the message shown to the user. On an exception the
            // error and its message are written with the page, and the method ends there.
            DeblockAccountAdapter deb = new DeblockAccountAdapter(lfm, null);
            try {
                message = deb.activateAccountWithSms(login, code);
            } catch (Exception e) {
                e.printStackTrace();
                out.println("<br/><h4>Une erreur s'est produite lors de l'activation de votre compte.</h4><br/>");
                out.println(e.getMessage());
                hp.getCode(out);
                return;
            }
            // On success the message and a link to the root are printed straight to the stream,
            // without going through an HtmlPage.
            out.println("<p><h4>" + message + "</h4>");
            String racine = HtmlTarget.getRacine();
            Link suivant = Link.getLink();
            suivant.setName("Cliquer ici pour vous connecter.");
            suivant.setTarget(racine);
            out.println("<br/>" + suivant);
        } else if (subaction.equals("forgottenPassword")) {
            response.setContentType("text/html");
            PrintWriter out = sot.getPrintWriter(request, response);
            HtmlPage hp = HtmlPage.getHtmlPage();
            hp.setTitle("reinitialisation");
            // The hidden field request tracks the step: "first" in any letter case asks the
            // challenge question for the login. Anything else, including a missing value, treats
            // the post as the answer.
            String time = request.getParameter("request");
            String login = request.getParameter("login");
            if (time == null) {
                time = "";
            }
            if (time.equalsIgnoreCase("first")) {
                String message = "";
                if (login == null) {
                    login = "";
                }
                // An empty or missing login stops the first step before any adapter is created.
                if ("".equals(login)) {
                    out.print("<b>Champs de login vide!!!!!.</b>");
                    return;
                }
                try {
                    RequestCodeDebloquageAdapter rq = new RequestCodeDebloquageAdapter(lfm, null);
                    // The returned text becomes the label of the answer field. The login is echoed
                    // in a hidden field so the second step knows whose answer it is.
                    message = rq.askChallengQuestion(login, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    out.print(" <b>Erreur lors du traitement de votre requete.</b><br/>" + e.getMessage());
                    return;
                }
                HtmlForm hf = new HtmlForm("POST");
                hf.set("NAME", "forgetpassword");
                hf.set("ACTION", "");
                Text t = Text.getText("");
                t.add("<br/><br/><i><center><b>R&Eacuteponse &agrave; la question challenge</b></center></i><br/><br/>");
                hp.addBodyPart(t);
                HtmlGrid g = HtmlGrid.getGrid();
                g.set("ALIGN", "center");
                g.set("BORDER", "0");
                g.set("BGCOLOR", "cccccc");

                HtmlRow hr = HtmlRow.getRow();

                HtmlCell cell = HtmlCell.getCell();

                cell.add("<b>" + message + "</b>");
                hr.add(cell);

                cell = HtmlCell.getCell();
                HtmlTextField ht = new HtmlTextField();
                ht.set("NAME", "reponse");
                cell.add(ht);
                hr.add(cell);
                g.add(hr);

                hr = HtmlRow.getRow();

                HtmlButton ok = new HtmlButton("value", "    Valider   ");
                ok.set("name", "valider");
                cell = HtmlCell.getCell("", "1", "2", "center");
                cell.add(ok);
                hr.add(cell);

                g.add(hr);
                hf.add(g);

                // Marks the next post as the answer step; login is added as a second hidden field
                // just after.
                HtmlTextField hidd = new HtmlTextField("request", "hidden");

                hidd.set("value", "second");

                hf.add(hidd);
                hidd = new HtmlTextField("login", "hidden");

                hidd.set("value", login);

                hf.add(hidd);
                hp.add(hf);
                hp.getCode(out);
            } else {
                try {
                    // An empty or missing answer is rejected before
                    // ChangePassAdapter.changeForgetPass is called with the login carried over
                    // from the first step.
                    String rep = request.getParameter("reponse");
                    if (rep == null) {
                        rep = "";
                    }
                    if (!rep.isEmpty()) {
                        ChangePassAdapter cp = new ChangePassAdapter(lfm, null);
                        String message = cp.changeForgetPass(login, rep);
                        out.print("<b>" + message + "</b>");
                        return;
                    } else {
                        out.print("<b>Reponse vide; echec.</b>");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    out.print("<b>Erreur lors du traitement de votre requete.</b><br/>" + e.getMessage());
                    return;
                }
            }
        }
    }

    /**
     * Not supported; every call throws UnsupportedOperationException.
     */
    @Override
    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        throw new UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
    }

    /**
     * Not supported; every call throws UnsupportedOperationException.
     */
    @Override
    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        throw new UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
    }

    public void setMenubar(HtmlMenuBar newMenubar) {
        menubar = newMenubar;
    }

    public HtmlMenuBar getMenubar() {
        return menubar;
    }

    /**
     * Reads the named resource through MdalUtils into one string; the lfm parameter is not used.
     * Any exception is printed and the method returns null.
     */
    private String getFormModel(LocalFindModule lfm, String formModelName) {
        String model = null;
        try {
            BufferedReader reader = MdalUtils.getReader(formModelName);
            model = MdalUtils.getContentAsString(reader, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }

    public void createUser(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html");
        PrintWriter out = sot.getPrintWriter(request, response);

        HtmlPage hp = HtmlPage.getHtmlPage();

        String formModel = getFormModel(lfm, "managerAccount/createuser.html");//form model
        String racine = HtmlTarget.getRacine();
        // The reload link passes the application root to the page's JavaScript function
        // changerImage.
        String url = "JavaScript:changerImage('" + racine + "');";

        // One index picks both the image file and the imagescontent entry, so the session key
        // matches the picture shown; for example, index 7 gives /captcha_images/captcha7.jpg and
        // the digest of imagescontent[7].
        int captcha = PageGarde.myRandomInteger(0, 50);
        // Must run before captchaKeys.get, because the map stays null until the first call.
        initCaptchaKeys();
        String ckey = captchaKeys.get(PageGarde.imagescontent[captcha]);
        request.getSession().setAttribute("__*/ca_val_", ckey);
        String img = "/captcha_images/captcha" + captcha + ".jpg";
        // bloc captcha insere a la place du marqueur |captcha| du modele
        StringBuffer bf = new StringBuffer();
        bf.append("<tr><td><b>Entrer le contenu de l'image:</b> </td><td><input type=\"text\" name=\"captcha\"/></td></tr>");
        bf.append("<tr><td><b>recharger une autre image</b> <a href=\"").append(url).append("\"><img src=\"/refrech.jpg\"></a></td>");
        bf.append("<td><img name=\"captcha_name\" src=\"").append(img).append("\"></td></tr>");
        // Hidden input named aapa with an empty value, appended after the image row.
        bf.append("<input  name=").append('"').append("aapa").append('"').append(" TYPE=").append('"');
        bf.append("hidden").append('"').append(" value =").append('"').append('"').append("    >");
        formModel = formModel.replace("|captcha|", bf.toString());
        hp.addBodyPart(formModel);
        hp.getCode(out);
    }

    /**
     * Builds the digest map once. The method is synchronized so concurrent first calls cannot
     * build it twice, and the null check makes later calls return at once. Duplicate entries in
     * imagescontent collapse to a single key.
     */
    public static synchronized void initCaptchaKeys() {
        if (captchaKeys != null) {
            return;
        }
        captchaKeys = new HashMap<String, String>();
        for (String s : PageGarde.imagescontent) {
            captchaKeys.put(s, Crypteur.digest(s));
        }
    }

    /**
     * reinitialise l'image captcha.
     *
     * @param request HttpServletRequest
     * @return une chaine representant l'url image (du deploiement)
     */
    public String refreshCaptchaImage(HttpServletRequest request) {
        // Repeats the captcha steps of createUser: picks an index, stores the digest for it in the
        // session and returns the image path. The session therefore always holds the key of the
        // last image handed out.
        int captcha = PageGarde.myRandomInteger(0, 50);
        initCaptchaKeys();
        String ckey = captchaKeys.get(PageGarde.imagescontent[captcha]);
        request.getSession().setAttribute("__*/ca_val_", ckey);
        return "/captcha_images/captcha" + captcha + ".jpg";
    }

    /**
     * Handles the creation form. Missing fields default to empty strings, and if the two passwords
     * match, a Utilisateur and a UserGroup are built and passed to
     * AccountDataManagerAdapter.process. The text written afterwards depends on the informateur
     * choice.
     */
    private void insertDataUser(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html");
        PrintWriter out = sot.getPrintWriter(request, response);

        HtmlPage hp = HtmlPage.getHtmlPage();
        hp.setTitle("Resultat de la Creation de compte");

        String nom = request.getParameter("nom");
        if (nom == null) {
            nom = "";
        }
        String prenom = request.getParameter("prenom");
        if (prenom == null) {
            prenom = "";
        }

        // Joined without null checks: annee=1990, mois=5, jour=12 give "1990/5/12", and a missing
        // mois gives "1990/null/12".
        String dateNaissance = request.getParameter("annee") + "/" + request.getParameter("mois") + "/" + request.getParameter("jour");

        String login = request.getParameter("login");
        if (login == null) {
            login = "";
        }
        String pass1 = request.getParameter("pass1");
        if (pass1 == null) {
            pass1 = "";
        }
        String pass2 = request.getParameter("pass2");
        if (pass2 == null) {
            pass2 = "";
        }

        String mail1 = request.getParameter("email1");
        if (mail1 == null) {
            mail1 = "";
        }
        String sigle = request.getParameter("sigle");
        if (sigle == null) {
            sigle = "";
        }

        String tel = request.getParameter("tel");
        if (tel == null) {
            tel = "";
        }
        String nat = request.getParameter("nationalite");
        if (nat == null) {
            nat = "";
        } else {
            // Keeps only the first three characters, so "France" becomes "Fra". A value shorter
            // than three characters makes substring throw StringIndexOutOfBoundsException, which
            // is not caught in this method.
            nat = nat.substring(0, 3);
        }

        String quest = request.getParameter("quest");
        if (quest == null) {
            quest = "";
        }
        String rep = request.getParameter("rep");
        if (rep == null) {
            rep = "";
        }
        String informateur = request.getParameter("informateur");//1: lien de validation par mail, sinon code par SMS.
        if (informateur == null) {
            informateur = "";
        }
        boolean b = (pass1.compareTo(pass2) == 0);		//compare les deux mots de passe

        if (b == true) {			//si c'est vrai
            Utilisateur ut = new Utilisateur();
            ut.setNom(nom);
            ut.setPrenom(prenom);
            ut.setSigle(sigle);
            ut.setLogin(login);
            ut.setPassword(pass1);
            ut.setDateNaissance(dateNaissance);
            ut.setEmail(mail1);
            ut.setTel(tel);
            ut.setNationalite(nat);
            ut.setQuestion(quest);
            ut.setReponse(rep);
            ut.setInformateur(informateur);

            UserGroup ug = new UserGroup();
            // The new membership is dated with AwtUtils.dbToday and placed in group
            // PUBLICGROUPCODE.
            String datecourante = AwtUtils.dbToday();
            ug.setCodegroup(PUBLICGROUPCODE);
            ug.setDate(datecourante);
            String message = "";
            AccountDataManagerAdapter adm = new AccountDataManagerAdapter(lfm, null);
            try {
                // On failure the error and its message are written with the page and the method
                // stops, so no confirmation text follows.
                message = adm.process(ut, ug);
            } catch (Exception e) {
                e.printStackTrace();
                out.println("<br/><h4>Une erreur s'est produite lors de l'enregistrement de vos informations.</h4><br/>");
                out.println(e.getMessage());
                hp.getCode(out);
                return;
            }
            // These lines go to the stream before hp.getCode runs at the end, so they appear ahead
            // of the page markup in the response.
            out.println("<p><br/><h3>Vos informations ont été enregistrées</h3>");
            // informateur "1" means a mail link was sent; any other value, including empty, gives
            // the SMS instructions and a link back to the root.
            if (informateur.equals("1")) {
                out.println("<br/><h5>un lien vient de vous être envoyé pour la validation de votre compte. Consultez votre boîte mail.</h5>");
            } else {
                out.println("<br/><h5>Un code d\'activation de votre compte vous sera envoyé par sms.</h5>");
                out.println("<br/><br/>");
                out.println("Veillez vous reconnecter avec le <b>compte par defaut</b> et cliquer sur <b>activer mon compte</b>.");
                String racine = HtmlTarget.getRacine();
                Link suivant = Link.getLink();
                suivant.setName("Cliquer ici pour vous connecter.");
                suivant.setTarget(racine);
                out.println("<br/>" + suivant);
                out.println("<p/>");
            }
        } else {
            // The account is not created and no adapter is called when the passwords differ.
            out.println("les mots de passe ne sont pas identiques");
        }

        hp.getCode(out);

    }

    /**
     * Login form for mail activation. The hidden fields SUB_ACTION2=second_time and
     * action=manageAccount are added to the grid, which sits inside the form, so they are still
     * submitted. No subaction field is posted, so the empty ACTION keeps subaction=activatemail
     * from the current URL's query string, and the POST reaches validateNewAccountsecondpage.
     */
    private void validateNewAccountfirstpage(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        PrintWriter out = sot.getPrintWriter(request, response);
        HtmlPage hp = HtmlPage.getHtmlPage();
        HtmlForm hf = new HtmlForm("POST");

        hf.set("NAME", "activate");
        hf.set("ACTION", "");

        Text ht = Text.getText("");
        ht.add("<h2><center><u>Activation de mon compte:</u>  </center></h2><br/>");
        hp.addBodyPart(ht);

        HtmlGrid g = HtmlGrid.getGrid();
        g.set("ALIGN", "center");
        HtmlRow hr = HtmlRow.getRow();
        HtmlCell cell = HtmlCell.getCell();
        cell.add("<b>Entrez votre login: ");
        hr.add(cell);

        cell = HtmlCell.getCell();
        HtmlTextField htf1 = new HtmlTextField();
        htf1.set("NAME", "login");
        cell.add(htf1);
        hr.add(cell);
        g.add(hr);

        hr = HtmlRow.getRow();

        cell = HtmlCell.getCell("", "1", "2", "center");

        HtmlButton ok = new HtmlButton("value", "     OK     ");
        ok.set("name", "valider");
        cell.add(ok);
        hr.add(cell);

        g.add(hr);

        HtmlTextField htf4 = new HtmlTextField();
        htf4.set("TYPE", "hidden");
        htf4.set("NAME", RequestParameters.SUB_ACTION2);
        htf4.set("value", "second_time");
        g.add(htf4);
        htf4 = new HtmlTextField();
        htf4.set("TYPE", "hidden");
        htf4.set("NAME", "action");
        htf4.set("value", account);
        g.add(htf4);
        hf.add(g);

        hp.addBodyPart(hf);
        hp.getCode(out);
    }

    /**
     * Activates the account only if the user data set holds a row matching this login, the
     * inactive state, and a code_deblocage equal to the jeton parameter. The form built by
     * validateNewAccountfirstpage posts no jeton field, so with that form the value comes from the
     * query string. Missing values fall back to the literal placeholders "login" and "jeton".
     */
    private void validateNewAccountsecondpage(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String login = request.getParameter("login");
        String jeton = request.getParameter("jeton");
        if (login == null) {
            login = "login";
        }
        if (jeton == null) {
            jeton = "jeton";
        }
        response.setContentType("text/html");
        PrintWriter out = sot.getPrintWriter(request, response);

        boolean valide = false;
        try {
            SimpleDataSet sp = (SimpleDataSet) lfm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
            sp.select(new String[] {"login", "etat", "code_deblocage"}, new String[] {"=", "=", "="},
                    new String[] {login, AccountDataManagerAdapter.ETAT_INACTIF, jeton}, false);
            // Any exception during the lookup is printed and leaves valide false, which leads to
            // the error page below.
            valide = sp.getRowCount() != 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A login sent as an empty string is rejected here as well.
        if (!valide || login.equals("")) {
            out.println("<html><head><title>Succes!!!!</title></head><body><p><b>erreur.</b> Le login que vous avez indiqué est incorrect. cliquer sur le bouton precedent de votre navigateur et réessayez.</p></body>");
            out.close();
            return;
        }

        AccountDataManagerAdapter adm = new AccountDataManagerAdapter(lfm, null);
        try {
            // Only an IOException from this block is caught and printed. The stream is closed
            // right after the success page is written.
            adm.activateAccount(login);
            String racine = HtmlTarget.getRacine();
            Link suivant = Link.getLink();
            suivant.setName("connectez - vous");
            suivant.setTarget(racine);
            out.println("<html><head><title>Succes!!!!</title></head><body><p><b>Compte activé.</b> (" + suivant + ")</p></body>");
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns Crypteur.digest of the argument, the same function that builds the captcha keys.
     */
    public String crypter(String ch) {
        ch = Crypteur.digest(ch);
        return ch;
    }

}
