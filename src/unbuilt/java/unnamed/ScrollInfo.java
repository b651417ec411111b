/*
 * Exposes the scroll position of one of two sources through the e91 interface: mode 0 reads an ou1
 * and any other mode an ha1, casting source on each call. The size and offset methods pick height
 * or width by whether the orientation is ms1.Vertical. f scrolls to an index, returning
 * COROUTINE_SUSPENDED while suspended and ex2.a once done. The reversed flag only swaps the row
 * and column arguments in e.
 */
package unnamed;

import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.semantics.CollectionInfo;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.IntSizeKt;

public final class ScrollInfo implements e91 {
    public final int mode;
    public final fa2 source;
    public final boolean reversed;

    public ScrollInfo(fa2 source, boolean reversed, int mode) {
        this.mode = mode;
        this.source = source;
        this.reversed = reversed;
    }

    @Override
    public final int a() {
        switch (mode) {
            case 0:
                ou1 scrollState = (ou1) source;
                // Vertical orientation reports the height of g().a(); any other orientation
                // reports its width.
                return scrollState.g().e == ms1.Vertical ? IntSize.getHeight_impl(scrollState.g().a()) : IntSize.getWidth_impl(scrollState.g().a());
            default:
                ha1 listState = (ha1) source;
                if (((y91) listState.e()).n == ms1.Vertical) {
                    MeasureResult verticalResult = ((y91) listState.e()).q;
                    return IntSize.getHeight_impl(IntSizeKt.IntSize(verticalResult.getWidth(), verticalResult.getHeight()));
                }
                MeasureResult horizontalResult = ((y91) listState.e()).q;
                return IntSize.getWidth_impl(IntSizeKt.IntSize(horizontalResult.getWidth(), horizontalResult.getHeight()));
        }
    }

    @Override
    public final float b() {
        switch (mode) {
            case 0:
                ou1 scrollState = (ou1) source;
                return ((long) scrollState.e()) * scrollState.j() + ki1.w(scrollState.f() * scrollState.j());
            default:
                ha1 listState = (ha1) source;
                // Folds index and offset into one number at 500 per index step: index 3 with
                // offset 40 gives 1540.
                return (listState.c() * 500) + listState.d();
        }
    }

    @Override
    public final int c() {
        switch (mode) {
            case 0:
                ou1 scrollState = (ou1) source;
                return (-scrollState.g().f) + scrollState.g().d;
            default:
                ha1 listState = (ha1) source;
                return (-((y91) listState.e()).k) + ((y91) listState.e()).o;
        }
    }

    @Override
    public final float d() {
        switch (mode) {
            case 0:
                ou1 scrollState = (ou1) source;
                return su1.a(scrollState.g(), scrollState.h());
            default:
                ha1 listState = (ha1) source;
                int index = listState.c();
                int offset = listState.d();
                // Same value as b, plus 100 while the list can scroll forward: index 3 with offset
                // 40 gives 1640, or 1540 when it cannot.
                return listState.getCanScrollForward() ? (float) (index * 500 + offset) + 100 : index * 500 + offset;
        }
    }

    @Override
    public final CollectionInfo e() {
        switch (mode) {
            case 0:
                ou1 scrollState = (ou1) source;
                // CollectionInfo takes the row count first and the column count second, so
                // reversed lays the h() items out as one row instead of one column.
                return reversed ? new CollectionInfo(scrollState.h(), 1) : new CollectionInfo(1, scrollState.h());
            default:
                // Same layout choice, with -1 in place of an item count.
                return reversed ? new CollectionInfo(-1, 1) : new CollectionInfo(1, -1);
        }
    }

    @Override
    public final Object f(int index, i91 continuation) {
        switch (this.mode) {
            case 0:
                ou1 scrollState = (ou1) source;
                scrollState.getClass();
                Object result = scrollState.scroll(om1.Default, new i91(scrollState, index, null, 1), continuation);
                // Both branches pass COROUTINE_SUSPENDED through and map any completed result to
                // ex2.a.
                return result == b60.COROUTINE_SUSPENDED ? result : ex2.a;
            default:
                Object scrolled = ha1.g((ha1) source, index, continuation);
                return scrolled != b60.COROUTINE_SUSPENDED ? ex2.a : scrolled;
        }
    }
}
