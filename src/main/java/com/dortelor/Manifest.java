package com.dortelor;

/**
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.dortelor.permission.C2D_MESSAGE";
    }
}
