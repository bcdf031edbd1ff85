/*
 * Declares the single native entry point that passes a key and a value to C++.
 */
package common;

/**
 * The bridge into the game's C++ code, which implements it.
 */
public class platform {
    public static native void SendMessage2Cpp(String key, String value);
}
