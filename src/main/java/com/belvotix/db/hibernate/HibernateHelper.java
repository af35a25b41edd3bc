/*
 * Hands out Hibernate sessions from lazily built SessionFactory instances. One default factory
 * comes from the standard configuration, and there is one factory per alias. Each alias factory is
 * built from a Configuration that was either registered in advance with addConfigure or loaded
 * from "/hibernate.<alias>.cfg.xml". Factories are cached for the life of the class, so each
 * configuration is built into a factory once.
 */
package com.belvotix.db.hibernate;

import java.util.Hashtable;
import java.util.Map;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;

/**
 * Hibernate 辅助类<br>
 * 通过一个类支持多种数据库配置<br>
 * 预定义多个配置文件，通过alias字符串名获取session<br>
 * 可以创建一个别名名称的hibernate.cfg.xml配置文件指定不同的数据库，而无需修改源码
 * 
 * 
 * @see HibernateDAO#getInstance()
 * @see HibernateDAO#getInstance(String)
 */
public class HibernateHelper {

	/**
	 * Default factory, built on the first openSession() call.
	 */
	private static SessionFactory sessionFactory;

	/**
	 * Factories already built, keyed by alias.
	 */
	private static Map factoryMap = new Hashtable();

	/**
	 * Configurations keyed by alias; openSession(alias) consults this before loading a file
	 * itself.
	 */
	private static Map cfgMap = new Hashtable();

	private static Logger log = Logger.getLogger(HibernateHelper.class);

	/**
	 * 打开并返回一个session对象<br>
	 * 此方式打开的session对应缺省hibernate配置文件
	 * 
	 * 
	 * @return 此session
	 * @throws HibernateException
	 */
	public static synchronized Session openSession() throws HibernateException {		
		if (sessionFactory == null)
			sessionFactory = new Configuration().configure()
					.buildSessionFactory();
		return sessionFactory.openSession();
	}

	/**
	 * 打开并返回一个session对象<br>
	 * 与缺省方式不一样，将根据alias返回对应别名的session
	 * 
	 * @param alias
	 *            hibernate配置文件别名
	 * @return 此session
	 * @throws HibernateException
	 */
	public static synchronized Session openSession(String alias)
			throws HibernateException {
		if (factoryMap == null) {
			factoryMap = new Hashtable();
		}
		SessionFactory factory = (SessionFactory) factoryMap.get(alias);
		if (factory == null) {
			Configuration cfg = (Configuration) cfgMap.get(alias);
			if(cfg==null){
				// For alias "report" this loads the resource "/hibernate.report.cfg.xml".
				cfg = addConfigure(alias,"/hibernate." + alias + ".cfg.xml");
			}
			factory = cfg.buildSessionFactory();
			factoryMap.put(alias, factory);
		}
		return factory.openSession();
	}

	public static Configuration addConfigure(String alias,String uri) throws HibernateException{
		log.debug("添加 Hibernate 配置文件(alias = " + alias + ")："+uri);
		if (cfgMap == null) {
			cfgMap = new Hashtable();
		}
		Configuration cfg = (Configuration) cfgMap.get(alias);
		// An existing configuration for the alias is kept and the new uri is ignored.
		if(cfg == null){
			cfg = new Configuration().configure(uri);
			cfgMap.put(alias, cfg);
		}
		return cfg;
	}
	
	
}
