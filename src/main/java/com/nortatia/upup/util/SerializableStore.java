/*
 * Saves, loads and deletes one Serializable object per file in the app's private internal storage,
 * using the application instance for file access. Failures are not thrown. saveObject reports them
 * as false and loadObject as null; a missing file is handled silently, and other errors are
 * printed.
 */
package com.nortatia.upup.util;

import android.content.Context;

import com.nortatia.upup.GeniusApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableStore {
    public static boolean saveObject(Serializable obj, String filename) {
        boolean result = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file with the same name.
            fos = GeniusApplication.getInstance().openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            // Set only after writeObject and flush both succeed, so any failure returns false.
            result = true;
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The object stream closes before the file stream. Closing it already closes fos, so
            // the second close does nothing more, and errors from either close are ignored.
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
    
    public static Serializable loadObject(String filename) {
        Serializable obj = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = GeniusApplication.getInstance().openFileInput(filename);
            ois = new ObjectInputStream(fis);
            // A non-Serializable object fails this cast, and a missing class fails readObject; the
            // general catch turns both into a null result.
            obj = (Serializable)ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (Exception e) {
            }
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            } 
        }
        return obj;
    }
    
    public static void deleteObject(String filename) {
        // The boolean returned by deleteFile is discarded, so deleting a missing file passes
        // unnoticed.
        GeniusApplication.getInstance().deleteFile(filename);
    }
}
