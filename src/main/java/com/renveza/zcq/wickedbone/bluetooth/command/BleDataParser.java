package com.renveza.zcq.wickedbone.bluetooth.command;

/**
 * Reads the frames that CommandSender.sendFrame also writes: 0xa7, length, type, data..., xor
 * checksum of length, type and data, where length counts type, data and checksum.
 */
public class BleDataParser {
    private static BleDataParser instance;

    private BleDataParser() {

    }

    public static BleDataParser getInstance() {
        if (instance == null) {
            synchronized (BleDataParser.class) {
                if (instance == null) {
                    instance = new BleDataParser();
                }
            }
        }
        return instance;
    }

    /**
     * The callers switch on the type and index the payload without a null check, so a frame that
     * is too short, has another header or a wrong checksum gives a packet of type 0, which no
     * caller handles, with an empty payload.
     */
    public Packet parse(byte[] frame) {
        Packet packet = new Packet();
        packet.setPayload(new byte[0]);
        if (frame == null || frame.length < 4 || frame[0] != (byte) 0xa7) {
            return packet;
        }
        int length = frame[1] & 0xff;
        if (length < 2 || frame.length < length + 2) {
            return packet;
        }
        byte checksum = frame[1];
        for (int i = 2; i < length + 1; i++) {
            checksum ^= frame[i];
        }
        if (checksum != frame[length + 1]) {
            return packet;
        }
        byte[] payload = new byte[length - 2];
        System.arraycopy(frame, 3, payload, 0, payload.length);
        packet.setType(frame[2]);
        packet.setPayload(payload);
        packet.setLength(frame[1]);
        packet.setChecksum(checksum);
        return packet;
    }
}
