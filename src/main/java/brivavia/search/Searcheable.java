/*
 * Empty public class whose constructor takes no arguments and holds no state.
 */
package brivavia.search;

public class Searcheable
{
	public Searcheable()
	{

	}
}
