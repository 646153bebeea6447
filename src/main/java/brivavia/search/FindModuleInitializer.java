/*
 * Hook that receives a FindModule to prepare it. Any failure propagates as an Exception.
 */
package brivavia.search;

public interface FindModuleInitializer
{
    public void init(brivavia.search.FindModule fm) throws Exception;
}
