/*
 * Checks, creates and deletes entries by a path relative to the external storage root, joined to
 * it with "/" by resolveFile. Each method first returns false when that storage is not mounted or
 * the path is empty, and a null path throws NullPointerException.
 */
package com.ZenvaLix;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

	protected static boolean existsInExternal(String path)
	{
		if (!isExternalMounted() || path.equals(""))
		{
			return false;
		}
		File f = resolveFile(Environment.getExternalStorageDirectory().toString(),path);
		return f.exists();
	}

	protected static boolean createDirectory(String path)
	{
		if (!isExternalMounted() || path.equals(""))
		{
			return false;
		}
		File f = resolveFile(Environment.getExternalStorageDirectory().toString(),path);
		f.mkdir();
		// Returns isDirectory rather than mkdir's result, so a directory that already exists also
		// yields true; mkdir makes only the last path level.
		return f.isDirectory();
	}

	protected static boolean isExternalMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	protected static boolean deleteFile(String path)
	{
		boolean result = false;
		SecurityManager security = new SecurityManager();
	
		if (!isExternalMounted() || path.equals(""))
		{
			return false;
		}
	
		File f = resolveFile(Environment.getExternalStorageDirectory().toString(),
				path);
		security.checkDelete(f.toString());
		// Only regular files are deleted; a directory or a missing path returns false.
		if (f.isFile())
		{
			try
			{
				result = f.delete();
			} catch (SecurityException e)
			{
				e.printStackTrace();
			}
	
		}
		return result;
	
	}

	private static File resolveFile(String base, String name)
	{
		return new File(base + "/" + name);
	}
	
}
