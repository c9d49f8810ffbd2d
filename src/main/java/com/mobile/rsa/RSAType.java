/*
 * Picks the digest in RsaUtils.rsaSign: RSA signs with SHA-1, RSA2 with SHA-256.
 */
package com.mobile.rsa;

public enum RSAType {
    RSA, RSA2
}
