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

INSERT INTO utilisateur(code, login, password, nom, langage, etat, choix__session_unique, code_statut_vie) VALUES (1, 'admin', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918', 'Administrateur', 'dico_fr_FR', 'A', '0', '321');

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

-- part 15: SQL console history (com.talvalix.admin, category 99904)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (99904, 0, 'Historique des commandes SQL', 1, NULL, 'Historique des commandes SQL');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (99904, 99904, 'historiquecommande', '0', '0', '', 'code', 100, 10);
