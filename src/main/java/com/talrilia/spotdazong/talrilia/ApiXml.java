/*
 * Calls a remote follow or unfollow endpoint with the user's credentials and reports whether the
 * XML reply said it succeeded. Each method builds a URI from appHost and followId, fetches the
 * body through ApiRequest.GetResponse, then SAX-parses it with a ResultHandler. The parse fills an
 * ApiResult whose data is a NonRecord, since no data fields are needed. The two methods differ
 * only in the path segment. Any exception, from the request, the parse or a malformed status
 * value, is swallowed and yields false.
 */
package com.talrilia.spotdazong.talrilia;

import com.talrilia.spotdazong.WeiboShareLoginActivity;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * <b>功能描述：</b>通过API访问数据专用类<br/>
 */
public class ApiXml {

    private static final String appHost = "https://api.microblog.example";
    private static final long followId = 19756563;

    public static boolean CreateFollow(String loginName,
            String loginPassword) {
        NonRecord nonRecord = new NonRecord();
        // For example appHost + "/follow/create/19756563.xml", with the id written in decimal.
        String uri = appHost + "/follow/create/" + String.valueOf(followId) + ".xml";
        ApiResult<NonRecord> res = new ApiResult<NonRecord>(nonRecord);
        ResultHandler<NonRecord> xh = new ResultHandler<NonRecord>(res);
        boolean success = false;
        try {
            String xml = ApiRequest
                    .GetResponse("GET",
                            uri,
                            WeiboShareLoginActivity.HEXUNAPPKEY,
                            loginName,
                            loginPassword,
                            null, null);
            // getBytes uses the platform default charset, and the parser then decodes those bytes
            // on its own, so non-ASCII text depends on the two agreeing.
            InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes()));
            /* 创建一个空的SAXParserFactory */
            SAXParserFactory spFactory = SAXParserFactory.newInstance();
            /* 通过SAXParserFactory创建SAXParser实例 */
            SAXParser sParser = spFactory.newSAXParser();
            /* 解析文本 */
            sParser.parse(is, xh);
            // Only is_success is read; status_code and record_count are parsed but not used here.
            success = xh.getApiResult().getIsSuccess();
        }
        catch (Exception ex) {

        }
        // False both on any failure and on a reply whose is_success was not "1".
        return success;
    }

    public static boolean DestroyFollow(String loginName,
            String loginPassword) {
        NonRecord nonRecord = new NonRecord();
        String uri = appHost + "/follow/destroy/" + String.valueOf(followId) + ".xml";
        ApiResult<NonRecord> res = new ApiResult<NonRecord>(nonRecord);
        ResultHandler<NonRecord> xh = new ResultHandler<NonRecord>(res);
        boolean success = false;
        try {
            String xml = ApiRequest
                    .GetResponse("GET",
                            uri,
                            WeiboShareLoginActivity.HEXUNAPPKEY,
                            loginName,
                            loginPassword,
                            null, null);
            InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes()));
            /* 创建一个空的SAXParserFactory */
            SAXParserFactory spFactory = SAXParserFactory.newInstance();
            /* 通过SAXParserFactory创建SAXParser实例 */
            SAXParser sParser = spFactory.newSAXParser();
            /* 解析文本 */
            sParser.parse(is, xh);

            success = xh.getApiResult().getIsSuccess();
        }
        catch (Exception ex) {

        }
        return success;
    }
}
