/*
 * Passes a new login string to its QGList when a vetoable change named ".login" arrives. It never
 * vetoes, and it ignores every other property name.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

public final class LoginListener implements VetoableChangeListener {
   public final QGList list;

   public final void vetoableChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals(".login")) {
         // The new value must be a String or null, or the cast throws.
         this.list.setLogin((String)event.getNewValue());
      }

   }

   public LoginListener(QGList list) {
      super();
      this.list = list;
   }
}
