// Stand-in for Borland InternetBeans Express (com.borland.internetbeans): told when a page control submits.
package com.borland.internetbeans;

import java.util.EventListener;

public interface SubmitListener extends EventListener {
    void submitPerformed(SubmitEvent e);
}
