/*
 * Checks AESUtil in two ways. It reads a real feedback request body back into the JSON that was
 * sent, and it round-trips ciphertext built directly with the JCE AES/ECB/PKCS5Padding cipher plus
 * Base64, expecting null when the key or the input does not fit.
 */
package com.base.mob.util.security;

import com.obtazo.bag.card.service.impl.HProtocolCardFactory;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AESUtilTest {

    @Test
    public void requestDataFieldDecodesWithTheAppKeyToTheSentJson() throws Exception {
        // The content mixes non-ASCII text with plus, quote, ampersand, equals, slash and question
        // mark, which form encoding and JSON both have to escape, so one round trip tests both
        // layers.
        RequestBody body = new HProtocolCardFactory().getFeedBackProtocol("好用+\"a&b=c\"/?", "13800138000").getPostBody();
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String form = buffer.readUtf8();
        assertTrue(form.startsWith("data="));
        // substring(5) drops the five characters of "data=". URLDecoder turns a raw plus into a
        // space, so decryption only succeeds if the body percent-encoded Base64's plus and slash.
        JSONObject json = new JSONObject(AESUtil.decrypt(URLDecoder.decode(form.substring(5), "UTF-8"), AESUtil.APP_KEY));
        assertEquals("好用+\"a&b=c\"/?", json.getString("content"));
        assertEquals("13800138000", json.getString("mobile"));
    }

    @Test
    public void decryptGivesBackTextEncryptedWithTheSameKeyOnlyAndNullOtherwise() throws Exception {
        // Ciphertext is built without AESUtil here, in the same shape AppTestBase.storeCode gives
        // a store code, so decrypt is tested against an independent encoder.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
        String code = Base64.getEncoder().encodeToString(cipher.doFinal("{\"storeId\":\"11\"}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("{\"storeId\":\"11\"}", AESUtil.decrypt(code, "REPLACE_WITH_KEY"));
        // The one-argument encrypt must produce text that APP_KEY decrypts.
        assertEquals("门店", AESUtil.decrypt(AESUtil.encrypt("门店"), AESUtil.APP_KEY));
        // A wrong key yields null rather than an exception.
        assertNull(AESUtil.decrypt(code, AESUtil.APP_KEY));
        // Input that is not valid Base64 also yields null.
        assertNull(AESUtil.decrypt("http://not-base64", "REPLACE_WITH_KEY"));
    }
}
