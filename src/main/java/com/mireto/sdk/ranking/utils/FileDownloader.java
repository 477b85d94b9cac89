/*
 * Downloads one URL to a file path on its own thread and reports the outcome through
 * LoadingListener.OnLoadingFinished. Data goes to a ".temp" sibling first and is renamed to the
 * target only after the whole body is read, so a failed transfer leaves no partial target. An
 * existing target counts as success without any network access.
 */
package com.mireto.sdk.ranking.utils;

import com.mireto.sdk.ranking.inter.LoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends Thread {
	private String url;
	private String path;
	private LoadingListener listener;
	private boolean running=true;
	//下载开始时间，超过10秒则超时
	long startTime=0;
	public FileDownloader(String url,String path,LoadingListener listener){
		this.url=url;
		this.path=path;
		this.listener=listener;
	}
	private void downloadFile(String url_str,String path) throws Exception{
		startTime=System.currentTimeMillis();
		if(new File(path).exists()){
			//file exist
			return;
		}
		File tempfile = new File(path + ".temp");//临时的文件名
		File parent_dir = tempfile.getParentFile();
		if (!parent_dir.exists()) {
			parent_dir.mkdirs();
		}
		if (tempfile.exists()) {
			tempfile.delete();
		}
		tempfile.createNewFile();
		URL url_open = new URL(url_str);
		HttpURLConnection uc = (HttpURLConnection) url_open.openConnection();
		uc.setConnectTimeout(2000);
		FileOutputStream out = null;
		try{
			InputStream is = uc.getInputStream();
			out = new FileOutputStream(tempfile);

			byte[] buf = new byte[1024];     
			int value;
			// The 10 second limit counts from the start of downloadFile, connecting included, and
			// is checked only after each chunk arrives, so a read that blocks is not cut off by
			// it.
			while((value=is.read(buf))>0){      
				out.write(buf,0,value);
				long time_dur=System.currentTimeMillis()-startTime;
				if(time_dur>10000){
					throw new Exception("load file time out 10000");
				}
				if(!running){
					throw new Exception("user interrupt");
				}
			}
			out.close();    
			is.close();
		}catch(Exception e){
			//失败时关闭文件和连接，删除临时文件
			if(out!=null){out.close();}
			uc.disconnect();
			tempfile.delete();
			throw e;
		}

		tempfile.renameTo(new File(path));//临时文件变正式


	}
	@Override
	public void run() {
		try{
			downloadFile(url,path);
			listener.OnLoadingFinished(true,null);
		}catch(Exception e){
			listener.OnLoadingFinished(false,e.getMessage());
			e.printStackTrace();
		}
		// Thread.run with no Runnable target does nothing here.
		super.run();
	}


}
