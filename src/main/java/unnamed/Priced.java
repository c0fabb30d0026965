package unnamed;

/**
 * An object that AppUtils.quickSort can order.
 */

public interface Priced
{

  int compareTo(Object other);

}
