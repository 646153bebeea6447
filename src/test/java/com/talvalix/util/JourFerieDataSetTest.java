package com.talvalix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.AwtUtils;

/**
 * The days of delay of a task (DefaultFerieListener.getRetard): JourFerieDataSet.difference counts
 * the working days from the due date to the end, negative when the end comes first.
 */
public class JourFerieDataSetTest {

    @Test
    public void aTaskEndedBeforeItsDueDateIsNotLateWhenEveryDayIsWorked() throws Exception {
        // every day counts: 4 January back to 21 December is 14 days early
        assertEquals(-14, JourFerieDataSet.difference("2027/01/04", "2026/12/21", JourFerieDataSet.getJourTravailles("tous")));
    }

    @Test
    public void theFirstWorkingDaySkipsTheWeekEndAndTheHolidays() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_jourferie_util");
        MdalTestDatabase.execute(dd, "insert into jourferie(code, date_jour, libelle, code_statut_vie) values (1, '2026/12/25', 'Noel', '321'),"
                + " (2, '2027/01/01', 'Nouvel an', '321')");
        JourFerieDataSet jf = new JourFerieDataSet(new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "jourferie"));
        // after Thursday 24 December: 25 is a holiday, then the week-end
        assertEquals("2026/12/28", AwtUtils.getDbDate(jf.premierJourOuvre(AwtUtils.getCalendar("2026/12/24"))));
        // return after one day from Thursday 31 December: first weekday Monday 4 January, then the 5th
        assertEquals("2027/01/05", jf.dateRetour("2026/12/31", 1));
    }
}
