/*
 * Shows a database-backed hierarchy in a Swing JTree and lets the user move and add nodes, writing
 * each change back to the table. The root node is built from the descriptor name. Its children are
 * loaded through createSons when the panel is shown, and a node's children are reloaded on a
 * double-click. createSons either hands off to the MpAtTreeDescriptor (createSons0) or builds an
 * SQL query from the node's level and detail value. Each node holds a TreeObject whose key and
 * detail values are kept in SQL literal form, quoted for string columns. A popup-trigger or
 * middle-button click records the clicked path in selectedPath and opens a menu whose cut, paste,
 * insert and process items drive couper, coller, inserer and TraitementActionListener; coller and
 * inserer call initDataSet first so the structure dataset and its locator exist.
 */
package com.talvalix.trees.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.services.ServiceLocator;
import com.talvalix.trees.ArbreDataSet;
import com.talvalix.trees.MpAtTreeDescriptor;
import com.talvalix.trees.TreeAware;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.LocateDataSet;
import brivavia.util.Traitement;
import brivavia.util.TreeDescriptor;
import brivavia.util.TreeObject;
import brivavia.util.ui.ITreePanel;

/**
 * Panel holding the JTree; the descriptor decides the tables, key, caption, master and level
 * columns used per level, and lfm supplies the database and find services.
 */
public class DefaultTree extends ITreePanel
{
    TreeDescriptor treeDescriptor;
    JTree tree;
    MyPopupMenu menu;
    JScrollPane treeView = new JScrollPane();
    Database db;
    LocalFindModule lfm;
    /**
     * Dataset the tree navigates: afficheNoeud moves to or reloads the selected node's record
     * here, and createSons checks its table name and master link before loading any child.
     */
    QueryDataSet dataSet;
    /**
     * Dataset that receives structural edits from coller and inserer; set once by initDataSet,
     * either to dataSet when both use the category table or to the dataset lfm supplies.
     */
    QueryDataSet treeStructureDataSet;
    JDialog insererDialog;
    JTextField codeNoeudAjoute = new JTextField("");
    /**
     * Path under the mouse when the popup was last opened; the cut, paste, insert and process
     * actions work on it, not on the tree selection.
     */
    TreePath selectedPath;
    /**
     * Locator created once, by whichever of initDataSet or afficheNoeud runs first, and reused
     * afterwards.
     */
    LocateDataSet lds;
    /**
     * Path stored by couper; kept until a paste succeeds, and its presence decides whether the
     * popup shows the paste item.
     */
    TreePath cuttedPath;
    private QueryDescriptor initQu;
    DefaultTreeModel d = null;
    ServiceLocator locator;
    /**
     * Root node, level 0, captioned with the descriptor name; createSons compares its argument
     * with it to tell the root from other nodes.
     */
    private DefaultMutableTreeNode top;

    /**
     * Prepares the structure dataset and its locator before an edit; each piece is created only
     * when missing, so repeated calls reuse what the first call built.
     */
    void initDataSet() throws Exception
    {

        Logger.global.info("Initialisation dataset encours ...");
        Logger.global.info("step 0");
        Table t = lfm.getCategorie(treeDescriptor.getCodeCategorie()).getTable();
        if (t == null)
        {
            Logger.global.info("Table : [null]");
        }
        if (locator == null)
        {
            locator = ServiceLocator.getInstance();
        }
        Logger.global.info("step 1");
        // Reuses the displayed dataset when its table is the category table, compared
        // case-insensitively, so edits and display share one dataset.
        if (dataSet != null && t.getLibelle().equalsIgnoreCase(dataSet.getTableName()))
        {
            treeStructureDataSet = dataSet;
        }
        Logger.global.info("step 2");
        // Otherwise asks lfm for the category's dataset, after building a DistributedKeyProvider
        // with the category code.
        if (treeStructureDataSet == null)
        {
           Logger.global.info("Key : " + locator.getKey(ArbreDataSet.class,DefaultTree.class,"initdataset","treestruct"));
                   Logger.global.info("table : " + t.getLibelle());
            new DistributedKeyProvider(treeDescriptor.getCodeCategorie());
            treeStructureDataSet = lfm.getDataSet(treeDescriptor.getCodeCategorie()); 
        }
        Logger.global.info("treeStructureDataSet " + treeStructureDataSet);
        // A tree given no dataset through setDataSet then displays the structure dataset too.
        if (dataSet == null)
        {
            dataSet = treeStructureDataSet;
        }
        Logger.global.info("step 4");
        // The locator searches the structure dataset on the level-0 key field, which coller and
        // inserer rely on.
        if (lds == null)
        {
            lds = new LocateDataSet(treeStructureDataSet, treeDescriptor.getKeyField(0),lfm);
            Logger.global.info("Init terminée!");
        }
        Logger.global.info("Initialisation terminée");
    }
    /**
     * Builds the panel through init; an exception from init is logged rather than thrown.
     */
    public DefaultTree(TreeDescriptor treeDescriptor, LocalFindModule lfm, String rootNodeKey)
    {
        this.treeDescriptor = treeDescriptor;
        this.lfm = lfm;
        this.db = lfm.getDatabase();
        try
        {
            init();

        }
        catch (Exception ex)
        {
            Logger.getLogger(DefaultTree.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Same setup as the constructor above: init failures are logged, not thrown.
     */
    public DefaultTree(TreeDescriptor treeDescriptor, LocalFindModule lfm)
    {
        this.treeDescriptor = treeDescriptor;
        this.lfm = lfm;
        this.db = lfm.getDatabase();
        try
        {
            init();
        }
        catch (Exception ex)
        {
            Logger.getLogger(DefaultTree.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Argument order swapped; delegates to the two-argument constructor above.
     */
    public DefaultTree(LocalFindModule lfm, TreeDescriptor treeDescriptor)
    {
        this(treeDescriptor, lfm);
    }

    /**
     * Brings the node's record into dataSet: with a master link it moves the cursor to the row
     * with the node's key, otherwise it replaces dataSet's query with one selecting that key and
     * runs it. Errors are printed and shown in a message dialog.
     */
    void afficheNoeud(DefaultMutableTreeNode node)
    {
        TreeObject to = (TreeObject) node.getUserObject();

        LocalFindModule fm = lfm;
        // Falls back to the provider's find module and keeps it in lfm for later calls.
        if (fm == null)
        {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();

        }
        lfm = fm;
        if (dataSet == null)
        {

            return;
        }
        try
        {
            QueryDataSet matre;
            matre = dataSet;
            // A master-linked dataset is only repositioned, not re-queried, so its link to the
            // master stays in force.
            if (matre.getMasterLink() != null)
            {
                if (lds == null)
                {
                    lds = new LocateDataSet(matre, treeDescriptor.getKeyField(to.getLevel()),fm);
                }
                String val = to.getKeyValue();
                if (fm.estVide(val))
                {
                    return;
                }
                // Keys of string columns are stored quoted, as 'A12'; the quotes are removed one
                // end at a time, so 'A12' becomes A12 before the locate.
                if (val.startsWith("'"))
                {
                    val = val.substring(1);
                }
                if (val.endsWith("'"))
                {
                    val = val.substring(0, val.length() - 1);
                }
                Logger.global.log(Level.INFO, val);
                lds.locate(val, false);
                return;
            }
            if (matre.isOpen())
            {
                matre.close();
            }

            // For a key stored as 'O'Neil', quotedLiteral yields 'O''Neil', so the query ends in =
            // 'O''Neil'; a numeric key such as 42 passes through unchanged.
            String query = "select * from " + treeDescriptor.getLevelQueryTableName(to.getLevel()) + " where " + treeDescriptor.getKeyField(to.getLevel()) + " = " + quotedLiteral(to.getKeyValue());
            Logger.global.info("requete arbre " + query);
            matre.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
            matre.executeQuery();

        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            Messager.messageDlg("Erreur!", exp.getMessage(), 1);
        }

    }

    /**
     * Selection handler: shows the node's record, then loads the children of a non-root leaf on
     * demand; load errors are printed and shown in a dialog.
     */
    void tree_valueChanged(TreeSelectionEvent e)
    {
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        TreePath pathnode = tree.getLeadSelectionPath();
        if (tree.isVisible(pathnode))
        {

            afficheNoeud(node);
            if (!node.isRoot())
            {
                if (node.isLeaf())
                {
                    try
                    {

                        createSons(node);
                    }
                    catch (Exception exp)
                    {
                        exp.printStackTrace();
                        Messager.messageDlg("Erreur", exp.getMessage(), 1);
                    }
                }
                else
                if (node.isNodeAncestor(top))
                {
                }
            }

        }

    }

    /**
     * Builds the root node, the single-selection editable tree, its mouse handling and the scroll
     * pane; no data is read here, children come later from setVisible.
     */
    private void init() throws Exception
    {
        setLayout(new BorderLayout());
        TreeObject to = new TreeObject(0, treeDescriptor.getName());
        top = new DefaultMutableTreeNode(to);
        tree = new JTree(top);
        tree.setEditable(true);
        tree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
            }
        });
        MouseListener ml = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // getRowForLocation returns -1 when the click is not on a row, so double-clicks on
                // empty space do nothing.
                int selRow = tree.getRowForLocation(e.getX(), e.getY());
                tree.getPathForLocation(e.getX(), e.getY());
                if (selRow != -1)
                {
                    if (e.getClickCount() == 1)
                    {
                    }
                    else if (e.getClickCount() == 2)
                    {
                        // A double-click on a row reloads the children of the currently selected
                        // node.
                        jTree1_rebuild(null);
                    }
                }
                // The popup trigger comes on press on some platforms and on release on others, so
                // both handlers check isPopupTrigger; the middle button also opens the menu.
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON2)
                {
                    afficherPopup(e);
                } else
                {
                    Logger.global.info("numero de bouton :" + e.getButton());
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON2)
                {
                    afficherPopup(e);
                }
            }
        };
        tree.addMouseListener(ml);
        treeView.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        treeView.setViewportBorder(BorderFactory.createEtchedBorder());
        treeView.setViewportView(tree);

        add(treeView, BorderLayout.CENTER);


    }

    /**
     * Drops the selected node's children, loads them again through createSons and then calls
     * nodeStructureChanged so the view shows the new set; callers pass null for the event.
     */
    void jTree1_rebuild(TreeSelectionEvent e)
    {
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        TreePath pathnode = tree.getLeadSelectionPath();
        if (tree.isVisible(pathnode))
        {
            if (node.getChildCount() > 0)
            {
                node.removeAllChildren();
            }
            try
            {

                createSons(node);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                Messager.messageDlg("error", ex.getMessage(), 1);
            }
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);

        }

    }

    public void setVisible(boolean bool)
    {
        try
        {
            // Fills the root when the panel goes from hidden to visible; if createSons throws, the
            // exception is logged and super.setVisible is not reached.
            if (bool == true && !isVisible())
            {
                createSons(top);
            }
            super.setVisible(bool);
        }
        catch (Exception ex)
        {
            Logger.getLogger(DefaultTree.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Shared dataset for child queries; createSons closes it before each new query and reads the
     * resulting rows.
     */
    private QueryDataSet qds = new QueryDataSet();

    /**
     * Turns a stored quoted value into an SQL literal by doubling quotes inside it: 'A'B%' gives
     * 'A''B%'. Null, single-character and unquoted values, such as 42, are returned unchanged.
     */
    private static String quotedLiteral(String value)
    {
        if (value != null && value.length() > 1 && value.startsWith("'") && value.endsWith("'"))
        {
            return "'" + value.substring(1, value.length() - 1).replace("'", "''") + "'";
        }
        return value;
    }

    /**
     * A string key is stored wrapped in single quotes: returns its raw value, and any other value
     * unchanged.
     */
    private static String unquoted(String value)
    {
        if (value != null && value.length() > 1 && value.startsWith("'") && value.endsWith("'"))
        {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

   /**
    * Loading path for MpAtTreeDescriptor: the descriptor itself returns the TreeObjects from a
    * Hashtable of properties, and each becomes a child node in list order.
    */
   public void createSons0(DefaultMutableTreeNode top) throws Exception
    {

        // The root is filled once; a root that already has children is left alone.
        if (top.getChildCount() > 0 && top == this.top)
        {
            return;
        }
        if (top == this.top)
        {
            // Root level: only the database is passed, and getRoots supplies the top entries.
            Hashtable properties = new Hashtable();
            properties.put("database", db);
            List<TreeObject> roots = ((MpAtTreeDescriptor)treeDescriptor).getRoots(properties);
            for (int i = 0; i < roots.size(); i++)
            {
                TreeObject treeObject = roots.get(i);
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(treeObject);
                top.add(node);
            };
        }else
        {
            TreeObject to = (TreeObject) top.getUserObject();
            // Other nodes pass their key, level and the database, with isstatic false, to
            // getChildren.
            Hashtable properties = new Hashtable();
            properties.put("key",to.getKeyValue());
            properties.put("level",to.getLevel());
            properties.put("database", db);
            properties.put("isstatic", false);

          List<TreeObject> children = ((MpAtTreeDescriptor)treeDescriptor).getChildren(properties);
            for (int i = 0; i < children.size(); i++)
            {
                TreeObject treeObject = children.get(i);
                top.add(new DefaultMutableTreeNode(treeObject));
            };
        }
    }
    /**
     * Appends child nodes to the given node. Each result row becomes a TreeObject one level
     * deeper, with caption, detail value and key read from the descriptor's columns for that
     * level.
     */
    public void createSons(DefaultMutableTreeNode top) throws Exception
    {
        // Nothing is loaded until a dataset with a table name and a descriptor are present.
        if (dataSet == null)
        {
            return;
        }
        if (dataSet.getTableName()==null)
        {
            return;
        }
        if (treeDescriptor==null)
        {
            return;
        }
        // An MpAtTreeDescriptor over a dataset without a master link loads through createSons0
        // instead of SQL.
        if (treeDescriptor instanceof MpAtTreeDescriptor && dataSet.getMasterLink() == null)
        {
            createSons0(top);
            return;
        }

        LocalFindModule fm = lfm;
        // The root is filled once; other nodes rely on callers clearing them first, as
        // jTree1_rebuild does, or calling only for leaves, as tree_valueChanged does.
        if (top.getChildCount() > 0 && top == this.top)
        {
            return;
        }
        TreeObject to = (TreeObject) top.getUserObject();

        treeDescriptor.getLevelField();
        Hashtable properties = new Hashtable();
        // The node's path of user objects and the database go to the descriptor's getChildren
        // below, which may fill qds itself.
        properties.put("path", top.getUserObjectPath());
        properties.put("database", db);
        // niv1 is the level of the children: a node at level 2 yields level-3 nodes, read with the
        // level-3 caption, key and master fields.
        int niveau = to.getLevel();
        int niv1 = niveau + 1;
        String query = null;

        /** Noeud quelconque, ou racine sans champ de niveau : requête selon le type de représentation.
         *Sinon, racine de niveau 0 : requête des éléments de premier niveau.
         */
        if (top != this.top || to.getLevel() !=0 || (treeDescriptor.getLevelField() == null))
        {
            // The root uses the descriptor's initialisation query when it has one; any other node
            // builds SQL from its representation type.
            if (top == this.top)
            {
                initQu = treeDescriptor.getInitialisationQuery(fm);
            }
            else
            {
                initQu = null;
            }
            if (initQu == null)
            {
                // Type 4: one table for all levels, filtered by the level column equal to niv1 and
                // by the detail column matching the node's detail value; a level-1 node with
                // detail 'A1%' gives where <level>=2 and <detail> like 'A1%'.
                if (treeDescriptor.getTreeRepresentationType() == 4)
                {
                    query = "select * from " + treeDescriptor.getLevelQueryTableName(niveau) + " where " + treeDescriptor.getLevelField() + "=" + niv1 + " and " + treeDescriptor.getDetailQueryField(niveau) + " like " + quotedLiteral(to.getDetailQueryFieldValue());
                }
                else if (treeDescriptor.getTreeRepresentationType() == 8)
                {
                    // Types 8 and 1: the children come from the next level's table, matched on the
                    // detail column alone.
                    query = "select * from " + treeDescriptor.getLevelQueryTableName(niv1) + " where " + treeDescriptor.getDetailQueryField(niveau) + " like " + quotedLiteral(to.getDetailQueryFieldValue());


                }
                else if (treeDescriptor.getTreeRepresentationType() == 1)
                {
                    query = "select * from " + treeDescriptor.getLevelQueryTableName(niv1) + " where " + treeDescriptor.getDetailQueryField(niveau) + " like " + quotedLiteral(to.getDetailQueryFieldValue());

                }
                else if (treeDescriptor.getTreeRepresentationType() == 2)
                {

                }


            }
        }
        else
        {
            // Root at level 0 with a level column: first-level rows, narrowed by the descriptor's
            // default criteria when these are not blank.
            query = "select * from " + treeDescriptor.getLevelQueryTableName(1) + " where " + treeDescriptor.getLevelField() + "=1";
            if (treeDescriptor instanceof MpAtTreeDescriptor)
            {
                String criteria = ((MpAtTreeDescriptor) treeDescriptor).getDefaultCritera();
                if (criteria != null && criteria.trim().length() != 0)
                {
                    query = query + " and " + criteria;
                }
            }
            // With a master link and a type other than 8, the rows already in the dataset's
            // storage are used instead of a query; a DataSetView over the same storage walks them
            // with its own cursor.
            if (dataSet.getMasterLink() != null && treeDescriptor.getTreeRepresentationType() != 8)
            {
                if (!dataSet.isOpen())
                {
                    dataSet.open();
                }

                DataSetView dsv = new DataSetView();
                dsv.setStorageDataSet(dataSet.getStorageDataSet());

                dsv.open();
                if (dsv.getRowCount() == 0)
                {
                    return;
                }
                dsv.first();
                do
                {
                    int niv = dsv.getInt(treeDescriptor.getLevelField());
                    // Only rows at level 0 or 1 become root children; each keeps its own level
                    // rather than niv1.
                    if (niv <= 1)
                    {

                        TreeObject tof = new TreeObject(niv,
                                dsv.getString(treeDescriptor.getCaptionColumnName(niv)));

                        // 16 : colonne de type chaîne
                        if (dsv.getColumn(treeDescriptor.getMasterQueryField(niv1)).getDataType() == 16)
                        {
                            // A string master value gets a trailing % for a LIKE prefix match: A1
                            // becomes 'A1%', so children whose detail field starts with A1 are
                            // found.
                            tof.setDetailQueryFieldValue("'" + dsv.getString(treeDescriptor.getMasterQueryField(niv1)) + "%'");
                        }
                        else
                        {
                            tof.setDetailQueryFieldValue("" + dsv.getInt(treeDescriptor.getMasterQueryField(niv1)));
                        }
                        if (dsv.getColumn(treeDescriptor.getKeyField(niv1)).getDataType() == 16)
                        {
                            tof.setKeyValue("'" + dsv.getString(treeDescriptor.getKeyField(niv1)) + "'");
                        }
                        else
                        {
                            tof.setKeyValue("" + dsv.getInt(treeDescriptor.getKeyField(niv1)));
                        }

                        DefaultMutableTreeNode enfant = new DefaultMutableTreeNode(tof);

                        top.add(enfant);

                    }
                }
                while (dsv.next());
                return;
            }
        }
        Logger.global.log(Level.INFO, "requete fils " + query);
        // qds is closed before its query is replaced.
        if (qds.isOpen())
        {
            qds.close();
        }
        QueryDescriptor qd = null;
        // For the root at level 0 the initialisation query, when present, takes precedence over
        // the built SQL.
        if (top == this.top && to.getLevel() == 0)
        {

            qd = treeDescriptor.getInitialisationQuery(fm);

        }
        // getChildren returning true means the descriptor filled qds itself; otherwise qds runs
        // the initialisation query or the built one.
        if (!treeDescriptor.getChildren(properties, qds, fm))
        {
            if (qd == null)
            {
                qds.setQuery(new QueryDescriptor(fm.getDatabase(), query));
            }
            else
            {
                qds.setQuery(qd);
            }

            qds.executeQuery();
        }
        QueryDataSet fils = qds;
        DefaultMutableTreeNode enfant = null;
        // An empty result adds nothing; otherwise rows are read from the current one until next()
        // returns false.
        if (fils.getRowCount() != 0)
        {
            Logger.global.log(Level.INFO, "fils " + fils);


            do
            {
                TreeObject tof = new TreeObject(niv1,
                        fils.getString(treeDescriptor.getCaptionColumnName(niv1)));
                // 16 : colonne de type chaîne
                if (fils.getColumn(treeDescriptor.getMasterQueryField(niv1)).getDataType() == 16)
                {
                    tof.setDetailQueryFieldValue("'" + fils.getString(treeDescriptor.getMasterQueryField(niv1)) + "%'");
                }
                else
                {
                    tof.setDetailQueryFieldValue("" + fils.getInt(treeDescriptor.getMasterQueryField(niv1)));
                }
                // Keys are stored quoted for string columns, as 'K1', and as plain digits
                // otherwise, as 7; quotedLiteral and unquoted rely on that form.
                if (fils.getColumn(treeDescriptor.getKeyField(niv1)).getDataType() == 16)
                {
                    tof.setKeyValue("'" + fils.getString(treeDescriptor.getKeyField(niv1)) + "'");
                }
                else
                {
                    tof.setKeyValue("" + fils.getInt(treeDescriptor.getKeyField(niv1)));
                }
                enfant = new DefaultMutableTreeNode(tof);
                Logger.global.log(Level.INFO, "add enfant " + fils.getString(treeDescriptor.getCaptionColumnName(niv1)));
                top.add(enfant);

            }
            while (fils.next());

        }

    }

    /**
     * The argument is cast to QueryDataSet, so any other DataSet type fails here with
     * ClassCastException.
     */
    public void setDataSet(DataSet dataSet)
    {
        this.dataSet = (QueryDataSet) dataSet;

    }

    public DataSet getDataSet()
    {
        return this.dataSet;
    }

    public LocalFindModule getLfm()
    {
        return lfm;
    }

    public TreeDescriptor getTreeDescriptor()
    {
        return treeDescriptor;
    }

    /**
     * No menu while the root is selected or when the click is off any row; otherwise the path
     * under the mouse becomes selectedPath.
     */
    void afficherPopup(MouseEvent e)
    {
        if (tree.getLastSelectedPathComponent() == top)
        {
            return;
        }
        selectedPath = tree.getPathForLocation(e.getX(), e.getY());
        if (selectedPath == null)
        {
            return;
        }
        // A new menu is built per click, so the paste item reflects cuttedPath at this moment.
        menu = new MyPopupMenu("Rien",this);
        menu.show(e.getComponent(), e.getX(), e.getY());

    }

    public void reload()
    {
    }

    /**
     * Only records the path; nothing changes in the tree or the table until coller.
     */
    public void couper()
    {
        cuttedPath = selectedPath;
    }

    /**
     * Moves the cut node under the selected node: writes the new parent key into the cut row of
     * the structure dataset, saves it, then moves the node in the model. Nothing happens without
     * both paths or when the cut row cannot be located.
     */
    public void coller() throws Exception
    {
        if (cuttedPath == null)
        {
            Logger.global.info("Cutted node : null");
            return;
        }
        if (selectedPath == null)
        {
            Logger.global.info("selected node : null");
            return;
        }
        DefaultMutableTreeNode destination =
                (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        DefaultMutableTreeNode cutted =
                (DefaultMutableTreeNode) cuttedPath.getLastPathComponent();
        // Pasting a node onto itself or under one of its own descendants does nothing.
        if (destination.equals(cutted) || destination.isNodeAncestor(cutted))
        {
            return;
        }


        // locate and the parent column need the raw values of string keys.
        String dest = unquoted(((TreeObject) destination.getUserObject()).getKeyValue());
        String node = unquoted(((TreeObject) cutted.getUserObject()).getKeyValue());
        initDataSet();
        // Locates the cut node's row by its raw key; when it is not found the move is dropped and
        // cuttedPath stays set.
        if (lds.locate(node, true))
        {
            String parentfield = ((MpAtTreeDescriptor) treeDescriptor).getParentField();
            // 16 : chaîne, 4 : entier
            if (treeStructureDataSet.getColumn(parentfield).getDataType() == 16)
            {
                treeStructureDataSet.setString(parentfield, dest);
            }
            else if (treeStructureDataSet.getColumn(parentfield).getDataType() == 4)
            {
                // Integer columns take the parsed key; a destination key that is not an integer
                // throws NumberFormatException before anything is posted.
                treeStructureDataSet.setInt(parentfield, Integer.parseInt(dest.trim()));
            }
            else
            {
                // Any other parent column type gets the key as a BigDecimal, still parsed as an
                // int, so 12 is stored as 12.
                treeStructureDataSet.setBigDecimal(parentfield, new BigDecimal(Integer.parseInt(dest.trim())));
            }

            // post commits the row edit to the dataset and saveChanges writes it to the database;
            // the model is only touched after both succeed.
            treeStructureDataSet.post();
            treeStructureDataSet.saveChanges();
            cuttedPath = null;
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            Logger.global.info("Mise à jour du dpélacement au niveau de l'interface graphique");
            // The node is detached and appended as the last child of the destination, through the
            // model so that the view receives the change events.
            model.removeNodeFromParent(cutted);
            Logger.global.info("Coupé!!!");
            model.insertNodeInto(cutted, destination, destination.getChildCount());
            Logger.global.info("Collé!!!");
        }

    }

    /**
     * Adds a row under the node at selectedPath with the given label, saves it and appends a node
     * for it, built by the descriptor's getNode from the new row's code column.
     */
    public void inserer(String libelle) throws Exception
    {
        String parent = null;
        DefaultMutableTreeNode destination =
                (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        if (selectedPath != null)
        {
            TreeObject to = (TreeObject) destination.getUserObject();
            // The raw value of a string key is written to the column.
            parent = unquoted(to.getKeyValue());

            Logger.global.info("Selected path :" + parent);
           initDataSet();
            Logger.global.info("Début de l'insertion ...");
            Logger.global.info("Code : " + libelle);
            if (treeStructureDataSet == null)
            {
                Logger.global.info("null");
            }
            else
            {
                Logger.global.info("Table : " + treeStructureDataSet.getTableName());
            }
            if (!treeStructureDataSet.isOpen())
            {
                treeStructureDataSet.open();
            }
            // insertRow(false) adds the new row after the current one and makes it current, so the
            // set calls below fill it.
            treeStructureDataSet.insertRow(false);
            MpAtTreeDescriptor mpat = ((MpAtTreeDescriptor) treeDescriptor);
            // Rows of the listeobjet table also get the descriptor's element type, unless that
            // type is 0.
            if (mpat.getElementType() != 0 && treeStructureDataSet.getTableName().equalsIgnoreCase("listeobjet"))
            {
                treeStructureDataSet.setInt("type_element__membre", mpat.getElementType());

            }
            String libelleField = ((MpAtTreeDescriptor) treeDescriptor).getLibelleField();
            String parentfield = ((MpAtTreeDescriptor) treeDescriptor).getParentField();
            // The label goes to the label field when the descriptor names one, else to the level-0
            // key field.
            if (libelleField != null && !libelleField.equals(""))
            {
                treeStructureDataSet.setString(libelleField, libelle);
            }
            else
            {
                treeStructureDataSet.setString(treeDescriptor.getKeyField(0), libelle);
            }
            // 16 : colonne de type chaîne
            boolean stringtype = treeStructureDataSet.getColumn(parentfield).getDataType() == 16;
            if (stringtype)
            {
                treeStructureDataSet.setString(parentfield, parent);
            }
            else
            {
                // A non-string parent column gets the key parsed as an int, so a key such as A12
                // throws NumberFormatException here.
                treeStructureDataSet.setInt(parentfield, Integer.parseInt(parent.trim()));
            }
            
            treeStructureDataSet.post();
            treeStructureDataSet.saveChanges();
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            // The code column is read back from the saved row, as text or as an int turned to text
            // according to the parent column's type, and passed to getNode.
            TreeObject to1 = ((MpAtTreeDescriptor) treeDescriptor).getNode(
                              ( stringtype ? treeStructureDataSet.getString("code")
                    :treeStructureDataSet.getInt("code") + ""));
            Logger.global.info("");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(to1);
            model.insertNodeInto(node, destination, destination.getChildCount());
        }

    }

    /**
     * Valider button: inserts the typed label; the dialog closes only on success, and errors are
     * printed and leave it open.
     */
    public void validerInsertion()
    {
        try
        {
            String valCode = codeNoeudAjoute.getText();
            inserer(valCode);
            if (insererDialog!=null)
            {
                insererDialog.dispose();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    /**
     * Annuler button: closes the dialog without writing anything.
     */
    public void annulerInsertion()
    {
        if (insererDialog!=null)
        {
            insererDialog.dispose();
        }

    }

    /**
     * Context menu of the tree; as an inner class its actions call the enclosing panel's couper,
     * coller and insertion methods and read its cuttedPath.
     */
    public class MyPopupMenu extends JPopupMenu
    {

        String libelleNode;
        JMenuItem cutItem;
        JMenuItem pasteItem;
        JMenuItem insertNodeItem;
        DefaultTree tree;

        public MyPopupMenu(String libelleNode,DefaultTree tree)
        {
            super();
            this.libelleNode = libelleNode;
            this.tree = tree;
            addItems();
        }

        public MyPopupMenu(String label, String libelleNode)
        {
            super(label);
            this.libelleNode = libelleNode;

            addItems();
        }

        /**
         * Adds cut, then paste when a cut is pending, then insert, then one item per descriptor
         * process, in that order.
         */
        public void addItems()
        {


            cutItem = new JMenuItem("Couper");
            cutItem.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    couper();
                    Logger.global.info("Cutting the node ...");
                }
            });
            pasteItem = new JMenuItem("Coller");
            pasteItem.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        coller();
                        Logger.global.info("pasting the node ...");
                    }
                    catch (Exception ex)
                    {
                        Logger.getLogger(DefaultTree.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });
            insertNodeItem = new JMenuItem("Inserer noeud");
            insertNodeItem.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                   
                    // A modal dialog with no owner frame, so show blocks until Valider or Annuler
                    // disposes it. A fresh text field replaces codeNoeudAjoute, which
                    // validerInsertion reads.
                    insererDialog = new JDialog((JFrame) null,
                            true);
                    insererDialog.setLayout(new BorderLayout());
                    JPanel panel = new JPanel(new BorderLayout());
                    JLabel msg = new JLabel("");
                    JPanel centre = new JPanel(new GridLayout(1, 2, 10, 10));

                    centre.add(new JLabel("Libellé noeud"));
                    codeNoeudAjoute = new JTextField("");
                    centre.add(codeNoeudAjoute);

                    JPanel bas = new JPanel(new FlowLayout(FlowLayout.CENTER));
                    JButton valider = new JButton("Valider");
                    valider.addActionListener(new ActionListener()
                    {

                        public void actionPerformed(ActionEvent e)
                        {
                            validerInsertion();
                        }
                    });
                    JButton annuler = new JButton("Annuler");
                    annuler.addActionListener(new ActionListener()
                    {

                        public void actionPerformed(ActionEvent e)
                        {
                            annulerInsertion();
                        }
                    });
                    bas.add(valider);
                    bas.add(annuler);

                    panel.add(bas, BorderLayout.SOUTH);
                    panel.add(msg, BorderLayout.NORTH);
                    panel.add(centre, BorderLayout.CENTER);
                    insererDialog.getContentPane().add(panel);

                    insererDialog.setSize(new Dimension(300, 190));
                    insererDialog.setAlwaysOnTop(true);
                    insererDialog.pack();
                    insererDialog.show();
                }
            });

            List<Traitement> processes = DefaultTree.this.treeDescriptor.getProcesses();
            add(cutItem);
            if (cuttedPath != null)
            {
                add(pasteItem);
            }
            add(insertNodeItem);
            // Each process gets its own listener carrying the process and this menu's tree.
            for (int i = 0; i < processes.size(); i++)
            {
                Traitement t = processes.get(i);

                JMenuItem processItem = new JMenuItem(t.getLibelle());
                processItem.addActionListener(new TraitementActionListener(t,tree));
                add(processItem);



            }


        }
    }
/**
 * Runs a descriptor process from the popup. A TreeAware process gets the selected node's
 * TreeObject and this tree while doAction runs, and its previous object and tree are put back once
 * doAction returns.
 */
public class TraitementActionListener implements ActionListener
{
    Traitement traitement;
    DefaultTree tree;

    public TraitementActionListener(Traitement traitement,DefaultTree tree)
    {
        this.traitement = traitement;
        this.tree = tree;
    }
    public void actionPerformed(ActionEvent e)
    {

        TreeObject to = null;
        DefaultTree oldTree = null;
        if (traitement != null)
        {

            if (traitement instanceof TreeAware)
            {
                // selectedPath of the enclosing panel, that is the path under the mouse when the
                // menu opened.
                DefaultMutableTreeNode selectedNode =
                        (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
                TreeObject object = (TreeObject) selectedNode.getUserObject();
                to = ((TreeAware) traitement).getTreeObject();
                ((TreeAware) traitement).setTreeObject(object);
                oldTree = ((TreeAware) traitement).getTree();
                ((TreeAware) traitement).setTree(tree);
            }
            traitement.doAction(e);
            if (traitement instanceof TreeAware)
            {
                ((TreeAware) traitement).setTreeObject(to);
                ((TreeAware) traitement).setTree(oldTree);
            }
        }
    }

    }
}
