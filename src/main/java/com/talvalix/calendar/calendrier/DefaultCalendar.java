package com.talvalix.calendar.calendrier;

import java.util.List;
import java.util.Map;

import brivavia.search.LocalFindModule;

/**
 * Base for calendars: keeps the resource, its type and the parsed periods; the default parse hooks
 * do nothing.
 */
public abstract class DefaultCalendar implements ICalendar {

    /**
     * Identifiant de la ressource utilisée pour créer le calenlendrier.
     */
    protected String resource;
    /**
     * Nom du fichier de configuration du calendar.
     */
    protected String configFile;
    /**
     * One of the CCalendar constants STRING_CALENDAR, TXT_FILE_CALENDAR, XML_FILE_CALENDAR or
     * DB_CALENDAR.
     */
    protected int resourceType;
    /**
     * Contient le code des jours de travail : map<'20/01/2013', List<TimePeriod>>
     */
    protected Map<String, List<TimePeriod>> periodes;

    /**
     * Parse le calendrier spécifié en tant que chaine de caractère à l'aide
     * d'un DataModel spécifique.
     */
    protected void parseStringCalendar() throws Exception {
    }

    /**
     * Parse le calendrier spécifié en tant que fichier texte à l'aide d'un
     * DataModel spécifique.
     */
    protected void parseTxtFileCalendar() throws Exception {
    }

    /**
     * Parse le calendrier spécifié en tant que fichier XML à l'aide d'un
     * DataModel spécifique.
     */
    protected void parseXmlFileCalendar() throws Exception {
    }

    /**
     * Parse le calendrier spécifié à l'aide d'une table en base de données
     * et d'un DataModel spécifique.
     *
     */
    protected void parseDbCalendar(LocalFindModule lfm) throws Exception {
    }
}
