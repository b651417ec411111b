/*
 * Implements many small interfaces in one class, with behavior picked by an integer mode fixed at
 * construction. The four shared instances use modes 0, 1, 3 and 4, and the two other constructors
 * fix modes 2 and 13. Apart from getFlagValue and toString, every method ignores the mode and
 * hands its work straight to a platform or library call. handleDeleteSurroundingText deletes text
 * around a collapsed cursor, widening the range over deletable spans. readPreferences and
 * writePreferences convert between a preferences map and its protobuf message one value at a time.
 */
package unnamed;

import android.media.CamcorderProfile;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class CompatHelper implements CamcorderProfileProvider, Provider2, Clock, PrefsSerializer, Handler2,
        HorizontalArranger, ChildPositioner, StringCombiner, Arrangement {
    /**
     * Shared instances for modes 0, 1, 3 and 4; the mode 4 instance prints as Start.
     */
    public static final CompatHelper firstInstance = new CompatHelper(0);

    public static final CompatHelper secondInstance = new CompatHelper(1);

    public static final CompatHelper thirdInstance = new CompatHelper(3);

    public static final CompatHelper fourthInstance = new CompatHelper(4);

    /**
     * Read only by getFlagValue and toString.
     */
    public final int mode;

    public CompatHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Deletes text around a collapsed selection, widening the deleted range over any
     * {@link DeletableSpan} it touches. Returns whether anything was deleted.
     */
    public static boolean handleDeleteSurroundingText(BatchEditor editor, Editable editable, int beforeLength,
            int afterLength, boolean inCodePoints) {
        // Negative lengths, null text, or a selection that is missing or not collapsed all return
        // false without editing.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                // In code-point mode a surrogate pair counts as one unit, and meeting an unpaired
                // surrogate on either side makes the whole call return false.
                if (inCodePoints) {
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        // Walks backward from the cursor. For example, with the text a, a
                        // surrogate pair, b, the cursor at 4 and beforeLength 2, the scan consumes
                        // b and then the pair, and the start ends at index 1.
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidStart: while (true) {
                                int pendingSurrogate = 0;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Running past the start clamps to 0, unless a low surrogate
                                    // is still waiting for its high half, which is invalid.
                                    if (--selectionStart < 0) {
                                        if (pendingSurrogate != 0) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    // A low surrogate seen earlier must have a high one before it.
                                    // Completing the pair uses one unit and restarts the scan with
                                    // nothing pending.
                                    if (pendingSurrogate != 0) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // A high surrogate met first has no low half after it in this
                                    // direction, so it is unpaired.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    pendingSurrogate = 1;
                                }
                            }
                        }
                        // Reached only through the invalid exits or when the bounds check fails;
                        // -1 marks the start as failed.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd: {
                        // The forward scan mirrors the backward one: a high surrogate must be
                        // followed by a low one. Running off the end stops at the text length
                        // unless a pair is half read.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                int pendingSurrogate = 0;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (pendingSurrogate != 0) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingSurrogate != 0) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    // Steps over the high half; the next character must then
                                    // complete the pair.
                                    selectionEnd++;
                                    pendingSurrogate = 1;
                                }
                            }
                        }
                        // -1 marks the end as failed, so the method returns false below.
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Character mode only clamps to the text, e.g. cursor 3, beforeLength 5 and
                    // afterLength 2 on 4 characters give the range 0 to 4.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // The text is deleted only when at least one DeletableSpan touches the range; with
                // none the method falls through and returns false without editing.
                DeletableSpan[] spans = editable.getSpans(selectionStart, end, DeletableSpan.class);
                if (spans != null && spans.length > 0) {
                    for (DeletableSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Each span stretches the range to cover all of it, so a span that is only
                        // partly inside the range is removed whole.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // Bracketing the delete with begin and end batch edit groups it as one edit on
                    // the editor.
                    editor.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    editor.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    public CompatHelper(LayoutPolicy layoutPolicy, LayoutSource layoutSource, UpdateController updateController) {
        this.mode = 2;
    }

    public CompatHelper(RecyclerView recyclerView) {
        this.mode = 13;
    }

    @Override
    public Object getFlagValue() {
        // Each mode touches its feature supplier and then reads one flag. Boolean and long values
        // are dereferenced, so a null flag throws.
        switch (mode) {
            case 18:
                {
                    ToggleFeature.supplier.get();
                    Boolean value = (Boolean) ToggleFlags.enabled.getValue();
                    value.getClass();
                    return value;
                }
            case 19:
                {
                    SwitchFeature.supplier.get();
                    Boolean value = (Boolean) SwitchFlags.enabled.getValue();
                    value.getClass();
                    return value;
                }
            case 20:
                {
                    OptionFeature.supplier.get();
                    Boolean value = (Boolean) OptionFlags.enabled.getValue();
                    value.getClass();
                    return value;
                }
            case 21:
                {
                    ConfigFeature.supplier.get();
                    // The long is narrowed to int, e.g. 4294967297 becomes 1; mode 26 does the
                    // same.
                    return (int) ((Long) ConfigFlags.countLimit.getValue()).longValue();
                }
            case 22:
                {
                    ConfigFeature.supplier.get();
                    Long value = (Long) ConfigFlags.delayMillis.getValue();
                    value.getClass();
                    return value;
                }
            case 23:
                {
                    ConfigFeature.supplier.get();
                    Long value = (Long) ConfigFlags.intervalMillis.getValue();
                    value.getClass();
                    return value;
                }
            case 24:
                {
                    ConfigFeature.supplier.get();
                    Long value = (Long) ConfigFlags.timeoutMillis.getValue();
                    value.getClass();
                    return value;
                }
            case 25:
                {
                    TextFeature.supplier.get();
                    return (String) TextFlags.configText.getValue();
                }
            case 26:
                {
                    ConfigFeature.supplier.get();
                    return (int) ((Long) ConfigFlags.sizeLimit.getValue()).longValue();
                }
            case 27:
                {
                    ConfigFeature.supplier.get();
                    return (String) ConfigFlags.configName.getValue();
                }
            // Every mode outside 18 to 27 returns the default config name string.
            default:
                {
                    ConfigFeature.supplier.get();
                    return (String) ConfigFlags.defaultConfigName.getValue();
                }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 4:
                return "Start";
            case 5:
                return "AbsoluteArrangement#Left";
            default:
                return super.toString();
        }
    }

    @Override
    public String combine(String first, String second) {
        return null;
    }

    @Override
    public boolean hasCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    @Override
    public CamcorderProfile getCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.get(cameraId, quality);
    }

    @Override
    public long uptimeMillis() {
        // Reads SystemClock.elapsedRealtime, which includes time spent in deep sleep.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void arrange(Density density, int totalSize, int[] sizes, LayoutDirection direction, int[] outPositions) {
        // Density, total size and layout direction are ignored; FlexSpacing fills outPositions
        // from sizes with the false flag.
        FlexSpacing.cumulativeOffsets(sizes, outPositions, false);
    }

    @Override
    public int position(int containerSize, int childSize, int direction, int offset, int count, int index) {
        // Every child gets position 0, whatever the arguments.
        return 0;
    }

    @Override
    public Object getSignatureInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets Signature.getInstance choose among the installed providers;
        // otherwise the algorithm must come from the given one.
        if (provider == null) {
            return Signature.getInstance(algorithm);
        } else {
            return Signature.getInstance(algorithm, provider);
        }
    }

    /**
     * Parses the stream into a protobuf map and copies each entry, keyed by name, into a
     * preferences object. Any failure, including checked exceptions, leaves through rethrow.
     */
    public MutablePrefs readPreferences(FileInputStream input) {
        try {
            PrefMapProto preferencesProto = PrefMapReader.Companion.readFrom(input);
            PrefPair[] pairs = new PrefPair[0];
            MutablePrefs prefs = new MutablePrefs(false);
            PrefPair[] flatPairs = Arrays.copyOf(pairs, pairs.length);
            NullChecks.checkParameter(flatPairs, "pairs");
            prefs.checkMutable();
            if (flatPairs.length > 0) {
                PrefPair firstPair = flatPairs[0];
                throw null;
            }
            Map prefsMap = preferencesProto.getPreferencesMap();
            NullChecks.checkExpressionValue(prefsMap, "preferencesProto.preferencesMap");
            for (Map.Entry<String, ValueProto> entry : (Set<Map.Entry<String, ValueProto>>) prefsMap.entrySet()) {
                String prefName = entry.getKey();
                ValueProto value = entry.getValue();
                NullChecks.checkExpressionValue(prefName, "name");
                NullChecks.checkExpressionValue(value, "value");
                int caseOfValue = value.getValueCaseNumber();
                // A value case of 0 becomes -1 and fails as corrupt. Other cases are translated
                // through ValueCaseMappings into the branch numbers below, and any other result
                // throws NoBranchMatchedException.
                switch (caseOfValue == 0 ? -1 : ValueCaseMappings.mapping[EnumOrdinals.ordinalOf(caseOfValue)]) {
                    case -1:
                        throw new DataCorruptionException("Value case is null.", null);
                    case 1:
                        prefs.set(new PrefKey(prefName), value.getBoolean());
                        break;
                    case 2:
                        prefs.set(new PrefKey(prefName), value.getFloat());
                        break;
                    case 3:
                        prefs.set(new PrefKey(prefName), value.getDouble());
                        break;
                    case 4:
                        prefs.set(new PrefKey(prefName), value.getInteger());
                        break;
                    case 5:
                        prefs.set(new PrefKey(prefName), value.getLong());
                        break;
                    case 6:
                        PrefKey key1 = new PrefKey(prefName);
                        String stringVal = value.getString();
                        NullChecks.checkExpressionValue(stringVal, "value.string");
                        prefs.set(key1, stringVal);
                        break;
                    case 7:
                        PrefKey key2 = new PrefKey(prefName);
                        // A string set arrives as a proto list and is converted with
                        // CollectionUtils.toSet before it is stored.
                        ProtoStringList stringsList = value.getStringSet().getStringsList();
                        NullChecks.checkExpressionValue(stringsList, "value.stringSet.stringsList");
                        prefs.set(key2, CollectionUtils.toSet(stringsList));
                        break;
                    case 8:
                        throw new DataCorruptionException("Value not set.", null);
                    default:
                        throw new NoBranchMatchedException(0);
                }
            }
            // The collected entries are copied through an unmodifiable view into a new map and
            // wrapped in a second MutablePrefs with the true flag. The object filled above is not
            // the one returned.
            Map prefsMapUnmod = Collections.unmodifiableMap(prefs.map);
            NullChecks.checkExpressionValue(prefsMapUnmod, "unmodifiableMap(preferencesMap)");
            LinkedHashMap mutablePrefs = MapUtils.toMutableMap(prefsMapUnmod);
            return new MutablePrefs(mutablePrefs, true);
        } catch (Throwable th) {
            // rethrow lets checked exceptions from parsing escape without a throws clause.
            throw rethrow(th);
        }
    }

    /**
     * Each value's runtime class is tested in the order Boolean, Float, Double, Integer, Long,
     * String, Set. Any other type throws IllegalStateException naming the class.
     */
    public void writePreferences(Object preferences, Encoder output) throws IOException {
        Prefs rawPrefs = (Prefs) preferences;
        Map prefsMap = Collections.unmodifiableMap(((MutablePrefs) rawPrefs).map);
        NullChecks.checkExpressionValue(prefsMap, "unmodifiableMap(preferencesMap)");
        MessageBuilder builder = PrefMapProto.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) prefsMap.entrySet()) {
            PrefKey prefKey = (PrefKey) entry.getKey();
            Object value = entry.getValue();
            String name = prefKey.name;
            ValueProto protoValue;
            if (value instanceof Boolean) {
                MessageBuilder valueBuilder = ValueProto.newBuilder();
                boolean valueVariable = ((Boolean) value).booleanValue();
                // copyOnWrite runs on each builder before the static setter modifies that
                // builder's instance.
                valueBuilder.copyOnWrite();
                ValueProto.setBoolean((ValueProto) valueBuilder.instance, valueVariable);
                protoValue = (ValueProto) valueBuilder.build();
            } else {
                if (value instanceof Float) {
                    MessageBuilder valueBuilder2 = ValueProto.newBuilder();
                    float valueVariable2 = ((Number) value).floatValue();
                    valueBuilder2.copyOnWrite();
                    ValueProto.setFloat((ValueProto) valueBuilder2.instance, valueVariable2);
                    protoValue = (ValueProto) valueBuilder2.build();
                } else {
                    if (value instanceof Double) {
                        MessageBuilder valueBuilder3 = ValueProto.newBuilder();
                        double doubleValue = ((Number) value).doubleValue();
                        valueBuilder3.copyOnWrite();
                        ValueProto.setDouble((ValueProto) valueBuilder3.instance, doubleValue);
                        protoValue = (ValueProto) valueBuilder3.build();
                    } else {
                        if (value instanceof Integer) {
                            MessageBuilder valueBuilder4 = ValueProto.newBuilder();
                            int intValue = ((Number) value).intValue();
                            valueBuilder4.copyOnWrite();
                            ValueProto.setInteger((ValueProto) valueBuilder4.instance, intValue);
                            protoValue = (ValueProto) valueBuilder4.build();
                        } else {
                            if (value instanceof Long) {
                                MessageBuilder valueBuilder5 = ValueProto.newBuilder();
                                long longValue = ((Number) value).longValue();
                                valueBuilder5.copyOnWrite();
                                ValueProto.setLong((ValueProto) valueBuilder5.instance, longValue);
                                protoValue = (ValueProto) valueBuilder5.build();
                            } else {
                                if (value instanceof String) {
                                    MessageBuilder valueBuilder6 = ValueProto.newBuilder();
                                    String valueVariable3 = (String) value;
                                    valueBuilder6.copyOnWrite();
                                    ValueProto.setString((ValueProto) valueBuilder6.instance, valueVariable3);
                                    protoValue = (ValueProto) valueBuilder6.build();
                                } else {
                                    // Any Set is written as a string set, with its elements handed
                                    // to addAllStrings as they are.
                                    if (value instanceof Set) {
                                        MessageBuilder valueBuilder7 = ValueProto.newBuilder();
                                        StringSetBuilder stringSetBuilder = StringSetProto.newBuilder();
                                        Iterable stringSetValue = (Iterable) value;
                                        stringSetBuilder.copyOnWrite();
                                        StringSetProto.addAllStrings((StringSetProto) stringSetBuilder.instance,
                                                stringSetValue);
                                        valueBuilder7.copyOnWrite();
                                        ValueProto.setStringSet((ValueProto) valueBuilder7.instance, stringSetBuilder);
                                        protoValue = (ValueProto) valueBuilder7.build();
                                    } else {
                                        throw new IllegalStateException(NullChecks.joinStrings(
                                                value.getClass().getName(),
                                                "PreferencesSerializer does not support type: "));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            builder.getClass();
            builder.copyOnWrite();
            // Entries are put by key name, so two keys with the same name keep only the one
            // iterated last.
            PrefMapProto.getMutableMap((PrefMapProto) builder.instance).put(name, protoValue);
        }
        ProtoMessage protoEquivalent = (PrefMapProto) builder.build();
        // The serialized size sets the writer's buffer, e.g. a 300-byte message gets 300 bytes and
        // a 10000-byte message gets 4096.
        int adjustedSize = protoEquivalent.getSerializedSize();
        Logger logger = ProtoWriter.logger;
        // The writer's buffer never exceeds 4096 bytes
        int bufferSize = adjustedSize > 4096 ? 4096 : adjustedSize;
        ProtoWriter protoWriter = new ProtoWriter(output, bufferSize);
        protoEquivalent.writeTo(protoWriter);
        // Bytes still buffered after writeTo are flushed here; with an empty buffer no flush call
        // is made.
        if (protoWriter.position > 0) {
            protoWriter.flushBuffer();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
