package com.talvalix.test;

/**
 * interface oour les cas de test qui ne sont pas determinists car pouvant lancer une exception
 **/
public interface ExceptionTestCase extends TestCase {
	/**
	 * remise en etat
	 * 
	 */
	public void clean();
}
