package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryResolver;

/**
 * <p>The ViewResolver is a empty object (nothing is applied to tables).</p>
 */
public class ViewResolver extends QueryResolver
{
  public ViewResolver()
  {
  }

   public void updateRow(DataSet dataSet, ReadWriteRow oldDataRow)
   {
   }

   public void deleteRow(DataSet dataSet)
   {
   }

   public void insertRow(DataSet dataSet)
   {
   }

}
