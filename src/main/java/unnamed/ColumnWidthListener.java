/*
 * Keeps a TableData's col_width array in step with one table column. On each "width" property
 * change it writes the new width into slot columnIndex, so that index must lie within col_width's
 * bounds.
 */
package unnamed;

import com.branotia.qg.jfc.TableData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class ColumnWidthListener implements PropertyChangeListener {
   public final int columnIndex;
   public final TableData.QGColumnModel columnModel;

   public final void propertyChange(PropertyChangeEvent evt) {
      if (evt.getPropertyName() == "width") {
         // The cast expects the event's new value to be a boxed Integer width.
         this.columnModel.tableData.col_width[this.columnIndex] = (Integer)evt.getNewValue();
      }

   }

   public ColumnWidthListener(int theColumnIndex, TableData.QGColumnModel columnModel) {
      super();
      this.columnIndex = theColumnIndex;
      this.columnModel = columnModel;
   }
}
