<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="f" uri="http://www.belvotix.com.cn/taglib/functions" %>
<html><body>
<h3>Welcome (CheckUserSessionFilter, EL functions)</h3>
<p>Hello <b>${f:escapeHtml(sessionScope.user)}</b>, today is ${f:formatNow('yyyy-MM-dd')}.</p>
<p>12 rows in pages of 5: ${f:intDivUp(12, 5)} pages; encodeURL('a b&amp;c') = ${f:encodeURL('a b&c')}</p>
</body></html>
