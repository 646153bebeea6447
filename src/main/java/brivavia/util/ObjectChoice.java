package brivavia.util;

import java.awt.Choice;
import java.awt.Event;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Une classe identique au Choice mais qui permet de retourner et de gérer des objets
 * et non des chaines de caractères comme le choice.
 */
public class ObjectChoice extends Choice {

  /**
   * objets runs parallel to the displayed items: index i of one matches index i of the other.
   * Every change must update both.
   */
  protected Vector objets = new Vector();

  public ObjectChoice()
  {
    addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        this_keyReleased(e);
      }
    });
  }
  StringBuffer typedBuffer = new StringBuffer();
  public boolean isFilling;
  public void initBufferLength()
  {
    typedBuffer.setLength(0);
  }
  public boolean lostFocus(Event e, Object w)
  {
    typedBuffer.setLength(0);
    return super.lostFocus(e, w);
  }

  /**
   * Typed key names build up a prefix for selecting an entry (for example "A" then "B" searches
   * for "ab"). Tab, Enter and focus loss start a new search.
   */
  public void this_keyReleased(KeyEvent e) {
    if ( (e.getKeyCode() == KeyEvent.VK_TAB) ||
        (e.getKeyCode() == KeyEvent.VK_ENTER)) {
      typedBuffer.setLength(0);
      return;
    }
    if (e.getKeyCode() != KeyEvent.VK_TAB) {
      typedBuffer.append(KeyEvent.getKeyText(e.getKeyCode()));
      selectByStart(typedBuffer.toString());
    }
  }

  /**
   * On rajoute un objet dans la liste.
   */
  public void addObject(Object o)
  {
    addItem(o.toString());
    objets.addElement(o);
  }

  /**
   * Selection par le debut de la chaine affichée
   */
  public void selectByStart(String start)
  {
    // The first item whose text starts with the typed prefix is selected, ignoring case. If
    // nothing matches, the selection stays as it is.
    for( int i = 0 ; i  < objets.size() ; i ++)
    {
      if( getItemAt(i).toString().toLowerCase().startsWith(start.toLowerCase()) )
      {
        setSelectedIndex(i);
        return;
      }
    }
  }

  /**
   * Selectionne l'objet sous la forme d'un index.
   */
  public void setSelectedIndex(int i)
  {
    select(i);
  }

  /**
   * On rajoute la chaine affichée à l'index spécifié.
   */
  void insertItemAt(String st, int i)
  {
    insert(st, i);
  }

  /**
   * On recupere la chaine affichee a la position i
   */
  public Object getItemAt(int i)
  {
    return getItem(i);
  }

  int getIemCount()
  {
    return getItemCount();
  }

  /**
   * Recupere l'objet selectionne dans la liste
   */
  public Object getSelectedObject()
  {
    // Returns null when the selected item has no object behind it, for example an item added by
    // addItem instead of addObject.
    if( getSelectedIndex() < 0 || getSelectedIndex() >= objets.size() )
      return null;
    return objets.elementAt(getSelectedIndex());
  }

  /**
   * Deplace et affiche l'objet en premiere position dans la liste
   */
  public void moveToFront(int index)
  {
    // The object and its displayed text move together, which keeps both lists aligned.
    Object o = objets.elementAt(index);
    objets.remove(index);
    objets.add(0, o);
    remove(index);
    insertItemAt(o.toString(), 0);
  }

  /**
   * Deplace et affiche l'objet courant en premiere position dans la liste
   */
  public void moveToFront()
  {
    moveToFront(getSelectedIndex());
  }

  /**
   * Permet de former le contenu de la liste deroulante
   */
  public void setObjects(Enumeration e)
  {
    //sauvegarde des anciennes valeurs
    int i = getItemCount();
    // formation des nouvelles valeurs
    objets = new Vector();
    while (e.hasMoreElements()) addObject(e.nextElement());
    //suppression des anciennes valeurs, toujours situees en tete de liste
    for( int j = 0 ; j < i ; j ++ )
      remove(0);
  }

  /**
   * Permet de vider la liste deroulante.
   */
  public void removeAllObjects()
  {
    removeAll();
    objets.removeAllElements();
  }
}
