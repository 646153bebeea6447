package com.talvalix.ai.fieldcalculator;

/**
 * Interface permettant de demander quel est le champ clé d'une table.
 */
public interface UniqueKeyFieldAware
{
   String getKeyField();
}
