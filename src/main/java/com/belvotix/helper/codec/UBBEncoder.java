/*
 * Turns user text with bracket tags into HTML through one shared instance whose maps are filled
 * only in the constructor. encode runs a fixed pipeline. When HTML support is on, [html] blocks
 * are cut out first and kept raw. The rest is escaped and its single quotes become &#39;, then
 * [code] blocks are cut out and wrapped, and spaces are escaped. Each remaining tag pattern is
 * applied until it stops changing the text. Last, the cut-out blocks are put back in place of
 * their placeholders, so their content is untouched by the stages in between.
 */
package com.belvotix.helper.codec;

import com.belvotix.helper.CodecHelper;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encode an input String to standard UBB and HTML source, prevent from JS Attack.
 * 
 */
public class UBBEncoder {

	/**
	 * Maps each bracket-tag regex to its HTML template; replace_all_element applies them in the
	 * Hashtable's iteration order, not in the order the constructor adds them.
	 */
	private Map ubbExprsMap = new Hashtable();

	private Map htmlExprsMap = new Hashtable();

	private Map preExprsMap = new Hashtable();

	/**
	 * $1 is the number captured by the mood pattern, e.g. [mood=2] gives images/mood/mood2.gif.
	 */
	private final String MOOD_IMAGE_FILE = "images/mood/mood$1.gif";

	/** text put into an attribute: no quote or markup, nor a tag that could expand later */
	private static final String VALUE = "([^\\[\\]'<]*)";

	/**
	 * Created once when the class loads; encode keeps its per-call state in a local list, so calls
	 * share only the maps.
	 */
	private static UBBEncoder instance = new UBBEncoder();

	public static String encodeUBB(String text) {
		return instance.encode(text, false);
	}

	public static String encodeUBBWithHTMLTag(String text) {
		return instance.encode(text, true);
	}

	private UBBEncoder() {
		/* HTML Tag */
		htmlExprsMap.put(expr("html"), "$1");
		/* Code Tag */
		preExprsMap.put(expr("code"), "<div class='code'><pre>$1</pre></div>");
		// [code=x]...[/code] puts x into the class name, e.g. [code=java] gives class 'code_java';
		// x is a VALUE, so it cannot hold a quote or a bracket.
		preExprsMap.put(expr2("code"), "<div class='code_$1'><pre>$2</pre></div>");
		/* UBB Tag */
		ubbExprsMap.put("\\[mood=(\\d+)\\]", "<img align='absmiddle' src='"+MOOD_IMAGE_FILE+"'>");
		ubbExprsMap.put(expr("b"), "<b>$1</b>");
		ubbExprsMap.put(expr("i"), "<i>$1</i>");
		ubbExprsMap.put(expr("u"), "<u>$1</u>");
		// exprValue excludes brackets, quotes and '<' from the address, so a source containing any
		// of them stays as text instead of becoming an attribute.
		ubbExprsMap.put(exprValue("img"), "<img src='$1' border='0'>");
		ubbExprsMap.put(exprValue("url"), "<a href='$1' target='_blank'>$1</a>");
		ubbExprsMap.put(expr2("url"), "<a href='$1' target='_blank'>$2</a>");
		ubbExprsMap.put(exprValue("mail"), "<a href='mailto:$1' target='_blank'>$1</a>");
		ubbExprsMap.put(expr2("mail"), "<a href='mailto:$1' target='_blank'>$2</a>");
		ubbExprsMap.put(expr2("color"), "<font color='$1'>$2</font>");
		ubbExprsMap.put(expr2("bgcolor"), "<font style='background-color: $1'>$2</font>");
		ubbExprsMap.put(expr2("font"), "<font face='$1'>$2</font>");
		ubbExprsMap.put(expr2("size"), "<font size='$1'>$2</font>");
		ubbExprsMap.put(expr2("align"), "<div align='$1'>$2</div>");
		ubbExprsMap.put(expr("quote"), "<div class='quote'>$1</div>");
		ubbExprsMap.put(exprValue("flash"), "<object classid='clsid:d27cdb6e-ae6d-11cf-96b8-444553540000' width='550' height='400'><param name='movie' value='$1'></object>");
		ubbExprsMap.put(exprValue("music"), "<embed codebase='http://activex.microsoft.com/activex/controls/mplayer/en/nsmp2inf.cab#Version=5,1,52,701' src='$1' width='300' height='70' type='application/x-oleobject' showstatusbar='-1'></embed><br><br><a href='$1' target='_blank'>$1</a>");
		ubbExprsMap.put(exprValue("movie"), "<embed codebase='http://activex.microsoft.com/activex/controls/mplayer/en/nsmp2inf.cab#Version=5,1,52,701' src='$1' width='500' height='400' type='application/x-oleobject' showstatusbar='-1'></embed><br><br><a href='$1' target='_blank'>$1</a>");
		ubbExprsMap.put(exprValue("real"), "<object classid='clsid:cfcdaa03-8be4-11cf-b84b-0020afbbccfa' width='500' height='375'>  <param name='console' value='clip1'>  <param name='controls' value='imagewindow'></object><br><object classid='clsid:cfcdaa03-8be4-11cf-b84b-0020afbbccfa' width='500' height='60'>  <param name='src' value='$1'>  <param name='autostart' value='-1'>  <param name='controls' value='controlpanel,statusbar'>  <param name='console' value='clip1'></object><br><br><a href='$1' target='_blank'>$1</a>");
		ubbExprsMap.put(expr3("flash"), "<object classid='clsid:d27cdb6e-ae6d-11cf-96b8-444553540000' width='$1' height='$2'><param name='movie' value='$3'></object>");
		ubbExprsMap.put(expr3("music"), "<embed codebase='http://activex.microsoft.com/activex/controls/mplayer/en/nsmp2inf.cab#Version=5,1,52,701' src='$3' width='$1' height='$2' type='application/x-oleobject' showstatusbar='-1'></embed><br><br><a href='$3' target='_blank'>$3</a>");
		ubbExprsMap.put(expr3("movie"), "<embed codebase='http://activex.microsoft.com/activex/controls/mplayer/en/nsmp2inf.cab#Version=5,1,52,701' src='$3' width='$1' height='$2' type='application/x-oleobject' showstatusbar='-1'></embed><br><br><a href='$3' target='_blank'>$3</a>");
		ubbExprsMap.put(expr3("real"), "<object classid='clsid:cfcdaa03-8be4-11cf-b84b-0020afbbccfa' width='$1' height='$2'>  <param name='console' value='clip1'>  <param name='controls' value='imagewindow'></object><br><object classid='clsid:cfcdaa03-8be4-11cf-b84b-0020afbbccfa' width='$1' height='60'>  <param name='src' value='$3'>  <param name='autostart' value='-1'>  <param name='controls' value='controlpanel,statusbar'>  <param name='console' value='clip1'></object><br><br><a href='$3' target='_blank'>$3</a>");
		/* Other Action Tag */
		// 防止代入script标签
		ubbExprsMap.put("(?:s|&#0*115;?|&#x0*73;?)\\s*(?:c|&#0*99;?|&#x0*63;?)\\s*(?:r|&#0*114;?|&#x0*72;?)\\s*(?:i|&#0*105;?|&#x0*69;?)\\s*(?:p|&#0*112;?|&#x0*70;?)\\s*(?:t|&#0*116;?|&#x0*74;?)\\s*(?::|&#0*58;?|&#x0*3a;?)", "script :");
	}

	private String encode(String s, boolean supportHTML) {
		List saveList = new Vector();
		String ss = s;
		if (supportHTML) {
			ss = saveBlockStyle_all(ss, htmlExprsMap, saveList);
		}
		// A typed quote becomes &#39;, so it cannot end one of the single-quoted attribute values
		// the templates emit.
		ss = CodecHelper.escapeHTMLTags(ss).replace("'", "&#39;");
		// Runs after escaping, so code shows as escaped text, and because the block is swapped for
		// a placeholder before the UBB pass, '[code][B]bold[/B][/code]' keeps its literal [B].
		ss = saveBlockStyle_all(ss, preExprsMap, saveList);
		ss = CodecHelper.escapeHTMLSpaces(ss);
		ss = replace_all_element(ss, ubbExprsMap);
		ss = restoreBlockStyle(ss, saveList);
		return ss;
	}

	/**
	 * @return [tag]$1[/tag], the content is matched non-greedily
	 */
	private String expr(String tag) {
		String format = "\\[{0}\\]([\0-\uffff]*?)\\[/{0}\\]"; //$NON-NLS-1$
		// MessageFormat inserts arguments as they are, so the quote inside VALUE is not read as
		// MessageFormat quoting; only the format string is parsed.
		return MessageFormat.format(format, new Object[] { tag });
	}

	/**
	 * @return [tag]$1[/tag], $1 being a VALUE
	 */
	private String exprValue(String tag) {
		String format = "\\[{0}\\]{1}\\[/{0}\\]"; //$NON-NLS-1$
		return MessageFormat.format(format, new Object[] { tag, VALUE });
	}

	/**
	 * @return [tag=$1]$2[/tag], $1 being a VALUE
	 */
	private String expr2(String tag) {
		String format = "\\[{0}={1}\\]([\0-\uffff]*?)\\[/{0}\\]"; //$NON-NLS-1$
		return MessageFormat.format(format, new Object[] { tag, VALUE });
	}

	/**
	 * @return [tag=$1,$2]$3[/tag], $3 being a VALUE
	 */
	private String expr3(String tag) {
		// Width and height must be digits, e.g. [movie=500,400]clip[/movie] gives $1=500, $2=400
		// and $3=clip.
		String format = "\\[{0}=(\\d+),(\\d+)\\]{1}\\[/{0}\\]"; //$NON-NLS-1$
		return MessageFormat.format(format, new Object[] { tag, VALUE });
	}

	/**
	 * Replace a string based on regular expression pattern further replacement
	 * string. Repeats until nothing changes, to handle nested tags like
	 * '[b]1[b]2[/b]3[/b]'.
	 */
	private String replace_one_element(String s, String ubbExpr, String htmlExpr) {
		String s_new = null;
		String s_old = s;
		Pattern p = Pattern.compile(ubbExpr, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(s_old);
		s_new = m.replaceAll(htmlExpr);
		// replace more times until no change
		while (!s_new.equals(s_old)) {
			s_old = s_new;
			m = p.matcher(s_old);
			s_new = m.replaceAll(htmlExpr);
		}
		return s_new;
	}

	private String replace_all_element(String s, Map ubbExprsMap) {
		String s_new = s;
		for (Iterator iter = ubbExprsMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			s_new = replace_one_element(s_new, entry.getKey().toString(), entry.getValue().toString());
		}
		return s_new;
	}

	/**
	 * The bracket after the index keeps placeholder 1 from matching the start of placeholder 10.
	 */
	private String getPlacementStr(int index, boolean escape) {
		// placeholder for a saved block; the escaped form is used as a regex. The NUL keeps it
		// apart from a "[save=0]" typed in the text.
		return escape ? "\\[save\0=" + index + "\\]" : "[save\0=" + index + "]";
	}

	/**
	 * Save HTML Block or Pre Block style
	 * 
	 * @param text
	 * @param pattern
	 * @param replace
	 * @param saveList
	 */
	private String saveBlockStyle_one(String text, String pattern, String replace, List saveList) {
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(text);
		StringBuffer sb = new StringBuffer();
		// Numbering starts at the list's current size, so the [html] and [code] passes never share
		// an index, and each index equals that block's position in saveList.
		int index = saveList.size();
		while (m.find()) {
			String matchstr = m.group();
			// The match is rewritten with its own pattern before it is stored, e.g.
			// '[code]x[/code]' becomes the div and pre wrapper around x.
			matchstr = replace_one_element(matchstr, pattern, replace);
			saveList.add(matchstr);
			m.appendReplacement(sb, getPlacementStr(index++, false));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private String saveBlockStyle_all(String text, Map exprMap, List saveList) {
		String s = text;
		for (Iterator iter = exprMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			s = saveBlockStyle_one(s, entry.getKey().toString(), entry.getValue().toString(), saveList);
		}
		return s;
	}

	/**
	 * Restore HTML Block or Pre Block style
	 */
	private String restoreBlockStyle(String text, List saveList) {
		String s = text;
		for (int i = 0; i < saveList.size(); i++) {
			// quoteReplacement keeps any $ and \ in a saved block literal; replaceFirst suffices
			// because each index is inserted only once.
			s = s.replaceFirst(getPlacementStr(i, true), Matcher.quoteReplacement(saveList.get(i).toString()));
		}
		return s;
	}

	public static void main(String[] args) {
		StringBuffer sb = new StringBuffer();
		sb.append("<a>\n");
		sb.append("[mood=2]\n");
		sb.append("[i]italy[/i]\n");
		sb.append("  == \n");
		sb.append("[b]1[b]2[/b]3[/b]=====[b]bold[/B]\n");
		sb.append("[code]abcedfg[/code]\n");
		sb.append("[code]<a>[B]bold[/B][/code]\n");
		sb.append("[html]<a>[B]bold[/B][/html]\n");
		sb.append("[img]javascript : alert(0)[/img]\n");
		System.out.println(sb.toString());
		System.out.println("\n===================================\n");
		System.out.println(encodeUBB(sb.toString()));
		System.out.println("\n===================================\n");
		System.out.println(encodeUBBWithHTMLTag(sb.toString()));
	}

}
