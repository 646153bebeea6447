package com.talvalix.autocompletion;

/**
 * Maps a key string to its entry; DicoProviderTxt answers from a loaded table.
 */
public interface IDico {
  String getItem(String s);
}
