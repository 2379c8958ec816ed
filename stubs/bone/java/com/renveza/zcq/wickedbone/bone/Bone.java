// A stand-in for the real toy, the bone, used by the tests and the start command: through
// Robolectric's Bluetooth shadows it shows itself to the app's scans, accepts its GATT connection
// and answers its frames as the bone would.
package com.renveza.zcq.wickedbone.bone;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The bone. Its settings are the public fields; change them before {@link #start} (name, address
 * and rssi are shown to the scans from then on), or at any time for the others, which are read
 * when the bone answers. Everything it sends reaches the app on the main looper.
 */
public class Bone {
    private static final UUID SERVICE = UUID.fromString("dc05fae0-38af-5490-4a47-a05d0000f420");
    private static final UUID WRITE = UUID.fromString("dc05fae1-38af-5490-4a47-a05d0000f420");
    private static final UUID NOTIFY = UUID.fromString("dc05fae2-38af-5490-4a47-a05d0000f420");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public String name = "CB-B00A1F2";
    public String address = "C4:7C:8D:00:A1:F2";
    public int rssi = -40;
    public int battery = 80;
    public int hardwareVersion = 1;
    public int firmwareVersion = 5;
    /** Sent as the version reply's third byte: 0 takes the DFU update (firmware/), 1 the OTA one (firmware01/). */
    public int firmwareIndex = 0;
    /** The sensor readings sent as type 49, six 16-bit values for each of the kinds 16 to 19. */
    public short[][] sensors = {
            {1, 0x0068, 1, 0x001a, 1, 0},      // 16: IMU state and id, IR state and id, activation
            {0, 0, 0, 0, 0, 0},                // 17: accelerometer and gyroscope offsets
            {0, 0, 16384, 0, 0, 0},            // 18: accelerometer and gyroscope data
            {0, 0, 0, 120, 3900, 80}};         // 19: yaw, pitch, roll, distance, voltage, percent

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private Link link;

    /** Switches on a bone with the default settings. */
    public static Bone switchOn(Context context) {
        return new Bone().start(context);
    }

    /** Turns the adapter on and shows the bone to both kinds of scan. */
    public Bone start(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, SystemClock.elapsedRealtimeNanos()));
        // A legacy LE scan is only recorded in this set, which the shadow offers no hook for; the
        // bone's own set answers each start of a scan, a repeated one too, on the main looper.
        Set<BluetoothAdapter.LeScanCallback> scans = new HashSet<BluetoothAdapter.LeScanCallback>() {
            @Override
            public boolean add(BluetoothAdapter.LeScanCallback scan) {
                handler.post(() -> {
                    if (contains(scan)) scan.onLeScan(device, rssi, advertisement());
                });
                return super.add(scan);
            }
        };
        try {
            Field field = ShadowBluetoothAdapter.class.getDeclaredField("leScanCallbacks");
            field.setAccessible(true);
            field.set(shadowOf(adapter), scans);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Flags (LE only) and the complete local name. */
    private byte[] advertisement() {
        byte[] nameBytes = name.getBytes();
        byte[] record = new byte[5 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        return record;
    }

    /** Called by connectGatt: gives the gatt the bone's service and reports it connected. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        Link newLink = new Link(gatt, shadowOf(gatt).getGattCallback(), notify);
        shadowOf(gatt).setGattCallback(newLink);
        link = newLink;
        handler.post(() -> shadowOf(gatt).notifyConnection(address));
    }

    /**
     * Answers a frame written by the app: flags 1 and 3 with 48/1; flag-off 1 and 15 with the four
     * sensor kinds; flag-off 2 and 3 reset the offsets and the attitude; flag-off 13 activates.
     * Anything else, such as an OTA chunk, is taken.
     */
    private void answer(byte[] value) {
        if (value == null || value.length < 4 || value[0] != (byte) 0xa7 || value[1] + 2 != value.length) {
            return;
        }
        byte checksum = 0;
        for (int i = 1; i < value.length - 1; i++) {
            checksum ^= value[i];
        }
        if (checksum != value[value.length - 1]) {
            return;
        }
        byte[] data = Arrays.copyOfRange(value, 3, value.length - 1);
        switch (value[2]) {
            case 0x30:
                if (data.length > 0 && (data[0] == 1 || data[0] == 3)) sendExit();
                break;
            case 0x07:
                sendBattery();
                break;
            case 0x21:
                send(33, hardwareVersion, firmwareVersion, firmwareIndex);
                break;
            case 0x31:
                if (data.length == 0) break;
                switch (data[0]) {
                    case 1:
                    case 15:
                        for (int kind = 16; kind <= 19; kind++) sendSensor(kind);
                        break;
                    case 2:
                        Arrays.fill(sensors[1], (short) 0);
                        sendSensor(17);
                        break;
                    case 3:
                        Arrays.fill(sensors[3], 0, 3, (short) 0);
                        sendSensor(19);
                        break;
                    case 13:
                        sensors[0][4] = 1;
                        sendSensor(16);
                        break;
                }
                break;
        }
    }

    /** Sends the battery setting, type 7, as the bone reports it by itself. */
    public void sendBattery() {
        send(7, battery);
    }

    /** Sends the ready status, type 8 (1 is not ready). */
    public void sendReadyStatus(int status) {
        send(8, status);
    }

    /** Sends a face, type 9. */
    public void sendFace(int face) {
        send(9, face);
    }

    /** Sends the readings of one sensor kind (16 to 19), type 49, each value high byte first. */
    public void sendSensor(int kind) {
        short[] values = sensors[kind - 16];
        int[] data = new int[1 + 2 * values.length];
        data[0] = kind;
        for (int i = 0; i < values.length; i++) {
            data[1 + 2 * i] = values[i] >> 8;
            data[2 + 2 * i] = values[i];
        }
        send(49, data);
    }

    /** Sends one sample of the four channels, type 85, each value low byte first. */
    public void sendSamples(int channel1, int channel2, int channel3, int channel4) {
        send(85, channel1, channel1 >> 8, channel2, channel2 >> 8, channel3, channel3 >> 8, channel4, channel4 >> 8);
    }

    /** Sends type 48 with 1, the bone's answer to flags 1 and 3 and its exit. */
    public void sendExit() {
        send(48, 1);
    }

    /** Drops the connection, as when the bone is switched off or out of reach. */
    public void disconnect() {
        Link from = link;
        if (from != null) handler.post(() -> shadowOf(from.gatt).notifyDisconnection(address));
    }

    /** Notifies a frame on the last connection. */
    private void send(int type, int... data) {
        byte[] frame = frame(type, data);
        Link to = link;
        if (to != null) handler.post(() -> to.deliver(frame));
    }

    /** A frame of the bone's protocol: 0xa7, length, type, data (each value's low byte), XOR checksum. */
    public static byte[] frame(int type, int... data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = (byte) 0xa7;
        frame[1] = (byte) (data.length + 2);
        frame[2] = (byte) type;
        byte checksum = (byte) (frame[1] ^ frame[2]);
        for (int i = 0; i < data.length; i++) {
            frame[3 + i] = (byte) data[i];
            checksum ^= (byte) data[i];
        }
        frame[frame.length - 1] = checksum;
        return frame;
    }

    /**
     * Stands between the gatt and the app's callback: a write reaches the bone, and its response
     * reaches the app later on the main looper, as from a real device; the rest passes through.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        /** Only a live connection carries the notification. */
        void deliver(byte[] frame) {
            if (!shadowOf(gatt).isConnected()) return;
            notify.setValue(frame);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            handler.post(() -> {
                app.onCharacteristicWrite(gatt, characteristic, status);
                if (characteristic.getUuid().equals(WRITE)) answer(value);
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(gatt, characteristic, value);
        }
    }
}
