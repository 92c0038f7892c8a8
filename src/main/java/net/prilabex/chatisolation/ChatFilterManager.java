/*
 * Decides on the client which incoming chat and game messages are shown while the whitelist
 * feature is on. init registers two handlers with Fabric's ClientReceiveMessageEvents ALLOW_CHAT
 * and ALLOW_GAME hooks. Each handler returns true to keep a message and false to drop it, and lets
 * everything through while WhitelistManager.isEnabled() is false. Chat messages are judged by
 * their sender profile, and game messages by the names found in their plain text.
 */
package net.prilabex.chatisolation;

import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7471;

public class ChatFilterManager {

    public static void init() {
        ClientReceiveMessageEvents.ALLOW_CHAT.register(ChatFilterManager::allowChatMessage);
        ClientReceiveMessageEvents.ALLOW_GAME.register(ChatFilterManager::allowGameMessage);
    }

    private static boolean allowChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender, class_2556.class_7602 params, Instant receptionTimestamp) {
        // 1. Feature disabled -> Allow everything
        if (!WhitelistManager.isEnabled()) {
            return true;
        }

        class_310 client = class_310.method_1551();

        // 2. Allow local player
        if (client.field_1724 != null && sender != null) {
            // The match is on the profile id, so the sender's own messages pass whatever name the
            // profile shows.
            if (sender.id().equals(client.field_1724.method_5667())) {
                return true;
            }
        }

        // 3. Check if sender is whitelisted
        if (sender != null && WhitelistManager.isWhitelisted(sender.name())) {
            return true;
        }

        // Otherwise block
        return false;
    }

    private static boolean allowGameMessage(class_2561 message, boolean overlay) {
        // Overlay (action bar) messages are always allowed
        if (overlay) return true;

        if (!WhitelistManager.isEnabled()) {
            return true;
        }

        // getString flattens the styled text, so names are matched against plain characters only.
        String messageText = message.getString();
        class_310 client = class_310.method_1551();

        // Check if message contains local player's name
        if (client.field_1724 != null) {
            String localName = client.field_1724.method_7334().name();
            // Both sides need a word boundary and case is ignored, so for the name Steve the text
            // "steve joined" matches but "Steveo joined" does not.
            Pattern localPattern = Pattern.compile("\\b" + Pattern.quote(localName) + "\\b", Pattern.CASE_INSENSITIVE);
            if (localPattern.matcher(messageText).find()) {
                return true;
            }
        }

        // Check if message contains any whitelisted player's name
        if (WhitelistManager.containsAnyWhitelistedPlayer(messageText)) {
            return true;
        }

        // Otherwise block system messages
        return false;
    }

}
