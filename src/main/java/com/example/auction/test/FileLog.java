/*
 * Holds one lazily created instance that points at auction_log.txt in external storage. writeFile
 * appends a string's bytes to whichever file it is given.
 */
package com.example.auction.test;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileLog {
	
	private static FileLog fl;
	
	private File file = null;
	
	private FileLog(){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/auction_log.txt";
		file = new File(path);
	}
	
	public static FileLog getInstance(){
		if(fl == null){
			fl = new FileLog();
		}
		return fl;
	}
	
	public void printLog(String info){
	}
	
	/**
	 * Opens in append mode and creates the file if missing. Bytes use the platform default
	 * charset. Failures are printed, not thrown, so callers cannot tell a write failed.
	 */
	public void writeFile(String info,File file){
		ByteArrayInputStream in = new ByteArrayInputStream(info.getBytes());
		FileOutputStream fos = null;
		byte[] buf = new byte[1024];
		int len = 0;
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);
			while((len = in.read(buf)) != -1){
				fos.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				in.close();
				if(fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
