/*
 * Gives typed access to one pieceafournir row held by DataRowValue. Getters read a Variant under
 * an Fpieceafournir key and return null, 0 or 0.0 when it is absent. Setters store a new Variant
 * of the matching type under the same key. The constructors only forward a DataSet or ReadRow,
 * plus an optional column map and metadata, to the DataRowValue constructors. getRowValueMetaData
 * resolves metadata from the PieceafournirDataSet category code.
 */
package com.talvalix.ai.joineddoc;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.joineddoc.datasets.PieceafournirDataSet;
import com.talvalix.ai.joineddoc.ffiles.Fpieceafournir;
import com.talvalix.ai.joineddoc.interfaces.IPieceafournir;

import java.util.Map;

/**
 * Classe pour la manipulation des pieceafournir
 * @see Fpieceafournir
 */
public class Pieceafournir extends DataRowValue implements IPieceafournir {

    /**
     * Runs the implicit super() into DataRowValue's no-argument constructor, so no row is
     * attached.
     */
    public Pieceafournir() throws Exception {
    }

    /**
     * Copy constructor
     */
    public Pieceafournir(DataSet ds) {
        // Only the DataSet is passed on, with null for the second argument.
        super(ds, null);
    }

    /**
     * Copy read constructor
     */
    public Pieceafournir(ReadRow row, java.util.Map<String, Integer> mapcols) {
        super(row, mapcols);
    }

    /**
     * Copy rowValueMetaData constructor
     */
    public Pieceafournir(ReadRow row, java.util.Map<String, Integer> mcols, RowValueMetaData rvmd) {
        super(row, mcols, rvmd);
    }

    /**
     * {@inheritDoc }
     */
    public RowValueMetaData getRowValueMetaData() throws Exception {
        // Resolved again on each call rather than cached, and any lookup failure propagates as
        // Exception.
        return DataRowValueMetaData.getMetaData(PieceafournirDataSet.CODE_CATEGORIE);
    }

    public Pieceafournir(ReadRow ds) throws Exception {
        // With a null second argument this binds to the (ReadRow, Map) constructor, not the
        // three-argument one.
        this(ds, null);

    }

    public int getCode() {
        // The first lookup is only a presence test. When a value is present, getVariant runs again
        // and that result's int is returned. The code here is an int, so an absent code and a
        // stored 0 both read as 0.
        Variant v = getVariant(Fpieceafournir.Code);
        return v==null?0:getVariant(Fpieceafournir.Code).getInt();
    }

    public void setCode(int value) throws Exception {
        // Each setter stores a new Variant, so later changes through one setter never alter a
        // Variant held under another key.
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Fpieceafournir.Code, v);
    }

    public String getCodeListePiece() {
        // Links this piece to a list through a String code. Absence yields null, so callers must
        // handle null before comparing.
        Variant v = getVariant(Fpieceafournir.Code_liste_piece);
        return v==null?null:getVariant(Fpieceafournir.Code_liste_piece).getString();
    }

    public void setCodeListePiece(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Code_liste_piece, v);
    }

    public String getQualiteElement() {
        Variant v = getVariant(Fpieceafournir.Qualite_element);
        return v==null?null:getVariant(Fpieceafournir.Qualite_element).getString();
    }

    public void setQualiteElement(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Qualite_element, v);
    }

    public String getCodeDocument() {
        Variant v = getVariant(Fpieceafournir.Code_document);
        return v==null?null:getVariant(Fpieceafournir.Code_document).getString();
    }

    public void setCodeDocument(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Code_document, v);
    }

    public String getNaturePiece() {
        Variant v = getVariant(Fpieceafournir.Nature_piece);
        return v==null?null:getVariant(Fpieceafournir.Nature_piece).getString();
    }

    public void setNaturePiece(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Nature_piece, v);
    }

    public String getDesignation() {
        Variant v = getVariant(Fpieceafournir.Designation);
        return v==null?null:getVariant(Fpieceafournir.Designation).getString();
    }

    public void setDesignation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Designation, v);
    }

    public String getTypeFournisseurPiece() {
        Variant v = getVariant(Fpieceafournir.Type_fournisseur_piece);
        return v==null?null:getVariant(Fpieceafournir.Type_fournisseur_piece).getString();
    }

    public void setTypeFournisseurPiece(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Type_fournisseur_piece, v);
    }

    public String getCheminUploadModele() {
        // The upload path is stored and returned as plain text, with no check that the path
        // exists.
        Variant v = getVariant(Fpieceafournir.Chemin_upload_modele);
        return v==null?null:getVariant(Fpieceafournir.Chemin_upload_modele).getString();
    }

    public void setCheminUploadModele(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Chemin_upload_modele, v);
    }

    public int getCodeOperation() {
        // The method is named CodeOperation, but it reads the Fpieceafournir.Operation key, and
        // the setter writes the same key.
        Variant v = getVariant(Fpieceafournir.Operation);
        return v==null?0:getVariant(Fpieceafournir.Operation).getInt();
    }

    public void setCodeOperation(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Fpieceafournir.Operation, v);
    }

    public String getCommentaires() {
        Variant v = getVariant(Fpieceafournir.Commentaires);
        return v==null?null:getVariant(Fpieceafournir.Commentaires).getString();
    }

    public void setCommentaires(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fpieceafournir.Commentaires, v);
    }

    public double getTempsDerniereMaj() {
        Variant v = getVariant(Fpieceafournir.Temps_derniere_maj);
        // The int literal 0 widens to 0.0, so an absent timestamp reads the same as a stored 0.0.
        return v==null?0:getVariant(Fpieceafournir.Temps_derniere_maj).getDouble();
    }

    public void setTempsDerniereMaj(double value) throws Exception {
        // Stored through setDouble, so any double value, fraction included, is kept as given.
        Variant v = new Variant();
        v.setDouble(value);
        setVariant(Fpieceafournir.Temps_derniere_maj, v);
    }

    public int getCodeobjet() {
        // As with the code and the operation, an absent object code reads as 0.
        Variant v = getVariant(Fpieceafournir.Codeobjet);
        return v==null?0:getVariant(Fpieceafournir.Codeobjet).getInt();
    }

    public void setCodeobjet(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Fpieceafournir.Codeobjet, v);
    }

}
