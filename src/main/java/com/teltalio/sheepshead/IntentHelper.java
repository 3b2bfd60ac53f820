/*
 * Passes objects between components through one lazily made, process-wide Hashtable keyed by
 * string. getObjectForKey removes what it returns, so each object can be read once, and a second
 * read or an unknown key gives null.
 */
package com.teltalio.sheepshead;

import java.util.Hashtable;

public class IntentHelper {
    private Hashtable<String, Object> _hash = new Hashtable<String, Object>();
    private static IntentHelper _instance;

    private IntentHelper() {
    }

    private static IntentHelper getInstance() {
        if(_instance == null) {
            _instance = new IntentHelper();
        }

        return _instance;
    }

    public static void addObjectForKey(Object obj, String key) {
        IntentHelper ih = IntentHelper.getInstance();
        // Hashtable rejects null keys and values, so a null obj or key throws NullPointerException
        // here.
        ih._hash.put(key, obj);
    }

    public static Object getObjectForKey(String key) {
        IntentHelper ih = IntentHelper.getInstance();

        Object obj = ih._hash.get(key);

        ih._hash.remove(key);

        return obj;
    }

}
