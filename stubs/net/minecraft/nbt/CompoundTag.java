// Stand-in for Minecraft 1.21.1's CompoundTag: a mutable NBT compound kept as an adventure-nbt tag.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public class CompoundTag {
    private CompoundBinaryTag tag;

    public CompoundTag() {
        this(CompoundBinaryTag.empty());
    }

    public CompoundTag(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    public void put(String key, BinaryTag value) {
        tag = tag.put(key, value);
    }

    public BinaryTag get(String key) {
        return tag.get(key);
    }

    public void putString(String key, String value) {
        tag = tag.putString(key, value);
    }

    /** Empty when the key is absent or holds no string. */
    public String getString(String key) {
        return tag.getString(key);
    }

    public boolean contains(String key) {
        return tag.get(key) != null;
    }

    public CompoundTag copy() {
        return new CompoundTag(tag);
    }

    /** Puts every key of {@code other} into this tag; compounds on both sides are merged key by key. */
    public CompoundTag merge(CompoundTag other) {
        tag = merge(tag, other.tag);
        return this;
    }

    private static CompoundBinaryTag merge(CompoundBinaryTag into, CompoundBinaryTag from) {
        for (String key : from.keySet()) {
            BinaryTag value = from.get(key);
            if (value instanceof CompoundBinaryTag compound && into.get(key) instanceof CompoundBinaryTag existing) {
                value = merge(existing, compound);
            }
            into = into.put(key, value);
        }
        return into;
    }

    /** SNBT, as the game prints a tag. */
    @Override
    public String toString() {
        try {
            return TagStringIO.get().asString(tag);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
