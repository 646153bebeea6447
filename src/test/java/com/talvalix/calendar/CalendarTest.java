package com.talvalix.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.AwtUtils;

/**
 * The working days between two dates and the end of a delay skip week-ends and the public
 * holidays of table jourferie; a calendar of table calendar gives its time series.
 */
public class CalendarTest {

    @Test
    public void workingDaysSkipHolidaysAndTimeSeriesComeFromTheCalendars() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_calendar");
        MdalTestDatabase.execute(dd, "insert into jourferie(code, date_jour, libelle, code_statut_vie) values (1, '2026/12/25', 'Noel', '321'),"
                + " (2, '2027/01/01', 'Nouvel an', '321'), (4, '2027/03/29', 'Paques', '321'), (3, '2026/12/28', 'supprime', '322')");
        MdalTestDatabase.execute(dd, "insert into calendar(code, libelle, nom_complet_classe) values ('std', 'Standard', null), ('perso', 'Autre', 'com.talvalix.calendar.Inconnu')");
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "calendar");

        JourFerieDataSet jf = new JourFerieDataSet(lfm);
        // Wed 23 December + 3 working days, Monday to Friday: 23, 24, (25 holiday), 28 -> 29
        assertEquals("2026/12/29", jf.dateFin("2026/12/23", 3, JourFerieDataSet.getJourTravailles("1-5")));
        // Monday to Saturday: 23, 24, 26 -> 28
        assertEquals("2026/12/28", jf.dateFin("2026/12/23", 3, JourFerieDataSet.getJourTravailles("lundi-samedi")));
        // every day: no holiday counts
        assertEquals("2026/12/26", jf.dateFin("2026/12/23", 3, JourFerieDataSet.getJourTravailles("tous")));
        // 21 December to 4 January: 10 weekdays, less the two holidays; the other way round, negative
        assertEquals(8, jf.difference("2026/12/21", "2027/01/04", JourFerieDataSet.getJourTravailles("1,2,3,4,5")));
        assertEquals(-8, jf.difference("2027/01/04", "2026/12/21", JourFerieDataSet.joursOvres));
        // every day counted: 14, negative the other way round too
        assertEquals(-14, jf.difference("2027/01/04", "2026/12/21", JourFerieDataSet.tousJours));
        // the first weekday after Thursday 24 December that is no holiday: 25 is one, 28's is deleted
        assertEquals("2026/12/28", AwtUtils.getDbDate(jf.premierJourOuvre(AwtUtils.getCalendar("2026/12/24"))));
        // return after one day from Thursday 31 December: first weekday Monday 4 January, then the 5th
        assertEquals("2027/01/05", jf.dateRetour("2026/12/31", 1));
        // the versions that read the holidays from the table give the same end and count
        assertEquals("2026/12/29", jf.lastDateFin("2026/12/23", 3, JourFerieDataSet.joursOvres, 6));
        assertEquals(8, jf.lastDifference("2026/12/21", "2027/01/04", JourFerieDataSet.joursOvres));
        assertEquals(-14, jf.lastDifference("2027/01/04", "2026/12/21", JourFerieDataSet.tousJours));
        // across the change to summer time in Paris a day lasts 23 hours: Easter Monday still skipped
        TimeZone tz = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            assertEquals("2027/03/31", jf.lastDateFin("2027/03/26", 2, JourFerieDataSet.joursOvres, 6));
            assertEquals(14, jf.lastDifference("2027/03/22", "2027/04/05", JourFerieDataSet.tousJours));
        } finally {
            TimeZone.setDefault(tz);
        }

        // a calendar without a class of its own: the default series, from today
        TimeSeries ts = CalendarDataSet.getTimeSeries(lfm, "std");
        assertTrue(ts instanceof DefaultTimeSeries);
        assertEquals(AwtUtils.dbToday(), AwtUtils.getDbDate(ts.first().getDate()));
        // an unknown calendar: the service locator's default series
        assertTrue(CalendarDataSet.getTimeSeries(lfm, "aucun") instanceof DefaultTimeSeries);
        // a calendar naming a class that is not there
        try {
            CalendarDataSet.getTimeSeries(lfm, "perso");
            throw new AssertionError("no series without its class");
        } catch (ClassNotFoundException expected) {
        }
    }
}
