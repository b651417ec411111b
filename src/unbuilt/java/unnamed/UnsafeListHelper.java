/*
 * Works on repeated-field lists stored inside message objects: it freezes a list, merges one
 * message's list into another's, and hands out a mutable list. An immutable list is never changed
 * in place; it is replaced by a mutable copy that is written back into the message.
 */
package unnamed;

import java.util.List;

/**
 * Reaches list fields by the raw offset inside the message object through UnsafeAccess.
 */
public final class UnsafeListHelper extends ListFieldHelper {
    @Override
    public final void makeImmutable(long offset, Object message) {
        ProtoList protoList = (ProtoList) UnsafeAccess.memory.getObject(offset, message);
        ((ProtoListBase) protoList).mutable = false;
    }

    @Override
    public final void mergeField(long offset, Object message, Object other) {
        ProtoList protoList = (ProtoList) UnsafeAccess.memory.getObject(offset, message);
        ProtoList protoList2 = (ProtoList) UnsafeAccess.memory.getObject(offset, other);
        int size = protoList.size();
        int size2 = protoList2.size();
        // Appending happens only when both lists are non-empty; an immutable target is first
        // copied with room for both, for example 2 plus 3 gives capacity 5.
        if (size > 0 && size2 > 0) {
            if (!((ProtoListBase) protoList).mutable) {
                protoList = protoList.mutableCopyWithCapacity(size2 + size);
            }
            protoList.addAll(protoList2);
        }
        // A non-empty target keeps its own list object; an empty target is given the other
        // message's list object itself, so the two messages then share it.
        if (size > 0) {
            protoList2 = protoList;
        }
        UnsafeAccess.putObject(offset, message, protoList2);
    }

    @Override
    public final List mutableListAt(long offset, Object message) {
        ProtoList protoList = (ProtoList) UnsafeAccess.memory.getObject(offset, message);
        if (!((ProtoListBase) protoList).mutable) {
            int size = protoList.size();
            // An empty list gets capacity 10 and a list of size 4 gets 8; the copy is stored back,
            // so later calls return the same mutable list.
            protoList = protoList.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeAccess.putObject(offset, message, protoList);
        }
        return protoList;
    }
}
