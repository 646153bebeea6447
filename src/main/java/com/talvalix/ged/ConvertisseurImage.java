/*
 * Batch conversion task for scanned documents, driven by a form with two parameters: an option
 * number and a path. okPerformed reads and trims both, calls process, then reports success or the
 * error to the user. process picks one visitor and file processor per option from 1 to 5, and the
 * visitor walks the folder tree handing matching files to the processor. Options 1 and 2 also
 * accept a single file, which they convert directly beside the source.
 */
package com.talvalix.ged;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class ConvertisseurImage extends TraitementAdapter {

    static final String parametres_operation = "parametres_operation";
    static final String parametres_droit = "parametres_droit";
    static final String fichier_script = "fichier_script";
    String scriptfile;
    String[] userVars, datasetVars, userVarsValues;
    Map params;
    String[] userTypes;
    String[] dataSetTypes;

    /**
     * Builds the task around the module supplied by FindModuleProvider.
     */
    public ConvertisseurImage() {
        this((LocalFindModule) FindModuleProvider.getFindModule());
    }

    @Override
    public void init(Map params) {
    }

    public ConvertisseurImage(LocalFindModule lfm) {
        // Any exception while setting the label, description or parameters is printed and
        // construction continues.
        try {
            this.fm = lfm;
            setLibelle(trans("Convertir des docs scannes"));
            StringBuffer sb = new StringBuffer();
            sb.append(trans("pour preciser l'option de conversion utiliser "));
            sb.append(trans("1 pour dossier jpg en dossier jpg de taille reduite, "));
            sb.append(trans("\n\t2 pour dossier jpg en pdf de taille reduite a 95%"));
            sb.append("\n\t3 pour dossier tiff en pdf de meme taille"+
                    "\n\n\t4 pour dossier de texte en un seul fichier texte"+
                    "\n\n\t5 pour dossier jpg en pdf de taille reduite a 65%"
                    );
            setDescription(sb.toString());
            // Declares the two parameters that okPerformed reads by index: 0 is the option, 1 is
            // the path.
            setParametres(new String[]{"option_de_conversion", "chemin_fichier"}, true);
       } catch (Exception e) {
            e.printStackTrace();
        }
        // A null module is replaced by the one from FindModuleProvider once setup is done.
        if(lfm==null)
        this.fm =(LocalFindModule) FindModuleProvider.getFindModule();
    }

    public void process(int option, String chemin) throws Exception{
        // An option outside 1 to 5 matches no case, so nothing is converted and no error is
        // raised.
        switch (option) {
            case 1:{

                File f = new File(chemin);
                if (!f.isDirectory()) {
                    // A single file gets its extension swapped: /data/scan.png becomes
                    // /data/scan.jpg, and a path without a dot such as /data/scan becomes
                    // /data/scan.jpg.
                    int i = chemin.lastIndexOf(".");
                    String fic1;
                    if (i == -1) {
                        fic1 = chemin + ".jpg";
                    } else {
                        fic1 = chemin.substring(0, i) + ".jpg";
                    }

                    File f1 = new File(fic1);
                    FolderToFolderImageReducer ftp =
                            new FolderToFolderImageReducer();

                    ftp.process(f,f1);

                } else {


                    // A folder is mirrored into a new sibling folder by the visitor, which hands
                    // each JPEG file and its target path to the reducer.
                    FileVisitorfolder fv = new FileVisitorfolder(new FolderToFolderImageReducer());


                    fv.visit(chemin);
                    System.out.println("\nTRAITEMENT EFFECTUE AVEC SUCCES.\n");
                }

                break;
            }
            case 2:{

                File f = new File(chemin);
                if (!f.isDirectory()) {
                    // Same naming rule as option 1 but ending in .pdf: /data/page.jpg becomes
                    // /data/page.pdf.
                    int i = chemin.lastIndexOf(".");
                    String fic1;
                    if (i == -1) {
                        fic1 = chemin + ".pdf";
                    } else {
                        fic1 = chemin.substring(0, i) + ".pdf";
                    }

                    File f1 = new File(fic1);
                    FolderToPdfFileProcessor ftp =
                            new FolderToPdfFileProcessor();


                    ftp.process(f,f1);

                } else {


                    // A folder is walked by the PDF visitor, which numbers the JPEG files of each
                    // folder for the processor.
                    FileVisitorpdf fv = new FileVisitorpdf(new FolderToPdfFileProcessor());


                    fv.visit(chemin);
                    System.out.println("\nTRAITEMENT EFFECTUE AVEC SUCCES.\n");
                }

                break;
            }

            case 3:
            {




                // Options 3 to 5 always go through a visitor, so the path is expected to be a
                // folder; a plain file path leaves the visitor with nothing to process.
                FileVisitortiff fv = new FileVisitortiff(new Tifftopdfitext());


                fv.visit(chemin);

                System.out.println("\nTRAITEMENT EFFECTUE AVEC SUCCES.\n");



                break;
            }
            case 4:{
                 



                FileVisitortext fv = new FileVisitortext(new Multitexttotext());


                fv.visit(chemin);

                System.out.println("\nTRAITEMENT EFFECTUE AVEC SUCCES.\n");



                break;
            }

            case 5:{




                // This visitor also tells the processor how many JPEG files each folder held when
                // that folder ends.
                Filevisitorlast fv = new Filevisitorlast(new Lastpdf());


                fv.visit(chemin);
                System.out.println("\nTRAITEMENT EFFECTUE AVEC SUCCES.\n");



                break;
            }


            }



        
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            // A non-numeric option such as "a" throws NumberFormatException, which is reported
            // through notifyError.
            int option = Integer.parseInt(getParameterValue(0).trim());
            String chemin = getParameterValue(1).trim();
            process(option,chemin);
            // Success is reported whenever process returns, including for an option that matched
            // no case.
            notifyUserCorrectProcessEnd();
        } catch (Exception exp) {
            exp.printStackTrace();
            notifyError("Erreur!", exp);
        }
    }
}
