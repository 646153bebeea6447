/*
 * Walks a folder tree depth first and sends each TIFF file to the processor with an output path
 * ending in .pdf. It calls neither startFolder nor endFolder. Every output path lies directly in
 * the one output root, whatever subfolder the source came from.
 */
package com.talvalix.ged;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class FileVisitortiff {

    String pathTemp = "C:/Documents and Settings/utilisateur/Bureau/test_filtres/temp";
    FileProcessor processor;

    public FileVisitortiff() {
    }

    public FileVisitortiff(FileProcessor fp) {
        this.processor=fp;
    }

    public void visit(String fileName) throws IOException, IllegalArgumentException,Exception{

        int nbSplit = 0;
        int nbFichier = 0;
        long taille = 0;
        File fichier = null;
        fichier = new File(fileName);

        Stack<File> pile = new Stack< File>();
        File filSortie = null;

        String pathSortie = null;
        if (fichier.isDirectory()) {
            pile.push(new File(fichier, ""));
            // The output root is the input path plus PDF, with 1 appended while the name is taken.
            pathSortie = fileName+"PDF";
            filSortie = new File(pathSortie);
            while (filSortie.isDirectory() || filSortie.isFile())
               {
                pathSortie+="1";
                filSortie = new File(pathSortie);
            }
            filSortie.mkdir();
        }
        String st2 = null;
        while (!pile.empty()) {
            File mF = pile.pop();
            System.out.println("Processing...");

            File[] fs = mF.listFiles();

            for (int i = 0; i < fs.length; i++) {
                st2 = fs[i].getAbsolutePath();
                if (fs[i].isDirectory()) {
                    pile.push(fs[i]);
                }
                else if (fs[i].isFile()) {

                    String name = fs[i].getName();
                    String extents = name.substring(name.lastIndexOf('.') + 1);

                    
                    // Only tiff, tif, TIF and TIFF match; other spellings such as Tif are skipped.
                    if (extents.equals("tiff") ||extents.equals("tif")||extents.equals("TIF")||extents.equals("TIFF")) {

                        // The base name keeps its dot, so page.tif from /data/scans/x becomes
                        // /data/scansPDF/page.pdf when the root is /data/scansPDF.
                        processor.process(fs[i],pathSortie+System.getProperty("file.separator")+name.substring(0,name.lastIndexOf('.') + 1)+"pdf");

                   
                }

            }
        }

        }
    }
}
