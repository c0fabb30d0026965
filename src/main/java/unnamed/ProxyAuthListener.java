/*
 * Reloads its QGList with reload(true) whenever a vetoable "Proxy-Authorization" change arrives.
 * It never vetoes the change.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

public final class ProxyAuthListener implements VetoableChangeListener {
   public final QGList list;

   public final void vetoableChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("Proxy-Authorization")) {
         this.list.reload(true);
      }

   }

   public ProxyAuthListener(QGList list) {
      super();
      this.list = list;
   }
}
