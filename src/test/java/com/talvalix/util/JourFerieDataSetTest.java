package com.talvalix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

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
}
