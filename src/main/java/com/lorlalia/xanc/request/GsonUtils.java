/*
 * Converts between objects and JSON with one lazily created Gson that only handles fields marked
 * @Expose. The json2 methods decode either a plain class or a generic result wrapper whose element
 * type is supplied at runtime through type. Each returns null rather than throwing when the JSON
 * is malformed.
 */
package com.lorlalia.xanc.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lorlalia.xanc.beans.resultbeans.BaseResultBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.resultbeans.ObjectResultBean;
import com.lorlalia.xanc.beans.resultbeans.ObjectResultOldBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson gson;

    private static Gson buildGson(){
        // Created on first use and reused afterwards; excluding fields without @Expose applies to
        // both writing and parsing.
        if(null==gson){
            GsonBuilder builder=new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            gson=builder.create();
        }
        return gson;
    }

    public static String buildJson(Object jsonBean){
        return buildGson().toJson(jsonBean);
    }

    public static <T> T json2Result(String json, Class<T> clzz) {
        T result=null;
        // A JsonSyntaxException is printed and swallowed, leaving result null, so callers must
        // check for null.
        try{
            result=buildGson().fromJson(json, clzz);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return result;
    }


    public static <T> ObjectResultOldBean<T> json2OldObject(String json, Class<T> clzz) {
        ObjectResultOldBean<T> result=null;
        try{
            // A Class carries no generic arguments, so wrapper and element class are combined into
            // a ParameterizedType; ObjectResultOldBean with User.class parses as
            // ObjectResultOldBean<User>.
            Type type=type(ObjectResultOldBean.class,clzz);
            result=buildGson().fromJson(json, type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return result;
    }

    public static <T> ObjectResultBean<T> json2Object(String json, Class<T> clzz) {
        ObjectResultBean<T> result=null;
        try{
            Type type=type(ObjectResultBean.class, clzz);
            result=buildGson().fromJson(json, type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return result;
    }

    public static BaseResultBean json2BaseBean(String json) {
        BaseResultBean result=null;
        try{
            result=buildGson().fromJson(json, BaseResultBean.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return result;
    }

    public static <T> ListResultBean<T> json2List(String json, Class<T> clzz) {
        ListResultBean<T> result=null;
        try{
            Type type=type(ListResultBean.class,clzz);
            result=buildGson().fromJson(json, type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取泛型的Type
     *
     * @param raw  泛型的实际类型
     * @param args 泛型的参数
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        // A minimal ParameterizedType Gson reads to resolve the wrapper's type arguments; the null
        // owner suits top-level classes.
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
