/*
 * Reads the TIFF through one random-access reader, counts its pages and adds each one as an image
 * filling a page sized to it. The reader is closed in every case, even when a page fails to
 * convert.
 */
package com.talvalix.ged;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RandomAccessFileOrArray;
import com.lowagie.text.pdf.codec.TiffImage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Converts a TIFF, one page per TIFF page, into a PDF whose pages have the size of the images
 * (one point a pixel).
 */
public class Tifftopdfitext extends DefaultFileProcessor {

    @Override
    public void process(File tiffFile, String pdfFile) throws Exception {
        RandomAccessFileOrArray ra = new RandomAccessFileOrArray(tiffFile.getAbsolutePath());
        try {
            int n = TiffImage.getNumberOfPages(ra);
            Document doc = new Document();
            doc.setMargins(0, 0, 0, 0);
            PdfWriter.getInstance(doc, new FileOutputStream(pdfFile));
            for (int i = 1; i <= n; i++) {
                Image img = TiffImage.getTiffImage(ra, i);
                // The size set here applies to the page opened or started next, so it has to come
                // before open or newPage.
                doc.setPageSize(new Rectangle(img.getScaledWidth(), img.getScaledHeight()));
                if (i == 1)
                    doc.open();
                else
                    doc.newPage();
                img.setAbsolutePosition(0, 0);
                doc.add(img);
            }
            // With zero pages the document is never opened, so it is not closed.
            if (doc.isOpen())
                doc.close();
        } finally {
            ra.close();
        }
    }
}
