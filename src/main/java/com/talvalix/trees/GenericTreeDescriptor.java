package com.talvalix.trees;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.Hashtable;
import java.util.List;

import brivavia.search.LocalFindModule;
import brivavia.util.TreeObject;

/**
 * The default query and list methods throw "not implemented" and must be overridden before they
 * are called; the structural methods are abstract.
 */
public abstract class GenericTreeDescriptor extends brivavia.util.TreeDescriptor  {
    
    
    ///////////////////// RESERVED METHODS //////////////////////
    
    /**
     * Methode generant la requete permettant d'obtenir les fils
     * d'un noeud
     * @param properties les parametres utiles a la methode.
     * @throws java.lang.Exception
     */
    public QueryDescriptor getQueryChildrenDescriptor(Hashtable  properties) throws Exception{
	throw new Exception("Méthode non implémentée");
    }
    
    /**
     * Methode renvoyant une objet List(ArrayList ou LinkedList) de TreeObject  
     * constitue des fils d'un noeud.
     * @param properties les parametres
     * @return la liste des fils
     * @throws java.lang.Exception
     */
    public List<TreeObject> getChildren(Hashtable  properties) throws Exception{
	throw new Exception("Méthode non implémentée");
    }
    /**
     * Methode permettant de peupler un dataset associe a un 
     * arbre afin d'en deduire la liste des fils de l'arbre.
     * @param properties proprietes de la requete
     * @param qds le QueryDataSet
     * @param lfm le findModule permettant d'obtenir les DataSets generiques
     * @return true si le resultat retourne doit etre ferme false sinon
     * @throws java.lang.Exception
     */
    public boolean getChildren(Hashtable  properties,
	    QueryDataSet qds,LocalFindModule lfm) throws Exception {
	return false;
    }
    /**
     * Methode renvoyant la requete SQL renseignee dans son descripteur
     * Elle permet d'obtenir le sous arbre du noeud.
     * @param properties les proprietes.
     * @return le descripteur de la requete
     * @throws java.lang.Exception
     */
    public QueryDescriptor getSubTreeQueryDescriptor(Hashtable  properties) throws Exception {
	throw new Exception("Méthode non implémentée");
    }
    
    /**
     * Methode renvoyant la liste des sous arbres  d'un noeud
     * @param properties les proprietes
     * @return une liste de TreeObject
     * @throws java.lang.Exception
     */
    public List<TreeObject> getSubTree(Hashtable  properties) throws Exception{
	throw new Exception("Méthode non implémentée");
    }
    
    /**
     * Methode renvoyant la requete SQL renseignee dans son descripteur
     * Elle permet d'obtenir l'ensemble des ancetres d' un noeud situe dans un arbre
     * classe par proximite
     * @param properties les parametres a utiliser.
     * @return le descripteur de la requete permet d'obtenir les ancetres
     * @throws java.lang.Exception
     */
    public QueryDescriptor getAncestorsQueryDescriptor(Hashtable  properties) throws Exception{
	throw new Exception("Méthode non implémentée");
    }
    
    /**
     * Methode renvoyant une objet List(ArrayList ou LinkedList) de TreeObject  
     * constituant les ancetres d'un noeud.
     * @param properties les parametres
     * @return la liste des ancetres
     * @throws java.lang.Exception
     */
    public List<TreeObject> getAncestors(Hashtable properties) throws Exception {
	throw new Exception("Méthode non implémentée");
    }
    
    /**
     * Methode permettant la suppression d'un sous-arbre a son pere
     * @param properties les proprietes :
     * keys : les codes des tables a mettre a jour pour enlever l'attachement
     * du sous arbre cas d'un arbre identifie dans une table reliant les
     * deux de plus important les deux parties de la relation doit avoir le memes
     * noms de champs
     * @throws java.lang.Exception
     */
    public abstract void deleteSubtree(Hashtable  properties) throws Exception;
    
    /**
     * Methode permettant de concretiser le deplacement d'un noeud
     * relier au code new parent
     * @param codeNode : le code au tree du noeud
     * @param newParent : le code au tree du nouveau parent
     * @param properties les proprietes :
     * @throws java.lang.Exception
     */
    public abstract void  moveNode(String codeNode, String newParent, Hashtable  properties) throws Exception;
    
    /**
     * Ajout d'un noeud
     * (ou l'insere en sous noeud du noeud racine
     * @param code du noeud a inserer
     * @param codeParent : son code parent dans l'arbre
     * @param properties proprietes de la requete update
     * @throws java.lang.Exception
     */
    public abstract void insertSubTree(String code, String codeParent, Hashtable  properties) throws Exception;
    
    /**
     * Methode permettant d'inserer racine d'un arbre dans un autre
     * @param codeNode le code du noeud
     * @param codeParent le code du noeud parent
     * @param properties les proprietes
     * @throws java.lang.Exception
     */
    public abstract void insertNode(String codeNode, String codeParent, Hashtable  properties) throws Exception;
    
    /**
     * Metode de rafraichissement de l'arbre appellee par le module d'edition appelle
     * EditListener en cas de mise a jour d'un DataSet.
     * Elle permet notamment de mettre a jour le champ path et en particulier permet de
     * deplacer un objet du modele d'objet d'une place a une autre.
     * A cette methode sont passes les proprietes suivantes le produit la requete
     * update
     * @param fromRow : ligne d'origine dans le dataset
     * @param toRow : ligne a modifier dans le data set
     * @param properties : proprietes permettant de deduire le naparent
     * @throws java.lang.Exception
     */
    public abstract void  updateTreeStructure(ReadRow fromRow,ReadWriteRow toRow,Hashtable  properties) throws Exception;  
}
