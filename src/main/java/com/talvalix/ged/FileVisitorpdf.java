/*
 * Walks a folder tree depth first and hands every JPEG file to the processor with its 1-based
 * position within its folder. Each folder is framed by startFolder, which receives the output root
 * and the folder, and by endFolder. Subfolders are not mirrored; every folder shares the one
 * output root.
 */
package com.talvalix.ged;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class FileVisitorpdf {

    String pathTemp = "C:/Documents and Settings/utilisateur/Bureau/test_filtres/temp";
    FileProcessor processor;

    public FileVisitorpdf() {
    }

    public FileVisitorpdf(FileProcessor fp) {
        this.processor=fp;
    }

    public void visit(String fileName) throws IOException, IllegalArgumentException,Exception{

        File fichier = null;
        fichier = new File(fileName);

        Stack< File> pile = new Stack<File>();
        File filSortie = null;

        String pathSortie = null;
        if (fichier.isDirectory()) {
            pile.push(new File(fichier, ""));
            // The output root is the input path plus PDF, with 1 appended while that name is
            // taken, as in /data/scansPDF, then /data/scansPDF1.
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
            // The counter restarts for each folder: three JPEG files get positions 1, 2 and 3 in
            // the order listFiles returns them.
            int j=0;
            System.out.println("Processing...");

            processor.startFolder(new File(pathSortie), mF);
            File[] fs = mF.listFiles();

            for (int i = 0; i < fs.length; i++) {
                st2 = fs[i].getAbsolutePath();
                if (fs[i].isDirectory()) {
                    // Pushed subfolders are handled after the current folder ends, the last one
                    // pushed first.
                    pile.push(fs[i]);
                }
                else if (fs[i].isFile()) {

                    String name = fs[i].getName();
                    String extents = name.substring(name.lastIndexOf('.') + 1);
                    if (extents.equals("jpg") || extents.equals("jpeg") || extents.equals("JPG") || extents.equals("JPEG")) {

                       j++;
                        processor.process(fs[i], j);


                   
                }

            }
        }
            processor.endFolder(mF);

        }
    }
}
