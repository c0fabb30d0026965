/*
 * Draws one entry of a list with the list's own colors, font, enabled state and focus border,
 * switched by selection state. An Icon value is shown as the icon, a null value as empty text, and
 * any other value is cast to Stock with slot 29 shown as text. The same label is returned for
 * every cell.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;

public final class SymbolResultRenderer extends DefaultListCellRenderer {
  public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    }
    else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    if ((value instanceof Icon)) {
      setIcon((Icon)value);
    } else {
      setText(value == null ? "" : String.valueOf(
        ((Stock)value).getSlot(29)));
    }
    setEnabled(list.isEnabled());
    setFont(list.getFont());
    setBorder(cellHasFocus ? UIManager.getBorder(
      "List.focusCellHighlightBorder") : noFocusBorder);
    return this;
  }
}
