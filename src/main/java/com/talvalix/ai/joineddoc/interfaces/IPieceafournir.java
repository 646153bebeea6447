/*
 * Declares the accessors of a piece to provide as a ValueObject, and each setter declares a
 * checked Exception. Unlike IListepieceafournir, its code is an int, while codeListePiece is a
 * String, the same type as a list's code.
 */
package com.talvalix.ai.joineddoc.interfaces;

import com.talvalix.util.ValueObject;

public interface IPieceafournir extends ValueObject{
  public int getCode();
  public void setCode(int code)throws Exception;
  public String getCodeListePiece();
  public void setCodeListePiece(String codeListePiece)throws Exception;
  public String getQualiteElement();
  public void setQualiteElement(String qualiteElement)throws Exception;
  public String getCodeDocument();
  public void setCodeDocument(String codeDocument)throws Exception;
  public String getNaturePiece();
  public void setNaturePiece(String naturePiece)throws Exception;
  public String getDesignation();
  public void setDesignation(String designation)throws Exception;
  public String getTypeFournisseurPiece();
  public void setTypeFournisseurPiece(String typeFournisseurPiece)throws Exception;
  public String getCheminUploadModele();
  public void setCheminUploadModele(String cheminUploadModele)throws Exception;
  /**
   * The operation is passed as an int code; its column constant in Fpieceafournir is
   * "code_operation".
   */
  public int getCodeOperation();
  public void setCodeOperation(int codeOperation)throws Exception;
  public String getCommentaires();
  public void setCommentaires(String commentaires)throws Exception;
  /**
   * The last-update time is a double, while dates elsewhere in these interfaces are Strings.
   */
  public double getTempsDerniereMaj();
  public void setTempsDerniereMaj(double tempsDerniereMaj)throws Exception;
  public int getCodeobjet();
  public void setCodeobjet(int codeobjet)throws Exception;
}
