/*
 * Exposes the app's C2D_MESSAGE permission name as a constant string.
 */
package de.quaritra.breminale;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.quaritra.breminale.permission.C2D_MESSAGE";
    }
}
