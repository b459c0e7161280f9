package emojidata;

/** The people page of the emoji popup: faces and hands. */
public class PeopleEmojis {
    public static Emoji[] DATA = {
            Emoji.of(0x1F600), Emoji.of(0x1F601), Emoji.of(0x1F602), Emoji.of(0x1F603),
            Emoji.of(0x1F609), Emoji.of(0x1F60A), Emoji.of(0x1F60D), Emoji.of(0x1F618),
            Emoji.of(0x1F60E), Emoji.of(0x1F622), Emoji.of(0x1F62D), Emoji.of(0x1F621),
            Emoji.of(0x1F44D), Emoji.of(0x1F44F), Emoji.of(0x1F64F), Emoji.of(0x263A),
    };
}
