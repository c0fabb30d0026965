/*
 * Reapplies proxy settings through AppUtils.applyProxySettings when the "proxySet" property
 * changes.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

public final class ProxySetListener implements VetoableChangeListener {

  public final void vetoableChange(PropertyChangeEvent e) {
    if (!e.getPropertyName().equals("proxySet"))
      return;
    AppUtils.applyProxySettings();
  }
}
