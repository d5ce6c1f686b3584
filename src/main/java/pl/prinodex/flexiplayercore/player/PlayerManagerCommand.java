/*
 * Value object for a deferred player command: a Command kind, the player state the command needs
 * before it can run, and its arguments. INIT and SET_DISPLAY are the two defined kinds.
 */
package pl.prinodex.flexiplayercore.player;

public class PlayerManagerCommand {

    public enum Command {
        INIT,
        SET_DISPLAY
    }

    public Command command;
    public GenericPlayer.State requiredState;
    public Object[] args;

    /**
     * args keeps the varargs array itself; with no arguments it is an empty array, not null.
     */
    public PlayerManagerCommand(Command command, GenericPlayer.State requiredState, Object... args) {
        this.command = command;
        this.requiredState = requiredState;
        this.args = args;
    }

    public Command getCommand() {
        return command;
    }

    public GenericPlayer.State getRequiredState() {
        return requiredState;
    }

    public Object[] getArgs() {
        return args;
    }
}
