/*
 * Walks a folder tree depth first with an explicit stack and rebuilds it under a new output
 * folder, handing each JPEG file and its mirrored output path to the processor. The processor gets
 * startFolder and endFolder around each folder's files.
 */
package com.talvalix.ged;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class FileVisitorfolder {

    String pathTemp = "C:/Documents and Settings/utilisateur/Bureau/test_filtres/temp";
    FileProcessor processor;

    public FileVisitorfolder() {
    }

    public FileVisitorfolder(FileProcessor fp) {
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
        // Only a folder input starts the walk; for a plain file the stack stays empty and nothing
        // is created or processed.
        if (fichier.isDirectory()) {
            pile.push(new File(fichier, ""));
            // The output root is the input path plus New, with 1 appended while the name is taken:
            // /data/scans gives /data/scansNew, then /data/scansNew1, then /data/scansNew11.
            pathSortie = fileName+"New";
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
            processor.startFolder(mF);

            File[] fs = mF.listFiles();

            for (int i = 0; i < fs.length; i++) {
                st2 = fs[i].getAbsolutePath();
                if (fs[i].isDirectory()) {
                    // The mirrored path is the output root plus the part of the absolute path
                    // after the input folder: /data/scans/a gives /data/scansNew/a, made before
                    // that subfolder is popped.
                    filSortie = new File(pathSortie + st2.substring(fichier.getAbsolutePath().length()));
                    filSortie.mkdir();
                    pile.push(fs[i]);
                }
                else if (fs[i].isFile()) {

                    String name = fs[i].getName();
                    // The extension is the text after the last dot, and a name with no dot is
                    // compared whole; only these four spellings match, so Jpg is skipped.
                    String extents = name.substring(name.lastIndexOf('.') + 1);
                    if (extents.equals("jpg") || extents.equals("jpeg") || extents.equals("JPEG") || extents.equals("JPG") ) {


                         processor.process(fs[i] ,new File(pathSortie + st2.substring(fichier.getAbsolutePath().length())));
                        
                   }

                   

                }
            }
            processor.endFolder(mF);

        }
        
    }
  
}
