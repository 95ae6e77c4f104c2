/*
 * Serializes one object per file and reads it back: save overwrites the whole file, load throws
 * when the file is missing, and both close their stream on return.
 */
package com.cysatra.iauth;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Data {

    public Object load(String path) throws Exception {
        try(ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(path))) {
            return inputStream.readObject();
        }
    }

    public void save(Object object, String path) throws Exception {
        try(ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(path))) {
            outputStream.writeObject(object);
        }
    }

}
