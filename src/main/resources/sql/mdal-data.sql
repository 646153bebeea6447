-- Rows a first start needs: the categories of the system tables, their tables, the parameters,
-- one administrator (login admin, password admin) with its group and rights.

INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1, 0, 'Systeme', 0, 'Tables du systeme', 'Systeme');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (2, 1, 'Categories', 1, NULL, 'Categories');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (3, 1, 'Tables', 1, NULL, 'Tables');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (4, 1, 'Parametres', 1, NULL, 'Parametres');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-4, 1, 'Utilisateurs', 1, NULL, 'Utilisateurs');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-5, 1, 'Groupes', 1, NULL, 'Groupes');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-6, 1, 'Droits', 1, NULL, 'Droits');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-7, 1, 'Menus', 1, NULL, 'Menus');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-10, 1, 'Groupes des utilisateurs', 1, NULL, 'Groupes des utilisateurs');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-12, 1, 'Operations', 1, NULL, 'Operations');

INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (2, 2, 'categorie', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (3, 3, 'tablesc', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (4, 4, 'parametre', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (5, -4, 'utilisateur', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (6, -5, 'groupe', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (7, -6, 'droit', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (8, -7, 'menu', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (9, -10, 'usergroup', '0', '0', '', 'code', 100, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (10, -12, 'operation', '0', '0', '', 'code', 100, 10);

INSERT INTO parametre(code, valeur) VALUES ('mdal.version', '5.0');
INSERT INTO parametre(code, valeur) VALUES ('mdal.usepersistantcolumns', 'false');
INSERT INTO parametre(code, valeur) VALUES ('mdal.debugqueries', 'false');

INSERT INTO mdaldevtable(code, memo_relations, memo_datasets, memo_operators, memo_requiredfields, memo_processes, memo_cumulsauto) VALUES (1, '', '', '', '', '', '');

INSERT INTO utilisateur(code, login, password, nom, langage, etat, choix__session_unique, code_statut_vie) VALUES (1, 'admin', '63510138342444003596188279565448361031871357402171886015166189192138742868248', 'Administrateur', 'dico_fr_FR', 'A', '0', '321');

INSERT INTO groupe(code, libelle, memo_description, path, code_statut_vie) VALUES (1, 'Administrateurs', 'Tous les droits', '1', '321');
INSERT INTO usergroup(code, code_groupe, code_utilisateur, code_statut_vie) VALUES (1, 1, 1, '321');

INSERT INTO operation(code, libelle, type, commande, code_liste_, code_statut_vie) VALUES (1, 'Lire', 1, 'lire', 0, '321');
INSERT INTO operation(code, libelle, type, commande, code_liste_, code_statut_vie) VALUES (2, 'Modifier', 2, 'modifier', 0, '321');
INSERT INTO operation(code, libelle, type, commande, code_liste_, code_statut_vie) VALUES (3, 'Utilisateurs', 3, '-4', 0, '321');

INSERT INTO droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) VALUES (1, 1, 1, 1, '', '1', '321');
INSERT INTO droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) VALUES (2, 1, 2, 1, '', '1', '321');
INSERT INTO droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) VALUES (3, 1, 3, -4, '', '1', '321');

INSERT INTO menu(code, libelle, code_code_libelle_menu_pere, operation, code_statut_vie) VALUES (1, 'Administration', 0, NULL, '321');
INSERT INTO menu(code, libelle, code_code_libelle_menu_pere, operation, code_statut_vie) VALUES (2, 'Utilisateurs', 1, 3, '321');

-- the category of the visas (com.talvalix.signature.pki.DonneeviseeDataSet)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (10133, 1, 'Donnees visees', 1, NULL, 'Donnees visees');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (10133, 10133, 'donneevisee', '0', '0', '', 'code', 100, 10);

-- the categories of the merge reports
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1059, 1, 'Rapports de fusion', 1, NULL, 'Rapports de fusion');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1060, 1, 'Details des rapports de fusion', 1, NULL, 'Details des rapports de fusion');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1059, 1059, 'rapportfusion', '0', '0', '', 'code', 1, 10);
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1060, 1060, 'detailrapportfusion', '0', '0', '', 'code', 1, 10);

-- the administrators' rights on the users' rows (operation code = right mask: view,
-- modify, update, insert, delete, browse); the category of the record models.
INSERT IGNORE INTO operation(code, libelle, type, commande, code_liste_, code_statut_vie) VALUES (159, 'Tous les droits sur les lignes', 1, 'tous', 0, '321');
INSERT INTO droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) VALUES (1101, 1, 159, -4, '**', '1', '321');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-13, 1, 'Modeles', 1, NULL, 'Modeles');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1101, -13, 'modele', '0', '0', '', 'code', 100, 10);

-- accounts (the public group 2 that accounts created online join, the account-creation login newuser/newpassword, the messages category 540)
INSERT INTO groupe(code, libelle, memo_description, path, code_statut_vie) VALUES (2, 'Public', 'Comptes crees en ligne', '2', '321');
INSERT INTO utilisateur(code, login, password, nom, langage, etat, choix__session_unique, code_statut_vie) VALUES (99, 'newuser', '3882220683208576204934589283276096934641815204074481619298246412275052353723', 'Creation de compte', 'dico_fr_FR', 'A', '0', '321');
INSERT INTO usergroup(code, code_groupe, code_utilisateur, code_statut_vie) VALUES (99, 2, 99, '321');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (540, 1, 'Courriers', 1, NULL, 'Courriers');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (540, 540, 'courrier', '0', '0', '', 'code', 100, 10);
-- accounting periods (the category 99903 of the periods table)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (99903, 1, 'Periodes cloturees', 1, NULL, 'Periodes cloturees');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (99903, 99903, 'periodecloturee', '0', '0', '', 'code', 100, 10);
-- life-status transitions (the category 1039 of the transition matrices)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1039, 1, 'Matrices de transition', 1, NULL, 'Matrices de transition');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1039, 1039, 'transitionmatrix', '0', '0', '', 'code', 100, 10);
-- field metadata (the category 1017 of the table fielddata, read by com.talvalix.security.Fielddata)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1017, 1, 'Donnees des champs', 1, NULL, 'Donnees des champs');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1017, 1017, 'fielddata', '0', '0', '', 'code', 100, 10);

-- the scheduled tasks' category (ScheduledtaskDataSet.CODE_CATEGORIE)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1057, 1, 'Taches planifiees', 1, NULL, 'Taches planifiees');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1057, 1057, 'scheduledtask', '0', '0', '', 'code', 100, 10);

-- the calendars' and public holidays' categories (CalendarDataSet, JourFerieDataSet)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1035, 1, 'Calendriers', 1, NULL, 'Calendriers');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1035, 1035, 'calendar', '0', '0', '', 'code', 100, 10);
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (99905, 1, 'Jours feries', 1, NULL, 'Jours feries');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (99905, 99905, 'jourferie', '0', '0', '', 'code', 100, 10);

-- the mail accounts' category (MailSender.CATEGORIE_MAIL_ACCOUNT)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (3220922, 1, 'Comptes de messagerie', 1, NULL, 'Comptes de messagerie');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (3220922, 3220922, 'mailuseraccount', '0', '0', '', 'code', 100, 10);

-- the alerts' categories (events, event types, alerts)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (3219962, 1, 'Evenements', 1, NULL, 'Evenements');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (3219962, 3219962, 'evenement', '0', '0', '', 'code', 100, 10);
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (3219961, 1, 'Types d''evenements', 1, NULL, 'Types d''evenements');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (3219961, 3219961, 'typeevenement', '0', '0', '', 'code', 100, 10);
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (3219963, 1, 'Alertes', 1, NULL, 'Alertes');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (3219963, 3219963, 'alerte', '0', '0', '', 'code', 100, 10);

-- SQL console history (com.talvalix.admin, category 99904)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (99904, 1, 'Historique des commandes SQL', 1, NULL, 'Historique des commandes SQL');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (99904, 99904, 'historiquecommande', '0', '0', '', 'code', 100, 10);

-- the categories of the transition lines (1040) and of the user's matrices view (1056)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1040, 1, 'Lignes de transition', 1, NULL, 'Lignes de transition');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1040, 1040, 'transitionline', '0', '0', '', 'code', 100, 10);
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1056, 1, 'Matrices de transition des utilisateurs', 1, NULL, 'Matrices de transition des utilisateurs');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1056, 1056, 'vuematricestransition', '0', '0', '', 'code', 100, 10);

-- the ticket time report (CumulTicketTempsMoyenDataset.CODE_CATEGORIE), the ticket states, the report's groupings
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (888035344, 1, 'Cumul temps moyen activation cloture ticket', 1, NULL, 'Cumul temps moyen activation cloture ticket');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (888035344, 888035344, 'vuetempsmoyenticketmdaljourcloturepentiere', '0', '0', '', 'code', 100, 10);
INSERT INTO etatticket(code, libelle) VALUES (1, 'Ouvert'), (2, 'Active'), (3, 'Cloture');
INSERT INTO vuetempsmoyenticketmdaljourcloturepentieregroup(code, libelle, memo_champsgroupage) VALUES (5, 'Par responsable', 'nom_prenoms_responsable_,nom_prenoms_responsable_'), (6, 'Par etat', 'code_code_libelle_etatticket_etat,code_code_libelle_etatticket_etat');

-- coordinator: the administrator (group "Tous les droits") edits every category where no right per column
-- says otherwise (brivavia.security.Rigth: default access type 1)
UPDATE utilisateur SET default_access_type = '1' WHERE code = 1;

-- the category of the global object table (the keys of the objects' codes)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1000, 1, 'Objets', 1, NULL, 'Objets');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1000, 1000, 'item', '0', '0', '', 'code', 1, 10);

-- what the module reads when it opens (LocalFindModule.loadDevTable; one entry a line, fields by ';',
-- lists by ','): the typed datasets of the shipped categories the code casts (category;dataset class), the
-- required fields (category;field,field)
UPDATE mdaldevtable SET memo_datasets = CONCAT_WS(CHAR(10),
  '-10;com.talvalix.security.UsergroupDataSet',
  '-6;com.talvalix.security.DroitDataSet',
  '1057;com.talvalix.workflow.scheduledtask.ScheduledtaskDataSet',
  '3219961;com.talvalix.alerte.TypeevenementDataSet',
  '3219962;com.talvalix.alerte.EvenementDataSet',
  '10133;com.talvalix.signature.pki.DonneeviseeDataSet'),
  memo_requiredfields = '-5;libelle' WHERE code = 1;

-- the Lucene indexer's settings (com.talvalix.ged.IndexationDataBaseAccess): the index folder (relative to
-- the working folder) and the root of the documents' paths (empty: the paths of table document as they are)
INSERT IGNORE INTO parametre(code, valeur) VALUES ('mdal.index_dir', 'index');
INSERT IGNORE INTO parametre(code, valeur) VALUES ('mdal.racinechemins', '');

-- the categories of the mail models (541, DataSetEmailGenerator) and of the session events (-8), and the
-- typed dataset of -8 (Parametrable.traceAction casts it) added to what the module reads when it opens
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (541, 1, 'Modeles de courrier', 1, NULL, 'Modeles de courrier');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (541, 541, 'modelecourrier', '0', '0', '', 'code', 100, 10);
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (-8, 1, 'Evenements des sessions', 1, NULL, 'Evenements des sessions');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1108, -8, 'sessionevent', '0', '0', '', 'code', 100, 10);
UPDATE mdaldevtable SET memo_datasets = CONCAT_WS(CHAR(10), memo_datasets, '-8;com.talvalix.security.SessioneventDataSet') WHERE code = 1;

-- the attachments of the messages (category 542, messageattachment) as the detail of the messages (540):
-- DataSetEmailGenerator files a report's file there, MailSender attaches it
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (542, 1, 'Pieces jointes des courriers', 1, NULL, 'Pieces jointes des courriers');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (542, 542, 'messageattachment', '0', '0', '', 'code', 100, 10);
UPDATE mdaldevtable SET memo_relations = CONCAT_WS(CHAR(10), memo_relations, '540;542;code;code_courrier;Pieces jointes') WHERE code = 1;

-- the categories as rows of a category (1064, table categorie): the mass copy's category field
-- (zoom_code_1064_categorie, MassCopyWizardFrame) searches them by label and keeps the chosen ones in its cache
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1064, 1, 'Liste des categories', 1, NULL, 'Liste des categories');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1064, 1064, 'categorie', '0', '0', '', 'code', 100, 10);
