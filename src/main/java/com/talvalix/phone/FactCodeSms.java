/*
 * Creates the eleven tables that describe SMS billing plans and seeds them with two plans and the
 * lookup values they point to. Plans (REGIME) own zones and volume bands (TRANCHE), and a zone
 * owns time slices of the day (SOUSZONE) and day rules (JOUR). Each UF row prices one
 * slice-and-band pair. The links are plain integer columns with no declared foreign keys, which is
 * why plan rows can be inserted before the TYPEREGIME and TYPETRANCHE rows they refer to. All work
 * goes through the given SecureBase, with commits between groups of statements.
 */
package com.talvalix.phone;

import InterGest.util.SecureBase;

/**
 * Ceci doit etre une classe comportant le code source
 * permettant de creer les tables de la base regroupant les elements utiles pour
 * la facturation de sms
 *
 */

public class FactCodeSms{
    /** cette methode cree une base ayant les tables pour la facturation de sms
     * on prend soin de creer un regime de base avec les parametres par defaut pour la gratuite des sms.
     */
    public static void createBd(SecureBase secureBase) throws Exception{

        try {
            // A failure to turn off auto-commit is swallowed and the method goes on.
            secureBase.setAutoCommit(false);
        } catch (Exception ex) {
        }
        secureBase.updateTable("CREATE TABLE REGIME (CODE INTEGER PRIMARY KEY, LIBELLE CHAR(30) NOT NULL  , DESCRIPTION CHAR(200) NOT NULL, TYPEREGIME INTEGER , PUISSANCE INTEGER , TYPETRANCHE INTEGER )");
        secureBase.updateTable("CREATE TABLE TRANCHE (CODE INTEGER PRIMARY KEY,LIBELLE CHAR(30) NOT NULL,DESCRIPTION CHAR(200) NOT NULL, DEBUT INTEGER NOT NULL,FIN INTEGER NOT NULL,CODEREGIME INTEGER NOT NULL)");
        secureBase.updateTable("CREATE TABLE ZONE (CODE INTEGER PRIMARY KEY,LIBELLE CHAR(30) NOT NULL,DESCRIPTION CHAR(200) NOT NULL, CODEREGIME INTEGER NOT NULL)");
        secureBase.updateTable("CREATE TABLE SOUSZONE (CODE INTEGER PRIMARY KEY, LIBELLE CHAR(30) NOT NULL, DESCRIPTION CHAR(200) NOT NULL, DEBUT INTEGER NOT NULL, FIN INTEGER NOT NULL, CODEZONE INTEGER NOT NULL)");
        secureBase.updateTable("CREATE TABLE TYPEREGIME (code integer primary key,libelle char(20) not null,description char(200) not null)");
        secureBase.updateTable("CREATE TABLE TYPETRANCHE (code integer primary key,libelle char(20) not null,description char(200) not null)");
        secureBase.updateTable("CREATE TABLE JOUR    (CODE INTEGER PRIMARY KEY,     CODEZONE INTEGER NOT NULL,     TYPE INTEGER NOT NULL,     NUMERO INTEGER NOT NULL)");
        secureBase.updateTable("CREATE TABLE TYPEJOUR(code integer primary key,libelle char(20) not null,description char(200) not null)");
        secureBase.updateTable("CREATE TABLE TYPEFACTURABLE   (code integer primary key,libelleReduit CHAR(1),libelle char(20) not null,description char(200) not null)");
        secureBase.updateTable("CREATE TABLE ETATFACTURABLE  (code integer primary key,libelleReduit CHAR(1),libelle char(20) not null,description char(200) not null)");
        // UF joins a sub-zone and a band through CODESOUSZONE and CODETRANCHE and carries their
        // COUT.
        secureBase.updateTable("CREATE TABLE UF    (CODE INTEGER PRIMARY KEY,     CODESOUSZONE INTEGER NOT NULL,     CODETRANCHE INTEGER NOT NULL,     LARGEUR INTEGER,     COUT DOUBLE PRECISION)");
        // Plan 1, free for the application's users: TYPEREGIME 5 is 'Provider' and TYPETRANCHE 1
        // is 'SESSION' in the lookup rows inserted further down.
        secureBase.updateTable("insert into REGIME values(1,'regime de base','regime associe aux utilisateurs de l''application. Ils ne subissent aucune facturation',5,1,1)");
        secureBase.updateTable("insert into ZONE values(1,'zone unique',' zone unique du regime de base',1)");
        // DEBUT 0 to FIN 1440 spans the whole day, as its description says, 1440 being the minutes
        // in 24 hours.
        secureBase.updateTable("insert into SOUSZONE values(1,'basedepart','sous zone du regime de base, prend le jour entier',0,1440,1)");
        secureBase.updateTable("insert into TRANCHE values(1,'basedepart','tranche de base',0,10000000,1)");
        // UF row 1 ties sub-zone 1 to band 1 with LARGEUR 0 and COUT 0, so plan 1 costs nothing.
        secureBase.updateTable("insert into UF values(1,1,1,0,0)");
        // Each commit closes a group; an exception between two commits leaves the earlier groups
        // committed, and the method does no rollback.
        secureBase.commit();
        // Seven JOUR rows for zone 1 with TYPE 2 ('HEBDOMADAIRE' in TYPEJOUR) and NUMERO 1 to 7,
        // one per weekday.
        secureBase.updateTable("insert into JOUR values(1,1,2,1)");
        secureBase.updateTable("insert into JOUR values(2,1,2,2)");
        secureBase.updateTable("insert into JOUR values(3,1,2,3)");
        secureBase.updateTable("insert into JOUR values(4,1,2,4)");
        secureBase.updateTable("insert into JOUR values(5,1,2,5)");
        secureBase.updateTable("insert into JOUR values(6,1,2,6)");
        secureBase.updateTable("insert into JOUR values(7,1,2,7)");
        secureBase.commit();
        // creation d'un regime par defaut pour les faturation sms
        secureBase.updateTable("insert into REGIME values(2,'regime clients de base','regime associe aux clients simples. il est a zone et tranche unique',1,1,0)");
        secureBase.updateTable("insert into ZONE values(2,'zone unique',' zone unique du regime de base',2)");
        secureBase.updateTable("insert into SOUSZONE values(2,'base','sous zone du regime de base, prend le jour entier',0,1440,2)");
        secureBase.updateTable("insert into TRANCHE values(2,'base','tranche de base',0,10000000,2)");
        // The only priced unit: COUT 0.278 for sub-zone 2 and band 2, with LARGEUR 0.
        secureBase.updateTable("insert into UF values(2,2,2,0,0.278)");
        // JOUR rows 8 to 14 repeat the weekly days 1 to 7 for zone 2.
        secureBase.updateTable("insert into JOUR values(8,2,2,1)");
        secureBase.updateTable("insert into JOUR values(9,2,2,2)");
        secureBase.updateTable("insert into JOUR values(10,2,2,3)");
        secureBase.updateTable("insert into JOUR values(11,2,2,4)");
        secureBase.updateTable("insert into JOUR values(12,2,2,5)");
        secureBase.updateTable("insert into JOUR values(13,2,2,6)");
        secureBase.updateTable("insert into JOUR values(14,2,2,7)");
        //on remplit les differentes tables
        secureBase.updateTable("insert into TYPEREGIME values(1, 'Regime simple',  'regime avec une seule tranche et une seule zone')");
        secureBase.updateTable("insert into TYPEREGIME values(2, 'Regime multizones',  'regime avec une seule tranche et  plusieurs zone')");
        secureBase.updateTable("insert into TYPEREGIME values(3, 'Regime multitranches',  'regime avec plusieurs tranches et une seule zone')");
        secureBase.updateTable("insert into TYPEREGIME values(4, 'Regime complexe',  'regime avec plusieurs tranches et plusieurs zones')");
        secureBase.updateTable("insert into TYPEREGIME values(5, 'Provider',  'regime de provider')");
        secureBase.commit();
        // Band types referenced by REGIME.TYPETRANCHE, codes 0 to 3.
        secureBase.updateTable("insert into TYPETRANCHE values(0, 'GLOBAL',  'LA TRANCHE EST CALCULEE  SUR LA BASE DE LA CONSOMMATION GLOBALE DE LA PERIODE DE FACTURATION')");
        secureBase.updateTable("insert into TYPETRANCHE values(1, 'SESSION',  'LA TRANCHE EST CALCULEE  SUR LA BASE DE LA CONSOMMATION  DE LA SESSION COURANTE')");
        secureBase.updateTable("insert into TYPETRANCHE values(2, 'DERNIER',  'LA FACTURE SUR LA TOUTE PERIODE DE CONSOMMATION EST CALCULEE SUR LA BASE DU COUT DE LA DERNIERE UNITE DE FACTURATION')");
        secureBase.updateTable("insert into TYPETRANCHE values(3, 'CAUTION',  'LA FACTURE SUR LA TOUTE PERIODE DE CONSOMMATION EST CALCULEE SUR LA BASE DU COUT DE LA DERNIERE UNITE DE FACTURATION')");
         secureBase.commit();
        // Day types referenced by JOUR.TYPE; only code 2 is used by the seeded days, and
        // TYPEFACTURABLE and ETATFACTURABLE are created but left empty.
        secureBase.updateTable("insert into TYPEJOUR values(0, 'ANNUEL',  'Ce jour est particulier dans une anne; noel par exemple, ou nouvel an')");
        secureBase.updateTable("insert into TYPEJOUR values(1, 'MENSUEL',  'Ce jour est particulier dans le mois. Tous les mois il faut le prendre en compte. On peut considerer par exemple tous les premier du mois, ou tous les 30 du mois')");
        secureBase.updateTable("insert into TYPEJOUR values(2, 'HEBDOMADAIRE',  'Ce jour a une periodicite hebdomadaire. par exemple, le lundi, le mardi,.. ')");
        secureBase.commit();

    }
}
