package com.pelnebex.smartoremanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/**
 * Starts the game with this mod through the stand-in launcher, as a player starts it, and keeps
 * what the game printed.
 */
final class TestGame {
    static final Path EXAMPLE_CONTENT = Path.of("stubs", "example-content.txt");

    /**
     * One more mod with one ore, and a biome for it that comes first, so the world lies in it.
     */
    static final String RUBY_MOD = """
            mod gemworks 1.0.0 Gemworks
            block gemworks:ruby_ore c:ores/ruby
            configured gemworks:ore_ruby gemworks:ruby_ore
            placed gemworks:ore_ruby gemworks:ore_ruby
            biome gemworks:ruby_hills gemworks:ore_ruby
            """;

    private final Main game;
    private String shown;

    private TestGame(Main game, String shown) {
        this.game = game;
        this.shown = shown;
    }

    static TestGame start(Path gameFolder) throws Exception {
        return start(gameFolder, "");
    }

    /**
     * The extra content lines, then the example content.
     */
    static TestGame start(Path gameFolder, String extraContent) throws Exception {
        List<String> content = Stream.concat(extraContent.lines(), Files.readAllLines(EXAMPLE_CONTENT).stream()).toList();
        Path modRoot = Path.of(SmartOreManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Main game = printingInto(output, () -> Main.start(gameFolder, content, List.of(modRoot), TestGame.class.getClassLoader()));
        return new TestGame(game, output.toString(StandardCharsets.UTF_8));
    }

    /**
     * Runs the commands and returns all that they printed.
     */
    String run(String... commands) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        printingInto(output, () -> {
            for (String command : commands) {
                game.run(command);
            }
            return null;
        });
        shown = output.toString(StandardCharsets.UTF_8);
        return shown;
    }

    /**
     * What the last start or commands printed.
     */
    String shown() {
        return shown;
    }

    static String read(Path gameFolder, String configFile) throws IOException {
        return Files.readString(gameFolder.resolve("config/smartoremanager").resolve(configFile));
    }

    private static <T> T printingInto(ByteArrayOutputStream output, Step<T> step) throws Exception {
        PrintStream standardOutput = System.out;
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));

        try {
            return step.run();
        } finally {
            System.setOut(standardOutput);
        }
    }

    @FunctionalInterface
    private interface Step<T> {
        T run() throws Exception;
    }
}
