// Stands in for the B4A Bit keywords (bitwise helpers), static so that Common.Bit may stay null.
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int And(int a, int b) { return a & b; }
    public static int Not(int a) { return ~a; }
    public static int Or(int a, int b) { return a | b; }
    /** Up to 8 hex digits for radix 16: values from 0x80000000 come out negative. */
    public static int ParseInt(String s, int radix) { return (int) Long.parseLong(s, radix); }
    public static int ShiftLeft(int n, int shift) { return n << shift; }
    public static int ShiftRight(int n, int shift) { return n >> shift; }
    public static String ToHexString(int n) { return Integer.toHexString(n); }
    public static int UnsignedShiftRight(int n, int shift) { return n >>> shift; }
}
