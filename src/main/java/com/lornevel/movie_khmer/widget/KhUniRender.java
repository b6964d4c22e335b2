package com.lornevel.movie_khmer.widget;

/**
 * Khmer text for display.
 */
public class KhUniRender {

    /**
     * Replaces each two-part Khmer vowel typed as two code points (U+17C1 U+17B8, U+17C1 U+17B6)
     * by the one code point Unicode gives it (U+17BE, U+17C4); other text, and null, stay as they
     * are.
     */
    public static String getUnicodeReplace(String text) {
        if (text == null) {
            return null;
        }
        // The order of the two replaces does not matter, because the pairs share only their first
        // code point.
        return text.replace("\u17C1\u17B8", "\u17BE").replace("\u17C1\u17B6", "\u17C4");
    }
}
