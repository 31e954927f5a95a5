// Stand-in for Minecraft 1.21.1's Component: chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {

    /** The text as a player reads it, translations resolved. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
