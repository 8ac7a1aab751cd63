/*
 * スタブ: Baltimore KeyTools (J/CRYPTO) の com.baltimore.jcrypto.coders.Base64Coder の代替です。
 * 元のライブラリはどのレジストリからも入手できないため、Encryption/Decryption が呼ぶ
 * encode/decode のみを java.util.Base64 に委譲して提供します。
 */
package com.baltimore.jcrypto.coders;

import java.util.Base64;

public class Base64Coder {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
