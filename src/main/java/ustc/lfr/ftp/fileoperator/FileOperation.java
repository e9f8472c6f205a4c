/*
 * Provides file helpers for the external storage tree. Most methods take a path relative to the
 * storage root and prepend SDPATH_STRING; absoluteList, the recursive helpers, upload and download
 * take full paths. Name clashes are settled by inserting "(2)" before the extension, or appending
 * it, until the name is free. remove and copyTo report through the instance field running.
 * listFile walks a tree and gathers files whose extension is in a filter.
 */
package ustc.lfr.ftp.fileoperator;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;

import org.eclipse.jetty.util.IO;

//存放当用户选择后  需要复制/移动的路径

public class FileOperation
{

    public static final String  SDPATH_STRING= Environment.getExternalStorageDirectory().getAbsolutePath();	

    /**
     * Holds 0 when idle or finished, 1 while a remove or copy is in progress and -1 after one
     * fails; isRunning and getRunning both return it.
     */
    public int running=0;
	
    /**
     * Holds the full source and destination of the latest copyTo, and they are kept after it
     * returns.
     */
    public String tempstring="";
    public String tempstring2="";
    
    public FileOperation()
   {
	running=0;  
   
   }
    
    public static String getSDPath()
    {
    	 System.out.println(" sd path:  "+SDPATH_STRING);
    	return SDPATH_STRING;
    }
    
    
    public int isRunning()
    {
    	return running;
    }

    
    /**
     * A null name means "NewFolder". On a clash "(2)" is added to the end each round, so
     * "NewFolder" becomes "NewFolder(2)", then "NewFolder(2)(2)". Parents are created too by
     * mkdirs.
     */
    public static boolean mkdir(String dirString)
    {
    	boolean sth;
    	
    	String tempString;
    	if(dirString==null)
    		tempString=SDPATH_STRING+File.separator+"NewFolder";
    	else
    		tempString=SDPATH_STRING+File.separator+dirString;
    	
    	File tempfile=new File(tempString);
    	
    	while (tempfile.exists())
    	{
    		tempString+="(2)";
    	    tempfile=new File(tempString);
    	}
    	
    	sth=tempfile.mkdirs();
    	
    	return sth;
    }
    
    
    
    public static boolean mkfile(String fileString)
    {
    	boolean sth = false;
    	
    	String tempString;
    	
    	if(fileString==null)
    		tempString=SDPATH_STRING+File.separator+"NewTxt.txt";
    	else
    		tempString=SDPATH_STRING+File.separator+fileString;
    	
    	File tempfile=new File(tempString);
    	
    	while(tempfile.exists())
    	{	
    		
    		// The "(2)" goes before the path's last dot, so "NewTxt.txt" turns into
    		// "NewTxt(2).txt", then "NewTxt(2)(2).txt"; with no dot it is appended at the end.
    		int i =tempString.lastIndexOf(".");

     	   if (i<0) 
     		   i=tempString.length();
     	   
     	   tempString=tempString.substring(0, i)+"(2)"+tempString.substring(i);
    	
     	    tempfile=new File(tempString);
    	}
    	
    	// An IOException from createNewFile is logged and leaves the result false.
    	try {
			sth=tempfile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return sth;
    }
    
    
    
    
    /**
     * Returns true only for an existing directory with no entries; a missing path or a plain file
     * gives false.
     */
    public static boolean isdirEmpty(String dirString)
    {
    	boolean isEmpty=false;
    	
    	dirString=SDPATH_STRING +File.separator+dirString;
    	File tempFile =new File(dirString);
    	
    	if(tempFile.exists()&&tempFile.isDirectory())
    		if(tempFile.list().length==0)
    			isEmpty=true;
    	return isEmpty;
    }
    

    
    /**
     * Takes a full path; each entry's Fileformat keeps this directory string and the bare entry
     * name.
     */
    public static Fileformat[] absoluteList(String dirString)
    {
    	File myFile=new File(dirString);
    	
    	Fileformat fileformat[];
    	
    	String tempString[]=myFile.list();
    	
    	// list() gives null for a folder that cannot be read, which is answered as for no folder
    	if(myFile.exists()&&myFile.isDirectory()&&tempString!=null)
    	{
    		
    		fileformat=new Fileformat[tempString.length];
    		
    		for(int i =0; i<tempString.length;i++)
    			fileformat[i]=new Fileformat(dirString, tempString[i]);
    	}
    	else{
    		System.out.println("!!!   ！！！！ ！！！！！！！");
    		fileformat=null;
    	}
    		
    	return fileformat;
    }
    
    
    /**
     * A null argument lists the storage root itself.
     */
    public static Fileformat[] listall(String dirString)
    {
    	if(dirString==null)
    		dirString=SDPATH_STRING;
    	else
    		dirString=SDPATH_STRING+File.separator+dirString;
    
    	return absoluteList(dirString);
    	
    	
    }
    
    
    
    //检查对应的dir文件是不是目录文件，若存在，则返回true，否则则返回false
    public static boolean  isdir(String dirString)
    {
    	boolean tempboolean;
    	dirString=SDPATH_STRING +File.separator+dirString;
    	File myFile=new File(dirString);
    	tempboolean=myFile.isDirectory();
    	System.out.println("      dir"+dirString+"   "+tempboolean);
    	return tempboolean;
    	
    }
    

    /**
     * Sets running to 1, deletes recursively, then sets 0 on success or -1 on failure; the caller
     * is blocked until it is done.
     */
    public void remove(String dirString)
    {
    	boolean sth;
    	running=1;
    	
    	dirString=SDPATH_STRING +File.separator+dirString;
    	
    	sth=removeaction(dirString);
    	if(sth)
    		running=0;
    	else
    		running=-1;
    	
    }
    
    
    public int getRunning()
    {
    	return running;
    }
    

    
   
    
    
    /**
     * Works depth-first: children are removed before their directory. The loop stops at the first
     * child that fails, and the directory is then left in place; anything else is deleted
     * directly.
     */
    public static boolean removeaction(String dirString)
    {
    	File tempFile =new File(dirString);
    	
    	boolean tempboolean;
    	
    	if(tempFile.isDirectory()&&(!isdirEmpty(dirString)))
    	{
    		String []tempString=tempFile.list();
    		
    		tempboolean=true;
    		
    		for(int i =0; i< tempString.length&&tempboolean;i++)
    		{
    			tempboolean=removeaction(dirString+File.separator+tempString[i]);
    		}
    		
    		if(tempboolean)
    			tempboolean=tempFile.delete();
    	}
    	else
    		tempboolean=tempFile.delete();
    		
    	return tempboolean;
    }
    
    
    
    /**
     * renameString is a bare name placed in the source's parent, so rename("docs/a.txt","b.txt")
     * targets "docs/b.txt" under the root. An existing file with that name is deleted first, and
     * if that delete fails no rename is tried.
     */
    public static boolean  rename(String sourceString, String renameString)
    {
    	boolean tempboolean;
    	
    	sourceString=SDPATH_STRING +File.separator+sourceString;
    	
    	File tempFile=new File(sourceString);
    	
    	int i=sourceString.lastIndexOf(File.separator);
    	
    	renameString=sourceString.substring(0, i)+File.separator+renameString;
    	
    	File tempFile2=new File(renameString);
    	if(tempFile2.exists())
    		tempboolean=tempFile2.delete();
    	else
    		tempboolean=true;
    	
    	if(tempboolean)
    		tempboolean=tempFile.renameTo(tempFile2);
    	
    	return tempboolean;
    }
    
    
    public static boolean exist(String dirString)
    {
    	boolean temp;
    	dirString=SDPATH_STRING +File.separator+dirString;
    	
    	File tempFile=new File(dirString);
    	
    	temp=tempFile.exists();
    	
    	return temp;
    }
    
    
    /**
     * destination is a directory relative to the root. The file keeps its name, with "(2)"
     * inserted before its last dot on each clash, e.g. "a.txt" then "a(2).txt". The result of
     * File.renameTo is returned as is.
     */
    public static boolean moveTo(String source,String destination)
    {
    	boolean tempboolean;
    	
    	source=SDPATH_STRING +File.separator+source;
    	int tempint=source.lastIndexOf(File.separator);
    	String fileString=source.substring(tempint+1);
    	destination=SDPATH_STRING +File.separator+destination;
    	
    	File srcFile=new File(source);
    	File t=new File(destination,fileString);
    	
    	while(t.exists())
    	{
    		if(fileString.contains("."))
    		{
    			   int i =fileString.lastIndexOf(".");
    			   fileString=fileString.substring(0, i)+"(2)"+fileString.substring(i);
    		}else
    			fileString+="(2)";
    		
    		t=new File(destination,fileString);
    	}
    	
    	
    	
    	
    	tempboolean=srcFile.renameTo(t);
    	
    	return tempboolean;
    }
    
    
    //不能将某个文件夹复制到该文件夹中
    public  void copyTo(String source,String destination)
    {
    	// A separator is added to both sides, so "music" is not taken as a parent of "music2",
    	// while copying "music" into "music/sub" is refused with running -1.
    	if((destination+File.separator).startsWith(source+File.separator))
    	{
    		System.out.println(" copy To error");
    		running=-1;
    	}
    	else
    	{
    		tempstring=SDPATH_STRING +File.separator+source;
    	   tempstring2=SDPATH_STRING +File.separator+destination;
    	   running=1;
    	   
    	   boolean tempboolean;
    	   
    	   tempboolean=copyToAction(tempstring,tempstring2);
    	   
    	   if(tempboolean)
    		   running=0;
    	   else
    		   running=-1;
    	}
    }
    
    

    

    public boolean copyToAction(String source,String dest)
    {
    	boolean tempboolean=true;
    	
    	File srcFile=new File(source);
    	int position=source.lastIndexOf(File.separator);
    	if(position<0)
    		position=0;
    	// position points at the separator, so filename keeps it, e.g. "/b.txt"; File(dest,
    	// "/b.txt") still resolves to dest/b.txt.
    	String filename=source.substring(position);
    	File destFile;
    	
    	
    	FileInputStream in=null;
    	OutputStream out=null;
    	
    	byte[] buf=null;
    	int len;
    	
    	if(!srcFile.isDirectory())
    	{
    		
    		destFile=new File(dest,filename);
    		
    		
    		
    		// For files, "(2)" goes before the last dot; directories in the branch below just get
    		// "(2)" appended.
    		while(destFile.exists())
    		{
    			if(filename.contains("."))
    			{
    				   int i =filename.lastIndexOf(".");
    				   filename=filename.substring(0, i)+"(2)"+filename.substring(i);
    			}else
    				filename+="(2)";
    			
    			   destFile=new File(dest,filename);
    		}
    		
    		try
    		{
				in=new FileInputStream(srcFile);
	    		out=new FileOutputStream(destFile);
	    		
	    		buf =new byte[1024];
	    		
				while((len=in.read(buf))>0)
					out.write(buf, 0, len);
				
				// The streams are closed here and again in finally, so they are released when a
				// read or write throws.
				in.close();
				out.close();
				
			} catch (FileNotFoundException e) {
				tempboolean=false;
				e.printStackTrace();
			} catch (IOException e) {
				tempboolean=false;
				e.printStackTrace();
			} finally {
				IO.close(in);
				IO.close(out);
			}
 
    		
    	}
    	else{
    		
    		destFile=new File(dest+File.separator+filename);
    		
    		while(destFile.exists())
    		{
    			filename+="(2)";
    			   destFile=new File(dest+File.separator+filename);
    		}
    		
    		// The copied folder's mkdir result is the starting value, and each child's result is
    		// then folded in.
    		tempboolean=destFile.mkdir();
			
    		if(!isdirEmpty(source))
    		{
    			String []tempfilelist=srcFile.list();
    			
    			for(int i=0; i< tempfilelist.length;i++)
    			{
    				 // The recursive call comes first in the &&, so every child is still copied
    				 // after one fails, while the result stays false.
    				 tempboolean=copyToAction(source+File.separator+tempfilelist[i], dest+File.separator+filename)&&tempboolean;
    			}
    		}             
    	}
    	

		return tempboolean;

    }
    
    
    
    /**
     * dirString is the full target path; the given stream is read to its end but not closed here.
     */
    public static boolean upload(String dirString,FileInputStream fileInputStream)
    {
    	Boolean uploadBoolean=false;
    	File destFile=new File(dirString);
    	
    	int position=dirString.lastIndexOf(File.separator);
    	// filename keeps its leading separator, and the clash loop inserts "(2)" before its last
    	// dot, so ".../a.txt" becomes ".../a(2).txt".
    	String filename=dirString.substring(position);
    	String dest=dirString.substring(0, position);
    	
    	
    	
		OutputStream out=null;
		byte[] buf=null;
    	int len;
    	
    	while(destFile.exists())
		{
			int i =filename.lastIndexOf(".");
			   
			if (i<0) 
				   i=filename.length();
			   
			   filename=filename.substring(0, i)+"(2)"+filename.substring(i);
			   
			   destFile=new File(dest,filename);
		}
    	
    	
		try {
			out=new FileOutputStream(destFile);
    		
    		buf =new byte[1024];
    		
			while((len=fileInputStream.read(buf))>0)
				out.write(buf, 0, len);
			out.close();
			uploadBoolean=true;
			
		}catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally {
			IO.close(out);
		}
		// a failed upload leaves no partial file behind
		if(!uploadBoolean)
			destFile.delete();
		
    	
    	return uploadBoolean;
    }
    
    
    /**
     * Opens a full path for reading; a missing file is logged and gives null, and the caller must
     * close the stream.
     */
    public static FileInputStream download(String dirString)
    {
    	FileInputStream downloadFileInputStream =null;
    	
    	try {
			downloadFileInputStream=new FileInputStream(dirString);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	
		return downloadFileInputStream;
		
    }
    
    //传入的共享文件列表所在路径 与 筛选类型
    public static Fileformat[] listFile(String dirString,String sAll[])
    {
    	if(dirString==null)
    		dirString=SDPATH_STRING;
    	else
    		dirString=SDPATH_STRING+File.separator+dirString;
    	
    	Fileformat[] tempFileformats;
    	// The same set is filled through every recursion level. Fileformat keeps Object's identity
    	// equality, so the set removes no duplicate paths, and the array order follows the set's
    	// iteration, not the folder's order.
    	HashSet<Fileformat> tempsort=new HashSet();
    	
    	tempsort=listFileAction(dirString,sAll,tempsort);
    	
    	tempsort.remove(null);   //去掉值为空的数据
    	
    	int p=tempsort.toArray().length;
    	
    	tempFileformats=new Fileformat[p];
    	
    	for (int i=0;i<p;i++)
    		tempFileformats[i]=(Fileformat) tempsort.toArray()[i];
    	 	
    	return tempFileformats;
    	
    }
    
    
    
    /**
     * The set passed in is the one filled and returned. Directories are searched regardless of the
     * filter, and unreadable entries are logged and skipped.
     */
    public static HashSet<Fileformat> listFileAction(String dirString,String sAll[],HashSet<Fileformat> tempsort)
    {
    	
    	Fileformat []FileformatSrc=absoluteList(dirString);
    	int tempint=FileformatSrc==null?0:FileformatSrc.length;
    	
    	
    		for(int i=0;i<tempint;i++)
    		{
    			if(FileformatSrc[i].canRead()) 
    			{
    				if(FileformatSrc[i].isdir())
    				{
    					tempsort=listFileAction(FileformatSrc[i].getPath(),sAll,tempsort);
    				}
    				else
    				{
    					for(int j=0;j<sAll.length;j++)
    					{
    						// Filter entries must include the dot, such as ".mp3", because
    						// getLastname does; a filter entry "null" matches files without an
    						// extension.
    						if(FileformatSrc[i].getLastname().equals(sAll[j]))
    							tempsort.add(FileformatSrc[i]);
    					}
    				}
    					
    			}
    				else
    				{
    					System.out.println("can not read file "+FileformatSrc[i].getPath());
    				}
    		}
    	
    	tempsort.remove(null);   //去掉值为空的数据
    	
    	return tempsort;
    }
}
