/*
 * Holds a user account as a plain bean of unchecked string properties, and adds two helpers used
 * by the unblock-code request. One draws a random numeric unlock code. The other tells whether a
 * clear value, such as the answer to the secret question, matches its stored digest. The helpers
 * do not read the bean's fields, so they can be called on a fresh or empty instance.
 */
package com.talvalix.security.accountmanagement;

import java.security.SecureRandom;

import brivavia.search.LocalFindModule;
import brivavia.security.User;

/**
 * A user account as the account management handles it.
 */
public class Utilisateur {
    /**
     * The alphabet of the code; each position is drawn uniformly from these ten digits.
     */
    private static final String CHIFFRES = "0123456789";
    /**
     * With 8 digits there are 10^8 = 100000000 possible codes.
     */
    private static final int LONGUEUR_CODE = 8;

    public Utilisateur() {
    }

    /**
     * These properties are null until set and are stored without any check.
     */
    private String nom;
    private String prenom;
    private String sigle;
    private String login;
    private String password;
    private String dateNaissance;
    private String email;
    private String tel;
    private String nationalite;
    private String question;
    private String reponse;
    private String informateur;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getSigle() {
        return sigle;
    }

    public void setSigle(String sigle) {
        this.sigle = sigle;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(String dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNationalite() {
        return nationalite;
    }

    public void setNationalite(String nationalite) {
        this.nationalite = nationalite;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getReponse() {
        return reponse;
    }

    public void setReponse(String reponse) {
        this.reponse = reponse;
    }

    public String getInformateur() {
        return informateur;
    }

    public void setInformateur(String informateur) {
        this.informateur = informateur;
    }

    /**
     * A new random unlock code (8 digits) for the login.
     */
    public String getCodeDeblocage(String login, LocalFindModule lfm) throws Exception {
        // Each digit comes from SecureRandom; leading zeros are kept, since the code is built as a
        // string, e.g. "04718236".
        SecureRandom r = new SecureRandom();
        StringBuffer bf = new StringBuffer(LONGUEUR_CODE);
        for (int i = 0; i < LONGUEUR_CODE; i++)
            bf.append(CHIFFRES.charAt(r.nextInt(CHIFFRES.length())));
        return bf.toString();
    }

    /**
     * True when crypted is the digest of value (either digest format of User.checkPassword).
     */
    public static boolean checkCryptedValue(String value, String crypted) {
        // A null on either side gives false instead of an exception.
        if (value == null || crypted == null)
            return false;
        // Both sides are trimmed, so spaces around the typed value or in the stored column do not
        // count.
        return User.checkPassword(value.trim(), crypted.trim());
    }
}
