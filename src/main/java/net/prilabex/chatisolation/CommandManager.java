/*
 * Registers the client-side command tree "chat isolation" with the subcommands add, remove, on,
 * off, list and clear. Each subcommand is a thin layer over WhitelistManager's static methods. The
 * tree is built inside a ClientCommandRegistrationCallback, so it is built when Fabric fires that
 * event, not when init runs. add and remove take one word argument and offer tab suggestions. Each
 * executor reports its outcome through the source's sendFeedback and returns
 * Command.SINGLE_SUCCESS, even when nothing changed.
 */
package net.prilabex.chatisolation;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Set;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;

public class CommandManager {

    public static void init() {
        // The dispatcher is only available inside this callback, so the whole literal chain must
        // be registered here.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {

            dispatcher.register(ClientCommandManager.literal("chat")
                .then(ClientCommandManager.literal("isolation")
                    .then(ClientCommandManager.literal("add")
                        .then(ClientCommandManager.argument("player", StringArgumentType.word())
                            .suggests((context, builder) -> {
                                // Provide online players as suggestions
                                class_310 client = class_310.method_1551();
                                // If method_1562() returns null, no names are offered, but the
                                // returned future still completes normally.
                                if (client.method_1562() != null) {
                                    // Prefix matching ignores case: typing "al" suggests both
                                    // "Alex" and "alice", in their original spelling.
                                    String remaining = builder.getRemaining().toLowerCase();
                                    for (class_640 entry : client.method_1562().method_2880()) {
                                        String name = entry.method_2966().name();
                                        if (name.toLowerCase().startsWith(remaining)) {
                                            builder.suggest(name);
                                        }
                                    }
                                }
                                return builder.buildFuture();
                            })
                            .executes(context -> {
                                // The name is passed on exactly as typed; WhitelistManager keeps
                                // this spelling, and its lookups ignore case.
                                String player = StringArgumentType.getString(context, "player");
                                // A false result means a case-insensitive match already exists,
                                // for example adding STEVE when Steve is stored.
                                boolean added = WhitelistManager.addPlayer(player);
                                if (added) {
                                    // The message is built from three appended parts so that the
                                    // player name can take its own formatting (field_1060 here,
                                    // field_1054 in the rejected branch).
                                    context.getSource().sendFeedback(
                                        class_2561.method_43470("[Chat Isolation] Added ")
                                            .method_27692(class_124.field_1080)
                                            .method_10852(class_2561.method_43470(player).method_27692(class_124.field_1060))
                                            .method_10852(class_2561.method_43470(" to the whitelist.").method_27692(class_124.field_1080))
                                    );
                                } else {
                                    context.getSource().sendFeedback(
                                        class_2561.method_43470("[Chat Isolation] ").method_27692(class_124.field_1080)
                                            .method_10852(class_2561.method_43470(player).method_27692(class_124.field_1054))
                                            .method_10852(class_2561.method_43470(" is already whitelisted.").method_27692(class_124.field_1080))
                                    );
                                }
                                // SINGLE_SUCCESS is returned in both branches, so an add that
                                // changes nothing is not reported to Brigadier as a failure.
                                return Command.SINGLE_SUCCESS;
                            })
                        )
                    )
                    .then(ClientCommandManager.literal("remove")
                        .then(ClientCommandManager.argument("player", StringArgumentType.word())
                            .suggests((context, builder) -> {
                                // Suggestions come from the stored whitelist rather than from the
                                // online players, so entries for players who are not online can
                                // still be completed.
                                String remaining = builder.getRemaining().toLowerCase();
                                for (String player : WhitelistManager.getPlayers()) {
                                    if (player.toLowerCase().startsWith(remaining)) {
                                        builder.suggest(player);
                                    }
                                }
                                return builder.buildFuture();
                            })
                            .executes(context -> {
                                String player = StringArgumentType.getString(context, "player");
                                // Removal ignores case, so "steve" removes a stored "Steve" and
                                // the feedback echoes the typed spelling.
                                boolean removed = WhitelistManager.removePlayer(player);
                                if (removed) {
                                    context.getSource().sendFeedback(
                                        class_2561.method_43470("[Chat Isolation] Removed ")
                                            .method_27692(class_124.field_1080)
                                            .method_10852(class_2561.method_43470(player).method_27692(class_124.field_1060))
                                            .method_10852(class_2561.method_43470(" from the whitelist.").method_27692(class_124.field_1080))
                                    );
                                } else {
                                    context.getSource().sendFeedback(
                                        class_2561.method_43470("[Chat Isolation] ").method_27692(class_124.field_1080)
                                            .method_10852(class_2561.method_43470(player).method_27692(class_124.field_1061))
                                            .method_10852(class_2561.method_43470(" is not in the whitelist.").method_27692(class_124.field_1080))
                                    );
                                }
                                return Command.SINGLE_SUCCESS;
                            })
                        )
                    )
                    .then(ClientCommandManager.literal("on")
                        .executes(context -> {
                            // setEnabled only saves when the value really changes, but this
                            // confirmation is sent on every call, including repeated ones.
                            WhitelistManager.setEnabled(true);
                            context.getSource().sendFeedback(
                                class_2561.method_43470("[Chat Isolation] Chat Isolation enabled.").method_27692(class_124.field_1060)
                            );
                            return Command.SINGLE_SUCCESS;
                        })
                    )
                    .then(ClientCommandManager.literal("off")
                        .executes(context -> {
                            // Turning the feature off makes both filter handlers allow every
                            // message, while the stored whitelist stays untouched.
                            WhitelistManager.setEnabled(false);
                            context.getSource().sendFeedback(
                                class_2561.method_43470("[Chat Isolation] Chat Isolation disabled.").method_27692(class_124.field_1054)
                            );
                            return Command.SINGLE_SUCCESS;
                        })
                    )
                    .then(ClientCommandManager.literal("list")
                        .executes(context -> {
                            // getPlayers returns a copy in insertion order, so the list shows
                            // names in the order they were added.
                            Set<String> players = WhitelistManager.getPlayers();
                            if (players.isEmpty()) {
                                context.getSource().sendFeedback(
                                    class_2561.method_43470("Whitelisted Players\n\n(None)").method_27692(class_124.field_1065)
                                );
                            } else {
                                // For Steve and Alex the text is "Whitelisted Players", a blank
                                // line, then "Steve" and "Alex" on separate lines, all in one
                                // feedback message.
                                String listOutput = "Whitelisted Players\n\n" + String.join("\n", players);
                                context.getSource().sendFeedback(
                                    class_2561.method_43470(listOutput).method_27692(class_124.field_1065)
                                );
                            }
                            return Command.SINGLE_SUCCESS;
                        })
                    )
                    .then(ClientCommandManager.literal("clear")
                        .executes(context -> {
                            // clear does nothing on an empty whitelist, yet the confirmation is
                            // still shown.
                            WhitelistManager.clear();
                            context.getSource().sendFeedback(
                                class_2561.method_43470("[Chat Isolation] Whitelist cleared.").method_27692(class_124.field_1060)
                            );
                            return Command.SINGLE_SUCCESS;
                        })
                    )
                )
            );

        });
    }

}
