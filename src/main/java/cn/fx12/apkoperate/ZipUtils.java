/*
 * Builds zip archives from files and directory trees, optionally keeping only files whose entry
 * path ends with a given suffix. ZipFiles prepares a fresh target under the tmp directory of
 * external storage. The zipFiles overloads open one ZipOutputStream and feed each root to zipFile,
 * which recurses into directories and builds entry names from the parent path. Streams are closed
 * in finally blocks, so a failure midway still releases the output file before the caller sees the
 * exception.
 */
package cn.fx12.apkoperate;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 压缩打包类
 * 
 * 并且有能力按照文件的类型来打包和压缩
 * 
 *
 */  
public class ZipUtils  
{  
  private static final int BUFF_SIZE = 2048;
  private static final String ZIP_CODE="UTF-8";
  /**
   * 封装的方法，得到要打包的文件集合
   * 
   * 这里需要注意的是外部存储的路径问题 外部存储卡
   * 
   * Environment.getExternalStorageDirectory()
   * @param strings 要打包的文件路径
   * @param filename 生成的压缩文件名，放在外部存储的tmp目录下
   * @param ext_type 文件名的后缀
   */
  public static void ZipFiles(String[] strings,String filename,String ext_type){
	  // Each path string becomes a root of the archive, named by its last component only.
	  File[] files = new File[strings.length];
	  for(int i=0;i<strings.length;i++){
		  files[i]= new File(strings[i]);
	  }
	  File tmpFile = new File(Environment.getExternalStorageDirectory()+File.separator+"tmp");
	  if(!tmpFile.exists()){
		  // mkdir creates only the last level, so the external storage root must already exist.
		  tmpFile.mkdir();
	  }
	  File zipTarget=new File(tmpFile,filename);
	  if(zipTarget.exists()){
		  // An archive of the same name is replaced rather than kept.
		  zipTarget.delete();
	  }
	  try {
		zipTarget.createNewFile();
		//开始压缩了
		zipFiles(files, zipTarget, ext_type);
	} catch (IOException e) {
		e.printStackTrace();
		// a broken archive is not left behind, so its absence tells the caller that zipping failed
		zipTarget.delete();
	} 
  }
  /** 
   * 
   * 压缩文件和文件夹 
   * ext_type 过滤那些文件
   * @param resFileList 要压缩的文件或文件夹 
   * @param zipFile 生成的zip文件 
   * @throws IOException 
   */  
  private static void zipFiles(File[] resFileList, File zipFile,String ext_type) throws IOException {  
    ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(   
        new FileOutputStream(zipFile),BUFF_SIZE));  
    try {
      for (File resFile : resFileList) {  
        zipFile(resFile, zipout, "",ext_type);  
      }  
    } finally {
      zipout.close();  
    }
  }  
  /** 
   *   
   * @param resFileList 要压缩的文件(夹)列表 
   * @param zipFile 生成的压缩文件 
   * @param comment 压缩文件的注释 
   * @throws IOException 当压缩过程出错时抛出 
   * ext_type 过滤文件,不用这个参数？
   */  
  public  static void zipFiles(Collection<File> resFileList, File zipFile,String comment,String ext_type) throws IOException {  
    ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(   
        new FileOutputStream(zipFile), BUFF_SIZE));  
    try {
      for (File resFile : resFileList) {  
        zipFile(resFile, zipout, "",ext_type);  
      }  
      // The comment is set before close, since closing writes the end records of the archive where
      // the comment is stored.
      zipout.setComment(comment);  
    } finally {
      zipout.close();  
    }
  }  
  /** 
   * 压缩文件 
   * 有些压缩需要过来掉不必要的文件格式
   * @param resFile 需要压缩的文件（夹） 
   * @param zipout 压缩的目的文件 
   * @param rootpath 压缩的文件路径 
   * @param ext_type 过滤的文件类型
   * @throws FileNotFoundException 找不到文件时抛出 
   * @throws IOException 当压缩过程出错时抛出 
   */  
  private static void zipFile(File resFile, ZipOutputStream zipout, String rootpath,String ext_type)  
      throws FileNotFoundException, IOException {  
	  
	//是文件夹，进行相应的操作 之后继续递归
    if (resFile.isDirectory()) {  
    	/**
    	 * 在 Android 系统下文件的分隔符"/",而在实际加密过程中可能是“\“ 这个
    	 */
      if(resFile.canRead()){
    	  //可读是按照是否有授权用户读
    	
	      File[] fileList = resFile.listFiles();  
	      // An empty directory still gets an entry, whose name ends with a separator so readers
	      // treat it as a folder.
	      if(fileList.length == 0){
	    	  //空目录
	    	  ZipEntry zipEntry = new ZipEntry(rootpath + (rootpath.trim().length() == 0 ? "" : File.separator)
	                    + resFile.getName() + File.separator);  
	    	  zipout.putNextEntry(zipEntry); 
	    	  zipout.setEncoding(ZIP_CODE);
		      zipout.flush();  
		      zipout.closeEntry(); 
	      }
	      else{
		      // Top-level items have an empty rootpath and get no leading separator; for example a
		      // root "apps" holding "a.apk" yields entry "apps/a.apk", since the separator on
		      // Android is "/".
		      rootpath = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator)  
			          + resFile.getName();  
			      System.out.println("  get: " + rootpath); 
			      for (File file : fileList) {  
			         //继续递归
				     zipFile(file, zipout, rootpath,ext_type);  
			      } 
	      }
      } else {
        // An unreadable directory is skipped along with its contents, and zipping continues with
        // the next item.
        System.out.println(" can not read");
      }

    } else {  
      
      if(resFile.canRead()){
    	   rootpath = rootpath+ (rootpath.trim().length() == 0 ? "" : File.separator)  
           + resFile.getName(); 
    	   
    	   
    	   //过滤文件类型
    	   if(ext_type!=null){
    		   int ext_index=rootpath.lastIndexOf(ext_type);
    		   //文件名不以该后缀结尾，直接跳过
    		   if(ext_index==-1||ext_index!=rootpath.length()-ext_type.length()){
    			   return;
    		   }
    	   }
    	   //符合类型的，能读的，开始压缩第一步
    	   byte[] buffer = new byte[BUFF_SIZE];  
    	  
	       //对文件流加上buffer 若不加，效率很低 
	       BufferedInputStream in = new BufferedInputStream(  
	              new FileInputStream(resFile), BUFF_SIZE);  
	             
	       //读取resFile原文件，把字节保存到buffer中
	       ZipEntry zipEntry = new ZipEntry(rootpath);  
	       zipout.putNextEntry(zipEntry);  
	       zipout.setEncoding(ZIP_CODE);
	             
	       int realLength;  
	       //!=-1 说明文件还没有写完
	       try {
	         // Each read copies at most BUFF_SIZE bytes and returns -1 at end of file, so an empty
	         // file yields an entry with no data.
	         while ((realLength = in.read(buffer)) != -1) {  
		           zipout.write(buffer, 0, realLength);  
		     } 
	       } finally {
	         in.close();  
	       }
	       zipout.flush();  
	       zipout.closeEntry();  
      } else {
        System.out.println(resFile.getAbsolutePath()+ " !! can not  read");
      }
    }  
  }  
}
