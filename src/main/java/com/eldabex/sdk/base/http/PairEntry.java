/*
 * Presents one map entry as an Apache NameValuePair: the key is cast to String and the value
 * turned into text with toString.
 */
package com.eldabex.sdk.base.http;

import java.util.Map;

import org.apache.http.NameValuePair;

class PairEntry implements NameValuePair {
	final CicoRequest request;
	final Map.Entry entry;
	PairEntry(CicoRequest request, Map.Entry entry) {
		this.request = request;
		this.entry = entry;
	}

	@Override
	public String getName() {
		return (String) entry.getKey();
	}

	@Override
	public String getValue() {
		return entry.getValue().toString();
	}
}
