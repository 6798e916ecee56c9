/*
 * SAX handler that turns each closing element into a SetProperty call on the wrapped ApiResult. It
 * keeps a stack of open element names to build a backslash-joined path, and a buffer that gathers
 * character data between closings. The buffer holds only the text since the previous end tag, so a
 * parent's value is just the text after its last child.
 */
package com.talrilia.spotdazong.talrilia;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <b>功能描述：</b>SAX解析xml数据并填充到对象中，<br/>
 * 泛型T是一个继承了ApiRecord的类型，继承ApiRecord的类会在SAX解析Xml文件的时候，
 * 以key: value的形式填充对象 ，key是各个节点的key值，value是各节点value值。
 * 各个节点的关系通过key的xpath值来区别。
 */
public class ResultHandler<T extends ApiRecord> extends DefaultHandler {
    private ApiResult<T> apiResult;
    private StringBuffer buf;

    /**
     * Stack of open element names: startElement pushes a name, and endElement pops one after the
     * path is taken.
     */
    private List<String> nodeNameList = new ArrayList<String>();

    public ResultHandler(ApiResult<T> res) {
        super();
        apiResult = res;
        buf = new StringBuffer();
    }

    public ApiResult<T> getApiResult() {
        return apiResult;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    // 不加载外部实体，防止XXE
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The path is built before popping, so it ends with this element's own name, e.g.
        // "result\status\is_success\".
        apiResult.SetProperty(localName != null && localName.length() > 0 ? localName : qName, buf.toString(), getElementXpath());
        // Reset so the next element's value does not include this one's text.
        buf.setLength(0);
        if (nodeNameList.size() > 0) {
            nodeNameList.remove(nodeNameList.size() - 1);
        }
    }

    private String getElementXpath() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nodeNameList.size(); i++) {
            sb.append(nodeNameList.get(i) + "\\");
        }
        return sb.toString();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Uses localName, which stays empty unless the parser is namespace-aware; qName otherwise.
        nodeNameList.add(localName != null && localName.length() > 0 ? localName : qName);
    }

    @Override
    public void characters(char ch[], int start, int length) {
        buf.append(ch, start, length);
    }
}
