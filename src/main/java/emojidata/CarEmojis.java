package emojidata;

/** The cars page of the emoji popup: vehicles and travel. */
public class CarEmojis {
    public static Emoji[] DATA = {
            Emoji.of(0x1F697), Emoji.of(0x1F695), Emoji.of(0x1F68C), Emoji.of(0x1F691),
            Emoji.of(0x1F692), Emoji.of(0x1F693), Emoji.of(0x1F69A), Emoji.of(0x1F6B2),
            Emoji.of(0x1F3CD), Emoji.of(0x1F682), Emoji.of(0x2708), Emoji.of(0x1F680),
            Emoji.of(0x26F5), Emoji.of(0x1F6A6), Emoji.of(0x26FD), Emoji.of(0x1F3E0),
    };
}
