/*
 * Makes one PKCS#12 key store with the JDK keytool in a temporary folder, then writes small PDFs
 * with iText and has SignePdf.addSign or EtatDataSigner sign them. The signed copy sits beside the
 * document, named with "signer" before ".pdf" (contrat.pdf gives contratsigner.pdf), and is read
 * back with PdfReader to check signature count, coverage and validity. The key store and folder
 * are shared by all tests, so each test uses its own file names.
 */
package com.talvalix.signature.pki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.talvalix.test.MainClass;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Signing a PDF with a PKCS#12 certificate: the certificate is made by keytool for the test,
 * loaded by CertificateManager, and SignePdf writes the signed copy beside the document.
 */
public class SignePdfTest {

    /**
     * Created before makeCertificate runs and deleted after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File p12;
    /**
     * Used as both store and key password, so one password opens the store and its key.
     */
    static final String PASS = "motdepasse";

    @BeforeClass
    public static void makeCertificate() throws Exception {
        p12 = new File(tmp.getRoot(), "test.p12");
        // keytool is taken from the running JDK's bin folder.
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        // RSA 2048-bit key signed with SHA256withRSA, valid two days; the subject name is checked
        // after signing.
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "signataire", "-keyalg", "RSA",
                "-keysize", "2048", "-sigalg", "SHA256withRSA", "-dname", "CN=Signataire Test, O=Test",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", p12.getAbsolutePath(),
                "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        // The merged output is drained before waitFor so keytool cannot block on a full pipe; exit
        // code 0 is required.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
    }

    /**
     * Writes pages pages, each holding "page i"; newPage comes before every page but the first, so
     * 2 gives exactly two pages.
     */
    static File pdf(String name, int pages) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Document d = new Document();
        PdfWriter.getInstance(d, new FileOutputStream(f));
        d.open();
        for (int i = 1; i <= pages; i++) {
            if (i > 1)
                d.newPage();
            d.add(new Paragraph("page " + i));
        }
        d.close();
        return f;
    }

    @Test
    public void aPdfIsSignedWithTheLoadedCertificate() throws Exception {
        CertificateManager cm = new CertificateManager();
        KeyStore ks = cm.loadP12Certificate(p12, PASS);
        File doc = pdf("contrat.pdf", 2);

        // An empty image list signs without visa images.
        assertTrue(SignePdf.addSign(doc, ks, new ArrayList<ImageIcon>(), cm.getPassword()));

        File signed = new File(tmp.getRoot(), "contratsigner.pdf");
        assertTrue(signed.isFile());
        PdfReader r = new PdfReader(signed.getAbsolutePath());
        assertEquals(2, r.getNumberOfPages());
        AcroFields af = r.getAcroFields();
        List names = af.getSignatureNames();
        assertEquals(1, names.size());
        String name = (String) names.get(0);
        // The signature must cover the whole file, and verify checks the digest against the
        // document.
        assertTrue(af.signatureCoversWholeDocument(name));
        PdfPKCS7 pk = af.verifySignature(name);
        assertTrue("the signature matches the document", pk.verify());
        assertTrue(pk.getSigningCertificate().getSubjectDN().getName().contains("Signataire Test"));
    }

    /** A signature leaves the document open to later ones, also after signing a signed one. */
    @Test
    public void aDocumentSignedAfterASignedOneIsNotCertified() throws Exception {
        CertificateManager cm = new CertificateManager();
        KeyStore ks = cm.loadP12Certificate(p12, PASS);
        assertTrue(SignePdf.addSign(pdf("devis.pdf", 1), ks, new ArrayList<ImageIcon>(), cm.getPassword()));
        try {
            assertTrue(SignePdf.addSign(new File(tmp.getRoot(), "devissigner.pdf"), ks, new ArrayList<ImageIcon>(), cm.getPassword()));
        } finally {
            // Removes revision_1.pdf from the working directory whether or not the second signing
            // succeeds.
            new File("revision_1.pdf").delete();
        }
        assertTrue(SignePdf.addSign(pdf("commande.pdf", 1), ks, new ArrayList<ImageIcon>(), cm.getPassword()));
        PdfReader r = new PdfReader(new File(tmp.getRoot(), "commandesigner.pdf").getAbsolutePath());
        // A certifying signature is recorded under /Perms in the catalog; its absence means the
        // later document was signed without certification.
        assertEquals(null, r.getCatalog().get(com.lowagie.text.pdf.PdfName.PERMS));
    }

    @Test
    public void aWrongPasswordSignsNothing() throws Exception {
        KeyStore ks = new CertificateManager().loadP12Certificate(p12, PASS);
        File doc = pdf("facture.pdf", 1);
        // A wrong password gives false rather than an exception, and opening the store with it
        // throws.
        assertFalse(SignePdf.addSign(doc, ks, new ArrayList<ImageIcon>(), "faux"));
        try {
            new CertificateManager().loadP12Certificate(p12, "faux");
            fail("the key store does not open with a wrong password");
        } catch (Exception expected) {
        }
    }

    /**
     * Two visas recorded by DataSigner on a record, the user's certificate
     * loaded by CertificateLoader, then EtatDataSigner signs the record's document with the
     * scanned visa images of the users who visaed it.
     */
    @Test(timeout = 60000)
    public void theCurrentUserSignsADocumentWithTheVisasRecordedOnIt() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_visas");
        File image = new File(tmp.getRoot(), "visa.png");
        // A 40 x 20 image written as PNG serves as both scanned visa and signature of user 1.
        BufferedImage bi = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(bi, "png", image);
        MdalTestDatabase.execute(dd, "update utilisateur set chemin_upload_visascanne='visa.png',"
                + " chemin_upload_signaturescannee='visa.png' where code=1");
        // The folder path is stored with a trailing separator.
        MdalTestDatabase.execute(dd, "insert into parametre(code, valeur) values ('mdal.images.visas', '"
                + tmp.getRoot().getAbsolutePath() + File.separator + "')");
        LocalFindModule lfm = MainClass.getFindModule(null, "admin", "admin", dd);
        DataSigner visa = new DataSigner(lfm);
        visa.setVisaType(DataSigner.VISA_TYPE);
        // Two visas on record 42 (one typed, one default) and one on 43, counted later as 2 and 1.
        visa.process(-5, 42);
        new DataSigner(lfm).process(-5, 42);
        new DataSigner(lfm).process(-5, 43);

        EtatDataSigner etat = new EtatDataSigner(lfm);
        File doc = pdf("rapport.pdf", 1);
        try {
            // Without a loaded certificate the user cannot sign.
            etat.signForCurrentUser(doc.getPath(), 42);
            fail("signed without a certificate");
        } catch (Exception expected) {
        }
        Map params = new HashMap();
        params.put("chemin", p12.getPath());
        params.put("password", PASS);
        new CertificateLoader(lfm).process(params);
        etat = new EtatDataSigner(lfm);
        etat.signForCurrentUser(doc.getPath(), 42);
        try {
            // A missing file must fail with the message "document non signé".
            new EtatDataSigner(lfm).signForCurrentUser(new File(tmp.getRoot(), "absent.pdf").getPath(), 42);
            fail("a document that is not there reads as signed");
        } catch (Exception expected) {
            assertEquals("document non signé", expected.getMessage());
        }

        assertEquals(2, new EtatDataSigner(lfm).getVisasIcon(42).size());
        assertEquals(1, new EtatDataSigner(lfm).getVisasIcon(43).size());
        // a signer made for visas records a visa
        new DataSigner(lfm, DataSigner.VISA_TYPE).process(-5, 44);
        java.sql.Connection c = dd.getConnection();
        // The type given to the constructor must be stored in the visa row of record 44.
        java.sql.ResultSet rs = c.createStatement().executeQuery("select code_code_libelle_typevisa__type_visa_ from donneevisee where element__vise=44");
        assertTrue(rs.next());
        assertEquals(DataSigner.VISA_TYPE, rs.getString(1));
        c.close();
        PdfReader r = new PdfReader(new File(tmp.getRoot(), "rapportsigner.pdf").getAbsolutePath());
        assertEquals(1, r.getAcroFields().getSignatureNames().size());
    }
}
