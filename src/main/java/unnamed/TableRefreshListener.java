/*
 * Turns any change event on the table it listens to into a full data-changed notification on the
 * wrapped model, whatever rows the event named.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public final class TableRefreshListener implements TableModelListener
{
    public final AbstractTableModel model;
    
    public final void tableChanged(TableModelEvent tme)
    {
        model.fireTableDataChanged();
    }
    
    public TableRefreshListener(AbstractTableModel model)
    {
        this.model = model;
    }
}
