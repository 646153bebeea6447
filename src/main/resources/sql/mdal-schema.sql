-- Metadata tables read by the find module (brivavia.search.LocalFindModule), MySQL dialect.
-- Column names come from the code: the F* constant classes and the SQL strings.
-- One statement per line end ';' (read by com.talvalix.util.ScriptRunner).

CREATE TABLE categorie (
  code INT NOT NULL PRIMARY KEY,
  codepere INT NOT NULL DEFAULT 0,
  libelle VARCHAR(255),
  feuille TINYINT NOT NULL DEFAULT 0,
  memo_description TEXT,
  appelation VARCHAR(255)
);

CREATE TABLE tablesc (
  code INT NOT NULL PRIMARY KEY,
  codecategorie INT NOT NULL,
  libelle VARCHAR(128),
  champ_cloture VARCHAR(128),
  necessite_ouverture_periode VARCHAR(10),
  type_donnee VARCHAR(50),
  auditable VARCHAR(10),
  auditable_ VARCHAR(10),
  prefixe VARCHAR(20),
  champcle VARCHAR(128) DEFAULT 'code',
  valeurcode BIGINT NOT NULL DEFAULT 1,
  taillechampcle INT NOT NULL DEFAULT 10
);

CREATE TABLE usedkeys (
  code VARCHAR(64) NOT NULL,
  tablename VARCHAR(128) NOT NULL,
  PRIMARY KEY (code, tablename)
);

CREATE TABLE parametre (
  code VARCHAR(255) NOT NULL PRIMARY KEY,
  valeur TEXT
);

CREATE TABLE mdaldevtable (
  code INT NOT NULL PRIMARY KEY,
  memo_relations TEXT,
  memo_datasets TEXT,
  memo_operators TEXT,
  memo_requiredfields TEXT,
  memo_processes TEXT,
  memo_cumulsauto TEXT,
  chemin_document VARCHAR(255)
);

CREATE TABLE modelesetats (
  code INT NOT NULL PRIMARY KEY,
  code_categorie INT,
  libelle VARCHAR(255),
  memo_description TEXT,
  memo_parametres TEXT,
  chemin_fichier VARCHAR(255),
  groupe VARCHAR(255),
  imprimer VARCHAR(10)
);

CREATE TABLE utilisateur (
  code INT NOT NULL PRIMARY KEY,
  codeobjet INT,
  login VARCHAR(64) NOT NULL,
  password VARCHAR(255) NOT NULL,
  nom VARCHAR(128),
  prenom VARCHAR(128),
  code_personne INT,
  upload_dir VARCHAR(255),
  langage VARCHAR(20),
  code_poste VARCHAR(64),
  telephone_interne VARCHAR(30),
  telephone_mobile VARCHAR(30),
  code_code_libelle_service_service INT,
  fonction VARCHAR(128),
  numero_de_porte VARCHAR(30),
  position VARCHAR(128),
  renseignements_utiles TEXT,
  etat VARCHAR(10),
  date_expiration_password_ VARCHAR(10),
  date_desactivation_compte_ VARCHAR(10),
  date_expiration_compte_ VARCHAR(10),
  choix__session_unique VARCHAR(10),
  signature TEXT,
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  code_statut_vie VARCHAR(10) DEFAULT '321',
  UNIQUE KEY (login)
);

CREATE TABLE groupe (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  memo_description TEXT,
  path VARCHAR(255),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

CREATE TABLE usergroup (
  code INT NOT NULL PRIMARY KEY,
  code_groupe INT NOT NULL,
  code_utilisateur INT NOT NULL,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

CREATE TABLE operation (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  memo_description TEXT,
  type INT,
  code_precedent INT,
  commande VARCHAR(255),
  codeentite INT,
  code_liste_ INT,
  authentification_differentiee VARCHAR(10),
  choix__authentification_differentiee VARCHAR(10),
  phases_autorisees VARCHAR(255),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

CREATE TABLE droit (
  code INT NOT NULL PRIMARY KEY,
  code_groupe INT NOT NULL,
  operation INT NOT NULL,
  code_categorie INT,
  parametres TEXT,
  code_type_heritage VARCHAR(10),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

CREATE TABLE menu (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  memo_description TEXT,
  code_code_libelle_menu_pere INT,
  operation INT,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

CREATE VIEW vueoperations AS
  SELECT ug.code_utilisateur AS code_utilisateur, g1.code AS groupe_utilisateur, g2.code AS groupe_droit,
         op.code_liste_ AS code_liste_operation, op.code_liste_ AS code_liste_operation2, op.type AS type,
         m.code AS code_menu, m.libelle AS libelle_menu, g2.path AS path_droit, dr.parametres AS parametres_droit,
         dr.code AS code, dr.code_groupe AS code_groupe, dr.operation AS operation, dr.code_categorie AS code_categorie,
         dr.parametres AS parametres, dr.code_type_heritage AS code_type_heritage
  FROM usergroup ug
    LEFT JOIN groupe g1 ON (ug.code_groupe = g1.code)
    LEFT JOIN groupe g2 ON ((g1.path LIKE CONCAT(g2.path, ',%')) OR (g1.code = g2.code))
    JOIN droit dr ON (dr.code_groupe = g2.code)
    JOIN operation op ON (dr.operation = op.code)
    LEFT JOIN menu m ON (m.operation = op.code)
  WHERE ug.code_statut_vie = '321' AND g1.code_statut_vie = '321' AND g2.code_statut_vie = '321'
    AND dr.code_statut_vie = '321' AND op.code_statut_vie = '321';

CREATE VIEW vuelistehabilitations AS
  SELECT op.code_liste_ AS code_liste_operation, op.code_liste_ AS code_liste_operation2, op.type AS type,
         m.code AS code_menu, m.libelle AS libelle_menu, '' AS path_droit, dr.parametres AS parametres_droit,
         dr.code AS code, dr.operation AS operation, dr.code_categorie AS code_categorie, dr.parametres AS parametres,
         dr.code_type_heritage AS code_type_heritage, dr.code_groupe AS groupe_droit, dr.code_groupe AS groupe_utilisateur
  FROM droit dr
    JOIN operation op ON (dr.operation = op.code)
    LEFT JOIN menu m ON (m.operation = op.code);

CREATE TABLE fielddata (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  abreviation VARCHAR(64),
  tablename VARCHAR(128),
  cle_explication VARCHAR(255),
  cle_legende VARCHAR(255),
  code_groupe_affichage INT,
  code_unite_mesure INT,
  controle_validation TEXT,
  corrigeable VARCHAR(10),
  data_type VARCHAR(30),
  description_format VARCHAR(255),
  editable VARCHAR(10),
  editeur VARCHAR(255),
  encodage VARCHAR(30),
  longueur_maximale INT,
  longueur_minimale INT,
  maximum VARCHAR(64),
  maximum_vraissemblable VARCHAR(64),
  minimum VARCHAR(64),
  minimum_vraissemblable VARCHAR(64),
  modele VARCHAR(255),
  nom_classe_auditeur VARCHAR(255),
  normes VARCHAR(255),
  numero_ordre_affichage INT,
  obligatoire VARCHAR(10),
  pattern VARCHAR(255),
  type_calcul VARCHAR(30),
  type_donnee VARCHAR(30),
  type_duplication VARCHAR(30),
  type_variation VARCHAR(30),
  valeur_par_defaut VARCHAR(255),
  blacklist TEXT,
  whitelist TEXT
);

CREATE TABLE mdalsession (
  code INT NOT NULL PRIMARY KEY,
  codeutilisateur INT NOT NULL,
  date_debut VARCHAR(10),
  temps_debut BIGINT,
  temps_fin BIGINT,
  difference_temps BIGINT DEFAULT 0,
  statut VARCHAR(2),
  host VARCHAR(255)
);

CREATE TABLE sessionopening (
  code INT NOT NULL PRIMARY KEY,
  code_utilisateur INT NOT NULL,
  session_id VARCHAR(255),
  host VARCHAR(255),
  temps_debut BIGINT,
  temps_fin BIGINT,
  statut VARCHAR(2)
);

CREATE TABLE mdalupdatedrow (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_element VARCHAR(64),
  tablename VARCHAR(128),
  type_modification VARCHAR(2),
  temps_modification BIGINT,
  code_session INT,
  type_session VARCHAR(2),
  host_cache VARCHAR(100)
);

-- The changes other clients replay into their caches (DataSetCache.updateCacheFromDatabase).
CREATE VIEW mdalcacheupdatableview AS SELECT code, code_element, tablename, type_modification, temps_modification, host_cache FROM mdalupdatedrow;

CREATE TABLE requetebd (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  requete TEXT,
  date_requete VARCHAR(10),
  tablename VARCHAR(128),
  code_categorie INT,
  code_utilisateur INT,
  nombre_lignes INT
);

-- The web edit form's layouts (FlexibleContainer): a user's own, its group's, or the common one
-- (code_utilisateur 0); none stored means the default layout.
CREATE TABLE mdalforms (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_utilisateur INT,
  groupe INT,
  categorie INT,
  memo_description TEXT,
  memo_parametres TEXT
);

-- the tree of the tree harness (com.talvalix.trees.test_datas.TestArbreDataSet)
CREATE TABLE testarbre (
  code INT NOT NULL PRIMARY KEY,
  parent INT,
  path VARCHAR(255),
  max_child INT,
  level INT,
  libelle VARCHAR(100)
);

-- the regression harness's test cases and measures (com.talvalix.test.DefaultTest)
CREATE TABLE testcase (
  code INT NOT NULL PRIMARY KEY,
  classe VARCHAR(255),
  memo_params TEXT
);
CREATE TABLE mesuretest (
  code INT NOT NULL PRIMARY KEY,
  classe VARCHAR(255),
  memo_params TEXT
);

-- visas and signatures of records (com.talvalix.signature.pki, category 10133)
CREATE TABLE donneevisee (
  code VARCHAR(20) NOT NULL PRIMARY KEY,
  type_element__vise INT,
  element__vise INT,
  code_code_libelle_typevisa__type_visa_ VARCHAR(10),
  code_type_visa__ VARCHAR(10),
  signature TEXT,
  codeobjet INT,
  code_centre_gestion INT,
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  code_statut_vie VARCHAR(10) DEFAULT '321',
  motif_statut_vie VARCHAR(255),
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(10)
);
ALTER TABLE utilisateur ADD COLUMN IF NOT EXISTS chemin_upload_visascanne VARCHAR(255);
ALTER TABLE utilisateur ADD COLUMN IF NOT EXISTS chemin_upload_signaturescannee VARCHAR(255);

-- geographic zones as a tree (com.talvalix.trees.migrations.ZoneGeographiqueMigrator)
CREATE TABLE zonegeographique (
  code VARCHAR(20) NOT NULL PRIMARY KEY,
  libelle VARCHAR(255),
  niveau_geographique INT,
  code_province VARCHAR(20),
  code_departement VARCHAR(20),
  parent VARCHAR(20),
  path VARCHAR(255),
  level INT,
  max_child INT
);

-- desktop search and data entry: the user's default access type (brivavia.security.Rigth,
-- when no right names the column) and the menu shortcuts (UserMenuCreator.createMenuBar)
ALTER TABLE utilisateur ADD default_access_type VARCHAR(10);
ALTER TABLE menu ADD shortcut_key VARCHAR(10);
-- the session reaper (MdalCacheUpdater) closes a session with statut 1 and code_statut_vie 322
ALTER TABLE mdalsession ADD code_statut_vie VARCHAR(10) DEFAULT '321';

-- the sample tables the code generators' mains read (JavaObjectDDLBuilder and
-- JavaDataRowVoDdlBuilder: javaObject; JavaDataSetDDLBuilder: testtable, one column per JDBC type;
-- PhpFormDdlBuilder: experiences)
CREATE TABLE javaObject (
  code INT NOT NULL PRIMARY KEY,
  colCHAR CHAR(10),
  colVARChar VARCHAR(50),
  colINTEGER INT,
  colDOUBLE DOUBLE,
  colLONGVARCHAR TEXT,
  colDATE DATE,
  colBIT BIT(1),
  colFLOAT FLOAT,
  colTIME TIME,
  colSMALLINT SMALLINT,
  colNUMERIC DECIMAL(10,2),
  colBIGINT BIGINT,
  colTINYINT TINYINT,
  colTIMESTAMP TIMESTAMP NULL,
  colOTHER VARCHAR(20)
);

CREATE TABLE testtable LIKE javaObject;

CREATE TABLE experiences (
  code INT NOT NULL PRIMARY KEY,
  intitule VARCHAR(100) NOT NULL,
  entreprise VARCHAR(100),
  date_debut DATE,
  duree_mois INT
);

-- the merge reports (Fusionneur, FusionneurWizard, FusionneurMasseWizard): one row per merge,
-- with the kept and the merged key values and the kept row's values before the merge
CREATE TABLE rapportfusion (
  code INT NOT NULL PRIMARY KEY,
  valeur_conservee VARCHAR(255),
  valeur_modifiee VARCHAR(255),
  code_categorie INT,
  libelle VARCHAR(255),
  champs_aggreges VARCHAR(255),
  champs_effaces VARCHAR(255),
  champs_minimises VARCHAR(255),
  champs_maximises VARCHAR(255),
  ligne_depart TEXT,
  ligne_arrivee TEXT,
  temps_dedoublonnage BIGINT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  code_createur INT,
  code_modificateur INT,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
CREATE TABLE detailrapportfusion (
  code INT NOT NULL PRIMARY KEY,
  code_rapport_fusion INT,
  table_ligne_modifiee VARCHAR(128),
  champ_modifie VARCHAR(128),
  codes_lignes_modifiees TEXT,
  temps_dedoublonnage BIGINT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  code_createur INT,
  code_modificateur INT,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

-- the record models (modele) the web model tree lists and applies (category -13)
CREATE TABLE IF NOT EXISTS modele (
  code INT NOT NULL PRIMARY KEY,
  designation VARCHAR(255),
  modele_pere VARCHAR(64),
  code_categorie INT,
  code_utilisateur INT,
  code_enregistrement VARCHAR(64),
  tablename VARCHAR(128),
  memo_parametres TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

-- accounts (the account columns of utilisateur and the messages table courrier the account actions write)
ALTER TABLE utilisateur ADD COLUMN IF NOT EXISTS sigle VARCHAR(30), ADD COLUMN IF NOT EXISTS date_naissance VARCHAR(10), ADD COLUMN IF NOT EXISTS e_mail VARCHAR(255), ADD COLUMN IF NOT EXISTS nationalite VARCHAR(10), ADD COLUMN IF NOT EXISTS memo_question_secrete TEXT, ADD COLUMN IF NOT EXISTS memo_reponse_secrete VARCHAR(255), ADD COLUMN IF NOT EXISTS code_informateur VARCHAR(10), ADD COLUMN IF NOT EXISTS code_deblocage VARCHAR(20), ADD COLUMN IF NOT EXISTS temps_delai VARCHAR(20), ADD COLUMN IF NOT EXISTS nombre_echecs INT DEFAULT 0, ADD COLUMN IF NOT EXISTS change_password VARCHAR(10), ADD COLUMN IF NOT EXISTS default_access_type VARCHAR(10);
CREATE TABLE IF NOT EXISTS courrier ( code INT NOT NULL PRIMARY KEY, objet VARCHAR(255), expediteur VARCHAR(255), memo_destinataire TEXT, memo_cc TEXT, memo_cci TEXT, memo_message TEXT, memo_params TEXT, date_envoi VARCHAR(10), temps_envoi DOUBLE, temps_delai DOUBLE, code_libelle_etatcourrier_etatcourrier VARCHAR(10), etat_editeur VARCHAR(10), code_compte_mail INT, raison_exception TEXT );
-- accounting periods (OuverturePeriode, ClotureInformatique: category 99903; statut 0 open, 1 closed; dates stored yyyy/mm/dd)
CREATE TABLE periodecloturee ( code INT NOT NULL PRIMARY KEY, tablename VARCHAR(128), date_debut VARCHAR(10), date_fin VARCHAR(10), statut VARCHAR(2) DEFAULT '0', memo_filtres TEXT, code_statut_vie VARCHAR(10) DEFAULT '321' );
-- groups (password lifetime of groups and users, roles in a group, the group views that ChangeDureePasswordGroup reads)
ALTER TABLE groupe ADD COLUMN IF NOT EXISTS duree_maximum_password_ INT DEFAULT 0, ADD COLUMN IF NOT EXISTS code_createur INT;
ALTER TABLE utilisateur ADD COLUMN IF NOT EXISTS duree_maximum_password_ INT DEFAULT 259200;
ALTER TABLE usergroup ADD COLUMN IF NOT EXISTS code_role_utilisateur VARCHAR(10) DEFAULT '1', ADD COLUMN IF NOT EXISTS date_statut_vie VARCHAR(10), ADD COLUMN IF NOT EXISTS heure_statut_vie VARCHAR(10), ADD COLUMN IF NOT EXISTS motif_statut_vie VARCHAR(255);
CREATE VIEW vuegroupe AS SELECT g2.code AS code_pere, g1.code AS code_groupe, g1.libelle AS libelle FROM groupe g1 JOIN groupe g2 ON ((g1.path LIKE CONCAT(g2.path, ',%')) OR (g1.code = g2.code));
CREATE VIEW vueutilisateur AS SELECT ug.code AS code, ug.code_utilisateur AS code_utilisateur, ug.code_groupe AS groupe_utilisateur, u.login AS login, u.nom AS nom FROM usergroup ug JOIN utilisateur u ON (u.code = ug.code_utilisateur) WHERE ug.code_statut_vie = '321';
CREATE VIEW vueusergroupe AS SELECT vg.code_pere AS code_pere, ug.code_groupe AS groupe_utilisateur, ug.code_utilisateur AS code_utilisateur FROM vuegroupe vg JOIN usergroup ug ON (ug.code_groupe = vg.code_groupe) WHERE ug.code_statut_vie = '321';
-- life-status transitions (com.talvalix.security.transition, transition2: category 1039 transitionmatrix, its lines, the tables a matrix applies to by default, the columns watched; the user's matrices come through a right whose parameters name the matrix's transition_key)
CREATE TABLE transitionmatrix ( code INT NOT NULL PRIMARY KEY, libelle VARCHAR(255), transition_key VARCHAR(128), codeobjet INT, code_statut_vie VARCHAR(10) DEFAULT '321', motif_statut_vie VARCHAR(255), date_statut_vie VARCHAR(10), heure_statut_vie VARCHAR(10), code_centre_gestion INT, code_createur INT, code_modificateur INT, date_creation VARCHAR(10), date_derniere_maj VARCHAR(10), signature TEXT );
CREATE TABLE transitionline ( code INT NOT NULL PRIMARY KEY, code_matrice_transition INT NOT NULL, libelle VARCHAR(255), code_operation INT, champ_audite VARCHAR(128), valeur_initiale VARCHAR(255), valeur_modifiee VARCHAR(255), memo_predicat_transition TEXT, code_statut_vie VARCHAR(10) DEFAULT '321', memo_parametres TEXT, transition_suivante VARCHAR(255) );
CREATE TABLE transitionmatrixtable ( code INT NOT NULL PRIMARY KEY, code_matrice_transition INT NOT NULL, nom_table VARCHAR(128), code_categorie INT DEFAULT 0, nomcomplet_classe_auditeur VARCHAR(255), codeobjet INT, code_statut_vie VARCHAR(10) DEFAULT '321', motif_statut_vie VARCHAR(255), date_statut_vie VARCHAR(10), heure_statut_vie VARCHAR(10), code_centre_gestion INT, code_createur INT, code_modificateur INT, date_creation VARCHAR(10), date_derniere_maj VARCHAR(10), signature TEXT );
CREATE TABLE champssurtransition ( code INT NOT NULL PRIMARY KEY, nom_table VARCHAR(128), champ_audite VARCHAR(128) );
CREATE VIEW vuematricestransition AS SELECT l.code AS code, l.code AS codeobjetlignetransition, m.code AS code_matrice, m.libelle AS libelle_matrice, m.transition_key AS transition_key, l.code AS code_ligne_transition, l.libelle AS libelle_ligne_transition, l.code_operation AS code_operation, l.champ_audite AS champ_audite, l.valeur_initiale AS valeur_initiale, l.valeur_modifiee AS valeur_modifiee, l.memo_predicat_transition AS predicat_transition, l.memo_predicat_transition AS memo_predicat_transition, l.code_statut_vie AS code_statut_vie, l.memo_parametres AS memo_parametres_transition, l.transition_suivante AS transition_suivante, op.libelle AS libelle_operation, op.memo_description AS description_operation, op.memo_description AS memo_description_operation, op.type AS type_operation, op.phases_autorisees AS parametres_operation, op.commande AS commande, vo.code_categorie AS code_categorie, vo.parametres AS parametres_droit, op.code_liste_ AS groupe_operation, vo.code_groupe AS code_groupe, vo.code_utilisateur AS code_utilisateur, vo.code_type_heritage AS code_type_heritage, vo.groupe_utilisateur AS groupe_utilisateur, vo.groupe_droit AS groupe_droit, 0 AS niveau_groupe_droit FROM vueoperations vo JOIN transitionmatrix m ON (m.transition_key = vo.parametres) JOIN transitionline l ON (l.code_matrice_transition = m.code) JOIN operation op ON (op.code = vo.operation) WHERE m.code_statut_vie = '321' AND l.code_statut_vie = '321';
CREATE VIEW vuematricestransitiontable AS SELECT l.code AS code, l.code AS codeobjetlignetransition, m.code AS code_matrice, m.libelle AS libelle_matrice, m.transition_key AS transition_key, l.code AS code_ligne_transition, l.libelle AS libelle_ligne_transition, l.code_operation AS code_operation, l.champ_audite AS champ_audite, l.valeur_initiale AS valeur_initiale, l.valeur_modifiee AS valeur_modifiee, l.memo_predicat_transition AS predicat_transition, l.memo_predicat_transition AS memo_predicat_transition, l.code_statut_vie AS code_statut_vie, l.memo_parametres AS memo_parametres_transition, l.transition_suivante AS transition_suivante, NULL AS libelle_operation, NULL AS description_operation, NULL AS memo_description_operation, NULL AS type_operation, NULL AS parametres_operation, NULL AS commande, t.code_categorie AS code_categorie, t.nom_table AS parametres_droit, NULL AS groupe_operation FROM transitionmatrixtable t JOIN transitionmatrix m ON (m.code = t.code_matrice_transition) JOIN transitionline l ON (l.code_matrice_transition = m.code) WHERE m.code_statut_vie = '321' AND l.code_statut_vie = '321' AND t.code_statut_vie = '321';

-- mail services and the mail sender's tables (MailServerParam, MailSender: the services
-- with their mailer class and settings, the messages in sending, the attachments, the known errors)
CREATE TABLE mailservice (
  code VARCHAR(20) NOT NULL PRIMARY KEY,
  libelle VARCHAR(255),
  classname VARCHAR(255),
  password VARCHAR(255),
  type INT,
  memo_params TEXT,
  duree_pause INT,
  max_threads_concurrents INT,
  max_messages_concurrents INT
);

CREATE TABLE mailinsending (
  code_courrier VARCHAR(20) NOT NULL PRIMARY KEY,
  temps_dernier_signalement BIGINT,
  temps_creation BIGINT
);

CREATE TABLE messageattachment (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_courrier VARCHAR(20),
  chemin_upload_fichier VARCHAR(255)
);

CREATE TABLE messageexception (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  classe VARCHAR(255),
  memo_signature_message TEXT,
  raison_exception VARCHAR(10)
);

-- scheduled tasks (category 1057, ScheduledtaskDataSet / Fscheduledtask)
CREATE TABLE scheduledtask (
  code INT NOT NULL PRIMARY KEY,
  codeobjet INT,
  element__base INT,
  type_element__base INT,
  temps_execution DATETIME,
  delai__execution INT,
  code_prochaine_tache INT,
  delai__prochaine_tache INT,
  calendrier_delai_prochain INT,
  memo_predicat TEXT,
  memo_filtre TEXT,
  memo_parametres TEXT,
  nom_classe VARCHAR(255),
  code_statut_vie VARCHAR(10) DEFAULT '321',
  temps_debut_execution DATETIME,
  temps_fin_execution DATETIME,
  temps_dernier_signalement DATETIME,
  choix__utiliser_thread VARCHAR(10),
  statut_job VARCHAR(10),
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  signature TEXT
);

-- calendars (category 1035, CalendarDataSet) and public holidays (category 99905,
-- JourFerieDataSet / Fjourferie; dates as yyyy/mm/dd)
CREATE TABLE calendar (
  code VARCHAR(20) NOT NULL PRIMARY KEY,
  codeobjet INT,
  libelle VARCHAR(128),
  abreviation VARCHAR(30),
  memo_description_texte TEXT,
  memo_description_xml TEXT,
  nom_complet_classe VARCHAR(255),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

CREATE TABLE jourferie (
  code INT NOT NULL PRIMARY KEY,
  date_jour VARCHAR(10),
  jour_semaine INT,
  decalage INT,
  libelle VARCHAR(128),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

-- SMS accounts and prices (SmsSenderAdapter: the account's credit and debit, the unit
-- price by sender and destination prefix, one "day start end price" line a period)
CREATE TABLE mailuseraccount (
  code VARCHAR(20) NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  code_service_ VARCHAR(20),
  password VARCHAR(255),
  memo_params TEXT,
  credit DOUBLE DEFAULT 0,
  debit DOUBLE DEFAULT 0,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

CREATE TABLE smsprice (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_messagerie VARCHAR(20),
  expedition_pattern VARCHAR(30),
  destination_pattern VARCHAR(30),
  memo_prix TEXT,
  success_probabily DOUBLE DEFAULT 1
);

-- the accounts as the mail sender reads them (MailSender.getMessageMailer)
CREATE VIEW viewmailuseraccount AS
  SELECT code, code AS code_compte_mail, code_service_, password, CAST(NULL AS CHAR(255)) AS encrypted_password,
    memo_params, credit, debit, code_statut_vie FROM mailuseraccount;

-- events and event types of the alerts (com.talvalix.alerte: EvenementDataSet 3219962 /
-- Fevenement, TypeevenementDataSet 3219961 / Ftypeevenement), the alerts stored (alerte) and the
-- alert table by event type or alert code (alertref)
CREATE TABLE evenement (
  code INT NOT NULL PRIMARY KEY,
  codeobjet INT,
  libelle VARCHAR(255),
  code_type_evenement INT,
  choix__provoque VARCHAR(10),
  date_debut VARCHAR(10),
  heure_debut VARCHAR(10),
  criticite_ VARCHAR(10),
  date_signalement VARCHAR(10),
  heure_signalement VARCHAR(10),
  delai_traitement INT,
  personne__partenaire VARCHAR(20),
  calendrier_traitement VARCHAR(20),
  date_delai_traitement VARCHAR(10),
  type_element__source INT,
  element__source_principale INT,
  type_element__cause INT,
  element__cause_principale INT,
  liste_parties_prenantes TEXT,
  liste_documents TEXT,
  personne__signaleur VARCHAR(20),
  zone__geographique_evenement VARCHAR(64),
  lieu_evenement VARCHAR(128),
  repere_evenement VARCHAR(128),
  personne__responsable_traitement VARCHAR(20),
  code_statut_resolution VARCHAR(10),
  niveau_traitement VARCHAR(10),
  duree_traitement INT,
  date_fin_traitement VARCHAR(10),
  heure_fin_traitement VARCHAR(10),
  duree_situation INT,
  date_fin_situation VARCHAR(10),
  heure_fin_situation VARCHAR(10),
  temps_derniere_observation DATETIME,
  cout DOUBLE,
  gain DOUBLE,
  memo_description TEXT,
  memo_parametres TEXT,
  choix__support_exterieur VARCHAR(10),
  choix__deplacement_site VARCHAR(10),
  chemin_upload_rapport VARCHAR(255),
  index1 VARCHAR(64),
  index2 VARCHAR(64),
  mots_cles VARCHAR(255),
  code_statut_vie VARCHAR(10) DEFAULT '321',
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(10),
  motif_statut_vie VARCHAR(64)
);

CREATE TABLE typeevenement (
  code INT NOT NULL PRIMARY KEY,
  codeobjet INT,
  libelle VARCHAR(255),
  choix__provoque VARCHAR(10),
  memo_description TEXT,
  liste__parties_prenantes INT,
  liste_documents TEXT,
  chemin_upload_procedure VARCHAR(255),
  criticite_ VARCHAR(10),
  delai__traitement INT,
  calendrier__traitement VARCHAR(20),
  type_element__concerne VARCHAR(20),
  probabilite_ DOUBLE,
  personne__responsable_traitement VARCHAR(20),
  impact VARCHAR(64),
  formule_loi TEXT,
  cout DOUBLE,
  code_alerte VARCHAR(20),
  code_variable VARCHAR(20),
  gain DOUBLE,
  path VARCHAR(255),
  max_child INT,
  parent VARCHAR(20),
  nature_unite VARCHAR(20),
  code_centre_gestion VARCHAR(20),
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(10),
  motif_statut_vie VARCHAR(64)
);

CREATE TABLE alerte (
  code INT NOT NULL PRIMARY KEY,
  codeobjet INT,
  libelle VARCHAR(255),
  code_alerte_reference VARCHAR(20),
  memo_description TEXT,
  element__source_principale INT,
  type_element__source INT,
  personne__signaleur VARCHAR(20),
  probabilite INT,
  date_alerte VARCHAR(10),
  heure_alerte VARCHAR(10),
  temps_alerte DATETIME,
  date_signalement VARCHAR(10),
  heure_signalement VARCHAR(10),
  code_statut_vie VARCHAR(10) DEFAULT '321',
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(10),
  motif_statut_vie VARCHAR(64)
);

CREATE TABLE alertref (
  code VARCHAR(20) NOT NULL PRIMARY KEY,
  code_type_evenement INT,
  nom_table_alerte VARCHAR(64)
);

-- SQL console history (com.talvalix.admin, category 99904)
CREATE TABLE historiquecommande (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  memo_commande TEXT
);

-- running processes (com.talvalix.util.ConcurrentProcessMonitor, ThreadAliveChecker)
CREATE TABLE concurrentprocess (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_objet_concerne INT,
  code_processus INT,
  temps_dernier_signalement DOUBLE
);

-- view definitions of the database (com.talvalix.util.IncorrectView)
CREATE VIEW vuesmysql AS SELECT TABLE_NAME, VIEW_DEFINITION FROM information_schema.VIEWS WHERE TABLE_SCHEMA = DATABASE();

-- a group's parent group (GroupeEditListener writes a group only with its parent)
ALTER TABLE groupe ADD COLUMN IF NOT EXISTS parent INT DEFAULT 0;

-- tickets and the views the ticket time report reads (com.talvalix.workflow.reports:
-- CumulTicketTempsMoyenDataset, category 888035344; dates yyyy/mm/dd, hours hh:mm; a ticket is
-- closed in state 3; durations from activation to closure in minutes; the report's groupings:
-- memo_champsgroupage "grouped column,label column")
CREATE TABLE etatticket (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
CREATE TABLE ticketmdal (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(255),
  memo_description TEXT,
  code_responsable INT,
  nom_prenoms_responsable_ VARCHAR(128),
  code_code_libelle_etatticket_etat INT,
  date_ouverture VARCHAR(10),
  heure_ouverture VARCHAR(5),
  date_activation VARCHAR(10),
  heure_activation VARCHAR(5),
  date_etat VARCHAR(10),
  heure_etat VARCHAR(5),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
CREATE VIEW vuetempsmoyenticketmdaljourcloturepentiere AS
  SELECT t.code AS code, t.libelle AS libelle, t.code_responsable AS code_responsable,
         t.nom_prenoms_responsable_ AS nom_prenoms_responsable_,
         t.code_code_libelle_etatticket_etat AS code_code_libelle_etatticket_etat,
         t.date_ouverture AS date_ouverture, t.date_activation AS date_activation, t.date_etat AS date_etat,
         1 AS nombre_ticket_,
         TIMESTAMPDIFF(MINUTE, STR_TO_DATE(CONCAT(t.date_activation, ' ', t.heure_activation), '%Y/%m/%d %H:%i'),
                       STR_TO_DATE(CONCAT(t.date_etat, ' ', t.heure_etat), '%Y/%m/%d %H:%i')) AS duree_entre_activation_cloture_
  FROM ticketmdal t WHERE t.code_code_libelle_etatticket_etat = 3;
CREATE TABLE vuetempsmoyenticketmdaljourcloturepentieregroup (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  memo_champsgroupage VARCHAR(255),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
-- the results cache's queries (Table.getResult keeps each query's signature and row count in requetebd)
ALTER TABLE requetebd ADD COLUMN IF NOT EXISTS signature TEXT;
ALTER TABLE requetebd ADD COLUMN IF NOT EXISTS nbrow INT;
-- the tables of the list columns of the shipped tables (setEditors gives each list column a pick list
-- on its table: utilisateur.code_code_libelle_service_service, visa's code_code_libelle_typevisa__type_visa_,
-- courrier.code_libelle_etatcourrier_etatcourrier)
CREATE TABLE IF NOT EXISTS service (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
CREATE TABLE IF NOT EXISTS typevisa (
  code VARCHAR(10) NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
CREATE TABLE IF NOT EXISTS etatcourrier (
  code VARCHAR(10) NOT NULL PRIMARY KEY,
  libelle VARCHAR(128),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);

-- the global object table (LocalFindModule.getEditableItemDataSet): one row per object, its code is
-- the object's codeobjet (com.talvalix.util.CodeObjetProvider)
CREATE TABLE IF NOT EXISTS item (
  code INT NOT NULL PRIMARY KEY,
  code_element VARCHAR(64),
  libelle VARCHAR(255),
  codecategorie INT
);

-- the memo of the database relations (brivavia.util.Relation reads it through LocalFindModule.getReader,
-- else the file dbrelations.txt)
ALTER TABLE mdaldevtable ADD COLUMN memo_dbrelations TEXT;

-- the objects' tree (integer code and parent, 0 for a root; the tree window DefaultTree writes type_element__membre there)
CREATE TABLE IF NOT EXISTS listeobjet (
  code INT NOT NULL PRIMARY KEY,
  parent INT,
  path VARCHAR(255),
  max_child INT,
  level INT,
  type_element__membre INT
);

-- the documents the Lucene indexer indexes (com.talvalix.ged.IndexationDataBaseAccess: the rows with
-- indexe '0', their file chemin_upload_fichier, else chemin_fichier, under the setting mdal.racinechemins; once indexed
-- it sets indexe to '1')
CREATE TABLE IF NOT EXISTS document (
  code INT NOT NULL PRIMARY KEY,
  nom VARCHAR(255),
  chemin_upload_fichier VARCHAR(255),
  chemin_fichier VARCHAR(255),
  indexe VARCHAR(1) DEFAULT '0'
);

-- the received SMS as the SMS daemon Gammu stores them (com.talvalix.mail.middleware.impl.GammuMessageStore
-- reads the rows with Processed 'false', marks them 'true' with Class -1 when a consumer took them, -2 when none did)
CREATE TABLE IF NOT EXISTS inbox (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReceivingDateTime TIMESTAMP NULL DEFAULT CURRENT_TIMESTAMP,
  Text TEXT,
  SenderNumber VARCHAR(20),
  UDH TEXT,
  Class INT DEFAULT -1,
  TextDecoded TEXT,
  RecipientID TEXT,
  Processed ENUM('false', 'true') NOT NULL DEFAULT 'false'
);

-- what the code reads and only tests made: the messages' account, maximum unit price, state date, object
-- code and mail model (courrier: MailSender, DefaultSmsWizard, TraitementMessage); the mail models (category 541:
-- the model's text memo_message, its subject and its follow-up delay, read by DataSetEmailGenerator); the session
-- events (category -8, SessioneventDataSet, written by Parametrable.traceAction); the translations the views of
-- SmallTableTranslationViewCreator join on mdalrefdico (mdal-ai-schema.sql)
ALTER TABLE courrier ADD COLUMN IF NOT EXISTS compte_message_ VARCHAR(20), ADD COLUMN IF NOT EXISTS prix_unitaire_maximum DOUBLE, ADD COLUMN IF NOT EXISTS date_etat VARCHAR(10), ADD COLUMN IF NOT EXISTS codeobjet INT, ADD COLUMN IF NOT EXISTS zoom_code_541_modele INT;
CREATE TABLE IF NOT EXISTS modelecourrier (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(255),
  objet VARCHAR(255),
  memo_message TEXT,
  delai_relance INT DEFAULT 0,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
CREATE TABLE IF NOT EXISTS sessionevent (
  code INT NOT NULL PRIMARY KEY,
  codeobjet INT,
  code_session INT,
  code_utilisateur INT,
  code_operation INT,
  code_categorie INT,
  code_tuple VARCHAR(64),
  date_evenement VARCHAR(10),
  heure_evenement VARCHAR(10),
  memo_description TEXT,
  memo_params TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
CREATE TABLE IF NOT EXISTS mdaltranslation (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_ref_dico INT,
  key_language VARCHAR(20),
  libelle VARCHAR(255)
);

-- the scheduled report mailer (com.talvalix.util.ReportSender, com.talvalix.mail.DataSetEmailGenerator): the
-- follow-up date of a message (date_relance, from the model's delai_relance), the states a mail model links to
-- (etatmodelecourrier: its links read the state and its designation)
ALTER TABLE courrier ADD COLUMN IF NOT EXISTS date_relance VARCHAR(10);
CREATE TABLE IF NOT EXISTS etatmodelecourrier (
  code INT NOT NULL PRIMARY KEY,
  code_modele INT,
  code_libelle_etatcourrier_etatcourrier VARCHAR(10),
  designation VARCHAR(255),
  code_statut_vie VARCHAR(10) DEFAULT '321'
);
