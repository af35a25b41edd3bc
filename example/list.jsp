<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.belvotix.mvc.actionx.PageList,com.belvotix.mvc.list.ListContainer,example.Item" %>
<%@ taglib prefix="list" uri="http://www.tagvendor.example/taglib/list" %>
<html><body>
<h3>${action.title} through PageList (alias demo, DataSourceAdapter): ${pagelist.count} rows, page ${pagelist.page}/${pagelist.pageCount}</h3>
<table>
<% PageList pl = (PageList) request.getAttribute("pagelist");
for (Iterator it = ((java.util.Collection) pl.getItems()).iterator(); it.hasNext();) { Item item = (Item) it.next(); %>
<tr><td><%= item.getId() %></td><td><%= item.getName() %></td></tr>
<% } %>
</table>
<p class="simple"><%= pl.getSimpleNavLink(PageList.FIRSTPAGE, "first") %> <%= pl.getSimpleNavLink(PageList.PREVPAGE, "prev") %>
<%= pl.getSimpleNavLink(PageList.NEXTPAGE, "next") %> <%= pl.getSimpleNavLink(PageList.LASTPAGE, "last") %></p>
<div id="navbar"></div>
${pagelist.navbar}

<h3>The same rows through the list tags (alias pool, TomcatDbcpAdapter)</h3>
<list:define id="items" type="example.ItemListCreator" pageSize="5">
<list:hasResults><table>
<% for (Iterator it = ((ListContainer) pageContext.getAttribute("items")).getIterator(); it.hasNext();) { Item item = (Item) it.next(); %>
<list:row styleClass1="odd" styleClass2="even"><td><%= item.getId() %></td><td><%= item.getName() %></td></list:row>
<% } %>
</table></list:hasResults>
<list:hasNoResults><p>no rows</p></list:hasNoResults>
<p class="tags"><list:hasPrev><a class="prev" href="<list:prevLink/>">prev</a></list:hasPrev>
<list:hasNext><a class="next" href="<list:nextLink/>">next</a></list:hasNext>
<list:pageNavSimple nav="first" label="first"/> <list:pageNavSimple nav="last" label="last"/></p>
<div id="bar"></div>
<list:pageNavBar src="${pageContext.request.contextPath}/js/pagination.js" bar="document.getElementById('bar')"/>
</list:define>
</body></html>
