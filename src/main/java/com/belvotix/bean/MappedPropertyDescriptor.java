package com.belvotix.bean;

import java.beans.IntrospectionException;

/**
 * Descriptor of a mapped property, accessed through getX(String) and/or setX(String, value).
 * The constructor throws IntrospectionException when neither method exists.
 */
public class MappedPropertyDescriptor extends org.apache.commons.beanutils.MappedPropertyDescriptor {
	/**
	 * Adds nothing to the commons-beanutils class; it only gives it a name in this package.
	 */
	public MappedPropertyDescriptor(String name, Class beanClass) throws IntrospectionException {
		super(name, beanClass);
	}
}
