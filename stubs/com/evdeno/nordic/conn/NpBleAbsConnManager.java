/*
 * Stand-in for the outside BLE connection library's connection manager (com.evdeno.nordic): only
 * the members the app calls, doing the library's work on Android's own BluetoothGatt: connect,
 * discover services, route notifications of the characteristics registered for them, queue writes
 * one at a time split to the MTU, request the MTU, and report a lost link.
 */
package com.evdeno.nordic.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

public abstract class NpBleAbsConnManager {

    private final Context context;
    public BluetoothGatt mBluetoothGatt;
    private int mtu = 23;
    private boolean manualDisconnect;
    private final Set<UUID> notifyChars = new HashSet<>();

    /** A value waiting to be written, sent in MTU-sized packets. */
    private static class Pending {
        final BluetoothGattCharacteristic chr;
        final byte[] value;
        int sent;
        int packets;

        Pending(BluetoothGattCharacteristic chr, byte[] value) {
            this.chr = chr;
            this.value = value;
        }
    }

    private final Object lock = new Object();
    private final LinkedList<Pending> queue = new LinkedList<>();
    private boolean busy;
    private boolean pumping;

    public NpBleAbsConnManager(Context context) {
        this.context = context;
        loadCfg();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        BroadcastReceiver adapterState = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    onBleOpen();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(adapterState, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(adapterState, filter);
        }
    }

    protected abstract void loadCfg();

    protected abstract void onDataWriteSuccess(UUID serviceUuid, UUID charUuid, byte[] datas);

    protected abstract void onDataWriteFail(UUID serviceUuid, UUID charUuid, byte[] datas, int beftPkgcnt);

    protected abstract void onBeforeWriteData(UUID serviceUuid, byte[] datas);

    protected abstract void onFinishTaskAfterConn();

    protected abstract void onConnException();

    protected abstract void onDataReceive(byte[] recData, UUID serviceUuid, UUID charUuid);

    /** The services of the connected device are known. */
    public void onDiscoveredServices(BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
    }

    /** Bluetooth was turned back on. */
    public void onBleOpen() {
    }

    protected void onMtuChanged(int mtu) {
    }

    public void connDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            onConnException();
            return;
        }
        closeGatt();
        manualDisconnect = false;
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        mBluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public void disConnectDevice() {
        manualDisconnect = true;
        closeGatt();
    }

    private void closeGatt() {
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        synchronized (lock) {
            queue.clear();
            busy = false;
        }
        notifyChars.clear();
        mtu = 23;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /** Notifications of this characteristic reach onDataReceive. */
    public void setBtNotificationCallback(BluetoothGattCharacteristic chr) {
        if (chr != null) notifyChars.add(chr.getUuid());
    }

    public void requestMtuValue(int value) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null) gatt.requestMtu(value);
    }

    /** Queues the characteristic's current value; values go out one at a time, in order. */
    public void writeCharacteristic(BluetoothGattCharacteristic chr) {
        byte[] value = chr.getValue();
        if (value == null) return;
        synchronized (lock) {
            queue.add(new Pending(chr, value.clone()));
        }
        pump();
    }

    /** Starts the next queued value when none is in flight (one loop at a time per manager). */
    private void pump() {
        synchronized (lock) {
            if (pumping) return;
            pumping = true;
        }
        while (true) {
            Pending p;
            synchronized (lock) {
                if (busy || queue.isEmpty()) {
                    pumping = false;
                    return;
                }
                busy = true;
                p = queue.peek();
            }
            onBeforeWriteData(p.chr.getService().getUuid(), p.value);
            sendPacket(p);
        }
    }

    private void sendPacket(Pending p) {
        BluetoothGatt gatt = mBluetoothGatt;
        int size = Math.max(mtu - 3, 1);
        int end = Math.min(p.sent + size, p.value.length);
        byte[] packet = Arrays.copyOfRange(p.value, p.sent, end);
        p.sent = end;
        boolean started;
        if (gatt == null) {
            started = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            started = gatt.writeCharacteristic(p.chr, packet, p.chr.getWriteType()) == BluetoothStatusCodes.SUCCESS;
        } else {
            p.chr.setValue(packet);
            started = gatt.writeCharacteristic(p.chr);
        }
        if (!started) {
            finish(p, false);
        }
    }

    private void finish(Pending p, boolean ok) {
        synchronized (lock) {
            if (queue.peek() != p) return;
            queue.poll();
            busy = false;
        }
        UUID srv = p.chr.getService().getUuid();
        if (ok) {
            onDataWriteSuccess(srv, p.chr.getUuid(), p.value);
        } else {
            onDataWriteFail(srv, p.chr.getUuid(), p.value, p.packets);
        }
        pump();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                if (gatt != mBluetoothGatt) return; // a closed link reports nothing more, as on a phone
                closeGatt();
                if (!manualDisconnect) onConnException();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onDiscoveredServices(gatt);
                onFinishTaskAfterConn();
            } else {
                gatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic chr, int status) {
            Pending p;
            synchronized (lock) {
                p = queue.peek();
            }
            if (p == null || p.chr != chr) return;
            p.packets++;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(p, false);
            } else if (p.sent < p.value.length) {
                sendPacket(p);
            } else {
                finish(p, true);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic chr, byte[] value) {
            if (notifyChars.contains(chr.getUuid())) {
                onDataReceive(value, chr.getService().getUuid(), chr.getUuid());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic chr) {
            onCharacteristicChanged(gatt, chr, chr.getValue());
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int value, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtu = value;
                NpBleAbsConnManager.this.onMtuChanged(value);
            }
        }
    };
}
