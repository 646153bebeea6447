package com.talvalix.autocompletion;

import com.borland.dbswing.JdbTextField;
import com.borland.jbcl.layout.BoxLayout2;
import com.talvalix.systprediction.DataSource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

/**
 * Text field that offers word completions in a popup menu; tStr holds the characters typed since
 * the last separator or chosen suggestion and is the part a chosen suggestion replaces.
 */
public class TalnDbTextField extends JdbTextField implements MenuKeyListener{
  BorderLayout borderLayout1 = new BorderLayout();
  JPopupMenu Autocompleteur;
  Vector MenuVector=new Vector();
  DataSource datasource;
  Dictionnaire dictionnaire;
  static int nbPopupItemLimit=9;
  static int sautligne=18;
  static int sautcolonne=8;
  static int y0=10;
  static int x0=0;
  int xpos=0;
  int ypos=10;
  protected Vector separator=new Vector();
  char[] charlist={'\n',' ','\t',',',';',':','!','.','?'};
  String tStr="";
  int back=0;
  char BackSpace='\b';
  char space=' ';
  JMenuItem jmenu;

  public TalnDbTextField(JPopupMenu PMenu)
  {
    Autocompleteur=PMenu;
    // the popup leaves the keys to the field, which would otherwise get some letters twice
    Autocompleteur.setFocusable(false);
    for(int i=0;i<charlist.length;i++){
      addSeparator(new Character(charlist[i]));
    }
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
    addKeyListener(new TalnDb_t_keyAdapter(this));
    addMouseListener(new TalnDb_t_mouseAdapter(this));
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
    // Arrow, Enter and Space keys are left to the popup menu itself for navigation and selection.
    if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN||e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode()== KeyEvent.VK_SPACE){
        // touches de navigation : laissees au menu
    }

    else if(Character.isLetter(e.getKeyChar())){

      // Should the menu hold the focus, the usual typing logic runs and the typed letter is then
      // appended here by hand.
      t_keyTyped(e);
      setText(getText()+Char.toString());
    }
    else if(Character.isDigit(e.getKeyChar())){
        int num=Character.getNumericValue(Char.charValue());
        // Digit n picks the item at index n of MenuVector; for example with three suggestions, '0'
        // to '2' replace and '3' is ignored.
        if(num<=nbPopupItemLimit && num<MenuVector.size()){
           replaceText((String)MenuVector.elementAt(num));
        }
    }
    this.requestFocus();
  }


  public void menuKeyReleased(MenuKeyEvent e){
    ;
  }
void addItemMenus(String[] s){
  ;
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
   * Moves the estimated popup anchor by one character: a newline drops one line (18 px) and
   * returns to x0, a backspace moves back 8 px, a tab moves 8*8=64 px, any other character moves 8
   * px.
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

  ActionListener al=new ActionListener(){
    public void actionPerformed(ActionEvent e)
    {
      String str=((JMenuItem)e.getSource()).getText();
      // The delimiter string is a set of single characters, so this splits on spaces: "2   maison"
      // gives the tokens "2" and "maison", and the word is taken.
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
  void addSeparator(Character item){
    separator.add(new Character(item.charValue()));
  }

  void removeSeparator(Character item){
     separator.remove(item);
  }

  void addSeparator(Character[] list){
    for(int i=0;i<list.length;i++){
      addSeparator(list[i]);
    }
  }

  void fillJPopupMenu(String str,int limit){
    Vector list;

    // The suggestions are added in reverse order, so the last element returned by the data source
    // gets shortcut 0.
    list=datasource.getItem(str,tStr);
    int nb=list.size();
    int raccourci=0;
    Autocompleteur.removeAll();
    MenuVector.removeAllElements();
    while(nb!=0){
      String strMenu=(String)list.elementAt(nb-1);
      MenuVector.addElement(strMenu);
      // Because of <=, shortcuts 0 to limit are numbered, ten items for limit 9; later items show
      // with no prefix but still sit at their index in MenuVector.
      if(raccourci<=limit){
           Integer i=new Integer(raccourci);
           // Three spaces between number and word; the menu action listener splits the label on
           // spaces to get the word back.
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
    try
    {
        char Char=e.getKeyChar();//indique le caractère tapé par l'utilisateur
        Character charObj= new Character(Char);
        // With the popup open, a digit chooses a suggestion and is consumed, so it never reaches
        // the text.
        if(Autocompleteur.isVisible() && Character.isDigit(Char)){ //si le menu popup est ouvert et que le caractère est un chiffre
            int num=Character.getNumericValue(Char);
            if(num<MenuVector.size()){//si le chiffre est dans la limite du nombre des éléments dans le menu
               replaceText((String)MenuVector.elementAt(num));//la methode replaceText remplace l'element tStr par le contenu de l'élément du menu pris à l'indice num
               Autocompleteur.setVisible(false);//cache le menu popup
               tStr="";//réinitialise tStr à "" ie le successeur directe du dernier séparateur
               e.consume();//consomme l'événement
            }
        }
        else{
          //si c'est un backspace enregistre l'événement
          if(Char==BackSpace){//si l'utilisateur a pressé le backspace
            // After a backspace, suggestions stay off until the next separator is typed, because
            // tStr no longer matches the text before the caret.
            back=1;
            tStr="";//réinitialiser tStr à "" ie le successeur directe du dernier séparateur
          }

          if(back==0){ //s'il n'y a pas backspace
            if(separator.contains(charObj)){//si le dernier caractere tape est un separateur
              tStr="";
            }
            else{
                tStr=tStr.concat(charObj.toString());//concatene tStr et le caractere tape
                // The whole text with the typed character (not in it yet) and tStr are both passed
                // to the data source, so it learns complete words; the menu is rebuilt on every
                // non-separator key.
                fillJPopupMenu(this.getText().concat(charObj.toString()),nbPopupItemLimit);//remplit le menu popup
                setCursorPosition(new Character(Char));
                Autocompleteur.show(this,xpos,ypos+5);//Affiche le menu popup
            }
          }

          // A separator typed after a backspace clears the flag, so the next word gets suggestions
          // again.
          if(back==1&&separator.contains(charObj)){//s'il a eut backspace
            tStr="";//réinitialiser tStr à "" ie le successeur directe du dernier séparateur
            back=0;//supprime le drapeau
          }
       }
    }
    catch (Exception ig)
    {
      ig.printStackTrace();
    }
  }

  /**
   * Replaces the tStr.length() characters before the caret with str and puts the caret just after
   * it; the word typed then starts again empty. For example text "la mai" with caret 6 and tStr
   * "mai", choosing "maison" gives "la maison" with caret 9.
   */
  void replaceText(String str){
      String textToreplace,text1,text2;
      int i=0;
      int nl;
      textToreplace=tStr;
      text1=getText();
      i=getSelectionStart();
      text2=text1.substring(0,i-textToreplace.length())+str;
      nl=text2.length();
      // The text after the caret is kept whenever at least one character follows it.
      if(i<text1.length())
         text2=text2+text1.substring(i);
      setText(text2);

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
       // Each call appends the literal "landry" to the text.
       text1=text1.concat("landry");
      setText(text1);
  }
  public void t_mousePressed(MouseEvent mouseEvent)
  {
      int i=1;
      int cols=this.getColumns();
      setCursorPostion(mouseEvent);
  }

/**
 * Snaps a mouse position to the 8 px column and 18 px line grid from y0; for example (37, 50)
 * gives x 32 and y 10+2*18=46.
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
public void t_mouseReleased(MouseEvent mouseEvent)
  {
      setCursorPostion(mouseEvent);
  }
}
