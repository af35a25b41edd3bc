/*
 * Pages table item for a list tag. Each call opens the pool alias, counts all rows, fetches one
 * page ordered by id and closes the database.
 */
package example;

import java.sql.SQLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import com.belvotix.db.sql.SQLDB;
import com.belvotix.mvc.list.ListContainer;
import com.belvotix.mvc.list.ListCreator;

/**
 * One page of table item through SQLDB (alias pool) for list:define.
 */
public class ItemListCreator implements ListCreator {
	public ListContainer execute(PageContext pageContext, Object bean, int page, int pageSize) throws JspException {
		SQLDB db = SQLDB.getInstance("pool");
		try {
			// The total is counted first so the container can report the number of pages.
			db.count(Item.class, null);
			int count = db.execCount();
			db.fetch(Item.class, null, "id", page, pageSize);
			return new ListContainer(db.execFetch().iterator(), page, pageSize, count);
		} catch (SQLException e) {
			// Only the message of the SQLException is carried over.
			throw new JspException(e.getMessage());
		} finally {
			// Closing in finally releases the database on success and on failure alike.
			db.close();
		}
	}
}
