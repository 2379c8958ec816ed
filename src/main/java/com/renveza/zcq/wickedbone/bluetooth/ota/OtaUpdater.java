/*
 * Holds one update at a time in its fields: start reads the whole file into firmware and opens the
 * connection, then the callback alone moves offset on as each write is confirmed, while close and
 * fail set ended so any later callback returns at once. Messages go only to a handler set before
 * they are sent; without one, progress and errors are dropped.
 */
package com.renveza.zcq.wickedbone.bluetooth.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Sends a firmware file to the bone over GATT: it connects to the address, discovers services and
 * writes the file to the command characteristic in 20-byte chunks, each chunk after the previous
 * write is confirmed. The handler receives what 3 once connected, what 1 with the percent in arg1
 * after each chunk, what 9 with arg1 1 when the whole file is written, and what 16 on any error.
 */
public class OtaUpdater {

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_CONNECTED = 3;
    private static final int MSG_FINISHED = 9;
    private static final int MSG_ERROR = 16;
    /**
     * A 45-byte file goes out as writes of 20, 20 and 5 bytes.
     */
    private static final int CHUNK_SIZE = 20;
    private static final UUID SERVICE_UUID = UUID.fromString("dc05fae0-38af-5490-4a47-a05d0000f420");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("dc05fae1-38af-5490-4a47-a05d0000f420");

    private Context context;
    private Handler handler;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private byte[] firmware;
    /**
     * Index of the first byte not yet confirmed; writeNextChunk sends from here and
     * onCharacteristicWrite moves it on.
     */
    private int offset;
    // Set once the update has ended (finished, failed or closed); later callbacks are ignored.
    private boolean ended;

    public OtaUpdater(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * A file that cannot be read, or is empty, reports an error without connecting.
     */
    public void start(String address, String filePath) {
        try {
            firmware = readFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            firmware = new byte[0];
        }
        if (firmware.length == 0) {
            fail();
            return;
        }
        // Reset before connecting so a repeated start begins at the first byte and its callbacks
        // are not ignored because an earlier run ended.
        offset = 0;
        ended = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
    }

    public void close() {
        ended = true;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private byte[] readFile(String filePath) throws IOException {
        File file = new File(filePath);
        // The buffer is sized from the file length; if the stream ends sooner the loop stops and
        // the remaining bytes stay zero.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream input = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int count = input.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
        } finally {
            input.close();
        }
        return bytes;
    }

    private void sendMessage(int what, int arg1) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }

    private void fail() {
        ended = true;
        sendMessage(MSG_ERROR, 0);
    }

    private void writeNextChunk(BluetoothGatt gatt) {
        // Clamped so the last chunk never reads past the end of the file.
        int end = Math.min(offset + CHUNK_SIZE, firmware.length);
        characteristic.setValue(Arrays.copyOfRange(firmware, offset, end));
        // A write that is not queued brings no onCharacteristicWrite, so without this fail the
        // loop would stop with no message.
        if (!gatt.writeCharacteristic(characteristic)) {
            fail();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Callbacks can still arrive after close or fail; returning keeps them from sending
            // messages or writing.
            if (ended) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else {
                fail();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (ended) {
                return;
            }
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null
                    || service.getCharacteristic(CHARACTERISTIC_UUID) == null) {
                fail();
                return;
            }
            characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
            // Sent only once the characteristic is found, so what 3 means writing is about to
            // begin.
            sendMessage(MSG_CONNECTED, 0);
            writeNextChunk(gatt);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (ended) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail();
                return;
            }
            // For a 45-byte file the confirmations move offset to 20, 40 and 45, reporting 44, 88
            // and 100 percent; the long cast keeps offset * 100 from overflowing int on files
            // above about 21 MB.
            offset = Math.min(offset + CHUNK_SIZE, firmware.length);
            sendMessage(MSG_PROGRESS, (int) ((long) offset * 100 / firmware.length));
            if (offset >= firmware.length) {
                // Set before the finish message so any further callback is ignored; the connection
                // stays open until close is called.
                ended = true;
                sendMessage(MSG_FINISHED, 1);
            } else {
                writeNextChunk(gatt);
            }
        }
    };
}
