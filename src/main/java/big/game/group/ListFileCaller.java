/*
 * Callback for receiving list data along with its request command.
 */
package big.game.group;

public interface ListFileCaller
{

    public void setListFileData(int requestCmd, Object data);
}
