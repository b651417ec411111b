/*
 * An iterator over a linked entry map's nodes that also listens for node removal. While atHead is
 * set, the next call starts from the map's head; otherwise it follows current.next. When the
 * current node is removed, the listener moves current back to its predecessor, or back into head
 * mode if it has none. The following call then continues from that predecessor's next link or from
 * the head.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends EntryRemovalListener implements Iterator {
   public MapEntryNode current;
   public final LinkedEntryMap list;
   public boolean atHead;

   public LinkedNodeIterator(LinkedEntryMap map) {
      this.list = map;
      this.atHead = true;
   }

   // Steps back to the previous entry when the current one is removed, so iteration can go on.
   @Override
   public final void onNodeRemoved(MapEntryNode node) {
      if (node == this.current) {
         MapEntryNode removed = this.current;
         this.current = removed.previous;
         this.atHead = this.current == null;
      }

   }

   @Override
   public final boolean hasNext() {
      // In head mode, a next element exists only if the map has a head. After that, one exists
      // only while current has a successor.
      if (this.atHead) {
         return this.list.head != null;
      } else {
         MapEntryNode node = this.current;
         return (node != null ? node.next : null) != null;
      }
   }

   @Override
   public final Object next() {
      if (this.atHead) {
         // Clearing atHead here makes later calls follow next links instead of restarting from the
         // head.
         this.atHead = false;
         this.current = this.list.head;
      } else {
         MapEntryNode node = this.current;
         this.current = node != null ? node.next : null;
      }

      return this.current;
   }
}
