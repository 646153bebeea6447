package com.talvalix.install;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Lance les serveurs à partir d'un fichier texte des serveurs.
 */
public class MdalServersRunner {
    /**
     * Lance la procédure de demarage des servers en lisant en entrée un fichier texte (<code>servers.txt</code>)
     * qui doit se trouver dans le répertoire courant et contient les commandes à lancer.
     * 
     *@param args sans utilité
     *@exception IOException si on a des probèmes de lecture de <code>servers.txt</code>
     *@exception FileNotFoundException si on ne trouve pas le fichier  <code>servers.txt</code>
     * 
     */
    public static void main(String[] args) throws FileNotFoundException, IOException
    {
        
        // Each non-blank line that does not start with // is run as a separate process; the
        // processes are not waited for and their output is not read.
        BufferedReader bfr=new BufferedReader(new FileReader("servers.txt"));//le module servers
        String line=null;//une ligne extraite du fichier servers.txt
        int i=0;//compteur de serveurs lancés
        while ((line=bfr.readLine())!=null)
        {
            // Comment detection uses the untrimmed line, so an indented // line gets executed.
            if (line.trim().length()==0 || line.startsWith("//")) continue;
            
            Runtime r=Runtime.getRuntime();
            r.exec(line);
            i++;
        }
        
        System.out.println("nombre de serveurs lancés "+i);
    }
}
