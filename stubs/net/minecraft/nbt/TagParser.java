// Stand-in for Minecraft 1.21.1's TagParser: reads SNBT through adventure-nbt.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;

import net.kyori.adventure.nbt.TagStringIO;

public final class TagParser {

    private TagParser() {
    }

    public static CompoundTag parseTag(String snbt) throws CommandSyntaxException {
        try {
            return new CompoundTag(TagStringIO.get().asCompound(snbt));
        } catch (IOException exception) {
            // Keeps only the message, without Minecraft's input position.
            throw new CommandSyntaxException(exception.getMessage());
        }
    }
}
