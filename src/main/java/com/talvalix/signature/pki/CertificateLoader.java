/*
 * Loads a PKCS#12 certificate file with its password and attaches the resulting CertificateManager
 * to the find module's current user. Input comes either from the two dialog parameters through
 * okPerformed or from a map through process, and both paths end in loadCertificate.
 */
package com.talvalix.signature.pki;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class CertificateLoader extends TraitementAdapter{

    static final String parametres_operation = "parametres_operation";

    public static final String SIGNATURE_TYPE = "2";
    public static final String VISA_TYPE = "1";

    String type = SIGNATURE_TYPE;

    /** The CertificateManager will manage the certificate required information*/
    CertificateManager certManager;

    private  int nbsign = 0;
    private File FilePDF, certificate ;

    List<ImageIcon> imagesvisas = new ArrayList<ImageIcon> ();

    /** Password entered by User */
    String psw;
    Map params;

    public CertificateLoader() {
      this((LocalFindModule) FindModuleProvider.getFindModule());
    }

    public CertificateLoader(LocalFindModule lfm) {
      this(lfm, SIGNATURE_TYPE);
    }

    /**
     * Declares two parameters, the certificate path at index 0 and its password at index 1, and
     * masks the password column with "*". Any exception here is printed and swallowed, so
     * construction completes even when setup fails partway.
     */
    public CertificateLoader(LocalFindModule lfm,  String signatureType) {
        try {
            fm  = lfm;
            setLibelle(trans("lE T"));
            setParametres(new String[]{"chemin_upload_certificat", "mot_passe_certificat"});
            getParametersDataSet().getColumn(1).setEditMask("*");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Map params) throws Exception {
        super.init(params);
        this.params = params;
    }


    /**
     * The indexes follow the setParametres order, 0 for the path and 1 for the password; any
     * failure goes to notifyError instead of the success notice.
     */
    public void okPerformed(ActionEvent e) {
       try {
             String ficcertificat = (getParameterValue(0));
             String motasse = (getParameterValue(1));
             loadCertificate(ficcertificat, motasse);
             notifyUserCorrectProcessEnd();
        }
       catch(Exception ex) {
           notifyError("Error", ex);
      }
    }


    /**
     * Reads the map keys "chemin" and "password"; a missing path key gives null, which new File
     * rejects with a NullPointerException.
     */
    public void process(Map params) throws Exception {
        loadCertificate((String) params.get("chemin"), (String) params.get("password"));
    }


    /**
     * If loadP12Certificate throws, the exception leaves before setCertificateManager runs, so the
     * user keeps the manager they already had.
     */
    public void loadCertificate(String fichierCertificat, String motPasse) throws Exception {
        CertificateManager cm  = new CertificateManager();
        cm.loadP12Certificate(new File(fichierCertificat),motPasse);
        if (cm != null)
        fm.getUser().setCertificateManager(cm);
      }


    public static void main(String args[])
    {
    }

}
