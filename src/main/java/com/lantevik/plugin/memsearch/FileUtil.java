package com.lantevik.plugin.memsearch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtil
{
	/**
	 * Returns the whole file decoded with the default charset. Any exception yields "" and
	 * discards any content read so far.
	 */
	public static String readFileText(File file)
	{	
		String content = "";
		try 
		{
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file));
			byte[] tempbuffer = new byte[1024*2];
			int bytes = 0;
			// Decoded once at the end, so a character split between two reads stays whole.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while ((bytes = bis.read(tempbuffer)) != -1) 
			{
				buffer.write(tempbuffer, 0, bytes);
			}
			bis.close();// 关闭文件
			content = buffer.toString();
		} 
		catch (Exception e) 
		{
		}
		return content;
	}
}
