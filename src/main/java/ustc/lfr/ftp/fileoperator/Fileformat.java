/*
 * Describes one directory entry by its parent directory string and its name; size, modification
 * time, type and readability are read from disk at each call.
 */
package ustc.lfr.ftp.fileoperator;

import java.io.File;

public class  Fileformat
{
	private File tempfile;
	private String filename;
	private String dirpath;
	
	
	public Fileformat(String dir,String filename)
	{
		this.tempfile=new File(dir,filename);
		this.filename=filename;
	    this.dirpath=dir;
	}
	
	public String getParent()
	{
		return dirpath;
	}
	
	public String getPath()
	{
		return dirpath+File.separator+filename;
	}
	
	
	public long  getLastModified()
	{
		return tempfile.lastModified();
	}
	
	public String getFilename()
	{
		return filename;
	}
	
	
	/**
	 * Returns the extension with its dot, so "a.b.txt" gives ".txt"; no dot, or a dot only at the
	 * start as in ".profile", gives the string "null".
	 */
	public String getLastname()
	{
		   String lastname;
	   int i =filename.lastIndexOf(".");
	   if (i>0) 
	   lastname=filename.substring(i);
	   else 
		   lastname="null";
	   return lastname;
	}

	public long getSize()
	{
		return tempfile.length();
	}
	
	public boolean isdir()
	{
		return tempfile.isDirectory();
	}
	
	public boolean canRead()
	{
		return tempfile.canRead();
	}
	
}
