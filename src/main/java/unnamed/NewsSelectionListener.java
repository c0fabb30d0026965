/*
 * Opens the news item chosen in a QGList's news list for one stock. Inside an applet it asks the
 * browser to show the item's URL. Otherwise it opens a NewsWindow.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;
import com.branotia.qg.ptf.Stock;

import java.applet.AppletContext;
import java.net.URL;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class NewsSelectionListener implements ListSelectionListener {
   public final Stock stock;
   public final QGList list;

   public final void valueChanged(ListSelectionEvent event) {
      // Intermediate events during a drag are skipped, so one finished selection opens one item.
      if(!event.getValueIsAdjusting()) {
         if(this.list.newsList.isValid()) {
            if(AppUtils.hasApplet()) {
               AppletContext context = AppUtils.applet.getAppletContext();

               try {
                  // The URL is the stock's value under "news.url." plus the selected row, so row 2
                  // reads "news.url.2". It is shown in the browser target "qgnews", and a bad URL
                  // is only printed.
                  context.showDocument(new URL(this.stock.getValue((new StringBuffer("news.url.")).append(this.list.newsList.getSelectedIndex()).toString()).toString()), "qgnews");
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            } else {
               new NewsWindow(this.stock, this.list.newsList.getSelectedIndex());
            }
         }

      }
   }

   public NewsSelectionListener(Stock stock, QGList list) {
      super();
      this.stock = stock;
      this.list = list;
   }
}
