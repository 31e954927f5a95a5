/*
 * Boots the mod as a client with an integrated server would. The constructor finds every compiled
 * class, builds the @Mod class on its own mod bus, registers client-side subscribers on the game
 * bus and instantiates JEI plugins. It then posts the registration and load-complete events and
 * places Steve and Alex in the overworld. main feeds console lines to run, which either dispatches
 * a slash command or turns a verb into the game event the mod listens for, then prints what the
 * listeners left behind.
 */
package com.normelia.luckfishing.example;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidFishedEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.JeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Plays the host for the mod: starts it the way NeoForge would on a client running an integrated
 * server, then lets a console user act as the player Steve.
 */
public final class ExampleHost {
    public final IEventBus modBus = BusBuilder.builder().build();
    /**
     * Filled by listeners of RegisterCommandsEvent; run sends here any slash command the client
     * dispatcher does not know.
     */
    public final CommandDispatcher<CommandSourceStack> serverCommands = new CommandDispatcher<>();
    /**
     * Filled by listeners of RegisterClientCommandsEvent and consulted first by run.
     */
    public final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    public final List<IModPlugin> jeiPlugins = new ArrayList<>();
    public final MinecraftServer server = new MinecraftServer();
    /**
     * Steve is made an operator, is the source of every console command and holds the items for
     * hold, anvil and tooltip.
     */
    public final ServerPlayer steve;
    /**
     * Alex joins without operator rights, which gives commands a second player who is not an
     * operator.
     */
    public final ServerPlayer alex;

    /** Boots the game in {@code gameDir}; the mod's config lands in its config folder. */
    public ExampleHost(Path gameDir) throws Exception {
        Bootstrap.bootStrap();
        FMLPaths.loadAbsolutePaths(gameDir);
        // Registered before the scan, so mod code constructed below already sees these ids in the
        // mod list.
        ModList.of("luckfishing", "jei", "touhou_little_maid");
        // Like the loader's scan of the mod's classes: construct @Mod, register the client's
        // @EventBusSubscriber classes on the game bus, and find JEI plugins.
        for (Class<?> type : scanClasses()) {
            if (type.isAnnotationPresent(Mod.class)) {
                // Needs a public constructor taking one IEventBus; without it getConstructor
                // throws and the boot stops.
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Only subscribers whose sides include the client are registered, because the host
            // plays the client; subscribers limited to the server are skipped.
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                NeoForge.EVENT_BUS.register(type);
            }
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                // Needs a public no-argument constructor and the IModPlugin interface; otherwise
                // the constructor lookup or the cast throws.
                jeiPlugins.add((IModPlugin) type.getConstructor().newInstance());
            }
        }
        // Posted only after the loop, so every listener the @Mod constructor put on the mod bus
        // receives these events.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLLoadCompleteEvent());
        // Commands are registered before any player exists; the dispatchers are only filled here
        // and are consulted later by run.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(serverCommands));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));

        // Both players are built in the server's overworld, the same level that fish, maid and
        // printSpawned inspect.
        ServerLevel level = server.overworld();
        steve = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Steve"), true);
        alex = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"), false);
        // Both stand at block centres at y 64, with Alex 8 blocks further along x than Steve.
        steve.moveTo(0.5d, 64.0d, 0.5d, 0.0f, 0.0f);
        alex.moveTo(8.5d, 64.0d, 0.5d, 0.0f, 0.0f);
        Minecraft mc = Minecraft.getInstance();
        // Points the client singleton at this server, a fresh client level and Steve, so client
        // code that needs a joined world, such as client commands, sees one.
        mc.singleplayerServer = server;
        mc.level = new ClientLevel();
        mc.player = steve;
        // Steve is made an operator before he joins, so commands that need operator rights accept
        // his source while refusing Alex's.
        server.getPlayerList().op(steve.getGameProfile());
        server.getPlayerList().placeNewPlayer(steve);
        server.getPlayerList().placeNewPlayer(alex);
    }

    /** Every class compiled beside the mod, as the loader scans a mod file. */
    private static List<Class<?>> scanClasses() throws Exception {
        // The class's code source location is walked as a directory, and only files ending in
        // .class are kept.
        Path root = Path.of(ExampleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            List<Class<?>> classes = new ArrayList<>();
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                // Turns a path relative to the root into a binary name:
                // com/normelia/luckfishing/LuckFishing.class becomes
                // com.normelia.luckfishing.LuckFishing, and nested classes keep their $ and still
                // resolve.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                // Loaded with initialize set to false, so a static initializer does not run just
                // because the scan found its class.
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ExampleHost.class.getClassLoader()));
            }
            return classes;
        }
    }

    /** Runs one console line as Steve. */
    public void run(String line) throws CommandSyntaxException {
        // Splits off the first word only, so "hold minecraft:cod" gives the verb hold and the
        // argument minecraft:cod; a single word leaves the argument empty.
        String[] words = line.trim().split(" +", 2);
        String argument = words.length > 1 ? words[1] : "";
        if (words[0].startsWith("/")) {
            // As NeoForge does, a command the client knows runs there; anything else goes to the server.
            CommandDispatcher<CommandSourceStack> dispatcher =
                    clientCommands.getRoot().getChild(words[0].substring(1)) != null ? clientCommands : serverCommands;
            // The leading slash is dropped before dispatch and the command's integer result is
            // printed; an unknown or malformed command throws CommandSyntaxException, which main
            // reports.
            System.out.println("-> " + dispatcher.execute(line.trim().substring(1), steve.createCommandSourceStack()));
            return;
        }
        switch (words[0]) {
            case "hold" -> {
                // An unparsable id gives air, so Steve then holds an empty stack instead of the
                // line failing.
                steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(argument)));
                System.out.println("Steve holds " + steve.getMainHandItem());
            }
            case "anvil" -> anvil(item(argument));
            case "fish" -> {
                // Entities the listeners add are found afterwards by comparing the overworld's
                // entity list with this size.
                int before = server.overworld().getAllEntities().size();
                // The list must be mutable, because a listener may clear it to replace the catch,
                // and the empty check below reports that.
                List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Items.COD)));
                NeoForge.EVENT_BUS.post(new ItemFishedEvent(steve, drops));
                System.out.println(drops.isEmpty() ? "the catch was replaced" : "Steve keeps " + drops);
                printSpawned(before);
            }
            case "maid" -> {
                int before = server.overworld().getAllEntities().size();
                EntityMaid maid = EntityMaid.TYPE.create(server.overworld());
                maid.moveTo(steve.getX() + 1.0d, steve.getY(), steve.getZ(), 0.0f, 0.0f);
                // The maid gets a copy of Steve's held stack, so nothing done to her item changes
                // his.
                maid.setItemInHand(InteractionHand.MAIN_HAND, steve.getMainHandItem().copy());
                // A canceled MaidFishedEvent is read as the mod having replaced the maid's catch.
                boolean replaced = NeoForge.EVENT_BUS.post(new MaidFishedEvent(maid)).isCanceled();
                System.out.println(replaced ? "the maid's catch was replaced" : "the maid keeps her catch");
                printSpawned(before);
            }
            case "luck" -> {
                // Sets the base value, while the printed value also includes any modifiers; a
                // non-numeric or empty argument throws NumberFormatException, which main prints.
                steve.getAttribute(Attributes.LUCK).setBaseValue(Double.parseDouble(argument));
                System.out.println("Steve's luck is " + steve.getAttributeValue(Attributes.LUCK));
            }
            case "tooltip" -> {
                // The list starts with the item's name, as a tooltip does, so the printed lines
                // show what listeners added below it.
                List<Component> lines = new ArrayList<>(List.of(steve.getMainHandItem().getHoverName()));
                NeoForge.EVENT_BUS.post(new ItemTooltipEvent(steve.getMainHandItem(), lines));
                lines.forEach(text -> System.out.println("  " + text.getString()));
            }
            // A new runtime is built from the scanned plugins on each call and drawn to the
            // console.
            case "jei" -> new JeiRuntime(jeiPlugins).show();
            default -> System.out.println("verbs: /<command>, hold <item id>, anvil <item id>, fish, maid, luck <number>, tooltip, jei");
        }
    }

    private static Item item(String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        // tryParse returns null for a malformed id, which maps to air; a well-formed id goes
        // straight to the item registry.
        return location == null ? Items.AIR : BuiltInRegistries.ITEM.get(location);
    }

    private void anvil(Item right) {
        // The left input is Steve's held stack itself and the right input is one item of the given
        // kind; only the event's output decides whether the anvil answers.
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(steve.getMainHandItem(), new ItemStack(right)));
        if (event.getOutput().isEmpty()) {
            System.out.println("the anvil gives no result");
            return;
        }
        System.out.println("the anvil gives " + event.getOutput() + " for " + event.getCost() + " level(s) and "
                + event.getMaterialCost() + " item(s); Steve takes it");
        // The output replaces the whole held stack, so a held stack of three rods becomes the
        // single upgraded rod.
        steve.setItemInHand(InteractionHand.MAIN_HAND, event.getOutput());
    }

    private void printSpawned(int before) {
        // Assumes entities are only appended during the event, so the indexes from before to the
        // end are exactly the new ones.
        List<Entity> entities = server.overworld().getAllEntities();
        for (Entity entity : entities.subList(before, entities.size())) {
            // Locale.ROOT keeps a dot as the decimal point whatever the system locale; the saved
            // NBT shows data a listener merged in, such as a custom name.
            System.out.println(String.format(Locale.ROOT, "spawned %s at (%.2f, %.2f, %.2f) %s", entity.getType(),
                    entity.getX(), entity.getY(), entity.getZ(), entity.saveWithoutId(new CompoundTag())));
        }
    }

    public static void main(String[] args) throws Exception {
        // The diagnose report is Chinese: print UTF-8 whatever the locale says.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        // exec:java runs in Maven's JVM, whose -q turns slf4j-simple down to errors: the game's
        // warnings belong on the console.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        // Resolved against the working directory, so the game's files land under ./run.
        ExampleHost host = new ExampleHost(Path.of("run"));
        System.out.println("Luck Fishing example: Steve and Alex are on the server. Type a verb, or help.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input, so a piped script runs to the end and the program then exits.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            // Blank lines are skipped; otherwise they would reach the default branch and print the
            // verb list.
            if (line.isBlank()) {
                continue;
            }
            // Each line is echoed, so a transcript of piped input shows which line produced which
            // output.
            System.out.println("> " + line);
            // A CommandSyntaxException or runtime exception from one line is printed after "!" and
            // the loop goes on.
            try {
                host.run(line);
            } catch (CommandSyntaxException | RuntimeException exception) {
                System.out.println("! " + exception.getMessage());
            }
        }
    }
}
