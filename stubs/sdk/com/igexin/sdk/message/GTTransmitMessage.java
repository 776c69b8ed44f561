// Stand-in for the Getui push SDK: not the vendor's code; only the members this app calls.
package com.igexin.sdk.message;

/** A pass-through message: the bytes the sender put in. */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
