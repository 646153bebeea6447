/*
 * Collects the scanned visa and signature images of the users named by each donneevisee row's
 * code_createur for an object code, and signs a PDF with them under the current user's
 * certificate. getSignaturesPath and getVisasIcon repeat one loop. They take the
 * DonneeviseeDataSet registered in the find module, select rows whose element__vise matches,
 * locate each creator in a user data set, and append that user's scanned path to the
 * mdal.images.visas base. signForCurrentUser fills imagesvisas this way, then hands it with the
 * user's keystore and password to SignePdf.addSign. The user data set and imagesvisas persist
 * across calls.
 */
package com.talvalix.signature.pki;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.MdalSignable;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ReportableAdapter;
import brivavia.util.SimpleDataSet;

import com.talvalix.test.MainClass;

/***
 * IReportable qui permet de signer des donnees au format PDF
 * 
 */
public class EtatDataSigner extends ReportableAdapter {

    static final String parametres_operation = "parametres_operation";
    /**
     * Compared with each row's visa type: "1" appends the user's scanned visa path, "2" the
     * scanned signature path, and any other value leaves the bare base path.
     */
    public static final String SIGNATURE_TYPE = "2";
    public static final String VISA_TYPE = "1";
    String type = SIGNATURE_TYPE;
    CertificateManager certManager;
    private File FilePDF;
    private File certificate;
    private String cheminDocument;
    List<ImageIcon> imagesvisas = new ArrayList<ImageIcon>();
    String psw;
    Map params;
    /**
     * Created on the first path or icon lookup and reused afterwards. The overloads use different
     * constructor arguments, so whichever runs first decides how it was built.
     */
    SimpleDataSet utilisateurs;

    public EtatDataSigner() {
        this((LocalFindModule) FindModuleProvider.getFindModule());
    }

    public EtatDataSigner(LocalFindModule lfm) {
        try {
            fm = lfm;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this constructor sets type; the others keep SIGNATURE_TYPE.
     */
    public EtatDataSigner(LocalFindModule lfm, String type) {
        fm = lfm;
        this.type = type;
    }

    @Override
    public void init(Map params) throws Exception {
        super.init(params);
        this.params = params;
    }

    @Override
    public void doAction(ActionEvent arg0) {
        try {
            DataSet ds = getDataSet();
            // Data sets that are not MdalSignable end the action silently. For the others only the
            // success notice is sent, and any exception goes to notifyError.
            if (!(ds instanceof MdalSignable)) {
                return;
            }

            notifyUserCorrectProcessEnd();
        } catch (Exception e) {
            notifyError("Error", e);

        }
    }

    /**
     * getVisasIcon appends to imagesvisas and never clears it. Calling this twice on the same
     * instance puts the images from the first call in again. The user's certificate manager must
     * be loaded first, or an exception is thrown; a document that could not be signed also throws.
     */
    public void signForCurrentUser(String cheminDocument, int codeObjet) throws Exception {
        // Fills imagesvisas before the certificate check, so the images are collected even when no
        // certificate manager is loaded.
        getVisasIcon(codeObjet);
        new SignePdf();
        CertificateManager cm = fm.getUser().getCertificateManager();
        if (cm == null) {
            throw new Exception("certificat non chargé");
        }

        if (!SignePdf.addSign(new File(cheminDocument), cm.getKeyStore(), imagesvisas,
                cm.getPassword()))
            throw new Exception("document non signé");

    }

    /**
     * Get a List of the signature of various users who used the document
     * 
     * @param codeObjet
     * @throws Exception
     */
    public Set<String> getSignaturesPath(int codeObjet) throws Exception {
        Set<String> signatures = new HashSet<String>();

        new SimpleDataSet(fm, "donneevisee");
        if (utilisateurs == null) {
            utilisateurs = new SimpleDataSet(fm, "utilisateur", false);
        }
        try {
            // The cast and every step below run inside the try. A wrong data set type, a failed
            // select or a null visa type stops the loop, prints the trace and returns whatever was
            // collected so far.
            DonneeviseeDataSet dv = (DonneeviseeDataSet) fm.getDataSet(DonneeviseeDataSet.CODE_CATEGORIE);
            dv.select(Fdonneevisee.Element__vise, codeObjet + "");
            dv.first();
            // A missing mdal.images.visas parameter becomes an empty base, so each path is then
            // the user's stored path alone.
            String baseImagesSignatures = fm.getAppliParameters().getParameter("mdal.images.visas");
            if (baseImagesSignatures == null) {
                baseImagesSignatures = "";
            }

            // The body runs once before next() is tested, and rows whose creator is not found add
            // nothing. Example: base /img/, stored visa path u7/visa.png and type "1" give
            // /img/u7/visa.png; duplicate paths collapse in the set.
            do {

                if (utilisateurs.locateById(dv.getCodeCreateur(), true)) {
                    StringBuilder sb = new StringBuilder(baseImagesSignatures);
                    if (dv.getTypeVisa().equals(VISA_TYPE)) {
                        sb.append(utilisateurs.getString("chemin_upload_visascanne"));
                    } else if (dv.getTypeVisa().equals(SIGNATURE_TYPE)) {
                        sb.append(utilisateurs.getString("chemin_upload_signaturescannee"));
                    }
                    signatures.add(sb.toString());
                }
            } while (dv.next());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return signatures;
    }

    /**
     * Get a List of the signature of various users who used these documents codes sets =
     * {codeObjet1,codeObjet2,codeObjet3,codeObjet4,...,}
     * 
     * @param codesObjets
     * @throws Exception
     */
    public Set<String> getSignaturesPath(Set<String> codesObjets) throws Exception {
        Set<String> signatures = new HashSet<String>();

        new SimpleDataSet(fm, "donneevisee");
        if (utilisateurs == null) {
            utilisateurs = new SimpleDataSet(fm, "utilisateur", false, false);
        }
        try {
            DonneeviseeDataSet dv = (DonneeviseeDataSet) fm.getDataSet(DonneeviseeDataSet.CODE_CATEGORIE);
            // Same loop as the single-code version, but the select takes the whole set of codes.
            dv.select(Fdonneevisee.Element__vise, codesObjets);
            dv.first();
            String baseImagesSignatures = fm.getAppliParameters().getParameter("mdal.images.visas");
            if (baseImagesSignatures == null) {
                baseImagesSignatures = "";
            }

            do {

                if (utilisateurs.locateById(dv.getCodeCreateur(), true)) {
                    StringBuilder sb = new StringBuilder(baseImagesSignatures);
                    if (dv.getTypeVisa().equals(VISA_TYPE)) {
                        sb.append(utilisateurs.getString("chemin_upload_visascanne"));
                    } else if (dv.getTypeVisa().equals(SIGNATURE_TYPE)) {
                        sb.append(utilisateurs.getString("chemin_upload_signaturescannee"));
                    }
                    signatures.add(sb.toString());
                }
            } while (dv.next());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return signatures;
    }

    /**
     * Get a List of the signature of various users who used the document
     * 
     * @param codeObjet
     * @throws Exception
     */
    public List<ImageIcon> getVisasIcon(int codeObjet) throws Exception {

        new SimpleDataSet(fm, "donneevisee");
        if (utilisateurs == null) {
            utilisateurs = new SimpleDataSet(fm, "utilisateur", false);
        }
        try {
            DonneeviseeDataSet dv = (DonneeviseeDataSet) fm.getDataSet(DonneeviseeDataSet.CODE_CATEGORIE);
            dv.select(Fdonneevisee.Element__vise, codeObjet + "");
            dv.first();
            String baseImagesSignatures = fm.getAppliParameters().getParameter("mdal.images.visas");
            if (baseImagesSignatures == null) {
                baseImagesSignatures = "";
            }

            do {

                if (utilisateurs.locateById(dv.getCodeCreateur(), true)) {
                    StringBuilder sb = new StringBuilder(baseImagesSignatures);
                    if (dv.getTypeVisa().equals(VISA_TYPE)) {
                        sb.append(utilisateurs.getString("chemin_upload_visascanne"));
                    } else if (dv.getTypeVisa().equals(SIGNATURE_TYPE)) {
                        sb.append(utilisateurs.getString("chemin_upload_signaturescannee"));
                    }

                    ImageIcon img = null;
                    // A path containing :// is loaded as a URL and anything else as a file path,
                    // so the base parameter may be either.
                    if (sb.toString().contains("://")) {
                        img = new ImageIcon(new URL(sb.toString()));
                    } else {
                        img = new ImageIcon(sb.toString());
                    }
                    // An icon is added for every located creator, including when the type matched
                    // neither value and only the base path was used.
                    imagesvisas.add(img);
                }
            } while (dv.next());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return imagesvisas;
    }

    public void SignerViser(List<ImageIcon> images, String pdfFile) throws FileNotFoundException {
        new FileOutputStream(FilePDF + "1.pdf");

    }

    /**
     * Loads a certificate through CertificateLoader with lfm, then signs a PDF for one fixed
     * object code. The signer itself takes its find module from FindModuleProvider.
     */
    public static void main(String[] av) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        CertificateLoader cl = new CertificateLoader(lfm);
        cl.loadCertificate("D:\\certificate\\certificatpki.pfx", "<password>");
        EtatDataSigner eds = new EtatDataSigner();
        int codeobjet = 1200010421;
        eds.signForCurrentUser("D:\\certificate\\testsigner.pdf", codeobjet);
    }
}
