package brivavia.web;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.borland.dx.dataset.Column;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.test.MainDataModule;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.util.DefaultAutoJoinTreeDescriptor;
import brivavia.util.SearchFieldControl;
import brivavia.util.TreeObject;

/**
 * The find module of an application built on the framework, with what such an application sets on
 * its datasets: the groups of users (-10) choose their group through a zoom on the groups (-5),
 * looked up by their label, and the categories (2) are shown as the tree of their parents.
 */
public class WebAppDataModule extends MainDataModule {

    public WebAppDataModule(String url, String login, String pwd, String driver, String sessionId) {
        super(url, login, pwd, driver, sessionId);
    }

    @Override
    public QueryDataSet getDataSet(String cat) throws Exception {
        QueryDataSet ds = super.getDataSet(cat);
        if ("-10".equals(cat) && ds != null) {
            Column col = ds.getColumn("code_groupe");
            // The editor is installed once. Later calls that return the same dataset keep the
            // existing zoom.
            if (!(col.getItemEditor() instanceof SearchFieldControl)) {
                // The zoom looks up the groups (-5) by their code column.
                SearchFieldControl sfc = new SearchFieldControl("-5", "code", this);
                sfc.setDataSet(ds);
                sfc.setColumnName("code_groupe");
                col.setItemEditor(sfc);
            }
        }
        // the list page reads the tree from the category of the shared find module
        if ("2".equals(cat) && Categorie.get("2").getTreeDescriptor() == null)
            Categorie.get("2").setTreeDescriptor(new CategoryTree());
        return ds;
    }

    /** The categories under their parent category (codepere); its id in the pages is 2002. */
    static class CategoryTree extends DefaultAutoJoinTreeDescriptor {
        CategoryTree() {
            super("categorie", null, "Arbre des categories", "code", "libelle", "codepere", "code", null);
        }

        /**
         * The pages find the tree by this number (tid=2002). Every instance answers the same
         * value.
         */
        @Override
        public int hashCode() {
            return 2002;
        }

        @Override
        public List<TreeObject> getRoots(Hashtable properties) throws Exception {
            // The roots are the categories whose parent is 0, shown at level 1.
            return nodes((Database) properties.get("database"), "0", 1);
        }

        @Override
        public List<TreeObject> getChildren(Hashtable properties, LocalFindModule lfm) throws Exception {
            // Children always come at level 2, whatever the depth of the node opened.
            return nodes(lfm.getDatabase(), (String) properties.get("key"), 2);
        }

        List<TreeObject> nodes(Database db, String parent, int level) throws Exception {
            List<TreeObject> l = new ArrayList<TreeObject>();
            java.sql.PreparedStatement st = db.getJdbcConnection()
                    .prepareStatement("select code, libelle from categorie where codepere = ? order by code");
            // The key must be numeric; any other key throws NumberFormatException.
            st.setInt(1, Integer.parseInt(parent));
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                // The node shows the label and carries the category code as its key.
                TreeObject o = new TreeObject(level, rs.getString(2));
                o.setKeyValue(rs.getString(1));
                l.add(o);
            }
            st.close();
            return l;
        }
    }
}
