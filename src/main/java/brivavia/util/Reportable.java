/*
 * Produces a report and exposes its label, description and grouping.
 */
package brivavia.util;

public interface Reportable {
    void doReport() throws Exception;

    String getDescription();

    String getLibelle();

    String[] getGroupement();
}
