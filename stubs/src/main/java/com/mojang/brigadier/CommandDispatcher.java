package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's CommandDispatcher: runs a command by walking its literals from the root. */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = node.child(word, source);
            if (node == null) break;
        }
        // Throws an unchecked IllegalArgumentException, where Brigadier throws the checked
        // CommandSyntaxException.
        if (node == null || node.getCommand() == null) throw new IllegalArgumentException("Unknown or incomplete command: /" + input);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
