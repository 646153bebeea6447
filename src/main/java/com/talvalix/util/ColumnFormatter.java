/*
 * Turns a column value into display text, read from row or, when row is null, from the column's
 * own DataSet. If the parameter mdal.usecodeforpicklist is false and the column has a pick list,
 * the text is the pick list's display column for the entry located by the pick list's first
 * column. Otherwise, or when that lookup yields empty text, the column formatter is used.
 */
package com.talvalix.util;

public class ColumnFormatter
{
 

  public String formattedValue(com.borland.dx.dataset.Column col, brivavia.search.LocalFindModule lfm,com.borland.dx.dataset.ReadRow row) {
	  // Defaults to true, so without the parameter every column goes straight to its formatter.
	  boolean busecodeforlookup=lfm.getBooleanAppliParameter("mdal.usecodeforpicklist", true);
      com.borland.dx.dataset.Variant value = new com.borland.dx.dataset.Variant();
	  com.borland.dx.dataset.DataSet ds = col.getDataSet();
	  if (row == null)
		  row = ds;
	  row.getVariant(col.getColumnName(), value);
	  if (busecodeforlookup==false &&col.getPickList()!=null)
      {
                String valss = "";
				  
                com.borland.dx.text.VariantFormatter vf = col.getFormatter();
				  
                com.borland.dx.dataset.PickListDescriptor pl = col.getPickList();
				
                if (pl != null)
		{
					String dc = pl.getLookupDisplayColumn();
					String cc = pl.getPickListColumns()[0]; 					
					// The lookup runs only when a separate display column exists; a null display
					// column, or one equal to the key column, leaves valss empty for the fallback
					// below.
					if (dc != null && !dc.equals(cc))
					{                    
						brivavia.util.LocateDataSet lds = new brivavia.util.LocateDataSet(pl.getPickListDataSet(), cc, lfm); 
						if (col.getDataType() == com.borland.dx.dataset.Variant.STRING) 
							lds.locate(row.getString(col.getColumnName()), false);						
						else {
							// Non-string columns are located by their int value; a conversion
							// failure is logged at SEVERE and not rethrown.
							try {
							   lds.locate(value.getAsInt(), false);
							} catch (Exception ex) {
							  java.util.logging.Logger.getLogger(brivavia.web.HtmlColumn.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
							}
						}
                        valss = lds.getDataSet().getString(dc);
					}
				}

                // Null or empty lookup text falls back to the formatter, or to Variant.toString
                // when there is none; formatting errors are printed and logged and leave valss as
                // it was.
                if (valss == null || valss.length() == 0)
				{
					try
					{
						if (vf != null)
							valss = vf.format(value);
						else
							valss = value.toString();
					}
					catch (Exception surprise)
				{
					          surprise.printStackTrace();
					         java.util.logging.Logger.global.info("erreur colonne " + ds.getTableName() +
									  "." + col.getColumnName() + "=" +
										value);

				}
			}

			return valss;
		}
	  else
		  return col.getFormatter().format(value);
     }

}
