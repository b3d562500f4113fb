/*
 * Reflection helpers that find configuration and model classes by naming convention. A class's
 * simple name has "Persenter" removed, and the rest picks either the nested class
 * ApiConfig$<name>Params or mvp.model.<name>Model under the app's package name. getAttr and
 * getPublicParams create the config class through its no-arg constructor and read its declared
 * fields.
 */
package com.obsadex.frame.net.biz;

import android.content.Context;

import com.obsadex.frame.ObsaDex;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BaseClassLoader {

    /**
     * 获取JavaBean名称 去掉Persenter后缀
     *
     * @param cl
     * @return
     */
    public static String getBaseName(Class cl) {
        // replace removes every occurrence, not only a suffix; for example, "UserPersenter"
        // becomes "User".
        String name = cl.getSimpleName().replace("Persenter", "");
        return name;
    }

    /**
     * 查找对应的Class类
     *
     * @param cName
     * @param context
     * @return
     */
    public static Class getClass(String cName, Context context) throws ClassNotFoundException {
        String pack = context.getPackageName();
        // The '$' is needed because nested classes are loaded by binary name; with package com.app
        // and name User, this loads "com.app.config.ApiConfig$UserParams".
        Class clz = Class.forName(pack + ".config.ApiConfig$" + cName + "Params");
        return clz;
    }

    /**
     * 获取变量值
     *
     * @param attr    变量名
     * @param clz     参数Class类
     * @param context 上下文
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchFieldException
     * @throws ClassNotFoundException
     */
    public static String getAttr(String attr, Class clz, Context context) throws IllegalAccessException, InstantiationException, NoSuchFieldException, ClassNotFoundException {
        String cName = getBaseName(clz);
        Class c = getClass(cName, context);
        // Needs an accessible no-arg constructor, otherwise InstantiationException or
        // IllegalAccessException reaches the caller.
        Object obj = c.newInstance();
        // getDeclaredField finds only fields declared on that class itself, not inherited ones.
        // The field must be accessible and hold a String, or get or the cast throws.
        Field field = obj.getClass().getDeclaredField(attr);
        return (String) field.get(obj);
    }


    /**
     * 获取公共参数
     *
     * @param clz
     * @param context
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchFieldException
     * @throws ClassNotFoundException
     */
    public static HashMap<String, String> getPublicParams(Class clz, Context context) throws IllegalAccessException, InstantiationException, NoSuchFieldException, ClassNotFoundException {
        // The config class read here is always ApiConfig$PublicParams, whatever class is passed
        // in.
        Class c = getClass("Public", context);
        HashMap<String, String> map = new HashMap<String, String>();
        Object obj = c.newInstance();
        Field[] field = obj.getClass().getDeclaredFields();
        System.out.println("run for public");
        for (Field field1 : field) {
            // Skips serialVersionUID and any name containing '$'. Each field that remains must be
            // non-null, since its value is turned into a string with toString.
            if (!"serialVersionUID".equals(field1.getName()) && !field1.getName().contains("$")) {
                map.put(field1.getName(), field1.get(obj).toString());
                System.out.println("公共参数键---" + field1.get(obj) + "---公共参数值--" + field1.getName());
            }
        }
        return map;
    }

    /**
     * 查询接口对应的javabean
     *
     * @param clazz
     * @return
     */
    public static Class getFieldModelParams(Class clazz) {
        String pack = ObsaDex.getInstance().context.getPackageName();
        String name = getBaseName(clazz);
        Class c = null;
        try {
            // When the model class is missing, the naming rule is logged and null is returned to
            // the caller.
            c = Class.forName(pack + ".mvp.model." + name + "Model");
        } catch (ClassNotFoundException e) {
            System.out.println("javabean命名异常，JavaBean的命名规则必须后边是 XXXXModel ，eg------DemoModel");
            e.printStackTrace();
        }
        return c;
    }
}
