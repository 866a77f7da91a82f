/*
 * Exposes one full permission name as a string constant for code references.
 */
package com.calvetec.saverdoctorplus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calvetec.saverdoctorplus.permission.C2D_MESSAGE";
    }
}
