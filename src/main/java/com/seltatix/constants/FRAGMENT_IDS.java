/*
 * Int constants for two states: closed is 0 and open is 1.
 */
package com.seltatix.constants;

public class FRAGMENT_IDS {

    public static final int CLOSED = 0;
    public static final int OPEN = 1;
}
