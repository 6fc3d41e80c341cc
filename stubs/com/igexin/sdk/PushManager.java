// Stands in for the Getui push SDK: no push service runs; initialize gives this install a client id.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

	private static final PushManager instance = new PushManager();

	private String clientId;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		if (clientId == null) {
			// This id is made locally and never registered, unlike the real SDK's server-issued
			// id.
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
	}

	/** Null until initialize has run, as with the real SDK before it registers. */
	public String getClientid(Context context) {
		return clientId;
	}
}
