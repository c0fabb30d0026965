package com.branotia.qg.util;

import unnamed.Measurement;

/** Holds the class object of Measurement.
*/
public class Delegate {
    /**
     * Exposes the Class object of Measurement as a shared constant.
     */
    public final static Class slotClass = Measurement.class;

}
