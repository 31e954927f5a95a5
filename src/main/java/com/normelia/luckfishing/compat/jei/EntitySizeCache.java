package com.normelia.luckfishing.compat.jei;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.normelia.luckfishing.Constants;
import com.normelia.luckfishing.client.ActiveConfig;
import com.normelia.luckfishing.config.UpgradeConfig;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/**
 * Cached model size for each entity a fishing rod can catch, keyed by entity-type id so it
 * survives restarts. Each entity's model is rendered once into an offscreen vertex
 * consumer and its bounding box stored here.
 *
 * <p>Persisted as JSON at {@code config/luckfishing/entity_sizes.json}. A size is measured
 * automatically and cached the first time it is needed; {@link #refresh()} measures every
 * mob in the upgrade config that is not yet cached.
 */
@OnlyIn(Dist.CLIENT)
public final class EntitySizeCache {

    /** Entries stored under any other version are ignored. */
    private static final int FORMAT_VERSION = 3;
    private static final Type DATA_TYPE = new TypeToken<Data>() {}.getType();

    /** Entity-type id → measured size. Populated lazily. */
    private static final Map<String, Size> SIZES = new TreeMap<>();

    /**
     * Set before the file is read, so a missing, outdated or broken file is tried once per session
     * and the cache simply starts empty.
     */
    private static boolean loaded;
    private static File file;

    private EntitySizeCache() {}

    private static File file() {
        if (file == null) {
            file = FMLPaths.CONFIGDIR.get().resolve("luckfishing").resolve("entity_sizes.json").toFile();
        }
        return file;
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;

        File configFile = file();
        if (!configFile.exists()) {
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            Data read = Constants.GSON.fromJson(reader, DATA_TYPE);
            // A file from another format version, or with no sizes map, is dropped whole; its
            // entries are re-measured and the next save overwrites it with the current version.
            if (read == null || read.version != FORMAT_VERSION || read.sizes == null) {
                return;
            }
            SIZES.putAll(read.sizes);
        } catch (Exception ignored) {
            // A bad file is ignored and rewritten on the next save.
        }
    }

    private static void save() {
        File configFile = file();
        try {
            File parent = configFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Data data = new Data();
            // Written in id order, with the version field defaulting to FORMAT_VERSION so the next
            // load accepts it.
            data.sizes = new TreeMap<>(SIZES);
            try (FileWriter writer = new FileWriter(configFile)) {
                Constants.GSON.toJson(data, DATA_TYPE, writer);
            }
        } catch (Exception ignored) {
            // Cache is best-effort; a failed write just means a re-measure next time.
        }
    }

    /** The cached size, or {@code null} if the entity type has not been measured yet. */
    @Nullable
    public static Size get(EntityType<?> type) {
        ensureLoaded();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // A type with no registry key has nothing cached and always gives null.
        return id == null ? null : SIZES.get(id.toString());
    }

    /** The cached size, measuring and caching it on first use. Never returns {@code null}. */
    public static Size getOrMeasure(EntityType<?> type) {
        ensureLoaded();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id != null) {
            Size cached = SIZES.get(id.toString());
            if (cached != null) {
                return cached;
            }
        }

        Size measured = measure(type);
        if (measured == null) {
            // No level, or not a living entity: use the type's default dimensions.
            measured = fallback(type);
        }
        // Types without a registry id are still measured, but the result is neither cached nor
        // saved, so they are measured again on every call.
        if (id != null) {
            SIZES.put(id.toString(), measured);
            // The whole file is rewritten after each new entry.
            save();
        }
        return measured;
    }

    /** Measures the model for every mob in the upgrade config not already cached. Returns how many were added. */
    public static int refresh() {
        UpgradeConfig config = ActiveConfig.get();
        // Without any config nothing is measured and 0 is returned.
        if (config == null) {
            return 0;
        }
        ensureLoaded();

        int added = 0;
        for (UpgradeConfig.Upgrade upgrade : config.getUpgrades().values()) {
            if (upgrade == null) {
                continue;
            }
            for (String id : upgrade.getMobs().keySet()) {
                if (SIZES.containsKey(id)) {
                    continue;
                }
                // Malformed ids and ids naming no registered entity type are skipped and not
                // counted.
                ResourceLocation location = ResourceLocation.tryParse(id);
                if (location == null) {
                    continue;
                }
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(location).orElse(null);
                if (type == null) {
                    continue;
                }
                Size measured = measure(type);
                if (measured == null) {
                    measured = fallback(type);
                }
                SIZES.put(id, measured);
                added++;
            }
        }
        // At most one write per refresh, and only when something was added.
        if (added > 0) {
            save();
        }
        return added;
    }

    // --- Measurement -----------------------------------------------------

    /**
     * Renders {@code type} once through the entity's own model into a recording vertex
     * consumer and reads off the resulting bounding box. Returns {@code null} if there is
     * no level or player, or the type does not create a living entity.
     */
    @Nullable
    private static Size measure(EntityType<?> type) {
        Minecraft mc = Minecraft.getInstance();
        // Creating an entity needs a loaded level; a null here makes the caller use the type's
        // default dimensions instead.
        if (mc.level == null || mc.player == null) {
            return null;
        }
        Entity created = type.create(mc.level);
        if (!(created instanceof LivingEntity living)) {
            return null;
        }

        try {
            BoundsVertexConsumer consumer = new BoundsVertexConsumer();
            // Every render type is routed into the same consumer, so all layers of the model count
            // toward one box.
            MultiBufferSource buffers = renderType -> consumer;
            // Reset the animation clock so every measurement uses the same pose.
            living.tickCount = 0;
            // Rendered at the origin with yaw 0 and partial tick 1; 0xF000F0 is the packed
            // full-brightness light value.
            mc.getEntityRenderDispatcher().render(living, 0, 0, 0, 0f, 1f, new PoseStack(), buffers, 0xF000F0);
            // A model that emits no vertices gives a null size here, which combine turns into the
            // hitbox size.
            return combine(consumer.toSize(), living);
        } catch (Exception exception) {
            // Fall back to the hitbox-derived size.
            Constants.LOG.debug("Failed to measure the model size of {}", type, exception);
            return combine(null, living);
        }
    }

    /**
     * The hitbox can be bigger than the model, so never report something smaller than the hitbox.
     */
    private static Size combine(@Nullable Size modelSize, Entity entity) {
        // Each hitbox side is floored at 0.05 so a zero-size box still yields a usable scale. The
        // hitbox width stands in for length, e.g. a 0.9 x 1.4 hitbox gives 0.9 x 1.4 x 0.9.
        float hitboxWidth = Math.max(entity.getBbWidth(), 0.05f);
        float hitboxHeight = Math.max(entity.getBbHeight(), 0.05f);
        if (modelSize == null) {
            return new Size(hitboxWidth, hitboxHeight, hitboxWidth);
        }
        return new Size(
                Math.max(modelSize.getWidth(), hitboxWidth),
                Math.max(modelSize.getHeight(), hitboxHeight),
                Math.max(modelSize.getLength(), hitboxWidth));
    }

    /**
     * Used when measure returns null: the type's default dimensions, each floored at 0.05, with
     * length taken from width.
     */
    private static Size fallback(EntityType<?> type) {
        EntityDimensions dimensions = type.getDimensions();
        float width = Math.max(dimensions.width(), 0.05f);
        float height = Math.max(dimensions.height(), 0.05f);
        return new Size(width, height, width);
    }

    /** Measured width, height and length of an entity. */
    public static class Size {
        @Expose private float width;
        @Expose private float height;
        @Expose private float length;

        /**
         * Used by Gson when reading the cache file.
         */
        public Size() {}

        public Size(float width, float height, float length) {
            this.width = width;
            this.height = height;
            this.length = length;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getLength() {
            return length;
        }
    }

    /**
     * A {@link VertexConsumer} that tracks the axis-aligned bounding box of what the model
     * emits, so the measured size needs no reflection into each model's parts.
     */
    private static final class BoundsVertexConsumer implements VertexConsumer {
        /**
         * Bounds start inverted so the first vertex sets both min and max; min still above max
         * afterwards means no vertex arrived.
         */
        private float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
        private float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;

        /**
         * Only positions affect the box; colour, UV, light and normal calls are accepted and
         * ignored.
         */
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            if (x < minX) minX = x;
            if (x > maxX) maxX = x;
            if (y < minY) minY = y;
            if (y > maxY) maxY = y;
            if (z < minZ) minZ = z;
            if (z > maxZ) maxZ = z;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float nx, float ny, float nz) {
            return this;
        }

        /** The measured box, or {@code null} if the model emitted no vertices at all. */
        @Nullable
        Size toSize() {
            // Each side is floored at 0.05, e.g. a flat model spanning x -0.3..0.3 and y 0..0
            // gives width 0.6 and height 0.05.
            if (minX > maxX) {
                return null;
            }
            return new Size(
                    Math.max(maxX - minX, 0.05f),
                    Math.max(maxY - minY, 0.05f),
                    Math.max(maxZ - minZ, 0.05f));
        }
    }

    /**
     * File wrapper; version defaults to FORMAT_VERSION, so every save stamps the current format.
     */
    private static final class Data {
        @Expose private int version = FORMAT_VERSION;
        @Expose private Map<String, Size> sizes = new TreeMap<>();
    }
}
