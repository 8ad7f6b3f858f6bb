/* Stand-in for brigadier (the game's command library): only what the mod and the host call. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the words down literal nodes the source may use; unknown words or a missing command give no command. */
    public ParseResults<S> parse(String input, S source) {
        CommandNode<S> node = root;
        for (String word : input.trim().split("\\s+")) {
            CommandNode<S> child = node.getChild(word);
            if (child == null || !child.canUse(source)) return new ParseResults<>(new CommandContext<>(source, input), null);
            node = child;
        }
        return new ParseResults<>(new CommandContext<>(source, input), node.getCommand());
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return parse.getCommand().run(parse.getContext());
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }
}
