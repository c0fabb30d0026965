/*
 * Reports per-column formatting choices and one decimal-place count for all columns.
 */
package com.branotia.qg.util;

public interface CellDisplayer {
    boolean showsFraction(int col);
    boolean showsTrendColor(int col);
    boolean showsTrendArrow(int col);
    int getDecimalPlaces();
}
