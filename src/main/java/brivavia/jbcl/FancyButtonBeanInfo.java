/*
 * Supplies JavaBeans icons: 16x16 and 32x32 colour requests load GIF resources through
 * SimpleBeanInfo.loadImage, and any other kind, monochrome included, gets null.
 */
package brivavia.jbcl;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class FancyButtonBeanInfo extends SimpleBeanInfo {
      public Image getIcon(int iconKind) {
      if (iconKind == BeanInfo.ICON_COLOR_16x16) {
         return loadImage("FancyButtonIcon16.gif");
      }
      else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
         return loadImage("FancyButtonIcon32.gif");
      }
      
      return null;
   }
}
