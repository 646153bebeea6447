/*
 * Hands focus-setting work to a FocusThread for the stored component, with the argument 100, each
 * time an action fires; with a null component nothing happens. It implements DataSetAware but
 * holds no data set, so getDataSet returns null and setDataSet ignores its argument.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RequestActionListener implements ActionListener, DataSetAware{
  Component requester;

  public  RequestActionListener(Component requester) {
    this.requester = requester;
  }

  public void actionPerformed(ActionEvent e) {
    if (requester != null) {
      FocusThread fc =new FocusThread(requester,100);
      fc.start();
    };
  }

  public DataSet getDataSet() {return null;}

  public void setDataSet(DataSet dataSet) {}
}
