/*
 * Builds an ActivityResponse from a server reply. errCode, msg and miles come from the top level.
 * A list of ItemBean objects comes from an array whose key can be chosen through setListKey before
 * parse is called; otherwise the key is "postslist".
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.ActivityResponse;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class ActivityResponseParser extends BaseParser<ActivityResponse> {
	
	/**
	 * Key of the array that parse reads. When StringUtil.isNotNull rejects it, the key "postslist"
	 * is used instead.
	 */
	private String listKey;
	public void setListKey(String listKey){
		this.listKey=listKey;
	}

	@Override
    public ActivityResponse parse(String paramString) {
        ActivityResponse result = null;
        try {
            result=new ActivityResponse();
            JSONObject jsonObject = JSONObject.parseObject(paramString);
            result.code=jsonObject.getIntValue("errCode");
            result.msg=jsonObject.getString("msg");
            result.miles=jsonObject.getString("miles");
            JSONArray array=null;
            if(StringUtil.isNotNull(listKey)){
            	 array = jsonObject.getJSONArray(listKey);
            }else{
            	 array = jsonObject.getJSONArray("postslist");
            }
            // Without the array, postslist is never assigned here.
            if (array != null) {
                result.postslist = JSON.parseArray(array.toJSONString(), ItemBean.class);
            }
        } catch (JSONException e) {
            // The response is created before parsing, so a JSONException still returns it with the
            // fields set before the failure.
            e.printStackTrace();
        }
        return result;
    }
}
