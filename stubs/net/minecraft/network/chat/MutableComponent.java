// Stand-in for Minecraft 1.21.1's MutableComponent: literal or translatable text with its arguments.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Styles only change how text looks, and nothing here draws colours. */
    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, key, args);
    }

    @Override
    public String getString() {
        if (text != null) {
            return text;
        }
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            // Uses Java's String.format, unlike Minecraft, which accepts only %s, positional %1$s
            // and %% in translations.
            return String.format(pattern, resolved);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
