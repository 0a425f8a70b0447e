/*
 * Outer envelope that Gson fills from a reply, with context kept as raw JSON. BaseRequest.execute
 * stores the full reply text in responseJson after parsing.
 */
package com.priretia.base.http.model;

import com.google.gson.JsonElement;

/**
 * 服务器返回的外层 {code, message, context}。各 model 用 getResponseJson() 拿到原始报文自行解析。
 */
public class BaseResponse {

    private String code;
    private String message;
    private JsonElement context;
    /**
     * Transient, so Gson neither fills nor writes it; only setResponseJson sets it.
     */
    private transient String responseJson;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getContext() {
        return context;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }
}
