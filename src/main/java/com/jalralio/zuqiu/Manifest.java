/*
 * Holds the custom permission name used for JPush messages.
 */
package com.jalralio.zuqiu;

final public class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalralio.zuqiu.permission.JPUSH_MESSAGE";
    }
}
