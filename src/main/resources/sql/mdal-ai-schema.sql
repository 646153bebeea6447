-- Tables of the business rules (com.talvalix.ai) that its jobs read, MySQL dialect.
-- Loaded after mdal-schema.sql. Column names come from the code (F* constant classes, SQL strings).
-- One statement per line end ';' (read by com.talvalix.util.ScriptRunner).

-- Reference dictionary of translatable keys, filled by RemplissageMdalRefDico.
CREATE TABLE mdalrefdico (
  code INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  key_translation_ VARCHAR(255),
  libelle VARCHAR(255)
);

-- Indicators; VerifyUniqueValue checks that a code is not used twice.
CREATE TABLE indicateur (
  code VARCHAR(64) NOT NULL PRIMARY KEY,
  libelle VARCHAR(255)
);

-- The tables of variables, formulas, filter models, comparison trees and attachments, with the columns
-- of their F* constant classes (com.talvalix.ai.ffiles, arbrecomparaison.Farbrecomparaison, joineddoc.ffiles).

-- arbrecomparaison (Farbrecomparaison)
CREATE TABLE IF NOT EXISTS arbrecomparaison (
  code INT NOT NULL PRIMARY KEY,
  libelle VARCHAR(255),
  type_donnee_fils VARCHAR(255),
  type_comparaison_plancher VARCHAR(255),
  borne_inferieure DOUBLE,
  borne_superieure DOUBLE,
  formule_valeur TEXT,
  valeur DOUBLE,
  plancher_texte VARCHAR(255),
  plafond_texte VARCHAR(255),
  path VARCHAR(255),
  max_child INT,
  parent VARCHAR(255),
  level_ INT,
  valide VARCHAR(255),
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  code_createur INT,
  code_modificateur INT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  libelle_statutvie_ VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(8),
  code_centre_gestion VARCHAR(255),
  signature TEXT,
  codeobjet INT
);

-- feuillevaleurvariable (Ffeuillevaleurvariable)
CREATE TABLE IF NOT EXISTS feuillevaleurvariable (
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_formulaire VARCHAR(255),
  code_modificateur INT,
  codeobjet INT,
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(8),
  motif_statut_vie VARCHAR(255),
  nom_feuille VARCHAR(255),
  numero_ordre VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  valide VARCHAR(255),
  variables VARCHAR(255)
);

-- formulechamp (Fformulechamp)
CREATE TABLE IF NOT EXISTS formulechamp (
  autres_filtres VARCHAR(255),
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modele_filtre VARCHAR(255),
  code_modificateur INT,
  codeobjet INT,
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  filtres_comparaison VARCHAR(255),
  filtres_egalite VARCHAR(255),
  formules TEXT,
  heure_statut_vie VARCHAR(8),
  libelle VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  nomtable VARCHAR(255),
  reference VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  type_formule TEXT,
  valide VARCHAR(255)
);

-- listepieceafournir (Flistepieceafournir)
CREATE TABLE IF NOT EXISTS listepieceafournir (
  code INT NOT NULL PRIMARY KEY,
  type_element__concerne INT,
  code_modele_filtre VARCHAR(255),
  memo_filtre TEXT,
  valide VARCHAR(255),
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  code_statut_vie VARCHAR(10) DEFAULT '321',
  libelle_statutvie_ VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(8),
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  codeobjet INT,
  signature TEXT
);

-- listevariableobjet (Flistevariableobjet)
CREATE TABLE IF NOT EXISTS listevariableobjet (
  alert_processor_class VARCHAR(255),
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modele_filtre VARCHAR(255),
  code_modificateur INT,
  codeobjet INT,
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  memo_filtre TEXT,
  heure_statut_vie VARCHAR(8),
  motif_statut_vie VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  type_element__concerne INT,
  valide VARCHAR(255)
);

-- modelefiltre (Fmodelefiltre)
CREATE TABLE IF NOT EXISTS modelefiltre (
  memo_alias_champs TEXT,
  champs_filtres_comparaison TEXT,
  champs_filtres_egalite TEXT,
  champs_implicants TEXT,
  champs_modifies TEXT,
  code INT NOT NULL PRIMARY KEY,
  code_categorie INT,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modificateur INT,
  codeobjet INT,
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  filter_value_provider VARCHAR(255),
  heure_statut_vie VARCHAR(8),
  libelle VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  nomtable VARCHAR(255),
  numero_ordre INT,
  reference VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  valide VARCHAR(255)
);

-- pieceafournir (Fpieceafournir)
CREATE TABLE IF NOT EXISTS pieceafournir (
  code INT NOT NULL PRIMARY KEY,
  code_liste_piece VARCHAR(255),
  qualite_element VARCHAR(255),
  code_document VARCHAR(255),
  nature_piece VARCHAR(255),
  designation VARCHAR(255),
  type_fournisseur_piece VARCHAR(255),
  chemin_upload_modele VARCHAR(255),
  code_operation INT,
  libelle_operation_ VARCHAR(255),
  memo_commentaires TEXT,
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  temps_derniere_maj DOUBLE,
  signature TEXT,
  codeobjet INT
);

-- piecejointe (Fpiecejointe)
CREATE TABLE IF NOT EXISTS piecejointe (
  code INT NOT NULL PRIMARY KEY,
  element__base INT,
  type_element_base INT,
  code_document VARCHAR(255),
  nature_piece VARCHAR(255),
  designation VARCHAR(255),
  numero_piece VARCHAR(255),
  date_signature VARCHAR(10),
  personne__signataire VARCHAR(255),
  nom_signataire VARCHAR(255),
  lieu__signature_piece VARCHAR(255),
  date_expiration VARCHAR(10),
  type_fournisseur_piece VARCHAR(255),
  etat_fourniture_piece VARCHAR(255),
  date_fourniture_piece VARCHAR(10),
  heure_fourniture_piece VARCHAR(8),
  chemin_upload_document VARCHAR(255),
  memo_commentaires TEXT,
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  temps_derniere_maj DOUBLE,
  signature TEXT,
  codeobjet INT
);

-- valeurvariable (Fvaleurvariable)
CREATE TABLE IF NOT EXISTS valeurvariable (
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modificateur INT,
  code_valeur VARCHAR(255),
  code_variable VARCHAR(255),
  codeobjet INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  date_valeur VARCHAR(10),
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  element_lie INT,
  heure_statut_vie VARCHAR(8),
  motif_statut_vie VARCHAR(255),
  memo_observations TEXT,
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  type_element__lie INT,
  valeur_caractere VARCHAR(255),
  valeur_numerique DOUBLE,
  valide VARCHAR(255)
);

-- variable (Fvariable)
CREATE TABLE IF NOT EXISTS variable (
  alert_processor_class VARCHAR(255),
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modificateur INT,
  code_nature VARCHAR(255),
  code_role VARCHAR(255),
  codeobjet INT,
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  formule_valeur TEXT,
  heure_statut_vie VARCHAR(8),
  libelle VARCHAR(255),
  libelle_reduit VARCHAR(255),
  modele VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  notation VARCHAR(255),
  periodicite VARCHAR(255),
  produit VARCHAR(255),
  raison_variable VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  valeur_statique VARCHAR(255)
);

-- variableobjet (Fvariableobjet)
CREATE TABLE IF NOT EXISTS variableobjet (
  alert_processor_class VARCHAR(255),
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_liste_variable VARCHAR(255),
  code_modificateur INT,
  code_nature VARCHAR(255),
  code_role VARCHAR(255),
  code_variable VARCHAR(255),
  codeobjet INT,
  date_activation VARCHAR(10),
  date_cloture VARCHAR(10),
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  element_lie INT,
  formule_valeur TEXT,
  heure_statut_vie VARCHAR(8),
  modele VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  periodicite VARCHAR(255),
  raison_variable VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  type_element__lie INT,
  valeur_statique VARCHAR(255)
);

-- versionvariable (Fversionvariable)
CREATE TABLE IF NOT EXISTS versionvariable (
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modificateur INT,
  codeobjet INT,
  date_creation VARCHAR(10),
  date_debut VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_fin VARCHAR(10),
  date_statut_vie VARCHAR(10),
  formule_valeur TEXT,
  heure_statut_vie VARCHAR(8),
  modele VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  variable__historisee VARCHAR(255)
);

-- versionvariableobjet (Fversionvariableobjet)
CREATE TABLE IF NOT EXISTS versionvariableobjet (
  alert_processor_class VARCHAR(255),
  code INT NOT NULL PRIMARY KEY,
  code_centre_gestion VARCHAR(255),
  code_createur INT,
  code_modificateur INT,
  code_nature VARCHAR(255),
  code_role VARCHAR(255),
  code_variable VARCHAR(255),
  codeobjet INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  date_statut_vie VARCHAR(10),
  element_lie INT,
  formule_valeur TEXT,
  heure_statut_vie VARCHAR(8),
  modele VARCHAR(255),
  motif_statut_vie VARCHAR(255),
  periodicite VARCHAR(255),
  raison_variable VARCHAR(255),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  type_element__lie INT,
  valeur_statique VARCHAR(255),
  valide VARCHAR(255)
);

-- Their categories (the CODE_CATEGORIE of each dataset class) and tables.
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (49, 1, 'Variables', 1, NULL, 'Variables');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1066, 1, 'Valeurs des variables', 1, NULL, 'Valeurs des variables');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1067, 1, 'Versions des variables', 1, NULL, 'Versions des variables');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1068, 1, 'Variables des objets', 1, NULL, 'Variables des objets');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1069, 1, 'Versions des variables des objets', 1, NULL, 'Versions des variables des objets');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1070, 1, 'Modeles de filtre', 1, NULL, 'Modeles de filtre');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1071, 1, 'Formules des champs', 1, NULL, 'Formules des champs');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1076, 1, 'Listes de variables des objets', 1, NULL, 'Listes de variables des objets');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1077, 1, 'Arbres de comparaison', 1, NULL, 'Arbres de comparaison');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1078, 1, 'Feuilles de valeurs des variables', 1, NULL, 'Feuilles de valeurs des variables');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1079, 1, 'Pieces a fournir', 1, NULL, 'Pieces a fournir');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1082, 1, 'Listes de pieces a fournir', 1, NULL, 'Listes de pieces a fournir');
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1083, 1, 'Pieces jointes', 1, NULL, 'Pieces jointes');
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (49, 49, 'variable', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1066, 1066, 'valeurvariable', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1067, 1067, 'versionvariable', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1068, 1068, 'variableobjet', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1069, 1069, 'versionvariableobjet', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1070, 1070, 'modelefiltre', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1071, 1071, 'formulechamp', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1076, 1076, 'listevariableobjet', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1077, 1077, 'arbrecomparaison', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1078, 1078, 'feuillevaleurvariable', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1079, 1079, 'pieceafournir', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1082, 1082, 'listepieceafournir', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1083, 1083, 'piecejointe', '0', '0', '', 'code', 100, 10);

-- The field calculators load the parameters as dated values (DefaultFieldCalculatorSet: life status and
-- activation date, which keys each value: a parameter without one is in force from the start).
ALTER TABLE parametre ADD COLUMN IF NOT EXISTS code_statut_vie VARCHAR(10) DEFAULT '321';
ALTER TABLE parametre ADD COLUMN IF NOT EXISTS date_activation VARCHAR(10) DEFAULT '1900/01/01';

-- Dated history of field values (com.talvalix.ai.Fhistoriqueobjet; HistoriqueobjetDataSet, category 1014).
CREATE TABLE IF NOT EXISTS historiqueobjet (
  code INT NOT NULL PRIMARY KEY,
  element__historise INT,
  type_element__historise INT,
  type_element__lie INT,
  code_champ VARCHAR(64),
  valeur_precedente TEXT,
  valeur_actuelle TEXT,
  date_valeur VARCHAR(10),
  heure_valeur VARCHAR(8),
  motif_etat VARCHAR(255),
  code_liste VARCHAR(64),
  memo_description TEXT,
  chemin_upload_fichier VARCHAR(255),
  code_createur INT,
  code_modificateur INT,
  date_creation VARCHAR(10),
  date_derniere_maj VARCHAR(10),
  signature TEXT,
  code_statut_vie VARCHAR(10) DEFAULT '321',
  motif_statut_vie VARCHAR(255),
  date_statut_vie VARCHAR(10),
  heure_statut_vie VARCHAR(8),
  code_centre_gestion VARCHAR(255),
  codeobjet INT
);
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1014, 1, 'Historique des objets', 1, NULL, 'Historique des objets');
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1014, 1014, 'historiqueobjet', '0', '0', '', 'code', 100, 10);
INSERT IGNORE INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1017, 1, 'Rubriques', 1, NULL, 'Rubriques');
INSERT IGNORE INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1017, 1017, 'fielddata', '0', '0', '', 'code', 100, 10);
-- The field calculators cache the fields' metadata rows that are in force (life status).
ALTER TABLE fielddata ADD COLUMN IF NOT EXISTS code_statut_vie VARCHAR(10) DEFAULT '321';

-- the business rules' typed datasets and the relation of the lists of documents to provide to their
-- documents, added to what the module reads when it opens (mdaldevtable, see mdal-data.sql)
UPDATE mdaldevtable SET memo_datasets = CONCAT_WS(CHAR(10), memo_datasets,
  '49;com.talvalix.ai.dataset.VariableDataSet',
  '1066;com.talvalix.ai.dataset.ValeurvariableDataSet',
  '1067;com.talvalix.ai.dataset.VersionvariableDataSet',
  '1068;com.talvalix.ai.dataset.VariableobjetDataSet',
  '1069;com.talvalix.ai.dataset.VersionvariableobjetDataSet',
  '1076;com.talvalix.ai.dataset.ListevariableobjetDataSet',
  '1078;com.talvalix.ai.dataset.FeuillevaleurvariableDataSet',
  '1070;com.talvalix.ai.dataset.ModelefiltreDataSet',
  '1071;com.talvalix.ai.dataset.FormulechampDataSet',
  '1077;com.talvalix.ai.arbrecomparaison.ArbrecomparaisonDataSet',
  '1082;com.talvalix.ai.joineddoc.datasets.ListepieceafournirDataSet',
  '1079;com.talvalix.ai.joineddoc.datasets.PieceafournirDataSet',
  '1083;com.talvalix.ai.joineddoc.datasets.PiecejointeDataSet'),
  memo_relations = CONCAT_WS(CHAR(10), memo_relations, '1082;1079;code;code_liste_piece;pieceafournir') WHERE code = 1;
