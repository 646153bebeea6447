package com.talvalix.test;

import com.talvalix.calendar.TimeSeries;
import com.talvalix.util.IntGenerator;

import java.util.HashMap;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.CompteurEntier;
import brivavia.util.DataSetMap;
import brivavia.util.DbTimeProvider;

/**Effectue des tests de performance.
 *
 * Permet d'effectuer des tests de performance sur un DataExtractor relatif à 
 * un profil.
 * Note:
 * - l'objet LocalFindModule en cours d'exécution sera utilisé pas pour exécuter 
 *   le test, endommager l'un affectera l'autre. Lancez le test sur un module 
 *   configuré à partir du profil à évaluer mais dont vous faites une copie au 
 *   préalable puis fermez.
 * 
 * Le nombre de job en attente est l'écart en le nombre de job créé à une date 
 * et le nombre de job en cours d'execution.
 */
public class LigthPerformanceTester implements TestCase {

    int charge = 0;
    int service = 0;
    private TestCase tc;
    private TimeSeries ts;
    private DbTimeProvider tp;
    private int totalTime = -1;
    private int totalService = -1;
    private IntGenerator ig;

    /**
     * Construit un module de test
     * @param ts une série temporelle, utilisée pour simuler l'arrivée de jobs.
     * @param ig un générateur d'entiers. Il est utilisée pour définir la charge 
     * à ajouter à une date.
     * @param chargeInit la charge initiale, à la date de départ de la série temporelle.
     */
    public LigthPerformanceTester(TimeSeries ts, IntGenerator ig, int chargeInit) {
        this.ts = ts;
        this.ig = ig;
        this.charge = chargeInit;
    }

    /**
     * notify() wakes the waiting Consommateur, which waits on this object's monitor when the queue
     * is empty.
     */
    synchronized void incCharge(int i) {
        charge += i;
        notify();
    }

    /**
     * Retourne le nombre de jobs en attente.
     * 
     * Le nombre de job en attente est l'écart en le nombre de job créé à une date 
     * et le nombre de job en cours d'execution.
     * @return 
     */
    synchronized int getCharge() {
        // Pending jobs are those created minus those served, e.g. charge 10 and service 7 give 3.
        return charge - service;
    }

    synchronized void incCharge() {
        incCharge(1);
        // incCharge(1) has already called notify(), so this second notify() only adds another
        // wake-up when the count has just reached 1.
        if (charge == 1) notify();
    }

    /**
     * Takes this object's lock, then serviceMonitor; any other code that takes both locks must
     * take them in the same order.
     */
    synchronized void decCharge() {

        /**
         * On laisse une petite chance à getCharge le temps de renvoyer une valeur correcte.
         * */
        synchronized (serviceMonitor) {
            service++;

            // Wakes test() exactly when the count of served jobs equals the target; with the
            // default -1 it never matches.
            if (service == getTotalService()) {
                serviceMonitor.notify();
            }
        }
    }
    /**
     * Used only by test() to wait until getTotalService() jobs are done.
     */
    Object serviceMonitor = new Object();

    /**
     * Effectue le test.
     * 
     * Notes:
     * Vous pouvez configurer le nombre de jobs à effectuer ou la durée totale du test.
     * 
     * @param lfm
     * @param params
     * @param data
     * @return
     * @throws java.lang.Exception
     */
    @Override
    public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        //Génération de la charge   
        Producteur p = new Producteur(getTs(), getIg());
        p.setTimeSeries(getTs());
        p.start();

        //Traitement de la charge.
        Consommateur cs = new Consommateur(this, getTc(), lfm, params, data);
        cs.start();

        //On s'endort le temps du test;
        if (getTotalTime() > 0) {
            try {
                Thread.sleep(getTotalTime());
            } catch (InterruptedException e) {
            }
        }

        //On attend que le nombre de tests soit atteint.
        if (getTotalService() > 0) {
            synchronized (serviceMonitor) {
                try {
                    while (service < getTotalService())
                        serviceMonitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        //On arrête les threads.
        p.stopped = true;
        cs.stopped = true;
        if (cs.error != null) throw cs.error;
        return true;
    }
    private double maxDuration;
    private double minDuration;
    private double meanDuration;
    private Map<Double, CompteurEntier> durations = new HashMap<Double, CompteurEntier>();

    void jobEnded(long duree) {

        //On ajoute cette durée à nos logs !
        duree = duree/getDurationUnit();
        CompteurEntier ce = getDurations().get((double) duree);

        if (ce == null) {
            Double d = new Double(duree);
            ce = new CompteurEntier();
            getDurations().put(d, ce);
        }
        ce.incNombre();
        decCharge();
    }

    class Producteur extends Thread {

        TimeSeries ts;
        IntGenerator ig;

        public Producteur(TimeSeries ts, IntGenerator ig) {
            this.ts = ts;
            this.ig = ig;
        }

        boolean stopped = false;

        public void setTimeSeries(TimeSeries tp) {
            this.ts = tp;
        }

        @Override
        public void run() {
            while (!stopped) {
                //Incrément dépendant du temps.
                //On dort le temps d'avancer d'une date.
                long i = ts.current().getDate().getTimeInMillis();
                ts.next();
                long j = ts.current().getDate().getTimeInMillis();
                try {
                    // Sleeps for the gap between two successive dates of the series, so jobs
                    // arrive at the rhythm of the series.
                    Thread.sleep(j - i);
                } catch (Exception e) {
                }
                LigthPerformanceTester.this.incCharge(ig.getInt());
            }
        }
    }

    class Consommateur extends Thread {

        TimeSeries ts;
        CompteurEntier ce;
        LigthPerformanceTester lpt;
        boolean stopped = false;
        DbTimeProvider tp;
        TestCase tc;
        LocalFindModule lfm;
        Map params;
        DataSetMap[] data;
        volatile Exception error;

        Consommateur(LigthPerformanceTester lpt, TestCase tc) {
            this(lpt, tc, null, null, (DataSetMap[]) null);
        }

        private Consommateur(LigthPerformanceTester lpt, TestCase tc, LocalFindModule lfm, Map params, DataSetMap... data) {
            this.lpt = lpt;
            this.tc = tc;
            this.lfm = lfm;
            this.params = params;
            this.data = data;
            if (lfm != null) {
                // tp is set here only when lfm is given; otherwise setTimeProvider must be called
                // before run(), since run() reads tp directly.
                tp = LocalFindModule.getTimer();
            }

        }

        public void setTimeProvider(DbTimeProvider ts) {
            this.tp = ts;
        }

        @Override
        public void run() {
            while (!stopped) {
                // If the thread is woken with the queue still empty, the loop runs a test anyway,
                // because the count is not checked again after the wait.
                if (lpt.getCharge() <= 0) {
                    //Ouais celui là, lpt.getCharge() dois etre synchro pour comprendre donc on stoppe !
                    synchronized (lpt) {
                        try {
                            lpt.wait();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                //On relève le temps de début.
                long deb = tp.currentTimeMillis();
                //On test et si ça se passe bien, tout le monde est content.
                try {
                    tc.test(lfm, params, data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failing test is still a served job: the consumer goes on, and test()
                    // throws the failure once it ends.
                    error = ex;
                }
                //On relève le temps de fin.
                long fin = tp.currentTimeMillis();
                
                long duree = (long)Math.ceil((fin - deb) * 1.0);


                lpt.jobEnded(duree);
            }
        }
    }

    public TestCase getTc() {
        return tc;
    }

    public void setTc(TestCase tc) {
        this.tc = tc;
    }

    public TimeSeries getTs() {
        return ts;
    }

    public void setTs(TimeSeries ts) {
        this.ts = ts;
    }

    public DbTimeProvider getTp() {
        return tp;
    }

    public void setTp(DbTimeProvider tp) {
        this.tp = tp;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalService() {
        return totalService;
    }

    public void setTotalService(int totalService) {
        this.totalService = totalService;
    }

    public IntGenerator getIg() {
        return ig;
    }

    public void setIg(IntGenerator ig) {
        this.ig = ig;
    }

    public double getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(double maxDuration) {
        this.maxDuration = maxDuration;
    }

    public double getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(double minDuration) {
        this.minDuration = minDuration;
    }

    public double getMeanDuration() {
        return meanDuration;
    }

    public void setMeanDuration(double meanDuration) {
        this.meanDuration = meanDuration;
    }

    public Map<Double, CompteurEntier> getDurations() {
        return durations;
    }

    public void setDurations(Map<Double, CompteurEntier> durations) {
        this.durations = durations;
    }
    /**
     * Divisor used by jobEnded to group durations, 1000 by default.
     */
    private int durationUnit = 1000;

    public int getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public static void main(String[] args) {
    }
}
