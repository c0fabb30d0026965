package com.branotia.qg.util;

public interface CellDisplayer {
    boolean isCellEnabled(int col);
    boolean isCellVisible(int col);
    boolean isCellEditable2(int col);
    int getColumnCount2();
}
