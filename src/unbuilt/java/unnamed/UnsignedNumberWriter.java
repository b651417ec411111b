/*
 * Writes unsigned Kotlin numbers as decimal text, through printQuoted when the quoted flag set at
 * construction is true and through print otherwise. Bytes, shorts and ints are widened and masked
 * so their bit pattern reads as unsigned: byte -1 becomes 255, and int -1 becomes 4294967295.
 * Longs have no wider type, so negative ones are converted digit by digit.
 */
package unnamed;

import kotlin.UByte$Companion;
import kotlin.UInt$Companion;
import kotlin.ULong$Companion;
import kotlin.UShort$Companion;

public final class UnsignedNumberWriter extends ValueComposer {
    public final boolean quoted;

    @Override
    public final void writeUByte(byte value) {
        if (this.quoted) {
            UByte$Companion companion = UnsignedByte.Companion;
            // The mask drops sign extension, so -128 becomes 128.
            printQuoted(String.valueOf(value & 255));
            return;
        }
        UByte$Companion companion = UnsignedByte.Companion;
        print(String.valueOf(value & 255));
    }

    @Override
    public final void writeUInt(int value) {
        if (this.quoted) {
            UInt$Companion companion = UnsignedInt.Companion;
            // Widening to long before masking keeps all 32 bits as a non-negative value.
            printQuoted(Long.toString(((long) value) & 4294967295L, 10));
            return;
        }
        UInt$Companion companion = UnsignedInt.Companion;
        print(Long.toString(((long) value) & 4294967295L, 10));
    }

    @Override
    public final void writeULong(long value) {
        String str;
        if (this.quoted) {
            ULong$Companion companion = UnsignedLong.Companion;
            // Zero and positive longs read the same signed and unsigned, so Long.toString is
            // enough.
            if (value == 0) {
                str = "0";
            } else if (value > 0) {
                str = Long.toString(value, 10);
            } else {
                // Sign bit set: divide by 10 as an unsigned value, then emit the remaining digits
                char[] digits = new char[64];
                int i = 63;
                // Shifting right by one and dividing by 5 divides the unsigned value by 10 without
                // overflow. For value -1 (unsigned 18446744073709551615), the quotient is
                // 1844674407370955161. Wrapping arithmetic then gives a last digit of -1 - (-6) =
                // 5.
                long quotient = (value >>> 1) / 5;
                digits[i] = Character.forDigit((int) (value - quotient * 10), 10);
                // The quotient is now non-negative, so ordinary % and / produce its digits from
                // right to left.
                while (quotient > 0) {
                    i--;
                    digits[i] = Character.forDigit((int) (quotient % 10), 10);
                    quotient /= 10;
                }
                // Starts at the last digit written, which is the most significant one.
                str = new String(digits, i, 64 - i);
            }
            printQuoted(str);
            return;
        }
        ULong$Companion companion = UnsignedLong.Companion;
        if (value == 0) {
            str = "0";
        } else if (value > 0) {
            str = Long.toString(value, 10);
        } else {
            char[] digits = new char[64];
            int i = 63;
            // The same unsigned division by 10 as in the quoted branch.
            long quotient = (value >>> 1) / 5;
            digits[i] = Character.forDigit((int) (value - quotient * 10), 10);
            while (quotient > 0) {
                i--;
                digits[i] = Character.forDigit((int) (quotient % 10), 10);
                quotient /= 10;
            }
            str = new String(digits, i, 64 - i);
        }
        print(str);
    }

    @Override
    public final void writeUShort(short value) {
        if (this.quoted) {
            UShort$Companion companion = UnsignedShort.Companion;
            // For example, short -1 masks to 65535.
            printQuoted(String.valueOf(value & 65535));
            return;
        }
        UShort$Companion companion = UnsignedShort.Companion;
        print(String.valueOf(value & 65535));
    }

    public UnsignedNumberWriter(OutputWriter writer, boolean quoted) {
        super(writer);
        this.quoted = quoted;
    }
}
