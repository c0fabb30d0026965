/*
 * Ignores every action event, since its handler has an empty body.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NoOpActionListener implements ActionListener {
	public final void actionPerformed(ActionEvent event) {
	}
}
