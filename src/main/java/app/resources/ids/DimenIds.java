/*
 * Holds two fixed int identifiers as compile-time constants, nothing else.
 */
package app.resources.ids;

public final class DimenIds {

    public static final int dimenFirst = 0x7f0a0002;

    public static final int dimenSecond = 0x7f0a0016;

}
