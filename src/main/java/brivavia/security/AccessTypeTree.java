/*
 * Folds a tree of nodes, each holding ColumnRigh filters and child nodes, into one access-type bit
 * mask. getAccessType ORs a node's own filter types, then recursively ORs its children's. It then
 * picks between the two results according to the static heritage_conjonctif flag, which every node
 * reads. Lists are created on the first addColumnRigh or addChild.
 */
package brivavia.security;

import java.util.ArrayList;
import java.util.List;

public class AccessTypeTree  {

    List<ColumnRigh> filtres;
    List<AccessTypeTree> fils;
    /**
     * Static, so one setting governs every tree at once; nexxs_heritage_conjonctif is only stored
     * and read here.
     */
    public static boolean heritage_conjonctif  = true;
    public static boolean nexxs_heritage_conjonctif  = false;

    public static void setHeritageConjonctif(boolean bool){
    heritage_conjonctif = bool;
    }

    public static void setNexxsHeritageConjonctif(boolean bool){
    nexxs_heritage_conjonctif = bool;
    }

    public static boolean isNexxsHeritageConjonctif(){
    return nexxs_heritage_conjonctif;
    }

    public static boolean isHeritageConjonctif(){

    return heritage_conjonctif ;
    }
    public void addColumnRigh(ColumnRigh filtre) {
        if (filtres == null) {
            filtres = new ArrayList<ColumnRigh >();
        }
        filtres.add(filtre);
    }

    public void addChild(AccessTypeTree child) {
        if (fils == null) {
            fils = new ArrayList<AccessTypeTree >();
        }
        fils.add(child);
    }
    public List<AccessTypeTree> getChildren(){
    return this.fils;
    }

    public int getAccessType() {
        boolean bool = false;
        // 64 marks an access type that has not been set yet
        int rat = 64;
        if (filtres == null) bool = true;
        else {
          for (ColumnRigh fl : filtres) {
            if (rat == 64) {
              rat = fl.getAccessType();
            }
            else rat |= fl.getAccessType();
          }
        }

        // Under conjunctive inheritance, a node whose own filters OR to 0 denies outright, without
        // consulting its children.
        if(rat == 0 && isHeritageConjonctif()) return rat ;
        int ratp = rat;
        rat = 64;
        if (fils != null) {
          bool = false;
          for (AccessTypeTree ft : fils) {
            if (rat == 64) rat = ft.getAccessType();
            else rat |= ft.getAccessType();
          }
        }
        else rat = ratp;
        // Non-conjunctive mode returns the children's mask, or the node's own mask for a leaf.
        if (!isHeritageConjonctif())  return rat;

        // Own mask wins only when it lacks bit 2 and the children's mask has it. For example, own
        // 5 with children 3 gives 5, while own 5 with children 1 gives 1.
        if (ratp != 64 && ( ratp & 2) != 2) {
          if (rat != 64 && (rat & 2) != 2)
            return rat;

          return ratp;

        }
        else return rat;

    }


}
