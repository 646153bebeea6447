package brivavia.util;

import com.borland.dx.dataset.DataSet;

/**
 * Cette interface doit etre implémentée par les objets
 * voulant etre créés a partir d'un modèle tout en décidant des informations a sauvegarder
 */
public interface Modelizable {


   /**
    * Invoquée avec le dataset de l'enregistrement créé a partir du modèle,
    * afin que l'objet puisse effectuer d'eventuelles mises au point
    * avant que l'enregistrement ne soit posté
    * @param ds DataSet
    * @throws Exception
    */
      public  void finalizeCreation( DataSet ds) throws Exception;


      /**
       * indique si la création a partir d'un modèle est autorisée
       * @return boolean
       */
        public boolean enableCreationOnModel();
  }
