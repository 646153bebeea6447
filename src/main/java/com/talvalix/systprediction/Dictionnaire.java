/*
 * Holds an untyped TreeSet and Hashtable that nothing here fills, and creer_fichier_dico opens a
 * writer on Dico.txt in the working directory.
 */
package com.talvalix.systprediction;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.TreeSet;

public class Dictionnaire {

    TreeSet treeset;
    Hashtable htable;

    public void creer_fichier_dico() {
        try {
            // FileWriter creates or truncates Dico.txt, and the catch below discards any
            // IOException.
            new BufferedWriter(new FileWriter( "Dico.txt" ));
        } catch (IOException ex) {
           
        }
    }
}
