/*
 * Reads and writes files in one of two places, chosen per call by a StoreType: the app's private
 * files directory, reached by name through the Context, or a filesystem path on external storage.
 * Each public read or write first checks its arguments for null and then picks how to open the
 * file from the StoreType. On the SDCard branch it calls isExistSDCard first, and for writes it
 * also calls createFile. Most I/O failures are rethrown wrapped in RuntimeException, but
 * readInputStream and readByte return null instead. readObject and writeObject use only private
 * storage and let their checked exceptions through.
 */
package com.weldedex.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.weldedex.filedao.WriteProgressBar;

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
 * 实现Android中本地文件的操作：包括在data/data/{package}/files和sdcard目录下操作文件
 * 
 * 1，异常统一拦截，需要外面自己解析，文件不存在等
 * 
 * 2，在操作前，需要判断文件的存在性，可以使用：**.isExistFile()
 * 
 * 3,读写方法每一个参数都需要判断是否为空
 * 
 * 4,附加功能:写下载进度条
 * 
 */

public class DefaultFileDao{
	
	/**
	 * Used for all private-storage access (opening, creating and deleting by name); the
	 * constructor guarantees it is never null.
	 */
	private Context context;
	
	/**
	 * App means uri is a bare file name inside the app's private files directory; SDCard means uri
	 * is a full path opened directly with java.io, not resolved against getRootPath.
	 */
	public enum StoreType{
		App, 
        SDCard
	}
	
	/**
	 * Rejects a null Context up front so every App branch can use it without checking.
	 */
	public DefaultFileDao(Context _context)
	{
		if (_context == null) 
		{
			throw new NullPointerException("context == null");
		}
		
		this.context = _context;
	}
	
	/**
	 * 读取位于data/data/{APP_NAME}/files下私有的文件,或者是位于sdcard的文件
	 * @param StoreType 选择文件位置:0:data/data/{APP_NAME}/files下	1：sdcard
	 * @param uri  文件路径
	 * @return
	 */
	public String readString(StoreType type, String uri)
	{
		if (type == null || uri == null) 
		{
			throw new NullPointerException("type == null || uri == null");
		}
		
		try {
			FileInputStream fis = null;
			switch (type) 
			{
				case App:
					//读取仅限当前应用程序的私有文件，其他程序无法访问
					fis = context.openFileInput(uri);
					break;
				case SDCard:
					boolean exist = isExistSDCard();
					if (!exist) {
						throw new RuntimeException("SD\u5361\u4e0d\u5b58\u5728");
					}
					//所有程序均可访问
					fis = new FileInputStream(uri);
					break;
			}
			
			//读取字符
			byte[] buf = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int hasRead = 0;
			// Copies in 1024-byte chunks until read returns -1 or 0; a 2500-byte file arrives as
			// chunks of 1024, 1024 and 452.
			while ((hasRead = fis.read(buf)) > 0) 
			{
				bos.write(buf, 0, hasRead);
			}
			
			// Bytes are decoded with the platform default charset.
			return new String(bos.toByteArray());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * @param StoreType 选择文件位置:0:data/data/{APP_NAME}/files下	1：sdcard
	 * @param uri  文件路径
	 * @return
	 */
	public InputStream readInputStream(StoreType type, String uri)
	{
		if (type == null || uri == null) 
		{
			throw new NullPointerException("type == null || uri == null");
		}
		// Stays null if opening fails, because the catch below swallows every exception, including
		// the unmounted-storage one; callers such as readByte must expect a null stream.
		InputStream inputStream=null;

		try {
			switch (type) 
			{
				case App:
					inputStream = context.openFileInput(uri);
					break;
				case SDCard:
					boolean exist = isExistSDCard();
					if (!exist) {
						throw new RuntimeException("SD\u5361\u4e0d\u5b58\u5728");
					}
					inputStream = new FileInputStream(uri);
					break;
					
			}
			
		} catch (Exception e) {}
	
		return inputStream;
	}
	private byte[] toByteArray(InputStream input) throws IOException
	{  
	     ByteArrayOutputStream output = new ByteArrayOutputStream();  
	     byte[] buffer = new byte[4096];  
	     int n = 0;  
	     // Stops only on -1, reading 4096 bytes at a time; a null input throws
	     // NullPointerException here, which readByte catches.
	     while (-1 != (n = input.read(buffer)))
	     {  
	            output.write(buffer, 0, n);  
	     }  
	     return output.toByteArray();  
	} 
	/**
	 * 写入字符串
	 * @param type
	 * @param uri
	 * @param text
	 */
	public void writeString(StoreType type, String uri, String text)
	{
		if (type == null || uri == null || text == null) 
		{
			throw new NullPointerException("type == null || uri == null || text == null");
		}
		
		try {
			FileOutputStream fos = null;
			
			switch (type) 
			{
				case App:
					// MODE_PRIVATE replaces any existing content of the named file.
					fos = context.openFileOutput(uri, Context.MODE_PRIVATE);
					break;
				case SDCard:
					boolean exist = isExistSDCard();
					if (!exist) {
						throw new RuntimeException("SD\u5361\u4e0d\u5b58\u5728");
					}
					
					// createFile only ensures the file exists, and FileOutputStream then truncates
					// it, so the text replaces existing content; parent directories must already
					// exist.
					fos = new FileOutputStream(createFile(uri));
					break;

			}
			
			// PrintStream encodes with the default charset and sets an error flag instead of
			// throwing, so write failures here do not reach the catch; close also closes fos.
			PrintStream ps = new PrintStream(fos);
			ps.print(text);
			ps.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 写入文件，可以写下载的进度
	 * @param type
	 * @param uri
	 * @param is
	 * @param pb
	 */
	public void writeInputStream(StoreType type, String uri, InputStream is,WriteProgressBar pb)
	{
		if (type == null || uri == null || is == null) 
		{
			throw new NullPointerException("type == null || uri == null || is == null");
		}
		
		try {
			FileOutputStream fos = null;
			
			switch (type) 
			{
				case App:
					fos = context.openFileOutput(uri, Context.MODE_PRIVATE);
					break;
				case SDCard:
					boolean exist = isExistSDCard();
					if (!exist) {
						throw new RuntimeException("SD\u5361\u4e0d\u5b58\u5728");
					}
					
					fos = new FileOutputStream(createFile(uri));
					break;

			}
			
			if (pb != null) 
			{
				// A total the caller already set is kept; otherwise available() gives only the
				// bytes readable without blocking, which for a network stream can be less than the
				// full length.
				if (pb.getTotal() ==0 )
				{
					pb.setTotal(is.available());
				}
				
			}
			
			byte[] buf = new byte[1024];
			int hasWrite = 0;
			int current = 0;
			while ((hasWrite = is.read(buf)) > 0) 
			{
				fos.write(buf, 0, hasWrite);
				fos.flush();
				
				//进度条写入
				if (pb != null) 
				{
					// Counts bytes written so far: a 3000-byte stream gives 1024, 2048, then 3000,
					// and isSendProgress decides whether each step is reported.
					current +=hasWrite;
					// Exceptions from the progress callbacks are swallowed so a failing listener
					// cannot abort the copy.
					try {
						if (pb.isSendProgress(pb.getTotal(), current)) 
						{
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
	
	/**
	 * 判断SD卡是否存在
	 * @return
	 */
	public boolean isExistSDCard()
	{
		//判断sd卡是否存在
		 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取存储卡目录
	 * @return
	 */
	public String getRootPath() 
	{
		//sd卡目录    也可以使用代码Environment.getExternalStorageDirectory().getAbsolutePath()拼出来
		File sdDirectory= Environment.getExternalStorageDirectory();
		String sdPath = "";
		try {
			// getCanonicalPath resolves symbolic links and relative segments; its IOException is
			// rethrown unchecked.
			sdPath = sdDirectory.getCanonicalPath();
		} catch (IOException e) {
			
			throw new RuntimeException(e);
		}
		return sdPath;
	}
	
	/**
	 * 判断指定文件是否存在
	 * @return
	 */
	public boolean isExistFile(StoreType type, String uri)
	{
		if (type == null || uri == null) 
		{
			throw new NullPointerException("type == null || uri == null");
		}
		
		boolean bl = false;
		switch (type) 
		{
			case App://在data/data/<packagename>/files
				try {
					// Private files are addressed only by name, so existence is tested by opening;
					// FileNotFoundException means absent.
					context.openFileInput(uri);
					bl = true;
				} catch (FileNotFoundException e) {
					bl = false;
				}
				break;
			case SDCard:
				File file = new File(uri);
				// No mount check is made here; an unmounted card simply reports false.
				bl = file.exists();
				break;
		}
		
		return bl;
	}
	
	/**
	 * 删除指定文件
	 * @param type
	 * @param uri
	 */
	public void delFile(StoreType type, String uri)
	{
		if (type == null || uri == null) 
		{
			throw new NullPointerException("type == null || uri == null");
		}

		boolean del = false;
		switch (type) 
		{
			case App://在data/data/<packagename>/files
				 del = context.deleteFile(uri);
				break;
			case SDCard:
				File file = new File(uri);
				del = file.delete();
				break;
		}
		
		// Both deleteFile and File.delete return false when the file is missing, so deleting an
		// absent file throws; check isExistFile first.
		if (!del)
		{
			throw new RuntimeException("del exception");
		}
	}
	
	/**
	 * 根据指定的路径创建文件
	 * @param uri
	 */
	private File createFile(String uri)
	{
		File file = new File(uri);
		try {
			// The boolean result is ignored, so an existing file is reused as is; a missing parent
			// directory makes this throw IOException, rethrown unchecked.
			file.createNewFile();
			return file;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 创建目录
	 * @param uri
	 */
	public void createDir(String uri)
	{
		if (uri == null) {
			throw new NullPointerException("uri == null");
		}

		File dir = new File(uri);
		// mkdir creates only the last path element and its result is ignored, so a missing parent
		// or an existing directory passes silently.
		dir.mkdir();
	}
	
	/**
	 * 写入位图
	 * @param type
	 * @param uri
	 * @param bitmap
	 */
	public void writeBitmap(StoreType type, String uri, Bitmap bitmap)
	{
		if (type == null || uri == null || bitmap == null) {
			throw new NullPointerException("type == null || uri == null || bitmap == null");
		}

		try {
			FileOutputStream fos = null;
			switch (type) 
			{
				case App:
					fos = context.openFileOutput(uri, Context.MODE_PRIVATE);
					break;
				case SDCard:
					boolean exist = isExistSDCard();
					if (!exist) {
						throw new RuntimeException("SD\u5361\u4e0d\u5b58\u5728");
					}

					fos = new FileOutputStream(createFile(uri));
					break;

			}

			//将位图写入文件中
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); 
			// The bitmap has just been compressed as PNG into fos, which is flushed and closed
			// here.
			fos.flush();  
		    fos.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 获取某个文件的大小
	* @param uri
	 * @return
	 */
	public int getFileSize(StoreType type,String uri)
	{
		if (type == null || uri == null) {
			throw new NullPointerException("type == null || uri == null");
		}
		int size = 0;
		
		try {
			switch (type) 
			{
				case App:
					FileInputStream  fis= context.openFileInput(uri);
					// Size comes from available() on a freshly opened stream, as an int, i.e.
					// bytes readable without blocking rather than a File length.
					size = fis.available();
					break;
				case SDCard:
					boolean exist = isExistSDCard();
					if (!exist) {
						throw new RuntimeException("SD\u5361\u4e0d\u5b58\u5728");
					}

					FileInputStream fos = new FileInputStream(uri);
					size = fos.available();
					
					break;

			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return size;
	}
	/**
	 * 读取byte[]
	 * @return
	 */
	public byte[] readByte(StoreType type,String uri)
	{
		// A null type or uri throws NullPointerException from readInputStream; any open or read
		// failure instead yields a null result.
		InputStream is = readInputStream(type, uri);
		byte[] bs = null;
		try {
			bs = toByteArray(is);
		} catch (Exception e) {
			
		}
		
		return bs;
	}
	/**
     * 读取对象
     * @param fileName
     * @return
     * @throws Exception
     */
    public Object readObject(String  fileName) throws Exception
    {
    	// Always reads from private storage; the file must hold a Java-serialized object written
    	// by writeObject, and its class must be present, or this throws.
    	FileInputStream in = context.openFileInput(fileName);
    	ObjectInputStream objIn = new ObjectInputStream(in);
    	Object back = objIn.readObject();
        objIn.close();
        return back;
    }
    
    /**
     * 写入对象
     * @param fileName
     * @param obj
     * @throws Exception
     */
    public void writeObject(String fileName, Object obj)throws Exception
    {
        //默认路径"data/data/PACKAGE_NAME/files"   
    	FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
    	// Overwrites the file; obj and every object it references must be Serializable, otherwise
    	// NotSerializableException reaches the caller.
    	ObjectOutputStream objOut=new ObjectOutputStream(out);
        objOut.writeObject(obj);
        objOut.flush();
        objOut.close();
        
    }
	
	
}
