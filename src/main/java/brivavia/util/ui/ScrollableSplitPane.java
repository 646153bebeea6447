/*
 * Shows two components in a JSplitPane that fills the panel, either one above the other or side by
 * side. Each component sits in the viewport of its own JScrollPane. The argument constructor calls
 * init, which stores both parts and the orientation and then builds the layout in jbInit. The
 * no-argument constructor builds nothing, so init must be called before the panel shows anything.
 * The size setters apply a dimension to whichever scroll panes already exist.
 */
package brivavia.util.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

public class ScrollableSplitPane extends JPanel {
  Component part1;
  Component part2;
  /**
   * Defaults to a vertical split until init overwrites it.
   */
  boolean vertical = true;
  JSplitPane mySplitPane;
  JScrollPane scroller2;
  JScrollPane scroller1;

  public ScrollableSplitPane(Component comp1, Component comp2,
                             boolean twoscroll, boolean vertical) {
    init(comp1,comp2,twoscroll,vertical);
  }

  /**
   * Both setters check for null so they can be called before init has created the scroll panes, in
   * which case they do nothing.
   */
  void setScrollerMaximumSize(Dimension dim) {
    if (this.scroller1 != null)     this.scroller1.setMaximumSize(dim);
    if (this.scroller2 != null)     this.scroller2.setMaximumSize(dim);

  }
  void setScrollerPreferredSize(Dimension dim) {
    if (this.scroller1 != null)     this.scroller1.setPreferredSize(dim);
    if (this.scroller2 != null)     this.scroller2.setPreferredSize(dim);
  }

  public ScrollableSplitPane(){};

  /**
   * Fields are set before jbInit because jbInit reads part1, part2 and vertical.
   */
  public void init(Component comp1, Component comp2,
                   boolean twoscroll, boolean vertical) {
    part1 = comp1;
    part2 = comp2;
    this.vertical = vertical;

    jbInit();
  }

  /**
   * Builds the same layout as jbInit: two scroll panes inside a one-touch split pane, with the
   * navigation keys bound to a name that has no action.
   */
  private void lastJbInit()
  {
    this.setLayout(new BorderLayout());
    // scroller number 1
    scroller1 = new JScrollPane();
    JViewport vp = scroller1.getViewport();
    vp.add(part1);

    // scroller number 2
    scroller2 = new JScrollPane();
    JViewport vp2 = scroller2.getViewport();
    vp2.add(part2);

    mySplitPane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT :
                                 JSplitPane.HORIZONTAL_SPLIT,
                                 scroller1 , scroller2);

    mySplitPane.setOneTouchExpandable(true);
    this.add(mySplitPane, BorderLayout.CENTER);

    // bind navigation keys to a missing action so they no longer move the divider
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("UP"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("LEFT"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("DOWN"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("HOME"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("END"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGTH"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGHT"),"foo");
  }

  private void jbInit() {
    // BorderLayout is set here so the split pane added to CENTER takes all the panel's space.
    this.setLayout(new BorderLayout());
    // scroller number 1
    scroller1 = new JScrollPane();
    JViewport vp = scroller1.getViewport();
    // Adding to the viewport makes part1 its scrolled view.
    vp.add(part1);

    // scroller number 2
    scroller2 = new JScrollPane();
    JViewport vp2 = scroller2.getViewport();
    vp2.add(part2);

    // With vertical true, part1 is on top and part2 below; with false, part1 is on the left and
    // part2 on the right.
    mySplitPane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT :
                                 JSplitPane.HORIZONTAL_SPLIT,
                                 scroller1 , scroller2);

    // Adds the small arrows on the divider that collapse either side with one click.
    mySplitPane.setOneTouchExpandable(true);
    this.add(mySplitPane, BorderLayout.CENTER);

    // bind navigation keys to a missing action so they no longer move the divider
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("UP"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("LEFT"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("DOWN"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("HOME"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("END"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGTH"),"foo");
    mySplitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGHT"),"foo");
  }

}
