package com.talvalix.security;

/**
 * <p>Interface définissant les opérations à subir par les objets pouvant devoir subir une signature</p>
 */
public interface MdalSignable {
  /**
   * <p>getCodeObjet</p>
   * <p>Retourne la valeur du code de l'objet à signer </p>
   */
  public int getCodeObjet();
  /**
   * <p>getCodeCategorie</p>
   * <p>Retourne la valeur du code de catégorie de l'objet à signer </p>
   */
  public int getCodeCategorie();
  
  }
