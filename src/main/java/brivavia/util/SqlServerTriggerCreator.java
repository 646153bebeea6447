/*
 * Generates SQL Server index and foreign-key statements as text in two caller-supplied buffers
 * instead of executing them. Each method appends one create index statement to bfIndex and, after
 * a line separator, one ALTER TABLE ... ADD CONSTRAINT ... FOREIGN KEY statement to bfForeign.
 * Nothing is returned: the caller owns both buffers and decides what happens to the collected
 * text.
 */
package brivavia.util;

import com.borland.dx.dataset.MasterLinkDescriptor;

import brivavia.search.LocalFindModule;

public class SqlServerTriggerCreator implements TriggerCreator {

  @Override
  public void createLinkedFieldTrigger(String tablename, String tablie, String field, String linkedField, StringBuffer bfForeign, StringBuffer bfIndex) {
    // E.g. ("orders", "customers", "cust_id", "id") adds "create index cust_idsk on
    // orders(cust_id);" here and a constraint c_orders_cust_id from orders(cust_id) to customers
    // (id) below.
    bfIndex.append("create index ").append(field).append("sk").append(" on ").append(tablename).append("(").append(field).append(");").append(
        System.getProperty("line.separator"));

    bfForeign.append(System.getProperty("line.separator"));
    // The constraint is named "c_" plus the table name and the field name. Delete is always NO ACTION and update is
    // always CASCADE.
    bfForeign.append("ALTER TABLE ").append(tablename).append(" ADD CONSTRAINT ").append("c_")
        .append(tablename).append("_").append(field).append(" FOREIGN KEY (").append(field).append(") REFERENCES ").append(tablie)
        .append(" (").append(linkedField).append(") ").append(" ON DELETE NO ACTION ON UPDATE CASCADE ;");

    
  }

  @Override
  public void createRelationTrigger(String tablename, MasterLinkDescriptor ml, StringBuffer bfForeign, StringBuffer bfIndex,
                                                                                                                           LocalFindModule lfm) {
    // The index name joins the detail table name, the master table name and "sk"; its column list
    // is the one LocalFindModule builds from the detail link columns, the same list the foreign
    // key uses below.
    bfIndex.append("create index ").append(tablename).append(ml.getMasterDataSet().getTableName()).append("sk").append(" on ").append(tablename).append("(").append(
        LocalFindModule.getQuerySelectedFields(ml.getDetailLinkColumns(), "", "")).append(");").append(
        System.getProperty("line.separator"));

    bfForeign.append(System.getProperty("line.separator"));
    // The delete and update actions follow the master link's cascade flags, and are NO ACTION
    // otherwise.
    String deleteConstrainst = ml.isCascadeDeletes() ? "CASCADE" : "NO ACTION";
    String updateConstrainst = ml.isCascadeUpdates() ? "CASCADE" : "NO ACTION";
    // The constraint is named "rel_" plus the detail and master table names, and it ties the
    // detail link columns to the master link columns of the master dataset's table.
    bfForeign.append("ALTER TABLE ").append(tablename).append(" ADD CONSTRAINT ").append("rel_")
        .append(tablename).append("_").append(ml.getMasterDataSet().getTableName()).append(" FOREIGN KEY (").append(
        LocalFindModule.getQuerySelectedFields(ml.getDetailLinkColumns(), "", "")).append(") REFERENCES ").append(
        ml.getMasterDataSet().getTableName()).append(" (").append(LocalFindModule.getQuerySelectedFields(
        ml.getMasterLinkColumns(), "", "")).append(") ").append(" ON DELETE ").append(deleteConstrainst).append(
        " ON UPDATE ").append(updateConstrainst).append(";");
    
  }

}
