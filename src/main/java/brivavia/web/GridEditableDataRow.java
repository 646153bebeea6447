/*
 * Builds one row of an editable grid from the current row of a DataSet. The row holds the row
 * number, a false flag and three action labels, then each listed field's value as text, with
 * timestamp columns formatted as dates.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Ligne d'une grille éditable : identifiant, colonnes d'action puis valeurs des champs.
 */
public class GridEditableDataRow {
    private int id;

    private List values;

    public GridEditableDataRow(DataSet ds, String[] fields, int srow, int i) {
        // The row number is the sum of both arguments, so srow 20 and i 3 give 23.
        id = srow + i;
        Logger.global.info("dans le constructeur GridEditableDataRow i=" + i + " valeur de srow:" + srow);
        values = new ArrayList();
        Variant v = new Variant();
        values.add(Integer.valueOf(id));
        values.add(Boolean.valueOf(false));

        // colonnes d'action
        values.add("choisir");
        values.add("detail");
        values.add("supprimer");

        // Names are trimmed before lookup, so " nom" reads column "nom"; the values follow the
        // five leading entries in the order given by fields.
        for (int j = 0; j < fields.length; j++) {
            String field = fields[j].trim();

            ds.getVariant(field, v);
            int dataType = ds.getColumn(field).getDataType();
            String value;
            if (dataType == Variant.TIMESTAMP) {
                value = formatterDateJson(ds.getTimestamp(field), "dd/MM/yyy");
            } else {
                value = v.toString();
            }
            values.add(value);
        }

    }

    public GridEditableDataRow() {
    }

    /**
     * Copies the timestamp's millisecond time into a java.sql.Date and formats it with the given
     * SimpleDateFormat pattern; a null timestamp throws NullPointerException.
     */
    public static String formatterDateJson(Timestamp datetime, String formataff) {
        Date d = new Date(datetime.getTime());
        DateFormat format = new SimpleDateFormat(formataff);
        return format.format(d);
    }
}
