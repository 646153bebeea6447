/*
 * Holds, for one modality, the sums from which an adjusted odd ratio, its variance and its
 * confidence bounds are derived, together with count tables for singular and interaction
 * sub-modalities. No method here writes the package-visible sum fields; the getters only read them
 * and return -1 when no ratio can be formed. The description methods turn the count tables into
 * report text, reading cells 0, 1, 2 and 7 of each counter array as ai, bi, ci and di.
 */
package com.talvalix.reports;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import brivavia.util.CompteurEntier;

/**
 * Le modèle de donnée pour une stat associée à une modalité 
 */
public class ModalityStat {

    String modality;
    /**
     * sumpiri, sumpisiqiri and sumqisi are the three variance numerators; orsum and orcoeff are
     * the numerator and denominator of the ratio.
     */
    double sumpiri = 0;
    double sumpisiqiri = 0;
    double sumqisi = 0;
    double orcoeff = 0;
    double orsum = 0;
    double varsum = 0;
    /**
     * effectifModalite and nombreZeros are the sort keys read by NombreZerosComparator.
     */
    int effectifModalite = 0;
    private int position;
    int nombreZeros = 0;

    /**
     * Calcul du estimateur ajusté de l'odd ratio 
     */
    double getAjustedOddRatio1() {
        if (orcoeff == 0) {
            return -1;
        }
        return orsum / orcoeff;
    }

    /**
     * Returns orsum/orcoeff, for example 6/3 = 2, or -1 instead of dividing by a zero orcoeff.
     */
    double getAjustedOddRatio() {
        if (orcoeff == 0) {
            return -1;
        }
        return orsum / orcoeff;
    }

    /**
     * la variance ajustée de l'odd ratio, -1 si orsum ou orcoeff est nul
	*/
    double getAjustedVariance() {
        // Divides the three numerators by 2·orsum², 2·orsum·orcoeff and 2·orcoeff² and adds the
        // results. Example: sumpiri 4, sumpisiqiri 2, sumqisi 1, orsum 2 and orcoeff 1 give 4/8 +
        // 2/4 + 1/2 = 1.5.
        double r = 0;

        if ((orsum == 0) || (orcoeff == 0)) {
            r = -1;
        } else {
            r = sumpiri / (2 * orsum * orsum) + sumpisiqiri / (2 * orsum * orcoeff) + sumqisi / (2 * orcoeff * orcoeff);
        }
        return r;
    }

    /**
     * The standard normal quantile for a two-sided 95% interval; it multiplies the standard
     * deviation in both bounds.
     */
    private double ualpha = 1.96;
    private Map<String, CompteurEntier[]> singularValues;
    private Map<String, CompteurEntier[]> interactionValues;

    double getAjustedOddRatioBorneInf() {
        double d = getAjustedOddRatio();
        // A ratio of 0 or -1 gives -1 for the bound. A zero orsum already makes the ratio 0, so
        // the -1 variance never reaches Math.sqrt here. Example: ratio 2 and variance 0.04 give
        // 2·exp(-1.96·0.2) ≈ 1.35.
        if (d == 0 || d == -1) {
            return -1;
        }
        double d1 = getAjustedVariance();
        return d * Math.exp(-ualpha * Math.sqrt(d1));
    }

    /**
     * These static versions have no guard, so the variance must be non-negative; Math.sqrt(-1)
     * gives NaN.
     */
    static double getAjustedOddRatioBorneInf(double oddratio, double variance, double ualpha) {
        return oddratio * Math.exp(-ualpha * Math.sqrt(variance));
    }

    static double getAjustedOddRatioBorneSup(double oddratio, double variance, double ualpha) {
        return oddratio * Math.exp(ualpha * Math.sqrt(variance));
    }

    double getAjustedOddRatioBorneSup() {
        double d = getAjustedOddRatio();
        // Uses the same guard as the lower bound. Ratio 2 and variance 0.04 give 2·exp(0.392) ≈
        // 2.96.
        if (d == 0 || d == -1) {
            return -1;
        }
        double d1 = getAjustedVariance();
        return d * Math.exp(ualpha * Math.sqrt(d1));
    }

    public void setPosition(int i) {
        this.position = i;

    }

    public int getPosition() {
        return position;
    }

    /**
     * Ajoute une modalite singuliere 
     * @param cle une description en str de la modalite 
     * @param singularityType une representation en tableaux des effectifs des colonnes singulieres
     */
    public void addSingularModality(String cle, CompteurEntier[] singularityType) {
        // The map is created on first use, and a repeated key replaces its counts;
        // addInterationModality works the same way for interactions.
        if (singularValues == null) {
            singularValues = new HashMap<String, CompteurEntier[]>();
        }
        singularValues.put(cle, singularityType);
    }

    public String getSingularModalityDescription() {
        if (singularValues == null) {
            return "";
        }

        StringBuffer bf = new StringBuffer();
        Set<Entry<String, CompteurEntier[]>> es = singularValues.entrySet();
        // Entries come out in HashMap order, which is unspecified, and each array needs at least
        // eight cells.
        for (Entry e : es) {
            bf.append(e.getKey());
            CompteurEntier[] ce = (CompteurEntier[]) e.getValue();
            double ai = ce[0].getNombre();
            double bi = ce[1].getNombre();
            double ci = ce[2].getNombre();
            double di = ce[7].getNombre();
            bf.append(": ai=").append(ai).append(",");
            bf.append(" bi=").append(bi).append(",");
            bf.append(" ci=").append(ci).append(",");
            bf.append(" di=").append(di).append("; ");

            // In double arithmetic, a zero bi or ci gives Infinity, or NaN when ai·di is also
            // zero, rather than an exception.
            double or = ai * di / (bi * ci);
            bf.append(" or=").append(or).append("; ");
        }
        return bf.toString();

    }

    public String getSimplifiedSingularModalityDescription() {
        if (singularValues == null) {
            return "";
        }

        StringBuffer bf = new StringBuffer();
        Set<Entry<String, CompteurEntier[]>> es = singularValues.entrySet();
        double ai = 0, bi = 0, ci = 0, di = 0;
        // Each key is followed by ";" when its ai is 0 and by "," otherwise. All four counts are
        // summed into one pooled table, whose or is printed once.
        for (Entry e : es) {
            CompteurEntier[] ce = (CompteurEntier[]) e.getValue();
            double tai = ce[0].getNombre();
            bf.append(e.getKey()).append(tai == 0 ? ";" : ",");
            ai += tai;
            bi += ce[1].getNombre();
            ci += ce[2].getNombre();
            di += ce[7].getNombre();
        }

        bf.append(": ai=").append(ai).append(",");
        bf.append(" bi=").append(bi).append(",");
        bf.append(" ci=").append(ci).append(",");
        bf.append(" di=").append(di).append("; ");
        double or = ai * di / (bi * ci);
        bf.append(" or=").append(or).append("; ");
        return bf.toString();

    }
    /**
     * Interactions whose ai+bi is at most this value are pooled together instead of being listed
     * one by one.
     */
    int seuilStatistique = 20;

    public String getInteractionModalityDescription() {
        if (interactionValues == null) {
            return "";
        }
        StringBuffer bf = new StringBuffer();
        Set<Entry<String, CompteurEntier[]>> es = interactionValues.entrySet();
        for (Entry e : es) {
            bf.append(e.getKey());
            CompteurEntier[] ce = (CompteurEntier[]) e.getValue();
            double ai = ce[0].getNombre();
            double bi = ce[1].getNombre();
            double ci = ce[2].getNombre();
            double di = ce[7].getNombre();
            bf.append(": ai=").append(ai).append(",");
            bf.append(" bi=").append(bi).append(",");
            bf.append(" ci=").append(ci).append(",");
            bf.append(" di=").append(di).append("; ");

            double or = ai * di / (bi * ci);
            bf.append(" or=").append(or).append("; ");
        }
        return bf.toString();
    }

    public String getSimplifiedInteractionModalityDescription() {
        if (interactionValues == null) {
            return "";
        }
        StringBuffer bf = new StringBuffer();
        StringBuffer bf1 = new StringBuffer();

        double ai = 0, bi = 0, ci = 0, di = 0, or = 0;
        double aig = 0, big = 0, cig = 0, dig = 0;

        Set<Entry<String, CompteurEntier[]>> es = interactionValues.entrySet();
        boolean ug = false;
        for (Entry e : es) {
            CompteurEntier[] ce = (CompteurEntier[]) e.getValue();
            ai = ce[0].getNombre();
            bi = ce[1].getNombre();
            ci = ce[2].getNombre();
            di = ce[7].getNombre();
            double em = ai + bi;
            
            // Example: ai 5 and bi 10 give 15 ≤ 20, so the entry joins the pool. ai 30 and bi 5
            // give 35, so that entry is printed with its own counts and or.
            if (em <= seuilStatistique) {
                ug = true;
                aig += ai;
                big += bi;
                cig += ci;
                dig += di;
                bf1.append(e.getKey()).append(ai == 0 ? ";" : ",");
                continue;
            }
            bf.append(e.getKey());
            
            bf.append(": ai=").append(ai).append(",");
            bf.append(" bi=").append(bi).append(",");
            bf.append(" ci=").append(ci).append(",");
            bf.append(" di=").append(di).append("; ");

            or = ai * di / (bi * ci);
            bf.append(" or=").append(or).append("; ");
        }
        // The pooled group, if there is one, is appended after all the individually listed
        // entries.
        if (ug) {
            bf1.append(": ai=").append(aig).append(",");
            bf1.append(" bi=").append(big).append(",");
            bf1.append(" ci=").append(cig).append(",");
            bf1.append(" di=").append(dig).append("; ");
            or = aig * dig / (big * cig);
            bf1.append(" or=").append(or).append("; ");
            bf.append(bf1.toString());
        }

        return bf.toString();
    }

    public void addInterationModality(String cle, CompteurEntier[] ce) {
        if (interactionValues == null) {
            interactionValues = new HashMap<String, CompteurEntier[]>();
        }
        interactionValues.put(cle, ce);
    }
}
