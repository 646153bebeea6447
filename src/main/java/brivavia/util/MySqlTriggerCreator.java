/*
 * Builds SQL text for links between tables. Each call writes two statements through addLine: an
 * index statement into the index buffer, and an ALTER TABLE ... ADD FOREIGN KEY statement into the
 * foreign-key buffer. Both statements are built in the inherited bfLine buffer, which is cleared
 * before each one.
 */
package brivavia.util;

import com.borland.dx.dataset.MasterLinkDescriptor;

import brivavia.search.DefaultTriggerCreator;
import brivavia.search.LocalFindModule;

public class MySqlTriggerCreator extends DefaultTriggerCreator {

	@Override
	public  void  createLinkedFieldTrigger(String tablename,String tablie, String field, String linkedField, StringBuffer bfForeign,
			StringBuffer bfIndex) {
		
		bfLine.setLength(0);
		// Example: field "client" on table "cmd" gives "create index clientsk on cmd(client);"
		// followed by the platform line separator.
		bfLine.append("create index ").append(field).append("sk").append(" on ").append(tablename).append("(").append(field)
				.append(");").append(System.getProperty("line.separator"));
		addLine(bfLine.toString(), bfIndex);
		
		bfLine.setLength(0);
		bfLine.append("ALTER TABLE ")
			  .append(tablename)
			  .append(" ADD FOREIGN KEY (")
			  .append(field)
			  .append(") REFERENCES ")
			  .append(tablie)
			  .append(" (")
			  .append(linkedField)
			  .append(") ")
		 .append(" ON DELETE RESTRICT ON UPDATE CASCADE ;");
		addLine(bfLine.toString(), bfForeign);
		
	}
	
	@Override
	public  void  createRelationTrigger(String tablename,
			MasterLinkDescriptor ml, StringBuffer bfForeign, StringBuffer bfIndex,
			LocalFindModule lfm) {
				
							
			// The delete and update actions come from the master link descriptor's cascade flags.
			// A flag that is false gives RESTRICT.
			String deleteConstrainst = (ml.isCascadeDeletes()?"CASCADE":"RESTRICT") ;
			String updateConstrainst = (ml.isCascadeUpdates()?"CASCADE":"RESTRICT") ;
		
			bfLine.setLength(0);
			// The index is named detail table + master table + "sk". Its columns are the detail
			// link columns as rendered by LocalFindModule.getQuerySelectedFields.
			bfLine.append("create index ").append(tablename).append(ml.getMasterDataSet().getTableName()).append("sk").append(" on ").append(tablename).append("(")
					
					.append(LocalFindModule.getQuerySelectedFields(ml.getDetailLinkColumns(),"","")).append(");").append(System.getProperty("line.separator"));
			addLine(bfLine.toString(), bfIndex);
			
			bfLine.setLength(0);
			
			bfLine.append("ALTER TABLE ")
			.append(tablename)
			.append(" ADD FOREIGN KEY (")			
			.append(LocalFindModule.getQuerySelectedFields(ml.getDetailLinkColumns(),"",""))			
			.append(") REFERENCES ")
			.append(ml.getMasterDataSet().getTableName())
			.append(" (")
			.append(LocalFindModule.getQuerySelectedFields(ml.getMasterLinkColumns(),"",""))
			.append(") ").append(" ON DELETE ").append(deleteConstrainst).append(" ON UPDATE ").append(updateConstrainst).append(";") ;
			
			addLine(bfLine.toString(), bfForeign);

	}


}
