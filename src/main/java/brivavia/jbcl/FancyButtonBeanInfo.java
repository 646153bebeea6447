package brivavia.jbcl;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class FancyButtonBeanInfo extends SimpleBeanInfo {
      public Image getIcon(int iconKind) {
      if (iconKind == BeanInfo.ICON_COLOR_16x16) {
         Image img = loadImage("FancyButtonIcon16.gif");
         return img;
      }
      else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
         Image img = loadImage("FancyButtonIcon32.gif");
         return img;
      }
      
      return null;
   }
}
