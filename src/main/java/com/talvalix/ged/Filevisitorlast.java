/*
 * Walks a folder tree depth first, numbering the JPEG files of each folder from 1 for the
 * processor and passing the count it reached when the folder ends. Each folder gets startFolder
 * with the shared output root and the folder. Subfolders are not mirrored.
 */
package com.talvalix.ged;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class Filevisitorlast {

    String pathTemp = "C:/Documents and Settings/utilisateur/Bureau/test_filtres/temp";
    FileProcessor processor;

    public Filevisitorlast() {
    }

    public Filevisitorlast(FileProcessor fp) {
        this.processor=fp;
    }

    public void visit(String fileName) throws IOException, IllegalArgumentException,Exception{

        File fichier = null;
        fichier = new File(fileName);

        Stack< File> pile = new Stack< File>();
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
            // Reset for each folder, so positions and the final count never carry over between
            // folders.
            int j=0;
            System.out.println("Processing...");

           processor.startFolder(new File(pathSortie), mF);
            File[] fs = mF.listFiles();
            for (int i = 0; i < fs.length; i++) {
                st2 = fs[i].getAbsolutePath();
                if (fs[i].isDirectory()) {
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
            // j equals the number of JPEG files in this folder: three files give 3, none gives 0.
            processor.endFolder(mF, j);

        }
    }
}
