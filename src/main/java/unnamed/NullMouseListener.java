/*
 * Inherits MouseAdapter's empty handlers unchanged, so it ignores all mouse events.
 */
package unnamed;

import java.awt.event.MouseAdapter;

public final class NullMouseListener extends MouseAdapter {
}
