/*
 * Switches a QGList to one chart index when the action fires. It stores the index as the list's
 * current chart before redrawing, reloads the quote of the table's selected stock, calls
 * refreshChart, and saves the index in settings under the list name plus ".currentChart".
 */
package unnamed;

import com.branotia.qg.jfc.QGList;
import com.branotia.qg.jfc.TableData;
import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ChartSelectAction implements ActionListener {
   public final QGList list;
   public final Integer chartIndex;

   public final void actionPerformed(ActionEvent event) {
      this.list.currentChart = this.chartIndex;
      Stock stock = TableData.getSelectedStock();
      this.list.setQuote(stock.quote);
      this.list.refreshChart();
      AppUtils.settings.put((new StringBuffer(String.valueOf(this.list.name))).append(".currentChart").toString(), this.chartIndex.toString());
   }

   public ChartSelectAction(Integer chartIndex, QGList list) {
      super();
      this.chartIndex = chartIndex;
      this.list = list;
   }
}
