package emojidata;

/**
 * One emoji: the text it types. The emoji pages show it, the popup hands it to the keyboard,
 * which commits value, and the recents list stores it by value.
 */
public class Emoji {
    public String value;

    public Emoji(String value) {
        this.value = value;
    }

    /** Builds an emoji from its Unicode code points, for emoji outside the BMP. */
    public static Emoji of(int... codePoints) {
        return new Emoji(new String(codePoints, 0, codePoints.length));
    }
}
