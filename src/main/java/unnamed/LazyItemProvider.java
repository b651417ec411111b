/*
 * Read-only accessors for one item's index, main-axis size, lane, key and orientation, plus an
 * offset and parent data looked up per index.
 */
package unnamed;

public interface LazyItemProvider {
   int getIndex();

   int getMainAxisSize();

   Object getParentData(int index);

   boolean isVertical();

   long getOffset(int index);

   int getLane();

   Object getKey();

   int getPlaceablesCount();
}
