/*
 * Sorts a TableData by the header column that is double-clicked.
 */
package unnamed;

import com.branotia.qg.jfc.TableData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

public final class SortHeaderMouseAdapter extends MouseAdapter {
   public final TableColumnModel columnModel;
   public final TableData table;

   public final void mouseClicked(MouseEvent e) {
      if (e.getClickCount() >= 2) {
         // The click's X position gives a view column, which is converted to the model column. The
         // sort therefore follows the data column even after columns are dragged into a new order.
         int modelColumn = this.table.view.convertColumnIndexToModel(this.columnModel.getColumnIndexAtX(e.getX()));
         this.table.sortByColumn(modelColumn);
      }

   }

   public SortHeaderMouseAdapter(TableColumnModel columnModel, TableData table) {
      super();
      this.columnModel = columnModel;
      this.table = table;
   }
}
