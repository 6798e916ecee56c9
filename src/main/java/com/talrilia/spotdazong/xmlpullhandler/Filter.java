/*
 * Static string cleanup for news text: htmlFilter turns article HTML into readable text, and the
 * other methods cut titles and summaries to fixed lengths with an ellipsis or strip fixed markers.
 */
package com.talrilia.spotdazong.xmlpullhandler;

import com.talrilia.spotdazong.com.CommonUtils;

public class Filter {
	public static int topNewsBrief = 80;
	public static int topNewsImgW = (int)(120*1);
	public static int topNewsImgH = (int)(90*1);

	public static String htmlFilter(String content){
		// Keeps only the text before the first closing HEXUNMPCODE tag, as split by
		// CommonUtils.split.
		String content2 = CommonUtils.split(content, "</HEXUNMPCODE>")[0];
		// Line breaks from br and closing p tags are inserted before the catch-all tag removal,
		// otherwise they would vanish; runs of three or more newlines then collapse to one blank
		// line.
		String re = content2
.replaceAll("(<(?i)hexunmpbanner>\\d</(?i)hexunmpbanner>)", "") // remove the banner tag
.replaceAll("(<(?i)style[^\\\\]*?<\\/(?i)style>)", "") // remove the style block
.replaceAll("(<(?i)script[^\\\\]*?<\\/(?i)script>)", "") // remove the script block
.replaceAll("<(?i)br>", "\n") // replace the br tag
.replaceAll("<(?i)br/>", "\n") // replace the br tag
.replaceAll("</(?i)p>", "\n")
.replaceAll("(\\(<(?i)a[^\\)]*\\)>)", "") // replace the a tag
.replaceAll("(<[^>]*>)", "")// replace tags
.replaceAll("&nbsp;", " ")
.replaceAll("&quot;", "\"")
.replaceAll("\n{3,}", "\n\n")
.replaceAll("&gt;", ">")
.trim();
		return re;
	}

	public static void newsFilter(){
	}

	/**
	 * 分享摘要用：去掉换行、制表符和全角空格，合成一段
	 */
	public static String WeiXinFilter(String content){
		return content.replaceAll("[\\r\\n\\t\u3000]+", "").trim();
	}

	public static String groupPICFilter(String content){
		content = content.replaceAll("\\(组图\\)", "");
		content = content.replaceAll("组图：", "");
		content = content.replaceAll("\\(高清组图\\)", "");
		return content.trim();
	}

	public static String cutNewsTitleTo25(String title){
		// Null-like input becomes empty; longer titles are cut at 27 characters, so a 30-character
		// title becomes its first 27 plus "...".
		if(CommonUtils.isNull(title)){
			title="";
		}else if(title.length()>27){
			title=title.substring(0,27)+"...";
		}
		return title;
	}

	public static String cutNewsTitleTo35(String title){
		if(CommonUtils.isNull(title)){
			title="";
		}else if(title.length()>35){
			title=title.substring(0,35)+"...";
		}
		return title;
	}

	public static String topNewsFilter(String source){
		String re = null;
		StringBuffer subsource = new StringBuffer();
		// Only text longer than topNewsBrief (80) is cut, to its first 80 characters plus six
		// dots; exactly 80 comes back unchanged, and a null source throws.
		if(source.length()>topNewsBrief){
			subsource.append(source.substring(0,topNewsBrief)).append("......");
			re = subsource.toString();
		}else{
			re = source;
		}
		return re;
	}
}
