// Stand-in for Borland InternetBeans Express (com.borland.internetbeans): the producer of a page; holds its controls.
package com.borland.internetbeans;

import java.util.ArrayList;
import java.util.List;

public class IxPageProducer {
    final List<IxControl> controls = new ArrayList<>();

    public IxPageProducer() {
    }
}
