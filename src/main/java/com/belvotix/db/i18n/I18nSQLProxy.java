/*
 * Base InvocationHandler for the charset-converting JDBC proxies. A subclass's getInstance sets
 * instance and charset, then getProxyInstance builds a java.lang.reflect.Proxy that routes every
 * call to invoke. invoke converts String and array arguments on their way to the database, calls
 * the real object, and converts String results coming back. Returned connections, statements,
 * result sets and metadata are wrapped again, so conversion follows the whole chain of calls.
 */
package com.belvotix.db.i18n;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * 实现自动的代码转换,使用InvocationHandler
 *
 *
 */
public abstract class I18nSQLProxy implements InvocationHandler {

	/**
	 * The real JDBC object that every proxied call is forwarded to; it must be set before
	 * getProxyInstance.
	 */
	protected Object instance = null;

	protected I18nCharset charset = null;


	/**
	 * 取得代理并返回实例
	 * @param clazz
	 * @return
	 */
	protected Object getProxyInstance(Class clazz){
		// When clazz is the wrapped object's own class or a subclass of it, the object itself is
		// returned without a proxy.
		if(instance.getClass().isAssignableFrom(clazz)){
			return instance;
		}

		// The proxy implements clazz itself when it is an interface, else the interfaces of clazz.
		Class[] interfaces = clazz.getInterfaces();

		if (clazz.isInterface() || interfaces==null || interfaces.length==0){
			interfaces = new Class[1];
			interfaces[0] = clazz;
		}

		// The proxy is defined in clazz's class loader, and every call on it enters invoke on this
		// handler.
		return Proxy.newProxyInstance(
				clazz.getClassLoader(),
				interfaces,
				this);
	}


	/**
	 * 执行相应的方法
	 * @param proxy 代理实例
	 * @param m 方法
	 * @param args 参数
	 * @return 返回结果
	 */
	public Object invoke(Object proxy, Method m, Object[] args)
	throws Throwable
	{

		//字符集转换
		if (charset.isConvertInDB() && args != null){
			// Arguments are replaced in place in args before the call. With ISO8859-1 to GBK, for
			// example, a String parameter is encoded as GBK bytes and decoded as ISO8859-1. Arrays
			// whose element type is not String come back unchanged from convertInArray.
			for (int i=0; i<args.length; i++){
				Object oParam = args[i];
				if (oParam instanceof String){
					args[i] = charset.convertIn((String)oParam);
				}else if (oParam != null && oParam.getClass().isArray()){
					args[i] = charset.convertInArray(oParam);
				}
			}
		}

		// Exceptions from the wrapped call reach the caller as they were thrown.
		Object oRet;
		try {
			oRet = m.invoke(instance, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}


		//字符集转换
		if (charset.isConvertOutDB()){
			if (oRet instanceof String){
				oRet = charset.convertOut((String)oRet);
			}else if (oRet instanceof Connection){
				oRet = I18nConnection.getInstance((Connection)oRet, charset);
			}else if (oRet instanceof CallableStatement){
				// CallableStatement is tested before PreparedStatement, and PreparedStatement
				// before Statement, because each extends the next. Reversing the order would give
				// a callable statement only the plain Statement wrapper.
				oRet = I18nCallableStatementProxy.getInstance((CallableStatement)oRet, charset);
			}else if (oRet instanceof PreparedStatement){
				oRet = I18nPreparedStatement.getInstance((PreparedStatement)oRet, charset);
			}else if (oRet instanceof Statement){
				oRet = I18nStatement.getInstance((Statement)oRet, charset);
			}else if (oRet instanceof ResultSet){
				oRet = I18nResultSet.getInstance((ResultSet)oRet, charset);
			}else if (oRet instanceof ResultSetMetaData){
				oRet = I18nResultSetMetaData.getInstance((ResultSetMetaData)oRet, charset);
			}else if (oRet instanceof ParameterMetaData){
				oRet = I18nParameterMetaData.getInstance((ParameterMetaData)oRet, charset);
			}
		}

		return oRet;
	}


}
