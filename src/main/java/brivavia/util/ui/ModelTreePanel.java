/*
 * Shows a tree of saved models: a fixed root "000" with two fixed branches, "101" for the
 * logged-in user's models and "201" for other users' models, labelled from the find module's
 * resources. Children are loaded lazily. Selecting a leaf, or double-clicking any row, calls
 * createSons on it. A node that still has no children is passed to afficheNoeud, which loads that
 * model row and runs a CreatorFromModelListener. Every query reuses the one QueryDataSet the
 * module returns for CODE_CATEGORIE_MODELE and closes it before each new query, so its contents
 * change with each tree action.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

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

import brivavia.search.LocalFindModule;
import brivavia.util.CreatorFromModelListener;
import brivavia.util.TreeDescriptor;

public class ModelTreePanel
    extends JPanel implements DataSetAware {

  JPanel contentPane;
  /**
   * Root node, whose user object is a ModelObject with code "000"; createSons and afficheNoeud
   * both return at once for it.
   */
  DefaultMutableTreeNode top;
  JTree jTree1;
  JScrollPane treeView;
  DefaultTreeCellRenderer treeRenderer;
  /**
   * Only stored and returned by its accessors; the tree itself never reads it.
   */
  private String libRacine;
  /**
   * Set together with fm in the constructor but not by setFm, so after setFm the database used in
   * afficheNoeud still comes from this module.
   */
  LocalFindModule lfm;
  /**
   * Category number put into the "101" and "201" queries.
   */
  int codeCategorie;

  /**
   * Construct the panel
   */
  public ModelTreePanel(LocalFindModule fm, int codeCategorie1) {

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    lfm = this.fm = fm;
    codeCategorie = codeCategorie1;
    // jbInit reads fm, so it must run after fm is set; an exception here is only printed, which
    // can leave the panel partly built.
    try {jbInit(); }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  public void jbInit() throws Exception  {

    this.setLayout(borderLayout1);
    // The codes "000", "101" and "201" are fixed markers that createSons and afficheNoeud test to
    // pick their query or to skip the node.
    ModelObject rootObject = new ModelObject("000", fm.getDefaultResourceValue("tous_les_modeles"));

    top = new DefaultMutableTreeNode(rootObject);
    ModelObject node2Object =
        new ModelObject("101", fm.getDefaultResourceValue("mes_modeles"));
    DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(node2Object);
    top.add(node2);
    node2Object = new ModelObject("201", fm.getDefaultResourceValue("autres_modeles"));
    node2 = new DefaultMutableTreeNode(node2Object);
    top.add(node2);

    // Keeps a ModelObject when a label is edited. The editor hands back a plain value, and storing
    // it directly would make the ModelObject casts in createSons and afficheNoeud fail. The code
    // is kept and only the text changes, e.g. renaming "101" to "Perso" stores ModelObject("101",
    // "Perso").
    jTree1 = new JTree(new DefaultTreeModel(top) {
      @Override
      public void valueForPathChanged(TreePath path, Object newValue) {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) path.getLastPathComponent();
        ModelObject old = (ModelObject) n.getUserObject();
        super.valueForPathChanged(path, new ModelObject(old.code, String.valueOf(newValue)));
      }
    });
    treeView = new JScrollPane(jTree1);
    // A double-click on a row reruns the selection handler with a null event, because clicking a
    // node that is already selected fires no selection event; clicks outside any row do nothing.
    MouseListener ml = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        int selRow = jTree1.getRowForLocation(e.getX(), e.getY());
        TreePath selPath = jTree1.getPathForLocation(e.getX(), e.getY());
        if (selRow != -1) {
          if (e.getClickCount() == 2) {
            jTree1_valueChanged(null);
          }
        }
      }
    };
    jTree1.addMouseListener(ml);
    treeRenderer = new DefaultTreeCellRenderer();
    jTree1.setEditable(true);
    // Single selection, so the last selected path component is the one node acted on.
    jTree1.getSelectionModel().setSelectionMode
        (TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree1.setShowsRootHandles(true);
    jTree1.addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        jTree1_valueChanged(e);
      }
    });

    treeView.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    treeView.setViewportBorder(BorderFactory.createEtchedBorder());
    this.add(treeView, BorderLayout.CENTER);
  }

  @Override
  public void setVisible(boolean b) {
    try {
      if (b) {
        createSons(top);
      }
      super.setVisible(b);
    }catch(Exception ex) {ex.printStackTrace();}
  }

  /// Creation des filles pour chaque noeud.
  public void createSons(DefaultMutableTreeNode top) throws Exception {
    ModelObject nodeinfo = (ModelObject) top.getUserObject();

    String cod = nodeinfo.code;
    if (cod.compareTo("000") == 0) {
      return;
    }
    String query = null;
    DefaultMutableTreeNode enfant = null;
    QueryDataSet qds;
    qds = fm.getDataSet(LocalFindModule.CODE_CATEGORIE_MODELE);
    // Branch "101": first the rows filed under '101', then the rows with no parent, both limited
    // to this category and to the logged-in user's code.
    if (cod.compareTo("101") == 0) {
      query = "select * from modele where modele_pere='101' and code_categorie=" +
          codeCategorie + " and code_utilisateur=" + fm.getUser().getUserCode();
      if(qds.isOpen())qds.close();
      System.out.println("querysons " + query);
      qds.setQuery(new QueryDescriptor(fm.getDatabase(), query));
      qds.executeQuery();
      QueryDataSet fils = qds;
      if (fils.getRowCount() != 0)
      {

        System.out.println("fils " + fils);


        // The do/while reads the current row before next(), relying on the cursor sitting on the
        // first row after executeQuery; the getRowCount check keeps an empty result from adding a
        // node built from no row.
        do {

          ModelObject nodeObjet = new ModelObject(fils.getString("code"),
                                                  fils.getString(
              "designation"));
          enfant = new DefaultMutableTreeNode(nodeObjet);
          top.add(enfant);
        }
        while (fils.next());
      }

      qds.close();
      query =
          "select * from modele where modele_pere is null and code_categorie=" +
          codeCategorie + " and code_utilisateur=" + fm.getUser().getUserCode();
      // fils is the same object as qds, so this replaces the query that was just closed.
      fils.setQuery(new QueryDescriptor(fm.getDatabase(), query));
      fils.executeQuery();
      if (fils.getRowCount() != 0)
      {
        System.out.println("fils " + fils);
        do {

          ModelObject module_fils = new ModelObject(fils.getString("code"),
                                                  fils.getString(
              "designation"));
          enfant = new DefaultMutableTreeNode(module_fils);
          top.add(enfant);
        }
        while (fils.next());
      }
      fils.close();
      return;
    }

    // Branch "201" mirrors "101" but uses code_utilisateur!=, so it lists the models of every
    // other user.
    if (cod.compareTo("201") == 0) {
      query = "select * from modele where modele_pere='201' and code_categorie=" +
          codeCategorie + " and code_utilisateur!=" + fm.getUser().getUserCode();

      qds = fm.getDataSet(LocalFindModule.CODE_CATEGORIE_MODELE);
      if(qds.isOpen())qds.close();
      System.out.println("querysons " + query);
      qds.setQuery(new QueryDescriptor(fm.getDatabase(), query));
      qds.executeQuery();
      QueryDataSet fils = qds;
      if (fils.getRowCount() != 0)
      {

        System.out.println("fils " + fils);


        do {

          ModelObject nodeObjet = new ModelObject(fils.getString("code"),
                                                  fils.getString(
              "designation"));
          enfant = new DefaultMutableTreeNode(nodeObjet);
          top.add(enfant);
        }
        while (fils.next());
      }

      qds.close();
      query =
          "select * from modele where modele_pere is null and code_categorie=" +
          codeCategorie + " and code_utilisateur!=" + fm.getUser().getUserCode();
      fils.setQuery(new QueryDescriptor(fm.getDatabase(), query));
      fils.executeQuery();
      if (fils.getRowCount() != 0)
      {
        System.out.println("fils " + fils);
        do {

          ModelObject module_fils = new ModelObject(fils.getString("code"),
                                                  fils.getString(
              "designation"));
          enfant = new DefaultMutableTreeNode(module_fils);
          top.add(enfant);
        }
        while (fils.next());
      }
      fils.close();

      return;
    }
  if(qds.isOpen())   qds.close();
      // Any other node: its direct children by modele_pere, with quotes doubled, so a code A'B
      // gives modele_pere='A''B'.
      query = "select * from modele where modele_pere='" + cod.replace("'", "''") + "'";
      qds.setQuery(new QueryDescriptor(fm.getDatabase(), query));
      qds.executeQuery();

      if (qds.getRowCount() != 0)
      {

        System.out.println("fils " + qds);


        do {

          ModelObject nodeObjet = new ModelObject(qds.getString("code"),
                                                  qds.getString(
              "designation"));
          enfant = new DefaultMutableTreeNode(nodeObjet);
          top.add(enfant);
        }
        while (qds.next());
      }

      qds.close();


  }

  /**
   * Applies the plain renderer built in jbInit to the tree.
   */
  void jMenuItem1_actionPerformed(ActionEvent e) {
    jTree1.setCellRenderer(treeRenderer);
  }

  /**
   * Serves both selection events and double-clicks, and never reads e. The root is ignored and a
   * node that has children is left alone. A leaf first gets its children loaded, and only if none
   * were found is it opened as a model through afficheNoeud.
   */
  void jTree1_valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode node;
    node = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
    final TreePath pathnode = jTree1.getLeadSelectionPath();
    // Returns when the selected path is not currently shown, for example when an ancestor is
    // collapsed.
    if(!jTree1.isVisible(pathnode)) return;
    if (node.isRoot()) return;
    if (node.isLeaf()) {
      //Une feuille a été selectionnée
      try {
        createSons(node); // creer les fils
        // Rechecked because createSons may just have added children, in which case the node is a
        // branch rather than a model to open.
        if (node.isLeaf()) {
          //Il n'ya pas de fils
          afficheNoeud(node); // Afficher les données de ce noeud
        }
      }catch(Exception ex) {ex.printStackTrace();}
    }
  }

  public void setLibRacine(String newLibRacine) {
    libRacine = newLibRacine;
  }

  /**
   * Only stored for the DataSetAware getter; the tree queries the module's data set instead.
   */
  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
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
  /**
   * Created for the first model opened and reused for later ones.
   */
  CreatorFromModelListener cfml;

  /**
   * Opens a model leaf. The three fixed codes are skipped. The shared data set is then reloaded
   * with the modele row whose code equals the node's code, and if that row exists the creator
   * listener's action runs while the data set is still open on it. Any failure is printed and
   * shown in an error dialog.
   */
  void afficheNoeud(DefaultMutableTreeNode node) {

    ModelObject nodeinfo = (ModelObject) node.getUserObject();
    String cod = nodeinfo.code;
    if (cod.compareTo("000") == 0) {
      return;
    }
    if (cod.compareTo("201") == 0) {
      return;
    }
    if (cod.compareTo("101") == 0) {
      return;
    }
    try {
    QueryDataSet matre = fm.getDataSet(LocalFindModule.CODE_CATEGORIE_MODELE);
    if (matre.isOpen()) {
      matre.close();
    }
    // Uses lfm's database with fm's data set; quotes are doubled as in createSons.
    matre.setQuery(new QueryDescriptor(lfm.getDatabase(),
                                          "select * from modele where code='" +
                                          cod.replace("'", "''") +
                                          "'"));
          matre.executeQuery();
          if (matre.getRowCount() != 0) {
            if (cfml == null) {
              cfml= new CreatorFromModelListener(fm);
            }
            cfml.doAction(null);
          }
    return;
    }catch(Exception exp) {
      exp.printStackTrace();
      Messager.messageDlg("Erreur!", exp.getMessage(), 1);
      return;
    }
  }



}
