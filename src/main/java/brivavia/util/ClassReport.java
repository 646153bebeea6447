/*
 * Concrete subclass of ReportableAdapter that inherits all its behaviour unchanged.
 */
package brivavia.util;

public class ClassReport extends ReportableAdapter {

}
