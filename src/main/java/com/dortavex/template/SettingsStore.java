package com.dortavex.template;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps each setting in a record store of its own, named after its key, so it outlives the launch.
 */
public final class SettingsStore {

    public static void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives "" for a key that was never saved.
     */
    public static String load(String key) {
        String value = "";
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            if (store.getNumRecords() != 0) {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // never saved
        }
        return value;
    }
}
