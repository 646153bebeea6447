/*
 * Prints a file by its path. A name ending in ".pdf" (any case) is first loaded with PDFBox and
 * sent to the default print service through a PrinterJob. If that throws, or the file is not a
 * PDF, printing falls back to the desktop's print action. When the desktop API is missing, an
 * UnsupportedOperationException is thrown.
 */
package brivavia.util;

import java.awt.Desktop;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

public class PdfBoxPrinter extends Printer {
	void printWithPdfBox(String arg) throws Exception {
		DocFlavor flavor = DocFlavor.BYTE_ARRAY.PDF;
		String fn = "listeclients.pdf";
		if (arg != null)
			fn = arg;
		PDDocument pdd = PDDocument.load(new File(fn));
		try {

		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setJobName(new File(fn).getName());
		// With no default print service the job keeps the printer PrinterJob picked itself.
		PrintService service = PrintServiceLookup.lookupDefaultPrintService();
		if (service != null)
			printJob.setPrintService(service);
		printJob.setPageable(new PDFPageable(pdd));
		printJob.print();
		} finally {
			// Closed in finally so the loaded document is released even when printing throws.
			pdd.close();
		}
	}

	@Override
	public void print(String name) throws Exception {
		if (name.toLowerCase().endsWith(".pdf")) {
			try {
				printWithPdfBox(name);
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// If the desktop exists but has no PRINT action, the method returns without printing or
		// throwing.
		if (Desktop.isDesktopSupported()) {
			if (Desktop.getDesktop().isSupported(Desktop.Action.PRINT))
				try {
					Desktop.getDesktop().print(new File(name));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
		} else {
			throw new UnsupportedOperationException("Not supported yet.");
		}

	}
}
