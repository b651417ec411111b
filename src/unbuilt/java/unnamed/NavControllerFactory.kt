/*
 * A zero-argument function object whose invoke switches on kind to one of many unrelated actions
 * over the single stored value. kinds 0 to 27 each have a branch, and every other kind builds a
 * null array. The one-argument constructor fixes kind 8 and requires a Lambda; the other takes any
 * value and kind pair. Each branch casts value to the type it needs, so a mismatched pair fails
 * with ClassCastException only when invoke runs. Results range from Unit or true after a side
 * effect to newly built objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntRect
import androidx.datastore.core.SingleProcessDataStore

import java.io.File
import java.security.cert.X509Certificate

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class NavControllerFactory : Lambda<Any?>, Function0<Any?> {
    val kind: Int
    val value: Any?

    constructor(tp: Function0<*>) : super(0) {
        kind = 8
        // A Function0 that is not a Lambda fails this cast at construction time.
        value = tp as Lambda<*>
    }

    constructor(value: Any?, kind: Int) : super(0) {
        this.kind = kind
        this.value = value
    }

    override fun invoke(): Any? {
        return when(kind){
            0-> {
                (value as ActionNode).onAction.invoke()
                true
            }
            1-> {
                val state = (value as ToggleHolder).toggled
                // The state must hold a non-null Boolean; a true value becomes false and the
                // reverse.
                state.value = !(state.value as Boolean)
                Unit
            }
            2-> {
                (value as DrawingNode).invalidateDraw()
                Unit
            }
            3-> {
                (value as StatusHolder).status.value = IdleStatus
                Unit
            }
            4-> (value as ValueSource).compute()
            5-> OffsetState(value as OffsetSource, 0.0f)
            6-> (value as FocusRequestingNode).requestFocus()
            7-> {
                val config = value as DatabaseHelperConfig
                val context = config.context
                val name = config.name
                val helper: SQLiteOpenHelper
                // With a name such as app.db and the no-backup flag set, the helper gets the full
                // path to app.db inside noBackupFilesDir. Otherwise the name, possibly null, is
                // passed unchanged.
                if (name != null && config.useNoBackupDirectory) {
                    val file = File(context.noBackupFilesDir, name)
                    helper = DatabaseOpenHelper(context, file.absolutePath, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                } else {
                    helper = DatabaseOpenHelper(context, config.name, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                }
                // Write-ahead logging is set on the helper before it is returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }

            8-> {
                try {
                    (value as Function0<*>).invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    // Only SSLPeerUnverifiedException is turned into an empty list; any other
                    // exception propagates, and a non-List result fails the cast.
                    emptyList<Any?>()
                }
            }
            9-> fromContext((value as CoroutineScope).coroutineContext)
            // "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
            10-> ((value as ViewOwner).view as View).context.getSystemService("input_method") as InputMethodManager
            11-> SaveableHolder(value as SaveableStateRegistry, EmptyEntries)
            // false is the fullEditor flag of BaseInputConnection.
            12-> BaseInputConnection((value as TextInputHost).view, false)
            13-> {
                val entry = value as NavEntry
                val context = entry.context
                val applicationContext = context?.applicationContext
                // Yields null when the entry has no context or its application context is not an
                // Application.
                val application = applicationContext as? Application
                val bundle = entry.arguments()
                EntryViewModelFactory(application, entry, bundle)
            }
            14-> {
                value as androidx.navigation.c
                // The value is only type-checked; the registry returned does not depend on it.
                NavigatorRegistry()
            }
            15-> {
                val builder = DeepLinkSpec()
                builder.uriPattern = value as String
                // Only uriPattern is set, so action and mimeType keep the builder's defaults.
                androidx.navigation.d(builder.uriPattern, builder.action, builder.mimeType)
            }
            16-> ContextFactory.from(value as Context)
            17-> {
                val file = (value as FileProducer).invoke() as File
                val name = file.name
                // For example, settings.preferences_pb passes, but settings.pb, or a name without
                // a dot, which yields "", throws.
                if (name.substringAfterLast('.', "") != "preferences_pb") {
                    throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
                }
                file
            }
            // A missing handshake throws NullPointerException, and every peer certificate must be
            // an X509Certificate.
            18-> (value as SecureConnection).let { connection -> (connection.handshake!!.peerCertificates() as Iterable<*>).map { it as X509Certificate } }
            19->{
                val requester = value as ScrollingNode
                val density = requester.currentValueOf(LocalDensity)
                // The decay spec is rebuilt from the density in effect at this call.
                requester.flingBehavior.decaySpec = DecaySpec(SplineDecay(density))
                Unit
            }
            20 -> {
                val animation = value as androidx.compose.animation.core.b
                val transition = animation.U
                // The duration is read as any Number and truncated, so 300.7 becomes 300. A null
                // transition gives 0.
                animation.V = if (transition != null) (transition.durationState.value as Number).toLong() else 0L
                Unit
            }
            21-> (value as LazyHolder).obtain()
            22-> {
                val file = (value as SingleProcessDataStore<*>).Q.invoke() as File
                val absolutePath: String = file.absolutePath
                val companion = SingleProcessDataStore.Companion
                // The lock makes the check and the add one step, so two stores racing for the same
                // absolute path cannot both register; the second throws.
                synchronized(companion.activeFilesLock) {
                    if (companion.activeFiles.contains(absolutePath)) {
                        throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    companion.activeFiles.add(absolutePath)
                }
                file
            }
            23-> {
                val node = value as SimpleTextNode
                // The cached node is cleared before semantics, measurement and draw are
                // invalidated, so the next semantics pass does not reuse it.
                node.preSemanticsNode = null
                node.invalidateSemantics()
                node.invalidateMeasurement()
                node.invalidateDraw()
                true
            }
            // True when the last layout was produced from the current text. Without a layout
            // result the text is compared against null.
            24-> (value as TextLayoutState).let { it.text == (it.layoutResult.value as TextLayoutResult?)?.layoutInput?.text }
            25-> (value as IntRect).topLeft
            26-> {
                val node = value as RichTextNode
                node.mergedSemanticsNode = null
                node.invalidateSemantics()
                node.invalidateMeasurement()
                node.invalidateDraw()
                true
            }
            27 -> {
                val node = value as ToggleableNode
                // Passes the inverted value to the callback without changing checked itself.
                node.onCheckedChange.invoke(!node.checked)
                Unit
            }
            else -> {
                // One null slot per input flow.
                @Suppress("UNCHECKED_CAST")
                arrayOfNulls<CombinedValue>((value as Array<Flow<*>>).size)
            }
        }
    }
}
