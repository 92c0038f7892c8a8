/*
 * Holds the static whitelist state shared by the chat filter and the commands: an on/off flag, the
 * set of names, and a regex built from those names. Every lookup ignores case. addPlayer,
 * removePlayer and clear rebuild the pattern and call ConfigManager.save() only when they change
 * the set. setPlayers rebuilds the pattern without saving, and setEnabled saves only on an actual
 * change.
 */
package net.prilabex.chatisolation;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class WhitelistManager {

    /**
     * The set itself compares case-sensitively, so addPlayer checks isWhitelisted first to keep
     * out case variants. Insertion order drives both the list output and the pattern's
     * alternatives.
     */
    private static final LinkedHashSet<String> whitelist = new LinkedHashSet<>();
    private static boolean enabled = false;

    // Compiled regex pattern for faster matching
    private static Pattern compiledPattern = null;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            ConfigManager.save();
        }
    }

    /**
     * Linear scan with equalsIgnoreCase; the set's own contains would be case-sensitive.
     */
    public static boolean isWhitelisted(String name) {
        if (name == null) return false;
        for (String player : whitelist) {
            if (player.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean addPlayer(String name) {
        if (name == null || name.trim().isEmpty()) return false;
        if (isWhitelisted(name)) return false;

        whitelist.add(name);
        rebuildPattern();
        ConfigManager.save();
        return true;
    }

    public static boolean removePlayer(String name) {
        if (name == null) return false;

        // The stored spelling must be found first, because whitelist.remove is case-sensitive:
        // removing "steve" needs the stored "Steve".
        String target = null;
        for (String player : whitelist) {
            if (player.equalsIgnoreCase(name)) {
                target = player;
                break;
            }
        }

        if (target != null) {
            whitelist.remove(target);
            rebuildPattern();
            ConfigManager.save();
            return true;
        }

        return false;
    }

    public static void clear() {
        if (!whitelist.isEmpty()) {
            whitelist.clear();
            rebuildPattern();
            ConfigManager.save();
        }
    }

    public static Set<String> getPlayers() {
        return new LinkedHashSet<>(whitelist);
    }

    /**
     * Replaces the contents wholesale without saving; a null argument leaves the whitelist empty
     * and the pattern null.
     */
    public static void setPlayers(Set<String> players) {
        whitelist.clear();
        if (players != null) {
            whitelist.addAll(players);
        }
        rebuildPattern();
    }

    private static synchronized void rebuildPattern() {
        if (whitelist.isEmpty()) {
            // A null pattern stands for no names, which containsAnyWhitelistedPlayer turns into
            // false.
            compiledPattern = null;
            return;
        }

        StringBuilder sb = new StringBuilder();
        // For Steve and Alex the result is \b(\QSteve\E|\QAlex\E)\b, with each name quoted so that
        // regex characters in a name are matched literally.
        sb.append("\\b(");
        boolean first = true;
        for (String player : whitelist) {
            if (!first) {
                sb.append("|");
            }
            sb.append(Pattern.quote(player));
            first = false;
        }
        sb.append(")\\b");

        compiledPattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
    }

    public static boolean containsAnyWhitelistedPlayer(String messageText) {
        if (messageText == null) return false;

        // The field is read once into a local, so the null check and the match use the same
        // pattern.
        Pattern pattern = compiledPattern;
        if (pattern == null) return false;

        return pattern.matcher(messageText).find();
    }

}
