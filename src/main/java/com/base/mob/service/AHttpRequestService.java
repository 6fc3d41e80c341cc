package com.base.mob.service;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.service.impl.ProtocolWrap;
import com.base.mob.util.StringUtil;
import com.base.mob.util.network.NetworkInfoParser;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base of the HTTP services: sends a ProtocolWrap with okhttp and returns the raw reply.
 */
public abstract class AHttpRequestService {
	protected AMApplication imContext;
	protected String tag;

	public AHttpRequestService(AMApplication imContext, String tag) {
		this.imContext = imContext;
		this.tag = tag;
	}

	/**
	 * Host and path prefix the wrap's getData is appended to; "http://" is added when it has no scheme.
	 */
	protected abstract String getDefaultHostUrl();

	/**
	 * The wrap's host (a whole URL) or getDefaultHostUrl(), followed by its getData; a POST of its
	 * body, or a GET when it has none. Any failure, a reply other than 2xx included, becomes
	 * ActionException code 4.
	 */
	protected byte[] requestServiceResource(ProtocolWrap pw) throws ActionException {
		String url = (pw.getHost() != null ? pw.getHost() : getDefaultHostUrl())
				+ (pw.getGetData() != null ? pw.getGetData() : "");
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		try {
			OkHttpClient client = NetworkInfoParser.getHttpConnector(imContext);
			// A timeout of zero or less keeps the client's own value.
			if (pw.getConnectTimeout() > 0) {
				client.setConnectTimeout(pw.getConnectTimeout(), TimeUnit.MILLISECONDS);
			}
			if (pw.getSoTimeout() > 0) {
				client.setReadTimeout(pw.getSoTimeout(), TimeUnit.MILLISECONDS);
			}
			client.setRetryOnConnectionFailure(pw.isReTry());
			Request.Builder builder = new Request.Builder().url(url);
			for (Map.Entry<String, String> header : getHttpRequestHeaders(imContext, pw.getHeaderValues()).entrySet()) {
				builder.header(header.getKey(), header.getValue());
			}
			// Without a body, okhttp sends a GET.
			if (pw.getPostBody() != null) {
				builder.post(pw.getPostBody());
			}
			Response response = client.newCall(builder.build()).execute();
			if (!response.isSuccessful()) {
				// The body is closed before throwing so the connection is released.
				response.body().close();
				throw new ActionException(4, response.code(), "网络请求失败(" + response.code() + ")");
			}
			return response.body().bytes();
		} catch (ActionException e) {
			MLog.w(false, tag, url + " " + e.getMessage());
			throw e;
		} catch (Exception e) {
			MLog.w(false, tag, url + " " + e);
			throw new ActionException(4, "网络连接异常");
		}
	}

	/**
	 * The headers every request carries: the logged-in user's "token" when there is one, then the
	 * given extra headers.
	 */
	public static Map<String, String> getHttpRequestHeaders(AMApplication imContext, Map<String, String> extraHeaders) {
		Map<String, String> headers = new HashMap<String, String>();
		String token = imContext.getToken();
		if (!StringUtil.isEmptyString(token)) {
			headers.put("token", token);
		}
		if (extraHeaders != null) {
			// Extra headers go in last and replace same-named ones, the token included.
			headers.putAll(extraHeaders);
		}
		return headers;
	}
}
