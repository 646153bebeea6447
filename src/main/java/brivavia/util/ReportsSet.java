package brivavia.util;

/**
 * This class defines an interface which should be implemented by
 * all reports set regardless of thier types:
 * RTF,PDF,HTML,etc...
 * A <code>ReportsSet</code> gives an abstract definnition of
 * a set of reports of any type.
 * A common use for this interface is in conjunction with the interface
 * <code>Reportable</code> where the object receives as a parameter
 * an instance of this object and need to "fill" it with the adequate reports.
 */
public interface ReportsSet {
  /**
  * Getter of the attribute reports
  * @return Reportable[] : reports
  */
  public Reportable[] getReports(); 
  /**
  * Setter of the attribute reports
  * @param Reportable[] : newReports
  */
  public void setReports(Reportable[] newReports); 
}
