// Stand-in for Borland InternetBeans Express (com.borland.internetbeans): a form submission from a page.
package com.borland.internetbeans;

import java.util.EventObject;

public class SubmitEvent extends EventObject {
    public SubmitEvent(Object source) {
        super(source);
    }
}
