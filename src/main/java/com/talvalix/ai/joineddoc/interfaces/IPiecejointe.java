/*
 * Declares the accessors of an attached piece as a ValueObject, and each setter declares a checked
 * Exception. The base element and its type are ints. In CreateurPieceJointe, data-set setters with
 * the same names fill them with the object code and the category code of the record the pieces
 * belong to. Dates and hours are passed as Strings, and the last-update time as a double.
 */
package com.talvalix.ai.joineddoc.interfaces;

import com.talvalix.util.ValueObject;

public interface IPiecejointe extends ValueObject{
  public int getCode();
  public void setCode(int code)throws Exception;
  /**
   * In CreateurPieceJointe the base element is written only when the attached-piece data set has
   * no master link; otherwise that code does not set it.
   */
  public int getElementBase();
  public void setElementBase(int elementBase)throws Exception;
  public int getTypeElementBase();
  public void setTypeElementBase(int typeElementBase)throws Exception;
  public String getCodeDocument();
  public void setCodeDocument(String codeDocument)throws Exception;
  /**
   * This nature is compared with each required piece, so a nature that is already attached does
   * not get a second row.
   */
  public String getNaturePiece();
  public void setNaturePiece(String naturePiece)throws Exception;
  public String getDesignation();
  public void setDesignation(String designation)throws Exception;
  public String getNumeroPiece();
  public void setNumeroPiece(String numeroPiece)throws Exception;
  public String getDateSignature();
  public void setDateSignature(String dateSignature)throws Exception;
  public String getPersonneSignataire();
  public void setPersonneSignataire(String personneSignataire)throws Exception;
  public String getNomSignataire();
  public void setNomSignataire(String nomSignataire)throws Exception;
  public String getLieuSignaturePiece();
  public void setLieuSignaturePiece(String lieuSignaturePiece)throws Exception;
  public String getDateExpiration();
  public void setDateExpiration(String dateExpiration)throws Exception;
  public String getTypeFournisseurPiece();
  public void setTypeFournisseurPiece(String typeFournisseurPiece)throws Exception;
  public String getEtatFourniturePiece();
  public void setEtatFourniturePiece(String etatFourniturePiece)throws Exception;
  public String getDateFourniturePiece();
  public void setDateFourniturePiece(String dateFourniturePiece)throws Exception;
  public String getHeureFourniturePiece();
  public void setHeureFourniturePiece(String heureFourniturePiece)throws Exception;
  public String getCheminUploadDocument();
  public void setCheminUploadDocument(String cheminUploadDocument)throws Exception;
  public String getCommentaires();
  public void setCommentaires(String commentaires)throws Exception;
  public double getTempsDerniereMaj();
  public void setTempsDerniereMaj(double tempsDerniereMaj)throws Exception;
  public int getCodeobjet();
  public void setCodeobjet(int codeobjet)throws Exception;
}
