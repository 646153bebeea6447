/*
 * Contract for turning a raw database default-value string into a usable value.
 */
package brivavia.search;

public interface DbDefaultValueDefiner {

    public abstract String getDbDefaultValue(String newDbDefaultValue) throws Exception;

}
