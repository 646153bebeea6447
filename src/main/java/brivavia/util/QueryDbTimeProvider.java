package brivavia.util;

import java.util.Calendar;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
 * query the current time of the server and uses it as
 * parameters for queries
 */
public class QueryDbTimeProvider implements DbTimeProvider, Runnable {
    private String dbDay;
    private LocalFindModule lfm;
    private Thread myTimer;
    long diffTime;
    private java.util.Calendar currentDate;
    private java.util.Calendar initialDate;

    /**
     * retourne le nombre de millisecondes ecoulees depuis
     * le 1er Janvier 1970
     */
    @Override
    public long currentTimeMillis() {
        // The offset diffTime is captured once in initDate, so this follows the local clock
        // shifted to the time read at init; updateDate never re-reads the source.
        return java.lang.System.currentTimeMillis() - diffTime;
    }

    /**
     * retourne  le nombre de minutes ecoulees depuis
     * le debut de la journee
     *
     */
    int getMinutesOfDay(Calendar c) {
        return c.get(c.HOUR_OF_DAY) * 60 + c.get(c.MINUTE);
    }

    /**
     * retourne  le nombre de secondes ecoulees depuis
     * le debut de la journee
     *
     */
    int getSecondsOfDay(Calendar c) {
        return c.get(c.HOUR_OF_DAY) * 60 * 60 + c.get(c.MINUTE) * 60 + c.get(c.SECOND);
    }

    /**
     * Starts the timer thread without any initDate; run() sets the date on its first pass.
     */
    public QueryDbTimeProvider(LocalFindModule con) {
        this.lfm = con;
        this.start();
    }

    public QueryDbTimeProvider() {
    }

    /**
     * initilaise le provider avec un parametre "fm" qui doit etre
     * une instance de findmodule et optionellement un parametre initial
     * de nom "timer.start" qui accepte en valeur une date systeme
     */
    @Override
    public void init(Map params) throws Exception {
        // A missing "timer.start" reaches estVide as null; any other value is first converted by
        // getDbDate before it is parsed.
        String sd = (String) params.get("timer.start");
        this.lfm = (LocalFindModule) params.get("fm");
        if (this.lfm == null)
            this.lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        if (lfm.estVide(sd))
            initDate();
        else {
            sd = AwtUtils.getDbDate(sd);
            Calendar cal = AwtUtils.getCalendar(sd);
            initDate(cal);
        }
        start();
    }

    public void stop() {
        if (myTimer != null) {
            myTimer.interrupt();
            myTimer.stop();
        }
    }

    private void start() {
        myTimer = new Thread(this);
        myTimer.start();
    }

    void initDate() throws Exception {
        Calendar cal = null;
        try {
            cal = lfm.queryDate();
            // If queryDate returns null this line throws, the catch logs it and initDate(null)
            // falls back to the local calendar.
            System.out.println(" calendrier " + cal.getTime().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initDate(cal);
    }

    void initDate(Calendar cal) throws Exception {
        if (cal == null)
            cal = Calendar.getInstance();
        // initialDate and currentDate are the same Calendar object, so updateDate also moves
        // initialDate.
        initialDate = cal;
        currentDate = cal;
        // Positive when the local clock is ahead of cal. Example: local 10:00:05, cal 10:00:00
        // gives diffTime 5000.
        diffTime = java.lang.System.currentTimeMillis() - cal.getTime().getTime();
        dbDay = AwtUtils.dbToday(cal);
        System.out.println(" jour " + dbDay);

        // First sleep lasts until midnight of cal's day, so the day string changes near the day
        // boundary. Example: at 23:00:00 there are 3600 seconds left, so the sleep is 3600000 ms.
        sleepTime = 1000 * (24 * 60 * 60 - getSecondsOfDay(cal));
    }

    void updateDate() throws Exception {
        currentDate.setTimeInMillis(currentTimeMillis());
        dbDay = AwtUtils.dbToday(currentDate);
        sleepTime = 1000 * (24 * 60 * 60 - getSecondsOfDay(currentDate));
    }

    private int sleepTime = 20000;

    @Override
    public void run() {
        // The loop checks myTimer, so it ends only after stop() has interrupted that thread.
        while (!myTimer.isInterrupted()) {
            try {
                // dbDay is null only before any initDate; a null currentDate then falls back to
                // the local calendar.
                if (dbDay == null)
                    this.initDate(currentDate);
                // Interrupting this sleep throws into the empty catch, and the loop then reads the
                // interrupt flag.
                java.lang.Thread.sleep(sleepTime);
            } catch (Exception e) {
            }
            try {
                updateDate();
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    public String dbToday() {
        return dbDay;
    }

}
