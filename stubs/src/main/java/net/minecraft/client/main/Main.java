// Stand-in game launcher, not Minecraft's or NeoForge's code: it plays their part so that the mod jars in <game folder>/mods run here.
package net.minecraft.client.main;

import com.mojang.serialization.MapCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Usage: Main <game folder> <content file>. The content file stands in for the other installed
 * mods and the game's data, one entry a line:
 * <pre>
 * mod &lt;id&gt; &lt;version&gt; &lt;display name&gt;
 * block &lt;id&gt; [tag ...]
 * configured &lt;id&gt; &lt;ore block id&gt; [&lt;ore block id&gt; ...]
 * placed &lt;id&gt; &lt;configured feature id&gt;
 * biome &lt;id&gt; [&lt;placed feature id&gt; ...]
 * </pre>
 * Then one command a line on standard input: click &lt;label&gt;, click &lt;x&gt; &lt;y&gt; [right],
 * scroll &lt;x&gt; &lt;y&gt; &lt;amount&gt;, drag &lt;x&gt; &lt;y&gt; &lt;toX&gt; &lt;toY&gt;, type &lt;text&gt;,
 * size &lt;width&gt; &lt;height&gt;, esc, world, quit. After each command the queued client and
 * server work runs and the open screen is rendered once.
 */
public final class Main {
    private static final int WINDOW_WIDTH = 427;
    private static final int WINDOW_HEIGHT = 240;
    private static final long WORLD_SEED = 12345L;
    private static final UUID PLAYER_ID =
            UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static final Pattern TOML_ENTRY = Pattern.compile("(?m)^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern JSON_TYPE = Pattern.compile("\"type\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern POSITION_CLICK = Pattern.compile("click (-?\\d+) (-?\\d+)( right)?");

    private final Path gameFolder;
    private final List<Path> modRoots;
    private final Minecraft minecraft = new Minecraft(WINDOW_WIDTH, WINDOW_HEIGHT);
    private final List<IModInfo> contentMods = new ArrayList<>();
    private final List<Holder<Biome>> biomes = new ArrayList<>();
    private final RegistryAccess registryAccess;
    private int mouseX;
    private int mouseY;

    /**
     * Takes two plain arguments and then reads commands from standard input, while the game's
     * launcher takes named options such as --gameDir and opens a window.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: Main <game folder> <content file>");
            System.exit(2);
        }

        Path gameFolder = Path.of(args[0]);
        Path modsFolder = gameFolder.resolve("mods");
        List<Path> jars = new ArrayList<>();

        if (Files.isDirectory(modsFolder)) {
            try (Stream<Path> files = Files.list(modsFolder)) {
                jars.addAll(files.filter(file -> file.toString().endsWith(".jar")).sorted().toList());
            }
        }

        List<URL> jarUrls = new ArrayList<>();
        List<Path> modRoots = new ArrayList<>();

        for (Path jar : jars) {
            jarUrls.add(jar.toUri().toURL());
            modRoots.add(FileSystems.newFileSystem(jar).getPath("/"));
        }

        ClassLoader modClassLoader = new URLClassLoader(jarUrls.toArray(URL[]::new), Main.class.getClassLoader());
        Main game = start(gameFolder, Files.readAllLines(Path.of(args[1])), modRoots, modClassLoader);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

        for (String line = input.readLine(); line != null && !line.strip().equals("quit"); line = input.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line.strip());
                game.run(line);
            }
        }
    }

    /**
     * Fills the registries and the mod list, constructs each mod root's @Mod class with its mod bus,
     * registers its @EventBusSubscriber classes on the game bus, fires registration and common
     * setup, and shows the title screen.
     */
    public static Main start(Path gameFolder, List<String> content, List<Path> modRoots, ClassLoader modClassLoader)
            throws IOException, ReflectiveOperationException {
        Thread.currentThread().setContextClassLoader(modClassLoader);
        FMLPaths.loadAbsolutePaths(gameFolder);
        BuiltInRegistries.BLOCK = new Registry<>();
        NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS = new Registry<>();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();

        Main game = new Main(gameFolder, content, modRoots);
        game.loadMods(modClassLoader);
        game.runTasks();
        game.minecraft.setScreen(null);
        game.render();
        return game;
    }

    private Main(Path gameFolder, List<String> content, List<Path> modRoots) {
        this.gameFolder = gameFolder;
        this.modRoots = List.copyOf(modRoots);

        Registry<ConfiguredFeature<?, ?>> configuredFeatures = new Registry<>();
        Registry<PlacedFeature> placedFeatures = new Registry<>();
        Registry<Biome> biomeRegistry = new Registry<>();

        for (String line : content) {
            List<String> words = List.of(line.strip().split("\\s+"));

            if (words.getFirst().isEmpty() || words.getFirst().startsWith("#")) {
                continue;
            }

            if (words.getFirst().equals("mod")) {
                contentMods.add(new ModInfo(words.get(1), String.join(" ", words.subList(3, words.size())), words.get(2)));
                continue;
            }

            ResourceLocation id = id(words.get(1));
            List<String> rest = words.subList(2, words.size());

            switch (words.getFirst()) {
                case "block" -> BuiltInRegistries.BLOCK.register(id, new Block())
                        .bindTags(rest.stream().map(tag -> new TagKey<Block>(id(tag))).toList());
                case "configured" -> configuredFeatures.register(id, new ConfiguredFeature<>(new OreConfiguration(
                        rest.stream()
                                .map(block -> new OreConfiguration.TargetBlockState(
                                        new BlockState(BuiltInRegistries.BLOCK.getHolderOrThrow(id(block)).value())
                                ))
                                .toList()
                )));
                case "placed" -> placedFeatures.register(
                        id,
                        new PlacedFeature(configuredFeatures.getHolderOrThrow(id(rest.getFirst())))
                );
                case "biome" -> {
                    Biome biome = new Biome();

                    for (String feature : rest) {
                        biome.getFeatures(GenerationStep.Decoration.UNDERGROUND_ORES)
                                .add(placedFeatures.getHolderOrThrow(id(feature)));
                    }

                    biomes.add(biomeRegistry.register(id, biome));
                }
                default -> throw new IllegalArgumentException("Unknown content line: " + line);
            }
        }

        registryAccess = new RegistryAccess(Map.of(
                Registries.CONFIGURED_FEATURE, configuredFeatures,
                Registries.PLACED_FEATURE, placedFeatures
        ));
    }

    private void loadMods(ClassLoader modClassLoader) throws IOException, ReflectiveOperationException {
        List<IModInfo> mods = new ArrayList<>(List.of(
                new ModInfo("minecraft", "Minecraft", FMLLoader.versionInfo().mcVersion()),
                new ModInfo("neoforge", "NeoForge", FMLLoader.versionInfo().neoForgeVersion())
        ));
        mods.addAll(contentMods);

        for (Path modRoot : modRoots) {
            Map<String, String> entries = new HashMap<>();
            Matcher entry = TOML_ENTRY.matcher(Files.readString(modRoot.resolve("META-INF/neoforge.mods.toml")));

            while (entry.find()) {
                // Keeps only the first value of each key, makes one mod per jar and matches only
                // double-quoted values on a single line, while NeoForge reads the whole TOML file,
                // including every [[mods]] table.
                entries.putIfAbsent(entry.group(1), entry.group(2));
            }

            mods.add(new ModInfo(entries.get("modId"), entries.get("displayName"), entries.get("version")));
        }

        ModList.of(mods);

        List<IEventBus> modBuses = new ArrayList<>();

        for (Path modRoot : modRoots) {
            IEventBus modBus = BusBuilder.builder().build();
            List<Class<?>> subscribers = new ArrayList<>();

            for (Class<?> type : findClasses(modRoot, modClassLoader)) {
                if (type.isAnnotationPresent(Mod.class)) {
                    // Uses the first public constructor and passes the mod bus for IEventBus and a
                    // new ModContainer for every other parameter, while NeoForge matches each
                    // parameter to its type.
                    Constructor<?> constructor = type.getConstructors()[0];
                    constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                            .map(parameter -> parameter == IEventBus.class ? modBus : new ModContainer())
                            .toArray());
                }

                if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                    subscribers.add(type);
                }
            }

            // Each annotated class goes on the game bus, whatever bus or dist its annotation
            // names, unlike NeoForge, which honours both.
            subscribers.forEach(NeoForge.EVENT_BUS::register);
            modBuses.add(modBus);
        }

        RegistryAccess modRegistries = new RegistryAccess(Map.of(
                NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS
        ));
        // Only the biome modifier serializer registry is offered to registration, while NeoForge
        // posts a RegisterEvent for each registry.
        modBuses.forEach(modBus -> modBus.post(new RegisterEvent(modRegistries)));
        modBuses.forEach(modBus -> modBus.post(new FMLCommonSetupEvent(minecraft::execute)));
    }

    private static List<Class<?>> findClasses(Path modRoot, ClassLoader modClassLoader)
            throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();

        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String relativePath = modRoot.relativize(file).toString();
                String className = relativePath.substring(0, relativePath.length() - ".class".length())
                        .replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(className, false, modClassLoader));
            }
        }

        return classes;
    }

    /**
     * Runs one command, then the queued work, then renders the open screen.
     */
    public void run(String command) throws IOException {
        String line = command.strip();
        String[] words = line.split("\\s+");
        Screen screen = minecraft.screen;
        boolean needsScreen = !words[0].equals("esc") && !words[0].equals("world") && !words[0].equals("size");

        if (screen == null && needsScreen) {
            System.out.println("No screen is open.");
            return;
        }

        Matcher positionClick = POSITION_CLICK.matcher(line);

        switch (words[0]) {
            case "click" -> {
                if (positionClick.matches()) {
                    click(screen, number(positionClick.group(1)), number(positionClick.group(2)),
                            positionClick.group(3) == null ? 0 : 1);
                } else {
                    clickLabel(screen, line.substring("click ".length()));
                }
            }
            case "scroll" -> {
                moveMouse(number(words[1]), number(words[2]));
                screen.mouseScrolled(mouseX, mouseY, 0.0, Double.parseDouble(words[3]));
            }
            case "drag" -> {
                moveMouse(number(words[1]), number(words[2]));
                screen.mouseClicked(mouseX, mouseY, 0);
                int fromX = mouseX;
                int fromY = mouseY;
                moveMouse(number(words[3]), number(words[4]));
                screen.mouseDragged(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
                screen.mouseReleased(mouseX, mouseY, 0);
            }
            case "type" -> screen.children().stream()
                    .filter(EditBox.class::isInstance)
                    .map(EditBox.class::cast)
                    .findFirst()
                    .ifPresentOrElse(
                            editBox -> editBox.insertText(line.substring("type ".length())),
                            () -> System.out.println("This screen has no text field.")
                    );
            case "size" -> minecraft.resizeDisplay(number(words[1]), number(words[2]));
            case "esc" -> {
                if (screen != null) {
                    screen.onClose();
                } else if (minecraft.level != null) {
                    minecraft.setScreen(new PauseScreen());
                }
            }
            case "world" -> startWorld();
            default -> System.out.println("Unknown command: " + line);
        }

        runTasks();
        render();
    }

    private void clickLabel(Screen screen, String label) {
        for (AbstractWidget widget : screen.children()) {
            if (widget.getMessage().getString().startsWith(label)) {
                click(screen, widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2, 0);
                return;
            }
        }

        System.out.println("No widget is labelled " + label);
    }

    private void click(Screen screen, int x, int y, int button) {
        moveMouse(x, y);
        screen.mouseClicked(x, y, button);
        Screen screenAfterClick = minecraft.screen;

        if (screenAfterClick != null) {
            screenAfterClick.mouseReleased(x, y, button);
        }
    }

    /**
     * Applies the biome modifiers of every data/<namespace>/neoforge/biome_modifier/*.json in the
     * mod roots to every biome in every phase, starts a server whose player stands in chunk 0,0
     * with the chunks around it loaded, fires ServerAboutToStartEvent and enters the world.
     */
    private void startWorld() throws IOException {
        List<BiomeModifier> modifiers = new ArrayList<>();

        for (Path modRoot : modRoots) {
            Path dataFolder = modRoot.resolve("data");

            if (!Files.isDirectory(dataFolder)) {
                continue;
            }

            try (Stream<Path> files = Files.walk(dataFolder)) {
                for (Path file : files.filter(Main::isBiomeModifierFile).sorted().toList()) {
                    modifiers.add(decodeBiomeModifier(Files.readString(file), file));
                }
            }
        }

        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
            for (Holder<Biome> biome : biomes) {
                ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder(biome.value());

                for (BiomeModifier modifier : modifiers) {
                    modifier.modify(biome, phase, builder);
                }
            }
        }

        IntegratedServer server = new IntegratedServer(
                registryAccess,
                gameFolder.resolve("saves").resolve("world"),
                WORLD_SEED,
                biomes.getFirst()
        );
        ServerLevel overworld = server.overworld();

        for (int chunkX = -1; chunkX <= 1; chunkX++) {
            for (int chunkZ = -1; chunkZ <= 1; chunkZ++) {
                overworld.getChunkSource().getChunk(chunkX, chunkZ);
            }
        }

        server.getPlayerList().placeNewPlayer(new ServerPlayer(overworld, PLAYER_ID, new ChunkPos(0, 0)));
        // Posted after the world is built and the player is placed, while the game posts it before
        // the server loads its levels.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        minecraft.doWorldLoad(server, PLAYER_ID);
    }

    private static boolean isBiomeModifierFile(Path file) {
        // Only files directly inside a biome_modifier folder count, while the game's data loading
        // also reads its subfolders.
        return file.toString().endsWith(".json")
                && file.getParent() != null
                && file.getParent().endsWith("neoforge/biome_modifier");
    }

    private static BiomeModifier decodeBiomeModifier(String json, Path file) {
        // Finds the first "type" key anywhere in the text, nested or not, and the chosen codec
        // gets the raw text, while the game decodes parsed JSON by its top-level type.
        Matcher type = JSON_TYPE.matcher(json);

        if (!type.find()) {
            throw new IllegalStateException("Biome modifier without a type: " + file);
        }

        MapCodec<? extends BiomeModifier> codec =
                NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.get(id(type.group(1)));

        if (codec == null) {
            throw new IllegalStateException("Unknown biome modifier type " + type.group(1) + " in " + file);
        }

        return codec.decode(json);
    }

    private void runTasks() {
        boolean ranTask;

        do {
            IntegratedServer server = minecraft.getSingleplayerServer();
            ranTask = minecraft.runAllTasks() | (server != null && server.runAllTasks());
        } while (ranTask);
    }

    private void render() {
        Screen screen = minecraft.screen;

        if (screen == null) {
            System.out.println("== In the world, no screen open");
            return;
        }

        System.out.printf(
                "== %s \"%s\" %dx%d%n",
                screen.getClass().getSimpleName(),
                screen.getTitle().getString(),
                screen.width,
                screen.height
        );
        screen.render(new GuiGraphics(), mouseX, mouseY, 0.0F);
    }

    private void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    private static int number(String text) {
        return Integer.parseInt(text);
    }

    private static ResourceLocation id(String text) {
        ResourceLocation id = ResourceLocation.tryParse(text);

        if (id == null) {
            throw new IllegalArgumentException("Invalid id: " + text);
        }

        return id;
    }

    private record ModInfo(String modId, String displayName, String version) implements IModInfo {
        @Override
        public String getModId() {
            return modId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public ArtifactVersion getVersion() {
            return new DefaultArtifactVersion(version);
        }
    }
}
