/*
 * Takes a command request and answers it through the callback passed alongside.
 */
package channel;

import reply.CommandCallback;

public interface CommandHandler {
    void onCommand(CommandRequest commandRequest, CommandCallback commandCallback);
}
