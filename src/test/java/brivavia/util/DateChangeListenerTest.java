package brivavia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

/**
 * The columns derived from a date column (month, year, weekday, decade, week of the month) are
 * filled when the date changes.
 */
public class DateChangeListenerTest {

    @Test
    public void theWeekdayAndTheWeekOfTheMonthAreBothStored() throws Exception {
        TableDataSet ds = new TableDataSet();
        String[] names = { "date_jour", "mois", "annee", "jour_semaine", "decade", "semaine_mois", "semainemois_jour" };
        Column[] cols = new Column[names.length];
        for (int i = 0; i < names.length; i++)
            cols[i] = new Column(names[i], names[i], Variant.STRING);
        ds.setColumns(cols);
        ds.open();
        Dictionnary.loadDefaultDictionnary();
        // a listener with the week, decade and weekday flags, and one that names its columns after the
        // date column's (semainemois_jour), handed on from the first
        ds.getColumn("date_jour").addColumnChangeListener(new DateChangeListener("date_jour", true, true, true));
        DateChangeListener.setDateColumnChangeListener(ds.getColumn("date_jour"), DateChangeListener.getDateChangeListener(ds, "date_jour"));
        ds.insertRow(false);
        // Friday 15 March 2024: the third Friday of the month
        ds.setString("date_jour", "2024/03/15");
        assertEquals("03 2024 5 2 3", ds.getString("mois") + " " + ds.getString("annee") + " " + ds.getString("jour_semaine")
                + " " + ds.getString("decade") + " " + ds.getString("semaine_mois"));
        assertEquals("3", ds.getString("semainemois_jour"));
    }
}
