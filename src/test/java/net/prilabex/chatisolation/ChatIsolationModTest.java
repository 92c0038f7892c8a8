/*
 * Drives the mod through the console client of Main, typing lines and comparing what it prints.
 * Tests share one client, its output list and the config folder, so reset empties the whitelist
 * and turns the filter off before each test. Lines ending in a tab ask for completions, "<Name>
 * text" lines are chat, and other lines are game messages.
 */
package net.prilabex.chatisolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the stand-in client loads it, typing lines as a player would.
 */
class ChatIsolationModTest {

    @TempDir
    static Path gameDir;
    private static final List<String> out = new ArrayList<>();
    private static Main game;

    @BeforeAll
    static void start() throws Exception {
        game = start(out);
    }

    /**
     * Steve is the local player and Alex, Bob and alfred are online; the mixed case lets
     * completion tests check prefix matching that ignores case.
     */
    private static Main start(List<String> output) throws Exception {
        return new Main("Steve", gameDir, List.of("Alex", "Bob", "alfred"), output::add);
    }

    @BeforeEach
    void reset() {
        run("/chat isolation clear", "/chat isolation off");
    }

    /**
     * Returns a copy because the next call clears out, which would otherwise empty a result still
     * being compared.
     */
    private static List<String> run(String... lines) {
        out.clear();
        for (String line : lines) game.input(line);
        return List.copyOf(out);
    }

    private static String list(String names) {
        return "Whitelisted Players\n\n" + names;
    }

    @Test
    void loadingRegistersCommandsAndBothFilters() {
        // "/chat \t" becomes "chat ", whose empty last word matches every child literal, so all
        // subcommands come back joined by spaces.
        assertEquals(List.of("isolation", "add remove on off list clear"), run("/chat \t", "/chat isolation \t"));
        assertEquals(List.of("[Chat Isolation] Chat Isolation enabled."), run("/chat isolation on", "<Bob> hi", "Bob joined"));
    }

    @Test
    void addKeepsNamesUniqueIgnoringCaseAndCompletesOnlinePlayers() {
        // "add alex" after "add Alex" is refused, echoing the typed spelling; "AL" completes to
        // Alex and alfred but not Bob, and the list still holds one Alex.
        assertEquals(List.of("[Chat Isolation] Added Alex to the whitelist.", "[Chat Isolation] alex is already whitelisted.",
            "Alex alfred", "Alex Bob alfred", list("Alex")),
            run("/chat isolation add Alex", "/chat isolation add alex", "/chat isolation add AL\t", "/chat isolation add \t", "/chat isolation list"));
    }

    @Test
    void removeTakesTheStoredSpellingAndCompletesFromTheWhitelist() {
        run("/chat isolation add Carl", "/chat isolation add Alex");
        assertEquals(List.of("Carl", "[Chat Isolation] Removed carl from the whitelist.", "[Chat Isolation] Carl is not in the whitelist.", list("Alex")),
            run("/chat isolation remove c\t", "/chat isolation remove carl", "/chat isolation remove Carl", "/chat isolation list"));
    }

    @Test
    void onAndOffSwitchTheFilter() {
        assertEquals(List.of("[Chat Isolation] Chat Isolation enabled.", "[Chat Isolation] Chat Isolation disabled.", "<Bob> hi"),
            run("/chat isolation on", "<Bob> hi", "/chat isolation off", "<Bob> hi"));
    }

    @Test
    void listShowsNoneOrNamesInTheOrderAdded() {
        assertEquals(List.of(list("(None)")), run("/chat isolation list"));
        run("/chat isolation add Bob", "/chat isolation add Alex");
        assertEquals(List.of(list("Bob\nAlex")), run("/chat isolation list"));
    }

    @Test
    void clearEmptiesTheWhitelist() {
        assertEquals(List.of("[Chat Isolation] Whitelist cleared.", list("(None)")),
            run("/chat isolation add Bob", "/chat isolation clear", "/chat isolation list").subList(1, 3));
    }

    @Test
    void chatShowsOnlyTheLocalPlayerAndWhitelistedSendersWhenOn() {
        assertEquals(List.of("<Bob> hi"), run("<Bob> hi"));
        run("/chat isolation on", "/chat isolation add alex");
        // Steve's own chat shows though he is not whitelisted, and Alex shows though he was added
        // as alex; Bob stays hidden.
        assertEquals(List.of("<Steve> me", "<Alex> hey"), run("<Steve> me", "<Bob> hi", "<Alex> hey"));
    }

    @Test
    void gameMessagesShowOverlaysAndWholeWordMentionsWhenOn() {
        run("/chat isolation on", "/chat isolation add Alex");
        // Called directly because Main always passes overlay false; an overlay passes even though
        // Bob is not whitelisted.
        assertTrue(ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(class_2561.method_43470("Bob died"), true));
        // Names match as whole words in any case, so "Alexander joined" is hidden while "steve
        // joined" and "ALEX fell" show.
        assertEquals(List.of("steve joined", "ALEX fell"), run("steve joined", "ALEX fell", "Alexander joined", "Bob joined"));
        assertFalse(run("/chat isolation remove Alex", "Alex fell", "/chat isolation add Alex", "/chat isolation clear", "Alex fell").contains("Alex fell"));
    }

    @Test
    void settingsAreSavedAndLoadedAgain() throws Exception {
        Path file = gameDir.resolve("config/chatisolation.json");
        run("/chat isolation add Bob", "/chat isolation add Alex", "/chat isolation on");
        String saved = Files.readString(file);
        // Whitespace is stripped because Gson writes the file pretty printed; the order Bob, Alex
        // is the order they were added.
        assertEquals("{\"enabled\":true,\"players\":[\"Bob\",\"Alex\"]}", saved.replaceAll("\\s", ""));

        run("/chat isolation clear", "/chat isolation off");
        Files.writeString(file, saved);
        List<String> restarted = new ArrayList<>();
        // A new client loads the file: Carl's chat stays hidden, and the first client lists the
        // names, since WhitelistManager's state is static.
        start(restarted).input("<Carl> hi");
        assertEquals(List.of(list("Bob\nAlex")), run("/chat isolation list"));
        assertEquals(List.of(), restarted);

        run("/chat isolation clear", "/chat isolation off");
        // Broken JSON is logged and the state stays as reset left it, off and empty, so Carl's
        // chat shows and the list is empty.
        Files.writeString(file, "{not json");
        start(restarted).input("<Carl> hi");
        assertEquals(List.of("<Carl> hi"), restarted);
        assertEquals(List.of(list("(None)")), run("/chat isolation list"));
    }

}
