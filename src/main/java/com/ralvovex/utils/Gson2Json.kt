package com.ralvovex.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import kotlin.LazyThreadSafetyMode

/**
 * @Description: gson 解析工具类
 */

class Gson2Json private constructor() {

    companion object{
        /**
         * Built once on first access; SYNCHRONIZED makes concurrent first callers share one
         * instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Gson2Json()
        }
    }


    /**
     * 自定义转换
     * @return String
     */
    fun toJson(obj: Any): String {
        return Gson().toJson(obj)
    }

     /**
      * A String is parsed as JSON text; any other object (e.g. a response's parsed data) is first
      * written out as JSON. A new Gson is built on every call.
      */
     fun <T> fromJson(source: Any?, clazz: Class<T>): T {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.disableHtmlEscaping()
        gsonBuilder.serializeNulls()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        return gson.fromJson(if (source is String) source else gson.toJson(source), clazz)
    }

     fun <T> fromJsonList(source: Any?, type: Type?): List<T> {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        return gson.fromJson<List<T>>(source.toString(), type)
    }
}
