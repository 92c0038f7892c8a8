/*
 * Client entry point that sets the mod up in a fixed order: ConfigManager first, then the client
 * commands, then the chat filter hooks, with a log line before and after.
 */
package net.prilabex.chatisolation;

import net.fabricmc.api.ClientModInitializer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChatIsolationMod implements ClientModInitializer {

    public static final Logger LOGGER = LogManager.getLogger("ChatIsolation");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Chat Isolation (Client-side)...");
        ConfigManager.init();
        CommandManager.init();
        ChatFilterManager.init();
        LOGGER.info("Chat Isolation initialized successfully.");
    }

}
