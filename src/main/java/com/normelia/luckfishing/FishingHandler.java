/*
 * Replaces some fishing catches with a mob spawned near the fisher. onItemFished passes the
 * main-hand item to trySpawn. trySpawn checks the side, the config, the rod and the upgrade, asks
 * the config for a pick, and then resolves the mob type, broadcasts a message and spawns the mob
 * with the pick's optional NBT. When trySpawn returns true, the event's drops are cleared.
 * trySpawn accepts any Entity, not only players.
 */
package com.normelia.luckfishing;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.normelia.luckfishing.config.UpgradeConfig;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = Constants.MOD_ID)
public class FishingHandler {

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        Player fisher = event.getEntity();
        // Only the main-hand item is passed as the rod.
        if (trySpawn(fisher, fisher.getMainHandItem())) {
            event.getDrops().clear();
        }
    }

    /**
     * Rolls for a mob on one catch of {@code rod}.
     *
     * @return {@code true} if the caller should drop the original loot.
     */
    public static boolean trySpawn(Entity fisher, ItemStack rod) {
        // The roll happens only on the logical server; client-side calls keep the normal loot.
        if (fisher.level().isClientSide()) {
            return false;
        }

        UpgradeConfig config = LuckFishing.getUpgradeConfig();
        if (config == null) {
            return false;
        }

        if (!config.isFishingRod(rod)) {
            Constants.LOG.debug(
                    "[luckfishing] '{}' finished fishing but the item in hand ('{}') is not treated as a fishing rod; nothing will spawn.",
                    fisher.getName().getString(),
                    BuiltInRegistries.ITEM.getKey(rod.getItem()));
            return false;
        }

        ResourceLocation appliedUpgrade = UpgradeConfig.getAppliedUpgrade(rod);
        // A rod without a marker continues with a null upgrade. A marker that the config does not
        // list stops here, and the normal loot is kept.
        if (appliedUpgrade != null && !config.hasUpgrade(appliedUpgrade)) {
            Constants.LOG.error(
                    "The rod held by '{}' carries upgrade '{}' but the config has no pool for it; skipping this catch. Fix config/{}.json.",
                    fisher.getName().getString(),
                    appliedUpgrade,
                    Constants.MOD_ID);
            return false;
        }

        // The fisher's luck and the level's random source drive the pick. A null pick means no
        // mob, and the original loot stays.
        UpgradeConfig.Pick pick = config.pickMob(appliedUpgrade, luckOf(fisher), fisher.level().getRandom());
        if (pick == null) {
            return false;
        }

        String rawUpgrade = Constants.getRawUpgrade(rod);
        Constants.LOG.debug(
                "[luckfishing] '{}' rod='{}' rawUpgrade='{}' applied='{}' tier={} chance={} picked='{}'",
                fisher.getName().getString(),
                BuiltInRegistries.ITEM.getKey(rod.getItem()),
                rawUpgrade == null ? "<无>" : rawUpgrade,
                appliedUpgrade == null ? "<无>" : appliedUpgrade.toString(),
                config.tierOf(appliedUpgrade),
                String.format(Locale.ROOT, "%.2f", config.chanceOf(appliedUpgrade)),
                pick.getId());

        // From here on the method returns true even when the mob cannot be resolved, so a bad id
        // in the config removes the catch without spawning anything.
        ResourceLocation mobId = pick.getId();
        if (mobId == null) {
            Constants.LOG.warn("A configured mob id could not be parsed and will be skipped.");
            return true;
        }
        // getOptional returns empty for an id with no registered entity type, and that case is
        // mapped to null here.
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(mobId).orElse(null);
        if (entityType == null) {
            Constants.LOG.warn("Mob ID '{}' does not belong to a known entity type. It will be skipped.", mobId);
            return true;
        }

        // The announcement goes out before the spawn and does not depend on whether the spawn
        // succeeds.
        announce(fisher, entityType);
        spawnNear(fisher, entityType, pick.getNbt());
        return true;
    }

    /**
     * Luck is read from the fisher, not the rod; non-living fishers have none.
     */
    private static float luckOf(Entity fisher) {
        return fisher instanceof LivingEntity living ? (float) living.getAttributeValue(Attributes.LUCK) : 0.0f;
    }

    private static void announce(Entity fisher, EntityType<?> entityType) {
        // Without a server no message is sent, but the spawn still runs.
        MinecraftServer server = fisher.getServer();
        if (server == null) {
            return;
        }
        // Passing false sends the message to every player's chat rather than to the action bar.
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("luckfishing.message.hooked",
                        fisher.getDisplayName(),
                        Component.translatable(entityType.getDescriptionId())),
                false);
    }

    private static void spawnNear(Entity fisher, EntityType<?> entityType, @Nullable String nbt) {
        Level level = fisher.level();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        CompoundTag userNbt = parseNbt(entityType, nbt);

        RandomSource random = serverLevel.getRandom();
        // The mob goes to a random point on a ring 2 to 4 blocks around the fisher, at the
        // fisher's height; e.g. angle π/2 with distance 3 leaves x unchanged and adds 3 to z.
        double seedAngle = random.nextDouble() * Math.PI * 2.0d;
        double distance = 2.0d + random.nextDouble() * 2.0d;
        double seedX = fisher.getX() + Math.cos(seedAngle) * distance;
        double seedZ = fisher.getZ() + Math.sin(seedAngle) * distance;
        double seedY = fisher.getY();
        float yRot = random.nextFloat() * 360.0f;

        // spawnPos is only the block position handed to spawn; the callback below moves the entity
        // to the exact point on the ring.
        BlockPos spawnPos = BlockPos.containing(seedX, seedY, seedZ);

        entityType.spawn(serverLevel, spawned -> {
            // NBT is loaded before moveTo, so any position or rotation keys in the user NBT are
            // overwritten by the ring point and the random yaw.
            loadNbt(spawned, userNbt);
            spawned.moveTo(seedX, seedY, seedZ, yRot, 0.0f);
        }, spawnPos, MobSpawnType.EVENT, false, false);
    }

    private static void loadNbt(Entity entity, @Nullable CompoundTag nbt) {
        // A null tag, which comes from blank or unparseable text, leaves the spawned entity
        // unchanged.
        if (nbt == null) {
            return;
        }
        // User tags are merged over the entity's full saved state, so keys they omit keep their
        // spawned values. The spawned UUID is set back after load, so each spawn keeps its own.
        CompoundTag merged = entity.saveWithoutId(new CompoundTag());
        UUID uuid = entity.getUUID();
        merged.merge(nbt);
        entity.load(merged);
        entity.setUUID(uuid);
    }

    @Nullable
    private static CompoundTag parseNbt(EntityType<?> entityType, @Nullable String nbt) {
        // Null or whitespace-only text means there is no custom NBT.
        if (nbt == null || nbt.isBlank()) {
            return null;
        }
        try {
            return TagParser.parseTag(nbt);
        } catch (CommandSyntaxException exception) {
            Constants.LOG.warn("Ignoring invalid NBT '{}' for '{}': {}", nbt,
                    BuiltInRegistries.ENTITY_TYPE.getKey(entityType), exception.getMessage());
            return null;
        }
    }
}
