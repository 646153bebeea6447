package brivavia.util;

import com.borland.dx.dataset.MasterLinkDescriptor;

import brivavia.search.LocalFindModule;

public class AccessTriggerCreator implements TriggerCreator {
  
  /**
   *  Crée un index nommé d'après le champ suivi de 'sk', ainsi que la contrainte
   *  de clé étrangère vers la table liée.
   *
   * @param  tablename     la table contenant le champ
   * @param  tablie        la table liée
   * @param  field         le champ
   * @param  linkedField   le champ référencé dans la table liée
   * @param  bfForeign     reçoit la contrainte de clé étrangère
   * @param  bfIndex       reçoit la création d'index
   */
  public void createLinkedFieldTrigger(String tablename, String tablie,
      String field, String linkedField, StringBuffer bfForeign, StringBuffer bfIndex) {
    // Index name is the field followed by "sk", e.g. field client gives "create index clientsk on
    // tablename(client);" ending with the platform line separator.
    bfIndex.append("create index ").append(field).append("sk").
        append(" on ").
        append(tablename).append("(").append(field).append(");").append(System.getProperty("line.separator"));

        // The separator goes before each constraint so successive statements appended to the same
        // buffer start on new lines.
        bfForeign.append(System.getProperty("line.separator"));
        bfForeign.append("ALTER TABLE ")
        .append(tablename)
        .append(" ADD CONSTRAINT ")
        .append("c_").append(tablename).append("_").append(field)
        .append(" FOREIGN KEY (")
        .append(field)
        .append(") REFERENCES ")
        .append(tablie)
        .append(" (")
        .append(linkedField)
        .append("); ");
  }

  public void createRelationTrigger(String tablename, MasterLinkDescriptor ml,
      StringBuffer bfForeign, StringBuffer bfIndex, LocalFindModule lfm) {

      // Index name joins the detail table, the master table and "sk", e.g. ligne and commande give
      // "lignecommandesk".
      bfIndex.append("create index ").
          append(tablename).
          append(ml.getMasterDataSet().getTableName()).append("sk").
          append(" on ").
          append(tablename).append("(").append(LocalFindModule.getQuerySelectedFields(ml.getDetailLinkColumns(),"","")).append(");").append(System.getProperty("line.separator"));


      bfForeign.append(System.getProperty("line.separator"));
      // These delete and update rules are computed but not written into the statement below.
      String deleteConstrainst = ml.isCascadeDeletes() ? "CASCADE" :
          "RESTRICT";
      String updateConstrainst = ml.isCascadeUpdates() ? "CASCADE" :
          "RESTRICT";
      bfForeign.append("ALTER TABLE ")
          .append(tablename)
          .append(" ADD CONSTRAINT ")
          .append("rel_").append(tablename).append("_")
          .append(ml.getMasterDataSet().getTableName())
          .append(" FOREIGN KEY (")
          .append(LocalFindModule.getQuerySelectedFields(ml.getDetailLinkColumns(),"",""))
          .append(") REFERENCES ")
          .append(ml.getMasterDataSet().getTableName())
          .append(" (")
          .append(LocalFindModule.getQuerySelectedFields(ml.getMasterLinkColumns(),"",""))
          .append("); ");
  }

}
