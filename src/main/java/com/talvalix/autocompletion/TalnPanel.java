/*
 * Text area that suggests word completions in a popup as the user types. t_keyTyped collects the
 * characters typed since the last separator in tStr and asks the DataSource for suggestions,
 * passing the whole text and tStr. fillJPopupMenu lists those suggestions, and the popup is shown
 * near an estimated caret pixel position kept in xpos and ypos. A digit key or a menu click hands
 * the chosen word to replaceText, which swaps the tStr characters before the caret for it, and
 * menuKeyPressed routes keys that reach the popup back into the same logic.
 */
package com.talvalix.autocompletion;

import com.borland.jbcl.control.TextAreaControl;
import com.borland.jbcl.layout.BoxLayout2;
import com.talvalix.systprediction.DataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public class TalnPanel extends TextAreaControl implements MenuKeyListener{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 =new JPanel();
  JPopupMenu Autocompleteur;
  /**
   * Suggestions in menu order, so index k is the word behind shortcut digit k.
   */
  Vector MenuVector=new Vector();
  DataSource datasource;
  Dictionnaire dictionnaire;
  /**
   * Highest shortcut number: fillJPopupMenu prefixes items 0 through 9, ten in all, and later
   * items get no number.
   */
  static int nbPopupItemLimit=9;
  /**
   * Estimated pixel height of a line and width of a character, used to place the popup; y0 and x0
   * give the start of the first line.
   */
  static int sautligne=18;
  static int sautcolonne=8;
  static int y0=10;
  static int x0=0;
  int xpos=0;
  int ypos=10;

  /**
   * Holds Character objects, because t_keyTyped tests membership with contains, which compares by
   * equals.
   */
  protected Vector separator=new Vector();
  char[] charlist={'\n',' ','\t',',',';',':','!','.','?'};
  /**
   * Characters typed since the last separator, backspace or chosen suggestion; replaceText removes
   * exactly this many characters before the caret.
   */
  String tStr="";
  /**
   * Set to 1 by a backspace: until the next separator no character is added to tStr and no popup
   * is shown.
   */
  int back=0;
  char BackSpace='\b';
  char space=' ';
  JMenuItem jmenu;

  public TalnPanel(JPopupMenu PMenu)
  {
    Autocompleteur=PMenu;
    addSeparator(charlist);
    // '\n' is already in charlist, so the vector holds it twice; contains is unaffected, but a
    // single removeSeparator call leaves one copy.
    addSeparator('\n');
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**Component initialization*/
  private void jbInit() throws Exception  {
    this.setPreferredSize(new Dimension(435, 343));
    addKeyListener(new Taln_t_keyAdapter(this));
    addMouseListener(new Taln_t_mouseAdapter(this));
    // Keys pressed while the popup holds the focus arrive in menuKeyPressed.
    Autocompleteur.addMenuKeyListener(this);
    datasource=DataSource.getDataSource();
    dictionnaire=Dictionnaire.getDictionnaire();
    PopupListener pl=new PopupListener();
    addMouseListener(pl);
  }

  public void menuKeyTyped(MenuKeyEvent e){
    ;
  }

  public void menuKeyPressed(MenuKeyEvent e){
    Character Char=new Character(e.getKeyChar());
    Character car=new Character(' ');
    Character retourl=new Character('\n');
    if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN||e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode()== KeyEvent.VK_SPACE){
        // touches de navigation : laissees au menu
    }

    else if(Character.isLetter(e.getKeyChar())){

      // The usual typing logic runs, then the letter is inserted at the caret, as a key typed in
      // the area.
      t_keyTyped(e);
      insert(Char.toString(), getCaretPosition());
    }
    else if(Character.isDigit(e.getKeyChar())){
        // Here digits count only while the popup is visible; with three items, for example,
        // pressing 5 does nothing.
        if(Autocompleteur.isVisible()){
          int num=Character.getNumericValue(Char.charValue());
          if(num<=nbPopupItemLimit && num<MenuVector.size()){
             replaceText((String)MenuVector.elementAt(num));
             Autocompleteur.setVisible(false);
          }
        }
    }

    this.requestFocus();
  }


  public void menuKeyReleased(MenuKeyEvent e){
    ;
  }

  void addItemMenus(String[] s){
  }
  void setxpos(int i){
    xpos=i;
  }
  void setypos(int j){
    ypos=j;
  }
  int getxpos(){
    return xpos;
  }
  int getypos(){
    return ypos;
  }
  /**
   * Moves the estimated position for one typed character: a newline goes down 18 and back to x0, a
   * backspace left 8, a tab right 64, and anything else right 8, so typing "ab" from the start
   * gives xpos 16.
   */
  void setCursorPosition(Character Char){
    Character recule=new Character('\b');
    Character retourChariot=new Character('\n');
    Character tabulation=new Character('\t');
    int tabCharNum=8;

    if(Char.compareTo(retourChariot)==0){//retour a la ligne
      setypos(ypos+sautligne);
      setxpos(x0);

    }
    else if(Char.compareTo(recule)==0){//retour arriere
      setxpos(xpos-sautcolonne);
    }
    else if(Char.compareTo(tabulation)==0){
      setxpos(xpos+sautcolonne*tabCharNum);
    }
    else
      setxpos(xpos+sautcolonne);
  }
/**le gestionnaire d'évenement lors du clic sur un élément du popup menu*/
ActionListener al=new ActionListener(){
    // Labels look like "3   chat". Split on spaces, a single token is used as it stands, otherwise
    // the second token is taken, which is the word after the number.
    public void actionPerformed(ActionEvent e)
    {
      String str=((JMenuItem)e.getSource()).getText();
      java.util.StringTokenizer item=new java.util.StringTokenizer(str,"   ");
      if(item.countTokens()==1){
        str=item.nextToken();
      }
      else if(item.countTokens()>1){
        item.nextToken();
        str=item.nextToken();
      }
      replaceText(str);

    }
  };
  BoxLayout2 boxLayout21 = new BoxLayout2();

class PopupListener extends MouseAdapter{
    public void mousePressed(MouseEvent e){
      System.out.println("x et y : (" + e.getX() + "," + e.getY()+")");
    }
    public void mouseReleased(MouseEvent e){
    }

    private void maybeShowPopup(MouseEvent e){
      if (e.isPopupTrigger())
        Autocompleteur.show(e.getComponent(),e.getX(), e.getY());
        else
          Autocompleteur.show(e.getComponent(),e.getX(), e.getY());
    }

  }
  ;
void addSeparator(char item){
  separator.add(new Character(item));
}

void removeSeparator(Character item)

{
   separator.remove(item);
}

void setCustomKeyListener(TalnPanel3.MessageChangeListener customKeyListener){
    ;
  }

void addSeparator(char[] list){
    for(int i=0;i<list.length;i++){
      addSeparator(list[i]);
    }
  }

/**
 * Items are added from the end of the list backward, so list [a, b, c] gives menu 0 c, 1 b, 2 a
 * and MenuVector [c, b, a]. Both are cleared first, so each call replaces the previous
 * suggestions.
 */
void fillJPopupMenu(String str,int limit){
    Vector list;

    list=datasource.getItem(str,tStr);
    int nb=list.size();
    int raccourci=0;
    Autocompleteur.removeAll();
    MenuVector.removeAllElements();
    while(nb!=0){
      String strMenu=(String)list.elementAt(nb-1);
      MenuVector.addElement(strMenu);
       if(raccourci<=limit){
           Integer i=new Integer(raccourci);
           strMenu=i.toString().concat("   ").concat((String)list.elementAt(nb-1));
           raccourci++;
       }
       jmenu=new JMenuItem(strMenu);
       jmenu.addActionListener(al);
       Autocompleteur.add(jmenu);
       nb--;
    }
  }

  public void t_keyTyped(KeyEvent e)
  {
    char Char=e.getKeyChar();
    Character charobj=new Character(Char);
    try
    {
        // A digit with the popup open picks that item and is consumed, so it never reaches the
        // text. A digit beyond the item count falls through untouched and is typed normally,
        // without growing tStr.
        if(Autocompleteur.isVisible() && Character.isDigit(Char)){
            int num=Character.getNumericValue(Char);
            if(num<MenuVector.size()){
               replaceText((String)MenuVector.elementAt(num));
               Autocompleteur.setVisible(false);
               tStr="";
               e.consume();
            }
        }

        else{
            // Setting back before the test below skips the suggestion step for the backspace
            // itself.
            if(Char==BackSpace){
            back=1;
            tStr="";
          }
          if(back==0){
            if(separator.contains(charobj)){
              tStr="";
            }
            else{
                tStr=tStr.concat(charobj.toString());
                // the typed character is not in the text yet: the text with it is handed over, so
                // the words learned are the complete ones
                fillJPopupMenu(this.getText().concat(charobj.toString()),nbPopupItemLimit);
                setCursorPosition(charobj);//Calcul de la position d'affichage du menu
                Autocompleteur.show(this,xpos,ypos+5);
            }
          }
          // After "mai" and a backspace, typing "s" shows nothing; a following space clears the
          // flag and the next word is tracked again.
          if(back==1&&separator.contains(charobj)){
            tStr="";
            back=0;
          }
        }
    }
    catch (Exception anormal)
    {
      anormal.printStackTrace();
    }
  }
//fonction qui remplace le tStr dans TalnPanel par la suggestion choisie
void replaceText(String str){
    String textToreplace,text1,text2;
    int i=0;
    int nl;
    textToreplace=tStr;
    text1=getText();
    i=getSelectionStart();
    // The caret must sit at or after the start of tStr, otherwise substring throws; inside
    // t_keyTyped that lands in its catch block. For example, "le cha noir" with caret 6 and tStr
    // "cha", choosing "chat", gives "le chat noir" with caret 7.
    text2=text1.substring(0,i-textToreplace.length())+str;
    nl=text2.length();
    if(i<text1.length())
    text2=text2+text1.substring(i);
    setText(text2);
    // The caret ends right after the inserted word, as in the text field, and the word typed
    // starts again empty.
    setSelectionStart(nl);
    setSelectionEnd(nl);
    tStr="";
  }

  public void t_keyPressed(KeyEvent keyEvent)
  {
  }

  public void t_keyReleased(KeyEvent keyEvent)
  {
     String text1="";

      text1=getText();
       text1=text1.concat("landry");
      setText(text1);
  }
  public void t_mousePressed(MouseEvent mouseEvent)
  {
  }

/**
 * Snaps a click to the character grid: x 37 gives 37/8 = 4 columns and xpos 32, and y 50 gives
 * (50-10)/18 = 2 lines and ypos 46. Any y up to 10 stays on the first line.
 */
void setCursorPostion(MouseEvent mouseEvent){
   int nbCharx,nbChary;
   nbCharx=0;
   nbChary=0;
   int x=mouseEvent.getX();
   int y=mouseEvent.getY();
   nbCharx=x/sautcolonne;
   if(y<=10){
     setypos(y0);
     setxpos(nbCharx*sautcolonne);
   }
   else{
     nbChary=(y-y0)/sautligne;
     setxpos(nbCharx*sautcolonne);
     setypos(y0+nbChary*sautligne);
   }
}
/**
 * The next suggestion popup is then placed starting from the clicked cell.
 */
public void t_mouseReleased(MouseEvent mouseEvent)
  {
        setCursorPostion(mouseEvent);
  }
}
