package com.talvalix.ged;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts the JPEGs of a folder, one a page, into a PDF named after the folder in the output folder;
 * each image is fitted to an A4 page (turned for a landscape image), then reduced to 95%.
 */
public class FolderToPdfFileProcessor extends FolterToPdfFileProcessor {

    Document doc;

    /**
     * The PDF of folder mF goes into the output folder: e.g. output /x/scansPDF and folder
     * /x/scans/a give /x/scansPDF/a.pdf.
     */
    @Override
    public void startFolder(File sortie, File mF) throws Exception {
        pdfFile = sortie.getAbsolutePath() + sep + mF.getName() + ".pdf";
        doc = null;
    }

    /**
     * k is the 1-based position of the image in its folder; the first one opens the document.
     */
    @Override
    public void process(File originalFile, int k) throws Exception {
        if (k == 1 || doc == null) {
            doc = new Document();
            PdfWriter.getInstance(doc, new FileOutputStream(pdfFile));
        }
        addImage(originalFile);
    }

    /**
     * A single image into a PDF of its own.
     */
    @Override
    public void process(File originalFile, File pdf) throws Exception {
        pdfFile = pdf.getAbsolutePath();
        doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdfFile));
        addImage(originalFile);
        endFolder(originalFile.getParentFile());
    }

    void addImage(File originalFile) throws Exception {
        com.lowagie.text.Image pimg = com.lowagie.text.Image.getInstance(originalFile.getAbsolutePath());
        Rectangle page = pimg.getWidth() > pimg.getHeight() ? PageSize.A4.rotate() : PageSize.A4;
        doc.setPageSize(page);
        if (!doc.isOpen())
            doc.open();
        else
            doc.newPage();
        pimg.scaleToFit(page.getWidth() - doc.leftMargin() - doc.rightMargin(),
                page.getHeight() - doc.topMargin() - doc.bottomMargin());
        pimg.scaleAbsolute(pimg.getScaledWidth() * 0.95f, pimg.getScaledHeight() * 0.95f);
        doc.add(pimg);
    }

    /**
     * Closes the folder's PDF; a folder without an image makes none.
     */
    @Override
    public void endFolder(File file) throws Exception {
        if (doc != null && doc.isOpen())
            doc.close();
        doc = null;
    }
}
