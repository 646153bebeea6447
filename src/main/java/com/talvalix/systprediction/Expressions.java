/*
 * Represents a word or expression with a text value, an occurrence count that starts at 1, and an
 * optional Genre. The class also acts as its own Comparator, ordering expressions by their text.
 * addFrequence raises the count, and SortMenuComparator reads that count to sort by frequency.
 */
package com.talvalix.systprediction;

import java.util.Comparator;

public class Expressions implements Comparator {

    private String valeur;
    private int frequence = 1;
    private Genre genre;

    /**
     * Casts both arguments to Expressions and compares their valeur strings lexicographically, so
     * "chat" sorts before "chien". An argument of another type, or a null valeur, makes it throw.
     */
    public int compare(Object o1, Object o2) {

        Expressions e1 = new Expressions();
        e1 = (Expressions) o1;
        Expressions e2 = (Expressions) o2;

        return e1.valeur.compareTo(e2.valeur);

    }

    public Expressions() {
    }

    public Expressions(String valeur) {
        this.valeur = valeur;
    }

    /**
     * The int argument is not stored, so genre stays null and frequence stays 1.
     */
    public Expressions(String valeur, int type) {
        this.valeur = valeur;
    }

    public void setValeur(String valeur) {
        this.valeur = valeur;
    }

    public void setFrequence(int frequence) {
        this.frequence = frequence;
    }

    public void setGenre(Genre genre) {
        this.genre = genre;
    }

    public String getValeur() {
        return valeur;
    }

    public int getFrequence() {
        return frequence;
    }

    public Genre getGenre() {
        return genre;
    }

    /**
     * Incrementation de la frequence d'une expression.
     */
    public void addFrequence() {
        frequence++;
    }
}
