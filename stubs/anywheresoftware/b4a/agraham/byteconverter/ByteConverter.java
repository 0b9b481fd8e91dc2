// Replaces agraham's ByteConverter library: array copies, hex strings, strings and floats from bytes
// (big-endian, the default byte order).
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.ByteBuffer;

public class ByteConverter {
    public ByteConverter() { }

    public void ArrayCopy(Object src, int srcOffset, Object dest, int destOffset, int count) {
        System.arraycopy(src, srcOffset, dest, destOffset, count);
    }

    public float[] FloatsFromBytes(byte[] bytes) {
        float[] res = new float[bytes.length / 4];
        ByteBuffer.wrap(bytes).asFloatBuffer().get(res);
        return res;
    }

    /** Two upper-case hex digits a byte. */
    public String HexFromBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    public byte[] HexToBytes(String hex) {
        byte[] res = new byte[hex.length() / 2];
        for (int i = 0; i < res.length; i++) res[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return res;
    }

    public String StringFromBytes(byte[] bytes, String encoding) throws java.io.UnsupportedEncodingException {
        return new String(bytes, encoding);
    }
}
