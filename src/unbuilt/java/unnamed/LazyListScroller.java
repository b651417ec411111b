/*
 * One-argument callback over a ScrollableListState: mode 0 maps an item key to its index, and any
 * other mode scrolls to a given index. Both read the current item map fresh from the state's
 * provider on each call, so results follow the latest list contents.
 */
package unnamed;

public final class LazyListScroller extends Lambda implements Callback {
    public final int mode;
    public final ScrollableListState scroller;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                ItemKeyMap lazyListKeyIndexMap = (ItemKeyMap) this.scroller.itemMapProvider.invoke();
                int listSize = lazyListKeyIndexMap.getItemCount();
                int index = 0;
                // Linear search comparing keys with equals; it returns the first match, or -1 when
                // the key is absent or the list is empty. For keys [a, b, c] and argument b the
                // result is 1.
                while (true) {
                    if (index < listSize) {
                        if (lazyListKeyIndexMap.getKey(index).equals(obj)) {
                            break;
                        } else {
                            index++;
                        }
                    } else {
                        index = -1;
                        break;
                    }
                }
                return index;
            default:
                int index2 = ((Number) obj).intValue();
                ScrollableListState lazyListScroller = this.scroller;
                ItemKeyMap lazyListKeyIndexMap2 = (ItemKeyMap) lazyListScroller.itemMapProvider.invoke();
                int itemCount = lazyListKeyIndexMap2.getItemCount();
                // Valid indices run from 0 to itemCount minus 1; a valid index launches a scroll
                // task in the state's coroutine scope and returns true at once without waiting for
                // the scroll.
                if (index2 >= 0) {
                    if (index2 < itemCount) {
                        StringUtils.launch(lazyListScroller.getCoroutineScope(), null, null, new ScrollToItemTask(lazyListScroller, index2, null, 0), 3);
                        return Boolean.TRUE;
                    }
                }

                // Out-of-range input throws; for example index 5 with 5 items, or index -1,
                // reports bounds [0, 5).
                StringBuilder sb = new StringBuilder();
                sb.append("Can't scroll to index " + index2 + ", it is out of bounds [0, " + lazyListKeyIndexMap2.getItemCount() + ')');
                throw new IllegalArgumentException(sb.toString().toString());
        }
    }


    public LazyListScroller(ScrollableListState scroller, int mode) {
        super(1);
        this.mode = mode;
        this.scroller = scroller;
    }

}
