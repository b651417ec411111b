/*
 * Gathers many unrelated callbacks in one class. Each constructor fixes mode and builds target,
 * and every method casts target to the type its mode needs, so a method works only on an instance
 * built for the matching mode. Mode 21 and the default branch read two list states: they find
 * visible items by index and estimate the positions of items outside them. Other methods forward
 * values and errors to a yo, floor digital zoom at 1.0, report profile-install results and toggle
 * an edit-text watcher. One method reconciles the available cameras with a coordinator and
 * listeners and undoes those notifications if one of them fails.
 */
package unnamed

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.core.CameraIdentifier
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.layout.Remeasurement
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class CameraInterop : qk, er, sq1, kq0, t63, zo, u71, f80, wz1 {
    /**
     * Set by the constructor; B, C, a, c, o, s, w, y and toString branch on it.
     */
    @JvmField
    val mode: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, mode: Int) {
        this.mode = mode
        this.target = target
    }

    /**
     * xz0.t receives whether R is still null, together with a set-once message, before R takes the
     * completer; the return value is the chain's label string.
     */
    override fun A(completer: yo): Any? {
        val chain = target as lq0
        xz0.t(chain.R == null, "The result can only set once!")
        chain.R = completer
        return "FutureChain[$chain]"
    }

    /**
     * Scans the visible items for one whose a equals index and returns a value stored on it (n in
     * mode 21, l otherwise); when none matches it extrapolates from the visible items instead.
     */
    override fun B(index: Int): Float {
        when (mode) {
            21 -> {
                val state = target as ha1
                val layoutInfo = state.e() as y91
                // With no visible items mode 21 returns 0, which also keeps the average below from
                // dividing by zero.
                if (!(layoutInfo.j as List<*>).isEmpty()) {
                    val visibleItems = layoutInfo.j as List<*>
                    val count = visibleItems.size
                    var sizeIndex = 0
                    var position = 0
                    var found: Any?
                    while (true) {
                        if (position >= count) {
                            found = null
                            break
                        }
                        found = visibleItems[position]
                        if ((found as z91).a == index) {
                            break
                        }
                        position++
                    }
                    val item = found as o91?
                    if (item == null) {
                        val itemCount = visibleItems.size
                        var totalSize = 0
                        while (sizeIndex < itemCount) {
                            totalSize += (visibleItems[sizeIndex] as z91).o
                            sizeIndex++
                        }
                        // Item is not visible: estimate from the average visible item size plus spacing
                        val averageSize = totalSize / visibleItems.size + layoutInfo.p
                        // Continuing, index 5 with c() 2 and d() 30 gives 3 * 118 - 30 = 324.
                        return ((index - state.c()) * averageSize).toFloat() - state.d()
                    }
                    return (item as z91).n
                }
                return 0.0f
            }
            else -> {
                // This branch has no empty check; an empty list matches nothing and falls through
                // to the estimate.
                val state = target as ou1
                val visibleItems = state.g().a as List<*>
                val count = visibleItems.size
                var position = 0
                var found: Any?
                while (true) {
                    if (position >= count) {
                        found = null
                        break
                    }
                    found = visibleItems[position]
                    if ((found as mi1).a == index) {
                        break
                    }
                    position++
                }
                val item = found as mt1?
                val offset: Float
                if (item == null) {
                    val distance = (index - state.e()).toFloat()
                    val itemSize = state.i()
                    // Example: index 5, e() 2, itemSize 50 and fu1's c 10 give 3 * 60 = 180, minus
                    // f() * j(), say 0.25 * 60 = 15, for 165.
                    offset = distance * ((state.o.value as fu1).c + itemSize) - state.f() * state.j()
                } else {
                    offset = (item as mi1).l
                }
                return offset
            }
        }
    }

    /**
     * Mode 21 returns the same c() that B subtracts from index in its estimate.
     */
    override fun C(): Int {
        when (mode) {
            21 -> return (target as ha1).c()
            else -> return (target as ou1).d
        }
    }

    override fun D(transform: yp0, continuation: i40): Any? {
        return (target as bh2).D(hx1(transform, null, 0), continuation)
    }

    /**
     * Matches with isAssignableFrom, so subclasses of type count too, unlike findInstanceOf, which
     * needs the exact class.
     */
    fun hasInstanceOf(type: Class<*>): Boolean {
        val entries = target as ArrayList<*>
        val size = entries.size
        var i = 0
        while (i < size) {
            val entry = entries[i]
            i++
            if (type.isAssignableFrom((entry as y02).javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first entry whose runtime class equals type exactly, or null when none does.
     */
    fun findInstanceOf(type: Class<*>): y02? {
        val entries = target as ArrayList<*>
        val size = entries.size
        var i = 0
        while (i < size) {
            val entry = entries[i] as y02
            i++
            if (entry.javaClass == type) {
                return entry
            }
        }
        return null
    }

    /**
     * Two-level lookup in the map built by the kind-15 constructor: descriptor picks an inner map
     * and key picks the value. A missing inner map or a missing key both give null.
     */
    fun lookupValue(descriptor: vc2, key: q62): Any? {
        @Suppress("UNCHECKED_CAST")
        val map = (target as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any?, Any?>?
        val value: Any?
        if (map != null) {
            value = map[key]
        } else {
            value = null
        }
        if (value == null) {
            return null
        }
        return value
    }

    /**
     * NumberKeyListener and existing pg0 instances come back unchanged, and null stays null. Any
     * other listener is wrapped in a new pg0, so passing a result back in does not wrap it twice.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        if (listener !is NumberKeyListener) {
            if (listener is pg0) {
                return listener
            }
            if (listener == null) {
                return null
            }
            if (listener is NumberKeyListener) {
                return listener
            }
            return pg0(listener)
        }
        return listener
    }

    /**
     * Walks the z43, wa0, wg0 chain built by the be constructor, and does nothing when S already
     * equals enabled.
     */
    fun setWatcherEnabled(enabled: Boolean) {
        val watcher = ((target as z43).Q as wa0).R as wg0
        if (watcher.S != enabled) {
            // Any callback held in R is removed from fg0.a().b before S changes, whether enabling
            // or disabling.
            if (watcher.R != null) {
                val registry = fg0.a()
                val callback = watcher.R
                xz0.p(callback, "initCallback cannot be null")
                val lock = registry.a
                // The try/finally releases the write lock even if remove throws.
                lock.writeLock().lock()
                try {
                    registry.b.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            watcher.S = enabled
            if (enabled) {
                wg0.a(watcher.Q, fg0.a().c())
            }
        }
    }

    @Throws(IOException::class)
    fun writeValue(fieldNumber: Int, value: go) {
        (target as hx).U(fieldNumber, value)
    }

    /**
     * Places the body that schema.i writes into output.d between two f0 calls on the same field
     * number, with 3 before it and 4 after it; output.d is set to a CameraInterop by the hx
     * constructor.
     */
    @Throws(IOException::class)
    fun writeGroup(fieldNumber: Int, message: Any?, schema: d92) {
        val output = target as hx
        val value = message as f0
        output.f0(fieldNumber, 3)
        schema.i(value, output.d)
        output.f0(fieldNumber, 4)
    }

    override fun a(): Int {
        when (mode) {
            21 -> return ((target as ha1).e() as y91).m
            else -> return (target as ou1).h()
        }
    }

    /**
     * Mode 10 does nothing with the value beyond a Void? cast. Otherwise the value goes to the
     * yo's b, and anything b throws is passed to the same yo's d instead of escaping.
     */
    override fun c(value: Any?) {
        when (mode) {
            10 -> {
                value as Void?
                return
            }
            else -> {
                val completer = target as yo
                try {
                    completer.b(value)
                } catch (e: Throwable) {
                    completer.d(e)
                }
                return
            }
        }
    }

    override fun e(result: TotalCaptureResult) {}

    override fun getData(): nm0 {
        return (target as bh2).T
    }

    /**
     * A missing maximum, or one below 1.0, is reported as 1.0: 0.5 gives 1.0, null gives 1.0, and
     * 4.0 stays 4.0.
     */
    override fun l(): Float {
        val maxZoom = (target as dr).a(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return 1.0f
        }
        if (maxZoom < 1.0f) {
            return 1.0f
        }
        return maxZoom
    }

    override fun m(): n10 {
        return ks1.S
    }

    /**
     * Mode 21 gives 0 when kx.s0 yields no first visible item; the default branch reads a from
     * what kx.r0 returns for the visible list.
     */
    override fun o(): Int {
        when (mode) {
            21 -> {
                val first = kx.s0(((target as ha1).e() as y91).j as List<*>) as o91?
                return if (first != null) (first as z91).a else 0
            }
            else -> return (kx.r0((target as ou1).g().a as List<*>) as mi1).a
        }
    }

    /**
     * Acts only while provider.h is set: it logs the error and calls b on provider.e when present,
     * the same refresh path t takes when the factory fails.
     */
    override fun onError(t: Throwable) {
        val provider = target as cs
        if (provider.h.get()) {
            v63.j("CameraPresencePrvdr", "Error from source camera presence observable. Triggering refresh.", t)
            val refresh = provider.e
            if (refresh != null) {
                refresh.b()
            }
        }
    }

    /**
     * Codes other than 1 to 8, 10 and 11 get an empty description, but every code, named or not,
     * is still set as the receiver's result code.
     */
    override fun p(resultCode: Int, data: Any?) {
        val description: String
        when (resultCode) {
            1 -> description = "RESULT_INSTALL_SUCCESS"
            2 -> description = "RESULT_ALREADY_INSTALLED"
            3 -> description = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> description = "RESULT_NOT_WRITABLE"
            5 -> description = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> description = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> description = "RESULT_IO_EXCEPTION"
            8 -> description = "RESULT_PARSE_EXCEPTION"
            10 -> description = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> description = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> description = ""
        }
        // Only codes 6, 7 and 8 are logged, with data cast to Throwable? as the log's exception.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", description, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun r(): Float {
        return 1.0f
    }

    /**
     * Mode 21 delegates to ha1.h. The default branch writes the scroll position's index, fraction
     * and V directly, clears U, and then forces a remeasure.
     */
    override fun s(index: Int) {
        when (mode) {
            21 -> {
                (target as ha1).h(index)
                return
            }
            else -> {
                val state = target as ou1
                // For any finite nonzero j() this fraction is 0, so the index is set with no
                // offset.
                val offsetFraction = 0.0f / state.j()
                val scrollPosition = state.c
                (scrollPosition.S as MutableIntState).intValue = index
                (scrollPosition.V as androidx.compose.foundation.lazy.layout.c).a(index)
                (scrollPosition.T as MutableFloatState).floatValue = offsetFraction
                scrollPosition.U = null
                // Without a stored Remeasurement the states are written but no remeasure is
                // forced.
                val remeasurement = state.y.value as Remeasurement?
                if (remeasurement != null) {
                    remeasurement.forceRemeasure()
                }
                return
            }
        }
    }

    /**
     * Runs only while provider.h is set and provider.c is non-null. The incoming ids go to the
     * factory and the factory's list is re-read. Only if that list differs from provider.g are
     * removals, the coordinator, listeners and additions updated.
     */
    override fun t(value: Any?) {
        val cameras = value as List<*>?
        if ((target as cs).h.get()) {
            val factory = (target as cs).c
            if (factory != null) {
                val cameraIds: List<Any?>
                if (cameras != null) {
                    val ids = ArrayList<Any?>(lx.S(cameras, 10))
                    cameraIds = ids
                    for (camera in cameras) {
                        ids.add((camera as rr).a())
                    }
                } else {
                    // A null list sends dh0.Q to the factory in place of ids.
                    cameraIds = dh0.Q
                }
                // If the factory throws, only the refresh path runs: the error is logged, e's b is
                // called if present, and no list comparison follows.
                try {
                    factory.e(cameraIds)
                } catch (e: Exception) {
                    v63.j("CameraPresencePrvdr", "CameraFactory failed to update. Triggering refresh.", e)
                    val refresh = (target as cs).e
                    if (refresh != null) {
                        refresh.b()
                    }
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val available = factory.a() as Iterable<String>
                val current = ArrayList<Any?>(lx.S(available, 10))
                for (id in available) {
                    val companion: CameraIdentifier.Companion = rr.Companion
                    current.add(companion.create(id))
                }
                val provider = target as cs
                // When the new list equals the previous one, the method ends with no calls to the
                // provider, the coordinator or any listener.
                val previous = kx.D0(provider.g as Iterable<*>)
                if (current != previous) {
                    val previousCameras = previous as Iterable<*>
                    val previousSet = kx.H0(previousCameras)
                    val currentSet = kx.H0(current)
                    val added = te2.M(currentSet, previousSet as Iterable<*>) as Set<*>
                    val removed = te2.M(previousSet, currentSet as Iterable<*>) as Set<*>
                    // Each party told the new ids is appended here in order, so rollback reaches
                    // exactly those and no others.
                    val notified = ArrayList<Any?>()
                    val currentIds = ArrayList<Any?>(lx.S(current, 10))
                    val size = current.size
                    var i = 0
                    while (i < size) {
                        val camera = current[i]
                        i++
                        currentIds.add((camera as rr).a())
                    }
                    try {
                        // Order: removed cameras first, then the coordinator, then listeners.
                        // provider.g is replaced only after all of them accepted the ids, so a
                        // throw before that point leaves g at the previous list.
                        for (camera in removed) {
                            provider.c((camera as rr).a())
                        }
                        val coordinator = provider.d
                        if (coordinator != null) {
                            v63.g("CameraPresencePrvdr")
                            coordinator.a(currentIds)
                            notified.add(coordinator)
                            v63.g("CameraPresencePrvdr")
                        }
                        if (!provider.i.isEmpty()) {
                            provider.i.size
                            v63.g("CameraPresencePrvdr")
                            // A CopyOnWriteArrayList iterator walks a snapshot, so listeners added
                            // or removed meanwhile don't disturb this loop.
                            @Suppress("UNCHECKED_CAST")
                            for (listener in provider.i as CopyOnWriteArrayList<pz0>) {
                                listener.a(currentIds)
                                notified.add(listener)
                            }
                        }
                        provider.g = current
                        for (camera in added) {
                            provider.a((camera as rr).a())
                        }
                        provider.b(added, removed)
                        return
                    } catch (e: Exception) {
                        v63.j("CameraPresencePrvdr", "A core module failed to update. Rolling back changes.", e)
                        val previousIds = ArrayList<Any?>(lx.S(previousCameras, 10))
                        for (camera in previousCameras) {
                            previousIds.add((camera as rr).a())
                        }
                        // Roll back the notified listeners in reverse order
                        val iterator = p52(notified).iterator()
                        while (true) {
                            val reversed = iterator as o52
                            if (!reversed.R.hasPrevious()) {
                                break
                            }
                            val listener = reversed.R.previous() as pz0
                            try {
                                listener.a(previousIds)
                            } catch (rollbackError: Exception) {
                                v63.j("CameraPresencePrvdr", "Failed to rollback listener: $listener", rollbackError)
                            }
                        }
                        for (camera in removed) {
                            provider.a((camera as rr).a())
                        }
                        for (camera in added) {
                            provider.c((camera as rr).a())
                        }
                        return
                    }
                }
            }
        }
    }

    override fun toString(): String {
        when (mode) {
            // Prints each du as (c,d)->(a,b), separated by commas: one change with a=3, b=4, c=1,
            // d=2 gives ChangeList(changes=[(1,2)->(3,4)]).
            11 -> {
                val builder = StringBuilder("ChangeList(changes=[")
                val changes = target as MutableVector<*>
                val size = changes.size
                if (size > 0) {
                    var i = 0
                    do {
                        val change = changes[i] as du
                        builder.append("(" + change.c + "," + change.d + ")->(" + change.a + "," + change.b + ")")
                        // A separator follows every change except the last.
                        if (i < (target as MutableVector<*>).size - 1) {
                            builder.append(", ")
                        }
                    } while (++i < size)
                }
                return builder.append("])").toString()
            }
            23 -> {
                // Mode 23 prints the tr target as [Result: <Value: ...>].
                val s = "Value: " + (target as tr)
                return "[Result: <$s>]"
            }
            else -> return super.toString()
        }
    }

    /**
     * In mode 21 this returns the d() that B subtracts at the end of its estimate.
     */
    override fun w(): Int {
        when (mode) {
            21 -> return (target as ha1).d()
            else -> return (target as ou1).e
        }
    }

    /**
     * An R of 0 calls client.n(null, client.t()) and returns; any other R is passed to client.p
     * when that is set, and is dropped otherwise.
     */
    override fun x(connectionResult: t10) {
        val client = target as rk
        if (connectionResult.R == 0) {
            client.n(null, client.t())
            return
        }
        val listener = client.p
        if (listener != null) {
            listener.a(connectionResult)
        }
    }

    /**
     * Mode 10 works under the lock in jt.a: d.p() always runs, but logging and jt.d() run only
     * when wp.A(j) is 4, 5 or 6 and e is not a CancellationException. Other modes pass e to the
     * yo's d.
     */
    override fun y(e: Throwable) {
        when (mode) {
            10 -> {
                synchronized((target as jt).a) {
                    (target as jt).d.p()
                    val state = wp.A((target as jt).j)
                    if ((state == 4 || state == 5 || state == 6) && e !is CancellationException) {
                        v63.C("CaptureSession", "Opening session with fail " + wp.D((target as jt).j), e)
                        (target as jt).d()
                    }
                }
                return
            }
            else -> {
                (target as yo).d(e)
                return
            }
        }
    }

    /**
     * Every entry is put under the same key, v70's class, so the map holds at most one pair: the a
     * of the last entry iterated. An empty set leaves the map empty.
     */
    constructor(set: Set<*>) {
        mode = 0
        target = HashMap<Any?, Any?>()
        for (entry in set) {
            @Suppress("UNCHECKED_CAST")
            val map = target as HashMap<Any?, Any?>
            map.put(v70::class.java, (entry as c42).a)
        }
    }

    /**
     * Copies each du into a fresh du with the same a, b, c and d, so the new list shares no du
     * objects with previous; a null previous gives an empty list.
     */
    constructor(previous: CameraInterop?) {
        mode = 11
        var i = 0
        target = MutableVector<du>(16)
        MutableVector<du>(16)
        if (previous != null) {
            val changes = previous.target as MutableVector<*>?
            if (changes != null) {
                val size = changes.size
                if (size > 0) {
                    do {
                        val change = changes[i] as du
                        @Suppress("UNCHECKED_CAST")
                        (target as MutableVector<du>).add(du(change.a, change.b, change.c, change.d))
                    } while (++i < size)
                }
            }
        }
    }

    /**
     * Copies the list into the ArrayList that hasInstanceOf, findInstanceOf and joinClassNames
     * cast target to, so later changes to the caller's list don't reach it.
     */
    constructor(list: List<*>) {
        mode = 29
        target = ArrayList(list)
    }

    /**
     * API 28 and later wrap the session with yq directly; older releases use rl3 with the handler
     * wrapped in zq.
     */
    constructor(session: CameraCaptureSession, handler: Handler) {
        mode = 7
        if (Build.VERSION.SDK_INT >= 28) {
            target = yq(session, null)
        } else {
            target = rl3(session, zq(handler))
        }
    }

    /**
     * Builds the z43, wa0, wg0 chain that setWatcherEnabled later walks. It attaches the watcher
     * as a text-changed listener and gives the text the shared kg0.b editable factory.
     */
    constructor(editText: be) {
        mode = 5
        val helper = z43()
        val listenerHolder = wa0()
        listenerHolder.Q = editText
        val watcher = wg0(editText)
        listenerHolder.R = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the outer test skips the lock once kg0.b exists, and the inner
        // one stops two threads that both passed it from each creating a factory.
        if (kg0.b == null) {
            val lock = kg0.a
            synchronized(lock) {
                if (kg0.b == null) {
                    val factory = kg0()
                    try {
                        // Loading with initialize false does not run the nested class's static
                        // initializer; a failure leaves kg0.c unset, and kg0.b is still assigned.
                        kg0.c = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false,
                                kg0::class.java.classLoader)
                    } catch (e: Throwable) {
                        // the watcher class is optional
                    }
                    kg0.b = factory
                }
            }
        }
        editText.setEditableFactory(kg0.b)
        helper.Q = listenerHolder
        target = helper
    }

    /**
     * Links both ways: output.d points back to this object, which writeGroup then hands to
     * schema.i.
     */
    constructor(output: hx) {
        mode = 12
        oz0.a(output, "output")
        target = output
        output.d = this
    }

    /**
     * target is the control. The callback joins the HashSet in the control's c.b only when the AE
     * mode list contains 6, and that list is read only above SDK 34.
     */
    constructor(control: lp, characteristics: dr, quirks: uc2) {
        mode = 24
        AtomicInteger(-1)
        target = control
        val sdk = Build.VERSION.SDK_INT
        var lowLightBoostSupported = false
        if (sdk > 34) {
            val aeModes = characteristics.a(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) as IntArray?
            if (aeModes != null) {
                for (aeMode in aeModes) {
                    // AE mode 6: low light boost
                    if (aeMode == 6) {
                        lowLightBoostSupported = true
                        break
                    }
                }
            }
        }
        gl1(-1)
        val callback = kf1(this, 0)
        if (lowLightBoostSupported) {
            @Suppress("UNCHECKED_CAST")
            (((target as lp).c as jp).b as HashSet<Any?>).add(callback)
        }
    }

    /**
     * kind doubles as mode and picks target: 3 gives a u22 of two schemas, 8 a zi around a fresh
     * lock, 14 v63.f of the main looper, 15 the map lookupValue reads, 16 a quirk lookup, and
     * anything else an fh1 of two factories.
     */
    constructor(kind: Int) {
        mode = kind
        when (kind) {
            3 -> {
                val schemas = arrayOf<gq3>(kk1.U, EMPTY_HOLDER)
                val composite = u22()
                composite.Q = schemas
                val charset = hp3.a
                target = composite
            }
            8 -> {
                val lock = Any()
                target = zi(lock)
            }
            14 -> target = v63.f(Looper.getMainLooper())
            15 -> target = ConcurrentHashMap<Any, Any>(16)
            16 -> target = hb0.a.findInstanceOf(ExtraSupportedSurfaceCombinationsQuirk::class.java)
                    as ExtraSupportedSurfaceCombinationsQuirk?
            else -> {
                var descriptorFactory: jj1
                try {
                    // Looks up the factory's getInstance by reflection; any exception, including
                    // the class being absent, falls back to DEFAULT_POOL.
                    descriptorFactory = Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance").invoke(null) as jj1
                } catch (e: Exception) {
                    descriptorFactory = DEFAULT_POOL
                }
                val factories = arrayOf<jj1>(uq0.b, descriptorFactory)
                val composite = fh1()
                composite.a = factories
                val charset = nz0.a
                target = composite
            }
        }
    }

    /**
     * keysetName is checked before anything else, and a null one throws IllegalArgumentException.
     * Context is then forced with !!, so a null context throws NullPointerException.
     */
    constructor(builder: rt2) {
        mode = 1
        val context = builder.Q as Context?
        val keysetName = builder.R as String?
        val prefFileName = builder.S as String?
        if (keysetName == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        val applicationContext = context!!.applicationContext
        // Without prefFileName the default shared preferences are opened; otherwise the named file
        // is opened with mode 0, Context.MODE_PRIVATE.
        if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(prefFileName, 0).edit()
        }
        target = builder.W as z43
    }

    companion object {
        @JvmField
        val LOCK = Any()

        /**
         * Fallback factory for the default branch of the kind constructor.
         */
        @JvmField
        val DEFAULT_POOL = uq0(1)

        @JvmField
        val EMPTY_HOLDER = ah3()

        // Joins the simple class names of the held entries with " | "
        @JvmStatic
        fun joinClassNames(holder: CameraInterop): String {
            val names = ArrayList<String>()
            val entries = holder.target as ArrayList<*>
            val size = entries.size
            var i = 0
            while (i < size) {
                val entry = entries[i]
                i++
                names.add((entry as y02).javaClass.simpleName)
            }
            val builder = StringBuilder()
            val iterator = names.iterator()
            if (iterator.hasNext()) {
                // The separator is written only after hasNext confirms another name, so none
                // trails. No entries give an empty string, and classes Foo and Bar give "Foo |
                // Bar".
                while (true) {
                    builder.append(iterator.next() as CharSequence)
                    if (!iterator.hasNext()) {
                        break
                    }
                    builder.append(" | " as CharSequence)
                }
            }
            return builder.toString()
        }
    }
}
