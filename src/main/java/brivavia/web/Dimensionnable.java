package brivavia.web;

/**
 * Adds size attribute names to those of Alignable. Each constant's value is its own upper-case
 * name.
 */
public class Dimensionnable extends Alignable {

	/**
	 * longeur des composants , souvent exprimee en pixel , mais pouvant etre
	 * quelconque
	 */
    static public final String WIDTH = "WIDTH";

    static public final String HEIGHT = "HEIGHT";

    static public final String BORDER = "BORDER";

}
