/*
 * Reads a carousel reply into an ActivityResponse, the same result type as ActivityResponseParser.
 * Unlike that parser, it takes its ItemBean list from the fixed "carousel" key instead of a
 * configurable one.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.ActivityResponse;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class LunBoResponseParser extends BaseParser<ActivityResponse> {
	
	@Override
    public ActivityResponse parse(String paramString) {
        ActivityResponse result = null;
        try {
            result=new ActivityResponse();
            JSONObject jsonObject = JSONObject.parseObject(paramString);
            result.code=jsonObject.getIntValue("errCode");
            result.msg=jsonObject.getString("msg");
            // Carousel items are stored in postslist, so code that reads an ActivityResponse finds
            // them in the same field as activity posts. A missing array leaves that field
            // unassigned.
            JSONArray array = jsonObject.getJSONArray("carousel");
            if (array != null) {
                result.postslist = JSON.parseArray(array.toJSONString(), ItemBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
