/*
 * Converts objects and lists to text and back. Java object serialization writes them to a byte
 * array, which is Base64-encoded with Android's DEFAULT flags, and decoding reverses both steps.
 * encodeObject pairs with decodeObject, and encodeList pairs with decodeList. Everything written
 * must be Serializable, and if a class is missing on the reading side the result is null rather
 * than an exception.
 */
package com.nortatia.upup.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class Base64Serializer {
	public static <E> String encodeList(List<E> list) throws IOException {
		// 使用Java对象序列化将Object转换成byte
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		// The list and each of its elements must implement Serializable; otherwise writeObject
		// throws NotSerializableException, an IOException, to the caller.
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteStream);
		objectOutputStream.writeObject(list);
		// 将byte[]转换成base64
		String base64ObjectString = new String(Base64.encode(
				byteStream.toByteArray(), Base64.DEFAULT));
		objectOutputStream.close();

		return base64ObjectString;
	}

	public static String encodeObject(Object object) throws IOException {
		// 使用Java对象序列化将Object转换成byte
		if(object == null)
			return "";
		// A null object returns an empty string instead of being serialized. Passing that result
		// to decodeObject leaves no stream header to read, so its ObjectInputStream constructor
		// throws.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteStream);
		objectOutputStream.writeObject(object);
		// 将byte[]转换成base64
		String base64ObjectString = new String(Base64.encode(
				byteStream.toByteArray(), Base64.DEFAULT));
		objectOutputStream.close();

		return base64ObjectString;
	}

	public static Object decodeObject(String base64ObjectString)
			throws StreamCorruptedException, IOException {
		// 根据第一步的base64进行解码
		byte[] base64Bytes = Base64.decode(base64ObjectString.getBytes(),
				Base64.DEFAULT);
		// 根据第二部的byte读取对象
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		// The constructor reads the serialization header at once, so bytes that did not come from
		// the encode methods fail here with an IOException. Text that is not valid Base64 already
		// fails in Base64.decode with IllegalArgumentException.
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object object = null;
		try {
			object =  ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// null is returned both when the stored object was null and when its class could not be
		// found.
		return object;
	}

	@SuppressWarnings("unchecked")
	public static <E> List<E> decodeList(String base64ObjectString)
			throws StreamCorruptedException, IOException {
		// 根据第一步的base64进行解码
		byte[] base64Bytes = Base64.decode(base64ObjectString.getBytes(),
				Base64.DEFAULT);
		// 根据第二部的byte读取对象
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		List<E> list = null;
		try {
			// The cast checks only that the object is a List, and a non-List throws
			// ClassCastException here. Element types are not checked, so a mismatch shows up later
			// as ClassCastException wherever an element is used.
			list = (List<E>) ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return list;
	}
}
