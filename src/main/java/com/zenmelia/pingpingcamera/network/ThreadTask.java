/*
 * Runs one POST on whatever thread executes it, parses the JSON reply into a BaseModel subtype
 * with Gson and reports the outcome to a Handler using the caller's message codes. OK means the
 * status equals "success", FAIL means any other status, and EMPTY means an empty reply or any
 * parsing error.
 */
package com.zenmelia.pingpingcamera.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmelia.pingpingcamera.obj.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ThreadTask implements Runnable {

    private String         url;
    private HashMap<String, String> params;
    private HashMap<String, String> fileParams;
    private Type     type;
    private Handler  handler;

    private int              OK;
    private int              FAIL;
    private int              EMPTY;

    public ThreadTask(String url, HashMap<String, String> params, HashMap<String, String> fileParams, Type type, Handler handler,
            int OK, int FAIL, int EMPTY) {
        this.url = url;
        this.params = params;
        this.fileParams = fileParams;
        this.type = type;
        this.handler = handler;
        this.OK = OK;
        this.FAIL = FAIL;
        this.EMPTY = EMPTY;
    }

	@Override
	public void run() {
		String result;
		// fileParams must not be null. An empty map selects the form-encoded httpPost, and any
		// entry selects the multipart postFile.
		if(fileParams.size()>0){
			result = HttpUtil.postFile(url, params, fileParams);
		}else{
			result = HttpUtil.httpPost(url, params);
		}
        
        Message msg = Message.obtain();
        if(TextUtils.isEmpty(result)){
        	handler.sendEmptyMessage(EMPTY);
        }else{
        	try{        		
    			// type must describe BaseModel or a subclass. A failed parse, a wrong type or a
    			// null result makes this block throw, and the catch sends EMPTY.
    			BaseModel res = new Gson().fromJson(result, type);
    			if("success".equals(res.getStatus())){
    				msg.what = OK;
    			}else{
    				msg.what = FAIL;
    			}
    			msg.obj = res;
    			handler.sendMessage(msg);
        	}catch(Exception e){
        		handler.sendEmptyMessage(EMPTY);
        		e.printStackTrace();
        	}
        }
	}

}
