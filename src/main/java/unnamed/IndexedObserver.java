package unnamed;

import java.util.Observer;

/**
 * An Observer that also provides an int value.
 */

public interface IndexedObserver extends Observer
{

  /**
   * Adds an int to Observer; this interface sets no range or meaning for it.
   */
  int getIndex();

}
