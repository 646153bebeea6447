/*
 * A ProcessListener that also exposes an HTTP servlet request and response.
 */
package com.talvalix.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface RequestableProcessListener extends ProcessListener
{
    HttpServletRequest getRequest();
    HttpServletResponse getResponse();
}
