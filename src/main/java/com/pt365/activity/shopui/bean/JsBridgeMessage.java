/*
 * Bundles one message passed between page script and the app. It holds an int type, a raw string,
 * a parsed fastjson JSONObject, a callback string and the com.tencent.smtt.sdk WebView the message
 * concerns. The class only stores these values and does not keep messageString and jsonObject in
 * step.
 */
package com.pt365.activity.shopui.bean;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

/**
 * js文件与client交互的桥bean
 */
public class JsBridgeMessage
{
	/**
	 * An int that defaults to 0 when never set. No type constants are defined in this class.
	 */
	private int messageType;
	private String messageString;
	private com.alibaba.fastjson.JSONObject jsonObject;
	private String messageStringCallBack;
	/**
	 * Holds the view reference itself, so keeping a message alive also keeps that WebView
	 * reachable.
	 */
	private WebView webView;

	public JSONObject getJsonObject()
	{
		return jsonObject;
	}

	public String getMessageString()
	{
		return messageString;
	}

	public String getMessageStringCallBack()
	{
		return messageStringCallBack;
	}

	public int getMessageType()
	{
		return messageType;
	}

	public WebView getWebView()
	{
		return webView;
	}

	public void setJsonObject(JSONObject jsonObject)
	{
		this.jsonObject = jsonObject;
	}

	public void setMessageString(String messageString)
	{
		this.messageString = messageString;
	}

	public void setMessageStringCallBack(String messageStringCallBack)
	{
		this.messageStringCallBack = messageStringCallBack;
	}

	public void setMessageType(int messageType)
	{
		this.messageType = messageType;
	}

	public void setWebView(WebView webView)
	{
		this.webView = webView;
	}
}
