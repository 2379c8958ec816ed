// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.exception;

/**
 * Tells why a connection or a write failed.
 */
public class BleException extends Exception {

    public BleException(String message) {
        super(message);
    }
}
