/*
 * Reads and writes JavaBean properties by name through reflection, including dot-separated paths
 * with indexed and mapped segments. getProperty and setProperty hand the path to the nested
 * walkers, which split it on dots and send each segment to the simple, indexed or mapped
 * accessors. Each accessor asks getPropertyDescriptor for a descriptor and invokes its read or
 * write method. Descriptors sit in a static per-class cache shared by all threads and reached only
 * through two synchronized helpers. Most failures surface as NoFoundPropertyException or
 * InvorkMethodException whose message names the class and path.
 */
package com.belvotix.bean;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertyUtils
{
	/**
	 * Two-level cache: bean class to a map from property name to descriptor. Plain HashMaps,
	 * read and filled lazily only through the two synchronized methods below.
	 */
	private static Map                       descriptorsCache = null; 
	static private Logger                    log              = Logger.getLogger(PropertyUtils.class);
	
	static
	{
		descriptorsCache = new HashMap();
	}

	/**
	 * Returns the cached descriptor for this class and name, or null when either level has no
	 * entry; a null return tells the caller to introspect.
	 */
	private static synchronized PropertyDescriptor getPropertyDescriptorCache(Class beanClass,String attrName)
	{
		Map pds = (Map)descriptorsCache.get(beanClass);
		if ( pds != null ) {
			PropertyDescriptor pd = (PropertyDescriptor)pds.get(attrName);
			if ( pd != null ) {
				return pd;
			}
		}
		return null;
	}
	
	/**
	 * Creates the inner map for a class on first use. Lookup and store are separate synchronized
	 * calls, so two threads can both miss, both introspect the same name, and the later put
	 * replaces the earlier descriptor.
	 */
	private static synchronized void putPropertyDescriptorCache(PropertyDescriptor pd,Class beanClass, String attrName)
	{
		Map pds = (Map)descriptorsCache.get(beanClass);
		if ( pds == null ) {
			pds = new HashMap();
			descriptorsCache.put(beanClass,pds);
		}
		pds.put(attrName,pd);
	}
	
	/**
	 * 得到一个Bean的属性
	 * @param bean
	 * @param attrName
	 * @return
	 */
	public static PropertyDescriptor getPropertyDescriptor(Object bean, String attrName)
	{
		PropertyDescriptor pd ;
		// The cache is consulted first, so after one successful lookup the same class and name are
		// not introspected again.
		pd = getPropertyDescriptorCache(bean.getClass(),attrName);
		if ( pd != null ) {
			return pd;
		}
		
		try {
			// This constructor looks for a getter and setter by the standard naming rules and
			// throws IntrospectionException when either is missing, so read-only or write-only
			// properties fall through to full introspection below.
			pd = new PropertyDescriptor(attrName,bean.getClass());
			putPropertyDescriptorCache(pd,bean.getClass(),attrName);
			return pd;
		} catch ( IntrospectionException e ) {
		}
		
		try {
			// Introspector also reports read-only, write-only and indexed properties. Each
			// descriptor seen up to the match is cached under its own name; the scan stops at the
			// match, so later names stay uncached until asked for.
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			if ( beanInfo != null ) {
				PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
				for(int i=0;i<pds.length;i++) {
					putPropertyDescriptorCache(pds[i],bean.getClass(),pds[i].getName());
					if ( pds[i].getName().equals(attrName) ) {
						return pds[i];
					}
				}			
			}
		} catch ( IntrospectionException e ) {
		}
		
		try {
			// Last attempt builds a MappedPropertyDescriptor for the name; if its constructor
			// throws IntrospectionException the catch below takes over.
			pd = new MappedPropertyDescriptor(attrName,bean.getClass());
			putPropertyDescriptorCache(pd,bean.getClass(),attrName);
			return pd;
		} catch ( IntrospectionException e ) {
			try {
				// Caches a descriptor with no read or write method under the name. This call still
				// returns null, but a later call for the same class and name gets that cached
				// descriptor from the first lookup.
				pd = new PropertyDescriptor(attrName,null,null);
				putPropertyDescriptorCache(pd,bean.getClass(),attrName);
			} catch(Throwable t){
				log.error(t);
			}
			return null;
		}
	}
	
	/**
	 * 取Object属性
	 * @param bean
	 * @param attrName
	 * @return
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static Object getSimpleProperty(Object bean, String attrName)
		throws NoFoundPropertyException,InvorkMethodException
	{
		String beanMethod = bean.getClass().getName()+"."+attrName;
		PropertyDescriptor pd = getPropertyDescriptor(bean,attrName);
		if ( pd == null )
			throw new NoFoundPropertyException("not found PropertyDescriptor: "+beanMethod);
		Method reader = pd.getReadMethod();
		if ( reader == null  )
			throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		try
		{
			// setAccessible(true) lets a public getter be invoked even when its declaring class is
			// not public. Any failure, including an exception thrown by the getter itself, is
			// wrapped into InvorkMethodException with its toString text.
			reader.setAccessible(true);
			return reader.invoke(bean,null);
		}catch(Throwable e){
			throw new InvorkMethodException(beanMethod+": "+e.toString());
		}
	}
	/**
	 * 设置Object属性
	 * @param bean
	 * @param attrName
	 * @param attrValue
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static void setSimpleProperty(Object bean, String attrName, Object attrValue)
		throws NoFoundPropertyException,InvorkMethodException
	{
		String beanMethod = bean.getClass().getName()+"."+attrName;
		PropertyDescriptor pd = getPropertyDescriptor(bean,attrName);
		if ( pd == null )
			throw new NoFoundPropertyException("not found PropertyDescriptor: "+beanMethod);
		Method writer = pd.getWriteMethod();
		if ( writer == null  )
			throw new NoFoundPropertyException("not found Write Method " + beanMethod);
		try
		{
			// The value is converted to the declared property type before the setter runs; a
			// conversion failure lands in the same catch and becomes InvorkMethodException.
			Object oValue = ConvertHelper.convert(attrValue,pd.getPropertyType());
			writer.setAccessible(true);
			writer.invoke(bean,oValue);
		} catch ( Throwable e ) {
			throw new InvorkMethodException(beanMethod+": "+e.toString());
		}
	}
	
	/**
	 * 取索引性Object 属性
	 * @param bean
	 * @param attrName
	 * @param index
	 * @return
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static Object getIndexedProperty(Object bean, String attrName, int index)
		throws NoFoundPropertyException,InvorkMethodException
	{
		String beanMethod = bean.getClass().getName()+"."+attrName+"["+String.valueOf(index)+"]";
		PropertyDescriptor pd = getPropertyDescriptor(bean,attrName);
		
		if ( pd == null )
			throw new NoFoundPropertyException("not found PropertyDescriptor: "+beanMethod);
		// Two routes: a descriptor with an indexed getter is called as getter(index); otherwise
		// the whole array or List is read and the element is picked here.
		if ( pd instanceof IndexedPropertyDescriptor ) {
			Method reader = ((IndexedPropertyDescriptor)pd).getIndexedReadMethod();
			if ( reader != null ) {
				Object[] args = new Object[1];
				args[0] = new Integer(index);			
				try
				{
					reader.setAccessible(true);
					return reader.invoke(bean,args);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
			}else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} else {
			Method reader = pd.getReadMethod();
			if ( reader != null ) {		
				Object obean;
				try {
					reader.setAccessible(true);
					obean = reader.invoke(bean,null);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
				// A null array or List reads as null, like a null link in a nested path.
				if ( obean == null ) {
					return null;
				} else if ( obean.getClass().isArray() ) {
					// Array.get boxes primitive elements, so an int[] yields an Integer. This and
					// List.get run outside the try, so an out-of-range index raises the bare
					// runtime exception rather than InvorkMethodException.
					return Array.get(obean, index);
				} else if (obean instanceof List){
					return ((List)obean).get(index);
				} else {
					throw new InvorkMethodException("property is not indexed: "+beanMethod);
				}
			}else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} 
	}
	
	/**
	 * 设置索引性Object属性
	 * @param bean
	 * @param attrName
	 * @param index
	 * @param attrValue
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static void setIndexedProperty(Object bean, String attrName, int index,Object attrValue)
		throws NoFoundPropertyException,InvorkMethodException
	{
		String beanMethod = bean.getClass().getName()+"."+attrName+"["+String.valueOf(index)+"]";
		PropertyDescriptor pd = getPropertyDescriptor(bean,attrName);
		
		if ( pd == null )
			throw new NoFoundPropertyException("not found PropertyDescriptor: "+beanMethod);
		// The indexed setter is called as setter(index, value), with the value first converted to
		// the indexed element type.
		if ( pd instanceof IndexedPropertyDescriptor ) {
			Method writer = ((IndexedPropertyDescriptor)pd).getIndexedWriteMethod();
			if ( writer != null ) {
				Object[] args = new Object[2];
				args[0] = new Integer(index);
				args[1] = ConvertHelper.convert(attrValue,((IndexedPropertyDescriptor)pd).getIndexedPropertyType());
				try
				{
					writer.setAccessible(true);
					writer.invoke(bean,args);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
			}else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} else {
			Method reader = pd.getReadMethod();
			if ( reader != null ) {		
				Object obean;
				try {
					reader.setAccessible(true);
					obean = reader.invoke(bean,null);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
				// A null array or List is reported as not indexed, like a null Map below.
				if ( obean != null && obean.getClass().isArray() ) {
					// For arrays the value is converted to the component type, e.g. int for an
					// int[]; a List receives attrValue unconverted.
					Object value = ConvertHelper.convert(attrValue,obean.getClass().getComponentType());
					Array.set(obean, index,value );
				} else if ( obean instanceof List ) {
					((List)obean).set(index,attrValue);
				} else {
					throw new InvorkMethodException("property is not indexed: "+beanMethod);
				}
			} else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} 
	}
	
	/**
	 * 取MapObject属性
	 * @param bean
	 * @param attrName
	 * @param key
	 * @return
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static Object getMappedProperty(Object bean, String attrName, String key)
		throws NoFoundPropertyException,InvorkMethodException
	{
		String beanMethod = bean.getClass().getName()+"."+attrName+"[\""+String.valueOf(key)+"\"]";
		PropertyDescriptor pd = getPropertyDescriptor(bean,attrName);
		
		if ( pd == null )
			throw new NoFoundPropertyException("not found PropertyDescriptor: "+beanMethod);
		// A mapped descriptor's getter is called with the key as its single argument; otherwise
		// the whole property is read and must be a Map.
		if ( pd instanceof MappedPropertyDescriptor ) {
			Method reader = ((MappedPropertyDescriptor)pd).getMappedReadMethod();
			if ( reader != null ) {
				Object[] args = new Object[1];
				args[0] = key;
				try
				{
					reader.setAccessible(true);
					return reader.invoke(bean,args);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
			}else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} else {
			Method reader = pd.getReadMethod();
			if ( reader != null ) {			
				Object obean = null; 
				try {
					reader.setAccessible(true);
					obean = reader.invoke(bean,null);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
				// A null property value is not an instance of Map, so unlike getIndexedProperty
				// this throws instead of returning null.
				if ( obean instanceof Map ) {
					return ((Map)obean).get(key);
				} else {
					throw new InvorkMethodException("property is not mapped: "+beanMethod);
				}
			}else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} 
	}
	
	/**
	 * 设置Map属性
	 * @param bean
	 * @param attrName
	 * @param key
	 * @param value
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static void setMappedProperty(Object bean, String attrName, String key,Object value)
			throws NoFoundPropertyException,InvorkMethodException {
		String beanMethod = bean.getClass().getName()+"."+attrName+"[\""+String.valueOf(key)+"\"]";
		PropertyDescriptor pd = getPropertyDescriptor(bean,attrName);
		
		if ( pd == null )
			throw new NoFoundPropertyException("not found PropertyDescriptor: "+beanMethod);
		// The value reaches the mapped setter or Map.put exactly as given, without ConvertHelper.
		if ( pd instanceof MappedPropertyDescriptor ) {
			Method writer = ((MappedPropertyDescriptor) pd).getMappedWriteMethod();
			if ( writer != null ) {
				Object[] args = new Object[2];
				args[0] = key;
				args[1] = value;
				try
				{
					writer.setAccessible(true);
					writer.invoke(bean,args);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
			}else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} else {
			Method reader = pd.getReadMethod();
			if ( reader != null ) {			
				Object obean = null;
				try {
					reader.setAccessible(true);
					obean = reader.invoke(bean,null);
				}catch(Throwable e){
					throw new InvorkMethodException(beanMethod+": "+e.toString());
				}
				if ( obean instanceof Map ) {
					((Map)obean).put(key,value );
				} else {
					throw new InvorkMethodException("property is not mapped: "+beanMethod);
				}
			}else
				throw new NoFoundPropertyException("not found Read Method " + beanMethod);
		} 
	}

	/**
	 * Reads a field directly, bypassing accessors. getDeclaredField sees only fields declared on
	 * the bean's own class, not inherited ones, and any failure, including a missing field,
	 * becomes NoFoundPropertyException.
	 */
	public static Object getField(Object bean, String attrName)
	throws NoFoundPropertyException
	{
		String beanMethod = bean.getClass().getName()+"."+attrName;
		Class clazz = bean.getClass();
		try
		{
			Field field = clazz.getDeclaredField(attrName);
			field.setAccessible(true);
			return field.get(bean);
		}catch(Throwable e){
			throw new NoFoundPropertyException(beanMethod+": "+e.toString());
		}
	}

	/**
	 * Writes a field directly after converting the value to the field's declared type, with the
	 * same own-class lookup and error wrapping as getField.
	 */
	public static void setField(Object bean, String attrName, Object attrValue)
	throws NoFoundPropertyException
	{
		String beanMethod = bean.getClass().getName()+"."+attrName;
		Class clazz = bean.getClass();
		try
		{
			Field field = clazz.getDeclaredField(attrName);
			Object oValue = ConvertHelper.convert(attrValue,field.getType());
			field.setAccessible(true);
			field.set(bean,oValue);
		}catch(Throwable e){
			throw new NoFoundPropertyException(beanMethod+": "+e.toString());
		}
	}

	/**
	 * Walks the path one segment at a time, each step reading from the previous result. For
	 * "orders[2].items(sku).price" it calls getIndexedProperty(bean, "orders", 2), then
	 * getMappedProperty(result, "items", "sku"), then getSimpleProperty(result, "price"). A null
	 * at any step ends the walk with null.
	 */
	public static Object getNestedProperty(Object bean, String attrName)
		throws NoFoundPropertyException,InvorkMethodException
	{
		Object obean = bean;
		String nestedAttr = attrName;
		String attr;
		int nestedPos;
		String indexAttr;
		String indexStr;
		int index;
		int endIndexedPos;		
		int beginIndexedPos;
		int endMappedPos;		
		int beginMappedPos;		
		String mapAttr;
		String keyStr;
		
		do {
			// Splits at the first dot only, so no segment or map key can itself contain a dot.
			nestedPos = nestedAttr.indexOf(".");
			if( nestedPos >= 0 ) {
				attr = nestedAttr.substring(0,nestedPos);
				nestedAttr = nestedAttr.substring(nestedPos+1);
			} else {
				attr = nestedAttr;
				nestedAttr = null;
			}
			// A Map is looked up with the raw segment text as key, brackets included, so "a[1]" on
			// a Map means the key "a[1]".
			if ( obean instanceof Map ) {
				obean = ((Map)obean).get(attr);
			} else {
				beginIndexedPos = attr.indexOf("[");
				endIndexedPos = attr.indexOf("]");
				beginMappedPos = attr.indexOf("(");
				endMappedPos = attr.indexOf(")");
				// Brackets are tested before parentheses. The closing character must be present,
				// and an index that is not a decimal int makes Integer.parseInt throw
				// NumberFormatException, which is not wrapped.
				if ( beginIndexedPos >= 0 ) {
					indexAttr = attr.substring(0,beginIndexedPos);
					indexStr = attr.substring(beginIndexedPos+1,endIndexedPos);
					index = Integer.parseInt(indexStr);
					obean = getIndexedProperty(obean,indexAttr,index);
				} else if ( beginMappedPos >= 0 ) {
					mapAttr = attr.substring(0,beginMappedPos);
					keyStr = attr.substring(beginMappedPos+1,endMappedPos);
					obean = getMappedProperty(obean,mapAttr,keyStr);
				} else 
					obean = getSimpleProperty(obean,attr);
			}
			
			if ( obean == null ) 
				return null;
		}while(nestedAttr != null ) ;
		
		return obean;
	}

	/**
	 * Resolves every segment but the last with the same rules as getNestedProperty, then writes
	 * the last one with the matching setter. If any intermediate value is null the method returns
	 * without writing and without error; missing intermediate objects are never created.
	 */
	public static void setNestedProperty(Object bean, String attrName, Object attrValue)
			throws NoFoundPropertyException,InvorkMethodException
	{
		Object obean = bean;
		String nestedAttr = attrName;
		String attr;
		int nestedPos;
		String indexAttr;
		String indexStr;
		int index;
		int endIndexedPos;		
		int beginIndexedPos;
		int endMappedPos;		
		int beginMappedPos;		
		String mapAttr;
		String keyStr;
		
		while(true) {
			nestedPos = nestedAttr.indexOf(".");
			if ( nestedPos >= 0 ) {
				attr = nestedAttr.substring(0,nestedPos);
				nestedAttr = nestedAttr.substring(nestedPos+1);

				if ( obean instanceof Map ) {
					obean = ((Map)obean).get(attr);
				} else {
					beginIndexedPos = attr.indexOf("[");
					endIndexedPos = attr.indexOf("]");
					beginMappedPos = attr.indexOf("(");
					endMappedPos = attr.indexOf(")");
					if ( beginIndexedPos >= 0 ) {
						indexAttr = attr.substring(0,beginIndexedPos);
						indexStr = attr.substring(beginIndexedPos+1,endIndexedPos);
						index = Integer.parseInt(indexStr);
						obean = getIndexedProperty(obean,indexAttr,index);
					} else if ( beginMappedPos >= 0 ) {
						mapAttr = attr.substring(0,beginMappedPos);
						keyStr = attr.substring(beginMappedPos+1,endMappedPos);
						obean = getMappedProperty(obean,mapAttr,keyStr);
					} else 
						obean = getSimpleProperty(obean,attr);
				}
				
				if ( obean == null ) 
					return;
			} else {
				//atrr is last
				break;
			}
		}

		// After the loop nestedAttr holds only the last segment; a path with no dots skips the
		// loop and arrives here with the bean itself.
		attr = nestedAttr;
		// As in the walk, a Map target takes the raw segment text as its key.
		if ( obean instanceof Map ) {
			((Map)obean).put(attr,attrValue);
		} else {
			beginIndexedPos = attr.indexOf("[");
			endIndexedPos = attr.indexOf("]");
			beginMappedPos = attr.indexOf("(");
			endMappedPos = attr.indexOf(")");
			if ( beginIndexedPos >= 0 ) {
				indexAttr = attr.substring(0,beginIndexedPos);
				indexStr = attr.substring(beginIndexedPos+1,endIndexedPos);
				index = Integer.parseInt(indexStr);
				setIndexedProperty(obean,indexAttr,index,attrValue);
			} else if ( beginMappedPos >= 0 ) {
				mapAttr = attr.substring(0,beginMappedPos);
				keyStr = attr.substring(beginMappedPos+1,endMappedPos);
				setMappedProperty(obean,mapAttr,keyStr,attrValue);
			} else 
				setSimpleProperty(obean,attr,attrValue);
		}			
	}
	/**
	 * 取Bean属性
	 * @param bean
	 * @param attrName
	 * @return
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static Object getProperty(Object bean,String attrName)
	throws NoFoundPropertyException,InvorkMethodException
	{
		// Every read goes through the nested walker, so a plain name is simply a one-segment path.
		return getNestedProperty(bean,attrName);
	}
	/**
	 * 设置Bean属性
	 * @param bean
	 * @param attrName
	 * @param attrValue
	 * @throws NoFoundPropertyException
	 * @throws InvorkMethodException
	 */
	public static void setProperty(Object bean,String attrName,Object attrValue)
		throws NoFoundPropertyException,InvorkMethodException
	{
		// Guarded so the message, including String.valueOf of the value, is only built when debug
		// logging is on.
		if ( PropertyUtils.log.isDebugEnabled() ) {
			PropertyUtils.log.debug("setProperty("+bean.getClass().getName()+", "+attrName+", "+String.valueOf(attrValue)+")");
		}
		setNestedProperty(bean,attrName,attrValue);
	}
}
