/*
 * Holds sixteen emoji, each made by Emoji.of from one code point; an EmojiPage built from DATA
 * shows them in array order.
 */
package emojidata;

/** The objects page of the emoji popup. */
public class ObjectEmojis {
    public static Emoji[] DATA = {
            Emoji.of(0x1F451), Emoji.of(0x1F48E), Emoji.of(0x1F381), Emoji.of(0x1F388),
            Emoji.of(0x1F4D6), Emoji.of(0x270F), Emoji.of(0x1F4F1), Emoji.of(0x1F4BB),
            Emoji.of(0x23F0), Emoji.of(0x1F511), Emoji.of(0x1F4A1), Emoji.of(0x2615),
            Emoji.of(0x1F382), Emoji.of(0x26BD), Emoji.of(0x2764), Emoji.of(0x2709),
    };
}
