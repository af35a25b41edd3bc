<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib prefix="html" uri="http://www.tagvendor.example/taglib/html-el" %>
<html><body>
<h3>Edit (mvc/actionx, EL tags)</h3>
<p class="error"><html:error name="formError"/></p>
<p class="message"><html:error name="message"/></p>
<form method="post" action="edit.do">
Name <html:text name="name" valueExpr="${form.name}" titleExpr="${form.title}"/>
PIN <html:password name="pin"/>
<html:hidden name="id" valueExpr="${form.id}"/><br>
Color <html:select name="color"><html:option value="0">--</html:option><html:optionCollection optionsExpr="${form.colors}" value="id" label="name"/></html:select>
Size <html:radio name="size" value="S" label="S"/><html:radio name="size" value="L" label="L" checkedExpr="${form.large}"/>
<html:checkbox name="agree" label="agree"/><br>
Day <html:dateText name="day" datetimeExpr="${form.day}"/><br>
<html:textarea name="comment" rows="2" cols="30"> </html:textarea><br>
Then <html:select name="then" optionsExpr="${form.thens}"/>
<html:submit value="Save"/> <html:reset value="Reset"/>
</form>
<html:pageEnd/>
<p>not shown: pageEnd stops the page here</p>
