/*
 * Holds a C2D_MESSAGE permission name constant in a nested class.
 */
package com.jalnoria.bai.vui;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="vn.hn.choibaivui.C2D_MESSAGE";
    }
}
