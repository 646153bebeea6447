/*
 * Writes SQL Server DDL as text into two buffers owned by the caller and runs nothing itself. Each
 * call appends a "create index" statement to bfIndex and an ALTER TABLE ... FOREIGN KEY statement
 * to bfForeign. Because the calls only append, the DDL for many tables can build up in the same
 * pair of buffers before it is run.
 */
package brivavia.search;

import com.borland.dx.dataset.MasterLinkDescriptor;

import brivavia.util.TriggerCreator;

public class SqlServerTriggerCreator implements TriggerCreator
{
	/**
	 * Crée l'index sur le champ et la clé étrangère vers la table liée.
	 */
	public void createLinkedFieldTrigger (String tablename,String tablie, String field, String linkedField, StringBuffer bfForeign, StringBuffer bfIndex){

			// The index is named after the field plus "sk": field client on table orders gives
			// "create index clientsk on orders(client);" followed by the platform line separator.
			bfIndex.append ("create index ").append(field).append("sk").append(" on ").append(tablename).append("(").append(field).append(");").append(System.getProperty("line.separator"));
			
			// The leading separator keeps this statement apart from whatever the buffer already
			// holds.
			bfForeign.append(System.getProperty("line.separator"));
			// The constraint name is "c_" plus the table and the field, so it is unique in the schema.
			bfForeign.append("ALTER TABLE ").
			append(tablename)
			.append(" ADD CONSTRAINT ").append("c_").append(tablename).append("_")
			.append(field).append(" FOREIGN KEY (")
			.append(field).append(") REFERENCES ")
			.append(tablie).append(" (")
			.append(linkedField).append(")")
			.append(" ON DELETE NO ACTION ON UPDATE CASCADE ;");
	}
	/**
	 * Builds the index and the foreign key from a master-detail link, using
	 * LocalFindModule.getQuerySelectedFields to render the detail and master link column lists.
	 * SQL requires the two lists to match in count and order.
	 */
	public void createRelationTrigger (String tablename,MasterLinkDescriptor ml, StringBuffer bfForeign, StringBuffer bfIndex, LocalFindModule lfm){
		
			// The index name joins the detail table, the master table and "sk".
			bfIndex.append ("create index ").append(tablename).append(ml.getMasterDataSet().getTableName()).append("sk").append(" on ").append(tablename).append("(").append(	
			LocalFindModule.getQuerySelectedFields( ml.getDetailLinkColumns(),"","")).append(");").append(System.getProperty("line.separator"));
			
			bfForeign.append(System.getProperty("line.separator"));
			// Each cascade flag maps to CASCADE, otherwise NO ACTION.
			String deleteConstrainst = ml.isCascadeDeletes() ? "CASCADE": "NO ACTION" ;
			String updateConstrainst = ml.isCascadeUpdates() ? "CASCADE": "NO ACTION" ;
			
			// The constraint is named rel_<detail>_<master>. For example, a link from orders to
			// customer with only cascade deletes gives "... ON DELETE CASCADE ON UPDATE NO
			// ACTION;".
			bfForeign.append("ALTER TABLE ").append(tablename).append(" ADD CONSTRAINT rel_").append(tablename).append("_").append(ml.getMasterDataSet().getTableName())
			.append(" FOREIGN KEY (").append(LocalFindModule.getQuerySelectedFields( ml.getDetailLinkColumns(),"",""))
			.append(") REFERENCES ").append(ml.getMasterDataSet().getTableName()).append(" (").append	(LocalFindModule.getQuerySelectedFields( ml.getMasterLinkColumns(),"",""))
			.append(")")
			.append(" ON DELETE ").append(deleteConstrainst).append(" ON UPDATE ").append(updateConstrainst).append(";");
}
}
