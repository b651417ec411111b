/*
 * Maps one input object to a result according to caseIndex, which is fixed at construction. Cases
 * 0, 3 to 6, 22, 23 and 26 onward delegate to library helpers. Case 1 filters by type, 2 formats a
 * byte, and 7 to 12 test a single character. Cases 13, 14, 21, 24 and 25 build JSON or serializer
 * pieces. Cases 15 to 17 navigate, creating new instances with index 18, 19 or 20 to configure
 * their popUpTo step.
 */
package unnamed;

import androidx.camera.lifecycle.ProcessCameraProvider$Companion;
import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.MultiParagraphKt;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceResult;

import com.briravel.vpn.briravel.ui.main.MainViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

// One lambda class serving several call sites, selected by caseIndex
public final class SwitchFunction implements Callback {

  public final int caseIndex;

  public SwitchFunction(int caseIndex) {
    this.caseIndex = caseIndex;
  }

    @Override
    public final Object invoke(Object obj) {
        boolean z = false;
        // Any caseIndex outside 0 to 28, including negatives, reaches the default branch.
        switch (this.caseIndex) {
            case 0:
                return AnnotatedStringKt.c((AnnotatedString.Annotation) obj);
            case 1:
                ContextElement interceptor = (ContextElement) obj;
                // Works as a typed filter: a TypedElement comes back unchanged, and any other
                // element gives null.
                return interceptor instanceof TypedElement
                        ? interceptor
                        : null;
            case 2:
                // obj must be a Byte. Casting any other boxed type throws ClassCastException.
                byte bVal = (byte) (obj);
                // %02x on a Byte prints its unsigned value as two lowercase hex digits, so 10
                // gives 0a and -1 gives ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(bVal)}, 1));
            case 3:
                return FontFamilyResolverImpl.c((TypefaceResult.Immutable) obj);
            case 4:
                return FontFamilyResolverImpl.b((TypefaceResult.Immutable) obj);
            case 5:
                return FontListFontFamilyTypefaceAdapter.a((TypefaceRequest) obj);
            case 6:
                return GlobalSnapshot.a(obj);
            case 7:
                // True only for a hyphen. Case 8 is the same test.
                return (char) (obj) == '-' ? true : z;
            case 8:
                return (char) (obj) == '-' ? true : z;
            case 9:
                {
                    char m = (char) (obj);
                    // Accepts the letter T in either case.
                    return m == 'T' ||
                            m == 't' ? true : z;
                }
            case 10:
                {
                    // True only for a colon, as is case 11.
                    return (char) (obj) == ':' ? true : z;
                }
            case 11:
                {
                    return (char) (obj) == ':' ? true : z;
                }
            case 12:
                {
                    char c = (char) (obj);
                    // ':' directly follows '9' in ASCII, so this accepts exactly the digits 0 to
                    // 9. For example, '5' passes, while ':' and '/' fail.
                    return '0' <= c && c < ':' ? true : z;
                }
            case 13:
                {
                    DescriptorBuilder descriptorBuilder = (DescriptorBuilder) obj;
                    // Rejects a null builder before any element is added.
                    NullChecks.checkNotNullParameter(descriptorBuilder, "$this$buildSerialDescriptor");
                    DescriptorLambda primitive = new DescriptorLambda(9);
                    // Registers five elements in this order. Each pairs a JSON kind name with a
                    // DeferredDescriptor around DescriptorLambda 9 to 13.
                    DescriptorBuilder.addElement(descriptorBuilder, "JsonPrimitive", new DeferredDescriptor(primitive));
                    DescriptorLambda nullDescriptor = new DescriptorLambda(10);
                    DescriptorBuilder.addElement(descriptorBuilder, "JsonNull", new DeferredDescriptor(nullDescriptor));
                    DescriptorLambda literal = new DescriptorLambda(11);
                    DescriptorBuilder.addElement(descriptorBuilder, "JsonLiteral", new DeferredDescriptor(literal));
                    DescriptorLambda object = new DescriptorLambda(12);
                    DescriptorBuilder.addElement(descriptorBuilder, "JsonObject", new DeferredDescriptor(object));
                    DescriptorLambda array = new DescriptorLambda(13);
                    DescriptorBuilder.addElement(descriptorBuilder, "JsonArray", new DeferredDescriptor(array));
                    return UnitValue.INSTANCE;
                }
            case 14:
                {
                    Map.Entry entry = (Map.Entry) obj;
                    // A null entry is rejected before its key and value are read.
                    NullChecks.checkNotNullParameter(entry, "<destruct>");
                    String key = (String) entry.getKey();
                    JsonElement value = (JsonElement) entry.getValue();
                    StringBuilder sb = new StringBuilder();
                    JsonStrings.printQuoted(sb, key);
                    // Produces the key as written by printQuoted, then a colon, then the value's
                    // toString. For key a and value 1, the result is the quoted a followed by :1.
                    String str = sb.append(':').append(value).toString();
                    NullChecks.checkNotNullExpressionValue(str, "toString(...)");
                    return str;
                }
            case 15:
                {
                    NavigatorScope navigatorApi = (NavigatorScope) obj;
                    NullChecks.checkNotNullParameter(navigatorApi, "$this$navigate");
                    // Pops back to the main route, with case 18 configuring the pop. Case 17 does
                    // the same, using case 19.
                    navigatorApi.popUpTo(new SwitchFunction(18), "main");
                    return UnitValue.INSTANCE;
                }
            case 16:
                {
                    NavigatorScope navigatorApi = (NavigatorScope) obj;
                    NullChecks.checkNotNullParameter(navigatorApi, "$this$navigate");
                    // Pops back to the login route, with case 20 configuring the pop.
                    navigatorApi.popUpTo(new SwitchFunction(20), "login");
                    return UnitValue.INSTANCE;
                }
            case 17:
                {
                    NavigatorScope navigatorApi = (NavigatorScope) obj;
                    NullChecks.checkNotNullParameter(navigatorApi, "$this$navigate");
                    navigatorApi.popUpTo(new SwitchFunction(19), "main");
                    return UnitValue.INSTANCE;
                }
            case 18:
                {
                    PopUpToOptions options = (PopUpToOptions) obj;
                    NullChecks.checkNotNullParameter(options, "$this$popUpTo");
                    // Cases 18, 19 and 20 are identical: each only sets inclusive to true on the
                    // options it receives.
                    options.inclusive = true;
                    return UnitValue.INSTANCE;
                }
            case 19:
                {
                    PopUpToOptions options = (PopUpToOptions) obj;
                    NullChecks.checkNotNullParameter(options, "$this$popUpTo");
                    options.inclusive = true;
                    return UnitValue.INSTANCE;
                }
            case 20:
                {
                    PopUpToOptions options = (PopUpToOptions) obj;
                    NullChecks.checkNotNullParameter(options, "$this$popUpTo");
                    options.inclusive = true;
                    return UnitValue.INSTANCE;
                }
            case 21:
                {
                    JsonBuilder jsonBuilder = (JsonBuilder) obj;
                    Object set = MainViewModel.countryNameToCode;
                    NullChecks.checkNotNullParameter(jsonBuilder, "$this$Json");
                    // Only the enabled flag of the Json builder changes. Other settings keep
                    // whatever the builder supplies.
                    jsonBuilder.enabled = true;
                    return UnitValue.INSTANCE;
                }
            case 22:
                return MultiParagraphKt.a((ParagraphInfo) obj);
            case 23:
                {
                    Void result = (Void) obj;
                    return ProcessCameraProvider$Companion.b(result);
                }
            case 24:
                {
                    List kSerializers = (List) obj;
                    NullChecks.checkNotNullParameter(kSerializers, "elementSerializers");
                    // The serializer list is reduced to its single entry and wrapped with a second
                    // argument of 0. Case 25 does the same for argSerializers with 1.
                    return new SerializerListAdapter((SaverFunction) CollectionUtils.single(kSerializers), 0);
                }
            case 25:
                {
                    List list = (List) obj;
                    NullChecks.checkNotNullParameter(list, "argSerializers");
                    return new SerializerListAdapter((SaverFunction) CollectionUtils.single(list), 1);
                }
            case 26:
                return SaverKt.b(obj);
            case 27:
                return SaversKt.y(obj);
            case 28:
                return SaversKt.F(obj);
            default:
                return SaversKt.v(obj);
        }
    }
}
