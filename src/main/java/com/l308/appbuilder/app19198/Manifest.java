/*
 * Holds the Maps receive permission name as a string constant.
 */
package com.l308.appbuilder.app19198;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.l308.appbuilder.permission.MAPS_RECEIVE";
    }
}
