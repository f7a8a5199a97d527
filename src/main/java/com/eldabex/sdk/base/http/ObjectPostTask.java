/*
 * Sends a CicoRequest as a blocking POST through the request's client and turns the reply into the
 * requested type. Headers go into a FormBuilder, with the UTF-8 body as its entity. The reply text
 * is checked for an expired session and passed through responseProcessor if one is set. It is then
 * returned as is for String, or parsed by Gson into responseType.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;
import com.eldabex.sdk.base.http.async.FormBuilder;
import com.eldabex.sdk.base.http.async.client.HttpMethods;
import com.eldabex.sdk.base.log.Logger;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.entity.ByteArrayEntity;

class ObjectPostTask implements Callable {
	final CicoRequest request;

	ObjectPostTask(CicoRequest request) {
		this.request = request;
	}

	@Override
	public Object call() {
		try {
			String paramStr = request.buildBody();
			Logger.tag("params").log(paramStr);
			FormBuilder formBuilder = new FormBuilder();
			for (Map.Entry<String, String> entry : request.headers.entrySet()) {
				formBuilder.add(entry.getKey(), entry.getValue());
			}
			formBuilder.setEntity(new ByteArrayEntity(paramStr.getBytes("utf-8")));
			String text = request.client.send(HttpMethods.HttpMethod.POST, request.url, formBuilder).getString();
			EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_END.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求结束");
			// An expired-session reply is handed to ErrorHandler2 and gives null, without running
			// the processor or parsing.
			if (Request.isSessionExpired(text)) {
				ErrorHandler2.handle();
				return null;
			}
			if (request.responseProcessor != null) {
				text = request.responseProcessor.process(request, text);
			}
			if (request.responseType == String.class) {
				return text;
			} else {
				return new Gson().fromJson(text, request.responseType);
			}
		} catch (Exception e) {
			// Network, encoding and Gson parsing errors all end here, log NET_FAIL and give null.
			e.printStackTrace();
			EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_FAIL.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求失败");
		}
		return null;
	}
}
