package net.prilabex.chatisolation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the switch and the whitelist in config/chatisolation.json. Errors are logged, never thrown,
 * so a bad file leaves the defaults (off, empty).
 */
public class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void init() {
        Path file = getFile();
        if (!Files.exists(file)) return;

        try (Reader reader = Files.newBufferedReader(file)) {
            Config config = GSON.fromJson(reader, Config.class);
            // Players first: setEnabled saves when the value changes, and that save must hold the
            // loaded names.
            WhitelistManager.setPlayers(config.players);
            WhitelistManager.setEnabled(config.enabled);
        } catch (IOException | RuntimeException e) {
            // An empty file parses to null, which lands here too.
            ChatIsolationMod.LOGGER.error("Could not read " + file + ", keeping the defaults.", e);
        }
    }

    public static void save() {
        Config config = new Config();
        config.enabled = WhitelistManager.isEnabled();
        // getPlayers keeps insertion order, so the file lists names in the order they were added.
        config.players = WhitelistManager.getPlayers();

        Path file = getFile();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config));
        } catch (IOException e) {
            ChatIsolationMod.LOGGER.error("Could not save " + file, e);
        }
    }

    private static Path getFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("chatisolation.json");
    }

    private static class Config {
        boolean enabled;
        // Gson reads a Set as a LinkedHashSet, so the file's order is kept.
        Set<String> players;
    }

}
