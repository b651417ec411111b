/*
 * An immutable value for a scale transition: a scale factor, a packed transform origin and an
 * animation spec, with value-based equals, hashCode and toString.
 */
package unnamed;

import androidx.compose.ui.graphics.TransformOrigin;

public final class ScaleData {
   public final float scale;
   public final long transformOrigin;
   public final TransitionSpec animationSpec;

   public ScaleData(float scale, long transformOrigin, TransitionSpec animationSpec) {
      this.scale = scale;
      this.transformOrigin = transformOrigin;
      this.animationSpec = animationSpec;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScaleData)) {
         return false;
      } else {
         ScaleData that = (ScaleData)other;
         // Float.compare counts NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
         // This keeps equals consistent with Float.hashCode.
         if (Float.compare(this.scale, that.scale) == 0) {
            // The origin is compared through TransformOrigin's equality on packed values.
            // animationSpec must be non-null here, because its equals is called directly.
            if (TransformOrigin.equals_impl0(this.transformOrigin, that.transformOrigin) && this.animationSpec.equals(that.animationSpec)) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      int scaleHash = Float.hashCode(this.scale);
      int originHash = TransformOrigin.hashCode_impl(this.transformOrigin);
      // Combines the three field hashes with multiplier 31, as (scaleHash * 31 + originHash) * 31
      // + specHash. These are the same fields equals compares, so equal objects hash alike.
      return (scaleHash * 31 + originHash) * 31 + this.animationSpec.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Scale(scale=");
      builder.append(this.scale);
      builder.append(", transformOrigin=");
      builder.append(TransformOrigin.toString_impl(this.transformOrigin));
      builder.append(", animationSpec=");
      builder.append(this.animationSpec);
      builder.append(')');
      return builder.toString();
   }
}
