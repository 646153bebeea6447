/*
 * Pairs a string id with any value object, meeting IIdentifiable through getId; both parts can be
 * replaced after construction.
 */
package brivavia.util;

public class KeyValueIdentifiable implements IIdentifiable
{
	private String id;//code
	private Object valeur;//lib
	public KeyValueIdentifiable(String key,Object value)
	{
		id=key;
		valeur=value;
	}
	public String getId() { return id; }
	public void setId(String cle){id=cle;}
	public Object getValeur(){return valeur;}
	public void setValeur(Object valeur){this.valeur=valeur;}
}
