package com.talvalix.admin;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.control.GridControl;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import brivavia.search.LocalFindModule;

/**
 * This window lets the user type SQL, run it on the module's database, and see the messages or a
 * grid of results.
 */
class SaisiRequete extends JFrame  {
	 /**
	  * Etiquette expliquant les tatiques Executer et Fermer pour l'utilisateur.
	  */
    JLabel commentaire = new JLabel("  Vous pouvez ecrire");
    /**
    * Bouton Fermer pour fermer la session de saisie de commande
    */
    JButton  fermer  = new JButton("Fermer");
    /**
    * Bouton ouvrant l'historique des commandes
    */
    JButton historique  = new JButton(" Historique commande ... ");
    /**
    * Text Area permettant ? l'utilisateur de saisir sa ligne de commande
    */
    JTextArea  grandeZone  = new JTextArea  ( 4 , 45 );
    /**
    * Text Area permettant ? l'utilisateur d'afficher le r?sultat d'ex?cution de sa commande
    */
    JTextArea  ZoneResultat  = new JTextArea  ( 4 , 45 );
    /**
    * Panel qui permet d'afficher tous les composants dans une boite avec titre
    */
    JPanel  panelCentre = new JPanel();
    /**
    * Bouton Executer la commande du grande zone
    */
    JButton  executer = new JButton("  Executer ! ");
    /**
    * position de datasets dans la category de la table
    */
    int position;
    /**
     * The grid shows the QueryDataSet from the latest statement starting with "select" or
     * "SELECT".
     */
    GridControl grille = new GridControl();
	public LocalFindModule fm;
    /**
     * Constructeur de la classe : construit la fenetre de saisie
     * et d'execution des commandes.
     */
     SaisiRequete(LocalFindModule lfm)  {
     	 fm=lfm;
        // Cr?ation du panel
        JPanel panneauTaille=new JPanel();
        
        ImageIcon icone=new ImageIcon("../images/world.gif");
        JLabel afficheImage=new JLabel(icone);
        panneauTaille.add(afficheImage);
        panelCentre.setLayout(new GridLayout ( 3 , 0 , 10 , 3 ));
        panelCentre.setBorder ( BorderFactory.createTitledBorder ( "Saisir la requte ici  " ));                               
        JLabel etiquette=new JLabel ("                ");

        ZoneResultat.setEditable(false);
        panneauTaille.add(etiquette);
        // affichage des boutons executer, historique et fermer sur la zone nord
        panneauTaille.add(executer);
        panneauTaille.add(historique);
        panneauTaille.add(fermer);
        // titre de la boite de dialogue
        setTitle("Outil de saisie de commande en mmoire ");
        // Le panel on l?ajoute au nord de la boite de dialogue Frame
        getContentPane().add(panneauTaille,"North");
        
        	
        executer.addActionListener(new ActionListener(){
            // implementation interface ActionListener
            public void actionPerformed(ActionEvent e) {
            	// The result of videZone is ignored, so an empty editor still runs action.
            	videZone();
            	action(e); 
            }
        });
       

		// This closes the editor and opens a new history window. Choosing a line there opens
		// another editor.
		historique.addActionListener(new ActionListener(){
			// implementation interface ActionListener
			public void actionPerformed(ActionEvent e) {
				ferme();
				new Historique(fm);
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
        // ZoneResultat is added here and then again inside the scroll pane "texte". Only the
        // scroll pane keeps it.
        panelCentre.add(ZoneResultat,"Center");
        JScrollPane texte  = new JScrollPane(ZoneResultat);
        panelCentre.add(texteAsc);
        panelCentre.add(texte);
        panelCentre.add(grille);
        getContentPane().add(commentaire,"South");
            	
	}
    /**
     * M?thode qui ferme la boite de dialogue
     */
    public void ferme() {
        // ferme la boite de dialogue Frame
        dispose();
    }
    public void setZone(String value){
    	// Appends rather than replaces, so each selected history line is added below any text
    	// already typed.
    	grandeZone.append(value+"\n");
    }
    
    public boolean videZone(){
    	boolean vide=false;
        if ("".equals(grandeZone.getText()))
         	vide=true;
         return vide;
    }
    void ajout(){
    }
       
   public void action (ActionEvent evt){
	   FicheRequete creation=new FicheRequete (fm);
	   Vector tab=new Vector();
	   tab=null;
	   String s="";
	   String requete = grandeZone.getText().toString();
	   // on appelle maintenant la m?thode requete qui va diviser la requ?te si c'est le cas s'il y en a plusieurs
	   tab=creation.requete(requete);
	   ZoneResultat.setText("");
	   // on prend chaque requ?te l'une apres l'autre et les execute chacun a son tour
	   for (int i=0;i<tab.size();i++){
			String query=(String)tab.get(i);
			System.out.println("requete saisi "+query);
	   		// Only a piece exactly equal to "erreur" gets the missing-semicolon message. The split
	   		// from requete never adds that marker itself.
	   		if (query.compareTo("erreur")==0)
			{
				ZoneResultat.append(" Point virgule manquant. Veuiller corriger votre requte"  );
			}
	   		else if (query.startsWith("select") || query.startsWith("SELECT"))
			{
				QueryDataSet qds=creation.affiche(query);
				grille.setDataSet(qds);
		    }else  {
				// Each statement runs and commits on its own. A failure is reported and the next
				// piece still runs.
				s=creation.requeteExecution(query);
				if (s.compareTo("succes")==0){
					// i is the zero-based position of the piece in the split input.
					ZoneResultat.append("requte "+i+" execut  avec succs \n " +query);
				}
				else
					ZoneResultat.append(s);
			}
	    }								
   }
   
    
    
    
}
