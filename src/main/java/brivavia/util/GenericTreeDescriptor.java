package brivavia.util;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.Hashtable;
import java.util.List;

import brivavia.search.LocalFindModule;

/**
 * <p>Extraire des données de la structure en arbre à la demande
 * permet de séparer les données en arbre et l'association à des données
 * additionelles
 * </p>
 */

public abstract class GenericTreeDescriptor extends TreeDescriptor
{
    /**
     * Each query or list method throws unless a subclass overrides it. A caller should use only
     * the ones its tree supports.
     */
    public  QueryDescriptor getQueryChildrenDescriptor(Hashtable treeProperties) throws Exception
    {
        throw new Exception("M thode non impl ment e");
    }
    public List<TreeObject> getChildren(Hashtable treeProperties)throws Exception
    {
        throw new Exception("M thode non impl ment e");

    }
    /**
     * Returning false means the qdstodefine data set was not prepared with children.
     */
    public boolean getChildren(Hashtable treeProperties,QueryDataSet qdstodefine,LocalFindModule lfm)throws Exception
    {
        return false;
    }

    public QueryDescriptor getSubTreeQueryDescriptor(Hashtable treeProperties) throws Exception
    {
        throw new Exception("M thode non impl ment e");
    }
    public List<TreeObject> getSubTree(Hashtable treeProperties)throws Exception
    {
        throw new Exception("M thode non impl ment e");

    }



    public QueryDescriptor getAncestorsQueryDescriptor(Hashtable treeProperties) throws Exception
    {
        throw new Exception("M thode non impl ment e");
    }
    public List<TreeObject>getAncestors(Hashtable treeProperties)throws Exception
    {
        throw new Exception("M thode non impl ment e");

    }

    /**
     * Subclasses supply the structural edits. treeProperties carries what is needed to reach the
     * tree schema.
     */
    public abstract void deleteSubtree(Hashtable treeProperties)throws Exception;


    public abstract void moveNode(String movedNode, String newParentNode,Hashtable treeProperties)throws Exception;

/**cree un nouvel enregistrement dans arbre etablissant un liens entre
* le noeud passé en parametre et son parent
* les proprietés de l'arbre permettent d'atteindre le schéma.
* @param parentNode le parent du noeud
* @param childNode le noeud enfant
*/

    public abstract void insertSubTree(String parentNode, String childNode,Hashtable treeProperties)throws Exception;

/**cree un nouvel enregistrement dans arbre etablissant un liens entre
* le noeud passé en parametre et son parent
* les proprietés de l'arbre permettent d'atteindre le schéma.
* @param parentNode le parent du noeud
* @param nodeId le noeud
* @see insertSubTree
*/
    public abstract void insertNode(String parentNode, String nodeId,Hashtable treeProperties)throws Exception;

    /**
     * Called with the old and new versions of a row so the tree links can follow changes in node
     * keys.
     */
    public abstract void updateTreeStructure(ReadRow oldRow,ReadWriteRow newRow,Hashtable treeProperties);
}
