// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.c;

/**
 * Tells why a connection or a write failed.
 */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
