/*
 * Node of the access tree: each node holds alternative FiltreLigne objects and child nodes, and
 * canAdd combines them according to the inheritance mode flags of AccessTypeTree.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import java.util.ArrayList;
import java.util.List;

public class FiltreTree {

    List<FiltreLigne> filtres;
    public void addFiltreLigne(FiltreLigne filtre){
        if(filtres==null){
            filtres=new ArrayList<FiltreLigne>();
        }
        filtres.add(filtre);
    }
    List<FiltreTree> fils;
    public void addChild(FiltreTree child){
        if(fils==null) fils=new ArrayList<FiltreTree>();
        fils.add(child);
    }

    public List<FiltreTree> getChildren() {
        return fils;
    }


    /**
     * A node passes its own level if any of its filters allows the row, or if it has none. When
     * isNexxsHeritageConjonctif is false, conjunctive mode stops with false on a failing node and
     * disjunctive mode stops with true on a passing one; otherwise the children decide, any one
     * being enough. When it is true, a failing node returns false and a passing node still needs a
     * passing child if it has children.
     */
    boolean canAdd(ReadRow ds) throws Exception {
        boolean bool=false;
        if(filtres!=null)
         for(FiltreLigne fl: filtres)  {
                bool=bool||fl.canAdd(ds);
                if(bool) break;
          }else bool=true;

        if(!AccessTypeTree.isNexxsHeritageConjonctif()){
        if(AccessTypeTree.isHeritageConjonctif()){
        if(bool==false)return false;} else   if(bool) return true;
        } 

        if(!AccessTypeTree.isNexxsHeritageConjonctif() || bool ){
        if(fils!=null) {
           bool=false;
           for(FiltreTree ft: fils) {
                bool=bool||ft.canAdd(ds);
                if(bool) break;
           }
        }
        }

        return bool ; 
    }

     /**
      * Same rules over several rows, except that the early exit also runs in Nexxs mode once the
      * node's own filters pass, so with non-conjunctive inheritance such a node returns true
      * without its children.
      */
     boolean canAdd(ReadRow[] ds) throws Exception {
        boolean bool=false;
        if(filtres!=null)
         for(FiltreLigne fl: filtres)  {
                bool=bool||fl.canAdd(ds);
                if(bool) break;
          }else bool=true;

        if(!AccessTypeTree.isNexxsHeritageConjonctif() || bool ){
        if(AccessTypeTree.isHeritageConjonctif()){
        if(bool==false)return false;} else   if(bool) return true;
        }

        if(!AccessTypeTree.isNexxsHeritageConjonctif() || bool ){
        if(fils!=null) {
           bool=false;
           for(FiltreTree ft: fils) {
                bool=bool||ft.canAdd(ds);
                if(bool) break;
           }
        }
        } 

        return bool ;
    }
}
