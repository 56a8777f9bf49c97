package com.solnefen.daishu.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * description: JSON转实体，按字段名（即JSON键）填充；缺少或为null的键保持默认值
 */
public class FastJsonTools {

    /**
     * 无法解析时返回null
     */
    public static <T> T getPerson(String json, Class<T> cls) {
        try {
            return toBean(new JSONObject(json), cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 总是返回可修改的列表，无法解析时为空
     */
    public static <T> List<T> getPersons(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            toList(new JSONArray(json), cls, list);
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    private static <T> void toList(JSONArray array, Class<T> cls, List<? super T> list) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            list.add(toBean(array.getJSONObject(i), cls));
        }
    }

    private static <T> T toBean(JSONObject json, Class<T> cls) throws Exception {
        T bean = cls.getDeclaredConstructor().newInstance();
        for (Field field : cls.getDeclaredFields()) {
            String key = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || json.isNull(key)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = json.optString(key);
            } else if (type == int.class) {
                value = json.optInt(key);
            } else if (type == double.class) {
                value = json.optDouble(key, 0);
            } else {
                // The beans' other fields are Lists; a value that is not an array (e.g. "") leaves one null, as a missing key does.
                JSONArray array = json.optJSONArray(key);
                if (array == null) {
                    continue;
                }
                Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                List<Object> list = new ArrayList<>();
                toList(array, item, list);
                value = list;
            }
            field.setAccessible(true);
            field.set(bean, value);
        }
        return bean;
    }
}
