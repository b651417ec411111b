/*
 * A read-only window of size elements, starting at offset inside another FrozenList and sharing
 * its backing array. Indices are checked against the window's own size and then shifted by offset
 * before they reach the parent list.
 */
package unnamed;

public final class SubListView extends FrozenList {
   public final FrozenList list;
   public final transient int offset;
   public final transient int size;

   public SubListView(FrozenList list, int offset, int size) {
      super(0);
      this.list = list;
      this.offset = offset;
      this.size = size;
   }

   @Override
   public final int getEnd() {
      // Returns the absolute end in the backing array. For example, a parent start of 2, offset 3
      // and size 4 give 9.
      return this.list.getStartOffset() + this.offset + this.size;
   }

   @Override
   public final Object get(int index) {
      // Checking against this window's size blocks indices that are valid in the parent but lie
      // outside the window.
      ListSupport.checkElementIndex(index, this.size);
      return this.list.get(index + this.offset);
   }

   @Override
   public final int getStartOffset() {
      return this.list.getStartOffset() + this.offset;
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final Object[] getBackingArray() {
      return this.list.getBackingArray();
   }

   /**
    * Bounds are checked against the window, shifted by offset, and cut from the parent instead of
    * wrapping this view. For example, 1 to 3 in a window at offset 5 becomes 6 to 8 in the parent.
    */
   @Override
   public final FrozenList subList(int fromIndex, int toIndex) {
      ListSupport.checkPositionIndexes(fromIndex, toIndex, this.size);
      fromIndex += this.offset;
      toIndex += this.offset;
      return this.list.subList(fromIndex, toIndex);
   }
}
