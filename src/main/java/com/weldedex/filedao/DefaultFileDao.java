/*
 * Reads and writes files either in the app's private storage or in external storage, chosen per
 * call by StoreType. For App, uri is a file name passed to the Context file methods; for SDCard,
 * it is a filesystem path used directly with File streams, and most SDCard reads and writes first
 * call isExistSDCard and fail if storage is not mounted. Every method taking a StoreType throws
 * NullPointerException on a null type or uri. Most others wrap failures in RuntimeException, while
 * readInputStream and readByte return null and isExistFile returns false. SDCard writers go
 * through createFile, and writeInputStream reports progress through an optional WriteProgressBar.
 */
package com.weldedex.filedao;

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

/**
 * 类描述：文件读写，支持应用内部存储和SD卡
 */

public class DefaultFileDao {

	/**
	 * App selects the Context's private file storage, keyed by file name; SDCard selects direct
	 * File access by path.
	 */
	public enum StoreType {
		App/* 应用坚存储状态 */, SDCard/* 磁盘卡 */
	}

	/**
	 * Set once by the constructor, which rejects null, so every App branch and the object methods
	 * can rely on it.
	 */
	private Context context = null;

	public DefaultFileDao(Context context) {
		if (context != null) {
			this.context = context;
		} else {
			throw new NullPointerException("context == null");
		}
	}

	/**
	 * 读取字符串
	 * 
	 * @param type
	 *            config-sdcard/app
	 * @param uri
	 *            uri--filePath
	 * @return String
	 */
	public String readString(StoreType type, String uri) {
		String data = "";
		if (type != null && uri != null) {
			try {
				InputStream is = null;
				switch (type) {
				case App:
					is = context.openFileInput(uri);
					break;
				case SDCard:
					boolean flag = isExistSDCard();
					if (flag) {
						is = new FileInputStream(uri);
					} else {
						throw new RuntimeException("SD卡不存在");
					}
					break;
				}
				// Copies in 1 KB chunks until read reports no more data; a read of 0 bytes is also
				// treated as the end.
				byte[] b = new byte[1024];
				ByteArrayOutputStream builder = new ByteArrayOutputStream();
				while (true) {
					int hasRead = is.read(b);
					if (hasRead <= 0) {
						break;
					}
					builder.write(b, 0, hasRead);
				}
				// Decodes with the platform default charset, the same one PrintStream uses in
				// writeString, so text written there reads back unchanged on the same device; an
				// empty file gives an empty string.
				data = builder.toString();
			} catch (Exception e) {
				// Wraps every failure, including the missing-SD-card RuntimeException thrown
				// above, with the original kept as the cause.
				throw new RuntimeException(e);
			}
		} else {
			throw new NullPointerException("type == null || uri == null");
		}
		return data;
	}

	/**
	 * 读取输入流
	 * 
	 * @param type
	 *            存储类型
	 * @return InputStream 输入流
	 */
	public InputStream readInputStream(StoreType type, String uri) {
		// Unlike readString, any failure to open, including a missing file or unmounted storage,
		// yields null instead of an exception; the caller receives the open stream to read and
		// close.
		InputStream is = null;
		if (type != null && uri != null) {
			try {
				switch (type) {
				case App:
					is = context.openFileInput(uri);
					break;
				case SDCard:
					boolean flag = isExistSDCard();
					if (flag) {
						is = new FileInputStream(uri);
					} else {
						throw new RuntimeException("SD卡不存在");
					}
					break;
				}
			} catch (Exception e) {
				is = null;
			}
		} else {
			throw new NullPointerException("type == null || uri == null");
		}
		return is;
	}

	/**
	 * Drains the stream to its end in 4 KB chunks; a null stream raises NullPointerException,
	 * which readByte turns into a null result.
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
	 * 把String写入文件哦
	 * 
	 * @param type
	 *            存储类型
	 * @param uri
	 *            uri--filePath
	 * @param text
	 *            text小文件
	 */
	public void writeString(StoreType type, String uri, String text) {
		if (type != null && uri != null && text != null) {
			try {
				FileOutputStream os = null;
				switch (type) {
				case App:
					os = context.openFileOutput(uri, Context.MODE_PRIVATE);
					break;
				case SDCard:
					boolean flag = isExistSDCard();
					if (flag) {
						// createFile makes the file if it is absent, then FileOutputStream
						// truncates any existing content; a missing parent directory ends in a
						// RuntimeException.
						os = new FileOutputStream(createFile(uri));
					} else {
						throw new RuntimeException("SD卡不存在");
					}
					break;
				}
				// Closing the PrintStream also closes the file stream under it; the text is
				// encoded with the platform default charset and replaces any earlier content.
				PrintStream ps = new PrintStream(os);
				ps.print(text);
				ps.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new NullPointerException(
					"type == null || uri == null || text == null");
		}
	}

	/**
	 * 写入一个输入流
	 * 
	 * @param type
	 *            存储类型
	 * @param uri
	 *            uri--filePath
	 * 
	 */
	public void writeInputStream(StoreType type, String uri, InputStream is,
			WriteProgressBar pb) {
		if (type != null && uri != null && is != null) {
			try {
				FileOutputStream os = null;
				switch (type) {
				case App:
					os = context.openFileOutput(uri, Context.MODE_PRIVATE);
					break;
				case SDCard:
					boolean flag = isExistSDCard();
					if (flag) {
						os = new FileOutputStream(createFile(uri));
					} else {
						throw new RuntimeException("SD卡不存在");
					}
					break;
				}
				// The total comes from is.available() only when the caller left it at 0, so a
				// length set beforehand is kept; available() is only an estimate of the bytes
				// readable without blocking.
				if (pb != null) {
					if (pb.getTotal() == 0) {
						pb.setTotal(is.available());
					}
				}
				int hasWrite = 0;
				int current = 0;
				byte[] b = new byte[1024];
				while (true) {
					hasWrite = is.read(b);
					if (hasWrite <= 0) {
						break;
					}

					os.write(b, 0, hasWrite);
					os.flush();
					if (pb != null) {
						// current counts the bytes written so far, e.g. with a total of 2048 and
						// full 1 KB reads it goes 1024 and then 2048, so isSendProgress passes at
						// 50% and again at the final 100%.
						current += hasWrite;
						// Errors from the progress callback are swallowed so they never stop the
						// copy.
						try {
							if (pb.isSendProgress(pb.getTotal(), current)) {
								pb.write(pb.getTotal(), current);
							}
						} catch (Exception e) {

						}
					}

				}
				// Only the output stream is closed here; the input stream is left to the caller.
				os.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new NullPointerException(
					"type == null || uri == null || is == null");
		}
	}

	// 判断SD卡是否存在

	public boolean isExistSDCard() {
		// True only when the external storage state equals MEDIA_MOUNTED, so a read-only mount
		// counts as absent.
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Resolves the external storage directory to its canonical path without checking that it is
	 * mounted; an IOException becomes a RuntimeException.
	 */
	public String getRootPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		try {
			return sdDir.getCanonicalPath();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param type
	 *            存储类型 判断文件是否存在
	 */

	public boolean isExistFile(StoreType type, String uri) {
		boolean exist = false;
		if (type != null && uri != null) {
			try {
				switch (type) {
				case App:
					// For App, existence is tested by trying to open the file, and
					// FileNotFoundException leaves exist false.
					context.openFileInput(uri);
					exist = true;
					break;
				case SDCard:
					// Checks the path directly and, unlike the readers, does not require mounted
					// storage.
					File file = new File(uri);
					exist = file.exists();
					break;
				}
			} catch (FileNotFoundException e) {
			}
		} else {
			throw new NullPointerException("type == null || uri == null");
		}
		return exist;
	}

	/**
	 * 
	 * 删除文件，存在其中无文件异常
	 */
	public void delFile(StoreType type, String uri) {
		if (type != null && uri != null) {
			boolean isDelte = false;
			switch (type) {
			case App:
				isDelte = context.deleteFile(uri);
				break;
			case SDCard:
				File file = new File(uri);
				isDelte = file.delete();
				break;
			}
			// Any false result from the delete becomes a RuntimeException, so a file that was
			// never there raises instead of being ignored.
			if (!isDelte) {
				throw new RuntimeException("del exception");
			}
		} else {
			throw new NullPointerException("type == null || uri == null");
		}
	}

	private File createFile(String uri) {
		File file = new File(uri);
		try {
			// createNewFile returns false for a file that already exists; that result is ignored,
			// so the same File is returned either way.
			file.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/**
	 * 创建一个目录
	 * 
	 * @param uri
	 */
	public void createDir(String uri) {
		if (uri == null)
			throw new NullPointerException("uri == null");

		File dir = new File(uri);
		// mkdir creates only the last path segment and its boolean result is ignored, so a missing
		// parent or an existing directory passes silently.
		dir.mkdir();
	}

	/**
	 * 把一个bitmap以PNG格式写入文件系统
	 * 
	 * @param type
	 * @param uri
	 * @param bitmap
	 */
	public void writeBitmap(StoreType type, String uri, Bitmap bitmap) {
		if (type != null && uri != null && bitmap != null) {
			try {
				FileOutputStream os = null;
				switch (type) {
				case App:
					os = context.openFileOutput(uri, Context.MODE_PRIVATE);
					break;
				case SDCard:
					boolean flag = isExistSDCard();
					if (flag) {
						os = new FileOutputStream(createFile(uri));
					} else {
						throw new RuntimeException("SD卡不存在");
					}
					break;
				}

				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new NullPointerException(
					"type == null || uri == null || bitmap == null");
		}
	}

	/**
	 * 返回文件大小
	 * 
	 * @param type
	 * @param uri
	 * @return
	 */
	public int getFileSize(StoreType type, String uri) {
		int size = 0;
		if (type != null && uri != null) {
			try {
				switch (type) {
				case App:
					InputStream is = context.openFileInput(uri);
					// The size is what available() reports for a freshly opened stream, returned
					// as an int.
					size = is.available();
					break;
				case SDCard:
					boolean flag = isExistSDCard();
					if (flag) {
						FileInputStream fis = new FileInputStream(uri);
						size = fis.available();
					} else {
						throw new RuntimeException("SD卡不存在");
					}
					break;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new NullPointerException("type == null || uri == null");
		}
		return size;
	}

	/**
	 * 读取某个文件的全部字节，失败时返回null
	 * 
	 * @param type
	 * @param uri
	 * @return
	 */
	public byte[] readByte(StoreType type, String uri) {
		byte[] b = null;
		// A null type or uri still throws here because this call is outside the try; any other
		// failure, such as a file that cannot be opened, leads to a null result.
		InputStream is = readInputStream(type, uri);
		try {
			b = toByteArray(is);
		} catch (Exception e) {
			b = null;
		}
		return b;
	}

	/**
	 * 读取一个对象
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public Object readObject(String fileName) throws Exception {
		// Deserializes a single object from App storage only; every exception propagates to the
		// caller.
		FileInputStream in = context.openFileInput(fileName);
		ObjectInputStream objIn = new ObjectInputStream(in);

		Object back = null;
		back = objIn.readObject();
		objIn.close();
		return back;
	}

	/**
	 * 写入一个对象
	 * 
	 * @param fileName
	 * @param obj
	 * @throws Exception
	 */
	public void writeObject(String fileName, Object obj) throws Exception {
		// Serializes obj into App storage and replaces any previous file; obj and everything it
		// references must be Serializable, or an exception propagates.
		FileOutputStream out = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);
		ObjectOutputStream objOut = new ObjectOutputStream(out);
		objOut.writeObject(obj);
		objOut.flush();
		objOut.close();
	}
}
