// Stand-in for KL Group JClass BWT (jclass.bwt): a java.awt.List with whole-array access.
package jclass.bwt;

import java.awt.List;

public class JCList extends List {
    public JCList() {
    }

    public void setItems(String[] items) {
        removeAll();
        if (items != null) for (String s : items) add(s);
    }

    public String[] getItemsStrings() {
        return getItems();
    }

    public void setAllowMultipleSelections(boolean allow) {
        setMultipleMode(allow);
    }
}
