/*
 * Writes a landscape A4 PDF named tel.pdf that shows the custom PDF elements one after another.
 * These are aligned texts in several styles, vertical spaces, a two-line text block, a borderless
 * six-column table of label and value pairs, and a multi-grid of 200 name cells. Each element is
 * added between open and close in the order it appears on the page. Afterwards the finished file
 * is displayed through Reporter.show.
 */
package com.talvalix.test;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;

import brivavia.search.Reporter;
import brivavia.util.pdf.PdfAlignedText;
import brivavia.util.pdf.PdfBigVerticalSpace;
import brivavia.util.pdf.PdfDoubleText;
import brivavia.util.pdf.PdfMultiGrid;

public class Testpdf {

    public static void main(String[] args) {
        try {
            Document doc = new Document();
            PdfWriter.getInstance(doc, new FileOutputStream("tel.pdf"));
            // The page size is set before open so the first page is already landscape.
            doc.setPageSize(PageSize.A4.rotate()); //page paysage
            doc.open();

            //===Premier PdfAlignedText de type PdfAlignedText.BOLD|PdfAlignedText.ITALIC, centré
            PdfAlignedText pat1 = new PdfAlignedText("Premier PdfAlignedText: Texte en Gras + Italique centré",
                    PdfAlignedText.BOLD + PdfAlignedText.ITALIC, 1);
            // Styles are combined by adding their flag constants, and the last argument selects
            // the alignment.
            doc.add(pat1); //ajout

            //aligné à gauche
            pat1 = new PdfAlignedText("En dessous figure un PdfBigVerticalSpace de 7 lignes",
                    PdfAlignedText.BOLD + PdfAlignedText.ITALIC, 0);
            doc.add(pat1);

            //PdfBigVerticalSpace de 7 lignes
            PdfBigVerticalSpace pbvs = new PdfBigVerticalSpace(7);
            doc.add(pbvs);

            //Deuxieme PdfAlignedText
            PdfAlignedText pat2 = new PdfAlignedText("Deuxieme PdfAlignedText: Texte Normal Souligné aligné à gauche",
                    PdfAlignedText.NORMAL + PdfAlignedText.UNDERLINE, 0);
            doc.add(pat2);

            //PdfBigVerticalSpace de 4 lignes
            pbvs = new PdfBigVerticalSpace(4, 10);
            doc.add(pbvs);

            //Troisieme PdfAlignedText
            pat2 = new PdfAlignedText("Troisieme PdfAlignedText: Texte Normal Souligné aligné à droite",
                    PdfAlignedText.NORMAL + PdfAlignedText.UNDERLINE, 2);
            doc.add(pat2);

            //PdfBigVerticalSpace de 7 lignes
            PdfBigVerticalSpace pbvs2 = new PdfBigVerticalSpace(7, 2);
            doc.add(pbvs2);

         
            // Stacks two texts, "dessus" in a bold font over "dessous" in a normal font, aligned
            // left.
            PdfDoubleText pdt = new PdfDoubleText("dessus", new Font(Font.BOLD), "dessous", new Font(Font.NORMAL),
                    10, Element.ALIGN_LEFT, -1);
            doc.add(pdt);

            PdfBigVerticalSpace pbvs3 = new PdfBigVerticalSpace(7, 2);
            doc.add(pbvs3);


            Table t = new Table(6, 1); //6 colonnes 1 ligne
            PdfDoubleText pdt1 = new PdfDoubleText("Numéro voyage :", new Font(Font.BOLD), "Journey number", new Font(Font.NORMAL),
                    10, Element.ALIGN_LEFT, -1);
            Phrase ph = new Phrase("vide");
            PdfDoubleText pdt2 = new PdfDoubleText("Nombre Titre Transit :", new Font(Font.BOLD), "Document of transit Number", new Font(Font.NORMAL),
                    10, Element.ALIGN_LEFT, -1);
            Phrase ph1 = new Phrase("vide");
            PdfDoubleText pdt3 = new PdfDoubleText("Date départ :", new Font(Font.BOLD), "date of departure", new Font(Font.NORMAL),
                    10, Element.ALIGN_LEFT, -1);
            Phrase ph2 = new Phrase("vide");
            // The cells alternate a bilingual label block with its placeholder value "vide", three
            // pairs in all.
            Element[] cells = new Element[]{pdt1, ph, pdt2, ph1, pdt3, ph2};
            // Relative widths summing to 180, so the first column takes 30/180, about 16.7 percent
            // of the table, and the third takes 60/180, one third.
            int[] size = new int[]{30, 20, 60, 10, 40, 20};
            for (int i = 0; i < 6; i++) {
                Cell cell = new Cell();
                // A zero border width hides the grid lines, and each cell's content is right
                // aligned.
                cell.setBorderWidth(0);
                cell.add(cells[i]);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                t.addCell(cell);

            }
            // The width is a percentage of the available page width, so the table spans it fully.
            t.setWidth(100);
            t.setWidths(size);


            doc.add(t);

            //PdfBigVerticalSpace de 7 lignes
            PdfBigVerticalSpace pbvs4 = new PdfBigVerticalSpace(7, 2);
            doc.add(pbvs4);

            //===Ajout du PdfMultiGrid
            PdfMultiGrid pmg = new PdfMultiGrid(5, 2, 4);
            Cell cell = new Cell("Nom");
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setHeader(true);
            cell.setBorderWidth(1);
            // Two header cells, Nom and Prenom, each with a border width of 1.
            pmg.addHeaderCell(cell);

            cell = new Cell("Prenom");
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setHeader(true);
            cell.setBorderWidth(1);
            pmg.addHeaderCell(cell);

            // Odd i gives a Nom cell and even i gives a Prenom cell, so the cells run Nom :1,
            // Prenom :2, Nom :3 up to Prenom :200, matching the order of the two header cells.
            for (int i = 1; i <= 200; i++) {
                if (i % 2 == 0) {
                    cell = new Cell("Prenom :" + i);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pmg.addCell(cell);
                } else {
                    cell = new Cell("Nom :" + i);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pmg.addCell(cell);
                }
            }

            //Finalisation du pmg
            pmg.finalizeMultiGrid();

            //Insertion des tableaux constituant la grille composée dans le document,
            //parcours de la liste des tables
            for (int i = 0; i < pmg.getListTables().size(); i++) {
                // The grid is read as a list of tables only after finalizeMultiGrid, and each
                // table is added in list order.
                doc.add((Element) pmg.getListTables().get(i));
            }

            // The document is closed before it is shown so that the PDF file is complete on disk.
            doc.close();
            Reporter.show("tel.pdf");

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
