/* Stand-in for brigadier (the game's command library): only what the mod and the host call. */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** The parsed input: the command it reached, or null when the input did not match an executable path. */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final Command<S> command;

    public ParseResults(CommandContext<S> context, Command<S> command) {
        this.context = context;
        this.command = command;
    }

    public CommandContext<S> getContext() { return context; }
    public Command<S> getCommand() { return command; }
}
