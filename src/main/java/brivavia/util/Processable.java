/*
 * Contract for objects that hold an array of Traitement processes, set and read as a whole.
 */
package brivavia.util;

public interface Processable {
void setProcesses(Traitement[] traits);

Traitement[] getProcesses();
}
