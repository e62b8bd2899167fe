/*
 * Reads and writes strings, byte streams, bitmaps and serialized objects, either in the app's
 * private file area or at a path on external storage. StoreType picks the location: App treats the
 * uri as a file name for Context's openFileInput and openFileOutput, and SDCard treats it as a
 * file path and, in most methods, first requires external storage to be mounted. Most methods
 * reject null arguments with NullPointerException and wrap other failures in RuntimeException,
 * while readInputStream and readByte return null when opening fails.
 */
package com.weldedex.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

public class DefaultFileDao {
	public static enum StoreType {
		App, SDCard;
	}

	private Context context;

	public DefaultFileDao(Context context) {
		if (context == null) {
			throw new NullPointerException("context == null");
		}

		this.context = context;
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
	 * default charset through ByteArrayOutputStream.toString; a missing file or unmounted storage
	 * surfaces as RuntimeException.
	 */
	public String readString(StoreType type, String uri) {
		if (type == null || uri == null) {
			throw new NullPointerException("type == null || uri == null");
		}

		try {
			FileInputStream fis = null;
			switch (type) {
			case App:
				fis = context.openFileInput(uri);
				break;
			case SDCard:
				boolean exist = isExistSDCard();
				if (!exist) {
					throw new RuntimeException("SD卡不存在");
				}

				fis = new FileInputStream(uri);
				break;
			}

			byte[] buf = new byte[1024];
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			for (;;) {
				int hasRead = fis.read(buf);
				if (hasRead <= 0) {
					break;
				}
				sb.write(buf, 0, hasRead);
			}

			return sb.toString();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns an open stream, or null when the file cannot be opened or storage is unmounted,
	 * since every exception in the try block is caught.
	 */
	public InputStream readInputStream(StoreType type, String uri) {
		if (type == null || uri == null) {
			throw new NullPointerException("type == null || uri == null");
		}
		FileInputStream stream = null;

		try {
			switch (type) {
			case App:
				stream = context.openFileInput(uri);
				break;
			case SDCard:
				boolean exist = isExistSDCard();
				if (!exist) {
					throw new RuntimeException("SD卡不存在");
				}

				stream = new FileInputStream(uri);
				break;
			}
		} catch (Exception e) {

		}

		return stream;
	}

	/**
	 * Copies until read returns -1, in 4096-byte chunks.
	 */
	private byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	/**
	 * Overwrites any existing file; the PrintStream encodes with the platform default charset, and
	 * closing it also closes the file stream.
	 */
	public void writeString(StoreType type, String uri, String text) {
		if (type == null || uri == null || text == null) {
			throw new NullPointerException(
					"type == null || uri == null || text == null");
		}

		try {
			FileOutputStream fos = null;
			switch (type) {
			case App:
				fos = context.openFileOutput(uri, Context.MODE_PRIVATE);
				break;
			case SDCard:
				boolean exist = isExistSDCard();
				if (!exist) {
					throw new RuntimeException("SD卡不存在");
				}

				fos = new FileOutputStream(createFile(uri));
				break;
			}

			PrintStream ps = new PrintStream(fos);
			ps.print(text);

			ps.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies the stream to the file in 1024-byte chunks, flushing after each chunk, and reports
	 * progress to pb when one is given.
	 */
	public void writeInputStream(StoreType type, String uri, InputStream is,
			WriteProgressBar pb) {
		if (type == null || uri == null || is == null) {
			throw new NullPointerException(
					"type == null || uri == null || is == null");
		}

		try {
			FileOutputStream fos = null;
			switch (type) {
			case App:
				fos = context.openFileOutput(uri, Context.MODE_PRIVATE);
				break;
			case SDCard:
				boolean exist = isExistSDCard();
				if (!exist) {
					throw new RuntimeException("SD卡不存在");
				}

				fos = new FileOutputStream(createFile(uri));
				break;
			}

			// A total already set on pb is kept; otherwise available() is taken as the expected
			// byte count, which for many streams is only what can be read without blocking.
			if (null != pb && pb.getTotal() == 0) {
				pb.setTotal(is.available());
			}
			int current = 0;

			byte[] buf = new byte[1024];
			while (true) {
				int hasWrite = is.read(buf);
				if (hasWrite <= 0) {
					break;
				}
				fos.write(buf, 0, hasWrite);
				fos.flush();

				if (null != pb) {
					current += hasWrite;
					// Exceptions thrown by the progress callback are caught so they do not stop
					// the copy.
					try {
						if (pb.isSendProgress(pb.getTotal(), current)) {
							pb.write(pb.getTotal(), current);
						}
					} catch (Exception e) {

					}
				}
			}
			fos.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isExistSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public String getRootPath() {
		File sdDirectory = Environment.getExternalStorageDirectory();
		try {
			return sdDirectory.getCanonicalPath();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * For App, existence is tested by trying to open the file; for SDCard, by File.exists without
	 * checking that storage is mounted.
	 */
	public boolean isExistFile(StoreType type, String uri) {
		if (type == null || uri == null) {
			throw new NullPointerException("type == null || uri == null");
		}

		boolean exist = false;
		switch (type) {
		case App:
			try {
				context.openFileInput(uri);
				exist = true;
			} catch (FileNotFoundException e) {

			}
			break;
		case SDCard:
			File file = new File(uri);
			exist = file.exists();
			break;
		}

		return exist;
	}

	/**
	 * Throws when the delete returns false, which includes a file that does not exist.
	 */
	public void delFile(StoreType type, String uri) {
		if (type == null || uri == null) {
			throw new NullPointerException("type == null || uri == null");
		}

		boolean del = false;
		switch (type) {
		case App:
			del = context.deleteFile(uri);
			break;
		case SDCard:
			File file = new File(uri);
			del = file.delete();
			break;
		}

		if (!del) {
			throw new RuntimeException("del exception");
		}
	}

	/**
	 * createNewFile leaves an existing file in place and does not create parent folders, so a
	 * missing parent surfaces as RuntimeException.
	 */
	private File createFile(String uri) {
		File file = new File(uri);

		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return file;
	}

	/**
	 * mkdir creates only the last path segment, and its result is ignored.
	 */
	public void createDir(String uri) {
		if (uri == null) {
			throw new NullPointerException("uri == null");
		}

		File dir = new File(uri);
		dir.mkdir();
	}

	/**
	 * Saves as PNG; the quality value 100 has no effect for PNG, which is lossless.
	 */
	public void writeBitmap(StoreType type, String uri, Bitmap bitmap) {
		if (type == null || uri == null || bitmap == null) {
			throw new NullPointerException(
					"type == null || uri == null || bitmap == null");
		}

		try {
			FileOutputStream fos = null;
			switch (type) {
			case App:
				fos = context.openFileOutput(uri, Context.MODE_PRIVATE);
				break;
			case SDCard:
				boolean exist = isExistSDCard();
				if (!exist) {
					throw new RuntimeException("SD卡不存在");
				}

				fos = new FileOutputStream(createFile(uri));
				break;
			}

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Uses available() on a freshly opened stream, which for a regular file gives its length in
	 * bytes as an int.
	 */
	public int getFileSize(StoreType type, String uri) {
		if (type == null || uri == null) {
			throw new NullPointerException("type == null || uri == null");
		}

		try {
			int size = 0;
			switch (type) {
			case App:
				FileInputStream fis = context.openFileInput(uri);
				size = fis.available();
				break;
			case SDCard:
				boolean exist = isExistSDCard();
				if (!exist) {
					throw new RuntimeException("SD卡不存在");
				}
				FileInputStream stream = new FileInputStream(uri);
				size = stream.available();
				break;
			}
			return size;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns null if the file cannot be opened or read, because the resulting exception is
	 * caught.
	 */
	public byte[] readByte(StoreType type, String uri) {
		InputStream is = this.readInputStream(type, uri);
		byte[] bs = null;
		try {
			bs = this.toByteArray(is);
		} catch (Exception e) {

		}
		return bs;
	}

	/**
	 * Deserializes one object from an app-private file with Java serialization; exceptions
	 * propagate to the caller.
	 */
	public Object readObject(String fileName) throws Exception {
		FileInputStream in = context.openFileInput(fileName);

		ObjectInputStream objIn = new ObjectInputStream(in);

		Object back = objIn.readObject();

		objIn.close();

		return back;

	}

	/**
	 * Serializes obj into an app-private file, replacing any existing content; obj must be
	 * Serializable.
	 */
	public void writeObject(String fileName, Object obj) throws Exception {
		FileOutputStream out = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);

		ObjectOutputStream objOut = new ObjectOutputStream(out);

		objOut.writeObject(obj);

		objOut.flush();

		objOut.close();

	}
}
