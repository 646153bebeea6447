/*
 * Marks a modelizable object with steps to prepare creation, end it and query whether creation is
 * in progress.
 */
package brivavia.util;

public interface Preparable extends Modelizable{

    public void prepareCreation() throws Exception;

    public void creationEnded() throws Exception;

    public boolean inCreation()throws Exception;

 
}
