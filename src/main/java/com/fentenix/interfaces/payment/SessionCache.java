/*
 * Keeps per-session maps, a pending list and retry and error counters in a lazily created
 * singleton with a private constructor. reset only drops the static reference, so the next
 * getInstance starts from a new instance with default values, while holders of the old one keep
 * using it.
 */
package com.fentenix.interfaces.payment;

import java.util.ArrayList;
import java.util.Map;

public class SessionCache {

    private Map orderMap;
    private Map extraMap;
    private int retryCount = 0;
    private int errorCount = 0;
    private int maxRetries = 3;
    private String lastUrl = "";
    private String lastMessage = "";

    private Map pendingMap;
    private ArrayList pendingList;

    private static SessionCache instance = null;

    private SessionCache() {

    }

    public static synchronized SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public Map getPendingMap() {
        return pendingMap;
    }

    public ArrayList getPendingList() {
        return pendingList;
    }

    public Map getOrderMap() {
        return orderMap;
    }

    public Map getExtraMap() {
        return extraMap;
    }
}
