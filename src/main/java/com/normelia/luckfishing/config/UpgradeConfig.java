package com.normelia.luckfishing.config;

import com.google.gson.annotations.Expose;
import com.normelia.luckfishing.Constants;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ItemAbilities;

import org.jetbrains.annotations.Nullable;

/**
 * Holds LuckFishing's data-driven fishing configuration.
 * <ul>
 *   <li>{@code rodTag} is the fishing-rod item tag accepted by LuckFishing.</li>
 *   <li>{@code rods} explicitly adds any item IDs not covered by the tag.</li>
 *   <li>{@code upgrades} is a map from upgrade-item registry id to its tier, spawn chance
 *       and selectable mobs.</li>
 * </ul>
 */
public class UpgradeConfig {
	private static final double DEFAULT_WEIGHT = 1.0d;
	/**
	 * With this default, the default upgrade spawns a mob on 1 cast in 5.
	 */
	private static final double DEFAULT_CHANCE = 0.2d;
	//Spawn chance of a rod that carries no upgrade.
	private static final double UNUPGRADED_CHANCE = 1.0d;
	//Tier reported for a rod without a known upgrade.
	private static final int UNUPGRADED_TIER = 0;
	//alpha = ALPHA_MIN + (ALPHA_AT_ZERO_LUCK - ALPHA_MIN) · 2^(-luck/h): at 0 luck each weight is
	//used as entered; with more luck the exponent falls towards ALPHA_MIN, flattening and then
	//inverting the weights. h is the half-life in luck points.
	private static final double ALPHA_AT_ZERO_LUCK = 1.0d;
	private static final double ALPHA_MIN = -1.0d;
	private static final double LUCK_HALF_LIFE = 1.0d;
	private static final String DEFAULT_UPGRADE = "minecraft:iron_ingot";
	private static final String DEFAULT_ROD_TAG = "c:tools/fishing_rod";

	private File configFile;
	/**
	 * Set when the on-disk file existed but could not be read. The file is then not written
	 * back, so a parse error never replaces the upgrades defined in it with defaults.
	 */
	private transient boolean readFailed;

	@Expose
	private String rodTag = DEFAULT_ROD_TAG;

	@Expose
	private List<String> rods = new ArrayList<>();

	@Expose
	private Map<String, Upgrade> upgrades = new TreeMap<>();

	public UpgradeConfig() {
	}

	public boolean isFishingRod(ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}
		// Vanilla rods and items that can cast are accepted first. The tag and the explicit list
		// are only consulted for other items.
		if (stack.getItem() instanceof FishingRodItem || stack.is(Items.FISHING_ROD)) {
			return true;
		}
		if (stack.canPerformAction(ItemAbilities.FISHING_ROD_CAST)) {
			return true;
		}
		// A malformed rodTag parses to null and skips the tag check instead of throwing.
		ResourceLocation tagId = ResourceLocation.tryParse(this.rodTag);
		if (tagId != null && stack.is(TagKey.create(Registries.ITEM, tagId))) {
			return true;
		}
		ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
		// List entries must match the full "namespace:path" form.
		return itemId != null && this.rods.contains(itemId.toString());
	}

	/** Returns the upgrade an upgrade ITEM id is, or {@code null}. For items, not rods. */
	@Nullable
	public Upgrade getUpgrade(ItemStack stack) {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		return id == null ? null : this.upgrades.get(id.toString());
	}

	public Map<String, Upgrade> getUpgrades() {
		return this.upgrades;
	}

	public String getRodTag() {
		return this.rodTag;
	}

	/**
	 * The upgrade item a rod carries, as a parsed id. Delegates to {@link Constants}.
	 */
	@Nullable
	public static ResourceLocation getAppliedUpgrade(ItemStack stack) {
		return Constants.getAppliedUpgrade(stack);
	}

	/**
	 * Tier of the upgrade a rod carries. Unknown or absent upgrades fall back to
	 * {@link #UNUPGRADED_TIER}.
	 */
	public int tierOf(@Nullable ResourceLocation appliedUpgrade) {
		if (appliedUpgrade == null) {
			return UNUPGRADED_TIER;
		}
		Upgrade upgrade = this.upgrades.get(appliedUpgrade.toString());
		return upgrade == null ? UNUPGRADED_TIER : upgrade.getTier();
	}

	/**
	 * Whether a rod carries a known upgrade item.
	 */
	public boolean hasUpgrade(@Nullable ResourceLocation appliedUpgrade) {
		return appliedUpgrade != null && this.upgrades.containsKey(appliedUpgrade.toString());
	}

	/**
	 * Spawn chance for a rod's applied upgrade; 1.0 when the rod carries no known upgrade.
	 */
	public double chanceOf(@Nullable ResourceLocation appliedUpgrade) {
		// The chance is looked up by tier, not read from the upgrade itself. If two tier-2
		// upgrades have chances 0.3 and 0.5, a rod with either one gets 0.5.
		return !hasUpgrade(appliedUpgrade) ? UNUPGRADED_CHANCE : chanceFor(tierOf(appliedUpgrade));
	}

	/**
	 * Draws one mob for an applied upgrade, or {@code null} on a chance miss or when nothing can
	 * be drawn. An undefined upgrade never draws a mob; a rod without an upgrade draws from the
	 * mobs of every upgrade with chance {@link #UNUPGRADED_CHANCE}.
	 */
	@Nullable
	public Pick pickMob(@Nullable ResourceLocation appliedUpgrade, float luck, RandomSource random) {
		// An id that is absent from the pool gets no spawn at all. This is stricter than a rod
		// with no upgrade.
		if (appliedUpgrade != null && !this.upgrades.containsKey(appliedUpgrade.toString())) {
			return null;
		}
		Upgrade own = appliedUpgrade == null ? null : this.upgrades.get(appliedUpgrade.toString());
		// Integer.MAX_VALUE passes every tier check, so a rod without an upgrade draws from the
		// mobs of every upgrade.
		int rodTier = own == null ? Integer.MAX_VALUE : own.getTier();
		double chance = own == null ? UNUPGRADED_CHANCE : chanceFor(rodTier);
		// nextDouble is in [0, 1), so a chance of 1 or more always passes.
		if (chance <= 0.0d || random.nextDouble() >= chance) {
			return null;
		}
		// The second loop must skip and weigh entries exactly as this one does; otherwise the roll
		// no longer lines up with total.
		double total = 0.0d;
		double alpha = luckExponent(luck);
		for (Upgrade upgrade : this.upgrades.values()) {
			for (Map.Entry<String, Entry> entry : upgrade.getMobs().entrySet()) {
				if (isSelectable(rodTier, upgrade, entry.getKey(), entry.getValue())) {
					total += weightFor(entry.getValue(), alpha);
				}
			}
		}
		if (total <= 0.0d) {
			return null;
		}
		// Example: with weights 1 and 3 at alpha 1, total is 4. A roll of 2.5 becomes 1.5 after
		// the first entry and -1.5 after the second, so the second entry is picked.
		double roll = random.nextDouble() * total;
		for (Upgrade upgrade : this.upgrades.values()) {
			for (Map.Entry<String, Entry> entry : upgrade.getMobs().entrySet()) {
				if (!isSelectable(rodTier, upgrade, entry.getKey(), entry.getValue())) {
					continue;
				}
				roll -= weightFor(entry.getValue(), alpha);
				if (roll < 0.0d) {
					return new Pick(ResourceLocation.tryParse(entry.getKey()), entry.getValue().getNbt());
				}
			}
		}
		// Only reached when floating-point rounding leaves the roll at or just above zero.
		return null;
	}

	/**
	 * The weight exponent: {@link #ALPHA_AT_ZERO_LUCK} without luck, halving its distance to
	 * {@link #ALPHA_MIN} every {@link #LUCK_HALF_LIFE} points of luck.
	 */
	private static double luckExponent(float luck) {
		if (luck <= 0.0f) {
			return ALPHA_AT_ZERO_LUCK;
		}
		// Example: at luck 1, decay is 0.5 and alpha is 0, so every weight counts as 1. At luck 2,
		// alpha is -0.5, so a weight of 4 counts as 0.5 and rare entries win more often.
		double decay = Math.pow(0.5d, luck / LUCK_HALF_LIFE);
		return ALPHA_MIN + (ALPHA_AT_ZERO_LUCK - ALPHA_MIN) * decay;
	}

	private static double weightFor(Entry entry, double alpha) {
		// isSelectable guarantees a positive weight, so a negative alpha still gives a finite
		// result.
		return Math.pow(entry.getWeight(), alpha);
	}

	/**
	 * The spawn chance of the highest defined tier a rod qualifies for, or 0 when none does.
	 * Ties intentionally resolve to the greatest chance.
	 */
	private double chanceFor(int rodTier) {
		double chance = 0.0d;
		// Starting at MIN_VALUE lets any tier win, negative ones included. If no upgrade is at or
		// below rodTier, the result stays 0 and pickMob draws nothing.
		int bestTier = Integer.MIN_VALUE;
		for (Upgrade upgrade : this.upgrades.values()) {
			if (upgrade.getTier() > rodTier) {
				continue;
			}
			if (upgrade.getTier() > bestTier) {
				bestTier = upgrade.getTier();
				chance = upgrade.getChance();
			} else if (upgrade.getTier() == bestTier) {
				chance = Math.max(chance, upgrade.getChance());
			}
		}
		return chance;
	}

	/**
	 * Whether a mob entry can be drawn by a rod of the given tier: its upgrade's tier is not above
	 * the rod's, its weight is positive and its entity type is registered.
	 */
	private static boolean isSelectable(int rodTier, Upgrade upgrade, String id, Entry entry) {
		if (upgrade.getTier() > rodTier || entry == null || entry.getWeight() <= 0.0d) {
			return false;
		}
		ResourceLocation location = ResourceLocation.tryParse(id);
		// Ids of entity types that are not registered are skipped silently, without an error.
		return location != null && BuiltInRegistries.ENTITY_TYPE.containsKey(location);
	}

	/**
	 * Loads the config from {@code configFile} over the built-in defaults (every monster type
	 * under {@link #DEFAULT_UPGRADE}) and writes the result back.
	 */
	public static UpgradeConfig load(File configFile) {
		UpgradeConfig config = new UpgradeConfig();
		config.configFile = configFile;
		TreeMap<String, Entry> scanned = new TreeMap<>();
		// The default pool is rebuilt from the registry on each load: every MONSTER-category type,
		// with weight 1.
		for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
			if (entityType.getCategory() != MobCategory.MONSTER) {
				continue;
			}
			ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
			if (id != null) {
				scanned.put(id.toString(), new Entry(DEFAULT_WEIGHT));
			}
		}
		// The default upgrade goes in before the file is read. Leaving it out of the file does not
		// remove it; a file entry with the same key replaces it whole.
		config.upgrades.put(DEFAULT_UPGRADE, new Upgrade(0, DEFAULT_CHANCE, scanned));
		config.readFromDisk();
		// Writing back after reading adds any missing defaults to the file.
		config.writeToDisk();
		return config;
	}

	/**
	 * Re-reads the on-disk config into this instance, keeping the current values when the file
	 * is missing or cannot be parsed.
	 */
	public void reload() {
		if (this.configFile == null) {
			return;
		}
		// Unlike load, this fresh instance has no scanned defaults, so afterwards the pool holds
		// only the file's upgrades.
		UpgradeConfig loaded = new UpgradeConfig();
		loaded.configFile = this.configFile;
		loaded.readFromDisk();
		if (loaded.readFailed || !this.configFile.exists()) {
			Constants.LOG.warn("Reload skipped: '{}' is missing or could not be parsed; keeping the previously loaded upgrade pool.", this.configFile);
			return;
		}
		// Fields are swapped only after a successful read, so a missing or broken file leaves the
		// live config in place.
		this.rodTag = loaded.rodTag;
		this.rods = loaded.rods;
		this.upgrades = loaded.upgrades;
	}

	/**
	 * Serialises this config with the compact GSON instance, not the one behind
	 * {@link #writeToDisk}.
	 */
	public String toJson() {
		return Constants.COMPACT_GSON.toJson(this);
	}

	/**
	 * Reconstructs a config received from the server, or {@code null} when the payload is absent
	 * or cannot be read.
	 */
	@Nullable
	public static UpgradeConfig fromJson(String json) {
		// A null result tells the caller to keep its local config.
		if (json == null || json.isEmpty()) {
			return null;
		}
		try {
			return Constants.COMPACT_GSON.fromJson(json, UpgradeConfig.class);
		} catch (Exception exception) {
			Constants.LOG.warn("Received an unreadable upgrade config from the server; keeping the local one.", exception);
			return null;
		}
	}

	private void readFromDisk() {
		if (this.configFile == null || !this.configFile.exists()) {
			return;
		}
		try (Reader reader = Files.newBufferedReader(this.configFile.toPath(), StandardCharsets.UTF_8)) {
			UpgradeConfig loaded = Constants.GSON.fromJson(reader, UpgradeConfig.class);
			if (loaded == null) {
				return;
			}
			// Absent keys keep the initial values. These checks also keep them when the file sets
			// a key to an explicit null.
			if (loaded.rodTag != null) {
				this.rodTag = loaded.rodTag;
			}
			if (loaded.rods != null) {
				this.rods = loaded.rods;
			}
			if (loaded.upgrades == null) {
				return;
			}
			for (Map.Entry<String, Upgrade> configEntry : loaded.upgrades.entrySet()) {
				// Bad entries are dropped one at a time instead of failing the whole file.
				if (configEntry.getValue() == null || ResourceLocation.tryParse(configEntry.getKey()) == null) {
					continue;
				}
				// The whole upgrade is replaced, mob map included; entries are not merged.
				this.upgrades.put(configEntry.getKey(), configEntry.getValue());
			}
		} catch (Exception exception) {
			//The file still contains the user's data, so it is left in place untouched.
			this.readFailed = true;
			Constants.LOG.error(
					"Failed to read the upgrade config at '{}'. The file is left untouched and the built-in defaults are used for this session. "
							+ "Rods carrying an upgrade defined only in that file will be treated as unupgraded until the file is fixed.",
					this.configFile, exception);
		}
	}

	private void writeToDisk() {
		if (this.configFile == null) {
			return;
		}
		if (this.readFailed) {
			Constants.LOG.warn("Not writing '{}' back: the file could not be read, so rewriting it would drop the upgrades defined in it.", this.configFile);
			return;
		}
		File parent = this.configFile.getParentFile();
		parent.mkdirs();
		try (Writer writer = Files.newBufferedWriter(this.configFile.toPath(), StandardCharsets.UTF_8)) {
			Constants.GSON.toJson(this, writer);
		} catch (Exception exception) {
			Constants.LOG.warn("Failed to write the upgrade config at '{}'.", this.configFile, exception);
		}
	}

	/** A mob selected by a weighted fishing session. */
	public static class Pick {
		private final ResourceLocation id;
		private final String nbt;

		public Pick(@Nullable ResourceLocation id, @Nullable String nbt) {
			this.id = id;
			this.nbt = nbt;
		}

		@Nullable
		public ResourceLocation getId() {
			return this.id;
		}

		@Nullable
		public String getNbt() {
			return this.nbt;
		}
	}

	public static class Upgrade {
		@Expose
		private int tier;

		@Expose
		private double chance;

		@Expose
		private Map<String, Entry> mobs = new TreeMap<>();

		/**
		 * Gson uses this constructor, so mobs starts as an empty TreeMap when the JSON omits it.
		 */
		private Upgrade() {
		}

		public Upgrade(int tier, double chance, Map<String, Entry> mobs) {
			this.tier = tier;
			this.chance = chance;
			this.mobs = mobs;
		}

		public int getTier() {
			return this.tier;
		}

		public double getChance() {
			return this.chance;
		}

		public Map<String, Entry> getMobs() {
			return this.mobs;
		}
	}

	/**
	 * Entry has no no-arg constructor, so Gson leaves an omitted weight at 0, and such an entry is
	 * never drawn.
	 */
	public static class Entry {
		@Expose
		private double weight;

		@Expose
		private String nbt;

		public Entry(double weight) {
			this.weight = weight;
		}

		public double getWeight() {
			return this.weight;
		}

		public String getNbt() {
			return this.nbt;
		}
	}
}
