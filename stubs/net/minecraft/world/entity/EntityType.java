// Stand-in for Minecraft 1.21.1's EntityType: a few vanilla types, how to create them and their hitbox.
package net.minecraft.world.entity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", LivingEntity::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<LivingEntity> SKELETON = register("skeleton", LivingEntity::new, MobCategory.MONSTER, 0.6f, 1.99f);
    public static final EntityType<LivingEntity> CREEPER = register("creeper", LivingEntity::new, MobCategory.MONSTER, 0.6f, 1.7f);
    public static final EntityType<LivingEntity> SPIDER = register("spider", LivingEntity::new, MobCategory.MONSTER, 1.4f, 0.9f);
    public static final EntityType<LivingEntity> COW = register("cow", LivingEntity::new, MobCategory.CREATURE, 0.9f, 1.4f);
    public static final EntityType<Entity> ITEM = register("item", Entity::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<LivingEntity> PLAYER = register("player", LivingEntity::new, MobCategory.MISC, 0.6f, 1.8f);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.dimensions = new EntityDimensions(width, height);
    }

    /** Registers a type under an id; a bare path is in the minecraft namespace. */
    public static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category, float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType<>(factory, category, width, height));
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    /** Creates the entity at the block's centre, lets the caller adjust it, then adds it to the level. */
    public T spawn(ServerLevel level, Consumer<T> beforeAdd, BlockPos pos, MobSpawnType reason, boolean alignY, boolean offsetY) {
        T entity = create(level);
        // Always faces yaw 0 and ignores reason, alignY and offsetY, unlike Minecraft, which picks
        // a random yaw, may raise the entity to fit the ground and runs a mob's spawn setup.
        entity.moveTo(pos.x() + 0.5d, pos.y(), pos.z() + 0.5d, 0.0f, 0.0f);
        beforeAdd.accept(entity);
        level.addFreshEntity(entity);
        return entity;
    }

    public MobCategory getCategory() {
        return category;
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    /** The translation key, e.g. entity.minecraft.zombie. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
