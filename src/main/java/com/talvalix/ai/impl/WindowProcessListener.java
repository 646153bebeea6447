/*
 * Reports process messages both to the JDK global logger and to the user through
 * Messager.showSmallMessage. The overloads of warning, error and info that take a delay each write
 * one log record and pass a title, text, button set and delay on to the popup. No fields hold
 * state between calls, so calls can come in any order.
 */
package com.talvalix.ai.impl;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.ProcessListenerAdapter;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.util.Traitement;

public class WindowProcessListener extends ProcessListenerAdapter {


    /**
     * {@inheritDoc }
     */
    public Traitement getListenedProcess() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc }
     */
    public void setListenedProcess(Traitement t) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc }
     */
    public int warning(String titre, String msg, int button_set, long delai) {
        // The WARNING record holds only the message text, not the title. The method always returns
        // 1, whatever buttons the popup offers.
        Logger.getGlobal().log(Level.WARNING, msg);
        Messager.showSmallMessage(titre, msg, button_set, delai);
        return 1;
    }

    /**
     * {@inheritDoc }
     */
    public int warning(String titre, String msg, int button_set) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc }
     */
    public void error(String titre, Exception exp, long delai) {
        // The title becomes the log message and the exception is attached, so its stack trace is
        // recorded. The popup then shows exp.getMessage(), which is null for an exception built
        // without a message, and always uses button set 1. A null exp passes the log call but
        // throws NullPointerException here.
        Logger.getGlobal().log(Level.SEVERE, titre, exp);
        Messager.showSmallMessage(titre, exp.getMessage(), 1, delai);

    }

    /**
     * {@inheritDoc }
     */
    public void error(String titre, Exception exp) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc }
     */
    public int info(String title, String message, int boutons, long delai) {
        // Unlike warning, this shows the popup before logging. The INFO record joins title and
        // message with a dash, so "Import" and "done" are logged as "Import-done".
        Messager.showSmallMessage(title, message, boutons, delai);
        Logger.getGlobal().info(title + "-" + message);
        return 1;
    }

    /**
     * {@inheritDoc }
     */
    public int info(String titre, String msg, int button_set) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc }
     */
    public int info(String titre, String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc }
     */
    public void end() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public int dialog(List<String> fields,Map Outputparams,Map inputValues, String msg) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setServletParams(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDataSet(DataSet dataSet) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
