package com.obdevo.tv.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

	public static Method getMethod(Class clazz, String name, Class[] parameterTypes) throws NoSuchMethodException {
		return clazz.getMethod(name, parameterTypes);
	}
}
