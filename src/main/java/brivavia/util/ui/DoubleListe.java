/*
 * Shows two multi-selection lists side by side with a navigator bar whose buttons move items
 * between them. Callers fill and read each list through setItems and getItems, choosing the list
 * by number. The navigator's action command selects one of four move methods. Each move method
 * copies items to the other list and then removes them from the source list.
 */
package brivavia.util.ui;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.NavigatorControl;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionEvent;

import jclass.bwt.JCList;

public class DoubleListe extends BevelPanel
{
    NavigatorControl navigatorControl1 = new NavigatorControl();
    XYLayout xYLayout1 = new XYLayout();
    JCList jCList1 = new JCList();
    JCList jCList2 = new JCList();

    public DoubleListe()
    {
        try
        {
            jbInit();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * A listNo of 1 fills the left list; any other value, such as 0 or 2, fills the right one.
     */
    public void setItems(String[] items, int listNo)
    {
        if (listNo == 1)
            jCList1.setItems(items);
        else
            jCList2.setItems(items);
    }

    void jbInit() throws Exception
    {
        xYLayout1.setHeight(276);
        navigatorControl1.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                navigatorControl1_actionPerformed(e);
            }
        });
        xYLayout1.setWidth(429);
        this.setLayout(xYLayout1);
        jCList1.setAllowMultipleSelections(true);
        jCList2.setAllowMultipleSelections(true);
        // Only the first four navigator buttons stay enabled and buttons 4 to 10 are hidden,
        // leaving four buttons for the handler below.
        for (int i = 0; i < 4; i++)
            navigatorControl1.setButtonEnabled(i, true);
        for (int i = 4; i < 11; i++)
            navigatorControl1.setButtonVisible(i, false);
        this.add(navigatorControl1, new XYConstraints(151, 194, 251, 34));
        this.add(jCList1, new XYConstraints(40, 40, 149, 135));
        this.add(jCList2, new XYConstraints(215, 41, 149, 135));
    }

    /**
     * Uses the same numbering as setItems: 1 reads the left list, and any other value reads the
     * right list.
     */
    public String[] getItems(int i)
    {
        if (i == 1)
            return jCList1.getItemsStrings();
        else
            return jCList2.getItemsStrings();
    }

    /**
     * LAST moves everything right, NEXT moves the selection right and PRIOR moves the selection
     * left; any other command falls through to moving everything left.
     */
    void navigatorControl1_actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if (NavigatorControl.LAST.equals(command))
            sendAllToList2();
        else if (NavigatorControl.NEXT.equals(command))
            sendToList2();
        else if (NavigatorControl.PRIOR.equals(command))
            sendToList1();
        else
            sendAllToList1();
    }

    void sendToList2()
    {
        // With no selection the array is empty and both loops do nothing; copied items are
        // appended after those already in the target list.
        int[] index = jCList1.getSelectedIndexes();
        for (int i = 0; i < index.length; i++)
            jCList2.addItem(jCList1.getItem(index[i]));
        // remove from the end so the remaining indexes stay valid
        for (int i = index.length - 1; i >= 0; i--)
            jCList1.remove(index[i]);
    }

    void sendToList1()
    {
        int[] index = jCList2.getSelectedIndexes();
        for (int i = 0; i < index.length; i++)
            jCList1.addItem(jCList2.getItem(index[i]));
        // remove from the end so the remaining indexes stay valid
        for (int i = index.length - 1; i >= 0; i--)
            jCList2.remove(index[i]);
    }

    void sendAllToList2()
    {
        // The count is taken before copying, and the source list is cleared only after every item
        // has been appended to the other list.
        int taille = jCList1.countItems();
        for (int i = 0; i < taille; i++)
            jCList2.addItem(jCList1.getItem(i));
        jCList1.removeAll();
    }

    void sendAllToList1()
    {
        int taille = jCList2.countItems();
        for (int i = 0; i < taille; i++)
            jCList1.addItem(jCList2.getItem(i));
        jCList2.removeAll();
    }
}
