package com.talvalix.trees;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.security.ObjetmembrelisteDataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.util.SimpleDataSet;

/**
 * Cette classe definit la logique d'associer a  chaque objet de  la table
 * enregisrement une valeur de la clef  de la table  Tree_tree par la table de jointure Join.
 * On suppose que la table Tree a un champ appele Path field enreg code_tree jount_tree
 * Le but de cette classe est d'etendre les données contenues dans la table enreg à des
 * données decrites dans une autre table <code>External tree</code>.
 * Les relations entre ces tables sont decrites dans <code>properties </code>sous
 * les nom de cles suivants
 * <ul>
 * <li>tree nom dans la table a etendre la table de donnees (tree)</li>
 * <li>enreg nom la table donnees (table destination)</li>
 * <li>join nom de la table des donnees externe (join)</li>
 * <li>enregcode nom du champ de la cle objet code de la table de destination (enregcode) </li>
 * <li>treecode nom du champ de la cle objet code de la table de la source des donnees (treecode)</li>
 * <li>joincode nom du champ de la cle objet de la table relation des donnees (joincode) </li>
 * <li>pathfield nom du champ du path (path)</li>
 * <li>enregcodetree nom du champ de la table de destination contenant le code du champ  treecode de la table tree (enregcodetree) </li>
 * <li>codejoinenreg  (enreg) nom du champ  enregcode table enreg appele dans la table de donnees externe  </li>
 * <li>codejointree (treecode) nom du champ treecode  de la table <code>tree</code> appele dans la table Join</li>
 * <li>seperator separateur des champs dans le path (,)</li>
 * <li>selectedfields les noms des colonnes a recuperer (si absent tout est recupere)</li>
 * <li>database</li>
 * </ul>
 * Les requetes generees seront de la forme
 * select $S from $enreg e, $tree a,$join j WHERE e.$enregcodetree= j.$codejointree AND j.$treecode= a.$treecode AND a.$path like $path;
 *
 */
public class MpAtExternTree {
    /**
     * Methode de classe appellee pour effectuer une selection de l'objet appartenant a une branche
     * de l'arbre de type nodecode1 exclusivement selectFIelds champs recuperes
     * @param nodeCode le code du noeud auquel appartient l'objet
     * @param ds le QueryDataSet a peupler
     * @param properties les proprietes de jointure et de nommage
     */
    public static void setQuerySelectEnregNode1(String nodeCode, QueryDataSet ds,Hashtable properties){

        String  tableEnregName =  (String)properties.get("enreg");
        String tableTreeName =  (String)properties.get("tree");
        String  tableEnregCode =  (String)properties.get("enregcode");
        String tableTreeCode =  (String)properties.get("treecode");
        String tableEnregCodeTree =  (String)properties.get("enregcodetree");
        Database db= (Database)properties.get("database");
        // "selectedfields" must hold a String[]; when it is absent or empty every column of e is
        // selected.
        String[] selectFields=null;;
        if (properties.containsKey("selectedfields")) {
            selectFields=(String[])properties.get("selectedfields");
        }
        

        String selection="";
        if (selectFields==null || selectFields.length==0) {
            selection = "e.*" ;
        }else {
            for (int i =0; i < selectFields.length ; i++) {
                // Builds a comma-separated list, for example {"a","b"} becomes "e.a , e.b".
                selection = selection+(i==0 ? "" : " , ")+"e."+selectFields[i];

            }
        }
        String query ="select "+selection+" from "+tableEnregName+" e, "
                +tableTreeName+" a WHERE e."+tableEnregCodeTree+"= a."+tableTreeCode
                +" AND a."+tableTreeCode+" = "+ ":code";
        System.out.println("requete recherche membre "+query);

        ParameterRow pr=new ParameterRow();
        // The code is always bound as a string, whatever the type of the tree's code column.
        pr.setColumns(new Column[]{new Column("code", "", Variant.STRING)});
        pr.setString("code", nodeCode);

        QueryDescriptor qd=new QueryDescriptor(db,query,pr);
        ds.setQuery(qd);
    }
    /**
     * Methode de classe appellee pour effectuer une selection des objets appartenant a une branche
     * de l'arbre de type nodecode1 exclusivement selectFIelds champs recuperes
     * @param nodePath le path du noeud auquel appartient l'objet
     * @param ds le QueryDataSet a peupler
     * @param include true pour inclure le noeud lui-meme
     * @param properties les proprietes de jointure et de nommage
     */
    public static void setQuerySelectEnregChildrenNode1(String nodeCode, String nodePath, QueryDataSet ds, boolean include, Hashtable properties){

        String tableEnregName =  (String)properties.get("enreg");
        String tableTreeName =  (String)properties.get("tree");
        String tableEnregCode =  (String)properties.get("enregcode");
        String tableEnregCodeTree =  (String)properties.get("enregcodetree");
        String tableTreeCode =  (String)properties.get("treecode");
        String pathField="path";
        if (properties.containsKey("pathfield")) pathField=(String)properties.get("pathfield");
        String sep=",";
        if (properties.containsKey("seperator")) sep=(String)properties.get("seperator");
        Database db= (Database)properties.get("database");
        String[] selectFields=null;;
        if (properties.containsKey("selectedfields")) {
            selectFields=(String[])properties.get("selectedfields");
        }


        String selection="";
        if (selectFields==null || selectFields.length==0) {
            selection = "e.*" ;
        } else {
            for (int i =0; i < selectFields.length ; i++) {
                selection = selection+(i==0 ? "" : " , ")+"e."+selectFields[i];

            }
        }
        String query ="select "+selection+" from "+tableEnregName+" e, "
                +tableTreeName+" a WHERE e."+tableEnregCodeTree+"= a."+tableTreeCode
                +" AND (a."+pathField+" like "+" :path"+(include ? " OR a."+pathField+" = :node" : "")+")";
        System.out.println("requete recherche membre "+query);
        ParameterRow pr=new ParameterRow();
        pr.setColumns(new Column[]{new Column("path", "", Variant.STRING), new Column("node", "", Variant.STRING)});
        // With include true the node's own path is matched exactly, and its descendants through
        // the pattern "1,2,%".
        if (include)
            pr.setString("node",nodePath);
        pr.setString("path",nodePath+sep+"%");

        QueryDescriptor qd=new QueryDescriptor(db,query,pr);
        ds.setQuery(qd);
    }

    /**
     * Methode de classe appellee pour effectuer la selection des objets appartenant a un noeud de l'arbre
     * @param nodeCode le code du noeud (ca dependra de la nature de la donnee car
     * des fois il faut le variant string des fois il faut le variant numeric)
     * @param properties les proprietes de jointure et de nommage
     */
    public static void setQuerySelectEnregNode2(String nodeCode, QueryDataSet ds,Hashtable properties){

        String tableEnregName =  (String)properties.get("enreg");
        String tableTreeName =  (String)properties.get("tree");
        String tableJoinName =  (String)properties.get("join");
        String tableEnregCode =  (String)properties.get("enregcode");
        String tableJoinCode =  (String)properties.get("joincode");
        String tableTreeCode =  (String)properties.get("treecode");
        String codeJoinEnreg =  (String)properties.get("codejoinenreg");
        String codeJoinTree =  (String)properties.get("codejointree");
        Database db= (Database)properties.get("database");
        String[] selectFields=null;;
        if (properties.containsKey("selectedfields")) {
            selectFields=(String[])properties.get("selectedfields");
        }
        String selection="";
        if (selectFields==null || selectFields.length==0) {
            selection = "e.*" ;
        }else {
            for (int i =0; i < selectFields.length ; i++) {
                selection = selection+(i==0 ? "" : " , ")+"e."+selectFields[i];

            }
        }

        String query ="select "+selection+" from "+tableEnregName+" e, "
                +tableJoinName+" j, "+tableTreeName+" a WHERE e."+tableEnregCode
                + "= j."+codeJoinEnreg+" AND j."+codeJoinTree+" = a."+tableTreeCode
                +" AND a."+tableTreeCode+" = "+ ":code";
        System.out.println("requete recherche membre "+query);
        // le parametre code prend le type de la colonne du code dans l'arbre

        ParameterRow pr=new ParameterRow();
        // The type is read from ds itself, so ds must already have a column named after treecode,
        // otherwise the lookup fails.
        int dtyp=ds.getColumn(tableTreeCode).getDataType();
        pr.setColumns(new Column[]{new Column("code", "",dtyp )});
        if (dtyp == Variant.STRING) {
            pr.setString("code", nodeCode);
        } else if (dtyp == Variant.INT) {
            pr.setInt("code", Integer.parseInt(nodeCode));
        } else   if (dtyp == Variant.BIGDECIMAL) {
            // The BIGDECIMAL value goes through Integer.parseInt, so decimal codes or codes beyond
            // int range throw NumberFormatException.
            pr.setBigDecimal("code", new BigDecimal( Integer.parseInt(nodeCode)));
        }


        QueryDescriptor qd=new QueryDescriptor(db,query,pr);
        ds.setQuery(qd);
    }

    /**
     * Selects the live list members beneath the list identified by codeListe, using dataset 1009
     * and then dataset 1028.
     */
    public static  DataSet getMembresListeObjet( String codeListe, LocalFindModule lfm) throws Exception  {
        SimpleDataSet sp =(SimpleDataSet)lfm.getDataSet(1009);
        // codeListe must be an integer string; the path it locates becomes the prefix for the
        // sub-list search.
        sp.locateById(Integer.parseInt(codeListe),true);
        QueryDataSet qds= new QueryDataSet();
        sp.select(qds,
        new String[]{"path","code_statut_vie"},
        new String[]{" like ","="},
        new String[]{sp.getString("path")+"%",ValeurStatutVie.ACTIF},
        true);
        // This tests sp and not qds, which received the selection, so the result depends on what
        // select leaves in sp.
        if (sp.getRowCount() == 0 ) {
            return null;
        }else {
            List l=new ArrayList();
            SimpleDataSet.addStringList(sp, "code",l);
            // sp is replaced by dataset 1028, and the caller gets that dataset filtered on the
            // collected list codes.
            sp =(SimpleDataSet)lfm.getDataSet(ObjetmembrelisteDataSet.CODE_CATEGORIE);
            LogicalTerm lt = LT.getLogicalTerm("","objetmembreliste");
            lt.add("code_statut_vie", "=", ValeurStatutVie.ACTIF, "objetmembreliste");
            lt.add(new SetTerm("code_liste",l," in "));
            sp.select(lt);
            return sp;

        }
    }


    /**
     * Methode de classe appellee pour effectuer la selection des objets appartenant aux noeuds fils de l'arbre
     * @param nodePath le path du noeud dont on veut la liste des enfants
     * @param include true pour inclure le noeud lui-meme
     * @param properties les proprietes de jointure et de nommage
     */
    public static void setQuerySelectEnregChildrenNode2(String nodeCode, String nodePath, QueryDataSet ds, boolean include, Hashtable properties){

        String tableEnregName =  (String)properties.get("enreg");
        String tableTreeName =  (String)properties.get("tree");
        String tableJoinName =  (String)properties.get("join");

        String tableEnregCode =  (String)properties.get("enregcode");
        String tableJoinCode =  (String)properties.get("joincode");
        String tableTreeCode =  (String)properties.get("treecode");

        String codeJoinEnreg =  (String)properties.get("codejoinenreg");
        String codeJoinTree =  (String)properties.get("codejointree");

        String pathField="path";
        if (properties.containsKey("pathfield")) pathField=(String)properties.get("pathfield");
        String sep=",";
        if (properties.containsKey("seperator")) sep=(String)properties.get("seperator");
        Database db= (Database)properties.get("database");
        String[] selectFields=null;;
        if (properties.containsKey("selectedfields")) {
            selectFields=(String[])properties.get("selectedfields");
        }


        String selection="";
        if (selectFields==null || selectFields.length==0) {
            selection = "e.*" ;
        }else {
            for (int i =0; i < selectFields.length ; i++) {
                selection = selection+(i==0 ? "" : " , ")+"e."+selectFields[i];

            }
        }

        String query ="select "+selection+" from "+tableEnregName+" e, "
                +tableJoinName+" j, "+tableTreeName+" a WHERE e."+tableEnregCode
                + "= j."+codeJoinEnreg+" AND j."+codeJoinTree+"= a."+tableTreeCode
                +" AND (a."+pathField+" "+" like "+" :path"+(include ? " OR a."+pathField+" = :node" : "")+")";
        System.out.println("requete recherche membre "+query);
        ParameterRow pr=new ParameterRow();
        pr.setColumns(new Column[]{new Column("path", "", Variant.STRING), new Column("node", "", Variant.STRING)});
        if (include) pr.setString("node",nodePath);
        pr.setString("path",nodePath+sep+"%");

        QueryDescriptor qd=new QueryDescriptor(db,query,pr);
        ds.setQuery(qd);
    }
     /**
      * Same as setQuerySelectEnregChildrenNode2, but keeps only join rows whose status code is
      * '321', and logs the query through Logger.global.
      */
     public static void setQuerySelectEnregChildrenNodeActive(String nodeCode, String nodePath, QueryDataSet ds, boolean include, Hashtable properties){

        String tableEnregName =  (String)properties.get("enreg");
        String tableTreeName =  (String)properties.get("tree");
        String tableJoinName =  (String)properties.get("join");

        String tableEnregCode =  (String)properties.get("enregcode");
        String tableJoinCode =  (String)properties.get("joincode");
        String tableTreeCode =  (String)properties.get("treecode");

        String codeJoinEnreg =  (String)properties.get("codejoinenreg");
        String codeJoinTree =  (String)properties.get("codejointree");

        String pathField="path";
        if (properties.containsKey("pathfield")) pathField=(String)properties.get("pathfield");
        String sep=",";
        if (properties.containsKey("seperator")) sep=(String)properties.get("seperator");
        
        Database db= (Database)properties.get("database");
        String[] selectFields=null;;
        if (properties.containsKey("selectedfields")) {
            selectFields=(String[])properties.get("selectedfields");
        }


        String selection="";
        if (selectFields==null || selectFields.length==0) {
            selection = "e.*" ;
        }else {
            for (int i =0; i < selectFields.length ; i++) {
                selection = selection+(i==0 ? "" : " , ")+"e."+selectFields[i];

            }
        }

        String query ="select "+selection+" from "+tableEnregName+" e, "
                +tableJoinName+" j, "+tableTreeName+" a WHERE e."+tableEnregCode
                + "= j."+codeJoinEnreg+" AND j."+codeJoinTree+"= a."+tableTreeCode
                +" AND (a."+pathField+" "+" like "+" :path"+(include ? " OR a."+pathField+" = :node" : "")+")"+" and j.code_statut_vie='321'";
        Logger.global.info("requete recherche membre "+query);
        ParameterRow pr=new ParameterRow();
        pr.setColumns(new Column[]{new Column("path", "", Variant.STRING), new Column("node", "", Variant.STRING)});
        if (include) pr.setString("node",nodePath);
        pr.setString("path",nodePath+sep+"%");

        QueryDescriptor qd=new QueryDescriptor(db,query,pr);
        ds.setQuery(qd);
    }
}
