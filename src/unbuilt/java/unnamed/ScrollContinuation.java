/*
 * Keeps the suspended state of a DefaultScrollableState.scroll call, meaning its saved locals and
 * resume label, and re-enters that call when resumed.
 */
package unnamed;

public final class ScrollContinuation extends Continuation2 {
    public DefaultScrollableState scrollState;
    public MutatePriority mutatePriority;
    public ScrollSession scrollBlock;
    public final DefaultScrollableState owner;
    public Object savedResult;
    public int label;

    public ScrollContinuation(DefaultScrollableState owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        savedResult = obj;
        // Sets label's sign bit and stores the result before passing this object back into scroll.
        label |= Integer.MIN_VALUE;
        return owner.scroll(null, null, this);
    }
}
