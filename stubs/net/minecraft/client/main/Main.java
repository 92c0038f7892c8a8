// Stand-in for the game client's start: a console client that loads the client mods.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7157;
import net.minecraft.class_7471;
import net.minecraft.class_746;

public class Main {
    static {
        System.setProperty("log4j2.level", "INFO");
    }

    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> out;
    private final FabricClientCommandSource source;

    public Main(String username, Path gameDir, List<String> players, Consumer<String> out) throws Exception {
        this.out = out;
        this.source = message -> out.accept(message.getString());
        FabricLoader.getInstance().setGameDir(gameDir);
        class_310 client = class_310.method_1551();
        client.field_1724 = new class_746(profile(username));
        client.networkHandler = new class_634(players.stream().map(name -> new class_640(profile(name))).toList());

        // Loads mods itself from each fabric.mod.json on the class path and fires command
        // registration at once; in the real game the mod loader runs the entrypoints.
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
    }

    /**
     * Reads lines from standard input until it ends; the game's real main starts the game window
     * instead.
     */
    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        String players = option(options, "--players", "");
        Main game = new Main(option(options, "--username", "Player"), Path.of(option(options, "--gameDir", ".")),
            players.isEmpty() ? List.of() : List.of(players.split(",")), System.out::println);
        for (Scanner in = new Scanner(System.in, StandardCharsets.UTF_8); in.hasNextLine(); ) {
            game.input(in.nextLine());
        }
    }

    private static String option(List<String> options, String name, String fallback) {
        int index = options.indexOf(name);
        return index >= 0 && index + 1 < options.size() ? options.get(index + 1) : fallback;
    }

    public void input(String line) {
        try {
            // A tab at the end asks for completions of the line without its slash; the real client
            // completes through its chat screen.
            if (line.endsWith("\t") && line.startsWith("/")) {
                out.accept(String.join(" ", dispatcher.getCompletionSuggestions(line.substring(1, line.length() - 1), source)));
            } else if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), source);
            } else if (line.matches("<\\S+> .*")) {
                if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(class_2561.method_43470(line), new class_7471(),
                        profile(line.substring(1, line.indexOf('>'))), new class_2556.class_7602(), Instant.now())) {
                    out.accept(line);
                }
            } else if (ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(class_2561.method_43470(line), false)) {
                out.accept(line);
            }
        } catch (CommandSyntaxException e) {
            out.accept(e.getMessage());
        }
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }
}
