package com.segment.common.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Static helpers shared by the script conditions and actions, the actors and the save code:
 * operator codes, rectangle tests, angle and step math, random rolls, int packing and array
 * streams.
 */
public final class ComparisonUtil {

    private ComparisonUtil() {
    }

    /**
     * Tests {@code value op rhs}. Codes: 0 ==, 1 !=, 2 &gt;, 3 &gt;=, 4 &lt;, 5 &lt;=. Any other
     * code is false.
     */
    public static boolean compare(int value, byte op, int rhs) {
        switch (op) {
            case 0:
                return value == rhs;
            case 1:
                return value != rhs;
            case 2:
                return value > rhs;
            case 3:
                return value >= rhs;
            case 4:
                return value < rhs;
            case 5:
                return value <= rhs;
            default:
                return false;
        }
    }

    /**
     * Merges two values into one: 0 a + b, 1 a - b, 2 a * b, 3 a / b, 4 a % b (Java int
     * arithmetic, so division truncates toward zero and b 0 throws). Any other code keeps a.
     */
    public static int combine(int a, byte op, int b) {
        switch (op) {
            case 0:
                return a + b;
            case 1:
                return a - b;
            case 2:
                return a * b;
            case 3:
                return a / b;
            case 4:
                return a % b;
            default:
                return a;
        }
    }

    /**
     * Joins two ints into a long, high half first.
     */
    public static long combine(int high, int low) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    public static int lowInt(long value) {
        return (int) value;
    }

    public static int highInt(long value) {
        return (int) (value >>> 32);
    }

    /**
     * Packs two shorts into one int, high half first.
     */
    public static int pack(short high, short low) {
        return (high << 16) | (low & 0xFFFF);
    }

    /**
     * The high short of a {@link #pack} result, sign included.
     */
    public static int unpackHigh(int packed) {
        return packed >> 16;
    }

    public static short unpackLow(int packed) {
        return (short) packed;
    }

    /**
     * Writes an int length, then the elements. A null array is written as length -1.
     */
    public static void writeShorts(short[] values, DataOutputStream out) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(values.length);
        for (short v : values) {
            out.writeShort(v);
        }
    }

    /**
     * Reads what {@link #writeShorts} wrote; length -1 gives null.
     */
    public static short[] readShorts(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        short[] values = new short[length];
        for (int i = 0; i < length; i++) {
            values[i] = in.readShort();
        }
        return values;
    }

    /**
     * Writes an int length, then the elements. A null array is written as length -1.
     */
    public static void writeInts(int[] values, DataOutputStream out) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(values.length);
        for (int v : values) {
            out.writeInt(v);
        }
    }

    /**
     * Reads what {@link #writeInts} wrote; length -1 gives null.
     */
    public static int[] readInts(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    /**
     * True when Integer.parseInt accepts the text.
     */
    public static boolean isNumeric(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether point (px, py) lies in the rectangle. Right and bottom edges are excluded.
     */
    public static boolean inRect(int px, int py, int x, int y, int width, int height) {
        return x <= px && px < x + width && y <= py && py < y + height;
    }

    /**
     * Whether two rectangles share an area. Rectangles whose edges only touch do not overlap.
     */
    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * Direction of (dx, dy) in whole degrees, 0 to 359, measured from +x toward +y.
     */
    public static int angle(int dx, int dy) {
        double radians = Math.atan2(dy, dx);
        if (radians < 0) {
            radians += 2 * Math.PI;
        }
        return (int) Math.toDegrees(radians);
    }

    /**
     * Length of (dx, dy), truncated.
     */
    public static int distance(int dx, int dy) {
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    /**
     * X part of a step of length speed at angle degrees, truncated.
     */
    public static int stepX(int speed, int angle) {
        return (int) (speed * Math.cos(Math.toRadians(angle)));
    }

    /**
     * Y part of a step of length speed at angle degrees, truncated.
     */
    public static int stepY(int speed, int angle) {
        return (int) (speed * Math.sin(Math.toRadians(angle)));
    }

    /**
     * True with probability chance / scale: chance &gt;= scale always hits, chance &lt;= 0 never.
     */
    public static boolean rollChance(int chance, int scale) {
        return (int) (Math.random() * scale) < chance;
    }

    /**
     * Uniform random int from lo to hi, both included.
     */
    public static int randomBetween(int lo, int hi) {
        return lo + (int) (Math.random() * (hi - lo + 1));
    }

    /**
     * Uniform random index from 0 to count - 1.
     */
    public static int randomIndex(int count) {
        return (int) (Math.random() * count);
    }

    /**
     * The method with this name and these parameter types declared by the target's class or one
     * of its superclasses, non-public ones included, or null when there is none.
     */
    public static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
