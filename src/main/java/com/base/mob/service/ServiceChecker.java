/*
 * Probes the candidate addresses of a domain one after another through an AHttpRequestService and
 * keeps the best one that answers. Each probe builds its own ProtocolWrap whose host is the whole
 * check URL, times the request, writes that time into the AddressInfo and compares it with the
 * best so far. The AddressInfo objects are changed in place, so callers see the new delay times in
 * their own list.
 */
package com.base.mob.service;

import com.base.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the best reachable address of a domain among its candidates.
 */
public class ServiceChecker {
	private AHttpRequestService requestService;

	public ServiceChecker(AHttpRequestService requestService) {
		this.requestService = requestService;
	}

	/**
	 * Requests each candidate's check URL once, with short timeouts and no retry (a bound host is
	 * sent as the Host header). Of those that answer, the highest nice wins, then the shortest
	 * delay; null when none answers.
	 */
	public AddressInfo checkServiceAddress(List<AddressInfo> addressInfos) {
		AddressInfo best = null;
		// Probes run in turn, so n unreachable candidates can take about n times the two 5 s
		// timeouts. An empty list returns null.
		for (AddressInfo addressInfo : addressInfos) {
			ProtocolWrap pw = new ProtocolWrap();
			pw.setHost("http://" + addressInfo.getAddress() + addressInfo.getCheckParam());
			pw.setConnectTimeout(5000);
			pw.setSoTimeout(5000);
			pw.setReTry(false);
			// Connects to the raw address while sending the domain as the Host header, so a server
			// reached by address still answers as that domain.
			if (addressInfo.isBindHost()) {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Host", addressInfo.getDomain());
				pw.setHeaderValues(headers);
			}
			// The timing covers connecting and reading the whole reply body, since
			// requestServiceResource returns the bytes.
			long start = System.currentTimeMillis();
			try {
				requestService.requestServiceResource(pw);
			} catch (ActionException e) {
				// A failed candidate is skipped and keeps its old delayTime.
				continue;
			}
			addressInfo.setDelayTime(System.currentTimeMillis() - start);
			// Example: A with nice 2 in 300 ms, then B with nice 2 in 120 ms, makes B best. C with
			// nice 3 in 900 ms then wins on nice alone. When nice and delay are both equal, the
			// earlier candidate stays.
			if (best == null || addressInfo.getNice() > best.getNice()
					|| addressInfo.getNice() == best.getNice() && addressInfo.getDelayTime() < best.getDelayTime()) {
				best = addressInfo;
			}
		}
		return best;
	}

	/**
	 * One candidate address of a domain; checkTime 0 means never checked.
	 */
	public static class AddressInfo {
		private String domain;
		private String checkParam;
		private String address;
		private int nice = 1;
		private boolean bindHost;
		private long delayTime;
		private long checkTime;
		private boolean recheck;

		public AddressInfo(String domain) {
			this.domain = domain;
		}

		public AddressInfo(String domain, String checkParam, String address, int nice, boolean bindHost) {
			this.domain = domain;
			this.checkParam = checkParam;
			this.address = address;
			this.nice = nice;
			this.bindHost = bindHost;
		}

		public String getDomain() {
			return domain;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}

		public String getCheckParam() {
			return checkParam;
		}

		public void setCheckParam(String checkParam) {
			this.checkParam = checkParam;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public int getNice() {
			return nice;
		}

		public void setNice(int nice) {
			this.nice = nice;
		}

		public boolean isBindHost() {
			return bindHost;
		}

		public void setBindHost(boolean bindHost) {
			this.bindHost = bindHost;
		}

		public long getDelayTime() {
			return delayTime;
		}

		public void setDelayTime(long delayTime) {
			this.delayTime = delayTime;
		}

		public long getCheckTime() {
			return checkTime;
		}

		public void setCheckTime(long checkTime) {
			this.checkTime = checkTime;
		}

		public boolean isRecheck() {
			return recheck;
		}

		public void setRecheck(boolean recheck) {
			this.recheck = recheck;
		}

		@Override
		public String toString() {
			return "AddressInfo [domain=" + domain + ", checkParam=" + checkParam + ", address=" + address + ", nice="
					+ nice + ", bindHost=" + bindHost + ", delayTime=" + delayTime + ", checkTime=" + checkTime
					+ ", recheck=" + recheck + "]";
		}
	}
}
