/*
 * Posts a CicoRequest's body through the request's own client and returns the reply text
 * re-encoded as UTF-8 bytes. Each request header is added to a FormBuilder, and the body is set as
 * a UTF-8 byte entity before the POST is sent. Any exception logs NET_FAIL and gives null.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;
import com.eldabex.sdk.base.http.async.FormBuilder;
import com.eldabex.sdk.base.http.async.client.HttpMethods;
import com.eldabex.sdk.base.log.Logger;

import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.entity.ByteArrayEntity;

class BytesPostTask implements Callable<byte[]> {
	final CicoRequest request;
	BytesPostTask(CicoRequest request) {
		this.request = request;
	}

	@Override
	public byte[] call() {
		try {
			String paramStr = request.buildBody();
			Logger.tag("params").log("paramStr");
			FormBuilder formBuilder = new FormBuilder();
			for (Map.Entry<String, String> entry : request.headers.entrySet()) {
				formBuilder.add(entry.getKey(), entry.getValue());
			}
			// getBytes with a charset name can throw UnsupportedEncodingException, which the catch
			// below turns into a null result.
			formBuilder.setEntity(new ByteArrayEntity(paramStr.getBytes("utf-8")));
			EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_END.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求结束");
			return request.client.send(HttpMethods.HttpMethod.POST, request.url, formBuilder).getString().getBytes("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_FAIL.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求失败");
		}
		return null;
	}
}
