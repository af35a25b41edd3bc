package com.belvotix.db.i18n;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

/**
 * 数据库连接、语句、传入参数都要进行字符集转换<br>
 *
 *
 */
public class I18nCharset {

	/**
	 * 输入字符集
	 */
	private String inCharset;

	/**
	 * 输出字符集
	 */
	private String outCharset;


	/**
	 * 输出是否需要转换
	 */
	private boolean convertOutDB;

	/**
	 * 输入是否需要转换
	 */
	private boolean convertInDB;

	/**
	 * 构造函数
	 * @param inCharset 输入字符集
	 * @param outCharset 输出字符集
	 */
	public I18nCharset(String inCharset, String outCharset) {
		this.inCharset = inCharset;
		this.outCharset = outCharset;
		// Both flags are set from the same comparison of the two names, so input and output
		// conversion are always on or off together.
		this.convertInDB = !inCharset.equals(outCharset);
		this.convertOutDB = !inCharset.equals(outCharset);
	}

	/**
	 * @return Returns the inCharset.
	 */
	public String getInCharset() {
		return inCharset;
	}

	/**
	 * @return Returns the outCharset.
	 */
	public String getOutCharset() {
		return outCharset;
	}

	/**
	 * @return Returns the convertInDB.
	 */
	public boolean isConvertInDB() {
		return convertInDB;
	}

	/**
	 * @return Returns the convertOutDB.
	 */
	public boolean isConvertOutDB() {
		return convertOutDB;
	}

	/**
	 * 传入DB参数转换,String类型
	 * @param s
	 * @return
	 */
	public String convertIn(String s){
		if(convertInDB){
			// Going into the database, text is encoded with outCharset and decoded as inCharset,
			// the reverse of convertOut.
			return convert(s, outCharset, inCharset);
		}else{
			return s;
		}
	}

	/**
	 * 由DB取回参数转换,String类型
	 * @param s
	 * @return
	 */
	public String convertOut(String s){
		if(convertOutDB){
			return convert(s, inCharset, outCharset);
		}else{
			return s;
		}
	}

	/**
	 * 传入转换Array参数
	 * @param value 数组类型，只数组的元素类型为String时才进行转换
	 * @return Object 返回Object类型，原值为数组的，将被变换为新生成的数组，其它返回原值
	 */
	public Object convertInArray(Object value){
		// Returns the same object unchanged when conversion is off, when value is not an array, or
		// when value is not a String array. A null value throws NullPointerException.
		if (!convertInDB){
			return value;
		}
		if (!(value.getClass().isArray())){
			return value;
		}
		Class clazz = value.getClass().getComponentType();
		if (!(clazz.getName().equals(String.class.getName()))){
			return value;
		}
		int size = Array.getLength(value);
		// Builds a new array, so the caller's array is never modified.
		Object oArrayValue = Array.newInstance(String.class,size);
		for (int i=0; i<size; i++){
			Object oVal = convertIn((String)Array.get(value,i));
			Array.set(oArrayValue,i,oVal);
		}
		return oArrayValue;
	}


	/**
	 * 专用于String数组的字符转换
	 * @param value
	 * @return
	 */
	public String[] convertStringArrayIn(String[] value){
		// The cast holds because a String[] input always yields a String[] result.
		return (String[])convertInArray(value);
	}


	/**
	 * 转换字符集
	 * @param s
	 * @param inCharset
	 * @param outCharset
	 * @return
	 */
	public static String convert(String s, String inCharset, String outCharset){
		// Null is passed through unchanged.
		if (s == null){
			return null;
		}
		try {
			// This re-reads the text's bytes under another charset name; it does not transcode
			// characters.
			s = new String(s.getBytes(inCharset), outCharset);
		} catch (UnsupportedEncodingException e) {
			// On an unknown charset, the error is printed and the input string is returned
			// unchanged.
			System.err.println("Error: I18nCharset not support charset convert ("+inCharset+" -> "+outCharset+")");
			e.printStackTrace(System.err);
		}
		return s;
	}
}
