package com.talvalix.signature.pki;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Ensemble de methodes de signature et de signature avec appearance
 */
public class SignePdf {
   

    private static int baseX = 80;
    private static int baseY = 20;
    private static int signWidth = 40;
    private static int signHeight = 50;

    private static CertStore certStore = null;
    
   private static String CAPath= "D:\\certificate\\certificatpki.pfx";
   private static String CAPass= "CHANGE_ME";
    
   private static  int nSign ;
    
    
    /**
     * It returns a list of ImageIcon matching with chemins
     * @param chemins It's an array of path to image file.
     * @return It is a list of ImageIcon
     */
    public static List<ImageIcon> getImageIcon(String[] chemins) throws MalformedURLException {

        List<String> images = new ArrayList<String>();
        for( String s:chemins ) {
            images.add(s);
        }
        return getImageIcon(images);
    }

    /**
     * It returns a list of ImageIcon matching with chemins
     * @param chemins It's a list of path to image file.
     * @return It is a list of ImageIcon
     */
    public static List<ImageIcon> getImageIcon(List<String> chemins) throws MalformedURLException {

        List<ImageIcon> images = new ArrayList<ImageIcon>();

        // A path containing "://" is loaded as a URL. Anything else is treated as a local file
        // path.
        for(String s:chemins) {
            //si il s'agit d'un appearance serveur
            if (s.contains("://")) {
                images.add(new ImageIcon(new URL(s)));
            } else {
            //si il s'agit d'un appearance local
                images.add(new ImageIcon(s));
            }
            

        }
        return images;
    }
    /**
     * Methode permettant de signer un PDF
     * @param file : fichier a signer
     * @param ks : keystore contenant la cle et la chaine de certificats
     * @param cheminvisas : images des visas a apposer
     * @param pwd : mot de passe de la cle
     * @return : boolean
     */
   public static boolean addSign(File file,KeyStore ks ,List<ImageIcon> cheminvisas,String pwd){
        try
        {
             // Only the first alias is used, so the keystore is expected to hold the signing key
             // under its first alias.
             String alias = ks.aliases().nextElement();
             PrivateKey key = (PrivateKey)ks.getKey(alias, pwd.toCharArray());
            //on recupere la chaine de certificats du keystore
            Certificate[] chain = ks.getCertificateChain(alias);
            // reader and stamper
        PdfReader reader = new PdfReader(file.getPath());
        int pageCount = reader.getNumberOfPages();
        String fName = Constants.getOriginalName(file.getName(), "pdf");
        FileOutputStream fout = new FileOutputStream(Constants.getParentDir(file) + "/" + fName +"signer.pdf");
        // The '\0' version keeps the reader's PDF version, and the final true appends a new
        // revision so earlier signatures stay valid.
        PdfStamper stp = PdfStamper.createSignature(reader, fout, '\0', null, true);
        // appearance
        PdfSignatureAppearance sap = stp.getSignatureAppearance();
        // The document is signed without certification, so later signatures stay allowed.
        sap.setCertificationLevel(PdfSignatureAppearance.NOT_CERTIFIED);
        //on cree l'appearance de signature avec le certificat
        sap.setCrypto(key, chain, null, PdfSignatureAppearance.WINCER_SIGNED);
        
        // Each call to setImage replaces the previous one, so the images in the list are drawn
        // side by side into one image that is set once.
        if(!cheminvisas.isEmpty()){
            int w = 0, h = 0;
            for(ImageIcon ic : cheminvisas){
                w += Math.max(ic.getIconWidth(), 0);
                h = Math.max(h, ic.getIconHeight());
            }
            BufferedImage all = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = all.createGraphics();
            int x = 0;
            for(int i = 0;i<cheminvisas.size();i++){
                Image im = cheminvisas.get(i).getImage();
                g.drawImage(im, x, 0, null);
                x += Math.max(cheminvisas.get(i).getIconWidth(), 0);
            }
            g.dispose();
            com.lowagie.text.Image v = com.lowagie.text.Image.getInstance(all, Color.GRAY);
            sap.setImage(v);
        }
        String verification="";
        String messages="";
    
        KeyStore kall = PdfPKCS7.loadCacertsKeyStore();
        PdfReader rdr = reader;
        AcroFields af = rdr.getAcroFields();
        ArrayList names = af.getSignatureNames();
        // The number of existing signatures decides how far to the right the new signature box
        // goes.
        nSign = names.size();
        for (int k = 0; k < names.size(); ++k) {
            String name = (String)names.get(k);
            System.out.println("Signature name: " + name);
            System.out.println("Signature covers whole document: " + af.signatureCoversWholeDocument(name));
            System.out.println("Document revision: " + af.getRevision(name) + " of " + af.getTotalRevisions());
            // Each signed revision is written to the working directory as revision_N.pdf,
            // overwriting any file with that name.
            FileOutputStream out = new FileOutputStream("revision_" + af.getRevision(name) + ".pdf");
            byte bb[] = new byte[8192];
            InputStream ip = af.extractRevision(name);
            int n = 0;
            while ((n = ip.read(bb)) > 0)
                out.write(bb, 0, n);
            out.close();
            ip.close();

            PdfPKCS7 pk = af.verifySignature(name);
            System.out.println("fin af.verifySignature\n");


            Calendar cal = pk.getSignDate();

            Certificate[] pkc2 = pk.getCertificates();
             
           
                boolean trusted=false;
                boolean errors=false;
                String error = null;
                
              // Because of the break, the loop body normally runs once per signature. Only a
              // NullPointerException in the try block makes it increment i and go round again.
              i:
            for (int i = 0; i < pkc2.length;) {
                
                try
                {
                    
                    if(errors)
                    {
                       trusted = errors;
                       error = "La clef publique pour la signature : "+name.toString()+" est dans l'anneau de confiance";
                    }else
                    {
                      trusted = errors;
                      messages ="Verification signature non OK. Debut de l'ajout de la cle pubublique.\n";
                      error = "La clef publique pour la signature : "+name.toString()+" n'est pas dans l'anneau de confiance";
                    }
                    break i;
                  }     
                  catch (NullPointerException e)
                  {
                    File f = null;

                    f = new File(CAPath);

                    kall.load(new FileInputStream(f),CAPass.toCharArray());
                    
                    Object[] fails = PdfPKCS7.verifyCertificates(pkc2, kall, null, cal);
                    
                    if(!errors)
                    {
                         errors = Arrays.equals(fails,null );
                         error = "Echec chargement des clefs publiques pour la signature : "+ name.toString()+"\n --> " + e.getMessage();
                    }
                    i++;    
                  }
            }
        }
        
            if(nSign == 0 ){
               // The Rectangle arguments are the lower-left x, lower-left y, upper-right x and
               // upper-right y. The first box is 50 wide and 40 high, from (80,20) to (130,60).
               Rectangle rec = new Rectangle(baseX,baseY,signHeight + baseX,signWidth + baseY);
               // The signature box always goes on the last page.
               sap.setVisibleSignature(rec, pageCount, null);
            }else{
               // Each earlier signature moves the box 70 units to the right. With nSign = 2 the
               // box runs from (220,20) to (270,60).
               Rectangle rec = new Rectangle(baseX + (signHeight + 20) *nSign,baseY,signHeight + baseX + (signHeight + 20) *nSign,signWidth + baseY);
               sap.setVisibleSignature(rec, pageCount ,null);
            }
        
        // Closing the stamper writes the signature and the output file. Without this call no
        // signed PDF is produced.
        stp.close();
        
        return true;
        }catch(Exception ex){
             ex.printStackTrace();
             return false;
        }
        
    }

    public static CertStore getCertStore() {
        return certStore;
    }

     

 public static void main(String[] args)
    {
	try
	{
 		// Arguments: the PDF, the .p12/.pfx certificate, its password, then the visa images.
 		File file = new File(args.length > 0 ? args[0] : "D:\\certificate\\testsigner.pdf");

 		String[] visas = args.length > 0 ? java.util.Arrays.copyOfRange(args, Math.min(3, args.length), args.length) : new String[2];
                if (args.length == 0) {
                visas[0] = "D:\\certificate\\Penguins.jpg";
                visas[1] = "D:\\certificate\\Lighthouse.jpg";
                }

                CertificateManager cm = new CertificateManager();
                
                KeyStore ky = cm.loadP12Certificate(new File(args.length > 1 ? args[1] : "D:\\certificate\\certificatpki.pfx"), args.length > 2 ? args[2] : "CHANGE_ME");
                
 		SignePdf.addSign(file, ky, getImageIcon(visas), cm.getPassword());
                
	}catch(Exception e)
	{
		System.out.println("Erreur: " + e.getMessage());
                e.printStackTrace();
	}
   }
}
