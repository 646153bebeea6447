package com.talvalix.util;

import brivavia.search.LocalFindModule;

/**
 * Implementations may throw when no host can be found.
 */
public interface UserHostProvider {

  /**
  Retourne le nom d'hôte correspondant à l'utilisateur connecté
  */
  String getHost(LocalFindModule lfm) throws Exception;
}
