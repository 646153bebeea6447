/*
 * Shows a lazily loaded JTree of database rows and keeps a data set in step with the selected
 * node. The root is built from the tree descriptor's name at level 0. Its children are loaded by
 * createSons the first time the panel is shown. Any other node's children are loaded when it is
 * first selected as a leaf, or when it is double-clicked, which clears and reloads them.
 * createSons builds SQL from the descriptor, the node's level and the values stored in its
 * TreeObject, reading rows through the shared qds, while every selection also calls afficheNoeud
 * to move or re-query the data set to the selected node's row.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.trees.MpAtTreeDescriptor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.LocateDataSet;
import brivavia.util.TreeDescriptor;
import brivavia.util.TreeObject;

public class TreePanel extends ITreePanel {
  

  JPanel contentPane;

  DefaultMutableTreeNode top;
  JTree jTree1;
  JScrollPane treeView;
  DefaultTreeCellRenderer treeRenderer;
  private String libRacine;
  LocalFindModule lfm;
  private QueryDescriptor initQu;
  /**
   * Both lfm and fm receive the given find module before jbInit runs; an exception from jbInit is
   * only printed, leaving a partly built panel.
   */
  public TreePanel(LocalFindModule lfmm,TreeDescriptor tree) {
    super();

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    lfm=lfmm;
    fm=lfmm;
    treeDescriptor=tree;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
  public void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    TreeObject to = new TreeObject(0, treeDescriptor.getName());
    top = new DefaultMutableTreeNode(to);
    jTree1 = new JTree(new DefaultTreeModel(top) {
      public void valueForPathChanged(TreePath path, Object newValue) {
        // A node renamed in place keeps its TreeObject; only its name changes.
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) path.getLastPathComponent();
        ((TreeObject) n.getUserObject()).setName(String.valueOf(newValue));
        nodeChanged(n);
      }
    });
    treeView = new JScrollPane(jTree1);
    treeRenderer=new DefaultTreeCellRenderer();
    // Editing is on, so an in-place rename reaches valueForPathChanged in the model above.
    jTree1.setEditable(true);
    jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree1.setShowsRootHandles(true);
    jTree1.addTreeSelectionListener(new TreeSelectionListener() {

      public void valueChanged(TreeSelectionEvent e) {
        TreePanel.this.jTree1_valueChanged(e);
      }

    });

    treeView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    treeView.setViewportBorder(BorderFactory.createEtchedBorder());
    this.add(treeView, BorderLayout.CENTER);
    // A single press does nothing here because the selection listener already handles it; a double
    // press on any row reloads children.
    MouseListener ml=new MouseAdapter() {

      public void mousePressed(MouseEvent e) {
        int selRow = jTree1.getRowForLocation(e.getX(), e.getY());
        TreePath selPath = jTree1.getPathForLocation(e.getX(), e.getY());
        if (selRow != -1) {
          if (e.getClickCount() == 1) {
          }
          else if (e.getClickCount() == 2) {
            // Acts on the current selection, not on the path under the pointer.
            jTree1_rebuild(null);
          }
        }
      }
    };
    jTree1.addMouseListener(ml);
  }
  public void setVisible(boolean visible) {
     try {
       // The root's children load only on a hidden-to-visible change; errors go to a dialog, and
       // the panel's visibility is changed only when createSons does not throw.
       if(visible && !isVisible()) createSons(top);
       super.setVisible(visible);
     }
     catch(Exception exp) {
                exp.printStackTrace();
                Messager.messageDlg("Erreur",exp.getMessage(),1);

     }

  }

    /**
     * Shared by every createSons call, which closes it before re-querying, so rows from one call
     * stay readable only until the next.
     */
    QueryDataSet qds=new QueryDataSet();
    /**
     * Inserts a row in the data set only when it is set, open and has a table name.
     */
    private void createChild(DefaultMutableTreeNode top) {

         if (dataSet == null || dataSet.getTableName()==null || !dataSet.isOpen()) return ;

          TreeObject to= (TreeObject) top.getUserObject();
          int niveau=to.getLevel();
          int niv1 = niveau + 1;

          dataSet.insertRow(false);

    }
  // Loads the child nodes of the given node from the database.
  public void createSons(DefaultMutableTreeNode top)throws Exception {
    Thread.dumpStack();
    
    // A root that already has children is not loaded again, which keeps repeated showing from
    // duplicating them; other nodes are reloaded each time.
    if(top.getChildCount()>0 && top==this.top ) return ;
    
    if (dataSet == null || dataSet.getTableName()==null) return ;

    TreeObject to =(TreeObject) top.getUserObject();
    QueryDescriptor qd;
    String cap=treeDescriptor.getLevelField();
    Hashtable properties=new Hashtable();
    properties.put("path",top.getUserObjectPath());

    int niveau=to.getLevel();
    int niv1 = niveau + 1;
    String query=null;

    // The root gets level-1 rows only when the descriptor names a level field; otherwise it takes
    // the branch used for inner nodes.
    if(top==this.top && to.getLevel()==0 && treeDescriptor.getLevelField()!=null)
    {

        // With table T, level field LEVEL and default criteria X=1 this gives "select * from T
        // where LEVEL=1 and X=1".
        query="select * from "+treeDescriptor.getLevelQueryTableName(1)+" where "+treeDescriptor.getLevelField()+"="+1;
        if (treeDescriptor instanceof MpAtTreeDescriptor) {
          String criteria=( (MpAtTreeDescriptor) treeDescriptor).getDefaultCritera();
          if (criteria != null && criteria.trim().length()!=0) query+=" and "+criteria;
          
        }
        
       // With a master link, root children come from rows already in the data set, with no query,
       // except for representation type 8.
       if (dataSet.getMasterLink() !=null && treeDescriptor.getTreeRepresentationType()!=8) {
          if(!dataSet.isOpen()) dataSet.open();
          // A separate view over the same storage, so walking it moves the view's cursor rather
          // than the data set's.
          DataSetView dsv=new DataSetView();
          dsv.setStorageDataSet(dataSet.getStorageDataSet());
          dsv.open();
          dsv.first();
          // Uses do/while after first(), so the first row is read before next() is checked;
          // an empty view skips the loop.
          if (dsv.getRowCount() > 0) do{
            int niv = dsv.getInt(treeDescriptor.getLevelField());
            // Only rows at level 0 or 1 become root children, each keeping the level read from its
            // row.
            if (niv <= 1) {
              TreeObject tof = new TreeObject(niv, dsv.getString(treeDescriptor.getCaptionColumnName(niv)));
  
              if (dsv.getColumn(treeDescriptor.getMasterQueryField(niv1)).getDataType() == Variant.STRING) {
                tof.setDetailQueryFieldValue("'" + escapeQuotes(dsv.getString(treeDescriptor.getMasterQueryField(niv1))) + "%'");
              }
              else {
                tof.setDetailQueryFieldValue("" + dsv.getInt(treeDescriptor.getMasterQueryField(niv1)));
              }
              if (dsv.getColumn(treeDescriptor.getKeyField(niv1)).getDataType() == Variant.STRING) {
                tof.setKeyValue("'" + escapeQuotes(dsv.getString(treeDescriptor.getKeyField(niv1))) + "'");
              }
              else {
                tof.setKeyValue("" + dsv.getInt(treeDescriptor.getKeyField(niv1)));
              }
              DefaultMutableTreeNode enfant = new DefaultMutableTreeNode(tof);
              top.add(enfant);
  
            }
          }while(dsv.next());
  
          return ;
        }
     }
     else {
        // Only the root can have an initialisation query; when one exists none of the queries
        // below is built.
        if(top==this.top) initQu=treeDescriptor.getInitialisationQuery(fm);
        else initQu=null;
        // For type 4 and a node at level 2 with detail value 'AB%' this gives "select * from T
        // where LEVEL=3 and D like 'AB%'", using the current level's table.
        if(initQu==null && treeDescriptor.getTreeRepresentationType()==4)
             query="select * from "+treeDescriptor.getLevelQueryTableName(niveau)+" where "+treeDescriptor.getLevelField()+"="+(niv1)+
                   " and "+treeDescriptor.getDetailQueryField(niveau)+" like "+to.getDetailQueryFieldValue();
        if(initQu==null && treeDescriptor.getTreeRepresentationType()==8)
           query="select * from "+treeDescriptor.getLevelQueryTableName(niv1)+" where "+treeDescriptor.getDetailQueryField(niveau)+" like "+to.getDetailQueryFieldValue();
        if(initQu==null && treeDescriptor.getTreeRepresentationType()==1)
           query="select * from "+treeDescriptor.getLevelQueryTableName(niv1)+" where "+treeDescriptor.getDetailQueryField(niveau)+" like "+to.getDetailQueryFieldValue();
        // Type 2 builds no query, so its children must come from getChildren or the initialisation
        // query.
        if(initQu==null && treeDescriptor.getTreeRepresentationType()==2)
           ;
     }

      Logger.global.log(Level.INFO,"requete fils "+query);
      if(qds.isOpen()) qds.close();
      qd=null;
      // At the root, a descriptor initialisation query replaces the query string built above.
      if(top==this.top && to.getLevel()==0) {
        qd=treeDescriptor.getInitialisationQuery(fm);
      }
        
    // When getChildren returns true, qds is read as it stands and no query is run here.
    if(!(treeDescriptor.getChildren(properties,qds,fm))) {
      if(qd==null)  qds.setQuery(new QueryDescriptor(fm.getDatabase(),query));
      else qds.setQuery(qd);
      qds.executeQuery();
    }
    QueryDataSet fils=qds;

    DefaultMutableTreeNode enfant =null;
    // An empty result leaves the node a leaf, so selecting it again repeats the query.
    if(fils.getRowCount()==0) return;
    Logger.global.log(Level.INFO,"fils "+fils.toString());

    // Uses do/while because the result is positioned on its first row and holds at least one row
    // here.
    do{

      TreeObject tof = new TreeObject(niv1, fils.getString(treeDescriptor.getCaptionColumnName(niv1)));

      // A string master value becomes a quoted prefix pattern for a later LIKE, so AB'C is stored
      // as 'AB''C%'; a number is stored bare.
      if (fils.getColumn(treeDescriptor.getMasterQueryField(niv1)).getDataType() == Variant.STRING) {
        tof.setDetailQueryFieldValue("'" + escapeQuotes(fils.getString(treeDescriptor.getMasterQueryField(niv1))) + "%'");
      }
      else {
        tof.setDetailQueryFieldValue("" + fils.getInt(treeDescriptor.getMasterQueryField(niv1)));
      }
      // String keys keep their quotes for direct use in SQL, so AB'C becomes 'AB''C'; afficheNoeud
      // strips them again.
      if (fils.getColumn(treeDescriptor.getKeyField(niv1)).getDataType() == Variant.STRING) {
        tof.setKeyValue("'" + escapeQuotes(fils.getString(treeDescriptor.getKeyField(niv1))) + "'");
      }
      else {
        tof.setKeyValue("" + fils.getInt(treeDescriptor.getKeyField(niv1)));
      }
      enfant = new DefaultMutableTreeNode(tof);
      Logger.global.log(Level.INFO,"add enfant "+fils.getString(treeDescriptor.getCaptionColumnName(niv1)));
      top.add(enfant);

    }while (fils.next());


  }
  /**
   * Doubles each single quote so a value can sit inside an SQL literal; a null value yields the
   * text "null".
   */
  private static String escapeQuotes(String value) {
    return String.valueOf(value).replace("'", "''");
  }

  void jMenuItem1_actionPerformed(ActionEvent e) {
    jTree1.setCellRenderer(treeRenderer);
  }

  void jTree1_rebuild(TreeSelectionEvent e) {

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
    TreePath pathnode = jTree1.getLeadSelectionPath();
    // The node's row is shown first, then its old children are dropped and reloaded from the
    // database.
    if (jTree1.isVisible(pathnode))
    {

      afficheNoeud(node);
      if(node.getChildCount()>0) node.removeAllChildren();

      try{ 
          createSons(node);

      }
      catch(Exception exp) {
                exp.printStackTrace();
                Messager.messageDlg("Erreur",exp.getMessage(),1);

      }

    }


  }

  /**
   * Every visible selection shows its row; the root stops there, and a leaf then loads its
   * children.
   */
  void jTree1_valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
    TreePath pathnode = jTree1.getLeadSelectionPath();
    if (jTree1.isVisible(pathnode))
    {

      afficheNoeud(node);

      if(node.isRoot()) return;
      if(node.isLeaf() )

      {
         try{ 
              createSons(node);
         }
         catch(Exception exp) {
                exp.printStackTrace();
                Messager.messageDlg("Erreur",exp.getMessage(),1);

         }
         return;
      }

      if(node.isNodeAncestor(top))
      return;
    }


  }

  public void setLibRacine(String newLibRacine) {
    libRacine = newLibRacine;
  }
  
  /**
   * Only stores the data set; createSons and afficheNoeud do nothing while it is null.
   */
  public void setDataSet(DataSet dts) {
    Thread.dumpStack();
    dataSet=dts;
  }
  public void setTreeDescriptor(TreeDescriptor treeDescriptor) {
    this.treeDescriptor = treeDescriptor;
  }
  public void setFm(LocalFindModule fm) {
    this.fm = fm;
  }
  public String getLibRacine() {
    return libRacine;
  }
  public DataSet getDataSet() {
    return dataSet;
  }
  public TreeDescriptor getTreeDescriptor() {
    return treeDescriptor;
  }
  public LocalFindModule getFm() {
    return fm;
  }

  BorderLayout borderLayout1 = new BorderLayout();
  private DataSet dataSet;

  private TreeDescriptor treeDescriptor;

  private LocalFindModule fm;
  LocateDataSet lds;

  void afficheNoeud(DefaultMutableTreeNode node) {
     TreeObject to=(TreeObject) node.getUserObject();
     // The find module falls back to the global provider when none was set.
     if(fm==null) fm = (LocalFindModule) FindModuleProvider.getFindModule();

    if(dataSet==null) {
      return ;
     }

    try{
      QueryDataSet matre = (QueryDataSet) dataSet ;

      // With a master link the data set is not re-queried; its cursor is moved to the row whose
      // key matches the node.
      if (matre.getMasterLink() != null) { // par locate
         // The locator is built for the key field of the selected node's level.
         lds=new LocateDataSet(matre,treeDescriptor.getKeyField(to.getLevel()),fm);
         String val=to.getKeyValue();
         if(fm.estVide(val)) return ;
         // Undoes the quoting from createSons, so 'AB''C' becomes AB'C before the locate; a
         // numeric key passes through unchanged.
         if(val.startsWith("'")) val=val.substring(1) ;
         if(val.endsWith("'")) val=val.substring(0,val.length()-1) ;
         val=val.replace("''", "'");
         Logger.global.log(java.util.logging.Level.INFO,val);
         lds.locate(val,false);
         return ;

      }
      else {
       // Without a master link the data set is closed and reloaded with just the node's row, using
       // the quoted key as stored, for example "select * from T where K = 'AB''C'".
       if(matre.isOpen()) matre.close();
       String query="select * from "+treeDescriptor.getLevelQueryTableName(to.getLevel())+" where "+
                      treeDescriptor.getKeyField(to.getLevel())+" = "+to.getKeyValue();
       Logger.global.info("requete arbre " + query);
       matre.setQuery(new QueryDescriptor(fm.getDatabase(),query));
       matre.executeQuery();
      }
    }
    catch(Exception exp) {
                exp.printStackTrace();
                Messager.messageDlg("Erreur!",exp.getMessage(),1);

    }

  }

  
}
