package com.talvalix.mail;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * The messages' table (courrier, category 540) with the columns the mail sender reads: it comes
 * into the shipped schema with part 12, made here until then.
 */
public class CourrierTable {

    public static void create(DataDescriptor dd) throws Exception {
        MdalTestDatabase.execute(dd, "create table if not exists courrier (code int not null primary key)");
        MdalTestDatabase.execute(dd, "alter table courrier add column if not exists objet varchar(255), add column if not exists expediteur varchar(255),"
                + " add column if not exists memo_destinataire text, add column if not exists memo_cc text, add column if not exists memo_cci text,"
                + " add column if not exists memo_message text, add column if not exists date_envoi varchar(10), add column if not exists date_etat varchar(10),"
                + " add column if not exists temps_envoi double, add column if not exists temps_delai double,"
                + " add column if not exists code_libelle_etatcourrier_etatcourrier varchar(10), add column if not exists compte_message_ varchar(20),"
                + " add column if not exists prix_unitaire_maximum double");
        MdalTestDatabase.execute(dd, "insert ignore into categorie(code, codepere, libelle, feuille, memo_description, appelation) values (540, 0, 'Courriers', 1, null, 'Courriers')");
        MdalTestDatabase.execute(dd, "insert ignore into tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) values (540, 540, 'courrier', '0', '0', '', 'code', 100, 10)");
    }
}
