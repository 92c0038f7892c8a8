// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = walk(input.split(" ", -1), context).getCommand();
        if (command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return command.run(context);
    }

    /**
     * Takes the raw line and returns plain strings, unlike Brigadier, where it takes parse results
     * and returns a future of Suggestions.
     */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        CommandContext<S> context = new CommandContext<>(source);
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> argument : walk(Arrays.copyOf(words, words.length - 1), context).getArguments()) {
            suggestions.addAll(argument.suggest(words[words.length - 1], context));
        }
        return suggestions;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> argument : node.getArguments()) {
                if (argument.parse(word, context)) {
                    next = argument;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown command at '" + word + "': " + String.join(" ", words));
            node = next;
        }
        return node;
    }
}
