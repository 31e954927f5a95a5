/*
 * Exercises the mod's commands through the host's dispatchers, with command sources for Steve,
 * Alex and the server console. It covers the server-side diagnose report with its permission and
 * target rules. It also covers the client-side reload, which rereads the config file, measures the
 * sizes of newly listed mobs and changes nothing when the file is broken or no world is joined.
 */
package com.normelia.luckfishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.normelia.luckfishing.client.ActiveConfig;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandTest {
    private static final CommandDispatcher<CommandSourceStack> SERVER = TestGame.HOST.serverCommands;
    private static final CommandSourceStack STEVE = TestGame.HOST.steve.createCommandSourceStack();
    private static final ResourceLocation GOLD = ResourceLocation.tryParse("minecraft:gold_ingot");
    /**
     * Prepends a gold upgrade with a cow to the default upgrades by text replacement, which only
     * works while the defaults contain exactly "upgrades": {.
     */
    private static final String WITH_COW = TestGame.DEFAULTS.replace("\"upgrades\": {",
            "\"upgrades\": {\"minecraft:gold_ingot\": {\"tier\": 1, \"chance\": 0.7, \"mobs\": {\"minecraft:cow\": {\"weight\": 2}}},");

    @AfterEach
    void reset() {
        TestGame.reset();
    }

    @Test
    void diagnoseReportsOnTheCallerOrTheNamedPlayer() {
        // Steve holds an iron-upgraded rod with nothing in his off hand; the main hand reports
        // iron's 0.20 chance and the empty off hand reports 1.00.
        TestGame.HOST.steve.setItemInHand(InteractionHand.MAIN_HAND, TestGame.rodWith("minecraft:iron_ingot"));
        String own = TestGame.output(() -> assertEquals(1, SERVER.execute("luckfishing diagnose", STEVE)));
        assertTrue(own.contains("[luckfishing] 玩家: Steve (服务端)"), own);
        assertTrue(own.contains("主手: minecraft:fishing_rod 判定为鱼竿 = true"), own);
        assertTrue(own.contains("主手: 强化标记原文 = 'minecraft:iron_ingot'"), own);
        assertTrue(own.contains("主手: 解析出的强化 = minecraft:iron_ingot 配置已知 = true"), own);
        assertTrue(own.contains("主手: 等级 = 0 出怪概率 = 0.20"), own);
        assertTrue(own.contains("副手: 等级 = 0 出怪概率 = 1.00"), own);
        assertTrue(own.contains("配置: 1 个强化条目, rodTag = c:tools/fishing_rod"), own);
        assertTrue(own.contains("配置内的强化道具: [minecraft:iron_ingot]"), own);
        // Naming Alex reports on him instead: he holds nothing, so his main hand is air and not a
        // rod.
        String alex = TestGame.output(() -> SERVER.execute("luckfishing diagnose Alex", STEVE));
        assertTrue(alex.contains("玩家: Alex (服务端)") && alex.contains("主手: minecraft:air 判定为鱼竿 = false"), alex);
    }

    @Test
    void diagnoseRefusesNonOperatorsUnknownNamesAndNonPlayers() {
        CommandSourceStack alex = TestGame.HOST.alex.createCommandSourceStack();
        // Alex is not an operator, so the command is hidden from him and Brigadier reports it as
        // unknown instead of refused.
        assertTrue(assertThrows(CommandSyntaxException.class, () -> SERVER.execute("luckfishing diagnose", alex))
                .getMessage().startsWith("Unknown or incomplete command"));
        assertEquals("No player was found",
                assertThrows(CommandSyntaxException.class, () -> SERVER.execute("luckfishing diagnose Nobody", STEVE)).getMessage());
        // The console is not a player, so diagnose without a name fails, while naming Steve works.
        CommandSourceStack console = TestGame.HOST.server.createCommandSourceStack();
        assertThrows(CommandSyntaxException.class, () -> SERVER.execute("luckfishing diagnose", console));
        assertTrue(TestGame.output(() -> SERVER.execute("luckfishing diagnose Steve", console)).contains("玩家: Steve"));
    }

    @Test
    void reloadReadsTheFileMeasuresNewMobsAndReportsTheCount() throws Exception {
        Files.writeString(TestGame.CONFIG, WITH_COW);
        // A one-element array lets the lambda pass the command's result out.
        int[] added = new int[1];
        String reply = TestGame.output(() -> added[0] = TestGame.HOST.clientCommands.execute("luckf reload", STEVE));
        // The result 1 is the number of newly measured mob sizes, here the cow that WITH_COW
        // added.
        assertEquals(1, added[0]);
        assertTrue(reply.contains("measured 1 new mob sizes"), reply);
        assertEquals(0.7, ActiveConfig.get().chanceOf(GOLD));
        assertTrue(LuckFishing.getUpgradeConfig().hasUpgrade(GOLD));
        // The measured size is saved, so the cow shows up in the sizes file under the config
        // folder.
        String sizes = Files.readString(FMLPaths.CONFIGDIR.get().resolve("luckfishing/entity_sizes.json"));
        assertTrue(sizes.contains("\"minecraft:cow\""), sizes);
    }

    @Test
    void aBrokenFileOrNoWorldLeavesTheLoadedConfigAlone() throws Exception {
        // A truncated JSON file makes reload fail, and iron, from the loaded config, stays known.
        Files.writeString(TestGame.CONFIG, "{\"upgrades\": ");
        TestGame.output(() -> TestGame.HOST.clientCommands.execute("luckf reload", STEVE));
        assertTrue(ActiveConfig.get().hasUpgrade(ResourceLocation.tryParse("minecraft:iron_ingot")));

        Files.writeString(TestGame.CONFIG, WITH_COW);
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // A null client level means no world is joined; the finally block restores it so later
        // tests still have one.
        mc.level = null;
        try {
            // With no world the command returns 0 and replies with a hint, even though the file is
            // now valid.
            String reply = TestGame.output(() -> assertEquals(0, TestGame.HOST.clientCommands.execute("luckf reload", STEVE)));
            assertTrue(reply.contains("Join a world before reloading"), reply);
        } finally {
            mc.level = level;
        }
        // Neither failed reload installed the gold entry.
        assertFalse(LuckFishing.getUpgradeConfig().hasUpgrade(GOLD));
    }
}
