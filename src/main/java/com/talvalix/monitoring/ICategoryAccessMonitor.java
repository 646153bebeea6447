package com.talvalix.monitoring;

import brivavia.search.LocalFindModule;

/**
 * permet de réaliser des tests de performances liés à l un accès sur une fenêtre annuaire ou référentiel
 */
public interface ICategoryAccessMonitor {
    public void testPerf(LocalFindModule lfm) throws Exception;

}
