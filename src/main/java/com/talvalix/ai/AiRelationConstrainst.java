/*
 * Holds the default integrity rule for an ancestor-descendant relation, looked up by a key made of
 * a direction letter followed by a life status. The static table has six entries: ascending
 * relations restrict the active status and ignore the closed or cancelled ones, while descending
 * relations ignore the active status, cascade closing and restrict cancellation.
 */
package com.talvalix.ai;

import java.util.HashMap;
import java.util.Map;

/**
 * Contrainte d'integrite appliquee a une relation ascendant-descendant
 * selon le sens de la relation et le statut vie.
 */
public class AiRelationConstrainst {
  /**
   * Returns null for any key that is not in the table.
   */
  public static AiRelationConstrainst getDefault(String key){
    return (AiRelationConstrainst)defaultAiRelationConstrainsts.get(key);
  }

  /**
   * Declared above the static block so that the map exists before the block fills it; placed
   * below, the block would run first against a null map.
   */
  private static Map defaultAiRelationConstrainsts = new HashMap();
  static{
    //regles d'heritage
    defaultAiRelationConstrainsts.put(getKey(true,ValeurStatutVie.ACTIF),new AiRelationConstrainst("a",ValeurStatutVie.ACTIF,AiRelationConstrainstType.RESTRICT));
    defaultAiRelationConstrainsts.put(getKey(true,ValeurStatutVie.CLOTURE),new AiRelationConstrainst("a",ValeurStatutVie.CLOTURE,AiRelationConstrainstType.IGNORE));
    defaultAiRelationConstrainsts.put(getKey(true,ValeurStatutVie.ANNULE),new AiRelationConstrainst("a",ValeurStatutVie.ANNULE,AiRelationConstrainstType.IGNORE));

    //regles de reference
    defaultAiRelationConstrainsts.put(getKey(false,ValeurStatutVie.ACTIF),new AiRelationConstrainst("d",ValeurStatutVie.ACTIF,AiRelationConstrainstType.IGNORE));
    defaultAiRelationConstrainsts.put(getKey(false,ValeurStatutVie.CLOTURE),new AiRelationConstrainst("d",ValeurStatutVie.CLOTURE,AiRelationConstrainstType.CASCADE));
    defaultAiRelationConstrainsts.put(getKey(false,ValeurStatutVie.ANNULE),new AiRelationConstrainst("d",ValeurStatutVie.ANNULE,AiRelationConstrainstType.RESTRICT));


  }

  boolean ascending;
  //direction true:ascending , false:descending
  String statutVie;
  String aiRelationConstrainstType;

  public AiRelationConstrainst(String sens,String statutVie,String type) {
    // Any direction other than "a", in any case, counts as descending.
    this.ascending = sens.toLowerCase().equals("a");
    this.statutVie = statutVie;
    // Lowercased so that it matches the lowercase constants of AiRelationConstrainstType.
    this.aiRelationConstrainstType = type.toLowerCase();
  }

  public static String getKey(boolean ascending,String statutVie){
    // For example, getKey(false, s) gives "d" followed by s, which is the same key the static
    // block builds.
    return (ascending?"a":"d")+statutVie;
  }

  public String getKey(){
    return getKey(ascending,statutVie);
  }

  public String getStatutVie(){
    return statutVie;
  }

  public String getAiRelationConstrainstType(){
    return aiRelationConstrainstType;
  }

}
