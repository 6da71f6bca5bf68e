/*
 * Pairs a pack string with TAG 0x03, the same value as TAG_M_INFO_CLIENT.
 */
package bio.bigonesdk.network.item;

public class MClientInfo {
	public static short TAG = 0x03;
	public String pack;

	public MClientInfo(String pack) {
		this.pack = pack;
	}
}
