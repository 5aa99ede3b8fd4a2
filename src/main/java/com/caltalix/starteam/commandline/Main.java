/*
 * Dispatches a command line: run matches the first argument exactly against each command's name,
 * hands the remaining arguments to the first match and returns its result, which main passes to
 * System.exit.
 */
package com.caltalix.starteam.commandline;

import java.io.IOException;

/**
 * Starts a command: the first argument names it, the others go to it. The exit code is the
 * command's.
 */
public class Main
{
    public static void main(String[] args) throws IOException
    {
        System.exit(run(args));
    }

    static int run(String[] args) throws IOException
    {
        CommonCommand[] commands = {new Add(), new CheckIn(), new CheckOut(), new CreateLabel(),
                new ApplyLabel(), new Description(), new SetServerMode()};
        // The length check makes an empty argument list skip matching and fall through to the
        // usage listing, which returns 1.
        for (int i = 0; args.length > 0 && i < commands.length; i++)
        {
            if (commands[i].name().equals(args[0]))
            {
                String[] rest = new String[args.length - 1];
                System.arraycopy(args, 1, rest, 0, rest.length);
                return commands[i].run(rest);
            }
        }
        System.err.println("Usage: command [options] [files...]; commands:");
        for (int i = 0; i < commands.length; i++)
            System.err.println("    " + commands[i].name() + " : " + commands[i].description());
        return 1;
    }
}
