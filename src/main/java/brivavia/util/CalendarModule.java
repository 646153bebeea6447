/*
 * Builds an HTML calendar report from every row of the tache table, ordered by heures. The steps
 * must run in order: initDatabase is optional and opens a dedicated database, jbInit binds the
 * query to that database or to the find module's shared one, and createCalendar runs the query and
 * hands the result to DataSetTache and then to Reporter. main runs all three steps in sequence.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import brivavia.search.FindModuleProvider;
import brivavia.search.Reporter;
import brivavia.web.HtmlObject;

public class CalendarModule 
{
  QueryDataSet tachesDataSet =  new QueryDataSet();
  Database db;
  
  void initDatabase () throws Exception
  {
  db = new Database();

  db.setConnection(new com.borland.dx.sql.dataset.ConnectionDescriptor("jdbc:odbc:encheres", 
                                                                       "system", 
                                                                       "manager", 
                                                                       false, 
                                                                       "sun.jdbc.odbc.JdbcOdbcDriver"));
  }

  void jbInit() throws Exception 
  {
    // When initDatabase was never called, db is null and the query borrows the database of the
    // shared find module instead.
    tachesDataSet.setQuery(new com.borland.dx.sql.dataset.QueryDescriptor( (db!=null)?db:FindModuleProvider.getFindModule ().getDatabase (), "select * from tache order by heures"));
  }

 public void createCalendar () throws Exception
 {
  // The query has to be executed before the dataset is handed over, so jbInit must already have
  // set it.
  tachesDataSet.executeQuery();
  DataSetTache dt = new DataSetTache();
  dt.setDataSet(tachesDataSet);
  // The calendar is rendered only over the fixed day range written here, whatever the table holds.
  HtmlObject ho = dt.getHtmlObject("24/12/2001","28/12/2001",dt);
  Reporter.createReport ("calendrier","calendrier",ho);
 }

  public static void main(String[] args) throws Exception
{
  CalendarModule cm = new CalendarModule();
  cm.initDatabase ();
  cm.jbInit ();
  cm.createCalendar ();
}

}
