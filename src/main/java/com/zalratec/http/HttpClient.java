/*
 * Sends a form-encoded POST of an HttpRequest's URL and parameters through one shared OkHttp
 * client with 15-second connect and read timeouts, blocking the calling thread until the body is
 * read.
 */
package com.zalratec.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步的表单 POST
 */
public class HttpClient {
  private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
    .connectTimeout(15, TimeUnit.SECONDS)
    .readTimeout(15, TimeUnit.SECONDS)
    .build();

  /**
   * 在调用线程上发送请求
   *
   * @return 响应正文；请求失败时为 null
   */
  public static String execute(HttpRequest request) {
    FormBody.Builder body = new FormBody.Builder();
    for (Map.Entry<String, String> param : request.getParams().entrySet()) {
      body.add(param.getKey(), param.getValue());
    }
    Request httpRequest = new Request.Builder().url(request.getUrl()).post(body.build()).build();
    // try-with-resources closes the response on every path, and a non-2xx status, a missing body
    // and an IOException all come back as null, so callers cannot tell them apart.
    try (Response response = CLIENT.newCall(httpRequest).execute()) {
      if (!response.isSuccessful() || response.body() == null) {
        return null;
      }
      return response.body().string();
    } catch (IOException e) {
      return null;
    }
  }
}
