/*
 * Serves the tool pages of the web interface. A GET builds an HTML page: first the configured head
 * and body header parts, then the form chosen by subaction. Those forms are the chart form, with
 * the category's columns sorted by caption and grouped by first letter, the SMS and import forms,
 * and the period opening and closing forms with the category filled in. A POST carries out a form:
 * it sends an SMS through a DefaultSmsWizard kept in a field across requests, streams a chart as
 * PNG, or opens or closes a period and reports the result in the page. Each method adds the header
 * parts before its own content, and the page is written only after all parts are added.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.mail.DefaultSmsWizard;
import com.talvalix.util.MdalUtils;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.ClotureInformatique;
import brivavia.security.OuverturePeriode;
import brivavia.util.AwtUtils;
import brivavia.util.DataSetChart;

public class OutilServletListener extends ServletAdapter  {
    private static final String CONTENT_TYPE = "text/html";
    private static final String RightOUTIL = "action";
    private RenderedImage bufferedImage;
    IxPageProducer ixPageProducer1 = new IxPageProducer();
    IxControl ixControl1 = new IxControl();
    /**
     * The constructor, through jbInit, registers a submit listener on this control that forwards
     * to ixInsert_submitPerformed.
     */
    IxControl ixInsert = new IxControl();
    // the session's SMS wizard, kept as the desktop window keeps its own: it reuses its mail sender
    DefaultSmsWizard sms;

   
    /**
     * Fetches a find module from the provider only if the constructor did not supply one.
     */
    public void init(ServletConfig config) throws ServletException {
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
    }

    public void doGet(HttpServlet servlet, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        response.setContentType(CONTENT_TYPE);
        PrintWriter out = sot.getPrintWriter(request, response); 
        String subaction = null, param5;
        String codeCategorie = request.getParameter("cat");
        subaction = request.getParameter("subaction");



        HtmlPage hp = HtmlPage.getHtmlPage();
        // The template names come from application parameters and fall back to bundled default
        // file names when a parameter is not set.
        String param1 = lfm.getAppliParameters().getParameter(
                "mdal.headenteteservlet");
        if (param1 == null) {
            param1 = "headpages.html";
        }
        hp.addHeadPart(EnteteServlet.getText(param1));
        param1 = lfm.getAppliParameters()
                .getParameter("mdal.bodyenteteservlet");
        if (param1 == null) {
            param1 = "bodyentetes.html";
        }
        hp.addBodyPart(EnteteServlet.getText(param1));

        // The subaction checks are separate ifs rather than an else chain. Since the names differ,
        // at most one form is added. subaction must be present.
        if (subaction.equals("grapheur")) {

            String formModel = "";
            // When no "cat" parameter is given, only a plain message is printed and the writer is
            // closed, so no page is produced.
            if (codeCategorie == null) {
                codeCategorie = request.getParameter("cat");
                if (codeCategorie == null) {
                    out.print("le code de la categorie n'est pas précisé");
                    out.close();
                    return;
                }
            }

            formModel = getFormModel(lfm, "formGrapheur.html");
            String colonnesOptions = "";
            try {
                DataSet cds = lfm.getDataSet(codeCategorie);
                Column[] colList1 = cds.getColumns();
                // Sorts ascending by caption in place, so columns with the same first letter sit
                // together for the grouping below.
                Column[] colList = getColumTri(colList1, true);
                char c = '\0';
                // Each option's value is the column ordinal, which the chart POST parses back into
                // column indexes. A new optgroup starts whenever the upper-cased first letter
                // changes. For example, captions "Adresse", "Age" and "Nom" give a group A holding
                // two options, then a group N holding one. An empty caption makes charAt throw,
                // and that exception is caught below.
                for (int i = 0; i < colList.length; i++) {
                    String colName = colList[i].getOrdinal() + "";
                    String colCaption = colList[i].getCaption();

                    if (i == 0) {
                        c = colCaption.toUpperCase().charAt(0);
                        colonnesOptions += "\"<optgroup label=\"" + c
                                + " ------------------------\">";
                        colonnesOptions += "\"<option value=\"" + colName
                                + "\">" + colCaption + "</option>";
                    } else {
                        if (colCaption.toUpperCase().charAt(0) != c) {
                            colonnesOptions += "\"<optgroup label=\""
                                    + colCaption.toUpperCase().charAt(0)
                                    + " ------------------------\">";
                            colonnesOptions += "\"<option value=\"" + colName
                                    + "\">" + colCaption + "</option>";
                        } else {
                            colonnesOptions += "\"<option value=\"" + colName
                                    + "\">" + colCaption + "</option>";
                        }
                        c = colCaption.toUpperCase().charAt(0);
                    }

                }

                formModel = formModel.replace("|colonnesAinclureOptions|",
                        colonnesOptions + "");
                // The category is HTML-escaped before it is placed into the template.
                formModel = formModel.replace("|ccat|", escapeHtml(codeCategorie));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            hp.addBodyPart(formModel);
        }

        if (subaction.equals("sms")) {
            param5 = lfm.getAppliParameters().getParameter(
                    "mdal.formsmsservlet");
            if (param5 == null) {
                param5 = "formSms.html";
            }
            // The SMS and both import forms are inserted as read, with no placeholders replaced.
            hp
                    .addBodyPart(EnteteServlet
                            .getText(param5));
        }

        if (subaction.equals("importer")) {
            param5 = lfm.getAppliParameters().getParameter(
                    "mdal.formimportservlet");
            if (param5 == null) {
                param5 = "formImport.html";
            }
            hp.addBodyPart(EnteteServlet
                    .getText(param5));
        }

        if (subaction.equals("importTableExcel")) {
            param5 = lfm.getAppliParameters().getParameter(
                    "mdal.formimporttableexcelservlet");
            if (param5 == null) {
                param5 = "formImportTableExcel.html";
            }
            hp.addBodyPart(EnteteServlet
                    .getText(param5));
        }

        if (subaction.equals("op")) {
            param5 = lfm.getAppliParameters().getParameter(
                    "mdal.formouvertureservlet");
            if (param5 == null) {
                param5 = "formOuverture.html";
            }
            // The opening and closing forms get the escaped category in place of |ccat|, or an
            // empty string when there is none.
            hp.addBodyPart(getFormModel(lfm, param5).replace("|ccat|",
                    codeCategorie == null ? "" : escapeHtml(codeCategorie)));
        }

        if (subaction.equals("ci")) {
            param5 = lfm.getAppliParameters().getParameter(
                    "mdal.formclotureservlet");
            if (param5 == null) {
                param5 = "formCloture.html";
            }
            hp.addBodyPart(getFormModel(lfm, param5).replace("|ccat|",
                    codeCategorie == null ? "" : escapeHtml(codeCategorie)));
        }


        Map context = new HashMap();
        // The response travels to the page renderer inside the context map under this key.
        context.put("mdal.servlet.response", response);
        hp.getCode(out, context);

    }

    public void doPost(HttpServlet servlet, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {

        HtmlPage hp = HtmlPage.getHtmlPage();
        String param1 = lfm.getAppliParameters().getParameter(
                "mdal.headenteteservlet");
        if (param1 == null) {
            param1 = "headpages.html";
        }
        hp.addHeadPart(EnteteServlet.getText(param1));
        param1 = lfm.getAppliParameters()
                .getParameter("mdal.bodyenteteservlet");
        if (param1 == null) {
            param1 = "bodyentetes.html";
        }
        hp.addBodyPart(EnteteServlet.getText(param1));

        String subaction = null, categorie;
        categorie = request.getParameter("cat");
        subaction = request.getParameter("subaction");
        DataSet ds = null;

        try {
            // A failed lookup is only printed. ds stays null, so the chart branch then fails
            // inside its own try.
            ds = lfm.getDataSet(categorie);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        if (subaction.equals("sms")) {
            response.setContentType("text/html");
            PrintWriter out = sot.getPrintWriter(request, response); 
            // the fields of the desktop SMS wizard, in the order of its parameters; an empty field
            // takes the wizard's default, as its window shows it
            String[] fields = { "paysdestinataires", "destinataire", "message", "modele", "objet",
                    "tempsEnvoi", "tempsDelai", "prixUnitaireMaximum", "compte", "numeroExpediteur" };
            try {
                // Created once and kept in the field, so later requests on this listener instance
                // reuse the same wizard.
                if (sms == null)
                    sms = new DefaultSmsWizard(lfm);
                String[] v = new String[fields.length];
                // The index i pairs each request field with the wizard's i-th parameter, whose
                // column default fills in an empty value. This only works while both lists keep
                // the same order.
                for (int i = 0; i < fields.length; i++) {
                    v[i] = request.getParameter(fields[i]);
                    if (lfm.estVide(v[i])) {
                        v[i] = sms.getParametres()[i].getColumn().getDefault();
                    }
                }
                String pays = v[0] == null ? "" : v[0].trim();
                String destis = v[1] == null ? "" : v[1];
                // the copies join the recipients with the country code they lack, as in the wizard
                String cc = request.getParameter("cc");
                if (!lfm.estVide(cc)) {
                    // A copy number gets the country code only when it does not already start with
                    // it. For example, pays "33" with cc "612, 33700" appends ",33612" and
                    // ",33700".
                    for (String n : cc.split(",")) {
                        destis += "," + (n.trim().startsWith(pays) ? "" : pays) + n.trim();
                    }
                }
                // The send and delay times are parsed as longs and the maximum unit price as a
                // double. A value that is missing or not numeric, even after defaults, throws and
                // is reported as an error in the page. The last argument is true whenever
                // "envoiServeur" is present, whatever its value.
                sms.sendMessage(pays, v[9], destis, v[2] == null ? "" : v[2], v[3], v[4],
                        Long.parseLong(v[5].trim()), Long.parseLong(v[6].trim()),
                        Double.parseDouble(v[7].trim()), v[8],
                        request.getParameter("envoiServeur") != null);
                hp.addBodyPart("SMS transmis pour envoi : " + escapeHtml(destis));
            } catch (Exception exp) {
                exp.printStackTrace();
                hp.addBodyPart("Erreur : " + escapeHtml(exp.getMessage()));
            }
            hp.getCode(out, new HashMap());
            return;
        }
        if (subaction.equals("grapheur")) {
            // The content type is set to PNG before any image bytes are written.
            response.setContentType("image/png");
            String titre = request.getParameter("titre");
            String typeserie = request.getParameter("typeserie");
            String colonneDeLabel = request.getParameter("col_inclure");
            String colonnesAinclure = request.getParameter("col_label");
            String diagrammeCorrelation = request.getParameter("corr");
            String typeDiagramme = request.getParameter("type_diag");

            // Missing sizes default to 500. The image is drawn at three times "long" by twice
            // "larg", so the defaults give 1500 by 1000 pixels.
            String high = request.getParameter("larg");
            if (high == null) {
                high = "500";
            }
            String width = request.getParameter("long");
            if (width == null) {
                width = "500";
            }

            try {

                // Unknown or "barre" chart names keep code 9. The other names each replace it, for
                // example "courbe" gives 0.
                int type = 9;
                if (typeDiagramme.compareTo("barre") == 0) {
                    type = 9;
                }
                if (typeDiagramme.compareTo("cerle") == 0) {
                    type = 11;
                }
                if (typeDiagramme.compareTo("courbe") == 0) {
                    type = 0;
                }
                if (typeDiagramme.compareTo("surface") == 0) {
                    type = 8;
                }
                if (typeDiagramme.compareTo("pile") == 0) {
                    type = 10;
                }
                if (typeDiagramme.compareTo("minmax") == 0) {
                    type = 5;
                }

                // The comma-separated parameter becomes an array of column indexes, so "2, 5"
                // gives {2, 5}.
                StringTokenizer st = new StringTokenizer(colonneDeLabel, ",");
                int n = st.countTokens();
                int[] cols = new int[n];
                int i = 0;
                while (st.hasMoreTokens()) {
                    String col = st.nextToken().trim();
                    cols[i++] = Integer.parseInt(col);
                }

                // "lignes" gives 1 and any other value gives 2. A missing typeserie throws and is
                // caught below.
                int type_s = (typeserie.compareTo("lignes") == 0) ? 1 : 2;

                // True whenever the corr parameter is present at all, whatever its value.
                Boolean b  = diagrammeCorrelation != null ;
                // This parameter is a column index. The chart receives that column's name.
                String col_name = ds.getColumn(Integer.parseInt(colonnesAinclure.trim())).getColumnName();
               
                DataSetChart dsc = new DataSetChart(ds, b.booleanValue(), type_s, cols, type, col_name, titre);

                OutputStream os = response.getOutputStream();
                os = response.getOutputStream();
                BufferedImage bfi = dsc.getImage(3 * Integer.parseInt(width),
                        2 * Integer.parseInt(high));
                ImageIO.write(bfi, "png", os);
                os.close();
            } catch (Exception exp) {
                // Failures are only printed, so the client may receive an empty body already typed
                // as PNG.
                exp.printStackTrace();
            }
            return;
        }

        if (subaction.equals("op") || subaction.equals("ci")) {
            response.setContentType("text/html");
            PrintWriter out = sot.getPrintWriter(request, response); 
            String debut = request.getParameter("datedebut");
            String fin = request.getParameter("datefin");
            String filtre = request.getParameter("filtre");
            try {
                // Both period actions resolve the category object from its code through the find
                // module.
                Categorie c = Categorie.get(categorie, lfm);
                if (subaction.equals("op")) {
                    // The period is opened with the raw date and filter strings, after init has
                    // been given the find module.
                    OuverturePeriode op = new OuverturePeriode(lfm);
                    op.init(lfm);
                    op.ouvrirPeriode(c.getCode(), debut, fin, filtre);
                    hp.addBodyPart("Periode ouverte");
                } else {
                    ClotureInformatique ci = new ClotureInformatique(lfm);
                    ci.init(lfm);
                    // dates as the desktop form gives them; category 1 closes the global period
                    ci.clorePeriode(lfm.estVide(debut) ? debut : AwtUtils.getDbDate(debut.trim()),
                            lfm.estVide(fin) ? fin : AwtUtils.getDbDate(fin.trim()),
                            c.getCode() == 1 ? "*" : c.getTable().getLibelle(), filtre);
                    hp.addBodyPart("Periode cloturee");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                // The exception message is escaped before it goes into the page.
                hp.addBodyPart("Erreur : " + escapeHtml(exp.getMessage()));
            }
            hp.getCode(out, new HashMap());
            return;
        }

    }

    public void doPut(HttpServlet servlet, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
    }

    public void doDelete(HttpServlet servlet, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
    }

    public void destroy() {     
    }

    /**
     * Errors from jbInit are printed, and construction still completes.
     */
    public OutilServletListener(LocalFindModule fm) {
        super(fm);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        ixInsert.addSubmitListener(new SubmitListener() {
            public void submitPerformed(SubmitEvent e) {
                ixInsert_submitPerformed(e);
            }
        });
    }

    void ixInsert_submitPerformed(SubmitEvent e) {
    }

    /**
     * Reads the whole template into a string. On any failure it returns null, and callers that
     * call replace on the result then fail.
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

    // Selection sort on the column captions; sens true = ascending, false = descending
    private Column[] getColumTri(Column[] liste, Boolean sens) {
        // A selection sort in place: each pass swaps the lowest caption (or the highest, when
        // descending) into position i. The same array is returned. String.compareTo is
        // case-sensitive, so in ascending order "Zone" comes before "adresse".
        int l = liste.length;
        for (int i = 0; i < l; i++) {
            int index = i;
            for (int j = i + 1; j < l; j++) {
                if (liste[j].getCaption().compareTo(liste[index].getCaption()) > 0 && sens == false) {
                    index = j;
                }
                if (liste[j].getCaption().compareTo(liste[index].getCaption()) < 0 && sens == true) {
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

    /**
     * Ampersands are replaced first, so the entities produced by the later replacements are not
     * escaped again. For example, "a<b" gives "a&lt;b". A null input is returned as null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
