<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="html" uri="http://www.tagvendor.example/taglib/html" %>
<html><body>
<h3>Log in (mvc/action, html tags)</h3>
<p class="error"><html:error/></p>
<form method="post" action="${pageContext.request.contextPath}/secure/login.act">
User <html:text name="user" size="12"/> Password <html:password name="password"/> (any user, password "secret")<br>
<html:hidden name="from" value="login"/>
<html:checkbox name="remember" value="yes">remember me</html:checkbox>
<html:radio name="lang" value="en" checked="true">English</html:radio>
<html:radio name="lang" value="zh">Chinese</html:radio><br>
<html:textarea name="note" bean="loginForm" property="note" rows="2" cols="30"> </html:textarea><br>
<input type="submit" value="Log in">
</form>
</body></html>
