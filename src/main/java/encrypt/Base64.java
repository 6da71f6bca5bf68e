package encrypt;

/**
 * The Base64 that EncryptManager calls; it hands on to android.util.Base64 with the same flags.
 */
public class Base64 {

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}
