/*
 * Turns each "alert.notify" vetoable change into a modal warning dialog over the list's window; it
 * never vetoes, and other property names are ignored.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

import javax.swing.JOptionPane;

/**
    Shows a dialog for each alert notification.
*/
public final class AlertDialogListener implements VetoableChangeListener {
    public final QGList list;
    public final void vetoableChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();

        if (!propertyName.equals("alert.notify")) {
            return;
        }

        // The event's new value is cast to String and shown as the message text.
        JOptionPane.showMessageDialog(list.window, (String)e.getNewValue(), "Alerts", JOptionPane.WARNING_MESSAGE);
    }
    public AlertDialogListener(QGList source) {
        list = source;
    }
}
