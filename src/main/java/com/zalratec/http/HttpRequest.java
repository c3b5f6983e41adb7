/*
 * Holds a URL and an insertion-ordered map of string parameters for a form POST, built through
 * Builder. signParams signs only the parameters present when it runs, so it belongs after the last
 * addParam; build hands over the builder's own map.
 */
package com.zalratec.http;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 表单 POST 请求：地址和参数
 */
public class HttpRequest {
  private final String url;
  private final Map<String, String> params;

  private HttpRequest(String url, Map<String, String> params) {
    this.url = url;
    this.params = params;
  }

  public String getUrl() {
    return url;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public static class Builder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder addParam(String key, Object value) {
      // String.valueOf turns a null value into the text "null".
      params.put(key, String.valueOf(value));
      return this;
    }

    /**
     * 加入签名 sign：按参数名排序后 "k=v&k=v" 的 MD5
     */
    public Builder signParams() {
      StringBuilder text = new StringBuilder();
      // TreeMap sorts keys in natural order, so adding b=2 and then a=1 still signs "a=1&b=2"; a
      // second call would also sign the earlier sign entry.
      for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
        if (text.length() > 0) {
          text.append('&');
        }
        text.append(entry.getKey()).append('=').append(entry.getValue());
      }
      try {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        // %032x zero-pads the unsigned digest to all 32 hex digits.
        params.put("sign", String.format("%032x", new BigInteger(1, digest)));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      return this;
    }

    public HttpRequest build() {
      return new HttpRequest(url, params);
    }
  }
}
