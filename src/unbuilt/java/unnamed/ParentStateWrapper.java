/*
 * getLabel reads label text from the inherited description, which must be a StateOwner or the cast
 * fails.
 */
package unnamed;

public final class ParentStateWrapper extends StateWrapper {
    public ParentStateWrapper(StateParent stateParent) {
        super(stateParent);
    }

    public final String getLabel() {
        return ((StateOwner) this.description).getLabelText();
    }
}
