/*
 * Starts a batch of pending list-item animations for a ListItemAnimator, chosen by kind: kind 0
 * treats the items as MoveInfo records and animates each view's translation back to zero, while
 * any other kind treats them as holders and fades each view to full alpha. Each started holder is
 * added to the animator's matching running set and gets a listener that holds the animator,
 * holder, view and animation. Once every item is started, the batch list is emptied and removed
 * from the animator's pending batches.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

public final class ItemAnimatorRunner implements Runnable {
    public final int kind;
    public final ListItemAnimator animator;
    public final ArrayList items;

    public ItemAnimatorRunner(ListItemAnimator animator, ArrayList items, int kind) {
        this.kind = kind;
        this.animator = animator;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The count is read once; the list is not changed until the loop finishes.
                int moveCount = this.items.size();
                for (int i = 0; i < moveCount; i++) {
                    MoveInfo moveInfo = (MoveInfo) this.items.get(i);
                    ListItemAnimator animator = this.animator;
                    ItemHolder holder = moveInfo.holder;
                    int fromX = moveInfo.fromX;
                    int fromY = moveInfo.fromY;
                    int toX = moveInfo.toX;
                    int toY = moveInfo.toY;
                    animator.getClass();

                    View v_inner = holder.itemView;
                    int deltaX = toX - fromX;
                    int deltaY = toY - fromY;
                    // Only axes that moved are animated; for example moving from (10,20) to
                    // (10,50) gives deltaX 0 and deltaY 30, so only translationY is animated to 0.
                    if (deltaX != 0) {
                        v_inner.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        v_inner.animate().translationY(0.0f);
                    }
                    ViewPropertyAnimator animation = v_inner.animate();
                    // The holder is registered as running before the animation starts; the
                    // listener also receives both deltas.
                    animator.moveAnimations.add(holder);
                    animation.setDuration(animator.moveDuration)
                            .setListener(new MoveAnimationListener(animator, holder, deltaX, v_inner, deltaY, animation))
                            .start();
                }
                this.items.clear();
                this.animator.pendingMoveBatches.remove(this.items);
                return;
            default:
                int addCount = this.items.size();
                for (int j = 0; j < addCount; j++) {
                    ItemHolder holder = (ItemHolder) this.items.get(j);
                    ListItemAnimator animator = this.animator;
                    animator.getClass();
                    View view = holder.itemView;
                    ViewPropertyAnimator animation = view.animate();
                    animator.addAnimations.add(holder);
                    animation.alpha(1.0f).setDuration(animator.addDuration).setListener(new AddAnimationListener(animator, holder, view, animation)).start();
                }
                this.items.clear();
                this.animator.pendingAddBatches.remove(this.items);
        }
    }
}
