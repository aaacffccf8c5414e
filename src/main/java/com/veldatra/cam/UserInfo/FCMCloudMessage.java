package com.veldatra.cam.UserInfo;

import java.util.Map;

/**
 * Push payload parsed by Gson: dataType names the kind (LIKE_MESSAGE, MESSAGE_CLOUD, ...) and
 * contentData carries its fields.
 */
public class FCMCloudMessage {
    private String dataType;
    private Map<String, Object> contentData;

    public String getDataType() {
        return dataType;
    }

    public Map<String, Object> getContentData() {
        return contentData;
    }
}
