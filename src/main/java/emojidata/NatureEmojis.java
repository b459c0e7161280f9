package emojidata;

/** The nature page of the emoji popup: plants, animals and weather. */
public class NatureEmojis {
    public static Emoji[] DATA = {
            Emoji.of(0x1F339), Emoji.of(0x1F33B), Emoji.of(0x1F337), Emoji.of(0x1F334),
            Emoji.of(0x1F341), Emoji.of(0x1F431), Emoji.of(0x1F436), Emoji.of(0x1F426),
            Emoji.of(0x1F40E), Emoji.of(0x1F98B), Emoji.of(0x2600), Emoji.of(0x1F319),
            Emoji.of(0x2B50), Emoji.of(0x1F308), Emoji.of(0x2601), Emoji.of(0x2744),
    };
}
