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

CREATE TABLE mdalcacheupdatableview (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_element VARCHAR(64),
  tablename VARCHAR(128),
  type_modification VARCHAR(2),
  temps_modification BIGINT,
  host_cache BIGINT
);

CREATE TABLE mdalupdatedrow (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code_element VARCHAR(64),
  tablename VARCHAR(128),
  type_modification VARCHAR(2),
  temps_modification BIGINT
);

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

-- part 12: accounts (the account columns of utilisateur and the messages table courrier the account actions write)
ALTER TABLE utilisateur ADD COLUMN IF NOT EXISTS sigle VARCHAR(30), ADD COLUMN IF NOT EXISTS date_naissance VARCHAR(10), ADD COLUMN IF NOT EXISTS e_mail VARCHAR(255), ADD COLUMN IF NOT EXISTS nationalite VARCHAR(10), ADD COLUMN IF NOT EXISTS memo_question_secrete TEXT, ADD COLUMN IF NOT EXISTS memo_reponse_secrete VARCHAR(255), ADD COLUMN IF NOT EXISTS code_informateur VARCHAR(10), ADD COLUMN IF NOT EXISTS code_deblocage VARCHAR(20), ADD COLUMN IF NOT EXISTS temps_delai VARCHAR(20), ADD COLUMN IF NOT EXISTS nombre_echecs INT DEFAULT 0, ADD COLUMN IF NOT EXISTS change_password VARCHAR(10), ADD COLUMN IF NOT EXISTS default_access_type VARCHAR(10);
CREATE TABLE IF NOT EXISTS courrier ( code INT NOT NULL PRIMARY KEY, objet VARCHAR(255), expediteur VARCHAR(255), memo_destinataire TEXT, memo_cc TEXT, memo_cci TEXT, memo_message TEXT, memo_params TEXT, date_envoi VARCHAR(10), temps_envoi DOUBLE, temps_delai DOUBLE, code_libelle_etatcourrier_etatcourrier VARCHAR(10), etat_editeur VARCHAR(10), code_compte_mail INT, raison_exception TEXT );
-- part 12: accounting periods (OuverturePeriode, ClotureInformatique: category 99903; statut 0 open, 1 closed; dates stored yyyy/mm/dd)
CREATE TABLE periodecloturee ( code INT NOT NULL PRIMARY KEY, tablename VARCHAR(128), date_debut VARCHAR(10), date_fin VARCHAR(10), statut VARCHAR(2) DEFAULT '0', memo_filtres TEXT, code_statut_vie VARCHAR(10) DEFAULT '321' );
-- part 12: groups (password lifetime of groups and users, roles in a group, the group views that ChangeDureePasswordGroup reads)
ALTER TABLE groupe ADD COLUMN IF NOT EXISTS duree_maximum_password_ INT DEFAULT 0, ADD COLUMN IF NOT EXISTS code_createur INT;
ALTER TABLE utilisateur ADD COLUMN IF NOT EXISTS duree_maximum_password_ INT DEFAULT 259200;
ALTER TABLE usergroup ADD COLUMN IF NOT EXISTS code_role_utilisateur VARCHAR(10) DEFAULT '1', ADD COLUMN IF NOT EXISTS date_statut_vie VARCHAR(10), ADD COLUMN IF NOT EXISTS heure_statut_vie VARCHAR(10), ADD COLUMN IF NOT EXISTS motif_statut_vie VARCHAR(255);
CREATE VIEW vuegroupe AS SELECT g2.code AS code_pere, g1.code AS code_groupe, g1.libelle AS libelle FROM groupe g1 JOIN groupe g2 ON ((g1.path LIKE CONCAT(g2.path, ',%')) OR (g1.code = g2.code));
CREATE VIEW vueutilisateur AS SELECT ug.code AS code, ug.code_utilisateur AS code_utilisateur, ug.code_groupe AS groupe_utilisateur, u.login AS login, u.nom AS nom FROM usergroup ug JOIN utilisateur u ON (u.code = ug.code_utilisateur) WHERE ug.code_statut_vie = '321';
CREATE VIEW vueusergroupe AS SELECT vg.code_pere AS code_pere, ug.code_groupe AS groupe_utilisateur, ug.code_utilisateur AS code_utilisateur FROM vuegroupe vg JOIN usergroup ug ON (ug.code_groupe = vg.code_groupe) WHERE ug.code_statut_vie = '321';
-- part 12: life-status transitions (com.talvalix.security.transition, transition2: category 1039 transitionmatrix, its lines, the tables a matrix applies to by default, the columns watched; the user's matrices come through a right whose parameters name the matrix's transition_key)
CREATE TABLE transitionmatrix ( code INT NOT NULL PRIMARY KEY, libelle VARCHAR(255), transition_key VARCHAR(128), codeobjet INT, code_statut_vie VARCHAR(10) DEFAULT '321', motif_statut_vie VARCHAR(255), date_statut_vie VARCHAR(10), heure_statut_vie VARCHAR(10), code_centre_gestion INT, code_createur INT, code_modificateur INT, date_creation VARCHAR(10), date_derniere_maj VARCHAR(10), signature TEXT );
CREATE TABLE transitionline ( code INT NOT NULL PRIMARY KEY, code_matrice_transition INT NOT NULL, libelle VARCHAR(255), code_operation INT, champ_audite VARCHAR(128), valeur_initiale VARCHAR(255), valeur_modifiee VARCHAR(255), memo_predicat_transition TEXT, code_statut_vie VARCHAR(10) DEFAULT '321', memo_parametres TEXT, transition_suivante VARCHAR(255) );
CREATE TABLE transitionmatrixtable ( code INT NOT NULL PRIMARY KEY, code_matrice_transition INT NOT NULL, nom_table VARCHAR(128), code_categorie INT DEFAULT 0, nomcomplet_classe_auditeur VARCHAR(255), codeobjet INT, code_statut_vie VARCHAR(10) DEFAULT '321', motif_statut_vie VARCHAR(255), date_statut_vie VARCHAR(10), heure_statut_vie VARCHAR(10), code_centre_gestion INT, code_createur INT, code_modificateur INT, date_creation VARCHAR(10), date_derniere_maj VARCHAR(10), signature TEXT );
CREATE TABLE champssurtransition ( code INT NOT NULL PRIMARY KEY, nom_table VARCHAR(128), champ_audite VARCHAR(128) );
CREATE VIEW vuematricestransition AS SELECT l.code AS code, l.code AS codeobjetlignetransition, m.code AS code_matrice, m.libelle AS libelle_matrice, m.transition_key AS transition_key, l.code AS code_ligne_transition, l.libelle AS libelle_ligne_transition, l.code_operation AS code_operation, l.champ_audite AS champ_audite, l.valeur_initiale AS valeur_initiale, l.valeur_modifiee AS valeur_modifiee, l.memo_predicat_transition AS predicat_transition, l.memo_predicat_transition AS memo_predicat_transition, l.code_statut_vie AS code_statut_vie, l.memo_parametres AS memo_parametres_transition, l.transition_suivante AS transition_suivante, op.libelle AS libelle_operation, op.memo_description AS description_operation, op.memo_description AS memo_description_operation, op.type AS type_operation, op.phases_autorisees AS parametres_operation, op.commande AS commande, vo.code_categorie AS code_categorie, vo.parametres AS parametres_droit, op.code_liste_ AS groupe_operation, vo.code_groupe AS code_groupe, vo.code_utilisateur AS code_utilisateur, vo.code_type_heritage AS code_type_heritage, vo.groupe_utilisateur AS groupe_utilisateur, vo.groupe_droit AS groupe_droit, 0 AS niveau_groupe_droit FROM vueoperations vo JOIN transitionmatrix m ON (m.transition_key = vo.parametres) JOIN transitionline l ON (l.code_matrice_transition = m.code) JOIN operation op ON (op.code = vo.operation) WHERE m.code_statut_vie = '321' AND l.code_statut_vie = '321';
CREATE VIEW vuematricestransitiontable AS SELECT l.code AS code, l.code AS codeobjetlignetransition, m.code AS code_matrice, m.libelle AS libelle_matrice, m.transition_key AS transition_key, l.code AS code_ligne_transition, l.libelle AS libelle_ligne_transition, l.code_operation AS code_operation, l.champ_audite AS champ_audite, l.valeur_initiale AS valeur_initiale, l.valeur_modifiee AS valeur_modifiee, l.memo_predicat_transition AS predicat_transition, l.memo_predicat_transition AS memo_predicat_transition, l.code_statut_vie AS code_statut_vie, l.memo_parametres AS memo_parametres_transition, l.transition_suivante AS transition_suivante, NULL AS libelle_operation, NULL AS description_operation, NULL AS memo_description_operation, NULL AS type_operation, NULL AS parametres_operation, NULL AS commande, t.code_categorie AS code_categorie, t.nom_table AS parametres_droit, NULL AS groupe_operation FROM transitionmatrixtable t JOIN transitionmatrix m ON (m.code = t.code_matrice_transition) JOIN transitionline l ON (l.code_matrice_transition = m.code) WHERE m.code_statut_vie = '321' AND l.code_statut_vie = '321' AND t.code_statut_vie = '321';
-- part 12: a group's parent group (GroupeEditListener writes a group only with its parent)
ALTER TABLE groupe ADD COLUMN IF NOT EXISTS parent INT DEFAULT 0;
