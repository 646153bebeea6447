package com.talvalix.admin;

import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.GridLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import brivavia.search.LocalFindModule;

/**
 * Classe qui permet l'affichage de l'historique des commandes saisies
 */
public   class Historique extends JFrame  {
	 /**
	  * Etiquette expliquant les tatiques Executer et Fermer pour l'utilisateur.
	  */
    JLabel commentaire = new JLabel(" Outils d'edition de commande ");
    /**
    * Bouton pour reprendre la commande selectionnee dans l'editeur
    */
    JButton  btnSelection  = new JButton("Selectionner ");
    /**
    * Bouton Fermer pour fermer la session de saisie de commande
    */
    JButton  fermer  = new JButton("Fermer ");
    /**
    * Liste des commandes deja saisies
    */
    List grandeZone = new List ();
    /**
    * Panel qui permet d'afficher tous les composants dans une boite avec titre
    */
    JPanel  panelCentre=new JPanel();
    /**
    * Bouton Executer la commande du grande zone
    */
    JButton  executer = new JButton("  Executer ! ");
    /**
    * position de datasets dans la category de la table
    */
    int position;
    
	/**
	 * This editor is opened with the selected history line.
	 */
	SaisiRequete com;
	LocalFindModule fm;
	QueryDataSet qds;
    /**
     * Constructeur de la classe : construit la fenetre, l'affiche
     * puis remplit la liste avec les commandes enregistrees.
     */
    public Historique(LocalFindModule lfm)  {
    	fm=lfm;
    	com=new SaisiRequete(fm);
        // Cr?ation du panel
        JPanel panneauTaille=new JPanel();
        JPanel PanelSud=new JPanel();
        
        ImageIcon icone=new ImageIcon("../images/world.gif");
        JLabel afficheImage=new JLabel(icone);
        panneauTaille.add(afficheImage);
        panelCentre.setLayout(new GridLayout(1,0,10,3));
        panelCentre.setBorder ( BorderFactory.createTitledBorder ( "Liste des commandes saisies  " ));                               
        JLabel etiquette=new JLabel ("                   ");
        panneauTaille.add(etiquette);
        // affichage du bouton fermer sur la zone nord
        panneauTaille.add(fermer);
        // titre de la boite de dialogue
        setTitle("Outil de saisie de commande en mmoire ");
        // Le panel on l?ajoute au nord de la boite de dialogue Frame
        getContentPane().add(panneauTaille,"North");
        
        // getSelectedItem returns null when no line is selected; the editor then receives "null"
        // followed by a newline.
        btnSelection.addActionListener(new ActionListener(){
            // implementation interface ActionListener
            public void actionPerformed(ActionEvent e) {
            	String s=grandeZone.getSelectedItem();
            	com.setZone(s);
            	com.setSize(600,400);
        		com.setVisible(true); 
            }
        });
        
        fermer.addActionListener(new ActionListener(){
            // implementation interface ActionListener
            public void actionPerformed(ActionEvent e) {
                ferme();
            }
        });

        JScrollPane texteAsc  = new JScrollPane(grandeZone);
        getContentPane().add(panelCentre,"Center");
        panelCentre.add(texteAsc);
        // The close button is added to the centre panel and then to PanelSud. A Swing component
        // has only one parent, so it ends up only in PanelSud.
        panelCentre.add(fermer);
        PanelSud.add(fermer);
        PanelSud.add(btnSelection);
        
        getContentPane().add(PanelSud,"South");
        setSize(600,400);
        // The frame is made visible before remplirList runs, so the list fills after it is already
        // on screen.
        setVisible(true);
        remplirList();
            
	}
    /**
     * Ferme la fenetre
     */
    public void ferme() {
        // ferme la boite de dialogue Frame
        dispose();
    }
    
    public void remplirList(){
    	// Prints the current call stack to stderr every time the list is filled.
    	Thread.dumpStack();
		QueryDataSet qds_module = null;
    	try {
    	    qds_module = fm.getDataSet(99904);
    	} catch (Exception ignore) {
    	    ignore.printStackTrace();
    	}
    	// If getDataSet failed above, qds_module is still null here, and this line throws.
    	qds_module.open();
    	// the module keeps the dataset the editor appended to, its cursor on the last row
    	qds_module.first();
    	String test;
    	// The do/while reads the current row before next() is called, so the first row is
    	// included. An empty dataset leaves the list empty.
    	if (qds_module.getRowCount() == 0) return;
    	do {
    	    test = qds_module.getString("memo_commande");
    	    grandeZone.add(test);
    	} while (qds_module.next());
    }

    public static void main(String[] args){
    	
    }

   
}
