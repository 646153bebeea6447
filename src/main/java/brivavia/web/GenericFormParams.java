package brivavia.web;

import brivavia.util.ui.FlexibleContainer;

/**
 * Modification des paramètres de mise en page.
 */
class GenericFormParams extends FlexibleContainer {

    /**
     * Shared static layout settings, so every form in the JVM sees the same values.
     */
    static String[] labelButton; // libellés des boutons
    static int[][] buttonFields; // fields to put under button
    static int[][] centerPanels; // size of boxes in each panel
    static String titre; //titre du formulaire
}
