/*
 * Holds one shared static logger obtained under a fixed name.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class OkioLog {
  public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
