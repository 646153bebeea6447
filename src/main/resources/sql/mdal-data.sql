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

-- part 12: accounts (the public group 2 that accounts created online join, the account-creation login newuser/newpassword, the messages category 540)
INSERT INTO groupe(code, libelle, memo_description, path, code_statut_vie) VALUES (2, 'Public', 'Comptes crees en ligne', '2', '321');
INSERT INTO utilisateur(code, login, password, nom, langage, etat, choix__session_unique, code_statut_vie) VALUES (99, 'newuser', '089542505d659cecbb988bb5ccff5bccf85be2dfa8c221359079aee2531298bb', 'Creation de compte', 'dico_fr_FR', 'A', '0', '321');
INSERT INTO usergroup(code, code_groupe, code_utilisateur, code_statut_vie) VALUES (99, 2, 99, '321');
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (540, 0, 'Courriers', 1, NULL, 'Courriers');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (540, 540, 'courrier', '0', '0', '', 'code', 100, 10);
-- part 12: accounting periods (the category 99903 of the periods table)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (99903, 0, 'Periodes cloturees', 1, NULL, 'Periodes cloturees');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (99903, 99903, 'periodecloturee', '0', '0', '', 'code', 100, 10);
-- part 12: life-status transitions (the category 1039 of the transition matrices)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1039, 0, 'Matrices de transition', 1, NULL, 'Matrices de transition');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1039, 1039, 'transitionmatrix', '0', '0', '', 'code', 100, 10);
-- part 12: field metadata (the category 1017 of the table fielddata, read by com.talvalix.security.Fielddata)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1017, 0, 'Donnees des champs', 1, NULL, 'Donnees des champs');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1017, 1017, 'fielddata', '0', '0', '', 'code', 100, 10);
-- part 12: the categories of the transition lines (1040) and of the user's matrices view (1056)
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1040, 0, 'Lignes de transition', 1, NULL, 'Lignes de transition');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1040, 1040, 'transitionline', '0', '0', '', 'code', 100, 10);
INSERT INTO categorie(code, codepere, libelle, feuille, memo_description, appelation) VALUES (1056, 0, 'Matrices de transition des utilisateurs', 1, NULL, 'Matrices de transition des utilisateurs');
INSERT INTO tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) VALUES (1056, 1056, 'vuematricestransition', '0', '0', '', 'code', 100, 10);
