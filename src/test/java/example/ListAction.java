/*
 * Fills the request's PageList with one page of items from the demo alias, then forwards to the
 * action's JSP.
 */
package example;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;

import com.belvotix.db.sql.SQLDB;
import com.belvotix.mvc.actionx.Action;
import com.belvotix.mvc.actionx.ActionServletContext;
import com.belvotix.mvc.actionx.PageList;

/**
 * /list.do: one page of table item through SQLDB (alias demo) into the PageList, shown by list.jsp.
 */
public class ListAction implements Action {
	public String getTitle() {
		return "Items";
	}

	public int execute(ActionServletContext asc) throws ServletException, IOException {
		// The page number and page size come from the PageList.
		PageList pagelist = asc.getPageList();
		SQLDB db = SQLDB.getInstance("demo");
		try {
			// The count runs before the fetch on the same SQLDB instance; save needs both the rows
			// and the total.
			db.count(Item.class, null);
			int count = db.execCount();
			db.fetch(Item.class, null, "id", pagelist.getPage(), pagelist.getPageSize());
			pagelist.save(db.execFetch(), count);
		} catch (SQLException e) {
			// Wraps the SQLException, keeping it as the cause.
			throw new ServletException(e);
		} finally {
			db.close();
		}
		// Runs after finally, so the database is already closed when the page renders.
		return asc.forwardJsp();
	}
}
