/*
 * Constant keys that ConfigManager.isOpen compares against SwitchApi.Bean keys.
 */
package com.http.apibean;

/**
 * Switch keys of SwitchApi.
 */
public class OpenStatus {

    public static final String AUDIT = "audit";
    public static final String PRIVACY = "privacy";
    public static final String SEARCHRANK = "searchrank";
}
