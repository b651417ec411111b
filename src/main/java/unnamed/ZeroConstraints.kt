/*
 * Shared Constraints with zero maximum and minimum sizes, plus a zero flag.
 */
package unnamed

import androidx.compose.ui.unit.Constraints

object ZeroConstraints {
    val zeroConstraintsFlag: Int = 0
    val zeroConstraintsValue: Constraints = Constraints(maxWidth = 0, maxHeight = 0)
}
