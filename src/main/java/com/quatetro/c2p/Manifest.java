/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quatetro.c2p;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quatetro.c2p.permission.C2D_MESSAGE";
    }
}
