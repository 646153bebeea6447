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
