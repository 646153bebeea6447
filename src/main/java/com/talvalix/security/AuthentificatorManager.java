package com.talvalix.security;

/**
 * Manager an Authentificator may be given to authenticate through; no member is used yet.
 */
public class AuthentificatorManager {
}
