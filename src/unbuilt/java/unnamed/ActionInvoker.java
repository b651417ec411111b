/*
 * A no-argument callback bound to one selection action by the action code. Codes 0 to 3 select
 * all, cut, copy or paste, and return TRUE. Codes 4 to 6 copy, paste or select all, then hide the
 * toolbar, and return the Unit result. Any other code clears the selection. The target and the
 * code are fixed at construction.
 */
package unnamed;

public final class ActionInvoker extends LambdaBase implements NodeFactory {
    public final int action;
    public final SelectionActions target;

    public ActionInvoker(SelectionActions target, int action) {
        super(0);
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.target.selectAll();
                return Boolean.TRUE;
            case 1:
                this.target.cut(true);
                return Boolean.TRUE;
            case 2:
                this.target.copy(true);
                return Boolean.TRUE;
            case 3:
                this.target.paste();
                return Boolean.TRUE;
            case 4:
                this.target.copy(true);
                this.target.hideToolbar();
                return UnitResult.INSTANCE;
            case 5:
                this.target.paste();
                this.target.hideToolbar();
                return UnitResult.INSTANCE;
            case 6:
                this.target.selectAll();
                this.target.hideToolbar();
                return UnitResult.INSTANCE;
            default:
                this.target.clearSelection();
                return UnitResult.INSTANCE;
        }
    }
}
