/*
 * Stand-in for an AppLovin SDK helper (under the name the project's files call), written for this project:
 * Hnfz(name, context) tells whether the name resolves in the app, here whether the context's class loader finds a
 * class of that name. ListItemText keeps the answer as "resolvable".
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;

public final class PcMoAKoBg9 {
    public static boolean Hnfz(String name, Context context) {
        try {
            Class.forName(name, false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
