/*
 * Builds report headers. Static helpers prefix a resource path with the mdal.reportsmodels_baseurl
 * parameter and build an HTML grid holding a logo. Instance methods return HTML snippets and write
 * a PDF header. setEntete adds an optional image, a title in a font from a configurable
 * FontProvider, then an optional smaller subtitle after vertical space. Parameters are looked up
 * by upper-cased keys.
 */
package brivavia.util.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.talvalix.util.MdalUtils;

import java.util.HashMap;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlImage;
import brivavia.web.HtmlRow;

public class Entete
{

     static String sep = System.getProperty("file.separator");

     /**
      * Plain concatenation with no separator added: base "models/" and "script1.js" give
      * "models/script1.js"; a blank base returns the file unchanged.
      */
     public static String	getImageUrl(LocalFindModule lfm, String imgfile)
     {
	  String imgbase = lfm.getAppliParameters().getParameter("mdal.reportsmodels_baseurl");
	  if (!lfm.estVide(imgbase))
	  {
	       imgfile = imgbase + imgfile;
	  }
	  return imgfile;
     }

     public static HtmlGrid getEntete()
     {
	  HtmlGrid hg = HtmlGrid.getGrid();

	  hg.set("BORDER", "0");
	  HtmlRow hr = HtmlRow.getRow();
	  HtmlCell hc = HtmlCell.getCell();
	  hc.set("ALIGN", "left");
	  String sep = System.getProperty("file.separator");
	  // The logo path is relative and built with the local file separator, not the base URL.
	  HtmlImage hi = HtmlImage.getHtmlImage("." + sep + "images" + sep + "logo1.JPG");
	  hc.add(hi);
	  hr.add(hc);
	  hg.add(hr);

	  return hg;
     }

    LocalFindModule lfm;
    public Entete(LocalFindModule fm)
    {
        lfm=fm;
    }   

     public  String getTeteHtmlAsScript()
     {
	  String srcscpt = getImageUrl(lfm, "script1.js");
	  return "<script type=\"text/javascript\" SRC=\"" + srcscpt + "\"" + " > </script> <script type=\"text/javascript\"> entete(); </script>";
     }
    String imageFile = "images/logo2.jpg";
     /** Specify location of image file, relative to the base URL given by the "mdal.reportsmodels_baseurl" application parameter.
     */
    public void setImageFile(String imgFile)
    {
	imageFile = imgFile;
    }
    public  String getTeteHtml()
    {
	 String imbase = getImageUrl(lfm, imageFile);
	  return "<img src='" + imbase + "'>";
    }
    /**
     * Uses the provider's current find module rather than the lfm passed to the constructor.
     */
    public  String getTetePdf()
    {
        return getImageUrl((LocalFindModule) FindModuleProvider.getFindModule(), imageFile);
     }
	  
     public Image getEnteteAsPdfImage() throws Exception
     {
       return Image.getInstance(getTetePdf());
  }
     
     /**
      * Ajoute l'en tete au document s'il y en a une
      * @param docu Le document
      * @param defaultTitle Le titre par défaut
      * @param params Les parametres
      * @throws Exception
      */
    public void setEntete(Document docu, String defaultTitle, Map params) throws Exception
    {
	
        // This parameter only switches the image on; the image itself always comes from imageFile.
        String imgEntete = (String) params.get("mdal.use.header.image".toUpperCase());
        if (!lfm.estVide(imgEntete))
        {
            // iText accepts content only on an open document, so each add is preceded by this
            // check.
            if (!docu.isOpen())
            {
                docu.open();
            }
            docu.add(this.getEnteteAsPdfImage());
        }
	String textEntete = (String) params.get("mdal.use.header.text".toUpperCase());
        // The header text parameter wins over defaultTitle; when both are blank nothing else is
        // written.
        if (lfm.estVide(textEntete))
            textEntete = defaultTitle;
        if (!lfm.estVide(textEntete))
        {

            String sfp = (String) params.get("mdal.reportheader.fontprovider".toUpperCase());
            FontProvider fp = null;
            if (sfp != null)
            {
                // The named class is loaded by reflection and needs a public no-argument
                // constructor; otherwise a bold DefaultFontProvider is used.
                fp = (FontProvider) Class.forName(sfp.trim()).newInstance();
            }
            if (fp == null)
            {
                fp = new DefaultFontProvider(true);
            }
            Map pm = new HashMap();

            String parf = (String) params.get("fontproviderparams".toUpperCase());
            if (parf != null)
            {
                // Read as comma-separated key,value pairs: "fontsize,14,fonttype,Helvetica" gives
                // fontsize to 14 and fonttype to Helvetica; a trailing odd item is dropped by the
                // length/2 bound.
                String[] vals = parf.split(",");
                for (int i = 0; i < (vals.length / 2); i++)
                {
                    pm.put(vals[2 * i].trim(), vals[(2 * i) + 1].trim());
                }
            }
            // The find module travels to the provider under the key "fm" beside the parsed
            // options.
            pm.put("fm", lfm);
            fp.init(pm);
            if (!docu.isOpen())
            {
                docu.open();
            }
            Chunk chunk = new Chunk(textEntete, fp.getFont(null, null));
	    docu.add(chunk);
            Chunk chunk1 = chunk;
	    docu.add(Chunk.NEWLINE);

     // Without small header text the method stops after the title line.
     textEntete = (String) params.get("mdal.use.smallheader.text".toUpperCase());
            if (lfm.estVide(textEntete))
                return;


            sfp = (String) params.get("mdal.smallreportheader.fontprovider".toUpperCase());
            fp = null;
            if (sfp != null)
            {
                fp = (FontProvider) Class.forName(sfp.trim()).newInstance();
            }
            if (fp == null)
            {
                fp = new DefaultFontProvider(true);
            }
             pm = new HashMap();
            parf = (String) params.get("fontprovidersmallheaderparams".toUpperCase());
            if (parf != null)
            {
                String[] vals = parf.split(",");
                for (int i = 0; i < (vals.length / 2); i++)
                {
                    pm.put(vals[2 * i].trim(), vals[(2 * i) + 1].trim());
                }
            }
            pm.put("fm", lfm);
            fp.init(pm);
            if (!docu.isOpen())
            {
                docu.open();
            }
            chunk = new Chunk(textEntete, fp.getFont(null, null));
            // Spacing before the subtitle comes from nbspace and leading in the small-header
            // options, each defaulting to 2.
            int nbs = (int)MdalUtils.getFloat(pm, "nbspace", 2);
            int leading = (int)MdalUtils.getFloat(pm, "leading", 2);
            docu.add(new PdfBigVerticalSpace(nbs, leading));
            
            docu.add(chunk);
            docu.add(Chunk.NEWLINE);
        }
    }
}
