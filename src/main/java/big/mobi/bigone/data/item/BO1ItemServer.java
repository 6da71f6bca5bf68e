/*
 * Holds one server entry: id, name, IP address as a string and port as a short.
 */
package big.mobi.bigone.data.item;

public class BO1ItemServer {
	public int serverId;
	public String serverName;
	public String serverIP;
	public short serverPort;
}
