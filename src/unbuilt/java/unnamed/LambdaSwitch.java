/*
 * Holds the shared function constants, one per kind, whose invoke picks one of thirty bodies. The
 * bodies restore saved index arrays, accept and discard callback values, walk navigation nodes and
 * entries, and set navigation option flags. Others build fade transitions and state holders,
 * convert between packed offsets and vectors, and compute text-deletion commands around the
 * cursor. Every constant has arity 1 and a distinct kind from 0 to 29, and any kind above 28 runs
 * the previous-boundary deletion body.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;
import java.util.Map;

// Single-argument lambdas; the kind picks which body runs.
public final class LambdaSwitch extends LambdaBase implements OneArgFunction {
   public final int kind;
   /**
    * The constants take kinds 0 through 29 in order. A new constant needs its own case in invoke,
    * or it silently runs the default deletion body.
    */
   public static final LambdaSwitch RESTORE_INDICES = new LambdaSwitch(1, 0);
   public static final LambdaSwitch IGNORE_VALUE_CHANGE = new LambdaSwitch(1, 1);
   public static final LambdaSwitch IGNORE_LIST = new LambdaSwitch(1, 2);
   public static final LambdaSwitch IGNORE_IME_ACTION = new LambdaSwitch(1, 3);
   public static final LambdaSwitch IGNORE_LONG = new LambdaSwitch(1, 4);
   public static final LambdaSwitch FORMAT_ENTRY = new LambdaSwitch(1, 5);
   public static final LambdaSwitch BASE_CONTEXT = new LambdaSwitch(1, 6);
   public static final LambdaSwitch SET_RESTORE_STATE = new LambdaSwitch(1, 7);
   public static final LambdaSwitch START_PARENT = new LambdaSwitch(1, 8);
   public static final LambdaSwitch START_PARENT_OF_DESTINATION = new LambdaSwitch(1, 9);
   public static final LambdaSwitch NODE_ID = new LambdaSwitch(1, 10);
   public static final LambdaSwitch NODE_PARENT = new LambdaSwitch(1, 11);
   public static final LambdaSwitch START_NODE = new LambdaSwitch(1, 12);
   public static final LambdaSwitch ENTRY_ID = new LambdaSwitch(1, 13);
   public static final LambdaSwitch FADE_IN = new LambdaSwitch(1, 14);
   public static final LambdaSwitch TRANSPARENT_FADE = new LambdaSwitch(1, 15);
   public static final LambdaSwitch SET_LAUNCH_SINGLE_TOP = new LambdaSwitch(1, 16);
   public static final LambdaSwitch EMPTY_FOR_CONTEXT = new LambdaSwitch(1, 17);
   public static final LambdaSwitch INT_STATE = new LambdaSwitch(1, 18);
   public static final LambdaSwitch SELECTABLE_GROUP = new LambdaSwitch(1, 19);
   public static final LambdaSwitch OFFSET_TO_VECTOR = new LambdaSwitch(1, 20);
   public static final LambdaSwitch VECTOR_TO_OFFSET = new LambdaSwitch(1, 21);
   public static final LambdaSwitch LONG_STATE = new LambdaSwitch(1, 22);
   public static final LambdaSwitch INVOKE_CALLBACK = new LambdaSwitch(1, 23);
   public static final LambdaSwitch TO_NULL = new LambdaSwitch(1, 24);
   public static final LambdaSwitch IGNORE_SCOPE = new LambdaSwitch(1, 25);
   public static final LambdaSwitch IS_NIGHT_MODE = new LambdaSwitch(1, 26);
   public static final LambdaSwitch IGNORE_FLOAT = new LambdaSwitch(1, 27);
   public static final LambdaSwitch DELETE_TO_NEXT_BOUNDARY = new LambdaSwitch(1, 28);
   public static final LambdaSwitch DELETE_TO_PREVIOUS_BOUNDARY = new LambdaSwitch(1, 29);

   public LambdaSwitch(int arity, int kind) {
      super(arity);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object input) {
      switch(this.kind) {
      // Expects a list whose first two elements are int arrays. Fewer than two elements throws
      // IndexOutOfBoundsException, and any other element type fails the cast.
      case 0: {
         List list = (List)input;
         return new SavedIndices((int[])list.get(0), (int[])list.get(1));
      }
      // Kinds 1 to 4 cast the value to the expected type, discard it and return NoResult. A wrong
      // input type still throws at the cast.
      case 1: {
         TextFieldValue value = (TextFieldValue)input;
         return NoResult.INSTANCE;
      }
      case 2: {
         List list = (List)input;
         return NoResult.INSTANCE;
      }
      case 3:
         ((ImeAction)input).unbox_impl();
         return NoResult.INSTANCE;
      case 4:
         ((Number)input).longValue();
         return NoResult.INSTANCE;
      // Formats one map entry as two spaces, the key's name, " = " and the value. For example, a
      // key named size with value 4 gives "  size = 4".
      case 5: {
         Map.Entry entry = (Map.Entry)input;
         RuntimeChecks.checkParam(entry, "entry");
         StringBuilder builder = new StringBuilder("  ");
         NamedKey key = (NamedKey)entry.getKey();
         builder.append(key.name);
         builder.append(" = ");
         builder.append(entry.getValue());
         return builder.toString();
      }
      // Goes up exactly one level: a ContextWrapper yields its base context, and any other Context
      // yields null.
      case 6: {
         Context context = (Context)input;
         RuntimeChecks.checkParam(context, "it");
         Context baseContext;
         if (context instanceof ContextWrapper) {
            baseContext = ((ContextWrapper)context).getBaseContext();
         } else {
            baseContext = null;
         }

         return baseContext;
      }
      // Changes the options receiver in place and returns NoResult. Kind 16 does the same for
      // launchSingleTop.
      case 7: {
         NavOptionsSpec options = (NavOptionsSpec)input;
         RuntimeChecks.checkParam(options, "$this$navOptions");
         options.restoreState = true;
         return NoResult.INSTANCE;
      }
      // Kinds 8 and 9 share this body, which returns the parent only when the destination is the
      // parent's start node. For example, a parent with start id 5 and a node with id 5 gives the
      // parent, while node id 6 gives null.
      case 8: {
         NavNode destination = (NavNode)input;
         RuntimeChecks.checkParam(destination, "destination");
         NavNodeGroup parent = destination.parent;
         return parent == null || parent.startNodeId != destination.nodeId ? null : parent;
      }
      case 9: {
         NavNode destination = (NavNode)input;
         RuntimeChecks.checkParam(destination, "destination");
         NavNodeGroup parent = destination.parent;
         return parent == null || parent.startNodeId != destination.nodeId ? null : parent;
      }
      // Kinds 10 and 11 null-check the node and then return its id or its parent.
      case 10: {
         NavNode node = (NavNode)input;
         RuntimeChecks.checkParam(node, "it");
         return node.nodeId;
      }
      case 11: {
         NavNode node = (NavNode)input;
         RuntimeChecks.checkParam(node, "it");
         return node.parent;
      }
      // Only a node group has a start node, looked up by the group's startNodeId. A plain node
      // yields null.
      case 12: {
         NavNode node = (NavNode)input;
         RuntimeChecks.checkParam(node, "it");
         NavNode start = null;
         if (node instanceof NavNodeGroup) {
            NavNodeGroup group = (NavNodeGroup)node;
            start = group.findNode(group.startNodeId, group, false, null);
         }

         return start;
      }
      // Projects a back-stack entry to its id, with no parameter check before the field read.
      case 13:
         return ((BackStackEntry)input).id;
      // Kinds 14 and 15 ignore the scope and build the same tween spec (700, 0) for their fade
      // transition.
      case 14: {
         TransitionScope scope = (TransitionScope)input;
         return ContentTransitions.fadeIn(AnimationSpecs.tweenSpec(700, 0, null, 6), 2);
      }
      case 15: {
         TransitionScope scope = (TransitionScope)input;
         return ContentTransitions.transparentFade(AnimationSpecs.tweenSpec(700, 0, null, 6), 2);
      }
      case 16: {
         NavOptionsSpec options = (NavOptionsSpec)input;
         RuntimeChecks.checkParam(options, "$this$navOptions");
         options.launchSingleTop = true;
         return NoResult.INSTANCE;
      }
      // After the null check, returns the shared EmptyState no matter which context is passed.
      case 17: {
         Context context = (Context)input;
         RuntimeChecks.checkParam(context, "it");
         return EmptyState.INSTANCE;
      }
      // Kinds 18 and 22 wrap the number in a new IntState or LongState. A long passed to kind 18
      // is narrowed by intValue.
      case 18: {
         int value = ((Number)input).intValue();
         return new IntState(value);
      }
      case 19:
         SemanticsPropertiesKt.selectableGroup((SemanticsPropertyReceiver)input);
         return NoResult.INSTANCE;
      // A specified offset is unpacked into a Vector2 of its x and y. An unspecified one maps to
      // VectorConstants.UNSPECIFIED, and kind 21 packs a vector's x and y back into a boxed
      // Offset.
      case 20: {
         long packed = ((Offset)input).unbox_impl();
         Object vector;
         if (OffsetKt.isSpecified_k_4lQ0M(packed)) {
            vector = new Vector2(Offset.getX_impl(packed), Offset.getY_impl(packed));
         } else {
            vector = VectorConstants.UNSPECIFIED;
         }

         return vector;
      }
      case 21: {
         Vector2 vector = (Vector2)input;
         return Offset.box_impl(OffsetKt.Offset(vector.x, vector.y));
      }
      case 22: {
         long value = ((Number)input).longValue();
         return new LongState(value);
      }
      // Calls the supplied zero-argument function for its side effect and drops whatever it
      // returns.
      case 23:
         ((NodeFactory)input).invoke();
         return NoResult.INSTANCE;
      case 24:
         // Throws on null input; any non-null input gives null.
         RuntimeChecks.checkParam(input, "it");
         return null;
      case 25: {
         SlotScope scope = (SlotScope)input;
         return NoResult.INSTANCE;
      }
      // Masks uiMode with 0x30, the Configuration night-mode bits, and compares the result with
      // 32, which is UI_MODE_NIGHT_YES. For example, uiMode 0x21 gives 0x20 and true, while 0x11
      // gives 0x10 and false.
      case 26: {
         Resources resources = (Resources)input;
         RuntimeChecks.checkParam(resources, "resources");
         return (resources.getConfiguration().uiMode & 0x30) == 32;
      }
      case 27:
         ((Number)input).floatValue();
         return NoResult.INSTANCE;
      // Searches for the next boundary after the selection end, where -1 means none and gives
      // null. Otherwise it deletes forward up to that boundary: end 4 and boundary 9 delete 0
      // characters before the cursor and 5 after.
      case 28: {
         CursorState cursor = (TextCursor)input;
         int next = ListSupport.nextBoundary(cursor.content.getText(), TextRange.getEnd_impl(cursor.selection));
         return next != -1 ? new DeleteSurroundingTextCommand(0, next - TextRange.getEnd_impl(cursor.selection)) : null;
      }
      // Deletes back to the previous boundary. Selection end 10 and boundary 6 remove 4 characters
      // before the cursor and none after, and no boundary gives null.
      default: {
         CursorState cursor = (TextCursor)input;
         Number previous = cursor.previousBoundary();
         DeleteSurroundingTextCommand command;
         if (previous != null) {
            int previousIndex = previous.intValue();
            command = new DeleteSurroundingTextCommand(TextRange.getEnd_impl(cursor.selection) - previousIndex, 0);
         } else {
            command = null;
         }

         return command;
      }
      }
   }
}
