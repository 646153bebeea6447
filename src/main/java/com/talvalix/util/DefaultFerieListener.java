package com.talvalix.util;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.dbu;

/**
 * Computes due dates that skip non-working days, and recomputes them when a holiday is added.
 */
public class DefaultFerieListener implements FerieListener {

    String tableName, joursOuvrablesField, dateDelaiField, startDateField, dateFinField, delaiField;
    LocalFindModule lfm;
    int typeDelai;
    String defaultJoursOuvrables;
    int[] defaultTravailles;

    /**
     * Writes start date plus delay, counted per the row's working days or the default, into
     * dateDelaiField.
     */
    public void setDateDelay(ReadWriteRow ds, JourFerieDataSet jds) throws Exception {
        String dateFin = JourFerieDataSet.dateFin(
                ds.getString(startDateField),
                (int) ds.getDouble(delaiField),
                joursOuvrablesField != null ? ds.getString(joursOuvrablesField) : defaultJoursOuvrables,
                typeDelai);
        ds.setString(dateDelaiField, dateFin);
    }

    /**
     * Returns the days of delay between the due date and the end date, using today if no end date.
     * Returns 0 when no due date is set.
     */
    public int getRetard(ReadRow readRow, JourFerieDataSet jds) throws Exception {
        String fin = readRow.getString(dateFinField);
        String date = readRow.getString(startDateField);
        String delai = readRow.getString(dateDelaiField);
        if (lfm.estVide(delai))
            return 0;
        if (lfm.estVide(fin))
            fin = AwtUtils.dbToday();
        return JourFerieDataSet.difference(delai, fin, JourFerieDataSet.getJourTravailles(readRow.getString(joursOuvrablesField)));
    }

    /**
     * Recomputes due dates only for rows whose span contains ferieDate (start <= ferieDate <=
     * due). The date is concatenated straight into the SQL.
     */
    public void updateDelays(String ferieDate, JourFerieDataSet jds) throws Exception {
        QueryDataSet qds = new QueryDataSet();
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(lfm.getDatabase());
        qr.setUpdateMode(2);
        qds.setResolver(qr);
        dbu.print("date recalcul " + ferieDate);
        qds.setQuery(
                new QueryDescriptor(lfm.getDatabase(),
                        "select " + LocalFindModule.getQuerySelectedFields(
                        new String[] { joursOuvrablesField, startDateField, delaiField, dateDelaiField },
                        "", "") + " from " + tableName + " where " + dateDelaiField + ">='" + ferieDate + "' and " + startDateField + "<='" + ferieDate + "'"
            ));
        qds.executeQuery();
        qds.first();
        if (qds.getRowCount() == 0) {
            qds.close();
            return;
        }
        dbu.print(" rows " + qds.getRowCount());
        do {
            int[] travailles;
            if (joursOuvrablesField != null)
                travailles = JourFerieDataSet.getJourTravailles(qds.getString(joursOuvrablesField));
            else {
                // The default working days are parsed once and kept for later rows.
                if (defaultTravailles == null && defaultJoursOuvrables != null)
                    defaultTravailles = JourFerieDataSet.getJourTravailles(defaultJoursOuvrables);
                if (defaultTravailles != null)
                    travailles = defaultTravailles;
                else
                    travailles = JourFerieDataSet.joursOvres;
            }
            qds.setString(
                    dateDelaiField,
                    JourFerieDataSet.dateFin(
                            qds.getString(startDateField),
                            (int)qds.getDouble(delaiField),
                            travailles
                    )
                    );
            // Each row is posted in turn, and all changes are sent to the database together by
            // saveChanges.
            qds.post();
        } while (qds.next());
        qds.saveChanges();

    }

    /**
     * Builds a listener with no end-date field.
     */
    public DefaultFerieListener(String tableName, String joursOuvrablesField, String dateDelaiField, String startDateField,
            String delaiField, LocalFindModule lfm,
            int typdelai, String defaultJoursOuvrables) {
        this(tableName, joursOuvrablesField, dateDelaiField, startDateField,
            delaiField, null, lfm,
            typdelai, defaultJoursOuvrables);

    }

    public DefaultFerieListener(String tableName, String joursOuvrablesField, String dateDelaiField, String startDateField,
            String delaiField, String datefintraitementfield, LocalFindModule lfm,
            int typdelai, String defaultJoursOuvrables) {
        super();
        this.tableName = tableName;
        this.dateFinField = datefintraitementfield;
        this.joursOuvrablesField = joursOuvrablesField;
        this.dateDelaiField = dateDelaiField;
        this.startDateField = startDateField;
        this.delaiField = delaiField;
        this.lfm = lfm;
        this.typeDelai = typdelai;
        this.defaultJoursOuvrables = defaultJoursOuvrables;
    }

}
