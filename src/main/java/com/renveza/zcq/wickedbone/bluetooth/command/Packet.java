/*
 * Plain holder for one frame's type, payload, length and checksum, each set on its own without
 * validation. Only the type and the payload can be read back.
 */
package com.renveza.zcq.wickedbone.bluetooth.command;

public class Packet {
    private byte type;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setLength(byte length) {
        this.length = length;
    }

    //    数据
    private byte[] payload;
    //    长度
    private byte length;

    public byte[] getPayload() {
        return payload;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    //    校验和
    private byte checksum;
}
