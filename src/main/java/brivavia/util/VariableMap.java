/*
 * Looks up a variable by name and returns it as an Object.
 */
package brivavia.util;

public interface VariableMap
{
public Object getVariable(String name);
}
