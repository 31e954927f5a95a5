// Stand-in for Minecraft 1.21.1's Entity: type, level, position, rotation, UUID and saved NBT.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    /** Keys from loaded NBT that have no field here, kept so they are saved again. */
    private CompoundTag extra = new CompoundTag();
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    @Nullable
    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public Component getName() {
        // Always the type's name, unlike Minecraft, which returns the entity's custom name when it
        // has one.
        return Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() {
        // Gives the bare name, without the team colours and hover text Minecraft adds.
        return getName();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getBbWidth() {
        return type.getDimensions().width();
    }

    public float getBbHeight() {
        return type.getDimensions().height();
    }

    /** Writes the entity's whole state, as Pos, Rotation and UUID over every other key it holds. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.merge(extra);
        // Only Pos, Rotation and UUID are written from fields; Minecraft also writes Motion, Fire,
        // Air, OnGround and the rest of its state.
        tag.put("Pos", ListBinaryTag.from(List.of(DoubleBinaryTag.doubleBinaryTag(x), DoubleBinaryTag.doubleBinaryTag(y), DoubleBinaryTag.doubleBinaryTag(z))));
        tag.put("Rotation", ListBinaryTag.from(List.of(FloatBinaryTag.floatBinaryTag(yRot), FloatBinaryTag.floatBinaryTag(xRot))));
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        tag.put("UUID", IntArrayBinaryTag.intArrayBinaryTag((int) (most >> 32), (int) most, (int) (least >> 32), (int) least));
        return tag;
    }

    public void load(CompoundTag tag) {
        extra = tag.copy();
        if (tag.get("Pos") instanceof ListBinaryTag pos && pos.size() == 3) {
            x = pos.getDouble(0);
            y = pos.getDouble(1);
            z = pos.getDouble(2);
        }
        if (tag.get("Rotation") instanceof ListBinaryTag rotation && rotation.size() == 2) {
            yRot = rotation.getFloat(0);
            xRot = rotation.getFloat(1);
        }
        if (tag.get("UUID") instanceof IntArrayBinaryTag id && id.size() == 4) {
            int[] parts = id.value();
            uuid = new UUID((long) parts[0] << 32 | parts[1] & 0xFFFFFFFFL, (long) parts[2] << 32 | parts[3] & 0xFFFFFFFFL);
        }
    }
}
