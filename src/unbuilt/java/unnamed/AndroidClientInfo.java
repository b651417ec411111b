/*
 * Immutable value record of twelve nullable device and build descriptors, an Integer SDK version
 * plus eleven strings, each set once in the constructor. equals compares the fields in declaration
 * order and returns false at the first mismatch, treating two nulls as equal. hashCode mixes the
 * same fields in the same order through a multiply-and-XOR chain, so records that are equal hash
 * alike. toString lists every field in that same order.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfoBase
{
    /**
     * Any field may be null; equals and hashCode test for null before calling anything on a field.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String region;
    public final String applicationBuild;

    /**
     * Stores each argument unchanged and validates nothing, so any combination of nulls is
     * accepted.
     */
    public AndroidClientInfo(final Integer sdkVersion, final String model, final String hardware, final String device, final String product, final String osBuild, final String manufacturer, final String fingerprint, final String locale, final String country, final String region, final String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.region = region;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public final boolean equals(final Object o) {
        // Identity returns true before the field-by-field walk starts.
        if (o == this) {
            return true;
        }
        if (o instanceof ClientInfoBase) {
            final ClientInfoBase other = (ClientInfoBase)o;
            final Integer sdkVersion = this.sdkVersion;
            // Null-safe comparison, repeated for each field: a null field matches only a null
            // counterpart, and otherwise Integer.equals or String.equals decides. For example,
            // sdkVersion 30 against 30 passes, 30 against null fails, and null against null
            // passes.
            if (sdkVersion == null) {
                if (((AndroidClientInfo)other).sdkVersion != null) {
                    return false;
                }
            }
            else if (!sdkVersion.equals(((AndroidClientInfo)other).sdkVersion)) {
                return false;
            }
            final String model = this.model;
            // Same rule for model; each following block repeats it for the next field.
            if (model == null) {
                if (((AndroidClientInfo)other).model != null) {
                    return false;
                }
            }
            else if (!model.equals(((AndroidClientInfo)other).model)) {
                return false;
            }
            final String hardware = this.hardware;
            if (hardware == null) {
                if (((AndroidClientInfo)other).hardware != null) {
                    return false;
                }
            }
            else if (!hardware.equals(((AndroidClientInfo)other).hardware)) {
                return false;
            }
            final String device = this.device;
            if (device == null) {
                if (((AndroidClientInfo)other).device != null) {
                    return false;
                }
            }
            else if (!device.equals(((AndroidClientInfo)other).device)) {
                return false;
            }
            final String product = this.product;
            if (product == null) {
                if (((AndroidClientInfo)other).product != null) {
                    return false;
                }
            }
            else if (!product.equals(((AndroidClientInfo)other).product)) {
                return false;
            }
            final String osBuild = this.osBuild;
            if (osBuild == null) {
                if (((AndroidClientInfo)other).osBuild != null) {
                    return false;
                }
            }
            else if (!osBuild.equals(((AndroidClientInfo)other).osBuild)) {
                return false;
            }
            final String manufacturer = this.manufacturer;
            if (manufacturer == null) {
                if (((AndroidClientInfo)other).manufacturer != null) {
                    return false;
                }
            }
            else if (!manufacturer.equals(((AndroidClientInfo)other).manufacturer)) {
                return false;
            }
            final String fingerprint = this.fingerprint;
            if (fingerprint == null) {
                if (((AndroidClientInfo)other).fingerprint != null) {
                    return false;
                }
            }
            else if (!fingerprint.equals(((AndroidClientInfo)other).fingerprint)) {
                return false;
            }
            final String locale = this.locale;
            if (locale == null) {
                if (((AndroidClientInfo)other).locale != null) {
                    return false;
                }
            }
            else if (!locale.equals(((AndroidClientInfo)other).locale)) {
                return false;
            }
            final String country = this.country;
            if (country == null) {
                if (((AndroidClientInfo)other).country != null) {
                    return false;
                }
            }
            else if (!country.equals(((AndroidClientInfo)other).country)) {
                return false;
            }
            final String region = this.region;
            if (region == null) {
                if (((AndroidClientInfo)other).region != null) {
                    return false;
                }
            }
            else if (!region.equals(((AndroidClientInfo)other).region)) {
                return false;
            }
            // The last field decides the result directly, returning true only when it also
            // matches, because every earlier mismatch has already returned false.
            final String applicationBuild = this.applicationBuild;
            if (applicationBuild == null) {
                if (((AndroidClientInfo)other).applicationBuild == null) {
                    return true;
                }
            }
            else if (applicationBuild.equals(((AndroidClientInfo)other).applicationBuild)) {
                return true;
            }
            // Reached when applicationBuild is null but the other's is not, or when the two values
            // differ.
            return false;
        }
        // Anything that is not a ClientInfoBase, null included, is never equal.
        return false;
    }

    /**
     * Consistent with equals: both read the same twelve fields, and Integer and String hashes
     * agree whenever their equals does.
     */
    @Override
    public final int hashCode() {
        // A null field always contributes 0, so a record with a null model hashes exactly as if
        // the model's hash were 0.
        final int nullHash = 0;
        final Integer sdkVersion = this.sdkVersion;
        int sdkVersionHash;
        // An Integer hashes to its int value, so sdkVersion 30 contributes 30, while null and 0
        // both contribute 0.
        if (sdkVersion == null) {
            sdkVersionHash = 0;
        }
        else {
            sdkVersionHash = sdkVersion.hashCode();
        }
        // Seeds the chain by XORing the first field's hash with 0xF4243, which is 1000003 in
        // decimal, then multiplies by 1000003, with int overflow wrapping. For sdkVersion 1 the
        // XOR gives 1000002, because 1000003 is odd and XOR with 1 clears its low bit; that value
        // is then multiplied by 1000003.
        final int afterSdkVersion = (sdkVersionHash ^ 0xF4243) * 1000003;
        final String model = this.model;
        int modelHash;
        if (model == null) {
            modelHash = 0;
        }
        else {
            modelHash = model.hashCode();
        }
        // Each later field is XORed into the running value and multiplied again, so field order
        // matters: swapping the model and hardware strings generally changes the hash.
        final int afterModel = (afterSdkVersion ^ modelHash) * 1000003;
        final String hardware = this.hardware;
        int hardwareHash;
        if (hardware == null) {
            hardwareHash = 0;
        }
        else {
            hardwareHash = hardware.hashCode();
        }
        // The same XOR-then-multiply step follows for hardware and then for device, product,
        // osBuild, manufacturer, fingerprint, locale, country and region.
        final int afterHardware = (afterModel ^ hardwareHash) * 1000003;
        final String device = this.device;
        int deviceHash;
        if (device == null) {
            deviceHash = 0;
        }
        else {
            deviceHash = device.hashCode();
        }
        final int afterDevice = (afterHardware ^ deviceHash) * 1000003;
        final String product = this.product;
        int productHash;
        if (product == null) {
            productHash = 0;
        }
        else {
            productHash = product.hashCode();
        }
        final int afterProduct = (afterDevice ^ productHash) * 1000003;
        final String osBuild = this.osBuild;
        int osBuildHash;
        if (osBuild == null) {
            osBuildHash = 0;
        }
        else {
            osBuildHash = osBuild.hashCode();
        }
        final int afterOsBuild = (afterProduct ^ osBuildHash) * 1000003;
        final String manufacturer = this.manufacturer;
        int manufacturerHash;
        if (manufacturer == null) {
            manufacturerHash = 0;
        }
        else {
            manufacturerHash = manufacturer.hashCode();
        }
        final int afterManufacturer = (afterOsBuild ^ manufacturerHash) * 1000003;
        final String fingerprint = this.fingerprint;
        int fingerprintHash;
        if (fingerprint == null) {
            fingerprintHash = 0;
        }
        else {
            fingerprintHash = fingerprint.hashCode();
        }
        final int afterFingerprint = (afterManufacturer ^ fingerprintHash) * 1000003;
        final String locale = this.locale;
        int localeHash;
        if (locale == null) {
            localeHash = 0;
        }
        else {
            localeHash = locale.hashCode();
        }
        final int afterLocale = (afterFingerprint ^ localeHash) * 1000003;
        final String country = this.country;
        int countryHash;
        if (country == null) {
            countryHash = 0;
        }
        else {
            countryHash = country.hashCode();
        }
        final int afterCountry = (afterLocale ^ countryHash) * 1000003;
        final String region = this.region;
        int regionHash;
        if (region == null) {
            regionHash = 0;
        }
        else {
            regionHash = region.hashCode();
        }
        final int afterRegion = (afterCountry ^ regionHash) * 1000003;
        final String applicationBuild = this.applicationBuild;
        // applicationBuild starts at nullHash (0) and takes the string's hash only when present,
        // the same null rule the other fields use.
        int applicationBuildHash = nullHash;
        if (applicationBuild != null) {
            applicationBuildHash = applicationBuild.hashCode();
        }
        // The final field is XORed in with no trailing multiply, which ends the chain.
        return afterRegion ^ applicationBuildHash;
    }

    @Override
    public final String toString() {
        // Labels match the field names and appear in declaration order.
        final StringBuilder sb = new StringBuilder();
        sb.append("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append(", locale=");
        sb.append(this.locale);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", region=");
        sb.append(this.region);
        sb.append(", applicationBuild=");
        // The last field and the closing brace go through ComposeNodeHelper.appendAndBuild, and
        // its result is the returned text.
        return ComposeNodeHelper.appendAndBuild(sb, this.applicationBuild, "}");
    }
}
