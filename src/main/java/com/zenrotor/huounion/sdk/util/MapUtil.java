/*
 * Converts objects into string maps by reflection and parses query strings into maps. format reads
 * each declared field and keys it as lowercase simple class name, a hyphen, then the field name.
 * getParamsMap splits on "&" and the first "=" and URL-decodes only the values.
 */
package com.zenrotor.huounion.sdk.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MapUtil {
    /**
     * format:将请求参数的对象转换为Map对象
     */
    public static Map<String, String> format(Object object){
        if(object == null)
            return null;
        Map<String, String> map = new HashMap<>();
        // getParams builds a sorted TreeMap, but copying it into a HashMap drops that order.
        map.putAll(getParams(object));
        return map;
    }
    /**
     * getParams:获得对象的Map集合，集合中放着Key:对象类名-对象属性，value:对象属性的值
     */
    private static Map<? extends String, ? extends String> getParams(Object object) {
        Map<String, String> map = new TreeMap<>();
        Class<?> pojoClass = object.getClass();
        // Only fields declared on the object's own class are read, not inherited ones; static
        // fields are included.
        Field[] fields = pojoClass.getDeclaredFields();
        for (Field field : fields) {
            String className = pojoClass.getSimpleName();
            field.setAccessible(true);
            Object o = null;
            try {
                o = field.get(object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // For a Game with pkg_name "a", the key is "game-pkg_name" and the value is "a"; a
            // null field maps to "".
            map.put(className.toLowerCase()+"-"+field.getName(), o != null ? o.toString() : "");
        }
        return map;
    }

    /**
     * 判断一个字段是否是String或基本类型的包装类
     * @param field 传入的字段
     * @return 是否是基础类型
     */
    public static boolean isBaseType(Field field) {
        // Only String and the four boxed types match; primitive types such as int.class return
        // false.
        if (field.getType().equals(String.class) ||
                field.getType().equals(Integer.class) ||
                field.getType().equals(Float.class) ||
                field.getType().equals(Long.class) ||
                field.getType().equals(Double.class)) {
            return true;
        }
        return false;
    }


    /**
     * 返回url 中的 参数 集合
     * @param sourceUrl url 来源
     * @param encode 编码格式
     */
    public static HashMap<String, Object> getParamsMap(String sourceUrl,String encode )
    {
        HashMap<String, Object> mapRequest = new HashMap<String, Object>();

        String[] arrSplit=null;
        if(sourceUrl==null || sourceUrl.length() == 0)
        {
            return mapRequest;
        }
        // 每个键值为一组
        int startPos = 0;
        int intPos;
        do {
            // Adding 1 turns "not found" (-1) into 0, which takes the else branch and ends the
            // loop. For "a=1&b", the first pass finds the "&" and gives intPos 4 and pair "a=1",
            // and the second pass gives intPos 0 and pair "b".
            intPos = sourceUrl.indexOf('&', startPos) + 1;

            String pair;
            if (intPos > 0) {
                pair = sourceUrl.substring(startPos, intPos - 1);
                startPos = intPos;
            } else {
                pair = sourceUrl.substring(startPos);
            }

            // The limit of 2 keeps any later "=" in the value, so "k=a=b" gives the value "a=b".
            arrSplit= pair.split("=", 2);

            // 解析出键值，只有参数没有值时值为空串
            String param=arrSplit[0];
            String value = arrSplit.length == 1 ? "" : arrSplit[1];

            try {
                // If the encoding is unsupported, the raw undecoded value is kept. Keys are never
                // decoded.
                value = URLDecoder.decode(value, encode);
            } catch (UnsupportedEncodingException ex) {

            }
            // A repeated key keeps the last value, and an empty segment, as in "a=1&&b=2", stores
            // the key "".
            mapRequest.put(param, value);

        } while (intPos > 0);

        return mapRequest ;
    }
}
