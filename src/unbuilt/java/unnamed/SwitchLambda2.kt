/*
 * Runs one of several unrelated actions picked by switchId, casting first and second to the types
 * that branch needs, so an id paired with other argument types fails at run time. The branches
 * launch a MainViewModel task, clear focus before login, build enum or alternative-name data for
 * serialization descriptors, or pass the arguments on to Compose runtime helpers and stored
 * callbacks. Each branch that only causes side effects returns Unit.
 */
package unnamed

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.viewModelScope
import com.briravel.vpn.briravel.ui.login.LoginViewModel
import com.briravel.vpn.briravel.ui.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Function object that runs one of several small actions, chosen by [switchId]. */
class SwitchLambda2(
    val switchId: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (switchId) {
            0 -> {
                val model = first as MainViewModel
                val onComplete = second as () -> Unit
                // The task runs in viewModelScope, so it is cancelled along with the view model;
                // invoke returns Unit without waiting for it.
                model.viewModelScope.launch(
                    block = SuspendTask(model, onComplete, null, 22) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            1 -> ComposerImpl.a(first as ComposerImpl, second as MovableContentStateReference)
            2 -> CompositionErrorContextImpl.b(first as CompositionErrorContextImpl, second)
            3 -> {
                // Descriptor listing the enum constants by name
                val serializer = first as EnumSerializerImpl
                val serialName = second as String
                // Constants are added in array order, so element index i names values[i].
                val values = serializer.values as Array<Enum<*>>
                val descriptor: GeneratedDescriptor = EnumClassDescriptor(serialName, values.size)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
                descriptor
            }
            4 -> {
                // Maps every alternative element name to its index, rejecting names used twice
                val descriptor = first as TypeDescriptor
                val json = second as JsonFormat
                val map = LinkedHashMap<String, Int>()
                checkJsonNaming(json, descriptor)
                val count = descriptor.elementCount()
                for (index in 0 until count) {
                    // singleOrNull gives null both when no AlternativeNames annotation is present
                    // and when more than one is, so such elements add no names.
                    val alternatives = (descriptor.elementAnnotations(index) as Iterable<*>)
                        .filterIsInstance<AlternativeNames>()
                        .singleOrNull()
                    val names = alternatives?.names
                    if (names != null) {
                        for (name in names) {
                            // Enum descriptors call their elements "enum value" in the message,
                            // and all others call them "property".
                            val entity = if (descriptor.kind() == DescriptorKinds.ENUM) {
                                "enum value"
                            } else {
                                "property"
                            }
                            // If elements 0 and 2 both list "id", element 0 stores id→0, and
                            // element 2 then throws with a message naming both elements.
                            if (map.containsKey(name)) {
                                throw JsonNameException(
                                    "The suggested name '$name' for $entity ${descriptor.elementName(index)}" +
                                        " is already one of the names for $entity " +
                                        "${descriptor.elementName(map.getValue(name))} in $descriptor"
                                )
                            }
                            map[name] = index
                        }
                    }
                }
                // If no names were found, the result is emptyMap; otherwise it is the
                // LinkedHashMap, which keeps the names in element order.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            5 -> {
                val focusManager = first as FocusManager
                val model = second as LoginViewModel
                // Focus is cleared before login starts.
                focusManager.clearFocus()
                model.login()
                Unit
            }
            6 -> Recomposer.b(first as CompositionSet, second as ControlledComposition)
            7 -> {
                (first as (Any?) -> Any?).invoke((second as ValueHolder).value)
                Unit
            }
            else -> {
                (first as (Any?) -> Any?).invoke(second as SelectedItem)
                Unit
            }
        }
    }
}
