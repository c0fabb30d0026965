/*
 * Applies display-setting changes to the active table and stores them in settings. The table is
 * updated only when an active table exists, but Boolean and Integer values are stored either way.
 */
package unnamed;

import com.branotia.qg.jfc.TableData;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

public final class SettingsChangeListener implements VetoableChangeListener {
   public final void vetoableChange(PropertyChangeEvent evt) {
      String name = evt.getPropertyName();
      TableData table = TableData.activeTable;
      Object value = evt.getNewValue();
      if (table != null) {
         if (name.equals("display.only.symbol")) {
            table.view.rowHeader.repaint(2000L);
         } else if (name.equals("display.country.extension")) {
            table.view.rowHeader.repaint(2000L);
         } else if (name.equals("display.fractions")) {
            // The value must be a Boolean for this cast to succeed.
            TableData.showFractions = ((Boolean)value).booleanValue();
            table.view.repaint();
         } else if (name.startsWith("color.placement")) {
            // The incoming Integer is a bit mask that is XORed into the current placement. The
            // combined result, not the mask, replaces value and is stored. For example, placement
            // 1 with mask 2 becomes 3.
            value = new Integer(TableData.colorPlacement ^= ((Integer)value).intValue());
            table.view.repaint();
         } else if (name.startsWith("arrow.placement")) {
            value = new Integer(TableData.arrowPlacement ^= ((Integer)value).intValue());
            table.view.repaint();
         } else if (name.equals("Result")) {
            // For "Result", the value is a table item, and only that item's row is redrawn.
            int row = table.items.indexOf(value);
            table.fireTableRowsUpdated(row, row);
         }
      }

      // Only Boolean and Integer values are written, so a "Result" item is never stored as text.
      if (value instanceof Boolean || value instanceof Integer) {
         AppUtils.settings.put(name, value.toString());
      }

   }
}
