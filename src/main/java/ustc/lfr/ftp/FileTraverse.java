package ustc.lfr.ftp;

import android.os.Environment;

import java.io.File;

public class FileTraverse {
	//获取路径
	public static final String SDPATH_STRING = Environment.getExternalStorageDirectory().getAbsolutePath();

	public void FileTraverse(String path,String lastname) {
		String localPath=SDPATH_STRING+File.separator+path; 
	};
}
