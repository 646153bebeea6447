/*
 * Class with no members; the condition builders take brivavia.util.Dao instead.
 */
package brivavia.search;

public class Dao {
}
