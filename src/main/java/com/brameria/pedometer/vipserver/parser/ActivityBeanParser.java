/*
 * Turns a server reply into one ItemBean. The nested "post" object is bound to the bean's fields,
 * and the top-level errCode and msg are then written onto it as code and msg.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class ActivityBeanParser extends BaseParser<ItemBean> {

    @Override
    public ItemBean parse(String paramString) {
        ItemBean result = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(paramString);
            JSONObject object=jsonObject.getJSONObject("post");
            if(object!=null){
                result=JSON.parseObject(object.toJSONString(), ItemBean.class);
            }
            // An absent "post" still yields an empty bean, so callers get code and msg even when
            // the reply carries no item.
            if(result==null){
                result=new ItemBean();
            }
            result.code=jsonObject.getIntValue("errCode");
            result.msg=jsonObject.getString("msg");
        } catch (JSONException e) {
            // A malformed reply is only printed. The method returns null if parsing failed before
            // the bean existed.
            e.printStackTrace();
        }
        return result;
    }
}
