/*
 * Responds to a finished, non-empty row selection in a quote table. It records the selected row
 * and the list's current chart in TableData. It then loads the row's stock quote and news titles
 * into the QGList, replaces the news listener, and redraws the chart. When no stock is found, the
 * news list is emptied.
 */
package unnamed;

import com.branotia.qg.jfc.NewsTitleListModel;
import com.branotia.qg.jfc.QGList;
import com.branotia.qg.jfc.TableData;
import com.branotia.qg.ptf.Stock;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class TableSelectionListener implements ListSelectionListener {
   public final QGList list;
   public final TableData tableData;
   public final ListSelectionModel selectionModel;

   public final void valueChanged(ListSelectionEvent event) {
      // Adjusting events and empty selections are ignored, so each finished selection is handled
      // once.
      if(!event.getValueIsAdjusting() && !this.selectionModel.isSelectionEmpty()) {
         this.tableData.select_row = this.tableData.view.getSelectedRow();
         this.tableData.select_chart = this.list.currentChart;
         // Column -1 returns the whole row's Stock. An empty table gives null.
         Stock stock = this.tableData.getRowCount() > 0?(Stock)this.tableData.getValueAt(this.tableData.select_row, -1):null;
         if(stock != null) {
            this.list.setQuote(stock.quote);
            this.list.newsList.setModel(new NewsTitleListModel(stock));
            // The old listener is removed before the new one is added. Otherwise each selection
            // would stack listeners, and one news click would open items for several stocks.
            if(this.list.newsListener != null) {
               this.list.newsList.removeListSelectionListener(this.list.newsListener);
            }

            this.list.newsListener = new NewsSelectionListener(stock, this.list);
            this.list.newsList.addListSelectionListener(this.list.newsListener);
            this.list.refreshChart();
         } else {
            this.list.newsList.setListData(new String[0]);
         }

      }
   }

   public TableSelectionListener(ListSelectionModel selectionModel, TableData tableData, QGList list) {
      super();
      this.selectionModel = selectionModel;
      this.tableData = tableData;
      this.list = list;
   }
}
