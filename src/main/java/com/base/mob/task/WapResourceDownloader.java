/*
 * Downloads a resource over HTTP in byte-range pieces, with the piece size and pacing chosen by
 * mobile network subtype. handleRequest first calls initDownloadParameters. It then loops, sending
 * one Range request per piece that starts at the inherited skipSize, and hands each accepted
 * response to handleDownloadData. The value that call returns keeps the loop going while positive
 * and sizes the final piece. On slower subtypes it sleeps three seconds between pieces.
 */
package com.base.mob.task;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.bean.ADownloadable;
import com.base.mob.service.ActionException;
import com.base.mob.util.network.NetworkInfoParser;
import com.squareup.okhttp.Request;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * wap资源下载
 */
public class WapResourceDownloader extends AResourceDownloader {
    /** 大包：300K */
    public static final int BIG_PIECE = 300 * 1024;
    /** 小包：150K */
    public static final int SMALL_PIECE = 150 * 1024;

    /** 每包下载后是否延时*/
    private boolean isDownloadDelay = true;
    /** 获取下载数据的大小*/
    private int pieceLength = SMALL_PIECE;

    public WapResourceDownloader(AMApplication imContext, IDownloadMonitor downloadMonitor) {
        super(imContext, downloadMonitor);
    }

    @Override
    protected void handleRequest(ADownloadable downloadItem, String downloadUrl) throws Exception {

        // Must run before the loop, because pieceLength and isDownloadDelay are reset from the
        // current network on every call.
        initDownloadParameters();

        MLog.v(false, TAG, "handleRequest piece: " + pieceLength + " downloadUrl: "
                + downloadUrl);

        Request.Builder requestBuilder;
        Request request;
        //设置连接超时
        client.setConnectTimeout(45000L, TimeUnit.MILLISECONDS);
        client.setReadTimeout(60000L, TimeUnit.MILLISECONDS);
        //设置分包范围头
        int length = pieceLength;
        int restByte = 1;
        while (restByte > 0) {
            requestBuilder = new Request.Builder().url(downloadUrl);
            // HTTP ranges are inclusive at both ends, so each request asks for length+1 bytes:
            // with skipSize 0 and length 153600, it sends "bytes=0-153600", which is 153601 bytes.
            requestBuilder.addHeader("RANGE", "bytes=" + skipSize + "-" + (skipSize + length));
            request = requestBuilder.build();

            currCall = client.newCall(request);
            response = currCall.execute();

            int httpCode = response.code();
            if (httpCode != HttpURLConnection.HTTP_PARTIAL && httpCode != HttpURLConnection.HTTP_OK) {
                // Only 206 and 200 are accepted. A 416 marks error type 3 and a 404 marks error
                // type 4. Every other code throws without setting a type.
                if (httpCode == 416) {
                    downloadItem.setErrorType(3);
                } else if (httpCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    downloadItem.setErrorType(4);
                }
                throw new ActionException(3,
                        httpCode, "can not download: bad response, httpCode="
                                + httpCode);
            }

            restByte = handleDownloadData(response, downloadItem);
            
            // The next piece starts one byte past this piece's inclusive end.
            skipSize = skipSize + length + 1;
            // When the returned value is below a full piece, the end is set to value-1 so the
            // range covers exactly that many bytes: a value of 1000 gives a 1000-byte range.
            if (pieceLength > restByte) {
                // 修改最后一包的大小
                length = restByte - 1;
            } else {
                length = pieceLength;
            }

            if (isDownloadDelay) {
                Thread.sleep(3000);
            }
        }

    }

    /**
     * 根据网络类型初始化分包大小和下载延时
     */
    private void initDownloadParameters() {

        String netSubtype = NetworkInfoParser.getNetSubTypeName(imContext);
        // A subtype containing "HSDPA" or "CDMA - EvDo rev. A" gets 300K pieces with no delay. Any
        // other subtype, or null, gets 150K pieces with a 3-second pause.
        if (netSubtype != null
                && (netSubtype.contains("HSDPA") || netSubtype.contains("CDMA - EvDo rev. A"))) {
            pieceLength = BIG_PIECE;
            isDownloadDelay = false;
        } else {
            pieceLength = SMALL_PIECE;
            isDownloadDelay = true;
        }
    }
}
