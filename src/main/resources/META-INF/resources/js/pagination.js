// showPages(current, total, url) returns the HTML of a page navigation bar; url ends with "page=".
// PageList.getNavbar passes it URLEncoder-encoded (no raw '='), list:pageNavBar passes it raw.
var g_pageWindow = 10;

function pageUrl(url, n) {
    if (url.indexOf('=') < 0) {
        url = url.replace(/\+/g, ' ');
        url = typeof decodeURIComponent == 'function' ? decodeURIComponent(url) : unescape(url);
    }
    return (url + n).replace(/&/g, '&amp;').replace(/"/g, '&quot;');
}

function pageLink(url, n, text, enabled) {
    if (!enabled) return '<span class="pageDisabled">' + text + '</span> ';
    return '<a href="' + pageUrl(url, n) + '">' + text + '</a> ';
}

function showPages(current, total, url) {
    current = parseInt(current, 10) || 1;
    total = parseInt(total, 10) || 0;
    if (total < 1) return '';
    if (current > total) current = total;
    var start = Math.max(1, current - Math.floor(g_pageWindow / 2));
    var end = Math.min(total, start + g_pageWindow - 1);
    start = Math.max(1, end - g_pageWindow + 1);
    var s = '<span class="pageNav">';
    s += pageLink(url, 1, '&laquo;', current > 1);
    s += pageLink(url, current - 1, '&lsaquo;', current > 1);
    if (start > 1) s += '... ';
    for (var i = start; i <= end; i++) {
        s += (i == current) ? '<b class="pageCurrent">' + i + '</b> ' : pageLink(url, i, i, true);
    }
    if (end < total) s += '... ';
    s += pageLink(url, current + 1, '&rsaquo;', current < total);
    s += pageLink(url, total, '&raquo;', current < total);
    return s + '(' + current + '/' + total + ')</span>';
}

function writePages(current, total, url) {
    document.write(showPages(current, total, url));
}
