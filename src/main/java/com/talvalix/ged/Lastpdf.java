/*
 * Builds one PDF per folder, with one image per page. startFolder sets the output path, process
 * with k equal to 1 creates and opens the document, later calls add pages, and endFolder closes it
 * when k is not 0.
 */
package com.talvalix.ged;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

public class Lastpdf extends DefaultFileProcessor {
	
	String pdfFile;
	String sep =  System.getProperty("file.separator");
	
	private Object size;
	
	Document doc;
	
	public void process(File originalFile,int k) throws Exception {
		if (k==1) {
			doc = new Document();
			PdfWriter.getInstance(doc, new FileOutputStream(pdfFile));
		}
		
		int newWidth = 1000;
	
	    BufferedImage image =  ImageIO.read(originalFile);
	    Image resizedImage = null;
	
	    int iWidth = image.getWidth(null);
	    int iHeight = image.getHeight(null);
	
	    int margin = 100;
	    // The long side becomes 900 after the margin is subtracted: a 2000x1000 image gives 900 by
	    // (1000*1000)/2000-100 = 400, and a 1000x2000 image gives 400 by 900.
	    if (iWidth > iHeight) {
	        resizedImage = image.getScaledInstance(newWidth-margin, (newWidth * iHeight) / iWidth-margin,
	            Image.SCALE_SMOOTH);
	    } else {
	        resizedImage = image.getScaledInstance((newWidth * iWidth) / iHeight-margin, newWidth-margin,
	            Image.SCALE_SMOOTH);
	    }
	
	
	
	    com.lowagie.text.Image pimg = com.lowagie.text.Image.getInstance(resizedImage,null);
	    
	    int pimgWidth = (int)pimg.getWidth();
        int pimgHeight = (int)pimg.getHeight();
	    
	    pimg.scalePercent(90);
	    if (pimgWidth > pimgHeight) doc.setPageSize(PageSize.A4.rotate());
	    else doc.setPageSize(PageSize.A4);
	    // The page size is set before open or newPage so that the page about to start takes this
	    // image's orientation.
	    if (k==1) doc.open();
	    else doc.newPage();
	    doc.add(pimg);
		
	}
	
	public void startFolder(File file,File sort) throws Exception {
		pdfFile = file.getAbsolutePath()+sep+sort.getName()+".pdf";	
	}
	
	public void endFolder(File file,int k) throws Exception {
		if (k!=0) doc.close();
	}
}
