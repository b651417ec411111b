/*
 * Lazily splits input.text into IntRange pieces that lie between successive matches. hasNext and
 * next share a state: -1 means not yet computed, 0 means finished and 1 means nextRange is ready.
 * computeNext fills nextRange one step at a time. Once a positive input.limit is reached, or no
 * further match is found, the remaining text from start becomes the final piece and
 * nextSearchIndex is set to -1.
 */
package unnamed

class RegexMatchIterator(val input: RegexSequence) : Iterator<IntRange> {
    var nextRange: IntRange? = null
    var matchCount: Int = 0
    var state: Int = -1
    var nextSearchIndex: Int = 0.coerceIn(0, input.text.length)
    var start: Int = nextSearchIndex

    fun computeNext() {
        val nextIndex = nextSearchIndex
        if (nextIndex < 0) {
            state = 0
            nextRange = null
            return
        }
        val limit = input.limit
        // For example, with limit 2, splitting "a,b,c" on "," gives 0..0 on the first call; on the
        // second call matchCount reaches 2, so the tail 2..4 is returned and iteration ends.
        if (limit > 0 && (++matchCount) >= limit || nextIndex > input.text.length) {
            nextRange =
                IntRange(start, input.text.lastIndex)
            nextSearchIndex = -1
        } else {
            val match = input.nextMatch(input.text, nextIndex) as IndexPair?
            if (match == null) {
                nextRange = IntRange(
                    start,
                    input.text.lastIndex
                )
                nextSearchIndex = -1
            } else {
                val index = (match.first as Number).toInt()
                val length = (match.second as Number).toInt()
                nextRange = start until index
                start = index + length
                // After an empty match the search moves one index forward so the same position is
                // not matched again, while start stays at the end of the match.
                nextSearchIndex = start + (if (length == 0) 1 else 0)
            }
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) {
            computeNext()
        }
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) {
            computeNext()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextRange as IntRange
        nextRange = null
        state = -1
        return result
    }
}
