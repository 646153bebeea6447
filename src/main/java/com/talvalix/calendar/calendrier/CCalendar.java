package com.talvalix.calendar.calendrier;

import com.talvalix.calendar.CalendarDataSet;
import com.talvalix.calendar.DefaultTimeSeriesItem;
import com.talvalix.calendar.TimeSeries;
import com.talvalix.calendar.TimeSeriesItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brivavia.search.LocalFindModule;

/**
 * Une instance de cette classe raprésente un calendrier.<br>
 * Un calendrier est défini par une liste de périodes de travail.
 * Une période de travail est elle même défini par :
 * <p>
 * 1. un identifiant au format jj/mm/aaaa ou jj/mm : indique le jour
 * concerné;<br>
 * 2. un identifiant de journée sous la forme d'un entier compris entre 1 et 31;<br>
 * 3. un identifiant de journée sous la forme d'une lettre (lundi=l, mardi=m,
 * mercredi=w, j=jeudi, vendredi=v, samedi=s, dimanche=d) : utiliser pour
 * définir des périodes journalières;<br>
 * 4. un identifiant de période sous la forme jj1-jj2/mm/aaaa : défini
 * une période de travail qui commence le jour jj1 et fini le jour jj2 du mois
 * mm de l'année aaaa;<br>
 * 5. un identifiant de période sous la forme jj1-jj2/mm : défini une
 * période de travail qui commence le jour jj1 et fini le jour jj2 du mois mm;<br>
 * 6. Une heure de début de travail : HH:mm:ss<br>
 * 7. Une heure de fin de travail : HH:mm:ss<br>
 * 8. Un poucentage d’utilisation de la ressource sur la plage horaire spécifié.<br>
 *
 * Exemple: l 09:00:00 18:00:00 1
 *
 * Il y a plusieurs façon de créer ce calendrier:<br>
 * 1. Fournir un chaine de caractère sur le modèle exemple ci-dessus;<br>
 * 2. Fournir un fichier texte; <br>
 * 3. Fournir le code d'un calendrier enregistré en base de données.
 */
public class CCalendar extends DefaultCalendar implements TimeSeries {

    /**
     * Identifiant du calendrier fourni en tant que chaine de caractère.
     */
    public final static int STRING_CALENDAR = 0;
    /**
     * Identifiant du calendrier fourni en tant que fichier texte.
     */
    public final static int TXT_FILE_CALENDAR = 1;
    /**
     * Identifiant du calendrier fourni en tant que fichier Xml.
     */
    public final static int XML_FILE_CALENDAR = 2;

    /**
     * Code selecting parseDbCalendar in init, which then reads the LocalFindModule stored under
     * LFM in the same params map.
     */
    public final static int DB_CALENDAR = 3;
    public final static String RESOURCE = "resource";
    public final static String RESOURCE_TYPE = "resource type";
    public final static String LFM = "lfm";
    /**
     * Nombre de secondes restant à ajouter au calendrier
     */
    private int nbSecondToAdd = 0;
    /**
     * Mis à true signifie que l'on a débuté une période de travail
     */
    private boolean start = false;
    /**
     * Heure de début de calcul
     */
    private int secToStart = 0;
    /**
     * Mis à true signifie que c'et le premier jour de travail.
     */
    private boolean isFirstDay = true;
    /**
     * Kept only for the DB_CALENDAR case, when init reads it from params; it stays null for the
     * other resource types.
     */
    private LocalFindModule lfm;
    /**
     * Calendar de travail
     */
    private Calendar currentTime;
    /**
     * Date origin
     */
    private Calendar origin;
    /**
     * Mis à true signifie que l'on doit rétrocéder dans le temps.
     */
    private boolean subTract = false;
    /**
     * Contient le code des jours de semaine pour les calendrier périodique par
     * journée map<Calendar.MONDAY,"l">.
     */
    private Map joursSem;

    /**
     * Starts with currentTime and origin at the same time, each in its own Calendar, so moving
     * currentTime before setOrigin is called leaves origin where it was.
     */
    public CCalendar() {
        periodes = new HashMap<String, List<TimePeriod>>();
        currentTime = Calendar.getInstance();
        this.origin = (Calendar) currentTime.clone();
        joursSem = new HashMap();
        joursSem.put(Calendar.MONDAY, "l");
        joursSem.put(Calendar.TUESDAY, "m");
        joursSem.put(Calendar.WEDNESDAY, "w");
        joursSem.put(Calendar.THURSDAY, "j");
        joursSem.put(Calendar.FRIDAY, "v");
        joursSem.put(Calendar.SATURDAY, "s");
        joursSem.put(Calendar.SUNDAY, "d");

    }

    /**
     * Reads the resource and its type from params and parses immediately; a missing RESOURCE_TYPE
     * makes the Integer unboxing throw a NullPointerException, and an unknown type leaves periodes
     * empty.
     */
    @Override
    public void init(Map params) throws Exception {
        resource = (String) params.get(RESOURCE);
        resourceType = (Integer) params.get(RESOURCE_TYPE);
        switch (resourceType) {
            case CCalendar.STRING_CALENDAR:
                parseStringCalendar();
                break;
            case CCalendar.TXT_FILE_CALENDAR:
                parseTxtFileCalendar();
                break;
            case CCalendar.XML_FILE_CALENDAR:
                parseXmlFileCalendar();
                break;
            case CCalendar.DB_CALENDAR:
                lfm = (LocalFindModule) params.get(LFM);
                parseDbCalendar(lfm);
                break;
        }
    }

    /**
     * Parse le calendrier fourni en tant que chaine de caractère : une
     * période par ligne au format "jour HH:mm:ss HH:mm:ss usage".
     */
    @Override
    protected void parseStringCalendar() throws Exception {
        // The resource must already be loaded in memory here; for DB_CALENDAR it is replaced by
        // the calendar text before this call.
        BufferedReader bf = new BufferedReader(new StringReader(resource));
        parseCalendar(bf);
    }

    /**
     * Blank lines and lines starting with "//" are skipped and not counted, so the line number in
     * a format error counts only real period lines.
     */
    private void parseCalendar(BufferedReader bf) throws Exception {
        String ligne;
        int i = 0;
        while ((ligne = bf.readLine()) != null) {
            if (ligne.trim().length() == 0 || ligne.trim().startsWith("//")) {
                continue;
            }
            // checkLine runs before tokenizing, so tokens and numbers below can be read without
            // further checks.
            i++;
            checkLine(ligne, i);
            StringTokenizer st = new StringTokenizer(ligne);
            String jour = st.nextToken();
            String heurdeb = st.nextToken();
            String heurfin = st.nextToken();
            double usage = Double.parseDouble(st.nextToken());
            String[] td = heurdeb.split(":");
            // Times become seconds since midnight, for example 09:30:15 gives 9*3600 + 30*60 + 15
            // = 34215.
            int begin = Integer.parseInt(td[0]) * 3600 + Integer.parseInt(td[1]) * 60 + Integer.parseInt(td[2]);
            td = heurfin.split(":");
            int end = Integer.parseInt(td[0]) * 3600 + Integer.parseInt(td[1]) * 60 + Integer.parseInt(td[2]);
            // Only keys containing "/" are dated days or ranges; day numbers and weekday letters
            // are stored as they are.
            if (jour.indexOf("/") > -1) {
                int plage = jour.indexOf("-");
                if (plage == -1) {
                    List<TimePeriod> ljour = getTimePeriods(jour, periodes);
                    TimePeriod tp = new TimePeriod(begin, end, usage);
                    ljour.add(tp);
                } else {
                    // Assumes two-digit days, as the regex requires: "03-07/05/2013" gives jour1
                    // "03" and jour2 "07", and both are followed by "/05/2013".
                    String jour1 = jour.substring(0, plage);
                    String jour2 = jour.substring(plage + 1, plage + 3);

                    jour1 += jour.substring(5);
                    jour2 += jour.substring(5);

                    String[] j1 = jour1.split("/");
                    String[] j2 = jour2.split("/");
                    // Without a year the range is built in year 0 and its keys are day and month
                    // only, found every year.
                    int y = 0;
                    if (j1.length == 3) {
                        y = Integer.parseInt(j1[2]);
                    }
                    Calendar cj1 = new GregorianCalendar(y, Integer.parseInt(j1[1]) - 1, Integer.parseInt(j1[0]));
                    Calendar cj2 = new GregorianCalendar(y, Integer.parseInt(j2[1]) - 1, Integer.parseInt(j2[0]));
                    DateFormat sdf = new SimpleDateFormat(y == 0 ? "dd/MM" : "dd/MM/yyyy");
                    // Both bounds are included; each day gets its own TimePeriod, stored under a
                    // "dd/MM/yyyy" (or "dd/MM") key.
                    while (cj1.after(cj2) == false) {
                        jour = sdf.format(cj1.getTime());
                        List<TimePeriod> ljour = getTimePeriods(jour, periodes);
                        TimePeriod tp = new TimePeriod(begin, end, usage);
                        ljour.add(tp);
                        cj1.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
            } else {
                List<TimePeriod> ljour = getTimePeriods(jour, periodes);
                TimePeriod tp = new TimePeriod(begin, end, usage);
                ljour.add(tp);
            }
        }

        // Each day's periods are sorted by begin time, because lookTimePeriods goes through them
        // in list order, forward or backward.
        Iterator it = periodes.keySet().iterator();
        while (it.hasNext()) {
            Collections.sort(periodes.get((String) it.next()));
        }
    }

    /**
     * Return la liste des périodes par jours définies dans le calendrier pour
     * la
     * date spécifiée.
     *
     */
    private List<TimePeriod> getTimePeriods(String jour, Map<String, List<TimePeriod>> periodes) {
        String tjour = jour;
        List<TimePeriod> ljour = periodes.get(tjour);
        if (ljour == null) {
            ljour = new ArrayList<TimePeriod>();
            periodes.put(tjour, ljour);
        }
        return ljour;
    }

    /**
     * * Cette méthode retourne la date obtenue en ajoutant une durée à la date
     * fournie.
     * <br>
     * Cette durée est spécifié en secondes. Une durée négative est à utiliser
     * pour soustraire une durée et remonter dans le temps.<br>
     * Cette méthode prend en compte les jours et heures fériées.<br>
     * @param secToAdd
     * @param c originTime
     * @return adjusted Calendar
     */
    @Override
    public Calendar addDuration(int secToAdd, Calendar c) throws Exception {
        // Each call sets the direction from its own duration.
        subTract = secToAdd < 0;
        nbSecondToAdd = secToAdd;

        Calendar returnValue = null;
        // "hh" is the 12-hour clock, but only the date part of this format is used for lookups.
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        if (c == null) {
            // When c is given, currentTime becomes a copy of it, so the caller's Calendar is left
            // as it was.
            c = currentTime;
        } else {
            this.currentTime = (Calendar) c.clone();
        }
        Date d = c.getTime();
        start = false;
        isFirstDay = true;
        // The starting time of day limits where work can begin on the first day only;
        // lookTimePeriods resets it to 0 (86400 going backward) on later days.
        secToStart = (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
        // A negative secToAdd is consumed backward; zero returns the start time unchanged.
        while (nbSecondToAdd != 0) {
            d = currentTime.getTime();
            String[] array = sdf.format(d).split(" ");
            /**
             * On recherche la journée en entier, sinon par préfixe de la
             * date, sinon on cherche en fonction du jour de la semaine.
             */
            String day = array[0];
            String hour = array[1];
            List<TimePeriod> ltp = periodes.get(day);
            if (ltp == null) {
                // Fallback keys: the day and month ("dd/MM"), then the day of the month without
                // its leading zero, then the weekday letter from joursSem.
                ltp = periodes.get(day.substring(0, 5));
                if (ltp == null) {
                    ltp = periodes.get("" + Integer.parseInt(day.substring(0, 2)));
                    if (ltp == null) {
                        int dayNum = currentTime.get(Calendar.DAY_OF_WEEK);
                        String dayLetter = (String) joursSem.get(dayNum);
                        ltp = periodes.get(dayLetter);
                        if (ltp != null) {
                            lookTimePeriods(ltp);
                        } else {
                            // A day with no period is skipped, moving backward when subTract is
                            // set and forward otherwise.
                            if (subTract == true) {
                                currentTime.add(Calendar.DATE, -1);
                                secToStart = 86400;
                            } else {
                                currentTime.add(Calendar.DATE, 1);
                                secToStart = 0;
                            }
                            isFirstDay = false;
                        }
                    } else {
                        lookTimePeriods(ltp);
                    }
                } else {
                    lookTimePeriods(ltp);
                }
            } else {
                lookTimePeriods(ltp);
            }
        }
        // A new Calendar is returned, but currentTime itself stays where the last step left it.
        returnValue = Calendar.getInstance();
        returnValue.setTime(currentTime.getTime());
        return returnValue;
    }

    /**
     * On parcours la liste des plages de temps spécifiées pour le jour en
     * cours à la recherche d'une plage de travail
     *
     */
    private void lookTimePeriods(List<TimePeriod> ltp) {
        // Forward pass on the first day: periods that end at or before secToStart are skipped, and
        // work starts in the first period still running.
        if (subTract == false) {
            for (int i = 0; i < ltp.size(); i++) {
                if (start == false && isFirstDay == true) {
                    if ((Integer) ltp.get(i).getEnd() > secToStart) {
                        if ((Integer) ltp.get(i).getBegin() > secToStart) {
                            start = true;
                        } else {
                            start = true;
                        }
                    } else {
                        continue;
                    }
                }
                nbSecondToAdd = reduceTime(nbSecondToAdd, ltp.get(i));
                if (nbSecondToAdd == 0) {
                    break;
                }
            }
        } else {
            // Backward pass: periods are scanned from the latest one, and on the first day only
            // those that begin before secToStart are used.
            for (int i = ltp.size() - 1; i >= 0; i--) {
                if (start == false && isFirstDay == true) {
                    if ((Integer) ltp.get(i).getBegin() < secToStart) {
                        if ((Integer) ltp.get(i).getEnd() < secToStart) {
                            start = true;
                        } else {
                            start = true;
                        }
                    } else {
                        continue;
                    }
                }
                nbSecondToAdd = reduceTime(nbSecondToAdd, ltp.get(i));
                if (nbSecondToAdd == 0) {
                    break;
                }
            }
        }
        // Any time left over goes to the next calendar day, starting at that day's first period,
        // or to the previous one when subTract is set, starting at its last period.
        if (nbSecondToAdd != 0) {
            currentTime.add(Calendar.DATE, subTract ? -1 : 1);
            isFirstDay = false;
            secToStart = subTract ? 86400 : 0;
        }

    }

    /**
     * On retire la durée spécifiée de la période de travail et l'on incrémente
     * le calendar.
     *
     */
    private int reduceTime(int timeToRed, TimePeriod tp) {
        // A time before the period (a new day starts at 0, or the gap between two periods of a
        // day) moves the start to the period's beginning.
        if (secToStart < (Integer) tp.getBegin()) {
            secToStart = (Integer) tp.getBegin();
        }
        // Going backward, a time after the period moves the start to the period's end.
        if (timeToRed < 0 && secToStart > (Integer) tp.getEnd()) {
            secToStart = (Integer) tp.getEnd();
        }
        int val = 0;
        // Example: start 16:00 (57600), end 18:00 (64800), 3 hours to add: 3600 seconds are left
        // over and the time is set to 18:00.
        if (timeToRed + secToStart > (Integer) tp.getEnd()) {
            val = (timeToRed - ((Integer) tp.getEnd() - secToStart));
            int s = (Integer) tp.getEnd() - secToStart;
            currentTime.setTime(getTimeBySec(s).getTime());
        } else if (timeToRed + secToStart < (Integer) tp.getBegin()) {
            val = (timeToRed + (secToStart - (Integer) tp.getBegin()));
            int s = (Integer) tp.getBegin() - secToStart;
            currentTime.setTime(getTimeBySec(s).getTime());
        } else {
            currentTime.setTime(getTimeBySec(timeToRed).getTime());
        }
        return val;
    }

    /**
     * Builds the date of currentTime at secToStart + sec; an hour of 24 or more rolls over to the
     * next day through GregorianCalendar leniency.
     */
    private Calendar getTimeBySec(int sec) {
        int y = currentTime.get(Calendar.YEAR);
        int mm = currentTime.get(Calendar.MONTH);
        int d = currentTime.get(Calendar.DATE);
        sec = sec + secToStart;
        int h = sec / 3600;
        int m = (sec - h * 3600) / 60;
        int s = sec - h * 3600 - m * 60;
        return new GregorianCalendar(y, mm, d, h, m, s);
    }

    /**
     * Non supporté.
     *
     * @param timeToAdd
     * @param c
     */
    @Override
    public void addDuration(String timeToAdd, Calendar c) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Calcul la différence entre la date de dédut et celle de fin. Cette
     * différence prend en compte le calendrier. On ne prend que les secondes
     * comme référence de temps.
     *
     * @param begin
     * @param end
     */
    @Override
    public int workingTime(Calendar begin, Calendar end) throws Exception {
        return difference(begin, end);
    }

    @Override
    public void setResource(String resource, int resourceType) {
        this.resource = resource;
        this.resourceType = resourceType;
    }

    @Override
    public String getResource() {
        return this.resource;
    }

    /**
     * Parse le calendrier fourni en tant que fichier texte, au même format que
     * la chaine de caractère.
     */
    @Override
    protected void parseTxtFileCalendar() throws Exception {
        BufferedReader bf = new BufferedReader(new FileReader(this.resource));
        parseCalendar(bf);
    }

    /**
     * Non supporté.
     */
    @Override
    protected void parseXmlFileCalendar() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Charge depuis la base de données le calendrier dont le code est la
     * ressource, puis le parse en tant que chaine de caractère.
     */
    @Override
    protected void parseDbCalendar(LocalFindModule lfm) throws Exception {
        CalendarDataSet cds = new CalendarDataSet(lfm);
        String myCalendar = cds.getByCode(this.resource);
        this.resource = myCalendar;
        parseStringCalendar();
    }

    /**
     * Retourne le taux d'occupation du calendar pour la date spécifiée.
     *
     *
     * @param c la date spécifiée
     * @return le poucentage d'occupation, -1 si aucune période ne contient la date.
     */
    @Override
    public double getUsage(Calendar c, boolean include) throws Exception {
        // Returns the usage of the last period that holds the time, or -1 when no day entry or
        // period covers it.
        double val = -1;
        Date d = c.getTime();
        /**
         * On sépare le jour et l'heure de la date.
         */
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        String[] array = sdf.format(d).split(" ");
        /**
         * On recherche la journée en entier, sinon par préfixe de la
         * date, sinon on cherche en fonction du jour de la semaine.
         */
        String day = array[0];
        String hour = array[1];
        List<TimePeriod> ltp = periodes.get(day);
        int daySeconds = getDaySeconds(c);

        if (ltp == null) {
            ltp = periodes.get(day.substring(0, 5));
            if (ltp == null) {
                ltp = periodes.get("" + Integer.parseInt(day.substring(0, 2)));
                if (ltp == null) {
                    int dayNum = c.get(Calendar.DAY_OF_WEEK);
                    String dayLetter = (String) joursSem.get(dayNum);
                    ltp = periodes.get(dayLetter);
                    if (ltp != null) {
                        // The include argument is not passed on; end times always count as inside
                        // the period here.
                        val = searchUsage(ltp, daySeconds, true);
                    }
                } else {
                    val = searchUsage(ltp, daySeconds, true);
                }
            } else {
                val = searchUsage(ltp, daySeconds, true);
            }
        } else {
            val = searchUsage(ltp, daySeconds, true);
        }
        return val;
    }

    private double searchUsage(List<TimePeriod> ltp, int sec, boolean include) {
        double val = -1;
        for (int i = 0; i < ltp.size(); i++) {
            if (ltp.get(i).contains(sec, include) == true) {
                val = ltp.get(i).getUsage();
            }
        }
        return val;
    }

    private int getDaySeconds(Calendar c) {
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);
        return h * 3600 + m * 60 + s;
    }

    /**
     * Checks one line against the grammar described in the class comment; i is the index reported
     * in the error message.
     */
    private void checkLine(String ligne, int i) throws Exception {
        String j = "(l|m|w|j|v|s|d)";
        String j1 = "([1-9]|[1-2][0-9]|[3][0-1])";
        String jj = "([0][1-9]|[3][0-1]|[1-2][0-9]|[3][0-1])";
        String aaaa = "([0-9][0-9][0-9][0-9])";
        String mm = "(([0][1-9])|([1][0-2]))";
        String jjmm = jj + "/" + mm;
        String jjmmaaaaa = jjmm + "/" + aaaa;
        String j2 = jj + "-" + jj + "/" + mm + "/" + aaaa;
        String j3 = jj + "-" + jj + "/" + mm;
        String jour = "(" + j + "|" + j1 + "|" + jjmmaaaaa + "|" + jjmm + "|" + j2 + "|" + j3 + ")";
        String hh = "([0-1][0-9]|[2][0-3])";
        String mn = "([0-5][0-9])";
        String ss = "([0-5][0-9])";
        String heure = "(" + hh + ":" + mn + ":" + ss + ")";
        // The unescaped "." matches any character between digit groups.
        String num = "(([0-9]{1,}.[0-9]{1,})|([0-9]{1,}))";
        String number = "(" + num + "|" + "-" + num + ")";
        String space = "((( ){1,}(  ){1,})|( ){1,}|( ){1,})";
        String line = jour + space + heure + space + heure + space + number;
        Pattern p = Pattern.compile(line);
        Matcher match = p.matcher(ligne);
        if (match.matches() == false) {
            throw new Exception("Erreur de formattage a la ligne " + i);
        }
    }

    @Override
    public TimeSeriesItem current() {
        TimeSeriesItem tsi = new DefaultTimeSeriesItem();
        tsi.setDate(currentTime);
        return tsi;
    }

    @Override
    public boolean next() {
        try {
            // Steps forward by one working second; errors are only printed, and the method always
            // returns true.
            currentTime = addDuration(1, currentTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean prior() {
        try {
            currentTime = addDuration(-1, currentTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public TimeSeriesItem first() {
        TimeSeriesItem tsi = new DefaultTimeSeriesItem();
        try {
            // The series starts at origin if it falls inside a period with positive usage,
            // otherwise one working second after it.
            if (getUsage(origin, true) > 0) {
                tsi.setDate(origin);
            } else {
                tsi.setDate(addDuration(1, origin));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tsi;
    }

    @Override
    public int add(int n, Calendar start, boolean include) {
        Calendar c = null;
        try {
            c = addDuration(n, start);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Gives the time of day in seconds of the result; if addDuration fails, c is null and this
        // throws a NullPointerException.
        return getDaySeconds(c);
    }

    @Override
    public boolean next(Calendar start, boolean include) {
        try {
            currentTime = addDuration(1, start);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean prior(Calendar start, boolean include) {
        try {
            currentTime = addDuration(-1, start);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public int difference(Calendar start, Calendar end) {
        // The upper bound for the search is the elapsed wall-clock time in seconds; zero or a
        // negative range returns 0.
        int n = (int) (0.001 * (end.getTimeInMillis() - start.getTimeInMillis()));
        Calendar c = null;
        int i = 0;
        if (n > 0) {
            try {
                i = durationDicho(0, n, i, start, end);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Recherche par dichotomie du nombre de secondes travaillées entre start
     * et end.
     */
    private int durationDicho(int iDeb, int iFin, int sec, Calendar start, Calendar end) throws Exception {
        // Moves forward k working seconds from start; a null start continues from currentTime,
        // where the previous step stopped.
        int k = (iFin - iDeb) / 2;
        Calendar bkStart = null;
        if (start != null) {
            bkStart = (Calendar) start.clone();
        }
        Date d = currentTime.getTime();
        Calendar c1 = addDuration(k, start);
        int n2 = (int) (0.001 * end.getTimeInMillis());
        int n = (int) (0.001 * c1.getTimeInMillis());
        int returnValue = sec;
        if (iFin - iDeb > 1) {
            if (n < n2) {
                returnValue = durationDicho(iDeb + k, iFin, sec + k, null, end);
            } else if (n > n2) {
                // currentTime is put back to where it was before this step, because the try went
                // past end.
                currentTime.setTime(d);
                returnValue = durationDicho(iDeb, iDeb + k, sec, bkStart, end);
            } else {
                returnValue = sec + k;
            }

        } else {
            // At the last step one more second is tested; it counts only if it lands exactly on
            // end at a time with positive usage.
            c1 = addDuration(1, bkStart);

            long i1 = c1.getTimeInMillis();
            long i2 = end.getTimeInMillis();
            double test = getUsage(c1, true);
            if (i1 == i2 && test > 0) {
                returnValue++;
            }
        }
        return returnValue;
    }

    @Override
    public void setOrigin(Calendar start) {
        this.origin = start;
    }

    /**
     * Linear version: counts working seconds one at a time until currentTime reaches end, so its
     * cost grows with the length of the range.
     */
    public int differenceV2(Calendar start, Calendar end) {
        int n = (int) (0.001 * (end.getTimeInMillis() - start.getTimeInMillis()));
        int n1 = (int) (0.001 * (start.getTimeInMillis()));
        int n2 = (int) (0.001 * end.getTimeInMillis());

        Calendar c = null;
        int i = 0;
        if (n > 0) {
            try {
                while (n1 < n2) {
                    start = addDuration(1, start);
                    n1 = (int) (0.001 * (currentTime.getTimeInMillis()));
                    i++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return i;
    }
}
