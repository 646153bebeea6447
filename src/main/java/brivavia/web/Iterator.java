package brivavia.web;

/**
 * Itérateur des objets HTML : le même contrat que brivavia.util.Iterator (boolean next()).
 */
public interface Iterator extends brivavia.util.Iterator {
}
