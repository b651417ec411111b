/*
 * Builds a shape outline by running a stored path-building function on a new path with the size
 * and layout direction. The path is then closed and wrapped as a generic outline. Equality
 * compares that function by reference and hashCode uses its hash, so two shapes are equal only
 * when they share one function instance.
 */
package unnamed;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class PathBuilderShape implements Shape {
   public final LambdaBase pathBuilder;

   public PathBuilderShape(ColumnContent pathBuilder) {
      super();
      this.pathBuilder = (LambdaBase) pathBuilder;
   }

   @Override
   public final Outline createOutline_Pq9zytI(long size, LayoutDirection layoutDirection, Density density) {
      Path path = AndroidPath_androidKt.Path();
      ((ColumnContent) this.pathBuilder).invoke(path, Size.box_impl(size), layoutDirection);
      path.close();
      return new Outline.Generic(path);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         PathBuilderShape otherShape = other instanceof PathBuilderShape ? (PathBuilderShape) other : null;
         return (otherShape != null ? otherShape.pathBuilder : null) == this.pathBuilder;
      }
   }

   @Override
   public final int hashCode() {
      return this.pathBuilder.hashCode();
   }
}
