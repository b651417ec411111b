/*
 * Declares two distinct instances for start and end overflow, and a companion instance of the
 * Compose ContextualFlowColumnOverflow companion class.
 */
package unnamed;

import androidx.compose.foundation.layout.ContextualFlowColumnOverflow$Companion;

public final class ContextualOverflowType extends NullChecks {
    public static final ContextualFlowColumnOverflow$Companion Companion = new ContextualFlowColumnOverflow$Companion(null);
    public static final ContextualOverflowType startOverflow = new ContextualOverflowType();
    public static final ContextualOverflowType endOverflow = new ContextualOverflowType();
}
