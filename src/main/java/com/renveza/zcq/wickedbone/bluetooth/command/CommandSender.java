/*
 * Builds framed command packets and writes them to one fixed service and characteristic through
 * the BluetoothService given to setService. Each public send method picks a type byte and a
 * payload, then calls sendFrame. sendFrame does nothing while no service is attached, and
 * detachService returns the shared instance to that state.
 */
package com.renveza.zcq.wickedbone.bluetooth.command;

import android.bluetooth.BluetoothGattCharacteristic;

import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.wickedbone.util.HexUtil;
import com.renveza.wickedbone.util.Logger;
import com.clj.fastble.callback.BleCharacterCallback;
import com.clj.fastble.exception.BleException;

public class CommandSender {
    private static CommandSender instance;
    private BluetoothService service;

    /**
     * Only successful writes are logged, as hex; failures and initiation results are ignored.
     */
    private class WriteCallback extends BleCharacterCallback {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            Logger.log("MyBleCallback", "onSuccess data = " + HexUtil.toHexString(characteristic.getValue()));
        }

        @Override
        public void onFailure(BleException exception) {

        }

        @Override
        public void onInitiatedResult(boolean initiated) {

        }
    }

    private WriteCallback writeCallback = new WriteCallback();

    // Frame: 0xa7, length, type, data..., xor checksum of length, type and data
    private void sendFrame(byte type, byte[] data) {
        if (service == null) {
            return;
        }
        // The length counts type, data and checksum, so the packet is length + 2 bytes. Example:
        // sendLevel(5) gives length 3 and the packet a7 03 02 05 04, where the checksum is 3^2^5 =
        // 4. Data longer than 125 bytes wraps the length byte, and then the allocation or a later
        // store throws.
        byte length = (byte) (data.length + 2);
        byte[] packet = new byte[length + 2];

        packet[0] = (byte) 0xa7;
        packet[1] = length;
        packet[2] = type;
        byte checksum = (byte) (length ^ type);
        for (int i = 0; i < data.length; i++) {
            packet[i + 3] = data[i];
            checksum ^= data[i];
        }
        // Index length + 1 is the last slot, right after the data.
        packet[length + 1] = checksum;

        service.write("dc05fae0-38af-5490-4a47-a05d0000f420", "dc05fae1-38af-5490-4a47-a05d0000f420", packet, writeCallback);
    }

    private CommandSender() {

    }

    public static CommandSender getInstance() {
        if (instance == null) {
            synchronized (CommandSender.class) {
                if (instance == null) {
                    instance = new CommandSender();
                }
            }
        }
        return instance;
    }

    public void sendFlag(byte flag) {
        sendFrame((byte) 0x30, new byte[]{flag});
    }

    public void sendFlagOff(byte flag) {
        sendFrame((byte) 0x31, new byte[]{flag});
    }

    /**
     * Each int keeps only its low 8 bits, so 300 is sent as 44. The hold value is placed before
     * start, and a constant 0x01 ends the data.
     */
    public void sendParams(int per, int times, int level, int start, int hold) {
        sendFrame((byte) 0x05, new byte[]{(byte) per, (byte) times, (byte) level, (byte) hold, (byte) start, 0x01});
    }

    public void sendLevel(int level) {
        sendFrame((byte) 0x02, new byte[]{(byte) level});
    }

    public void setService(BluetoothService service) {
        this.service = service;
    }

    public void sendRawPayload(byte[] payload) {
        sendFrame((byte) 0x03, payload);
    }

    public void sendPayload(byte[] payload) {
        sendFrame((byte) 0x01, payload);
    }

    public void requestInfo() {
        // An empty payload still gives a four-byte frame whose checksum is just length ^ type,
        // here a7 02 21 23.
        sendFrame((byte) 0x21, new byte[]{});
    }

    public void requestStatus() {
        sendFrame((byte) 0x07, new byte[]{});
    }

    public void detachService() {
        service = null;
    }

    public BluetoothService getService() {
        return service;
    }
}
