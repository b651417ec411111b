/*
 * Base for work requests that holds an id, its WorkSpec and a set of string tags; each is passed
 * through a not-null parameter check before being stored. A shared Companion instance is created
 * once, when the class loads.
 */
package unnamed;

import androidx.work.WorkRequest$Companion;

import java.util.Set;
import java.util.UUID;

public abstract class WorkRequestBase {
    public static final WorkRequest$Companion Companion = new WorkRequest$Companion(null);

    public final UUID id;
    public final WorkSpec workSpec;
    public final Set<String> tags;

    public WorkRequestBase(UUID id, WorkSpec workSpec, Set<String> tags) {
        Intrinsics.checkNotNullParameter(id, "");
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        Intrinsics.checkNotNullParameter(tags, "tags");
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
