/*
 * Converts any value to its toString() form and passes null through; the requested target type is
 * ignored.
 */
package com.belvotix.bean.converters;

import com.belvotix.bean.ConversionException;
import com.belvotix.bean.Converter;

/**
 * String Converter
 */
public final class StringConverter implements Converter{
    public Object convert(Class type, Object value) throws ConversionException{
        if(value == null){
            return null;
        }
        return value.toString();
    }
}
