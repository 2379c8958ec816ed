package com.renveza.zcq.wickedbone.bluetooth.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.clj.fastble.data.ScanResult;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.bluetooth.BleNotifyManager;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bone.Bone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommandSenderTest {

    private static final String SERVICE = "dc05fae0-38af-5490-4a47-a05d0000f420";

    /** Two listening screens each get the bone's answer to flag 1, which parses to 48 [1]. */
    @Test
    public void framesReachTheBoneAndItsAnswerEveryListener() {
        Bone bone = TestHost.startBound();
        BluetoothService service = TestHost.service;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address);
        service.connect(new ScanResult(device, bone.rssi, null, 0));
        TestHost.run(100);
        // Notifications of the fae2 characteristic go to BleNotifyManager, which passes them on to
        // its listeners.
        service.startNotify(SERVICE, "dc05fae2-38af-5490-4a47-a05d0000f420", BleNotifyManager.getInstance());
        List<byte[]> first = new ArrayList<>();
        List<byte[]> second = new ArrayList<>();
        BleNotifyManager.getInstance().addListener(listener(first));
        BleNotifyManager.getInstance().addListener(listener(second));

        CommandSender.getInstance().sendFlag((byte) 1);
        // Length 3 counts type, data and checksum; the checksum 3 ^ 0x30 ^ 1 is 0x32.
        assertArrayEquals(new byte[]{(byte) 0xa7, 3, 0x30, 1, 0x32}, shadowOf(service.getGatt()).getLatestWrittenBytes());
        TestHost.run(100);

        assertEquals(1, first.size());
        assertEquals(1, second.size());
        Packet packet = BleDataParser.getInstance().parse(first.get(0));
        // 48 is 0x30, the type the flag frame carried.
        assertEquals(48, packet.getType());
        assertArrayEquals(new byte[]{1}, packet.getPayload());
    }

    /** hold goes before start on the wire, and 0x01 ends the data; an empty body still has its checksum. */
    @Test
    public void buildsFramesInTheWireOrder() {
        Bone bone = TestHost.startBound();
        BluetoothService service = TestHost.service;
        service.connect(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bone.address), bone.rssi, null, 0));
        TestHost.run(100);

        CommandSender.getInstance().sendParams(10, 20, 3, 4, 5);
        // Length 8 covers type, six data bytes and checksum; the fifth argument is written before
        // the fourth and a 1 closes the data.
        assertArrayEquals(new byte[]{(byte) 0xa7, 8, 5, 10, 20, 3, 5, 4, 1, (byte) (8 ^ 5 ^ 10 ^ 20 ^ 3 ^ 5 ^ 4 ^ 1)},
                shadowOf(service.getGatt()).getLatestWrittenBytes());
        CommandSender.getInstance().requestInfo();
        // With no data the length is 2 and the checksum is 2 ^ 0x21.
        assertArrayEquals(new byte[]{(byte) 0xa7, 2, 0x21, 2 ^ 0x21}, shadowOf(service.getGatt()).getLatestWrittenBytes());
    }

    /** A frame that is too short, has another header or a wrong checksum matches no reply type. */
    @Test
    public void parserRejectsBrokenFrames() {
        BleDataParser parser = BleDataParser.getInstance();
        // Checksum 3 ^ 7 ^ 80 matches, so type 7 comes back.
        assertEquals(7, parser.parse(new byte[]{(byte) 0xa7, 3, 7, 80, 7 ^ 3 ^ 80}).getType());
        // Three bytes are under the four-byte minimum.
        assertEquals(0, parser.parse(new byte[]{(byte) 0xa7, 3, 7}).getType());
        // Length 5 needs seven bytes but only five are given.
        assertEquals(0, parser.parse(new byte[]{(byte) 0xa7, 5, 7, 80, 7 ^ 5 ^ 80}).getType());
        // Header 0xa6 instead of 0xa7.
        assertEquals(0, parser.parse(new byte[]{(byte) 0xa6, 3, 7, 80, 7 ^ 3 ^ 80}).getType());
        // Right layout but a zero checksum, so the payload also stays empty.
        Packet bad = parser.parse(new byte[]{(byte) 0xa7, 3, 7, 80, 0});
        assertEquals(0, bad.getType());
        assertEquals(0, bad.getPayload().length);
    }

    /**
     * Collects every notification the listener receives and ignores state changes.
     */
    private static BleNotifyManager.Listener listener(List<byte[]> received) {
        return new BleNotifyManager.Listener() {
            @Override
            public void onStateChanged(boolean isActive) {
            }

            @Override
            public void onDataReceived(byte[] data) {
                received.add(data);
            }
        };
    }
}
