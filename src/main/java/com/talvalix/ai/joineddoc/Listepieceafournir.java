/*
 * Gives typed access to one listepieceafournir row held by DataRowValue. Each getter reads that
 * column's Variant through getVariant under a Flistepieceafournir key. Each setter wraps the value
 * in a new Variant and hands it to setVariant under the same key. The constructors only forward a
 * DataSet or ReadRow, plus an optional column map and metadata, to DataRowValue. Dates, hours and
 * status values are all kept as strings, and only the element type and object code are ints.
 */
package com.talvalix.ai.joineddoc;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.joineddoc.datasets.ListepieceafournirDataSet;
import com.talvalix.ai.joineddoc.ffiles.Flistepieceafournir;
import com.talvalix.ai.joineddoc.interfaces.IListepieceafournir;

import java.util.Map;

/**
 * Classe pour la manipulation des listepieceafournir
 * @see Flistepieceafournir
 */
public class Listepieceafournir extends DataRowValue implements IListepieceafournir {

    /**
     * Runs the implicit super() into DataRowValue's no-argument constructor, so no row or column
     * map is supplied.
     */
    public Listepieceafournir() throws Exception {
    }

    /**
     * Copy constructor
     */
    public Listepieceafournir(DataSet ds) {
        // Passes null as the second argument, so only the DataSet itself reaches DataRowValue.
        super(ds, null);
    }

    /**
     * Copy read constructor
     */
    public Listepieceafournir(ReadRow row, java.util.Map<String, Integer> mapcols) {
        super(row, mapcols);
    }

    /**
     * Copy rowValueMetaData constructor
     */
    public Listepieceafournir(ReadRow row, java.util.Map<String, Integer> mcols, RowValueMetaData rvmd) {
        super(row, mcols, rvmd);
    }

    /**
     * {@inheritDoc }
     */
    public RowValueMetaData getRowValueMetaData() throws Exception {
        // Looked up again on every call, keyed by the category code constant. Any exception from
        // DataRowValueMetaData reaches the caller.
        return DataRowValueMetaData.getMetaData(ListepieceafournirDataSet.CODE_CATEGORIE);
    }

    public Listepieceafournir(ReadRow ds) throws Exception {
        // Overload resolution picks the (ReadRow, Map) constructor, so the row is used with a null
        // column map.
        this(ds, null);

    }

    public String getCode() {
        // The first lookup only tests whether a value is present, and absence yields null.
        // Otherwise getVariant is called a second time and that Variant's string is returned.
        // Every getter in this class uses the same two-lookup pattern.
        Variant v = getVariant(Flistepieceafournir.Code);
        return v==null?null:getVariant(Flistepieceafournir.Code).getString();
    }

    public void setCode(String value) throws Exception {
        // Each call builds a new Variant, so no setter reuses a Variant that is already stored.
        // The value, null included, goes to Variant.setString unchanged.
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Code, v);
    }

    public int getTypeElementConcerne() {
        // An absent value reads as 0, so a missing element type cannot be told apart from a stored
        // 0.
        Variant v = getVariant(Flistepieceafournir.Type_element_concerne);
        return v==null?0:getVariant(Flistepieceafournir.Type_element_concerne).getInt();
    }

    public void setTypeElementConcerne(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Flistepieceafournir.Type_element_concerne, v);
    }

    public String getCodeModeleFiltre() {
        Variant v = getVariant(Flistepieceafournir.Code_modele_filtre);
        return v==null?null:getVariant(Flistepieceafournir.Code_modele_filtre).getString();
    }

    public void setCodeModeleFiltre(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Code_modele_filtre, v);
    }

    public String getFiltre() {
        Variant v = getVariant(Flistepieceafournir.Filtre);
        return v==null?null:getVariant(Flistepieceafournir.Filtre).getString();
    }

    public void setFiltre(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Filtre, v);
    }

    public String getDateActivation() {
        // The date is a plain String: no parsing or format check happens, so the stored text comes
        // back unchanged.
        Variant v = getVariant(Flistepieceafournir.Date_activation);
        return v==null?null:getVariant(Flistepieceafournir.Date_activation).getString();
    }

    public void setDateActivation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Date_activation, v);
    }

    public String getDateCloture() {
        Variant v = getVariant(Flistepieceafournir.Date_cloture);
        return v==null?null:getVariant(Flistepieceafournir.Date_cloture).getString();
    }

    public void setDateCloture(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Date_cloture, v);
    }

    public String getCodeStatutVie() {
        // Although the method is named CodeStatutVie, both this getter and its setter use the
        // Flistepieceafournir.Statutvie key.
        Variant v = getVariant(Flistepieceafournir.Statutvie);
        return v==null?null:getVariant(Flistepieceafournir.Statutvie).getString();
    }

    public void setCodeStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Statutvie, v);
    }

    public String getMotifStatutVie() {
        Variant v = getVariant(Flistepieceafournir.Motif_statut_vie);
        return v==null?null:getVariant(Flistepieceafournir.Motif_statut_vie).getString();
    }

    public void setMotifStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Motif_statut_vie, v);
    }

    public String getDateStatutVie() {
        Variant v = getVariant(Flistepieceafournir.Date_statut_vie);
        return v==null?null:getVariant(Flistepieceafournir.Date_statut_vie).getString();
    }

    public void setDateStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Date_statut_vie, v);
    }

    public String getHeureStatutVie() {
        // Like the dates, the hour is returned as stored text with no time check.
        Variant v = getVariant(Flistepieceafournir.Heure_statut_vie);
        return v==null?null:getVariant(Flistepieceafournir.Heure_statut_vie).getString();
    }

    public void setHeureStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Heure_statut_vie, v);
    }

    public String getCodeCentreGestion() {
        Variant v = getVariant(Flistepieceafournir.Code_centre_gestion);
        return v==null?null:getVariant(Flistepieceafournir.Code_centre_gestion).getString();
    }

    public void setCodeCentreGestion(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Flistepieceafournir.Code_centre_gestion, v);
    }

    public int getCodeobjet() {
        // As with the element type, an absent object code reads as 0.
        Variant v = getVariant(Flistepieceafournir.Codeobjet);
        return v==null?0:getVariant(Flistepieceafournir.Codeobjet).getInt();
    }

    public void setCodeobjet(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Flistepieceafournir.Codeobjet, v);
    }

}
