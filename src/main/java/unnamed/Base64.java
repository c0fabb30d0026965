/*
 * Encodes bytes as Base64 text, three input bytes to four characters with '=' padding, and builds
 * a reverse table from character code to 6-bit value.
 */
package unnamed;

public class Base64
{

    public static char[] ALPHABET =
	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public static char[] encode(final byte[] value) {
	// Output length rounds up to whole groups of four: 5 bytes gives ((5+2)/3)*4 = 8 chars.
	char[] base64 = new char[((value.length + 2) / 3) * 4];
	int len = value.length;
	for(int i = 0, j = 0; i < len; i += 3, j += 4) {
	    boolean trip = false;
	    boolean quad = false;
	    // Packs up to three bytes into a 24-bit block; a missing byte leaves zero bits, and
	    // trip/quad record whether the second and third bytes exist, so 1 byte yields two chars
	    // plus "==".
	    int block = (0xff & value[i]) << 8;
	    if((i+1) < value.length) {
		block |= (0xff & value[i + 1]);
		trip = true;
	    }
	    block <<= 8;
	    if((i+2) < value.length) {
		block |= (0xff & value[i + 2]);
		quad = true;
	    }
	    // index 64 is the '=' padding character
	    base64[j + 3] = ALPHABET[quad ? (block & 0x3F) : 64];
	    block >>= 6;
	    base64[j + 2] = ALPHABET[trip ? (block & 0x3F) : 64];
	    block >>= 6;
	    base64[j+1] = ALPHABET[block & 0x3F];
	    block >>= 6;
	    base64[j] = ALPHABET[block & 0x3F];
	}
	return base64;
    }

    public static byte[] DECODE_TABLE = new byte[256];
    static {
	// Every code outside the 64 alphabet characters, '=' included, stays -1.
	for(int i = 0; i < 256; ++i) DECODE_TABLE[i] = -1;
	for(int i = 'A'; i <= 'Z'; ++i) DECODE_TABLE[i] = (byte) (i - 'A');
	for(int i = 'a'; i <= 'z'; ++i) DECODE_TABLE[i] = (byte) (26 + i - 'a');
	for(int i = '0'; i <= '9'; ++i) DECODE_TABLE[i] = (byte) (52 + i - '0');
	DECODE_TABLE['+'] = 62;
	DECODE_TABLE['/'] = 63;
    }

}
