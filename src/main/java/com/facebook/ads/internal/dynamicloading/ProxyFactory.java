/*
 * Creates proxy objects for a requested interface, loaded through DynamicLoaderFallback's class
 * loader, whose every call goes to one handler built with this factory.
 */
package com.facebook.ads.internal.dynamicloading;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import unnamed.ProxyInvocationHandler;

/**
 * Builds dynamic proxies that route every call to the shared handler.
 */
public final class ProxyFactory {

	public Method lastMethod;
	public final ProxyInvocationHandler handler = new ProxyInvocationHandler(this);

	public final Object createProxy(Class interfaceClass) {
		return interfaceClass.cast(
			Proxy.newProxyInstance(
				DynamicLoaderFallback.class.getClassLoader(),
				new Class[] {
					interfaceClass
				},
				handler
			)
		);
	}
}
