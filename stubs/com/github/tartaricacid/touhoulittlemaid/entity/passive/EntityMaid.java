// Stand-in for Touhou Little Maid's EntityMaid: a living entity with a main hand.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class EntityMaid extends LivingEntity {
    public static final EntityType<EntityMaid> TYPE = EntityType.register("touhou_little_maid:maid", EntityMaid::new, MobCategory.CREATURE, 0.6f, 1.5f);

    public EntityMaid(EntityType<EntityMaid> type, Level level) {
        super(type, level);
    }
}
