/*
 * Predicate over a text range and its emoji rasterizer, exposing a result.
 */
package unnamed;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

public interface CharFilter {
    Object getResult();

    boolean accept(CharSequence source, int start, int end, TypefaceEmojiRasterizer rasterizer);
}
