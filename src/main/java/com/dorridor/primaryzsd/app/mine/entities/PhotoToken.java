/*
 * Read-only pair from the server; both strings stay null unless the response fills them.
 */
package com.dorridor.primaryzsd.app.mine.entities;

/**
 * 上传图片的 token, 以及上传后图片地址的前缀
 */
public class PhotoToken {
    private String token;
    private String baseUrl;

    public String getToken() {
        return token;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
