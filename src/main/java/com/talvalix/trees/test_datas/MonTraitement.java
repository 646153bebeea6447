package com.talvalix.trees.test_datas;

import java.awt.event.ActionEvent;

import brivavia.util.Traitement;

/** Classe qui implémente l'interface traitement */
public class MonTraitement implements Traitement {
    String libelle;
    String description;
    
    /** Constructeur 
     @param libelle Le libellé du traitement
     @param description La description du traitement
     */
    public MonTraitement(String libelle, String description) {
        this.libelle=libelle;
        this.description=description;
    }
    /**
     * The event argument is ignored. Every call prints the same label.
     */
    public void doAction(ActionEvent arg0) {
         System.out.println("Traitement "+libelle);
    }

    public String getLibelle() {
        return libelle;
    }
    
    public String getDescription() {
        return description;
    }    
}
