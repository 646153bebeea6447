package brivavia.web;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.lowagie.text.Image;

/*
 Notes:
  pour creer une image utiliser
 static HtmlImage getHtmlImage(String src)
 Simple 'renderer' of a raw image link as a URL.
 pour creer une image utiliser
	static HtmlImage getHtmlImage(String src,String width,String height,String border,...)
*/
public class HtmlImage extends Dimensionnable{
	public static final String ALT ="ALT"; 
	public static final String VSPACE  = "VSPACE"; 
	public static final String HSPACE  = "HSPACE"; 
	public static final String SRC  = "SRC"; 
	public static final String IMAGE = "<IMG ";
	public String getBeginTag(){
		if(hp==null)return "";
		StringBuffer bf=new StringBuffer();
		bf.append(IMAGE);
		 hp.toString(bf);
		 bf.append('>');
	  return bf.toString();
	}

  public static HtmlImage getHtmlImage (String src,String width,String height,
								   	String border,String hspace,String vspace){
	  return new HtmlImage(src,width,height,border,hspace,vspace);
  }

  public static HtmlImage getHtmlImage (BufferedImage bimg,String width,String height,
								   	String border,String hspace,String vspace) throws java.io.IOException{
	 return new HtmlImage(null,bimg,width,height,border,hspace,vspace);
  }
  public static HtmlImage getHtmlImage (BufferedImage bimg) throws java.io.IOException{
    return new HtmlImage(null,bimg,"","","","","");
  }
  public static HtmlImage getHtmlImage (String reportsDir,BufferedImage bimg) throws java.io.IOException{
    return new HtmlImage(reportsDir,bimg,"","","","","");
  }
  public static HtmlImage getHtmlImage (String src,String width,String height){
	 return new HtmlImage(src,width,height,"","","");
  }

  public static HtmlImage getHtmlImage (String src){
	 return new HtmlImage(src,"","","","","");
  }

  public static Image getpdfImage(BufferedImage bimg) throws Exception{
    // The PNG goes through a file in the working directory named by the current millisecond, so
    // two calls in the same millisecond share a name.
    String fileTemp = "."+System.getProperty("file.separator")+"tmpimg"+System.currentTimeMillis()+".png";
	 File f = new File(fileTemp);
     ImageIO.write(bimg,"png",f);
	 Image pimg = Image.getInstance(fileTemp);
    f.delete();
   return pimg;
  }

	protected HtmlImage (String reportsDir,BufferedImage bimg,String width,String height,
								   	String border,String hspace,String vspace)throws java.io.IOException{
    // A null directory means the working directory; a trailing separator is added so the file name
    // can be appended directly.
    if(reportsDir==null) reportsDir = "."+System.getProperty("file.separator");
    if(!reportsDir.endsWith(System.getProperty("file.separator")))  reportsDir =reportsDir+System.getProperty("file.separator");
    // same file name for the written file and the referenced source
    long stamp = System.currentTimeMillis();
    File f = File.createTempFile("tmpimg"+stamp, ".png", new File(reportsDir));
    String fileTemp =  f.getPath();
    // The written file uses reportsDir, but SRC always points to the working-directory path with
    // the same file name, so the image only resolves when the page is served relative to reportsDir.
    String fileTemp2 =  "."+System.getProperty("file.separator")+f.getName();
    ImageIO.write(bimg,"png",new File(fileTemp));
    init(fileTemp2,width,height,border,hspace,vspace);
  }

	protected HtmlImage (String src,String width,String height,
								   	String border,String hspace,String vspace){
   init(src,width,height,border,hspace,vspace);
  }

  /**
   * Empty or blank dimension strings leave the attribute unset; null arguments throw
   * NullPointerException on trim.
   */
  protected void init(String src,String width,String height,
								   	String border,String hspace,String vspace){
	set(SRC,src);
	if(width.trim().compareTo("")!=0)
	  set("WIDTH",width);
	if(height.trim().compareTo("")!=0)
	  set("HEIGHT",height);
	if(border.trim().compareTo("")!=0)
	  set("BORDER",border);
	if(hspace.trim().compareTo("")!=0)
	  set(HSPACE,hspace);
	if(vspace.trim().compareTo("")!=0)
	  set(VSPACE,vspace);

  }


}
