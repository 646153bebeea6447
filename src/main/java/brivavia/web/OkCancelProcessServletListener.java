/*
 * Answers a GET check made before an OK/Cancel process on a category. When action is
 * "precontrolsprocess" and subaction is "okcancelprocess", it reads the comma-separated field list
 * set under "mdal.okcancel.process." plus the category in lfm's application parameters. It then
 * writes a JSON array of the listed fields that are null or empty in the category's data set. Any
 * other request writes nothing.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class OkCancelProcessServletListener extends ServletAdapter{
    private final static String CONTENT_TYPE = "text/html";

    public final static String OKCANCELPROCESS = "okcancelprocess";
    public final static String CONTROLSBEFOREPROCESS = "precontrolsprocess";


    /**
     * Fetches the find module from FindModuleProvider only when lfm is still null.
     */
    public void init(ServletConfig config) throws ServletException {
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
    }

    /**
     * action must be present: a missing one throws before any check, while a missing subaction
     * throws inside the try and is only printed.
     */
    @Override
    public void doGet(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType(CONTENT_TYPE);
        PrintWriter out = sot.getPrintWriter(request, response);

        String subaction = request.getParameter("subaction");
        String action = request.getParameter("action");
        String categorie = request.getParameter("cat");
        String posprocess = request.getParameter("pos") == null ? "" : request.getParameter("pos");

        
        Gson gson = new Gson();

        
        if (action.equalsIgnoreCase(CONTROLSBEFOREPROCESS)) {

            String retour = "";
            List<String> list = new ArrayList<String>();

            DataSet ds;
            try {
                ds = lfm.getDataSet(categorie);
                // Any other subaction ends the request with no output.
                if (!subaction.equalsIgnoreCase(OKCANCELPROCESS)) {
                    return;
                } else {

                    // On recupere les champs obligatoires à une categorie donnée dans AppliParameters


                    String listedeschamps = lfm.getAppliParameters().getParameter("mdal.okcancel.process."+categorie);
                    Logger.global.info("listedeschamps:"+listedeschamps);
                    // With no field list configured for the category, nothing is written.
                    if (!lfm.estVide(listedeschamps)) {

                        // Pour chaque champs verifier si la ligne est vide
                        String[] fields = listedeschamps.split(",");
                        String field = "";
                        for (int i = 0; i < fields.length; i++) {

                            // Spaces around names are dropped, so "nom, prenom" checks "nom" and
                            // "prenom".
                            field = fields[i].trim();

                            Variant v = new Variant();
                            ds.getVariant(field, v);
                            // A field counts as missing when it is null, assigned null, or has
                            // text that lfm.estVide treats as empty; example: with "nom,prenom"
                            // and only nom empty, the answer is ["nom"].
                            if (v.isNull() || v.isAssignedNull() || lfm.estVide(v.toString())) {

                            retour = field+",";

                                list.add(field);
                                Logger.global.info("ligne vide ajoutee. fieldlist:"+field);
                            }
                        }

                        // When every field is filled, the answer is "[]" rather than an empty
                        // line.
                        String formatJsonString = gson.toJson(list);
                        Logger.global.info("chaine retournee: "+formatJsonString);
                        Logger.global.info("chaine retournee 2: "+field);
                        out.println(formatJsonString);
                        
                        return;

                    }
                    return;
                }
            } catch (Exception e) {
                // Failures, such as an unknown field name in getVariant, leave the response empty
                // after printing the stack trace.
                e.printStackTrace();
                return;
            }

        }
        if (subaction.equals(""))
        {
        }
    }

    /**
     * POST, PUT and DELETE requests produce no output.
     */
    @Override
    public void doPost(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

    }

    @Override
    public void doPut(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

    }

    @Override
    public  void doDelete(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException 
            {
        
    }

    /**
     * Destroys the servlet.
     */
    public void destroy() {
    }

    /**
     * Hands the find module to ServletAdapter; init only replaces lfm when it is null.
     */
    public OkCancelProcessServletListener(LocalFindModule fm) {
        super(fm);
    }

}
