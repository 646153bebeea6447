/*
 * Builds a CCalendar from a three-line string calendar and prints the working seconds it counts
 * between two dates. main2 separately checks one sample line against the same line pattern that
 * CCalendar.checkLine applies while parsing.
 */
package com.talvalix.calendar.calendrier;

import com.talvalix.test.TestCase;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class Test implements TestCase {

    public static void main(String[] args) throws Exception {
        // Each line gives a weekday letter, a start time, an end time and a usage. In joursSem, l,
        // m and w are Monday, Tuesday and Wednesday, so only those days have work: 08:00 to 18:00,
        // or 36000 seconds each.
        String str = "l  08:00:00  18:00:00  1\n"
                + "m  08:00:00  18:00:00  1\n"
                + "w  08:00:00  18:00:00  1\n";
        Map m = new HashMap();
        // These keys equal CCalendar.RESOURCE and RESOURCE_TYPE, which init reads before parsing
        // the string.
        m.put("resource", str);
        m.put("resource type", CCalendar.STRING_CALENDAR);
        CCalendar cal = new CCalendar();
        cal.init(m);
        // GregorianCalendar months count from 0, so 1 is February: from 14 February 2012 at 18:00
        // to 20 February 2013 at 18:30:01.
        Calendar c = new GregorianCalendar(2012, 1, 14, 18, 0, 0);
        Calendar c1 = new GregorianCalendar(2013, 1, 20, 18, 30, 1);
        // difference returns 0 unless end is after start.
        System.out.println(cal.difference(c, c1));
    }

    public static void main2(String[] args) {
        String j = "(l|m|w|j|v|s|d)";
        String j1 = "([1-9]|[1-2][0-9]|[3][0-1])";
        String jj = "([0][1-9]|[3][0-1]|[1-2][0-9]|[3][0-1])";
        String aaaa = "([0-9][0-9][0-9][0-9])";
        String mm = "(([0][1-9])|([1][0-2]))";
        String jjmm = jj + "/" + mm;
        String jjmmaaaaa = jjmm + "/" + aaaa;//jj/mm/aaaa
        String j2 = jj + "-" + jj + "/" + mm + "/" + aaaa;//jj1-j2/mm/aaaa
        String j3 = jj + "-" + jj + "/" + mm;//jj1-j2/mm
        String jour = "(" + j + "|" + j1 + "|" + jjmmaaaaa + "|" + jjmm + "|" + j2 + "|" + j3 + ")";
        String hh = "([0-1][0-9]|[2][0-3])";
        String mn = "([0-5][0-9])";
        String ss = "([0-5][0-9])";
        String heure;
        heure = "(" + hh + ":" + mn + ":" + ss + ")";
        String num = "(([0-9]{1,}.[0-9]{1,})|([0-9]{1,}))";
        String number = "(" + num + "|" + "-" + num + ")";
        // The space alternatives all come down to one or more blanks, so doubled spaces between
        // fields still match.
        String space = "((( ){1,}(  ){1,})|( ){1,}|( ){1,})";
        String line = jour + space + heure + space + heure + space + number;
        Pattern p = Pattern.compile(line);
        String entree = "l  08:00:00  12:30:00  1";
        // matches() needs the whole line to fit the pattern, not just a prefix.
        Matcher match = p.matcher(entree);
        System.out.print(match.matches());
    }
    
    @Override
    public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        
        Calendar c = new GregorianCalendar(2012, 1, 14, 18, 0, 0);
        Calendar c1 = new GregorianCalendar(2013, 1, 20, 18, 30, 1);
        return true;
    }
    
}
