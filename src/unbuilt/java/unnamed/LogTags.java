/*
 * Holds one shared log tag derived from "Data" through LogTagHelper.
 */
package unnamed;

public abstract class LogTags {
    public static final String TAG = LogTagHelper.tagWithPrefix("Data");
}
