package com.belvotix.mvc.actionx;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Action 接口
 */
public interface Action {

	// 流程返回值：
	// Action_Finish: action过程完结。 
	// Action_Error: 在处理过程中出现错
	// Action_Show: action过程中已直接输出了结果，无需处理
	// Action_Forward: 需要调用控制器向下游forward
	// Action_Redirect: 需要调用控制器向下游redirect

	/** 已完结，无需flow进行后续处理 */
	public final static int Action_Finish = 0;
	/** 错误 */
	public final static int Action_Error = 11;
	/** 输出完毕 */
	public final static int Action_Show = 12;
	/** 加载下游web组件forward */
	public final static int Action_Forward = 13;
	/** 加载下游web组件redirect */
	public final static int Action_Redirect = 14;

	/** 未知错误 */
	public final static int Action_Unknown = 99;

	/**
	 * 执行方法
	 * 
	 * @param asc
	 * @return
	 */
	public int execute(ActionServletContext asc) throws ServletException,
			IOException;
}
